package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: start the main screen as the launcher does, and play the document picker. */
final class TestPictures {
	private TestPictures() {
	}

	/** Starts MainActivity as Android does in a new process (PgInfo is static), through its first window focus. */
	static ActivityController<MainActivity> startMain() {
		PgCommon.PgInfo = new PgCommon.PgInfoC();
		PgCommon.PgInfoC.uriBackgroundBackupPictureFile = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Picks a menu item as the user would. */
	static void pickMenu(Activity activity, int itemId) {
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
		ShadowLooper.idleMainLooper();
	}

	/** The overview picture view that MainActivity adds to fl_allPic. */
	static nsdev_ImageView overview(MainActivity activity) {
		return (nsdev_ImageView) ((ViewGroup) activity.findViewById(R.id.fl_allPic)).getChildAt(0);
	}

	/** Presses a button of the dialog on top. */
	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the group name and picks a group from its single-choice list. */
	static void chooseGroup(MainActivity activity, int group) {
		activity.findViewById(R.id.tv_group).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(group);
		ShadowLooper.idleMainLooper();
	}

	/** A picture of the given size put in the media store, as a document picker's URI. */
	static Uri pictureDocument(Activity activity, int width, int height) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.parse("content://com.android.providers.media.documents/document/image%3A" + uri.getLastPathSegment());
	}

	/** Menu "select picture", then the picker's answer with a picture of the given size. */
	static void loadPicture(MainActivity activity, int width, int height) throws Exception {
		pickMenu(activity, R.id.menu_select_pic_picfile);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(pictureDocument(activity, width, height)));
		ShadowLooper.idleMainLooper();
	}
}
