/*
 * Replacement for the maker's colour picker library, written for this project from the app's calls.
 * In: "str_title", "int_old_color". Red, green and blue sliders with a swatch; OK returns RESULT_OK
 * with "int_new_color" (opaque ARGB), Cancel returns RESULT_CANCELED. Views are built in code.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

public class NSDEV_ColorPicker_Activity extends Activity {
	private static final String[] sColorName = { "R", "G", "B" };
	private SeekBar[] seekBars = new SeekBar[3];
	private TextView[] tvValues = new TextView[3];
	private View vSwatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sTitle = getIntent().getStringExtra("str_title");
		int iOldColor = getIntent().getIntExtra("int_old_color", Color.BLACK);
		if (sTitle != null) setTitle(sTitle);

		int iPad = dpToPx(8);
		LinearLayout llRoot = new LinearLayout(this);
		llRoot.setOrientation(LinearLayout.VERTICAL);
		llRoot.setPadding(iPad, iPad, iPad, iPad);

		TextView tvTitle = new TextView(this);
		tvTitle.setText(sTitle);
		tvTitle.setTextSize(20);
		llRoot.addView(tvTitle);

		vSwatch = new View(this);
		LinearLayout.LayoutParams lpSwatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(80));
		lpSwatch.setMargins(0, iPad, 0, iPad);
		llRoot.addView(vSwatch, lpSwatch);

		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				dispColor();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		int[] iRGB = { Color.red(iOldColor), Color.green(iOldColor), Color.blue(iOldColor) };
		for (int i = 0; i < 3; i++) {
			LinearLayout llRow = new LinearLayout(this);
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			TextView tvName = new TextView(this);
			tvName.setText(sColorName[i]);
			llRow.addView(tvName, new LinearLayout.LayoutParams(dpToPx(24), LinearLayout.LayoutParams.WRAP_CONTENT));
			seekBars[i] = new SeekBar(this);
			seekBars[i].setMax(255);
			seekBars[i].setProgress(iRGB[i]);
			llRow.addView(seekBars[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tvValues[i] = new TextView(this);
			llRow.addView(tvValues[i], new LinearLayout.LayoutParams(dpToPx(40), LinearLayout.LayoutParams.WRAP_CONTENT));
			llRoot.addView(llRow);
		}
		// Listeners are set after all three bars exist, as dispColor reads them all
		for (int i = 0; i < 3; i++) seekBars[i].setOnSeekBarChangeListener(listener);

		LinearLayout llButtons = new LinearLayout(this);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnOk = new Button(this);
		btnOk.setText(android.R.string.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("int_new_color", getNewColor());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		Button btnCancel = new Button(this);
		btnCancel.setText(android.R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		llButtons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		llButtons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		llRoot.addView(llButtons);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(llRoot);
		setContentView(scrollView);
		dispColor();
	}

	// The colour the sliders show, always opaque
	private int getNewColor() {
		return Color.rgb(seekBars[0].getProgress(), seekBars[1].getProgress(), seekBars[2].getProgress());
	}

	private void dispColor() {
		vSwatch.setBackgroundColor(getNewColor());
		for (int i = 0; i < 3; i++) tvValues[i].setText(String.valueOf(seekBars[i].getProgress()));
	}

	private int dpToPx(int dp) {
		return (int)(dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
