/*
 * Holds the app's shared static state and helpers: the PgInfo settings and point data, preference
 * persistence, point drawing, bitmap and file-name utilities, menu and startup-message setup,
 * logging, and a repeat-on-long-press adapter. setPrefShared must run first, because the load and
 * save methods read and write the three static SharedPreferences fields it fills. load_preferences
 * and save_preferences take a bit mask, and each set bit selects one section of PgInfo to read or
 * write. Point style entries come from a resource array of names, with defaults from
 * getInitPointStyle and stored overrides on top. Point entries are stored one key per index, along
 * with a count that bounds the next load.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDNumeric;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDResource;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDStr;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_GOOGLE_SITE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

public class PgCommon
{
	/**
	 * Null until setPrefShared assigns them. prefShared holds general settings and matrix values,
	 * prefShared_pStyle holds per-style keys, and prefShared_pList holds per-point keys and the
	 * point count.
	 */
	static public SharedPreferences prefShared = null;
	static public SharedPreferences prefShared_pStyle = null;
	static public SharedPreferences prefShared_pList = null;

	/**
	 * One process-wide instance that every method here reads and mutates, so loaded settings, the
	 * point list and the selection are shared by all callers.
	 */
	static public PgInfoC PgInfo = new PgInfoC();			// PgInfo


	/**
	 * Turns the source size in options.outWidth/outHeight into one integer divisor, taking the
	 * larger of the two axis ratios so the scaled image fits both requested bounds.
	 */
	static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		// 縦横の縮小率
		float h_scale = 0;
		float w_scale = 0;
		try {
			if (reqWidth != 0) {
				// The ratio is taken in float, so Math.ceil rounds it up: 4500/1000 gives 5. A
				// 4000x3000 image with a 1000x1000 request gives max(4, 3) = 4. A zero request
				// leaves that axis at 0, and two zero requests give 0.
				w_scale = ((float) options.outWidth / reqWidth);
			}
			if (reqHeight != 0) {
				h_scale = ((float) options.outHeight / reqHeight);
			}
		}
		catch (Exception e) {
		}

		// Math.max picks the axis that needs the most shrinking. A 2000x500 image with a 1000x1000
		// request gives max(2.0, 0.5) = 2.
		int inSampleSize = (int)Math.ceil(Math.max(w_scale, h_scale));
		return inSampleSize;
	}
	// dip -> ピクセル
	static public int convertDpToPx(Context context, int dp)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Adding 0.5 before the int cast rounds a positive result to the nearest pixel instead of
		// truncating. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int)(dp * metrics.density + 0.5);
	}
	// 文字列をcount回繰り返す
	static public String getRepeatString(String s, int count)
	{
		// Formats 0 padded to count digits, giving a string of count zeros, then swaps each zero
		// for s. With count 3 and s "ab", this builds "000" and returns "ababab".
		String str = String.format("%0" + String.valueOf(count) + "d", 0);
		str = str.replace("0", s);
		return str;
	}
	// PointArrayList 初期化
	static public void pointArrayListClear()
	{
		// Empties the point list and zeroes each per-style counter, keeping the counter array at
		// its current length. pointGroupCount must already be allocated, which the point-style
		// section of load_preferences does.
		PgInfo.pointArrayList.clear();
		for (int i = 0; i < PgInfo.pointGroupCount.length; i++)
		{
			PgInfo.pointGroupCount[i] = 0;
		}
	}
	// 一つの点描画
	static public void drawOnePoint(Bitmap bitmap, PgCommon.NSDPointStyleInfo psi, int x, int y)
	{
		// Draws with no background fill, so earlier bitmap contents stay under the new point.
		drawOnePoint(bitmap, psi, x, y, false, 0x00000000);
	}
	/**
	 * Draws one point marker centred at (x, y) on the bitmap, using the colour, line width, shape
	 * and size from psi. When bBackFill is set, it first paints the whole bitmap with iBackColor.
	 */
	static public void drawOnePoint(Bitmap bitmap, PgCommon.NSDPointStyleInfo psi, int x, int y, boolean bBackFill, int iBackColor)
	{
		if (bitmap == null)
		{
			return;
		}

		Paint paint = new Paint();
		paint.setColor(psi.iPointColor);
		paint.setStrokeWidth(psi.iPointLineWidth);
		// Only the two filled ("Paint") styles fill the shape. Every other style, unknown values
		// included, is drawn as an outline.
		switch (psi.iPointStyle)
		{
		case PgCommonConstants.PointStyle.Style_PaintCircle:
		case PgCommonConstants.PointStyle.Style_PaintSquar:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			break;

		case PgCommonConstants.PointStyle.Style_Circle:
		case PgCommonConstants.PointStyle.Style_Squar:
		case PgCommonConstants.PointStyle.Style_Cross:
		case PgCommonConstants.PointStyle.Style_Plus:
			paint.setStyle(Paint.Style.STROKE);
			break;

		default:
			paint.setStyle(Paint.Style.STROKE);
			break;
		}

		// The canvas draws straight into the given bitmap, so the caller's bitmap is changed in
		// place and must be mutable.
		Canvas canvas = new Canvas(bitmap);
		if (bBackFill)
		{
			Paint pBack = new Paint();
			pBack.setColor(iBackColor);
			pBack.setStyle(Paint.Style.FILL_AND_STROKE);
			Rect rectB = new Rect();
			rectB.left = 0;
			rectB.top = 0;
			rectB.right = canvas.getWidth();
			rectB.bottom = canvas.getHeight();
			// The fill rectangle spans the whole canvas, so it erases everything already on the
			// bitmap before the marker is drawn.
			canvas.drawRect(rectB, pBack);
		}

		// 点を描画する
		switch (psi.iPointStyle)
		{
		case PgCommonConstants.PointStyle.Style_Circle:
		case PgCommonConstants.PointStyle.Style_PaintCircle:
			// The radius uses integer division: size 20 gives radius 10, and size 21 also gives
			// 10.
			canvas.drawCircle(x, y, psi.iPointSize / 2, paint);
			break;

		case PgCommonConstants.PointStyle.Style_Squar:
		case PgCommonConstants.PointStyle.Style_PaintSquar:
		case PgCommonConstants.PointStyle.Style_Cross:
		case PgCommonConstants.PointStyle.Style_Plus:
		{
			Rect rect = new Rect();
			// Builds a size-by-size box with its top-left at half the size before the centre. Size
			// 20 at (50, 50) gives left 40, top 40, right 60, bottom 60. An odd size such as 21
			// gives 40 to 61, one pixel longer on the right and bottom.
			rect.left = x - psi.iPointSize / 2;
			rect.top = y - psi.iPointSize / 2;
			rect.right = rect.left + psi.iPointSize;
			rect.bottom = rect.top + psi.iPointSize;
			switch (psi.iPointStyle)
			{
			case PgCommonConstants.PointStyle.Style_Squar:
			case PgCommonConstants.PointStyle.Style_PaintSquar:
				canvas.drawRect(rect, paint);
				break;

			case PgCommonConstants.PointStyle.Style_Cross:
				// Cross draws the two diagonals of the box, and Plus draws a vertical and a
				// horizontal line through the centre.
				canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
				break;

			case PgCommonConstants.PointStyle.Style_Plus:
				canvas.drawLine(x, rect.top, x, rect.bottom, paint);
				canvas.drawLine(rect.left, y, rect.right, y, paint);
				break;
			}
		}
			break;
		}
	}

	// 数字かどうかを判断する
	static public boolean isInt(String sData)
	{
		// Returns true only when Integer.parseInt accepts the whole string. Null, blank, decimal
		// or out-of-range text all give false through the caught exception.
		boolean bRet = false;
		try
		{
			Integer.parseInt(sData);
			bRet = true;
		}
		catch (Exception e)
		{

		}
		return bRet;
	}
	// 取得ファイル名の取得
	static public String getFileName(nsdev_gallery.NSD_ImageInfo fi, boolean bExtension)
	{
		// Prefers the file path's last segment. Otherwise it falls back to the path of the first
		// entry in the uri array. With neither, the result stays "".
		String sRet = "";

		if (!NSDStr.isNull(fi.sFilePath))
		{
			sRet = new File(fi.sFilePath).getName();
		}
		else
		{
			if (fi.uri != null)
			{
				sRet = fi.uri[0].getPath();
			}
		}

		// Drops everything up to the last slash, for the path taken from the uri.
		int ipos = sRet.lastIndexOf("/");
		if (ipos != -1)
		{
			sRet = sRet.substring(ipos + 1);
		}

		// Cuts off a query part, so "img.png?x=1" becomes "img.png".
		ipos = sRet.indexOf("?");
		if (ipos != -1)
		{
			sRet = sRet.substring(0, ipos);
		}

		if (!bExtension)
		{
			// Cuts at the first dot, not the last, so "photo.tar.gz" becomes "photo".
			ipos = sRet.indexOf(".");
			if (ipos != -1)
			{
				sRet = sRet.substring(0, ipos);
			}
		}

		return sRet;
	}
	// Bitmap.Config.ARGB_4444の場合
	static Bitmap createBitmap_ARGB_4444(int iWidth, int iHeight)
	{
		Bitmap bmp = null;
		// From Android 10 (Q) on, the bitmap is actually ARGB_8888 despite the method's name. Only
		// older versions get ARGB_4444, so pixel memory differs by platform.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
		{
			bmp = createBitmap_API29(iWidth, iHeight);
		}
		else
		{
			bmp = createBitmap_BeforeAPI29(iWidth, iHeight);
		}
		return bmp;
	}
	static private Bitmap createBitmap_API29(int iWidth, int iHeight)
	{
		return Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
	}
	static private Bitmap createBitmap_BeforeAPI29(int iWidth, int iHeight)
	{
		return Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_4444);
	}
	// Bitmapクラスの破棄
	static public void setNull_Bimap(Bitmap bitmap)
	{
		try
		{
			// A null bitmap is ignored. Any exception from recycle is swallowed, so the call never
			// throws.
			if (bitmap != null)
			{
				bitmap.recycle();
			}
		}
		catch (Exception e)
		{
		}
	}


	// SharedPreferencesの設定
	static public void setPrefShared(Context context)
	{
		PgCommon.prefShared = null;
		// All three files share the name from the Preferences string resource. The style and point
		// files add the suffixes "_PStyle" and "_PList", and each is opened private to the app.
		PgCommon.prefShared = context.getSharedPreferences(context.getString(R.string.Preferences), Context.MODE_PRIVATE);

		PgCommon.prefShared_pStyle = null;
		PgCommon.prefShared_pStyle = context.getSharedPreferences(context.getString(R.string.Preferences) + "_PStyle", Context.MODE_PRIVATE);

		PgCommon.prefShared_pList = null;
		PgCommon.prefShared_pList = context.getSharedPreferences(context.getString(R.string.Preferences) + "_PList", Context.MODE_PRIVATE);

	}
	// オプション
	//    0x00000001	PgCommon.PgInfo全般
	//    0x00000002	PgCommon.PgInfo.pointStyleInfoArrayList
	//    0x00000004	PgCommon.PgInfo.pointArrayList
	//    0x00000008	PgCommon.PgInfo.fMatrixValues
	static public void load_preferences(Context context, int iOption)
	{
		// Each stored value falls back to the current PgInfo value, so missing keys keep their
		// defaults.
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_StdInfo) != 0)
		{
			PgInfo.iLineColor_all                 = prefShared.getInt("iLineColor_all", PgInfo.iLineColor_all);
			PgInfo.iLineWidth_all                 = prefShared.getInt("iLineWidth_all", PgInfo.iLineWidth_all);
			PgInfo.iLargePictureScale             = prefShared.getInt("iLargePictureScale", PgInfo.iLargePictureScale);
			// A stored scale above style_max resets to style_min. Values below the range are not
			// clamped here.
			if (PgInfo.iLargePictureScale > PgCommonConstants.LargePictureScaleStyle.style_max)
			{
				PgInfo.iLargePictureScale = PgCommonConstants.LargePictureScaleStyle.style_min;
			}

			PgInfo.iMainLayoutStyle               = prefShared.getInt("iMainLayoutStyle", PgInfo.iMainLayoutStyle);
			PgInfo.sCharsetName                   = prefShared.getString("sCharsetName", PgInfo.sCharsetName);
			PgInfo.iEqualPointStyle               = prefShared.getInt("iEqualPointStyle", PgInfo.iEqualPointStyle);
			PgInfo.iPictureFileFormat             = prefShared.getInt("iPictureFileFormat", PgInfo.iPictureFileFormat);
			PgInfo.BackupPictureFilePathID        = prefShared.getString("BackupPictureFilePathID", PgInfo.BackupPictureFilePathID);
			PgInfo.BackupPictureFilePath          = prefShared.getString("BackupPictureFilePath", PgInfo.BackupPictureFilePath);
			PgInfo.ReadWriteCsvFileID             = prefShared.getString("ReadWriteCsvFileID", PgInfo.ReadWriteCsvFileID);
			PgInfo.sBackgroundBackupPictureFilePath = prefShared.getString("sBackgroundBackupPictureFilePath", PgInfo.sBackgroundBackupPictureFilePath);
			PgInfo.iGroupEditZoomStyle            = prefShared.getInt("iGroupEditZoomStyle", PgInfo.iGroupEditZoomStyle);
			PgInfo.lImageLoadConfirmSize          = prefShared.getLong("lImageLoadConfirmSize", PgInfo.lImageLoadConfirmSize);
		}
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo) != 0)
		{
			PgInfo.iPointDispStyle                = prefShared.getInt("iPointDispStyle", PgInfo.iPointDispStyle);
			PgInfo.iSelectPointStyleNo            = prefShared.getInt("iSelectPointStyleNo", PgInfo.iSelectPointStyleNo);

			// Rebuilds the style list with one entry per name in the resource array. Each entry
			// starts from the defaults for its index, takes the resource name, and then stored
			// keys for that index override it, including the name.
			String[] sarray = context.getResources().getStringArray(R.array.pointStyleName);
			PgInfo.pointStyleInfoArrayList.clear();
			for (int i = 0; i < sarray.length; i++)
			{
				PgCommon.NSDPointStyleInfo psi = getInitPointStyle(i);
				psi.sName = sarray[i];

				load_preferences_pointStyle(i, psi);
				PgInfo.pointStyleInfoArrayList.add(psi);
			}
			// The counter array is sized only once, from the first style load. Later loads keep
			// its length even if the name array changes.
			if (PgInfo.pointGroupCount == null)
			{
				PgInfo.pointGroupCount = new int[PgInfo.pointStyleInfoArrayList.size()];
			}
		}

		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_PointListInfo) != 0)
		{
			PgInfo.iSelectPointNo         = prefShared.getInt("iSelectPointNo", PgInfo.iSelectPointNo);

			// This needs pointGroupCount from the point-style section, in this call or an earlier
			// one. Each loaded point's style number must also be a valid index into that array.
			pointArrayListClear();
			// The stored count decides how many PLI_data keys are read. Keys with higher indices
			// from an earlier, longer list are ignored.
			PgInfo.iPointListLoadCount    = prefShared_pList.getInt("iPointListLoadCount", PgInfo.iPointListLoadCount);
			if (PgInfo.iPointListLoadCount > 0)
			{
				for (int iCnt = 0; iCnt < PgInfo.iPointListLoadCount; iCnt++)
				{
					PgCommon.NSDPointInfo pi = new PgCommon.NSDPointInfo();
					load_preferences_pointList(iCnt, pi);
					PgInfo.pointArrayList.add(pi);
					PgInfo.pointGroupCount[pi.iPointStyleNo]++;
				}

				// A stored selection that no longer points into the loaded list, or any selection
				// when nothing is loaded, becomes -1, meaning no point is selected.
				if (PgInfo.iSelectPointNo >= PgInfo.pointArrayList.size())
				{
					PgInfo.iSelectPointNo = -1;
				}
			}
			else
			{
				PgInfo.iSelectPointNo = -1;
			}
		}
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_MatrixInfo) != 0)
		{
			PgInfo.bSetMatrixInfo = prefShared.getBoolean("bSetMatrixInfo", PgInfo.bSetMatrixInfo);
			// Matrix values are read only if a matrix was saved. Otherwise fMatrixValues and
			// fScaleMin keep their current values.
			if (PgInfo.bSetMatrixInfo)
			{
				// A new 9-element array is created on each load, so readers holding the old array
				// do not see the new values.
				PgInfo.fMatrixValues = new float[9];
				for (int i = 0; i < PgInfo.fMatrixValues.length; i++)
				{
					String sPrefName = "fMatrixValues_" + String.valueOf(i);
					PgInfo.fMatrixValues[i] = prefShared.getFloat(sPrefName, 0);
				}
				PgInfo.fScaleMin = prefShared.getFloat("fScaleMin", PgInfo.fScaleMin);
			}
		}
	}
	static public void load_preferences_pointStyle(int iCnt, PgCommon.NSDPointStyleInfo psi)
	{
		// Keys are suffixed with the style index, for example "PSI_iPointColor_3" for index 3.
		// Each field falls back to the value already in psi.
		String sKey = "_" + String.valueOf(iCnt);
		psi.sName = prefShared_pStyle.getString("PSI_sName" + sKey, psi.sName);
		psi.iPointColor = prefShared_pStyle.getInt("PSI_iPointColor" + sKey, psi.iPointColor);
		psi.iPointCheckBackColor = prefShared_pStyle.getInt("PSI_iPointCheckBackColor" + sKey, psi.iPointCheckBackColor);
		psi.iPointStyle = prefShared_pStyle.getInt("PSI_iPointStyle" + sKey, psi.iPointStyle);
		psi.iPointSize = prefShared_pStyle.getInt("PSI_iPointSize" + sKey, psi.iPointSize);
		psi.iPointLineWidth = prefShared_pStyle.getInt("PSI_iPointLineWidth" + sKey, psi.iPointLineWidth);
	}
	static public NSDPointStyleInfo getInitPointStyle(int iCnt)
	{
		PgCommon.NSDPointStyleInfo psi = new PgCommon.NSDPointStyleInfo();
		// Index 6 and 14 use a black check background because their point colour is white. All
		// other indices keep white.
		psi.iPointCheckBackColor = Color.rgb(255, 255, 255);

		// Colours repeat in a cycle of eight over indices 0 to 19. Indices 16 to 19 cover only the
		// first four colours, and any index outside 0 to 19 keeps the class default colour.
		switch (iCnt)
		{
		case 0:
		case 8:
		case 16:
			psi.iPointColor = Color.rgb(255, 0, 0);
			break;

		case 1:
		case 9:
		case 17:
			psi.iPointColor = Color.rgb(0, 255, 0);
			break;

		case 2:
		case 10:
		case 18:
			psi.iPointColor = Color.rgb(255, 255, 0);
			break;

		case 3:
		case 11:
		case 19:
			psi.iPointColor = Color.rgb(0, 0, 255);
			break;

		case 4:
		case 12:
			psi.iPointColor = Color.rgb(255, 0, 255);
			break;

		case 5:
		case 13:
			psi.iPointColor = Color.rgb(0, 255, 255);
			break;

		case 6:
		case 14:
			psi.iPointColor = Color.rgb(255, 255, 255);
			psi.iPointCheckBackColor = Color.rgb(0, 0, 0);
			break;

		case 7:
		case 15:
			psi.iPointColor = Color.rgb(0, 0, 0);
			break;
		}
		// Shape changes by block: indices 0 to 7 are outlined circles, 8 to 15 outlined squares,
		// and 16 to 19 filled circles. Any other index keeps the default circle.
		switch (iCnt)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			psi.iPointStyle = PgCommonConstants.PointStyle.Style_Circle;
			break;

		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			psi.iPointStyle = PgCommonConstants.PointStyle.Style_Squar;
			break;

		case 16:
		case 17:
		case 18:
		case 19:
			psi.iPointStyle = PgCommonConstants.PointStyle.Style_PaintCircle;
			break;
		}
		return psi;
	}
	static public void load_preferences_pointList(int iCnt, PgCommon.NSDPointInfo pi)
	{
		String sKey = "_" + String.valueOf(iCnt);

		// The stored value is "x,y,style". Appending ",0,0,0,0" guarantees at least three fields
		// after split, so a short value like "5,7" gives style 0 instead of an index error.
		String sTmpVal = prefShared_pList.getString("PLI_data" + sKey, "0,0,0,0");
		sTmpVal += ",0,0,0,0";
		String[] sarray = sTmpVal.split(",");
		pi.point.x = NSDNumeric.ToInt(sarray[0]);
		pi.point.y = NSDNumeric.ToInt(sarray[1]);
		pi.iPointStyleNo = NSDNumeric.ToInt(sarray[2]);
	}

	static public void load_preferences_DataVersion()
	{
		PgInfo.iDataVersion = prefShared.getInt("iDataVersion", PgInfo.iDataVersion);
	}

	// オプション
	//    0x00000001	PgCommon.PgInfo全般
	//    0x00000002	PgCommon.PgInfo.pointStyleInfoArrayList
	//    0x00000004	PgCommon.PgInfo.pointArrayList
	//    0x00000008	PgCommon.PgInfo.fMatrixValues
	static public void save_preferences(int iOption)
	{
		// Gets the SharedPreferences editor.
		SharedPreferences.Editor editor = prefShared.edit();

		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_StdInfo) != 0)
		{
			editor.putInt("iLineColor_all", PgInfo.iLineColor_all);
			editor.putInt("iLineWidth_all", PgInfo.iLineWidth_all);
			editor.putInt("iLargePictureScale", PgInfo.iLargePictureScale);
			editor.putInt("iMainLayoutStyle", PgInfo.iMainLayoutStyle);
			editor.putString("sCharsetName", PgInfo.sCharsetName);
			editor.putInt("iEqualPointStyle", PgInfo.iEqualPointStyle);
			editor.putInt("iPictureFileFormat", PgInfo.iPictureFileFormat);
			editor.putString("BackupPictureFilePathID", PgInfo.BackupPictureFilePathID);
			editor.putString("BackupPictureFilePath", PgInfo.BackupPictureFilePath);
			editor.putString("ReadWriteCsvFileID", PgInfo.ReadWriteCsvFileID);
			editor.putString("sBackgroundBackupPictureFilePath", PgInfo.sBackgroundBackupPictureFilePath);
			editor.putInt("iGroupEditZoomStyle", PgInfo.iGroupEditZoomStyle);
			editor.putLong("lImageLoadConfirmSize", PgInfo.lImageLoadConfirmSize);

		}
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo) != 0)
		{
			editor.putInt("iPointDispStyle", PgInfo.iPointDispStyle);
			editor.putInt("iSelectPointStyleNo", PgInfo.iSelectPointStyleNo);
			for (int i = 0; i < PgInfo.pointStyleInfoArrayList.size(); i++)
			{
				save_preferences_pointStyle(i, PgInfo.pointStyleInfoArrayList.get(i));
			}

		}
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_PointListInfo) != 0)
		{
			editor.putInt("iSelectPointNo", PgInfo.iSelectPointNo);
			for (int i = 0; i < PgInfo.pointArrayList.size(); i++)
			{
				save_preferences_pointList(i, PgInfo.pointArrayList.get(i));
			}

			SharedPreferences.Editor ed_list = prefShared_pList.edit();
			// The count is written to the point file and committed right away. It limits the next
			// load to the current list size, even though keys for higher indices from older saves
			// are not removed.
			ed_list.putInt("iPointListLoadCount", PgInfo.pointArrayList.size());
			ed_list.commit();
		}
		if ((iOption & PgCommonConstants.Pg_RW_Style.Style_MatrixInfo) != 0)
		{
			// A null matrix stores bSetMatrixInfo as false, so the next load skips the matrix
			// values and leaves them as they are.
			if (PgInfo.fMatrixValues != null)
			{
				for (int i = 0; i < PgInfo.fMatrixValues.length; i++)
				{
					String sPrefName = "fMatrixValues_" + String.valueOf(i);
					editor.putFloat(sPrefName, PgInfo.fMatrixValues[i]);
				}
				editor.putFloat("fScaleMin", PgInfo.fScaleMin);
				editor.putBoolean("bSetMatrixInfo", true);
			}
			else
			{
				editor.putBoolean("bSetMatrixInfo", false);
			}
		}

		editor.commit();
	}
	static public void save_preferences_pointStyle(int iCnt, PgCommon.NSDPointStyleInfo psi)
	{
		SharedPreferences.Editor editor = prefShared_pStyle.edit();

		String sKey = "_" + String.valueOf(iCnt);
		editor.putString("PSI_sName" + sKey, psi.sName);
		editor.putInt("PSI_iPointColor" + sKey, psi.iPointColor);
		editor.putInt("PSI_iPointCheckBackColor" + sKey, psi.iPointCheckBackColor);
		editor.putInt("PSI_iPointStyle" + sKey, psi.iPointStyle);
		editor.putInt("PSI_iPointSize" + sKey, psi.iPointSize);
		editor.putInt("PSI_iPointLineWidth" + sKey, psi.iPointLineWidth);

		editor.commit();
	}
	static public void save_preferences_pointList(int iCnt, NSDPointInfo pi)
	{
		SharedPreferences.Editor editor = prefShared_pList.edit();

		String sTmpVal = "";
		String sKey = "_" + String.valueOf(iCnt);
		sTmpVal += (String.valueOf(pi.point.x) + ",");
		sTmpVal += (String.valueOf(pi.point.y) + ",");
		sTmpVal += (String.valueOf(pi.iPointStyleNo));
		editor.putString("PLI_data" + sKey, sTmpVal);

		editor.commit();
	}
	static public void save_preferences_DataVersion()
	{
		// Gets the SharedPreferences editor.
		SharedPreferences.Editor editor = prefShared.edit();

		// Saving always stamps version ver_1, both in memory and in storage, whatever iDataVersion
		// held before.
		PgInfo.iDataVersion = PgCommonConstants.USED_DATA_VERSION.ver_1;
		editor.putInt("iDataVersion", PgInfo.iDataVersion);

		editor.commit();
	}

	/**
	 * Requests a screen orientation only when the current configuration differs from the chosen
	 * style. Unknown style values do nothing.
	 */
	static public void setOrientationStyle(Activity activity, int iStyle)
	{
		switch (iStyle)
		{
		case PgCommonConstants.OrientationStyle.Auto: // 回転
			// Auto hands orientation back to the system whenever the current configuration reports
			// any defined orientation.
			if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			break;

		case PgCommonConstants.OrientationStyle.Vertical: // 縦固定
			if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 縦向き
			}
			break;

		case PgCommonConstants.OrientationStyle.Horizontal: // 横固定
			if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横向き
			}
			break;
		}
	}

	/**
	 * Styles the startup message's title, body and checkbox with fixed colours and 1 dp frames. It
	 * also makes the positive button open the ad-hidden screen through PgCommonMenu and hides the
	 * neutral button.
	 */
	static void setAdMessage(Activity activity, final Context context, NSDEV_STD_INFO std_info, NSDEV_adViewStdActivity _nsdev_AdViewStdActivity)
	{
		NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = std_info.startupMessageInfo;
		_nsdev_AdViewStdActivity.setStartupMsgPositiveRight(true);

		// タイトル色
		NSDEV_STARTUP_MESSAGE_DISP_INFO mdi = std_info.startupMessageInfo.startupMessageDispInfo_Title;
		mdi.bSetBackColor = true;
		mdi.iBackColor = NSDResource.getColor(context, R.color.gray);
		mdi.bSetTextColor = true;
		mdi.iTextColor = NSDResource.getColor(context, R.color.white);
		mdi.iFrameSize = NSDResource.convertDpToPx(context, 1);
		// 文面色
		mdi = std_info.startupMessageInfo.startupMessageDispInfo_Message;
		mdi.bSetBackColor = true;
		mdi.iBackColor = NSDResource.getColor(context, R.color.black);
		mdi.bSetTextColor = true;
		mdi.iTextColor = NSDResource.getColor(context, R.color.white);
		mdi.iFrameSize = NSDResource.convertDpToPx(context, 1);
		// 文面色 チェックボックス枠
		mdi = std_info.startupMessageInfo.startupMessageDispInfo_CheckboxFrame;
		mdi.bSetBackColor = true;
		mdi.iBackColor = NSDResource.getColor(context, R.color.white);
		mdi.iFrameSize = NSDResource.convertDpToPx(context, 1);
		// 文面色 チェックボックス
		mdi = std_info.startupMessageInfo.startupMessageDispInfo_Checkbox;
		mdi.bSetBackColor = true;
		mdi.iBackColor = NSDResource.getColor(context, R.color.black);
		mdi.bSetTextColor = true;
		mdi.iTextColor = NSDResource.getColor(context, R.color.white);

		NSDEV_STARTUP_MESSAGE_BUTTON_INFO button_info;
		button_info = std_info.startupMessageInfo.button[startupMessageInfo.button_PositiveNo];
		// The click handler reads the activity and context from the ad view object when clicked,
		// not the activity and context passed to this method.
		button_info.Interface_State = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO.Interface_State()
		{
			@Override
			public void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO button_info)
			{
				PgCommonMenu.show_AdHidden(_nsdev_AdViewStdActivity._activity_info.activity,
						_nsdev_AdViewStdActivity._activity_info.context);
			}
		};

		button_info = std_info.startupMessageInfo.button[startupMessageInfo.button_NeutralNo];
		button_info.bVisibled = false;
	}
	/**
	 * Fills the shared menu IDs that every style uses. Then, depending on iMenuStyle, it sets
	 * either the end item or the return item, never both. Any other value sets neither.
	 */
	static public void setMenuId(NSDEV_STD_INFO std_info, int iMenuStyle)
	{
		// ヘルプ
		std_info._menu_help_ID = R.id.menu_help;
		// 関連アプリ
		std_info._menu_all_apps_ID = R.id.menu_all_apps;
		// Google Play
		std_info._menu_apps_googleplay_ID = R.id.menu_apps_googleplay;
		// 推奨
		std_info._menu_friends_ID = R.id.menu_friends;

		// 最新版チェック
		std_info._menu_update_ID = R.id.menu_update;
		std_info._menu_review_ID = R.id.menu_review;
		std_info._menu_reports_ID = R.id.menu_report;

		// プライバシーポリシー
		std_info._menu_PrivacyPolicy_ID = R.id.menu_privacy_policy;
		// 本アプリについて
		std_info._menu_AppInfo_ID = R.id.menu_appinfo;
		// バージョン情報
		std_info._menu_verinfo_ID = R.id.menu_verinfo;

		switch (iMenuStyle)
		{
		case NSDevMenuIDInfo.Style_Main_End:
			// 終了
			std_info._menu_end_ID = R.id.menu_end;
			break;

		case NSDevMenuIDInfo.Style_Main_Ret:
		case NSDevMenuIDInfo.Style_Sub_Ret:
			// 戻る
			std_info._menu_ret_ID = R.id.menu_ret;
			break;
		}
	}
	/**
	 * Adds one entry to the equal-menu list, linking the help menu item to a menu XML. Styles 0
	 * and 1 pick the main list, and style 2 picks the sub list. Other values leave the XML id
	 * unset, and the context-menu step below skips entries whose id is 0.
	 */
	static public void setHelpMenu(NSDEV_STD_INFO std_info, int iHelpMenuStyle)
	{
		NSDEV_EQUAL_MENU_IFNO menu_info = new NSDEV_EQUAL_MENU_IFNO();
		switch (iHelpMenuStyle)
		{
		case 0:
		case 1:
			menu_info._menuXmlFile_ID = R.menu.equalmenu_help_main_menulist;
			break;

		case 2:
			menu_info._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;
			break;
		}
		menu_info._menuItem_ID = R.id.menu_main_help;

		std_info.equalMenuIfnoArrayList.add(menu_info);
	}
	static public void setHelpMenu_onCreateContextMenu_After(MenuInflater menuInflater, ContextMenu menu, NSDEV_STD_INFO std_info)
	{
		// 登録済みメニュー項目のサブメニューにメニューXMLを展開する
		if (std_info._bSkipContextMenu)
		{
			for (int i = 0; i < std_info.equalMenuIfnoArrayList.size(); i++)
			{
				NSDEV_EQUAL_MENU_IFNO menu_info = std_info.equalMenuIfnoArrayList.get(i);
				if (menu_info._menuItem_ID != 0)
				{
					if (menu_info._menuXmlFile_ID != 0)
					{
						MenuItem menuItem = menu.findItem(menu_info._menuItem_ID);
						if (menuItem != null)
						{
							menuInflater.inflate(menu_info._menuXmlFile_ID, menuItem.getSubMenu());
						}
					}
				}
			}
		}
	}
	static public void setHelpMenu_VideoExplanatory(NSDEV_STD_INFO std_info, Context context)
	{
		// サイトへのリンクの種類を追加する
		NSDEV_GOOGLE_SITE site = new NSDEV_GOOGLE_SITE();
		// Adds a site link of type 3 for the explanatory-video menu item, with its URL part taken
		// from the Help_Movie string.
		site._iSiteStyle = 3;
		site._menu_ID = R.id.menu_video_explanatory;
		site._google_site_AddUrl = context.getString(R.string.Help_Movie);
		std_info.googleSiteArrayList.add(site);
	}

	// ログ関係
	static public void setLog(String sTitle, int iLine)
	{
		setLog(sTitle, iLine, null, null);
	}
	/**
	 * Logs at info level only when BuildConfig.bDEBUG is set. Titles and data are paired by index,
	 * so sDebugTitle must be at least as long as sDebugData, and a null sDebugData logs just the
	 * title and number.
	 */
	static public void setLog(String sTitle, int iLine, String[] sDebugTitle, Object[] sDebugData)
	{
		if (BuildConfig.bDEBUG)
		{
			String sLogData = sTitle + " " + String.valueOf(iLine);
			if (sDebugData != null)
			{
				for (int iCnt = 0; iCnt < sDebugData.length; iCnt++)
				{
					sLogData += " " + sDebugTitle[iCnt] + ":" + sDebugData[iCnt];
				}
			}
			Log.i("Test", sLogData);
		}
	}
	/**
	 * Same message format as setLog, but it always logs at error level, whatever the debug flag
	 * says.
	 */
	static public void setErrLog(String sTitle, int iLine, String[] sDebugTitle, Object[] sDebugData)
	{
		String sLogData = sTitle + " " + String.valueOf(iLine);
		if (sDebugData != null)
		{
			for (int iCnt = 0; iCnt < sDebugData.length; iCnt++)
			{
				sLogData += " " + sDebugTitle[iCnt] + ":" + sDebugData[iCnt];
			}
		}
		Log.e("Test", sLogData);
	}

	static public void load_preferences()
	{
	}

	/**
	 * Values for setMenuId's iMenuStyle: 0 sets the end item, while 1 and 2 both set the return
	 * item.
	 */
	static class NSDevMenuIDInfo
	{
		static final int Style_Main_End = 0; // Mainの終了
		static final int Style_Main_Ret = 1; // Mainの戻る
		static final int Style_Sub_Ret = 2;  // Subの戻る
	}

	// 長押し中にクリックを繰り返す
	public static class LongClickRepeatAdapter
	{
		private static final int REPEAT_INTERVAL = 100;

		public static void bless(View view)
		{
			bless(REPEAT_INTERVAL, view);
		}

		public static void bless(final int repeatInterval, final View view)
		{
			// The handler runs on the main looper, so the repeated performClick calls happen on
			// the UI thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			final BooleanWrapper isContinue = new BooleanWrapper(false);

			final Runnable repeatRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// The runnable reschedules itself every repeatInterval milliseconds and stops
					// on the first tick after the flag is cleared, so one extra interval can pass
					// after release.
					if (!isContinue.value)
					{
						return;
					}
					view.performClick();
					handler.postDelayed(this, repeatInterval);
				}
			};

			view.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// Returning true consumes the long press, so the view's own long-click
					// handling does not also run.
					isContinue.value = true;
					handler.post(repeatRunnable);
					return true;
				}
			});

			view.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// 指を離したら繰り返しを止める (a cancelled touch stops it too)
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						isContinue.value = false;
					}
					// Returning false lets the view handle the touch normally, so ordinary taps
					// still click. This listener only watches for the finger lifting.
					return false;
				}
			});
		}

		/**
		 * A mutable holder, because the anonymous listeners and runnable can capture only final
		 * locals but must share a changing flag.
		 */
		private static class BooleanWrapper
		{
			public boolean value;

			public BooleanWrapper(boolean value)
			{
				this.value = value;
			}
		}
	}

	public static class NSDPointInfo
	{
		public Point point = new Point();
		public int iPointStyleNo = 0;

		/**
		 * Copies this object's values into the argument, not the other way round. The target keeps
		 * its own Point instance.
		 */
		public void Copy(NSDPointInfo pi)
		{
			pi.point.x = point.x;
			pi.point.y = point.y;
			pi.iPointStyleNo = iPointStyleNo;
		}
	}
	public static class NSDPointStyleInfo
	{
		public String sName = "";
		public int iPointColor = Color.rgb(255, 0, 0);
		public int iPointCheckBackColor = Color.rgb(255, 255, 255);
		public int iPointStyle = PgCommonConstants.PointStyle.Style_Circle;
		public int iPointSize = 20;
		public int iPointLineWidth = 1;

		/**
		 * Copies every field from this style into psi, overwriting what psi held.
		 */
		public void Copy(NSDPointStyleInfo psi)
		{
			psi.sName = sName;
			psi.iPointColor = iPointColor;
			psi.iPointCheckBackColor = iPointCheckBackColor;
			psi.iPointStyle = iPointStyle;
			psi.iPointSize = iPointSize;
			psi.iPointLineWidth = iPointLineWidth;
		}
	}

	static public class NSD_SIZE_Info
	{
		public int width = 0;
		public int height = 0;
	}

	// PgInfo
	static public class PgInfoC
	{
		Bitmap bmp_Source = null;
		Bitmap bmp_Point = null;

		public int iNow_Point_x = 0;
		public int iNow_Point_y = 0;

		/**
		 * Static, so all PgInfoC instances share this one value.
		 */
		static public Uri uriBackgroundBackupPictureFile = null;

		// データバージョン
		public int iDataVersion = PgCommonConstants.USED_DATA_VERSION.ver_Init;
		public int iDataVersion_Old = 0;

		public int iLineColor_all = Color.rgb(255, 0, 0);
		public int iLineWidth_all = 1;
		public int iLargePictureScale = 0;
		public int iPointDispStyle = PgCommonConstants.PointDispStyle.Style_Point;

		// 現在の点
		public int iSelectPointNo = -1;
		public int iSelectPointGroupNo = -1;

		// 点のデータ
		public int iPointListLoadCount = 0;
		public ArrayList<PgCommon.NSDPointInfo> pointArrayList = new ArrayList<PgCommon.NSDPointInfo>();
		/**
		 * Number of points per style index, allocated on the first style load and kept in step by
		 * load_preferences and pointArrayListClear.
		 */
		public int[] pointGroupCount = null;
		public int iEqualPointStyle = PgCommonConstants.EqualPointStyle.Style_NotAdd;
		public int iSelectPointStyleNo = 0;
		public ArrayList<NSDPointStyleInfo> pointStyleInfoArrayList = new ArrayList<NSDPointStyleInfo>();

		public int iMainLayoutStyle = PgCommonConstants.MainLayoutStyle.Layout_1;
		public String sCharsetName = "UTF-8";
		public int iPictureFileFormat = PgCommonConstants.PictureFileFormat.format_jpg;

		// マトリックス情報
		public boolean bSetMatrixInfo = false;
		/**
		 * Null until a matrix is loaded or set. save_preferences stores bSetMatrixInfo false while
		 * it is null.
		 */
		public float[] fMatrixValues;
		public float fScaleMin = 0.5f;

		public String ReadWriteCsvFile = "";
		public String ReadWriteCsvFileID = "";
		public String BackupPictureFilePath = "";
		public String BackupPictureFilePathID = "";
		public String BackupCsvFilePath = "";
		public String ReadFileOnly = "";

		// 背景画像
		public String sBackgroundBackupPictureFilePath = "";

		public float fSTD_SCALE_MIN = 0.01f;

		public int iGroupEditZoomStyle = PgCommonConstants.GroupEditZoomStyle.iStyle_Zoom;

		public long lImageLoadConfirmSize = 5000000L;

		public boolean bSelectPointNo_Skip = false;
	}
}
