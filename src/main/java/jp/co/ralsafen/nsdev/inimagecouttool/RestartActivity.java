/*
 * Restarts the app. A caller builds an intent with createIntent, which records the caller's
 * process id. This activity then kills that process, launches the package's launcher activity in a
 * new task, finishes, and finally kills its own process.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RestartActivity extends Activity {
	public static final String EXTRA_MAIN_PID = "RestartActivity.main_pid";

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), RestartActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id is taken when the intent is built, so createIntent must be called from inside the
		// process that is to be restarted.
		intent.putExtra(EXTRA_MAIN_PID, android.os.Process.myPid());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -- 再起動してくれる処理

		Intent intent = getIntent();
		// If the extra is missing, -1 is passed on to killProcess unchanged.
		int intPid = intent.getIntExtra(EXTRA_MAIN_PID, -1);
		android.os.Process.killProcess(intPid);

		Context context = getApplicationContext();
		intent = new Intent(Intent.ACTION_MAIN);
		String strPackageName = getPackageName();
		PackageManager packageManager = getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage(strPackageName);
		ComponentName componentName = launchIntent.getComponent();
		String strLaunchClassName = componentName.getClassName();
		intent.setClassName(context.getPackageName(), strLaunchClassName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The new launch is requested before this process kills itself, so the restarted app does
		// not depend on this activity staying alive.
		context.startActivity(intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
 }
