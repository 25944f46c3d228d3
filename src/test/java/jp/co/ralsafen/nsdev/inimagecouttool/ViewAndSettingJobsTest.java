/*
 * Robolectric tests that drive MainActivity the way a user would, with button clicks, menu picks,
 * dialog choices and touch events, then check both the screen and the static state in
 * PgCommon.PgInfo. Every test starts the app through TestPictures.startMain, and most of them
 * first load a 400 by 300 picture. restart() destroys the activity and starts a new one, which
 * shows whether a setting was saved. After each simulated action the helpers idle the main looper,
 * so that posted work has run before the next assertion.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * NATIVE graphics mode runs the real Android graphics code instead of the legacy shadows, so
 * values such as the overview's Matrix scale are actually computed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAndSettingJobsTest {
	/**
	 * Set by startMain and replaced on each restart; restart uses it to take the old activity
	 * through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** J8: the display button switches the list between points and per-group totals. */
	@Test
	public void displayButtonSwitchesPointsAndGroupTotals() throws Exception {
		// Two points are added with a btn_left move between them, both in the default group 0, as
		// row(0) later confirms.
		startWithPicture();
		click(R.id.btn_point_add);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		ListView list = activity.findViewById(R.id.lv_point);
		assertEquals(2, list.getAdapter().getCount());

		// The first click switches to totals, which shows the count title in the header and the
		// list icon, the view the next click returns to.
		click(R.id.btn_point_disp);
		assertEquals(activity.getString(R.string.lv_title_point), header().getCount());
		assertEquals(R.drawable.ic_list_white_48dp, dispIcon());
		// Only one row appears, because both points are in group 0, and its count is "2".
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(groupName(0), row(0).getName());
		assertEquals("2", row(0).getCount());

		// The second click goes back to the points list, which shows the X title, the sum icon and
		// one row per point.
		click(R.id.btn_point_disp);
		assertEquals(activity.getString(R.string.lv_title_x), header().getX());
		assertEquals(R.drawable.ic_sum_white_48dp, dispIcon());
		assertEquals(2, list.getAdapter().getCount());
		// The last point was added at the cursor after the move, so its X equals the current
		// cursor X.
		assertEquals(String.valueOf(PgCommon.PgInfo.iNow_Point_x), row(1).getX());
	}

	/** J8: totals list only groups holding points, edit is off there, and the view is kept. */
	@Test
	public void groupTotalsSkipEmptyGroupsAndViewIsKept() throws Exception {
		startWithPicture();
		// Three points in total: one in group 0, then two in group 2.
		click(R.id.btn_point_add);
		TestPictures.chooseGroup(activity, 2);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		click(R.id.btn_point_disp);

		ListView list = activity.findViewById(R.id.lv_point);
		// The groups in between hold no points, so two rows appear, and group 2 is the second one.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(groupName(2), row(1).getName());
		assertEquals("2", row(1).getCount());
		// tv_count still shows the total number of points, 3, and not a number of rows.
		assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		assertFalse(activity.findViewById(R.id.btn_point_edit).isEnabled());

		restart();
		// Display style 1 is the totals view, and it is still in use after the restart.
		assertEquals(1, PgCommon.PgInfo.iPointDispStyle);
		assertEquals(R.drawable.ic_list_white_48dp, dispIcon());
		assertEquals("2", row(1).getCount());
	}

	/** J9: the group name and the menu offer the groups; new points use the one chosen. */
	@Test
	public void groupChosenFromNameAndMenuIsUsedForNewPoints() throws Exception {
		startWithPicture();
		TextView group = activity.findViewById(R.id.tv_group);
		group.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The choice list offers 20 groups and starts checked on group 0, the current group.
		assertEquals(20, dialog.getListView().getAdapter().getCount());
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(2);
		// Idling lets the dialog's click work finish before the label and the new point are
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(groupName(2), group.getText().toString());
		click(R.id.btn_point_add);
		assertEquals(2, PgCommon.PgInfo.pointArrayList.get(0).iPointStyleNo);

		TestPictures.pickMenu(activity, R.id.menu_select_group);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The menu dialog checks group 2, the group chosen through the name label, so both routes
		// share one setting.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(5);
		ShadowLooper.idleMainLooper();
		assertEquals(groupName(5), group.getText().toString());
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		// The second point is at index 1 and takes the group chosen later, 5.
		assertEquals(5, PgCommon.PgInfo.pointArrayList.get(1).iPointStyleNo);
	}

	/** J12: the menu offers the five zoom steps, and its choice is kept; a tap on the magnifier's upper half steps up. */
	@Test
	public void magnifierZoomFromMenuAndTaps() throws Exception {
		startWithPicture();
		TestPictures.pickMenu(activity, R.id.menu_main_magnification);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each entry has the form "name,zoom,cross size"; the dialog lists only the name part, as
		// the check on item 3 shows.
		String[] steps = activity.getResources().getStringArray(R.array.menu_magnification_list);
		assertEquals(5, dialog.getListView().getAdapter().getCount());
		assertEquals(steps[3].split(",")[0], dialog.getListView().getAdapter().getItem(3));
		shadowOf(dialog).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		assertZoom(steps[3]);
		restart();
		assertZoom(steps[3]);

		// A tap on the upper half moves from step 3 to step 4, the last of the five.
		tapMagnifier(true);
		assertEquals(4, PgCommon.PgInfo.iLargePictureScale);
		assertZoom(steps[4]);
	}

	/** J12: taps on the lower half step down, both ends hold, and the step is kept. */
	@Test
	public void magnifierTapsStopAtBothEndsAndAreKept() throws Exception {
		startWithPicture();
		String[] steps = activity.getResources().getStringArray(R.array.menu_magnification_list);
		// A tap on the lower half leaves the step at index 0, so the step never goes below 0.
		tapMagnifier(false);
		assertEquals(0, PgCommon.PgInfo.iLargePictureScale);
		// Six taps up would reach past the end, but the step stops at 4; one tap down then gives
		// 3.
		for (int i = 0; i < 6; i++) tapMagnifier(true);
		assertEquals(4, PgCommon.PgInfo.iLargePictureScale);
		tapMagnifier(false);
		assertZoom(steps[3]);

		restart();
		assertZoom(steps[3]);
	}

	/** J13: the scale panel's slider spans the overview's scales and zooms it; its button closes it. */
	@Test
	public void scalePanelSliderZoomsOverviewAndCloses() throws Exception {
		startWithPicture();
		View panel = activity.findViewById(R.id.ll_scalesetting);
		assertEquals(View.GONE, panel.getVisibility());
		TestPictures.pickMenu(activity, R.id.menu_scale);
		assertEquals(View.VISIBLE, panel.getVisibility());
		SeekBar slider = activity.findViewById(R.id.sb_scale);
		// The slider works in tenths of the scale: a fitted MSCALE_X of 0.5 gives a progress of 5,
		// and the maximum is getScaleMax() times 10.
		float fitted = TestPictures.overview(activity).getMatrixValue(Matrix.MSCALE_X);
		assertEquals((int) (fitted * 10), slider.getProgress());
		assertEquals((int) (TestPictures.overview(activity).getScaleMax() * 10), slider.getMax());

		touchSlider();
		// A press at three quarters of the width raises the progress above the fitted value, and
		// the overview's scale becomes progress / 10.
		assertTrue(slider.getProgress() > (int) (fitted * 10));
		assertEquals(slider.getProgress() / 10f, TestPictures.overview(activity).getMatrixValue(Matrix.MSCALE_X), 0.001f);

		click(R.id.btn_scale_close);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** J13: the panel closes 5 s after its last touch (the app's clock must follow the looper's). */
	@Test
	@Config(instrumentedPackages = "jp.co.ralsafen.nsdev.inimagecouttool")
	public void scalePanelClosesFiveSecondsAfterLastTouch() throws Exception {
		startWithPicture();
		View panel = activity.findViewById(R.id.ll_scalesetting);
		TestPictures.pickMenu(activity, R.id.menu_scale);
		// At 3 s the touch restarts the timer. At 4 s after it the panel is still shown, although
		// 7 s have passed since it opened; at 7 s after the touch it has closed.
		idle(3);
		touchSlider();
		idle(4);
		assertEquals(View.VISIBLE, panel.getVisibility());
		idle(3);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** J15: delete all points after the question. */
	@Test
	public void deleteAllPointsAfterQuestion() throws Exception {
		startWithPicture();
		click(R.id.btn_point_add);
		TestPictures.pickMenu(activity, R.id.menu_delete_allpoint);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.point_all_delete), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The list, the counter and, after the restart, the stored points all become empty.
		assertEquals(0, PgCommon.PgInfo.pointArrayList.size());
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_point)).getAdapter().getCount());

		restart();
		assertEquals(0, PgCommon.PgInfo.pointArrayList.size());
	}

	/** J15: with no points there is no question; Cancel keeps the points. */
	@Test
	public void deleteAllAsksNothingWhenEmptyAndCancelKeeps() throws Exception {
		startWithPicture();
		TestPictures.pickMenu(activity, R.id.menu_delete_allpoint);
		// Robolectric clears the latest dialog between tests, so null means the menu showed no
		// question at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		click(R.id.btn_point_add);
		TestPictures.pickMenu(activity, R.id.menu_delete_allpoint);
		// Cancel is the negative button; after it, the single point and the count of "1" remain.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, PgCommon.PgInfo.pointArrayList.size());
		assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
	}

	/** J20: the CSV charset is chosen from the charsets and kept after a restart. */
	@Test
	public void csvCharsetChosenAndKept() throws Exception {
		startMain();
		ArrayList<String> names = new ArrayList<String>();
		// The expected order and count come from Charset.availableCharsets(), which the dialog's
		// list must match position for position.
		for (Charset charset : Charset.availableCharsets().values()) names.add(charset.displayName());
		TestPictures.pickMenu(activity, R.id.menu_csv_charset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(names.size(), dialog.getListView().getAdapter().getCount());
		// UTF-8 is checked when no charset has been chosen yet.
		assertEquals(names.indexOf("UTF-8"), dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(names.indexOf("ISO-8859-1"));
		ShadowLooper.idleMainLooper();

		restart();
		assertEquals("ISO-8859-1", PgCommon.PgInfo.sCharsetName);
		TestPictures.pickMenu(activity, R.id.menu_csv_charset);
		assertEquals(names.indexOf("ISO-8859-1"), ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	/** J21: the picture size threshold is entered and kept after a restart. */
	@Test
	public void pictureSizeThresholdEnteredAndKept() throws Exception {
		startMain();
		// Before the first entry the field shows the default of 5000000.
		assertEquals("5000000", enterThreshold("120000"));
		assertEquals(120000L, PgCommon.PgInfo.lImageLoadConfirmSize);

		restart();
		assertEquals(120000L, PgCommon.PgInfo.lImageLoadConfirmSize);
		// After the restart the field is filled with the stored 120000.
		assertEquals("120000", enterThreshold("120000"));
	}

	/** J21: 0, or text that is no number, gives the error and keeps the threshold. */
	@Test
	public void pictureSizeThresholdZeroOrTextGivesError() throws Exception {
		startMain();
		// "0" and an empty text both go through the same check.
		for (String typed : new String[] {"0", ""}) {
			enterThreshold(typed);
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.error_readimage_checksize), shadowOf(error).getMessage().toString());
			assertTrue(error.isShowing());
			// Dismissing the error dialog here makes sure the next pass reads its own error
			// dialog.
			error.dismiss();
		}
		// Neither bad entry changes the default threshold.
		assertEquals(5000000L, PgCommon.PgInfo.lImageLoadConfirmSize);
	}

	private void startMain() {
		controller = TestPictures.startMain();
		activity = controller.get();
	}

	private void startWithPicture() throws Exception {
		startMain();
		// The assertion makes sure a failure in a later step does not come from a picture that
		// failed to load.
		TestPictures.loadPicture(activity, 400, 300);
		assertNotNull(PgCommon.PgInfo.bmp_Source);
	}

	/** Ends the screen and the process's state, then starts the app again. */
	private void restart() {
		controller.pause().stop().destroy();
		startMain();
	}

	private void click(int id) {
		// Idling after the click lets handlers and any work they post run before the caller checks
		// anything.
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void idle(int seconds) {
		// Moves the looper's clock forward and runs the delayed messages that fall due within that
		// many seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private String groupName(int index) {
		// The group number is used as the index into pointStyleName.
		return activity.getResources().getStringArray(R.array.pointStyleName)[index];
	}

	private InflaterData header() {
		// The header list holds one row, which carries the column titles.
		return (InflaterData) ((ListView) activity.findViewById(R.id.lv_header)).getAdapter().getItem(0);
	}

	private InflaterData row(int position) {
		return (InflaterData) ((ListView) activity.findViewById(R.id.lv_point)).getAdapter().getItem(position);
	}

	private int dispIcon() {
		// Compares icons by the resource id the shadowed drawable was created from.
		return shadowOf(((ImageButton) activity.findViewById(R.id.btn_point_disp)).getDrawable()).getCreatedFromResId();
	}

	private nsdev_LargePicSV2 magnifier() {
		// The magnifier is the first child of ll_ScalePic.
		return (nsdev_LargePicSV2) ((ViewGroup) activity.findViewById(R.id.ll_ScalePic)).getChildAt(0);
	}

	/** What MainActivity handed to the magnifier for a "name,zoom,cross size" step. */
	private void assertZoom(String step) {
		String[] parts = step.split(",");
		// parts[1] is read both as the float zoom and as the int cross width, so each step's zoom
		// text must be a whole number equal to the cross width.
		assertEquals(Float.parseFloat(parts[1]), magnifier().fScale, 0f);
		assertEquals(Integer.parseInt(parts[1]), magnifier().iCross_Width);
		assertEquals(Integer.parseInt(parts[2]), magnifier().iCross_Size);
	}

	private void tapMagnifier(boolean upperHalf) {
		View view = magnifier();
		// A quarter of the height is in the upper half, and three quarters is in the lower half.
		float y = upperHalf ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, y);
	}

	/** A user's press and release at three quarters of the slider. */
	private void touchSlider() {
		View slider = activity.findViewById(R.id.sb_scale);
		touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 3 / 4f, slider.getHeight() / 2f);
		touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 3 / 4f, slider.getHeight() / 2f);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now, with meta state 0; the event is recycled after
		// dispatch and the looper idled, as in click.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	/** Menu "picture size check": shows the field's value, types the text and presses OK. */
	private String enterThreshold(String typed) {
		TestPictures.pickMenu(activity, R.id.menu_readimage_checksize);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(dialog).getView();
		// The text is read before setText, so the caller sees what the dialog showed for the
		// current threshold.
		String shown = field.getText().toString();
		field.setText(typed);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return shown;
	}
}
