/*
 * Robolectric tests that drive MainActivity through its cross-hair colour picker and its data-set
 * dialogs, and check the shared static state in PgCommon.PgInfo together with the views that show
 * it. Each test starts the screen through TestPictures. Each test picks menu items and hands the
 * other screens' results back by hand with receiveResult. Dialog steps always end with an idle of
 * the main looper, so work the handlers post has run before anything is asserted. The private
 * helpers find views with a breadth-first walk of the window's view tree and press buttons on
 * whichever AlertDialog was shown last.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_ConfigurationDataList_Activity;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColourAndDataSetTest {

	/** J14: the cross-hair colour chosen in the picker reaches both views and comes back after a restart. */
	@Test
	public void crossHairColourIsPickedAndKept() {
		// The controller is kept so this activity can be destroyed later and a fresh one started
		// to check what was stored.
		ActivityController<MainActivity> controller = TestPictures.startMain();
		MainActivity activity = controller.get();
		TestPictures.pickMenu(activity, R.id.menu_line_color);
		// The menu pick must start the colour picker for a result, and the request has to carry
		// the current colour, red at first, as int_old_color.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NSDEV_ColorPicker_Activity.class.getName(), request.getComponent().getClassName());
		assertEquals(Color.RED, request.getIntExtra("int_old_color", 0));

		// The picker is built from the very request intent, so it starts from the old colour sent
		// in it.
		Activity picker = Robolectric.buildActivity(NSDEV_ColorPicker_Activity.class, request).setup().get();
		ArrayList<View> views = views(picker.getWindow().getDecorView());
		// The SeekBars are met in breadth-first order, and they take 10, 200 and 30 in turn; the
		// expected Color.rgb(10, 200, 30) relies on that order being red, green, blue.
		int[] rgb = { 10, 200, 30 };
		int bar = 0;
		for (View view : views) {
			if (view instanceof SeekBar) ((SeekBar) view).setProgress(rgb[bar++]);
		}
		// OK is found by the platform's OK string, because the picker's button ids are not used
		// here.
		button(views, picker.getString(android.R.string.ok)).performClick();
		// The picker's result code and intent are delivered to MainActivity as the answer to the
		// request it started.
		shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertLineColour(activity, Color.rgb(10, 200, 30));

		// The static colour is reset to red after the destroy, so the new activity can only show
		// the picked colour if that colour was stored and read back.
		controller.pause().stop().destroy();
		PgCommon.PgInfo.iLineColor_all = Color.RED;
		assertLineColour(TestPictures.startMain().get(), Color.rgb(10, 200, 30));
	}

	// The colour kept in PgInfo and handed to the overview's cross and the magnifier
	private static void assertLineColour(MainActivity activity, int colour) {
		assertEquals(colour, PgCommon.PgInfo.iLineColor_all);
		int found = 0;
		for (View view : views(activity.getWindow().getDecorView())) {
			if (view instanceof nsdev_crossSV) {
				assertEquals(colour, ((nsdev_crossSV) view).iColor_Cross);
				found++;
			}
			if (view instanceof nsdev_LargePicSV2) {
				assertEquals(colour, ((nsdev_LargePicSV2) view).iColor_Cross);
				found++;
			}
		}
		assertEquals(2, found);
	}

	/** J22: points saved as a new set, saved again after Yes, loaded back, then renamed and deleted in the edit screen. */
	@Test
	public void dataSetsAreSavedLoadedRenamedAndDeleted() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// The picked image is loaded at 40 by 30 before any point is added.
		TestPictures.loadPicture(activity, 40, 30);
		addPoint(activity, R.id.btn_left);
		addPoint(activity, R.id.btn_up);

		// The write-new dialog must come prefilled with the picked file's name, "picked.png",
		// before the set name replaces it.
		TestPictures.pickMenu(activity, R.id.menu_setdata_write_new);
		assertEquals("picked.png", nameField().getText().toString());
		enterName("two points");
		// A third point is added, and a plain write of the current set must first ask the
		// overwrite question.
		addPoint(activity, R.id.btn_left);
		TestPictures.pickMenu(activity, R.id.menu_setdata_write);
		assertEquals(activity.getString(R.string.cdl_msg_OverWriteMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);

		// This fourth point is never saved, so a count of 3 after loading proves the saved set
		// replaced the current points.
		addPoint(activity, R.id.btn_left);
		TestPictures.pickMenu(activity, R.id.menu_setdata_read);
		assertEquals("two points", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The idle lets the load finish before the list, the counter and the third point (22, 15)
		// are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(3, PgCommon.PgInfo.pointArrayList.size());
		assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		assertEquals(22, PgCommon.PgInfo.pointArrayList.get(2).point.x);
		assertEquals(15, PgCommon.PgInfo.pointArrayList.get(2).point.y);

		// The edit screen is built from the request MainActivity started, and its first row's info
		// text reports the three saved points.
		TestPictures.pickMenu(activity, R.id.menu_setdata_edit);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity edit = Robolectric.buildActivity(NSDEV_ConfigurationDataList_Activity.class, request).setup().get();
		ListView list = listView(edit);
		assertEquals("int_pointCount: 3", ((Map<?, ?>) list.getAdapter().getItem(0)).get("info"));
		// A row click opens a menu whose item 0 leads to the name dialog; the row's name must
		// change once the new name is accepted.
		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		enterName("renamed");
		assertEquals("renamed", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		// Item 1 of the same menu deletes, and only after Yes, leaving the list empty.
		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** J22: an empty name and a name already in use are refused with their messages. */
	@Test
	public void emptyAndUsedNamesAreRefused() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		TestPictures.loadPicture(activity, 40, 30);
		addPoint(activity, R.id.btn_left);
		TestPictures.pickMenu(activity, R.id.menu_setdata_write_new);
		// An empty name must be refused with the input-name toast.
		enterName("");
		assertEquals(activity.getString(R.string.cdl_msg_InputDataName), ShadowToast.getTextOfLatestToast());
		TestPictures.pickMenu(activity, R.id.menu_setdata_write_new);
		// The first "one" is saved; the second save under the same name must be refused with the
		// equal-name toast.
		enterName("one");
		TestPictures.pickMenu(activity, R.id.menu_setdata_write_new);
		enterName("one");
		assertEquals(activity.getString(R.string.cdl_msg_EqualName), ShadowToast.getTextOfLatestToast());
		// The refused save must leave the selected data number at 0.
		assertEquals(0, MainActivity.iSelectDataNo);
	}

	// Moves the cross-hair with an arrow button and presses add
	private static void addPoint(MainActivity activity, int arrowId) {
		// The arrow click moves the cross-hair before add, so successive points land at different
		// places.
		activity.findViewById(arrowId).performClick();
		activity.findViewById(R.id.btn_point_add).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static EditText nameField() {
		// The name dialog's custom view is the EditText itself.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static void enterName(String name) {
		// The name is typed and OK pressed, so each call both enters and submits.
		nameField().setText(name);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	private static void click(int which) {
		// The idle after the click lets the dialog's handler finish before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ListView listView(Activity activity) {
		// The first ListView in breadth-first order is returned, or null when there is none.
		for (View view : views(activity.getWindow().getDecorView())) {
			if (view instanceof ListView) return (ListView) view;
		}
		return null;
	}

	private static Button button(ArrayList<View> views, String text) {
		for (View view : views) {
			// contentEquals compares the String with the button's CharSequence text without
			// converting it.
			if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
		}
		return null;
	}

	private static ArrayList<View> views(View root) {
		// The list grows while it is read, so the index loop also visits appended children; for a
		// root with children A and B, where A holds C, the result is root, A, B, C.
		ArrayList<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
			}
		}
		return views;
	}
}
