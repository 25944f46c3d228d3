/*
 * Stand-in for the maker's ad-removal screen (purchase or reward video), written for this project.
 * Billing and reward ads are not rebuilt: it says so and closes. Nothing is paid, nothing removed,
 * and the result stays RESULT_CANCELED.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdmobHiddenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this);
		tv.setText("Ads cannot be removed in this build.");
		layout.addView(tv);
		Button btn = new Button(this);
		btn.setText(android.R.string.ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(btn);
		setContentView(layout);
	}
}
