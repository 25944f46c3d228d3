/*
 * Starts the main screen under Robolectric with native graphics and checks the widgets it shows
 * before any picture is loaded. It then draws the whole decor view into a bitmap and writes it as
 * a PNG under target.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** J1: the launcher screen comes up with its parts; the README's start command writes its screenshot. */
	@Test
	public void startShowsTheMainScreen() throws Exception {
		// setup() runs create, start and resume; the first window focus is then delivered by hand,
		// as TestPictures.startMain also does, before the view checks below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.onWindowFocusChanged(true);

		assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString());
		// The group label starts on the first entry of pointStyleName, and the count starts at
		// "0".
		assertEquals(activity.getResources().getStringArray(R.array.pointStyleName)[0], ((TextView) activity.findViewById(R.id.tv_group)).getText().toString());
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
		// fl_allPic holds two children, and TestPictures.overview reads child 0 as the
		// nsdev_ImageView; ll_ScalePic's only child is the magnifier read in PointJobsTest.
		assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.fl_allPic)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.ll_ScalePic)).getChildCount());
		assertEquals(1, ((ListView) activity.findViewById(R.id.lv_header)).getAdapter().getCount());
		assertNotNull(activity.findViewById(R.id.btn_point_add));

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target directory must
		// already exist or FileOutputStream throws.
		File file = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("Main screen: " + file.getAbsolutePath());
	}
}
