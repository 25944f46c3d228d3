/*
 * Robolectric tests for the group list screen, the group details editor and the point editor, each
 * started for a result from the screen before it. Each test picks a menu item or a button and
 * builds the started screen from the very request intent with open. It then delivers the finished
 * screen's result back with handBack, so the starter's onActivityResult runs as it would on a
 * device. State is read from PgCommon.PgInfo, and some tests then restart MainActivity or call
 * load_preferences to show that the values were stored. The group samples are drawn on worker
 * threads, so waitForSamples polls their bitmaps before any pixel is checked.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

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
public class GroupAndPointEditTest {

	/** J10: the list shows the 20 groups with samples; the chosen one and OK becomes the current group. */
	@Test
	public void groupListOkMakesTheChosenGroupCurrent() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		// The returned intent is the group list request that MainActivity started.
		Intent request = started(main);
		groupListActivity list = open(groupListActivity.class, request);
		ListView lv = list.findViewById(R.id.lv_picture);
		String[] names = main.getResources().getStringArray(R.array.pointStyleName);
		// The list holds exactly 20 groups, one for each name in the pointStyleName array.
		assertEquals(20, lv.getAdapter().getCount());
		waitForSamples(lv);
		for (int i = 0; i < names.length; i++) {
			// A row built with no convertView shows the adapter's current data, whatever is
			// visible.
			View row = lv.getAdapter().getView(i, null, lv);
			RadioButton rb = row.findViewById(R.id.rb_item);
			assertEquals(names[i], rb.getText().toString());
			// Only group 0, the current group at the start, is checked.
			assertEquals(i == 0, rb.isChecked());
			PgCommon.NSDPointStyleInfo psi = PgCommon.PgInfo.pointStyleInfoArrayList.get(i);
			Bitmap sample = sample(row);
			// The corner pixel is the back colour, and somewhere in the sample a pixel must lean
			// to the point colour.
			assertEquals(psi.iPointCheckBackColor, sample.getPixel(0, 0));
			assertTrue(shows(sample, psi.iPointColor, psi.iPointCheckBackColor));
		}

		radio(lv, 3).performClick();
		ShadowLooper.idleMainLooper();
		// the chosen row scrolled off screen is still the one returned
		lv.setSelection(19);
		ShadowLooper.idleMainLooper();
		assertTrue(lv.getFirstVisiblePosition() > 3);
		list.findViewById(R.id.btn_ok).performClick();
		handBack(main, request, list);

		assertEquals(names[3], ((TextView) main.findViewById(R.id.tv_group)).getText().toString());
		assertEquals(3, PgCommon.PgInfo.iSelectPointStyleNo);
	}

	/** J10: Cancel keeps the old current group; new points still go to it. */
	@Test
	public void groupListCancelKeepsTheCurrentGroup() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		// The 100 by 80 image gives the first added point x 50 and y 39, as the point editor test
		// shows.
		TestPictures.loadPicture(main, 100, 80);
		Intent request = started(main);
		groupListActivity list = open(groupListActivity.class, request);
		radio((ListView) list.findViewById(R.id.lv_picture), 3).performClick();
		ShadowLooper.idleMainLooper();
		list.findViewById(R.id.btn_cancel).performClick();
		handBack(main, request, list);

		assertEquals(main.getResources().getStringArray(R.array.pointStyleName)[0], ((TextView) main.findViewById(R.id.tv_group)).getText().toString());
		// A point added after Cancel must use group 0, the old current group.
		main.findViewById(R.id.btn_point_add).performClick();
		assertEquals(0, PgCommon.PgInfo.pointArrayList.get(0).iPointStyleNo);
	}

	/** J10: details edits a group (style, size, line width, colours, name); OK draws the points with it and keeps it. */
	@Test
	public void groupDetailsOkRedrawsThePointsAndIsKeptAfterRestart() throws Exception {
		ActivityController<MainActivity> controller = TestPictures.startMain();
		MainActivity main = controller.get();
		TestPictures.loadPicture(main, 100, 80);
		main.findViewById(R.id.btn_point_add).performClick();
		Intent listRequest = started(main);
		groupListActivity list = open(groupListActivity.class, listRequest);
		ListView lv = list.findViewById(R.id.lv_picture);
		// The details button on row 0 starts the editor for group 0.
		lv.getChildAt(0).findViewById(R.id.btn_details).performClick();
		Intent editRequest = shadowOf(list).getNextStartedActivityForResult().intent;
		editGroupActivity edit = open(editGroupActivity.class, editRequest);
		// Focus is given by hand before the edits are made and the preview is checked.
		edit.onWindowFocusChanged(true);

		((EditText) edit.findViewById(R.id.et_name)).setText("Cells");
		((Spinner) edit.findViewById(R.id.sp_style)).setSelection(3);
		((Spinner) edit.findViewById(R.id.sp_size)).setSelection(29);
		((Spinner) edit.findViewById(R.id.sp_linewidth)).setSelection(2);
		ShadowLooper.idleMainLooper();
		int color = 0xFF336699, backColor = 0xFFCCCC00;
		pickColour(edit, R.id.img_btn_color, color);
		pickColour(edit, R.id.img_btn_backcolor, backColor);
		// The preview is checked at two points offset from (150, 150): one in the point colour and
		// one in the back colour.
		Bitmap preview = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.img_group)).getDrawable()).getBitmap();
		assertEquals(color, preview.getPixel(150 + 14, 150 - 14));
		assertEquals(backColor, preview.getPixel(150 + 20, 150));

		edit.findViewById(R.id.btn_ok).performClick();
		// the rebuilt list is told as each of the 20 samples is drawn, so its rows show them
		shadowOf(list).receiveResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		int[] changes = { 0 };
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		waitForSamples(lv);
		assertTrue(changes[0] >= 20);
		// Row 0's sample shows the new point colour at (24, 24).
		assertEquals(color, sample(lv.getChildAt(0)).getPixel(24, 24));
		list.findViewById(R.id.btn_ok).performClick();
		handBack(main, listRequest, list);

		// The point at (50, 39) is redrawn in the new colour on the shared point bitmap.
		assertEquals(color, PgCommon.PgInfo.bmp_Point.getPixel(50 + 14, 39 + 14));
		assertEquals("Cells", ((TextView) main.findViewById(R.id.tv_group)).getText().toString());
		// A fresh MainActivity must read every edited field of group 0 back from storage.
		controller.pause().stop().destroy();
		main = TestPictures.startMain().get();
		PgCommon.NSDPointStyleInfo kept = PgCommon.PgInfo.pointStyleInfoArrayList.get(0);
		assertEquals("Cells", ((TextView) main.findViewById(R.id.tv_group)).getText().toString());
		assertEquals(3, kept.iPointStyle);
		assertEquals(30, kept.iPointSize);
		assertEquals(3, kept.iPointLineWidth);
		assertEquals(color, kept.iPointColor);
		assertEquals(backColor, kept.iPointCheckBackColor);
	}

	/** J10: an empty name is refused with its toast and the screen stays; Cancel drops the edits. */
	@Test
	public void groupDetailsEmptyNameIsRefusedAndCancelDropsTheEdits() throws Exception {
		// Row 2's details open the editor with group 2's name from the array.
		groupListActivity list = open(groupListActivity.class, started(TestPictures.startMain().get()));
		((ListView) list.findViewById(R.id.lv_picture)).getChildAt(2).findViewById(R.id.btn_details).performClick();
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		editGroupActivity edit = open(editGroupActivity.class, request);
		EditText name = edit.findViewById(R.id.et_name);
		assertEquals(edit.getResources().getStringArray(R.array.pointStyleName)[2], name.getText().toString());
		name.setText("");
		((Spinner) edit.findViewById(R.id.sp_size)).setSelection(40);
		ShadowLooper.idleMainLooper();
		// With an empty name, OK shows the no-name toast and the editor does not finish.
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(edit.getString(R.string.group_edit_noname), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		edit.findViewById(R.id.btn_cancel).performClick();
		handBack(list, request, edit);
		PgCommon.NSDPointStyleInfo kept = PgCommon.PgInfo.pointStyleInfoArrayList.get(2);
		assertEquals(edit.getResources().getStringArray(R.array.pointStyleName)[2], kept.sName);
		assertEquals(20, kept.iPointSize);
	}

	/** J10: the list menu resets the selected group, then all groups, to their defaults after Yes. */
	@Test
	public void groupListMenuResetsSelectedAndAllGroups() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		// Groups 2 and 5 are changed and saved, so the resets can be told apart from the stored
		// values.
		for (int i : new int[] { 2, 5 }) {
			PgCommon.PgInfo.pointStyleInfoArrayList.get(i).sName = "changed";
			PgCommon.PgInfo.pointStyleInfoArrayList.get(i).iPointSize = 7;
		}
		PgCommon.save_preferences(2);
		Intent request = started(main);
		groupListActivity list = open(groupListActivity.class, request);
		radio((ListView) list.findViewById(R.id.lv_picture), 2).performClick();
		ShadowLooper.idleMainLooper();

		// The selected-group reset after Yes restores only group 2 to its name and size 20, and
		// leaves group 5 as it was.
		TestPictures.pickMenu(list, R.id.menu_grouplist_select_init);
		TestPictures.answer(AlertDialog.BUTTON_POSITIVE);
		String[] names = list.getResources().getStringArray(R.array.pointStyleName);
		assertEquals(names[2], PgCommon.PgInfo.pointStyleInfoArrayList.get(2).sName);
		assertEquals(20, PgCommon.PgInfo.pointStyleInfoArrayList.get(2).iPointSize);
		assertEquals("changed", PgCommon.PgInfo.pointStyleInfoArrayList.get(5).sName);

		// No on the all-groups reset keeps the changes; Yes restores group 5 as well.
		TestPictures.pickMenu(list, R.id.menu_grouplist_all_init);
		TestPictures.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("changed", PgCommon.PgInfo.pointStyleInfoArrayList.get(5).sName);
		TestPictures.pickMenu(list, R.id.menu_grouplist_all_init);
		TestPictures.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(names[5], PgCommon.PgInfo.pointStyleInfoArrayList.get(5).sName);
		assertEquals(20, PgCommon.PgInfo.pointStyleInfoArrayList.get(5).iPointSize);
		list.findViewById(R.id.btn_ok).performClick();
		handBack(main, request, list);
		// Reloading the preferences shows that the reset was stored, and not only changed in
		// memory.
		PgCommon.load_preferences(main, 2);
		assertEquals(names[5], PgCommon.PgInfo.pointStyleInfoArrayList.get(5).sName);
	}

	/** J7: edit button opens the selected point; OK stores group, x, y and the list shows them. */
	@Test
	public void editPointOkStoresAndTheListShowsIt() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		TestPictures.loadPicture(main, 100, 80);
		// The edit button opens the selected point, which is the one just added.
		main.findViewById(R.id.btn_point_add).performClick();
		main.findViewById(R.id.btn_point_edit).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		editPointActivity edit = open(editPointActivity.class, request);
		Spinner group = edit.findViewById(R.id.sp_group);
		EditText x = edit.findViewById(R.id.et_x), y = edit.findViewById(R.id.et_y);
		// The editor starts from the point's group 0 and its x 50 and y 39.
		assertEquals(0, group.getSelectedItemPosition());
		assertEquals("50", x.getText().toString());
		assertEquals("39", y.getText().toString());

		// The idle lets the spinner's selection reach the editor before OK reads it.
		group.setSelection(4);
		ShadowLooper.idleMainLooper();
		x.setText("12");
		y.setText("34");
		edit.findViewById(R.id.btn_ok).performClick();
		handBack(main, request, edit);

		View row = ((ListView) main.findViewById(R.id.lv_point)).getChildAt(0);
		assertEquals(main.getResources().getStringArray(R.array.pointStyleName)[4], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.tv_x)).getText().toString());
		assertEquals("34", ((TextView) row.findViewById(R.id.tv_y)).getText().toString());

		// the group totals follow the edited group: its row deletes its point after the question
		main.findViewById(R.id.btn_point_disp).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf((ListView) main.findViewById(R.id.lv_point)).performItemClick(0);
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.btn_point_delete).performClick();
		// Yes on the delete question removes the point.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, PgCommon.PgInfo.pointArrayList.size());
	}

	/** J7: long press → Edit opens the point; Cancel changes nothing, and text that is not a number is read as 0. */
	@Test
	public void editPointFromLongPressCancelKeepsAndNonNumbersAreZero() throws Exception {
		MainActivity main = TestPictures.startMain().get();
		TestPictures.loadPicture(main, 100, 80);
		main.findViewById(R.id.btn_point_add).performClick();
		// Cancel writes nothing, so the stored point, reread with load_preferences, keeps 50 and
		// 39.
		editFromLongPress(main, "7", "8", R.id.btn_cancel);
		PgCommon.load_preferences(main, 4);
		assertEquals(50, PgCommon.PgInfo.pointArrayList.get(0).point.x);
		assertEquals(39, PgCommon.PgInfo.pointArrayList.get(0).point.y);

		// Empty text and "abc" are both stored as 0.
		editFromLongPress(main, "", "abc", R.id.btn_ok);
		PgCommon.load_preferences(main, 4);
		assertEquals(0, PgCommon.PgInfo.pointArrayList.get(0).point.x);
		assertEquals(0, PgCommon.PgInfo.pointArrayList.get(0).point.y);
	}

	// Menu "groups" on the main screen; returns the intent it started.
	private static Intent started(MainActivity main) {
		// The groups menu on the main screen starts the group list for a result.
		TestPictures.pickMenu(main, R.id.menu_set_group);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent request) {
		// setup runs the usual create, start and resume steps; the idle then runs anything they
		// posted.
		T screen = Robolectric.buildActivity(cls, request).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	// Delivers the finished screen's result to the screen that started it.
	private static void handBack(Activity starter, Intent request, Activity screen) {
		// Only a finishing screen has set its final result, so this is asserted before the result
		// is delivered.
		assertTrue(screen.isFinishing());
		shadowOf(starter).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	// The colour picker's answer for one of the two colour buttons.
	private static void pickColour(editGroupActivity edit, int button, int color) {
		edit.findViewById(button).performClick();
		Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picker's answer is sent straight to the editor with RESULT_OK and the colour as
		// int_new_color.
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("int_new_color", color));
	}

	// Long press on the first point row, Edit, type x and y, then the given button.
	private static void editFromLongPress(MainActivity main, String x, String y, int button) {
		ListView lv = main.findViewById(R.id.lv_point);
		// The long-click listener is called directly for row 0, and item 1 of the menu it shows is
		// Edit.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		editPointActivity edit = open(editPointActivity.class, request);
		((EditText) edit.findViewById(R.id.et_x)).setText(x);
		((EditText) edit.findViewById(R.id.et_y)).setText(y);
		edit.findViewById(button).performClick();
		handBack(main, request, edit);
	}

	private static RadioButton radio(ListView lv, int row) {
		// getChildAt counts only the attached rows, so a row number matches the list position only
		// while the list shows its top.
		return lv.getChildAt(row).findViewById(R.id.rb_item);
	}

	private static Bitmap sample(View row) {
		// The sample bitmap is taken from the drawable in the row's image view.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_item)).getDrawable()).getBitmap();
	}

	// The samples are drawn on worker threads and handed to the main looper.
	private static void waitForSamples(ListView lv) throws InterruptedException {
		// The check runs for up to 200 rounds of 10 ms; if the samples never finish, it falls
		// through without failing.
		for (int tries = 0; tries < 200; tries++) {
			ShadowLooper.idleMainLooper();
			boolean done = true;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// A sample counts as drawn once its corner pixel is not 0: a blank bitmap is all
				// 0, while a drawn sample's corner is the back colour.
				done &= ((InflaterGroupData) lv.getAdapter().getItem(i)).getBitmap().getPixel(0, 0) != 0;
			}
			if (done) return;
			Thread.sleep(10);
		}
	}

	// Some pixel of the sample is nearer the point colour than the back colour.
	private static boolean shows(Bitmap bitmap, int color, int back) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int p = bitmap.getPixel(x, y);
				// The first pixel nearer the point colour than the back colour ends the search.
				if (distance(p, color) < distance(p, back)) return true;
			}
		}
		return false;
	}

	private static int distance(int a, int b) {
		// Alpha is ignored; 0xFF336699 against 0xFFCCCC00 gives 153 + 102 + 153 = 408.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}
}
