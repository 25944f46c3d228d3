/*
 * Checks that each screen's menu button opens a menu whose items act on that screen, and covers
 * the main menu's help, video, version and ad-removal items. Menus appear as AlertDialog lists of
 * MenuItems, and pickFromMenuButton clicks items by id one level at a time. Sub screens are built
 * by hand from the intents the main screen recorded or from a hand-made intent, then driven the
 * same way.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenMenuTest {

	/** Opens the screen's menu with btn_menu and picks the items of the path (a submenu opens its own list). */
	private static void pickFromMenuButton(Activity activity, int... path) {
		activity.findViewById(R.id.btn_menu).performClick();
		ShadowLooper.idleMainLooper();
		for (int id : path) {
			// Each step reads the newest dialog, so after a submenu item is picked, its own list
			// is the one searched.
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter items = menu.getListView().getAdapter();
			int position = 0;
			while (((MenuItem) items.getItem(position)).getItemId() != id) position++;
			shadowOf(menu).clickOnItem(position);
			ShadowLooper.idleMainLooper();
		}
	}

	/** J23 end/back: each screen's menu button opens its menu and its items reach the screen (help from a sub screen too). */
	@Test
	public void menuButtonReachesEachScreen() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		pickFromMenuButton(main, R.id.menu_set_group);
		// The group list is built from the intent the main screen recorded, so it gets the extras
		// the main screen sent.
		groupListActivity groupList = Robolectric.buildActivity(groupListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(main.getString(R.string.menu_set_group), ((TextView) groupList.findViewById(R.id.tv_appname)).getText().toString());
		pickFromMenuButton(groupList, R.id.menu_grouplist_all_init);
		// Picking all-init brings up a question whose title is that menu item's text.
		assertEquals(main.getString(R.string.menu_grouplist_all_init), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		pickFromMenuButton(groupList, R.id.menu_ret);
		assertTrue(groupList.isFinishing());

		// The group editor is built with a hand-made intent carrying int_selectno 1.
		editGroupActivity editGroup = Robolectric.buildActivity(editGroupActivity.class, new Intent(main, editGroupActivity.class).putExtra("int_selectno", 1)).setup().get();
		pickFromMenuButton(editGroup, R.id.menu_main_help, R.id.menu_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(editGroup).getNextStartedActivity().getComponent().getClassName());
		pickFromMenuButton(editGroup, R.id.menu_ret);
		assertTrue(editGroup.isFinishing());

		// A picture and a point are needed first, because the edit button starts editPointActivity
		// only when a point is selected.
		TestPictures.loadPicture(main, 40, 30);
		main.findViewById(R.id.btn_point_add).performClick();
		main.findViewById(R.id.btn_point_edit).performClick();
		editPointActivity editPoint = Robolectric.buildActivity(editPointActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		pickFromMenuButton(editPoint, R.id.menu_ret);
		assertTrue(editPoint.isFinishing());

		pickFromMenuButton(main, R.id.menu_end);
		assertTrue(main.isFinishing());
	}

	/** J23: help, video explanation and version info from the main menu. */
	@Test
	public void helpSubmenuAndVersionInfo() {
		MainActivity main = TestPictures.startMain().get();
		pickFromMenuButton(main, R.id.menu_main_help, R.id.menu_help);
		// Help is started with startActivity, not for a result, so it is read from the plain
		// started queue.
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help screen's layout includes lladViewHelp.
		assertNotNull(helpScreen.findViewById(R.id.lladViewHelp));

		pickFromMenuButton(main, R.id.menu_main_help, R.id.menu_video_explanatory);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// The video item opens the Help_Movie string as a URI with ACTION_VIEW.
		assertEquals(Uri.parse(main.getString(R.string.Help_Movie)), video.getData());

		pickFromMenuButton(main, R.id.menu_verinfo);
		ShadowAlertDialog version = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.app_name), version.getTitle());
		assertTrue(version.getMessage().toString().contains("1.1.8"));
		assertTrue(version.getMessage().toString().contains(main.getString(R.string.copyright)));
	}

	/** J24: remove ads opens the ad-removal stand-in, which answers unpaid and closes. */
	@Test
	public void removeAdsAnswersUnpaid() {
		MainActivity main = TestPictures.startMain().get();
		pickFromMenuButton(main, R.id.menu_AdHidden);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AdmobHiddenActivity.class.getName(), request.getComponent().getClassName());
		AdmobHiddenActivity adHidden = Robolectric.buildActivity(AdmobHiddenActivity.class, request).setup().get();
		// Child 0 of the content view is the screen's layout, with the message TextView at index 0
		// and the closing button at index 1.
		ViewGroup screen = (ViewGroup) ((ViewGroup) adHidden.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) screen.getChildAt(0)).getText().toString().contains("cannot be removed"));
		screen.getChildAt(1).performClick();
		assertTrue(adHidden.isFinishing());
		// Closing answers RESULT_CANCELED, and feeding that result back to the main screen leaves
		// it running.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(adHidden).getResultCode());
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertFalse(main.isFinishing());
	}
}
