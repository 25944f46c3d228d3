/*
 * Holds the menu-related constants and handlers shared by the app's screens. REQUEST_CODE_INFO
 * supplies the request codes the activities pass to startActivityForResult and match in
 * onActivityResult. ACTIVITY_ID_INFO supplies the ids each screen gives to its ad base class. When
 * a menu item is chosen, onOptionsItemSelected routes the ad-hiding item to show_AdHidden, which
 * opens AdmobHiddenActivity with its settings packed into extras.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

public class PgCommonMenu {
    public static class OptionsItemInfo {
        Context    context;
        Activity activity;
        ListView lv_menu;
    }

    public static class ResultItemInfo {
        Context context;
        ListView lv_menu;
    }

    /**
     * Request codes are told apart only by value, so each one must stay unique; editGroupActivity,
     * for example, switches on REQUEST_SET_GROUP_COLOR1 (7) and REQUEST_SET_GROUP_COLOR2 (8) to
     * decide which color field a result updates.
     */
    public static class REQUEST_CODE_INFO {
        public static final int REQUEST_UNKNOWN = -1;
        public static final int AD_REWARD = 1;
        public static final int REQUEST_PERMISSION_READ = 2;
        public static final int REQUEST_PERMISSION_WRITE = 3;
        public static final int READ_GALLERY = 4;
        public static final int REQUEST_SET_GROUP_LIST = 5;
        public static final int REQUEST_SET_GROUP_EDIT = 6;
        public static final int REQUEST_SET_GROUP_COLOR1 = 7;
        public static final int REQUEST_SET_GROUP_COLOR2 = 8;
        public static final int REQUEST_EDIT_POINT = 9;
        public static final int REQUEST_LINE_COLOR = 10;
        public static final int REQUEST_EMAIL = 11;
        public static final int DATA_EDIT_REQUEST_CODE = 12;
        public static final int REQUEST_PERMISSION_READ_PICTUREFILE = 13;
        public static final int REQUEST_PERMISSION_READ_CSVFILE = 14;
        public static final int REQUEST_PERMISSION_READ_BEFOREPICTUREFILE = 15;
        public static final int SHARE_REQUEST_CODE = 16;
        public static final int SHARE_CSV_REQUEST_CODE = 17;
        public static final int READ_CSV_REQUEST_CODE = 18;
    }

    /**
     * Each screen passes its own id to setAdActivityID, e.g. editGroupActivity passes 2 and
     * editPointActivity passes 3.
     */
    public static class ACTIVITY_ID_INFO {
        public static final int MainActivity = 1;
        public static final int editGroupActivity = 2;
        public static final int editPointActivity = 3;
        public static final int groupListActivity = 4;
        public static final int HelpActivity = 5;
    }

    public static void setMenu(Context context, Menu menu) {
    }

    public static void onOptionsItemSelected(final Activity activity, final Context context, final MenuItem menu_item) {
        // Only the ad-hiding item is acted on; any other id returns without doing anything.
        int id = menu_item.getItemId();    // Handle item selection

        // 広告除去
        if (id == R.id.menu_AdHidden) show_AdHidden(activity, context);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, ResultItemInfo resultItemInfo) {
    }

    /**
     * The Intent is built from context, while the string-array resource is read and the activity
     * is started through activity.
     */
    static void show_AdHidden(Activity activity, final Context context) {
        // 広告除去画面を開く
        Intent intent = new Intent(context, AdmobHiddenActivity.class);
        intent.putExtra("bAdvDebugFlag", BuildConfig.bDEBUG);                               // 消費型購入時のデバッグモード
        intent.putExtra("iAdvTimer_millisec", 1000);                                        // 広告動画視聴時のタイマー待ち時間[ミリ秒単位]
        intent.putExtra("iAdHiddenStyleNo", 1);                                             // 広告動画視聴時の広告動画画面
        // Sends the resource id integer of admob_id, not the resolved string, so the receiving
        // screen must look it up itself.
        intent.putExtra("iAdHidden_admob_Banner_ID", R.string.admob_id);                    // 広告動画視聴時の「報酬型広告」用のAPI ID
        intent.putExtra("sAdHidden_admob_id_rw_list", activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list)); // 広告動画視聴時の「報酬型広告」用のAPI ID　リスト
        // Started with request code 0, which equals none of the REQUEST_CODE_INFO values, so a
        // screen switching on those codes treats this result as its default case.
        activity.startActivityForResult(intent, 0);
    }
}
