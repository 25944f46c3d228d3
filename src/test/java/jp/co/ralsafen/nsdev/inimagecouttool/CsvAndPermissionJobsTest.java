/*
 * Robolectric tests for reading points from CSV documents and mailing them out, for the charset
 * choice that both jobs use, for the storage permission check on SDK 35, and for RestartActivity.
 * CSV files are real rows inserted into the media store's Downloads collection, and their URIs are
 * handed to MainActivity as a picker's answer. Points are read back from PgCommon.PgInfo. Some
 * points are added straight into its list, so the tests do not depend on the image screen. Group
 * numbers in a file run from 1, while stored group indices run from 0, as the expected values
 * show.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CsvAndPermissionJobsTest {

	/** J18: read CSV asks for a text document; its rows, in the chosen charset, become the listed points. */
	@Test
	public void readCsvMakesPointsInTheChosenCharset() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// UTF-16 bytes only decode to the right rows if the reader uses the chosen charset.
		chooseCharset(activity, "UTF-16");
		// The header row is ignored, and each data row's GroupNo 2 and 1 becomes group index 1 and
		// 0.
		IntentForResult request = pickCsv(activity, "No,GroupNo,GroupName,X,Y\n1,2,Group 2,10,20\n2,1,Group 1,30,40\n", "UTF-16");
		// The picker is asked to open a document of any text type.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
		assertEquals("text/*", request.intent.getType());

		assertEquals(2, PgCommon.PgInfo.pointArrayList.size());
		assertPoint(0, 1, 10, 20);
		assertPoint(1, 0, 30, 40);
		ListView list = activity.findViewById(R.id.lv_point);
		assertEquals(2, list.getAdapter().getCount());
		// Each list row shows the group's name with its x and y, so row 0 reads "Group 2 10 20".
		InflaterData row = (InflaterData) list.getAdapter().getItem(0);
		assertEquals("Group 2 10 20", row.getName() + " " + row.getX() + " " + row.getY());
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
	}

	/** J18: rows with fewer than five columns or a non-number are skipped; a group out of range becomes group 1. */
	@Test
	public void readCsvSkipsBadRowsAndBoundsTheGroup() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// Row 1 has only four columns and row 2 has the group "x", so both are skipped, and row 3
		// goes because 1.5 is not an integer. Groups 0 and 21 fall outside 1 to 20 and become
		// group 1 (index 0), while group 20 is kept as index 19.
		pickCsv(activity, "1,2,a,10\n2,x,a,1,1\n3,2,a,1.5,1\n4,0,a,5,6\n5,21,a,7,8\n6,20,a,9,10\n", "UTF-8");

		assertEquals(3, PgCommon.PgInfo.pointArrayList.size());
		assertPoint(0, 0, 5, 6);
		assertPoint(1, 0, 7, 8);
		assertPoint(2, 19, 9, 10);
		// The per-group count for index 0 is 2, from the two out-of-range rows.
		assertEquals(2, PgCommon.PgInfo.pointGroupCount[0]);
	}

	/** J18: a file without a good row leaves the points as they were; a good row replaces them all. */
	@Test
	public void readCsvReplacesPointsOnlyWithAGoodRow() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// The first file gives two good points; the second has only a header and a row with
		// letters for X and Y.
		pickCsv(activity, "1,1,a,1,2\n2,3,c,3,4\n", "UTF-8");
		pickCsv(activity, "No,GroupNo,GroupName,X,Y\n1,1,a,b,c\n", "UTF-8");
		// With no good row in the second file, the earlier two points must survive.
		assertEquals(2, PgCommon.PgInfo.pointArrayList.size());

		// One good row replaces all points, and the group counts are rebuilt, so index 0 falls
		// back to 0.
		pickCsv(activity, "1,2,b,7,8\n", "UTF-8");
		assertEquals(1, PgCommon.PgInfo.pointArrayList.size());
		assertPoint(0, 1, 7, 8);
		assertEquals(0, PgCommon.PgInfo.pointGroupCount[0]);
	}

	/** J19: CSV mail creates data001.csv, writes the header and a row a point in the chosen charset, and offers it to send; J18 reads it back. */
	@Test
	public void csvMailWritesTheDocumentAndOffersIt() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// UTF-16LE and the non-ASCII group name below make the written bytes depend on the chosen
		// charset.
		chooseCharset(activity, "UTF-16LE");
		PgCommon.PgInfo.pointStyleInfoArrayList.get(2).sName = "粒";
		// The list is cleared and filled directly with group indices 0 and 2, which the file must
		// write as 1 and 3.
		PgCommon.pointArrayListClear();
		addPoint(0, 10, 20);
		addPoint(2, 30, 40);

		TestPictures.pickMenu(activity, R.id.menu_csv_email);
		IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
		assertEquals("text/csv", create.intent.getType());
		// The suggested title for the new document is data001.csv.
		assertEquals("data001.csv", create.intent.getStringExtra(Intent.EXTRA_TITLE));
		// An empty document is inserted to stand as the created file the user chose.
		Uri document = document(activity, "data001.csv", null);
		shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(document));

		// The started activity is a chooser, and the ACTION_SEND intent sits inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/csv", send.getType());
		assertEquals(document, send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Rows are joined with the platform line separator, with none after the last row.
		String separator = System.getProperty("line.separator");
		assertEquals("No,GroupNo,GroupName,X,Y" + separator + "1,1,Group 1,10,20" + separator + "2,3,粒,30,40",
				new String(read(activity, document), "UTF-16LE"));
		// Reading the mailed file back restores both points, with group 3 back at index 2.
		PgCommon.pointArrayListClear();
		TestPictures.pickMenu(activity, R.id.menu_csv_read);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(2, PgCommon.PgInfo.pointArrayList.size());
		assertPoint(1, 2, 30, 40);
	}

	/** J19: a created document that can't be opened gives the error toast and no chooser. */
	@Test
	public void csvMailToAMissingDocumentSaysSo() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		addPoint(0, 1, 1);
		TestPictures.pickMenu(activity, R.id.menu_csv_email);
		IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
		// This media URI has no inserted row, so opening it for writing fails.
		shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/downloads/999")));

		assertEquals(activity.getString(R.string.csv_file_notfound), ShadowToast.getTextOfLatestToast());
		// No chooser may be started after the failure.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/** J25: on SDK 35 the storage check passes without the permission: read CSV goes straight to the picker. */
	@Test
	public void storageCheckPassesOnSdk35WithoutAsking() throws Exception {
		MainActivity activity = TestPictures.startMain().get();
		// The permission is confirmed denied first, so the pass that follows cannot come from a
		// grant.
		assertEquals(PackageManager.PERMISSION_DENIED, activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
		TestPictures.pickMenu(activity, R.id.menu_csv_read);

		// No permission request is made, and the next start is the read picker with request code
		// 18.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(18, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	/** J26: the restart screen ends the caller's process, starts the launcher screen in a new task and closes. */
	@Test
	public void restartStartsTheLauncherAgain() {
		// The pid is 4321 while the intent is built and 1234 when the screen runs, so the pid the
		// intent recorded is the one that must be killed.
		ShadowProcess.setPid(4321);
		Intent intent = RestartActivity.createIntent(RuntimeEnvironment.getApplication());
		ShadowProcess.setPid(1234);
		RestartActivity restart = Robolectric.buildActivity(RestartActivity.class, intent).create().get();

		assertTrue(ShadowProcess.wasKilled(4321));
		// The launcher screen is started through the application.
		Intent started = shadowOf(restart.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		// Only the NEW_TASK bit is checked, so other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(restart.isFinishing());
	}

	/** Menu "charset", then the named charset from its list. */
	private static void chooseCharset(MainActivity activity, String name) {
		// Each charset item whose text matches the name is clicked; when none matches, the final
		// assertion fails.
		TestPictures.pickMenu(activity, R.id.menu_csv_charset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (name.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		ShadowLooper.idleMainLooper();
		assertEquals(name, PgCommon.PgInfo.sCharsetName);
	}

	/** Menu "read CSV", then the picker's answer: a document holding the text in the charset. */
	private static IntentForResult pickCsv(MainActivity activity, String text, String charset) throws Exception {
		// Every call answers the next read request with a fresh document named points.csv.
		TestPictures.pickMenu(activity, R.id.menu_csv_read);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document(activity, "points.csv", text.getBytes(charset))));
		// The idle lets the read finish before the caller looks at the points.
		ShadowLooper.idleMainLooper();
		return request;
	}

	/** A text document in the media store's Downloads, as a picker hands it over. */
	private static Uri document(Activity activity, String name, byte[] bytes) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
		// The insert returns a content URI that the resolver can open for both writing and
		// reading.
		Uri uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
			// When bytes are null, the stream is opened and closed without writing, leaving an
			// empty document.
			if (bytes != null) out.write(bytes);
		}
		return uri;
	}

	private static byte[] read(Activity activity, Uri uri) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// transferTo copies the whole stream until it ends.
			in.transferTo(bytes);
		}
		return bytes.toByteArray();
	}

	private static void addPoint(int group, int x, int y) {
		// Points are appended to the list directly, and the group counts are not updated here.
		PgCommon.NSDPointInfo point = new PgCommon.NSDPointInfo();
		point.iPointStyleNo = group;
		point.point.x = x;
		point.point.y = y;
		PgCommon.PgInfo.pointArrayList.add(point);
	}

	private static void assertPoint(int index, int group, int x, int y) {
		PgCommon.NSDPointInfo point = PgCommon.PgInfo.pointArrayList.get(index);
		// Group, x and y are compared as one string, so a failure shows all three at once.
		assertEquals(group + ":" + x + "," + y, point.iPointStyleNo + ":" + point.point.x + "," + point.point.y);
	}
}
