/*
 * Stand-in for the maker's standard ad library, written for this project from the app's calls:
 * the base class of the app's screens. Ads (banner, interstitial, reward video, start-up message)
 * are not rebuilt: their setters only store values. It sets the title, opens the screen's menu
 * from the menu button and handles the standard menu items. The subclass sets its layout and all
 * settings before super.onCreate(), so this class never calls setContentView.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

public class NSDEV_adViewStdActivity extends Activity {
	protected nsdev_AdCommon.NSDEV_STD_INFO _nsdev_std_info = new nsdev_AdCommon.NSDEV_STD_INFO();
	public nsdev_AdCommon.NSDEV_ACTIVITY_INFO _activity_info = new nsdev_AdCommon.NSDEV_ACTIVITY_INFO();

	private int iMenuID = 0;

	// Ad settings: stored only.
	private int iAdActivityID = 0;
	private boolean bMenuAdClickEnd = false;
	private int iAdBannerViewStyle = 0;
	private nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info adBannerViewLayoutParams = null;
	private int iAdBannerAdLinearLayoutID = 0;
	private LinearLayout.LayoutParams adBannerAdLinearLayoutLayoutParams = null;
	private boolean bInitAd = false;
	private boolean bMainActivity = false;
	private boolean bInterstitialAd = false;
	private boolean bInterstitialAdChangeMyAd = false;
	private boolean bInterstitialAdChangeMsg = false;
	private boolean bInterstitialAdLoadErrVisibleISActivity = false;
	private int iAdMaxStyle = 0;
	private int iAdMaxValue = 0;
	private boolean bBannerAdChangeMyAd = false;
	private boolean bAdDebug = false;
	private boolean bReleaseTestDevice = false;
	private String sInitTestDevice = null;
	private String sTestDevice = null;
	private int iAdmobID = 0;
	private int iAdBannerAdID = 0;
	private AdSize adBannerAdSize = null;
	private int iAdInterstitialAdID = 0;
	private boolean bAdInterstitialAd1 = false;
	private boolean bAdInterstitialAd2 = false;
	private nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO videorewardInfo = new nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO();
	private boolean bStartupMsgPositiveRight = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_activity_info.activity = this;
		_activity_info.context = this;

		if ((_nsdev_std_info.tv_appname_ID != 0) && (_nsdev_std_info._app_name_string_ID != 0)) {
			TextView tv = (TextView) findViewById(_nsdev_std_info.tv_appname_ID);
			if (tv != null) tv.setText(_nsdev_std_info._app_name_string_ID);
		}
		if (iAdBannerAdLinearLayoutID != 0) {
			_nsdev_std_info._lladView1 = (LinearLayout) findViewById(iAdBannerAdLinearLayoutID);
		}
		// The menu button opens the screen's menu as a context menu.
		if (_nsdev_std_info._btn_menu_ID != 0) {
			View btn = findViewById(_nsdev_std_info._btn_menu_ID);
			if (btn != null) {
				registerForContextMenu(btn);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContextMenu(v);
					}
				});
			}
		}
	}

	// Inflates the setAdMenuID menu and expands each registered menu XML into its item's submenu.
	private void inflateStdMenu(Menu menu) {
		if (iMenuID != 0) getMenuInflater().inflate(iMenuID, menu);
		for (nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO menu_info : _nsdev_std_info.equalMenuIfnoArrayList) {
			if ((menu_info._menuItem_ID != 0) && (menu_info._menuXmlFile_ID != 0)) {
				MenuItem menuItem = menu.findItem(menu_info._menuItem_ID);
				if ((menuItem != null) && (menuItem.getSubMenu() != null)) {
					getMenuInflater().inflate(menu_info._menuXmlFile_ID, menuItem.getSubMenu());
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		inflateStdMenu(menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		inflateStdMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return onOptionsItemSelected(item);
	}

	// Standard items only; any other id (and an unset id of 0) is ignored.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == 0) return false;
		if (id == _nsdev_std_info._menu_help_ID) {
			startActivity(new Intent(this, _nsdev_std_info._helpActivity));
			return true;
		}
		for (nsdev_AdCommon.NSDEV_GOOGLE_SITE site : _nsdev_std_info.googleSiteArrayList) {
			if (id == site._menu_ID) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site._google_site_AddUrl)));
				return true;
			}
		}
		if (id == _nsdev_std_info._menu_verinfo_ID) {
			showVersionInfo();
			return true;
		}
		if ((id == _nsdev_std_info._menu_end_ID) || (id == _nsdev_std_info._menu_ret_ID)) {
			finish();
			return true;
		}
		return false;
	}

	// App name, the package's versionName and the copyright.
	private void showVersionInfo() {
		String sVersion = "";
		try {
			sVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (_nsdev_std_info._app_name_string_ID != 0) builder.setTitle(_nsdev_std_info._app_name_string_ID);
		String sMessage = "Version " + sVersion;
		if (_nsdev_std_info._copyright_string_ID != 0) sMessage += "\n" + getString(_nsdev_std_info._copyright_string_ID);
		builder.setMessage(sMessage);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.create().show();
	}

	// Finishes with the result the screen set.
	public void finishActivity() {
		finish();
	}

	protected void setAdMenuID(int menuId) {
		iMenuID = menuId;
	}

	protected void setAdActivityID(int id) {
		iAdActivityID = id;
	}

	protected void menuAdClickEnd(boolean b) {
		bMenuAdClickEnd = b;
	}

	public void setAdBannerViewStyle(int style) {
		iAdBannerViewStyle = style;
	}

	public void setAdBannerViewLayoutParams(nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info info) {
		adBannerViewLayoutParams = info;
	}

	public void setAdBannerAdLinearLayoutID(int id) {
		iAdBannerAdLinearLayoutID = id;
	}

	public void setAdBannerAdLinearLayoutLayoutParams(LinearLayout.LayoutParams layoutParams) {
		adBannerAdLinearLayoutLayoutParams = layoutParams;
	}

	public void InitAd(boolean b) {
		bInitAd = b;
	}

	public void setMainActivity(boolean b) {
		bMainActivity = b;
	}

	public void bInterstitialAd(boolean b) {
		bInterstitialAd = b;
	}

	public void setInterstitialAdChangeMyAd(boolean b) {
		bInterstitialAdChangeMyAd = b;
	}

	public void setInterstitialAdChangeMsg(boolean b) {
		bInterstitialAdChangeMsg = b;
	}

	public void bInterstitialAdLoadErrVisibleISActivity(boolean b) {
		bInterstitialAdLoadErrVisibleISActivity = b;
	}

	public void _setAdMaxValue(int style, int value) {
		iAdMaxStyle = style;
		iAdMaxValue = value;
	}

	public void setBannerAdChangeMyAd(boolean b) {
		bBannerAdChangeMyAd = b;
	}

	public void setAdDebug(boolean b) {
		bAdDebug = b;
	}

	public void _setReleaseTestDevice(boolean b) {
		bReleaseTestDevice = b;
	}

	public void _addInitTestDeviceAd(String sDevice) {
		sInitTestDevice = sDevice;
	}

	public void _addTestDeviceAd(String sDevice) {
		sTestDevice = sDevice;
	}

	public void setAdadmobID(int stringId) {
		iAdmobID = stringId;
	}

	public void setAdBannerAdID(int stringId) {
		iAdBannerAdID = stringId;
	}

	public void setAdBannerAdID(int stringId, AdSize adSize) {
		iAdBannerAdID = stringId;
		adBannerAdSize = adSize;
	}

	public void setAdInterstitialAdID(int stringId, boolean b1, boolean b2) {
		iAdInterstitialAdID = stringId;
		bAdInterstitialAd1 = b1;
		bAdInterstitialAd2 = b2;
	}

	public nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO getVideorewadInfo() {
		return videorewardInfo;
	}

	public void setVideorewadInfo(nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO info) {
		videorewardInfo = info;
	}

	public void setStartupMsgPositiveRight(boolean b) {
		bStartupMsgPositiveRight = b;
	}
}
