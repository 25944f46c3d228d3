/*
 * Drives picture loading, saving and sharing through MainActivity's menu and Robolectric's
 * activity-result shadow. It checks the static PgCommon.PgInfo state (source and point bitmaps,
 * backup path, point list) and the overview's matrix. Each test starts a fresh screen with
 * TestPictures.startMain, which replaces PgInfo. Every picked picture is a solid blue PNG from
 * TestPictures.pictureDocument, so any pixel that is not blue shows a drawn point mark. The
 * private helpers read back what was shown or saved.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest {

	/** J2: "select picture" asks the picker for jpeg/png; the picture is backed up, shown fitted; a second one replaces it. */
	@Test
	public void selectPictureBacksItUpAndShowsItFitted() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		TestPictures.pickMenu(activity, R.id.menu_select_pic_picfile);
		// receiveResult has to be given this same recorded request so the answer reaches the
		// activity under the request code it used.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
		assertArrayEquals(new String[]{"image/jpeg", "image/png"}, request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(TestPictures.pictureDocument(activity, 400, 300)));
		// Idling the main looper lets work the activity posted while handling the answer finish
		// before the asserts.
		ShadowLooper.idleMainLooper();

		Bitmap backup = BitmapFactory.decodeFile(PgCommon.PgInfo.sBackgroundBackupPictureFilePath);
		assertEquals(400, backup.getWidth());
		assertEquals(Color.BLUE, backup.getPixel(10, 10));
		nsdev_ImageView view = TestPictures.overview(activity);
		// The view shows the bmp_Point object itself, not a copy of it.
		assertSame(PgCommon.PgInfo.bmp_Point, shown(activity));
		// The fit scale is the smaller of the two ratios and the picture is centred. Example: in a
		// 160 x 143 overview, min(0.4, 0.477) = 0.4 gives 160 x 120, so translate x is 0 and y is
		// (143 - 120) / 2 = 11.5.
		float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
		float[] matrix = view.getMatrixValues();
		assertEquals(scale, matrix[Matrix.MSCALE_X], 0.0001f);
		assertEquals((view.getWidth() - 400 * scale) / 2, matrix[Matrix.MTRANS_X], 0.01f);
		assertEquals((view.getHeight() - 300 * scale) / 2, matrix[Matrix.MTRANS_Y], 0.01f);

		// The first source is kept so the test can check it is recycled once the second picture
		// replaces it.
		Bitmap first = PgCommon.PgInfo.bmp_Source;
		TestPictures.loadPicture(activity, 200, 100);
		assertTrue(first.isRecycled());
		assertEquals(200, BitmapFactory.decodeFile(PgCommon.PgInfo.sBackgroundBackupPictureFilePath).getWidth());
		assertEquals(100, PgCommon.PgInfo.bmp_Source.getHeight());
		assertSame(PgCommon.PgInfo.bmp_Point, shown(activity));
		// For 200 x 100 in a 160 x 143 overview, min(0.8, 1.43) = 0.8.
		assertEquals(Math.min(view.getWidth() / 200f, view.getHeight() / 100f), view.getMatrixValue(Matrix.MSCALE_X), 0.0001f);

		// several pictures picked: the answer holds them in ClipData only, and the first is loaded
		Intent several = new Intent();
		for (int width : new int[] { 120, 60 }) {
			// The document id reads "image:<id>"; the part after ':' is rebuilt into a media-store
			// URI, because a multi-pick answer carries only ClipData items and no data URI.
			String id = DocumentsContract.getDocumentId(TestPictures.pictureDocument(activity, width, 50)).split(":")[1];
			ClipData.Item item = new ClipData.Item(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
			// The first item creates the ClipData and later items are appended, so the order is
			// 120 wide, then 60.
			if (several.getClipData() == null) several.setClipData(new ClipData("", new String[] { "image/png" }, item));
			else several.getClipData().addItem(item);
		}
		// The earlier request intent is reused so the result is routed as an answer to the picture
		// picker.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, several);
		ShadowLooper.idleMainLooper();
		// Only the first item (120 wide) becomes the backup and the source; the 60-wide one is not
		// loaded.
		assertEquals(120, BitmapFactory.decodeFile(PgCommon.PgInfo.sBackgroundBackupPictureFilePath).getWidth());
		assertEquals(120, PgCommon.PgInfo.bmp_Source.getWidth());
	}

	/** J16: "save picture" puts the picture with its points in the gallery; the toast names the file. */
	@Test
	public void savePictureWritesTheMarkedPictureToTheGallery() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		Point point = markedPicture(activity);
		TestPictures.pickMenu(activity, R.id.menu_point_picture_save);

		String toast = ShadowToast.getTextOfLatestToast();
		String before = activity.getString(R.string.ToastMessage_gallery_write_ok_before);
		String after = activity.getString(R.string.ToastMessage_gallery_write_ok_after);
		assertTrue(toast, toast.startsWith(before) && toast.endsWith(after));
		// Stripping the fixed before and after texts leaves the file path that the toast names.
		String path = toast.substring(before.length(), toast.length() - after.length());
		Uri saved = null;
		// Every media-store image is scanned; a row matches when the toast path ends with its
		// display name, and the last match wins.
		try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
			while (cursor.moveToNext()) {
				if (path.endsWith(cursor.getString(1))) saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
			}
		}
		assertNotNull(path, saved);
		assertMarkedCopy(decode(activity, saved), point);
	}

	/** J17: "share picture" saves the marked picture and offers it in a send chooser. */
	@Test
	public void sharePictureOffersTheMarkedPictureToSend() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		Point point = markedPicture(activity);
		TestPictures.pickMenu(activity, R.id.menu_point_picture_share);

		// The chooser is recorded through startActivityForResult, so it is read from the
		// for-result queue.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(activity.getString(R.string.email_body_picture), send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream URI is read back through the content resolver and must decode to the whole
		// marked picture.
		assertMarkedCopy(decode(activity, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)), point);
	}

	/** J2: past the threshold set in the menu the picture asks first; Yes loads it, No clears picture and points. */
	@Test
	public void sizeQuestionYesLoadsNoClears() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// The threshold is set in this menu's dialog. A 400 x 300 picture has 120000 pixels, which
		// is above 100000, so the next load asks first.
		TestPictures.pickMenu(activity, R.id.menu_readimage_checksize);
		AlertDialog threshold = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(threshold).getView()).setText("100000");
		answer(threshold, DialogInterface.BUTTON_POSITIVE);

		TestPictures.loadPicture(activity, 400, 300);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The message template has xxx and yyy replaced by the width and height.
		assertEquals(activity.getString(R.string.msg_read_image).replace("xxx", "400").replace("yyy", "300"), shadowOf(question).getMessage().toString());
		answer(question, DialogInterface.BUTTON_POSITIVE);
		assertEquals(400, PgCommon.PgInfo.bmp_Source.getWidth());
		assertSame(PgCommon.PgInfo.bmp_Point, shown(activity));

		// The point added here makes the next load raise the point-delete question as well as the
		// size question.
		activity.pointOnClick(activity.findViewById(R.id.btn_point_add));
		TestPictures.loadPicture(activity, 400, 300);
		// Two dialogs are open: the newest is the point-delete question, and the one before it is
		// the size question, which is the one answered No.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertEquals(activity.getString(R.string.point_delete_readfile), shadowOf((AlertDialog) dialogs.get(dialogs.size() - 1)).getMessage().toString());
		answer((AlertDialog) dialogs.get(dialogs.size() - 2), DialogInterface.BUTTON_NEGATIVE);
		// No clears the points and the backup path, and the shown picture is no longer blue.
		assertEquals(0, PgCommon.PgInfo.pointArrayList.size());
		assertEquals("", PgCommon.PgInfo.sBackgroundBackupPictureFilePath);
		assertNotEquals(Color.BLUE, shown(activity).getPixel(5, 5));
	}

	/** J2: a new picture over points asks to delete them; OK deletes, Cancel keeps them on the new picture. */
	@Test
	public void deletePointsQuestionFollowsANewPicture() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		Point point = markedPicture(activity);
		TestPictures.loadPicture(activity, 400, 300);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.point_delete_readfile), shadowOf(question).getMessage().toString());
		// Cancel keeps the one point, and its mark is drawn again on the new picture.
		answer(question, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, PgCommon.PgInfo.pointArrayList.size());
		assertTrue(marked(PgCommon.PgInfo.bmp_Point, point));

		TestPictures.loadPicture(activity, 400, 300);
		// OK this time removes the point and its mark.
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, PgCommon.PgInfo.pointArrayList.size());
		assertFalse(marked(PgCommon.PgInfo.bmp_Point, point));
	}

	private static Bitmap shown(MainActivity activity) {
		// The cast assumes the overview's drawable is a BitmapDrawable.
		return ((BitmapDrawable) TestPictures.overview(activity).getDrawable()).getBitmap();
	}

	/** A 400 x 300 blue picture with one point added at the cross-hair. */
	private static Point markedPicture(MainActivity activity) throws Exception {
		TestPictures.loadPicture(activity, 400, 300);
		activity.pointOnClick(activity.findViewById(R.id.btn_point_add));
		// The point is stored in picture coordinates at the cross-hair.
		return PgCommon.PgInfo.pointArrayList.get(0).point;
	}

	/**
	 * Unlike TestPictures.answer, the dialog is passed in, so a dialog below the newest one can be
	 * answered. The looper is idled so the click's follow-up work runs.
	 */
	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Bitmap decode(Activity activity, Uri uri) throws Exception {
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// decodeStream returns null for data it cannot decode, which would make the later
			// asserts throw.
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The whole blue picture, with the point's mark drawn at it. */
	private static void assertMarkedCopy(Bitmap bitmap, Point point) {
		// A width of 400 shows the saved copy is the whole picture rather than a crop, and its
		// corner stays blue.
		assertEquals(400, bitmap.getWidth());
		assertEquals(Color.BLUE, bitmap.getPixel(0, 0));
		assertTrue(marked(bitmap, point));
	}

	/** True when a pixel on the row through the point, within the mark's size, is not the picture's blue. */
	private static boolean marked(Bitmap bitmap, Point point) {
		boolean marked = false;
		// Scans the 41 pixels from x - 20 to x + 20 on the point's row. getPixel throws outside
		// the bitmap, so the point must lie at least 20 px inside both side edges.
		for (int x = point.x - 20; x <= point.x + 20; x++) marked |= bitmap.getPixel(x, point.y) != Color.BLUE;
		return marked;
	}
}
