package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointJobsTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startWithPicture() throws Exception {
		controller = TestPictures.startMain();
		activity = controller.get();
		// 160 x 100 fits the 160 x 143 overview at scale 1: the cross-hair starts at (80, 49)
		TestPictures.loadPicture(activity, 160, 100);
	}

	/** J1: saved points, settings and the last picture come back on the next start. */
	@Test
	public void nextStartRestoresPointsSettingsAndPicture() {
		click(R.id.btn_point_add);
		TestPictures.chooseGroup(activity, 2);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		chooseDuplicateRule(2);

		restart();
		assertEquals("2", text(R.id.tv_count));
		assertRow(0, groupName(0), 80, 49);
		assertRow(1, groupName(2), 81, 49);
		assertEquals(1, points().getCheckedItemPosition());
		assertEquals(groupName(2), text(R.id.tv_group));
		assertEquals(2, PgCommon.PgInfo.iEqualPointStyle);
		assertEquals(160, PgCommon.PgInfo.bmp_Source.getWidth());
		assertEquals(100, PgCommon.PgInfo.bmp_Source.getHeight());
		// the red circle of the group 0 point is drawn on the restored picture
		assertTrue(Color.red(PgCommon.PgInfo.bmp_Point.getPixel(70, 49)) > 0);
		assertCrossHair(81, 49);
	}

	/** J1/J6: the stored list reads back as last saved: a deleted point stays gone, group counts are rebuilt. */
	@Test
	public void storedPointListReadsBackAfterADelete() {
		click(R.id.btn_point_add);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		TestPictures.chooseGroup(activity, 2);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		points().performItemClick(null, 0, 0);
		click(R.id.btn_point_delete);
		TestPictures.answer(DialogInterface.BUTTON_POSITIVE);

		restart();
		assertEquals(2, points().getAdapter().getCount());
		assertRow(0, groupName(0), 81, 49);
		assertRow(1, groupName(2), 82, 49);
		click(R.id.btn_point_disp);
		points().performItemClick(null, 1, 1);
		click(R.id.btn_point_delete);
		assertGroupQuestion(2, 1);
	}

	/** J3: the arrows and a drag move the cross-hair; x, y shown, the magnifier follows, a point there is selected. */
	@Test
	public void arrowsAndDragMoveTheCrossHair() {
		assertCrossHair(80, 49);
		click(R.id.btn_point_add);
		assertEquals(0, points().getCheckedItemPosition());

		click(R.id.btn_left);
		assertCrossHair(81, 49);
		assertEquals(ListView.INVALID_POSITION, points().getCheckedItemPosition());
		assertFalse(activity.findViewById(R.id.btn_point_delete).isEnabled());
		click(R.id.btn_up);
		assertCrossHair(81, 50);
		click(R.id.btn_down);
		click(R.id.btn_right);
		assertCrossHair(80, 49);
		assertEquals(0, points().getCheckedItemPosition());
		assertTrue(activity.findViewById(R.id.btn_point_delete).isEnabled());

		// the touch passes the cross-hair layer to the picture, which moves under the cross-hair
		drag(80, 70, 40, 70);
		assertCrossHair(120, 49);
	}

	/** J3: a long press on an arrow repeats every 100 ms until the finger lifts or the touch is cancelled; a tap zooms around the cross-hair. */
	@Test
	public void longPressRepeatsAndTapZooms() {
		View left = activity.findViewById(R.id.btn_left);
		left.performLongClick();
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("83", text(R.id.tv_x));
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("83", text(R.id.tv_x));

		// upper half: in by 0.1; lower half: out, not below the fitted scale
		tap(80, 20);
		assertEquals(1.1f, TestPictures.overview(activity).getMatrixValue(Matrix.MSCALE_X), 0.001f);
		assertCrossHair(83, 49);
		tap(80, 120);
		tap(80, 120);
		assertEquals(1f, TestPictures.overview(activity).getMatrixValue(Matrix.MSCALE_X), 0.001f);
		assertCrossHair(83, 49);

		// a long press whose touch is cancelled (a parent takes it over) stops repeating too
		left.performLongClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("86", text(R.id.tv_x));
	}

	/** J4: add puts a point of the current group at the cross-hair, drawn on the picture; outside it a toast. */
	@Test
	public void addPutsAPointAtTheCrossHair() {
		TestPictures.chooseGroup(activity, 1);
		click(R.id.btn_point_add);
		assertEquals("1", text(R.id.tv_count));
		assertRow(0, groupName(1), 80, 49);
		// group 1 draws a green circle of size 20 on the blue picture
		assertTrue(Color.green(PgCommon.PgInfo.bmp_Point.getPixel(90, 49)) > 0);
		assertEquals(Color.BLUE, PgCommon.PgInfo.bmp_Point.getPixel(80, 49));

		// a drag past the end stops with the right edge under the cross-hair, one past the last column
		drag(150, 70, 10, 70);
		assertCrossHair(160, 49);
		click(R.id.btn_point_add);
		assertEquals(activity.getString(R.string.point_not_setting), ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(R.id.tv_count));
	}

	/** J4/J11: where a point stands a new one is never added, added only in another group, or always added. */
	@Test
	public void duplicatePointFollowsTheRule() {
		click(R.id.btn_point_add);
		TestPictures.chooseGroup(activity, 1);
		click(R.id.btn_point_add);
		assertEquals(activity.getString(R.string.lv_add_Duplicate), ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(R.id.tv_count));

		chooseDuplicateRule(1);
		click(R.id.btn_point_add);
		assertEquals("2", text(R.id.tv_count));
		ShadowToast.reset();
		click(R.id.btn_point_add);
		assertEquals(activity.getString(R.string.lv_add_Duplicate), ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(R.id.tv_count));

		chooseDuplicateRule(2);
		click(R.id.btn_point_add);
		assertEquals("3", text(R.id.tv_count));
	}

	/** J5: tapping a row highlights it, centres the picture on its point and enables edit and delete. */
	@Test
	public void tappingARowSelectsItsPoint() {
		click(R.id.btn_point_add);
		click(R.id.btn_up);
		click(R.id.btn_up);
		click(R.id.btn_left);
		assertFalse(activity.findViewById(R.id.btn_point_edit).isEnabled());

		points().performItemClick(null, 0, 0);
		assertEquals(0, points().getCheckedItemPosition());
		View row = points().getAdapter().getView(0, null, points());
		assertEquals(activity.getColor(R.color.darkgreen), ((ColorDrawable) row.getBackground()).getColor());
		assertCrossHair(80, 49);
		assertTrue(activity.findViewById(R.id.btn_point_edit).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_point_delete).isEnabled());
	}

	/** J6: the delete button and long press → Delete ask first; Cancel keeps the point, OK removes it. */
	@Test
	public void deleteAsksThenRemovesThePoint() {
		click(R.id.btn_point_add);
		click(R.id.btn_left);
		click(R.id.btn_point_add);

		click(R.id.btn_point_delete);
		TestPictures.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2", text(R.id.tv_count));
		click(R.id.btn_point_delete);
		TestPictures.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", text(R.id.tv_count));
		assertRow(0, groupName(0), 80, 49);

		points().getOnItemLongClickListener().onItemLongClick(points(), null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestPictures.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(R.id.tv_count));
		assertEquals(0, points().getAdapter().getCount());
		assertEquals(Color.BLUE, PgCommon.PgInfo.bmp_Point.getPixel(90, 49));
	}

	/** J6: in group view a chosen row enables delete, and its group loses its points after the question; the others stay. */
	@Test
	public void groupViewDeletesAGroupsPoints() {
		click(R.id.btn_point_add);
		TestPictures.chooseGroup(activity, 2);
		click(R.id.btn_left);
		click(R.id.btn_point_add);
		click(R.id.btn_point_disp);
		// rows list only groups holding points: a point added here selects group 2's row, row 1
		click(R.id.btn_up);
		click(R.id.btn_point_add);
		assertEquals(2, points().getAdapter().getCount());
		assertEquals(1, points().getCheckedItemPosition());

		click(R.id.btn_point_delete);
		TestPictures.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("3", text(R.id.tv_count));
		points().performItemClick(null, 1, 1);
		click(R.id.btn_point_delete);
		assertGroupQuestion(2, 2);
		TestPictures.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", text(R.id.tv_count));
		assertEquals(1, points().getAdapter().getCount());
		click(R.id.btn_point_disp);
		assertRow(0, groupName(0), 80, 49);

		click(R.id.btn_point_disp);
		assertFalse(activity.findViewById(R.id.btn_point_delete).isEnabled());
		points().performItemClick(null, 0, 0);
		assertTrue(activity.findViewById(R.id.btn_point_delete).isEnabled());
		assertFalse(activity.findViewById(R.id.btn_point_edit).isEnabled());
		click(R.id.btn_point_delete);
		TestPictures.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(R.id.tv_count));
	}

	private void restart() {
		controller.pause().stop().destroy();
		controller = TestPictures.startMain();
		activity = controller.get();
	}

	/** The group delete question names the group and its count. */
	private void assertGroupQuestion(int group, int count) {
		String question = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		String expected = activity.getString(R.string.point_name) + groupName(group) + "\n" + activity.getString(R.string.point_delete_count) + count + "\n";
		assertTrue(question, question.startsWith(expected));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView points() {
		return activity.findViewById(R.id.lv_point);
	}

	private String groupName(int group) {
		return activity.getResources().getStringArray(R.array.pointStyleName)[group];
	}

	private void assertCrossHair(int x, int y) {
		assertEquals(String.valueOf(x), text(R.id.tv_x));
		assertEquals(String.valueOf(y), text(R.id.tv_y));
		nsdev_LargePicSV2 magnifier = (nsdev_LargePicSV2) ((LinearLayout) activity.findViewById(R.id.ll_ScalePic)).getChildAt(0);
		assertEquals(x, (int) magnifier.fSourcePic_X);
		assertEquals(y, (int) magnifier.fSourcePic_Y);
	}

	private void assertRow(int position, String name, int x, int y) {
		View row = points().getAdapter().getView(position, null, points());
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(String.valueOf(x), ((TextView) row.findViewById(R.id.tv_x)).getText().toString());
		assertEquals(String.valueOf(y), ((TextView) row.findViewById(R.id.tv_y)).getText().toString());
	}

	private void chooseDuplicateRule(int rule) {
		TestPictures.pickMenu(activity, R.id.menu_equal_point);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(rule);
		ShadowLooper.idleMainLooper();
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		View frame = activity.findViewById(R.id.fl_allPic);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	private void tap(float x, float y) {
		View frame = activity.findViewById(R.id.fl_allPic);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}
}
