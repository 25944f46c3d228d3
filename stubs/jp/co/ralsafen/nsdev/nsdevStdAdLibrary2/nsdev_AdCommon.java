/*
 * Stand-in for the maker's standard ad library, written for this project from the app's calls:
 * the plain data holders the app fills. Everything is allocated up front, because the app writes
 * them before super.onCreate().
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class nsdev_AdCommon {
	public static class NSDEV_AD_STYLE {
		public static final int InterstitialAd = 1;
	}

	public static class NSDev_LinearLayoutLayoutParams_Info {
		public int iLLViewLPStyle = 0;
		public int iLLViewLPWidth = -1;
		public int iLLViewLPHeight = -2;
	}

	public static class NSDEV_VIDEOREWARD_INFO {
		public int timer_millisec = 0;
		public int iAdHiddenStyleNo = 0;
		public int iCheckBox_style_id = 0;
		public String[] sAdHidden_admob_id_rw_list = null;
	}

	// The screen and its context (filled in onCreate).
	public static class NSDEV_ACTIVITY_INFO {
		public Activity activity = null;
		public Context context = null;
	}

	public static class NSDEV_EQUAL_MENU_IFNO {
		public int _menuXmlFile_ID = 0;	// menu XML expanded into the submenu of _menuItem_ID
		public int _menuItem_ID = 0;
	}

	public static class NSDEV_GOOGLE_SITE {
		public int _iSiteStyle = 0;
		public int _menu_ID = 0;	// menu item that opens _google_site_AddUrl
		public String _google_site_AddUrl = null;
	}

	public static class NSDEV_STARTUP_MESSAGE_DISP_INFO {
		public boolean bSetBackColor = false;
		public int iBackColor = 0;
		public boolean bSetTextColor = false;
		public int iTextColor = 0;
		public int iFrameSize = 0;
	}

	public static class NSDEV_STARTUP_MESSAGE_BUTTON_INFO {
		public interface Interface_State {
			void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO button_info);
		}

		public Interface_State Interface_State = null;
		public boolean bVisibled = true;
	}

	// Stored only: the start-up message is not shown by this stand-in.
	public static class NSDEV_STARTUP_MESSAGE_INFO {
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public int button_PositiveNo = 0;
		public int button_NeutralNo = 1;
		public NSDEV_STARTUP_MESSAGE_BUTTON_INFO[] button = {
				new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(), new NSDEV_STARTUP_MESSAGE_BUTTON_INFO() };
	}

	// Menu ids, titles and views of one screen. An id of 0 means unset.
	public static class NSDEV_STD_INFO {
		public NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = new NSDEV_STARTUP_MESSAGE_INFO();

		public int _menu_help_ID = 0;
		public int _menu_all_apps_ID = 0;
		public int _menu_apps_googleplay_ID = 0;
		public int _menu_friends_ID = 0;
		public int _menu_update_ID = 0;
		public int _menu_review_ID = 0;
		public int _menu_reports_ID = 0;
		public int _menu_PrivacyPolicy_ID = 0;
		public int _menu_AppInfo_ID = 0;
		public int _menu_verinfo_ID = 0;
		public int _menu_end_ID = 0;
		public int _menu_ret_ID = 0;

		public ArrayList<NSDEV_EQUAL_MENU_IFNO> equalMenuIfnoArrayList = new ArrayList<NSDEV_EQUAL_MENU_IFNO>();
		public ArrayList<NSDEV_GOOGLE_SITE> googleSiteArrayList = new ArrayList<NSDEV_GOOGLE_SITE>();
		public boolean _bSkipContextMenu = false;

		public int tv_appname_ID = 0;
		public int _app_name_string_ID = 0;
		public int _copyright_string_ID = 0;
		public int _btn_menu_ID = 0;
		public Class<?> _helpActivity = null;

		public View _adView1 = null;	// no ad view is made, so it stays null
		public LinearLayout _lladView1 = null;	// the ad container, found in onCreate
	}
}
