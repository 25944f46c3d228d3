/*
 * Checks and requests Android runtime permissions for an activity using three parallel arrays: at
 * each index they give a permission name, a PERMISSON_STYLE code and the request code used for it.
 * checkPermisson walks the selected entries and asks for the first one not granted, optionally
 * behind an explanation dialog. It returns false while any selected entry is missing. Per-index
 * counters limit repeated prompts, and the isCheckPermissonOK variants clear them first. The
 * all-files-access style is instead checked through AppOpsManager and sent to the settings screen.
 * onRequestPermissionsResult and onActivityResult, forwarded from the host activity, show result
 * dialogs and can restart the app or finish a sub activity.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class nsdev_permisson {

	/**
	 * Request codes held per instance; MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST is the code
	 * passed with the all-files settings intent, and setRequestCode can replace the holder.
	 */
	public static class REQUEST_CODE {
		public int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST = 1;
	}

	/**
	 * Codes compared with the style array to select entries and to pick dialog text; ALL_CHECK
	 * selects every entry.
	 */
	public static class PERMISSON_STYLE {
		public static final int ALL_CHECK						= -1;
		public static final int CALENDAR_READ_CALENDAR			=   1;
		public static final int CALENDAR_WRITE_CALENDAR			=   2;

		public static final int CAMERA_CAMERA					=  20;

		public static final int CONTACTS_READ_CONTACTS			=  40;
		public static final int CONTACTS_READ_WRITE_CONTACTS	=  41;
		public static final int CONTACTS_READ_GET_ACCOUNTS		=  42;

		public static final int LOCATION_ACCESS_FINE_LOCATION	=  60;
		public static final int LOCATION_ACCESS_COARSE_LOCATION	=  61;

		public static final int MICROPHONE_RECORD_AUDIO			=  80;

		public static final int PHONE_READ_PHONE_STATE			= 100;
		public static final int PHONE_CALL_PHONE				= 101;
		public static final int PHONE_READ_CALL_LOG				= 102;
		public static final int PHONE_WRITE_CALL_LOG			= 103;
		public static final int PHONE_ADD_VOICEMAIL				= 104;
		public static final int PHONE_USE_SIP					= 105;
		public static final int PHONE_PROCESS_OUTGOING_CALLS	= 106;

		public static final int ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION = 180;

		public static final int SENSORS_BODY_SENSORS			= 120;

		public static final int SMS_SEND_SMS					= 140;
		public static final int SMS_RECEIVE_SMS					= 141;
		public static final int SMS_READ_SMS					= 142;
		public static final int SMS_RECEIVE_WAP_PUSH			= 143;
		public static final int SMS_RECEIVE_MMS					= 144;

		public static final int STORAGE_READ_EXTERNAL_STORAGE	= 160;
		public static final int STORAGE_WRITE_EXTERNAL_STORAGE	= 170;
	}

	// ----------------------------------

	public static class MsgStyle {
		/**
		 * Style_MsgOn shows an explanation dialog before the system request; any other value
		 * requests directly.
		 */
		public static final int Style_default	= 0;
		public static final int Style_MsgOn		= 1;
		public static final int Style_MsgOff	= 2;
	}

	private Activity _activity = null;
	private Context _ct = null;
	private Class<?>  _cls = null;
	private String[]  _sPermisson = null;
	private int[]  _iPermissonStyle = null;
	/**
	 * Per-index counters sized like the permission array: one counts how often an entry was the
	 * first missing one in a check, the other counts denial results received for it.
	 */
	private int[]  _iPermissonCheckCount = null;
	private int[]  _iNotPermissonCount = null;
	private int[] _iREQUEST_PERMISSION;

	/**
	 * With a limit of 1 an entry is requested once; later checks still report it missing but stay
	 * silent until the counters are cleared.
	 */
	private final int PermissonCheckMaxCounter = 1;

	private boolean _bSubActivity = false;
	private int _iPermissonDescriptionMsg = MsgStyle.Style_MsgOff;
	private int _iPermissonDescriptionMsgDefault = MsgStyle.Style_MsgOff;

	private boolean _set_ActivityResult_requestCode = false;
	private int _ActivityResult_requestCode = 0;
	private int _ActivityResult_resultCode = 0;

	private int _iRequest = 0;
	private final String sRestartCode	= "permisson_restart";

	private REQUEST_CODE _request_code = new REQUEST_CODE();

	public nsdev_permisson(Activity _act, Context _ctx, Class<?> _recreate_cls, String[] sPermisson,
						   int[] iPermissonStyle, int[] REQUEST_PERMISSION) {

		init(_act, _ctx, _recreate_cls, sPermisson, iPermissonStyle, REQUEST_PERMISSION, _iPermissonDescriptionMsgDefault);
	}

	public nsdev_permisson(Activity _act, Context _ctx, Class<?> _recreate_cls,	String[] sPermisson,
						   int[] iPermissonStyle, int[] REQUEST_PERMISSION,		int iPermissonDescriptionMsgDefault) {

		init(_act, _ctx, _recreate_cls, sPermisson, iPermissonStyle,	REQUEST_PERMISSION, iPermissonDescriptionMsgDefault);
	}

	private void init(Activity _act, Context _ctx, Class<?> _recreate_cls,
					  String[] sPermisson, int[] iPermissonStyle, int[] REQUEST_PERMISSION, int iPermissonDescriptionMsgDefault) {

		_activity = _act;
		_ct = _ctx;
		_cls = _recreate_cls;
		_sPermisson = sPermisson;
		_iPermissonStyle = iPermissonStyle;
		_iREQUEST_PERMISSION = REQUEST_PERMISSION;
		// The style and request-code arrays are indexed with the same index as sPermisson, so they
		// must be at least as long.
		_iPermissonCheckCount = new int[sPermisson.length];
		_iNotPermissonCount = new int[sPermisson.length];
		for (int i = 0; i < _iNotPermissonCount.length; i++) {
			_iPermissonCheckCount[i] = 0;
			_iNotPermissonCount[i] = 0;
		}

		_iPermissonDescriptionMsgDefault = iPermissonDescriptionMsgDefault;
	}

	// --------------------------------------------------------
	// _ctxにPendingIntentで起動されるActivityを指定した場合

	public void setSubActivity(boolean b) {
		// When true, restart requests finish this activity with a result for its caller instead of
		// restarting the app.
		_bSubActivity = b;
	}

	/**
	 * Enables onActivityResult: only a result matching both req and ret is examined, and ret is
	 * also the result code a finishing sub activity returns.
	 */
	public void setActivityResultRequestCode(int req, int ret) {
		_set_ActivityResult_requestCode	= true;
		_ActivityResult_requestCode = req;
		_ActivityResult_resultCode = ret;
	}

	// --------------------------------------------------------

	public void setRequestCode(REQUEST_CODE _request_code_) {
		_request_code = _request_code_;
	}
	public REQUEST_CODE gsetRequestCode() {
		return _request_code;
	}

	// --------------------------------------------------------
	public boolean onResume() {
		// Checks all entries without clearing the counters, so an entry already requested is not
		// asked for again. Below Android 6 there are no runtime permissions to request, so true is
		// returned.
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson();
		}
		return bRet;
	}
	// --------------------------------------------------------
	public boolean onResume(int iStyle) {
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson(iStyle);
		}
		return bRet;
	}
	// --------------------------------------------------------
	public boolean onResume(int iStyle, int iPermissonDescriptionMsg) {
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson(iStyle, iPermissonDescriptionMsg);
		}
		return bRet;
	}
	// --------------------------------------------------------
	public void setRequest(int request) {
		_iRequest = request;
	}
	public int getRequest() {
		return _iRequest;
	}
	// --------------------------------------------------------
	public boolean isCheckNoClearPermissonOK() {
		// Same as onResume: checks without clearing the prompt counters.
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson();
		}
		return bRet;
	}
	// --------------------------------------------------------
	// チェックパーミッションのみ
	public boolean isCheckNoClearPermissonOK(int iStyle) {
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson(iStyle);
		}
		return bRet;
	}
	// --------------------------------------------------------
	// チェックパーミッションのみ
	public boolean isCheckNoClearPermissonOK(int iStyle, int iPermissonDescriptionMsg) {
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			bRet = checkPermisson(iStyle, iPermissonDescriptionMsg);
		}
		return bRet;
	}
	// --------------------------------------------------------

	public boolean isCheckPermissonOK() {
		// Clearing both counters first lets each missing entry be requested again and lets a
		// denial show the error dialog again.
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < _iPermissonCheckCount.length; i++) {
				_iPermissonCheckCount[i] = 0;
				_iNotPermissonCount[i] = 0;
			}
			bRet = checkPermisson();
		}
		return bRet;
	}
	// --------------------------------------------------------
	public boolean isCheckPermissonOK(int iStyle) {
		boolean bRet = true;

		boolean bPass = false;
		// On Android 13 and later the storage read and write styles are treated as granted without
		// any check.
		if((iStyle == PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE || iStyle == PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE) &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bPass = true;
		}

		if (bPass || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return bRet;
		}
		for (int i = 0; i < _iPermissonCheckCount.length; i++) {
			_iPermissonCheckCount[i] = 0;
			_iNotPermissonCount[i] = 0;
		}
		bRet = checkPermisson(iStyle);
		return bRet;
	}
	// --------------------------------------------------------

	public boolean isCheckPermissonOK(int iStyle, int iPermissonDescriptionMsg) {
		boolean bRet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			for (int i = 0; i < _iPermissonCheckCount.length; i++) {
				_iPermissonCheckCount[i] = 0;
				_iNotPermissonCount[i] = 0;
			}

			boolean bPass = false;
			// Unlike the one-argument form, only the write style is skipped here on Android 13 and
			// later; the read style is still checked.
			if(iStyle == PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bPass = true;
			}

			if (!bPass) {
				bRet = checkPermisson(iStyle, iPermissonDescriptionMsg);
			}

		}
		return bRet;
	}

	// --------------------------------------------------------

	// パーミッションを確認
	public boolean checkPermisson() {
		return checkPermisson(PERMISSON_STYLE.ALL_CHECK, _iPermissonDescriptionMsgDefault);
	}

	public boolean checkPermisson(int iStyle) {
		return checkPermisson(iStyle, _iPermissonDescriptionMsgDefault);
	}

	public boolean checkPermisson(int iStyle, int iPermissonDescriptionMsg) {
		boolean bRet = true;

		// All-files access is an AppOps setting rather than a runtime permission, so on Android 11
		// and later it is checked there and the user is sent to the settings screen through a
		// dialog; below 11 this style goes through the normal loop.
		if (iStyle == PERMISSON_STYLE.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			bRet = checkPermisson_AfterAPI30(iStyle, iPermissonDescriptionMsg);

			if (!bRet) // 全ファイルアクセス権限がない場合、設定画面へ誘導する
			{
				(new AlertDialog.Builder(_ct))
						.setTitle(_ct.getString(R.string.permission_title_add))
						.setMessage(_ct.getString(R.string.permission_msg_add_manage_external_storage))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								requestStoragePermissionApi30();
							}
						}).create().show();
			}
		} else {
			boolean bPermissonShow = false;

			for (int i = 0; i < _sPermisson.length; i++) {
				// Example: with styles {20, 160} and iStyle 20 only index 0 is checked; with
				// ALL_CHECK both are.
				if (iStyle == PERMISSON_STYLE.ALL_CHECK || iStyle == _iPermissonStyle[i]) {

					boolean bPass = false;
					if((_iPermissonStyle[i] == PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE || _iPermissonStyle[i] == PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE) &&
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						bPass = true;
					}

					if (!bPass) {

						if (ContextCompat.checkSelfPermission(_ct, _sPermisson[i]) != PackageManager.PERMISSION_GRANTED) {
							// The body runs at most once; break leaves it early for a null entry
							// and after the result is marked false.
							while (true) {
								if (_sPermisson[i] == null)
									break;

								final String sPermisson = _sPermisson[i];
								final int iREQUEST_PERMISSION = _iREQUEST_PERMISSION[i];
								// Stays empty for styles with no case below, so the explanation
								// dialog then has no message.
								String sTitle = "";

								switch (_iPermissonStyle[i]) {
									case PERMISSON_STYLE.CAMERA_CAMERA:
										sTitle = _ct.getString(R.string.permission_msg_add_camera);
										break;
									case PERMISSON_STYLE.LOCATION_ACCESS_FINE_LOCATION:
										sTitle = _ct.getString(R.string.permission_msg_add_access_fine_location);
										break;
									case PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE:
										// 上記判定済みであるので参考情報. Android13以降で表示されることはない.
										sTitle = _ct.getString(R.string.permission_msg_add_read);
										break;
									case PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE:
										// 上記判定済みであるので参考情報.  Android13以降で表示されることはない.
										sTitle = _ct.getString(R.string.permission_msg_add_write);
										break;
								}

								// 最初の未許可パーミッションのみ要求する
								if (!bPermissonShow) {

									// Only the first missing entry in a call can prompt. Example:
									// at count 0 the entry is requested and the counter becomes 1,
									// since it rises even when the prompt is skipped; a second
									// check without clearing sees 1, not below the limit, so it
									// stays silent and moves to 2.
									if (_iPermissonCheckCount[i] < PermissonCheckMaxCounter) {

										if (iPermissonDescriptionMsg == MsgStyle.Style_MsgOn) {
											AlertDialog.Builder builder = new AlertDialog.Builder(_ct)
													.setTitle(_ct.getString(R.string.permission_title_add))
													.setMessage(sTitle)
													.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															// ユーザーにパーミッション付与を促す
															ActivityCompat.requestPermissions(_activity, new String[]{sPermisson}, iREQUEST_PERMISSION);
														}
													});
											builder.create().show();
										} else {
											ActivityCompat.requestPermissions(_activity, new String[]{sPermisson}, iREQUEST_PERMISSION);
										}
									}
									bPermissonShow = true;

									// 何度も同じエラーを繰り返さないようにするため
									_iPermissonCheckCount[i]++;
								}
								// Set for each selected missing entry, whether or not it was
								// requested.
								bRet = false;
								break;
							}
						}
					}
				}
			}
		}
		return bRet;
	}

	// --------------------------------------------------------
	// パーミッションを確認

	@RequiresApi(api = Build.VERSION_CODES.R)
	private boolean checkPermisson_AfterAPI30(int iStyle, int iPermissionDescriptionMsg) {
		// Only MODE_ALLOWED counts as granted; default, ignored and other modes give false.
		boolean bRet = false;

		// アクティビティから AppOpsManager インスタンスを取得する
		AppOpsManager appOpsManager = _activity.getSystemService(AppOpsManager.class);
		// 操作をチェックし、アプリケーションのパーミッションステータスを返します。
		int mode = appOpsManager.unsafeCheckOpNoThrow(
				"android:manage_external_storage",
				_activity.getApplicationInfo().uid,
				_activity.getPackageName()
		);
		if (mode == AppOpsManager.MODE_ALLOWED) {
			bRet = true;
		}
		return bRet;
	}

	// --------------------------------------------------------

	@RequiresApi(api = Build.VERSION_CODES.R)
	private void requestStoragePermissionApi30() {

		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
		// The settings screen's result is delivered to the host activity's onActivityResult under
		// this request code.
		_activity.startActivityForResult(intent, _request_code.MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST);
	}

	// --------------------------------------------------------

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(_set_ActivityResult_requestCode) {
			if(requestCode == _ActivityResult_requestCode &&
					resultCode == _ActivityResult_resultCode) {

				// A finishing sub activity sets this extra to ask its caller to restart; data must
				// be non-null once both codes match.
				boolean bRestart = data.getBooleanExtra(sRestartCode, false);
				if (bRestart) {
					if (_bSubActivity) {
						setRestartCodeAndfinish();
					} else {
						restartActivity();
					}
				}
			}
		}
	}

	/**
	 * The request code is mapped back to an entry index; an unknown code returns false without any
	 * dialog.
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean bRet = false;

		// 付与されたパーミッションを判定
		int iPermissonPos = -1;
		for (int i = 0; i < _iREQUEST_PERMISSION.length; i++) {
			if (requestCode == _iREQUEST_PERMISSION[i]) {
				iPermissonPos = i;
				break;
			}
		}
		if (iPermissonPos == -1) {
			return bRet;
		}

		// Only the first result is read because each request made above asks for a single
		// permission.
		if (grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			// A granted camera permission shows a dialog whose OK restarts the app, or finishes a
			// sub activity with the restart flag.
			if (_iPermissonStyle[iPermissonPos] == PERMISSON_STYLE.CAMERA_CAMERA) {
				(new AlertDialog.Builder(_ct))
						.setTitle(_ct.getString(R.string.permission_title))
						.setMessage(_ct.getString(R.string.permission_restart))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (_bSubActivity) {
									setRestartCodeAndfinish();
								} else {
									restartActivity();
								}
							}
						}).create().show();
			}
			bRet = true;
		} else {

			// The denial dialog, which can open the app's settings page, appears only for an
			// entry's first denial until isCheckPermissonOK clears the counter.
			if (_iNotPermissonCount[iPermissonPos] < 1) {
				// エラーメッセージ表示
				(new AlertDialog.Builder(_ct))
						.setTitle(_ct.getString(R.string.permission_title_err))
						.setMessage(_ct.getString(R.string.permission_msg_err))
						.setPositiveButton(_ct.getString(R.string.permission_settingopen), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								openSettings();
							}
						})
						.setNegativeButton(_ct.getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// nop
							}
						})
						.create().show();
			}
			// 何度も同じエラーを繰り返さないようにするため

			_iNotPermissonCount[iPermissonPos]++;
		}
		return bRet;
	}

	// --------------------------------------------------------

	private void restartActivity() {
		// On Android 10 and later the intent from RestartActivity.createIntent is started from the
		// application context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			Context appComtext = _activity.getApplicationContext();
			Intent intent = RestartActivity.createIntent(appComtext);
			appComtext.startActivity(intent);
		} else {
			// Below Android 10 the activity is finished and the target class is scheduled through
			// AlarmManager about 100 ms ahead. The process then exits, so the alarm starts the app
			// fresh.
			_activity.finish();
			Intent startMyActivity = new Intent(_ct, _cls);
			PendingIntent pendingIntent = PendingIntent.getActivity(_ct, 1,
					startMyActivity, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

			System.exit(0);
		}
	}

	// --------------------------------------------------------
	private void setRestartCodeAndfinish() {
		Intent intent = new Intent();

		// Returns the configured result code so the caller's matching check in onActivityResult
		// passes.
		_activity.setResult(_ActivityResult_resultCode, intent);
		intent.putExtra(sRestartCode, true);
		_activity.finish();
	}

	// --------------------------------------------------------
	// "アプリケーション情報"画面を開く
	private void openSettings() {
		// Opens this app's system details page, where permissions can be granted by hand after a
		// denial.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", _ct.getPackageName(), null));
		_ct.startActivity(intent);
	}
}
