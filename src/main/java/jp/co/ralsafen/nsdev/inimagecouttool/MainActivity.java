package jp.co.ralsafen.nsdev.inimagecouttool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_CDL_OkClickListener;
import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_CDL_WriteDataListener;
import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_ConfigurationDataList;
import jp.co.ralsafen.nsdev.ConfigurationDataLibrary.NSDEV_ConfigurationDataList_Activity;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;
import jp.co.ralsafen.nsdev.inimagecouttool.nsdev_gallery.NSD_ImageInfo;
import jp.co.ralsafen.nsdev.inimagecouttool.nsdev_gallery.nsdev_saveInfo;
import jp.co.ralsafen.nsdev.inimagecouttool.nsdev_gallery.saveArgumentInfo;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDToast;

/**
 * The ad-showing base activity is configured through _nsdev_std_info and the PgCommonAd parameters
 * before its own onCreate runs at the end of the setup block below.
 */
public class MainActivity extends NSDEV_adViewStdActivity {
	private LinearLayout ll_ScalePic;
	LinearLayout ll_scalesetting;
	private FrameLayout fl_allPic;
	
	//広告アクティビティ用
	private NSDEV_adViewStdActivity activity = this;
	//アクセス許可
	private nsdev_permisson nsdevPermisson = null;	//ギャラリーへ画像保存

	/**
	 * Remembers which action was waiting on a storage permission, so onRequestPermissionsResult
	 * can resume it after the user grants access; it is set right before each isCheckPermissonOK
	 * call that guards a read.
	 */
	private int iPermisson_Request = PgCommonMenu.REQUEST_CODE_INFO.REQUEST_UNKNOWN;	//13 : 画像ファイル読み込み、14 : CSVファイル読み込み、15 : 画像ファイル連続読み込み(onWindowFocusChanged用)

	//ギャラリーへ画像保存
	private nsdev_gallery nsdevGallery = null;
	
	/**
	 * Base file name used both for the backup copy of a picture picked from the gallery in
	 * onActivityResult and for the picture written out in data_share.
	 */
	private final String sSharePictureFileName = "img000";		//共有用画像ファイル
	/**
	 * Default name offered by the create-document screen; ".csv" is appended, giving
	 * "data001.csv".
	 */
	private final String sShareCsvFileName = "data001";			//CSVファイル
	private String[] sEqualPoint;		//同一ポイント処理メニュー
	private String[] sSelectPointMenu;	//選択されたポイント処理メニュー
	private String[] sSelectPointGroupMenu;	//選択されたグループ処理メニュー
	/**
	 * Rebuilt from pointStyleInfoArrayList each time selectGroup or setMenu runs, so it always
	 * follows the current group definitions.
	 */
	private String[] sGroupName;		//グループ名
	/**
	 * Holds only the display part of each magnification entry; the same index also selects the
	 * matching MagnificationItem in magnificationItemArrayList.
	 */
	private String[] sMagnification;	//倍率リスト
	private String[] sDispLayout;		//ポイント表示のタイトル用
	private nsdev_ImageView iv_allPic = null;
	/**
	 * Set while the draw-error dialog is open, so repeated onDraw_Error calls from the image view
	 * open only one dialog; the dialog's OK handler clears it.
	 */
	private boolean bErrorDialog_iv_allPic_show = false;
	private nsdev_crossSV crossSV_allPic = null;
	private nsdev_LargePicSV2 largePicSV2 = null;

	/**
	 * The pair -999999,-999999 marks that the crosshair has no position yet; drawLagePic_allPic
	 * checks both values to choose between a plain redraw and re-centering, and the add action
	 * refuses it because the values are negative.
	 */
	private final int iPointInitX = -999999;
	private final int iPointInitY = -999999;
	private int iNow_Point_x = iPointInitX;
	private int iNow_Point_y = iPointInitY;
	/**
	 * Size of the frame that holds the full picture, kept current by the layout listener in
	 * initView; readPicFile uses it to fit the image, and it is 0 by 0 before the first layout
	 * pass.
	 */
	private PgCommon.NSD_SIZE_Info sizeInfo_all = new PgCommon.NSD_SIZE_Info();
	/**
	 * Indexed by PgCommon.PgInfo.iLargePictureScale, so that setting must stay within the list
	 * built from menu_magnification_list.
	 */
	private ArrayList<MagnificationItem> magnificationItemArrayList;
	/**
	 * Filled in initStrings from Charset.availableCharsets(), a map sorted by charset name;
	 * positions in the CSV charset dialog are positions in this list.
	 */
	private ArrayList<Charset> charsetArrayList = new ArrayList<Charset>();

	/**
	 * One entry of the magnification setting: iValue becomes the scale and line width of the
	 * magnified view and the large scale of the crosshair overlay, and iCrossSize the cross size
	 * drawn in the magnified view.
	 */
	public class MagnificationItem {
		public String sDispName;
		public int iValue = 0;
		public int iCrossSize = 0;
	}
	// ボタング
	private ImageButton btn_up, btn_down, btn_left, btn_right;	//移動ボタン
	// --- btn_type 0 : delete, 1 : edit, 2 : add, 3 : Layout
	private ImageButton btn_point_disp, btn_point_add, btn_point_delete, btn_point_edit;
	//TextView
	private TextView tv_x, tv_y, tv_count, tv_group;
	// ListView
	private ListView lv_header;
	/**
	 * Shows one row per point in point mode, or one row per group that holds points in group mode,
	 * following PgCommon.PgInfo.iPointDispStyle.
	 */
	private ListView lv_point;
	
	/**
	 * Kept in a field so the OK handler of the size dialog can read the entered text after
	 * onOptionsItemSelected has returned.
	 */
	private EditText editText_imagesize;

	private SeekBar sb_scale;
	/**
	 * True only while the user drags the seek bar, so onProgressChanged rescales only then and not
	 * when setProgress is called from code in onClick or menu_scale.
	 */
	private boolean sb_scale_onStartTrackingTouch = false;
	/**
	 * Time of the last seek-bar use or panel opening; mUpdateTimeTask closes the scale panel once
	 * five seconds pass without it being updated.
	 */
	private long lng_startTime;
	
	/**
	 * False until the first onWindowFocusChanged, which restores the last picture once and then
	 * sets it; readPicFile copies it so later steps know whether a load came from that startup
	 * restore.
	 */
	private boolean bStart = false;
	/**
	 * Guards view work: setListView does nothing and readPicFile leaves the views alone while this
	 * is false, which is the case during the restore inside onCreate.
	 */
	private boolean binitView = false;

	//倍率設定の自動クローズ
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Polls once a second after menu_scale posts it. Example: the panel opens at time 0 with no
	 * further touches; the checks at 1 to 5 seconds find at most 5000 ms passed and repost, and
	 * the check near 6 seconds finds more than 5000 ms and closes the panel.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			//最後の操作から5秒経過したら閉じる
			if (System.currentTimeMillis() - lng_startTime > 5000) {
				ButtonOnClick(R.id.btn_scale_close);
				// Also drops any other pending copy of this runnable, such as a second chain
				// started when menu_scale was chosen again while the panel was open.
				mHandler.removeCallbacks(MainActivity.this.mUpdateTimeTask);
			} else {
				// Not closed yet, so check again in one second; each seek-bar move pushes the
				// deadline back through lng_startTime.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	//関数
	//onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout, ad parameters, menu IDs and help settings are all put in place before
		// super.onCreate further down, so the base activity finds them when it starts.
		setContentView(R.layout.main);
	
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.MainActivity);
		//広告関係のパラメータを設定する
		PgCommonAd.argAdInfo adParams = new PgCommonAd.argAdInfo(this, this, this);
		adParams.bMain = true;
		adParams.bDEBUG = BuildConfig.bDEBUG;
		adParams.bDEBUG_releaseId = false;
		adParams.iLinearLayoutID = R.id.lladView1;
		adParams.bBannerAdChangeMyAd = true;
		adParams.bInterstitialAdChangeMyAd = true;
		PgCommonAd pgCommonAd = new PgCommonAd();
		pgCommonAd.setAdInfo(adParams);
		//adMobの表示プログラム
		setAdMenuID(R.menu.main_menu);
		PgCommon.setMenuId(_nsdev_std_info, 0);
		PgCommon.setHelpMenu(_nsdev_std_info, 0);
		_nsdev_std_info.tv_appname_ID = R.id.tv_appname;
		_nsdev_std_info._app_name_string_ID = R.string.app_name;
		_nsdev_std_info._copyright_string_ID = R.string.copyright;
		//ボタンメニュー
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;
		_nsdev_std_info._helpActivity = HelpActivity.class;
		//メニューのビデオ説明画面
		PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);
		//AdMessageセット
		PgCommon.setAdMessage(this, this, _nsdev_std_info, this);
		// Base activity start-up runs only after _nsdev_std_info is filled, which is why it sits
		// after the settings above instead of at the top of the method.
		super.onCreate(savedInstanceState);

		// LinearLayout AdMobの高さを変更
		// android:layout_height="60dp"となっているのを広告サイズに変更する
		setAdLinearLayoutViewHeight();
		//ギャラリーからの読み込み時に使用
		String[] sPermissons = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
		};
		// The three arrays run in parallel: entry i of each gives the permission name, the style
		// constant used with isCheckPermissonOK, and the request code that
		// onRequestPermissionsResult receives for it.
		int[] iPermissonsStyle = {
				nsdev_permisson.PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE,
				nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE,
		};
		int[] iPermissonsReplyID = {
				PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ,
				PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_WRITE,
		};
		// Built once here and used for every storage check in the activity, including the resume
		// logic in onRequestPermissionsResult.
		nsdevPermisson = new nsdev_permisson(this, this, MainActivity.class, sPermissons, iPermissonsStyle, iPermissonsReplyID);

		//ギャラリーへ画像保存
		nsdevGallery = new nsdev_gallery();
		
		//環境設定変数読み込み
		PgCommon.setPrefShared(this);
		// Still false here, so a restore started below only measures and decodes the picture; view
		// setup waits until initView has run.
		binitView = false;
		// The data version is read on its own before the other settings so the legacy-data check
		// below can use it.
		PgCommon.load_preferences_DataVersion();
		//データ環境設定を読み込み
		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_StdInfo);
		//旧バージョンからの場合ギャラリーのパスが保存されているのでギャラリーより読み込むように変更する
		if (PgCommon.PgInfo.iDataVersion == PgCommonConstants.USED_DATA_VERSION.ver_Init) {
			//imgフォルダにバックアップファイルあり
			if (nsdevGallery.isBackupPicPath(this, getString(R.string.my_gallery_folder), getString(R.string.my_img_folder))) {
				// At ver_Init a backup picture found in the image folder becomes the stored path
				// and is restored at once; at this point sizeInfo_all is still 0 by 0, so
				// readPicFile falls back to the image's full size for its fit calculation.
				PgCommon.PgInfo.BackupPictureFilePath = nsdevGallery.getBackupPicPath(this, getString(R.string.my_gallery_folder), getString(R.string.my_img_folder));
				//復元
				readBeforeState();
			}
		}
		// The version is saved right after the legacy check, and the full settings are loaded only
		// afterwards.
		PgCommon.save_preferences_DataVersion();
		//環境設定を読み込み
		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_All);
		//音量をメディア用に設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 文言の取得
		initStrings();
		//Viewの初期化
		initView();
		// From here on setListView and readPicFile work on the views; the setListView call inside
		// initView ran while this was still false and did nothing.
		binitView = true;

		// リストの表示
		setListView(PgCommonConstants.ListViewSettingStyle.style_Header, 0);
		//コンフィダレーションダイアログ
		String sActivities_Name = getString(R.string.Preferences) + "_data";
		String sApp_Name = getString(R.string.app_name);
		// Named data sets of points are stored under the preferences name with "_data" appended,
		// and the app name is handed over with it.
		CDL = new NSDEV_ConfigurationDataList(this, sActivities_Name, sApp_Name);
		setMsg_ConfigurationDataList();
		// グループ名の表示
		dispGroupName();
	}
	
	//コンフィダレーションインスタンス
	private NSDEV_ConfigurationDataList CDL;
	/**
	 * Zero-based index of the data set last written, or -1 if none; the data-list calls number
	 * sets from one, so writeData gets this value plus one and the listeners store the returned
	 * number minus one.
	 */
	public static int iSelectDataNo = -1;
	//コンフィダレーションダイアログ用文言
	private void setMsg_ConfigurationDataList() {
		// Passes the localized titles, prompts and button captions used by the data-list dialogs.
		CDL.setMsg_ActivityTitle(getString(R.string.cdl_msg_sActivityTitle));
		CDL.setMsg_TitleReadData(getString(R.string.cdl_msg_ReadDataTitle));
		CDL.setMsg_TitleWriteData(getString(R.string.cdl_msg_WriteDataTitle));
		CDL.setMsg_TitleNewDataName(getString(R.string.cdl_msg_NewDataNameTitle));
		CDL.setMsg_AddNewData(getString(R.string.cdl_msg_AddNewData));
		CDL.setMsg_OverWrite(getString(R.string.cdl_msg_OverWriteMsg));
		CDL.setMsg_NewDataName(getString(R.string.cdl_msg_NewDataHintName));
		CDL.setMsg_EqualName(getString(R.string.cdl_msg_EqualName));
		CDL.setMsg_InputDataName(getString(R.string.cdl_msg_InputDataName));
		CDL.setMsg_Yes(getString(R.string.cdl_msg_Yes));
		CDL.setMsg_No(getString(R.string.cdl_msg_No));
		CDL.setMsg_OK(getString(R.string.cdl_msg_OK));
		CDL.setMsg_Cancel(getString(R.string.cdl_msg_Cancel));
	}
	
	// LinearLayout AdMobの高さを変更
	// android:layout_height="60dp"となっているのを広告サイズに変更する
	private void setAdLinearLayoutViewHeight() {
		// Without an ad view there is nothing to wait for and the container keeps its layout
		// height.
		if (_nsdev_std_info._adView1 != null) {
			_nsdev_std_info._adView1.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							View adView = _nsdev_std_info._adView1;
							// Waits until the ad has a real height, then lets the parent wrap it
							// instead of keeping the fixed height from the layout.
							if (adView.getHeight() != 0) {
								View parentView = (View) adView.getParent();
								parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								// Removing the listener makes the change happen once; further
								// layout passes leave the container alone.
								adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						}
					});
		}
	}

	// 初期化したときに取得する文言
	private void initStrings() {
		//CharactorSet
		for (Charset charset : Charset.availableCharsets().values()) {
			// Keeps the Charset objects so the charset dialog can show and store displayName() of
			// the same position that was chosen.
			charsetArrayList.add(charset);
		}
		//同一ポイント処理文言の取得
		sEqualPoint = new String[PgCommonConstants.EqualPointStyle.Count];
		// The array is indexed by the EqualPointStyle constants, and the dialog in
		// onOptionsItemSelected stores the clicked position as iEqualPointStyle, so each constant
		// must equal its position here.
		sEqualPoint[PgCommonConstants.EqualPointStyle.Style_NotAdd] = getString(R.string.menu_equal_point_notadd);
		sEqualPoint[PgCommonConstants.EqualPointStyle.Style_OtherAdd] = getString(R.string.menu_equal_point_otheradd);
		sEqualPoint[PgCommonConstants.EqualPointStyle.Style_Add] = getString(R.string.menu_equal_point_add);
		//選択されたポイント処理メニュー
		sSelectPointMenu = new String[PgCommonConstants.PointSelectMenuStyle.MenuDispCount];
		// Only positions 0 and 1 are filled; the long-press dialog treats position 1 as edit and
		// every other position as delete.
		sSelectPointMenu[0] = getString(R.string.point_select_delete);
		sSelectPointMenu[1] = getString(R.string.point_select_edit);
		//選択されたグループ処理メニュー
		sSelectPointGroupMenu = new String[1];
		// Group rows offer delete only; selectPointClick maps position 0 to Style_Delete.
		sSelectPointGroupMenu[0] = getString(R.string.point_select_delete);
		//倍率の文言
		String[] sMagnification_Temp = getResources().getStringArray(R.array.menu_magnification_list);
		// Each resource entry is "name,value,crossSize"; for example "x2, 2, 5" gives display name
		// "x2", iValue 2 and iCrossSize 5, and an entry with fewer than three fields throws here.
		sMagnification = new String[sMagnification_Temp.length];
		magnificationItemArrayList = new ArrayList<MagnificationItem>();
		for (int i=0; i<sMagnification_Temp.length; i++) {
			// Only the two numeric fields are trimmed; the display name keeps any spaces it has in
			// the resource.
			String[] strValue = sMagnification_Temp[i].split(",");
			sMagnification[i] = strValue[0];
			
			MagnificationItem magnificationItem = new MagnificationItem();
			magnificationItem.sDispName = strValue[0];
			magnificationItem.iValue = Nsdev_stdCommon.NSDNumeric.ToInt(strValue[1].trim());
			magnificationItem.iCrossSize = Nsdev_stdCommon.NSDNumeric.ToInt(strValue[2].trim());
			magnificationItemArrayList.add(magnificationItem);
		}
	}

	//Viewの初期化、すべてのViewの初期化を行うこと
	private void initView() {
		// Order matters here: list listeners first, then the full view, crosshair overlay and
		// magnified view, then changeZoom, which needs all three views and the magnification list
		// from initStrings.
		btn_point_disp = (ImageButton)findViewById(R.id.btn_point_disp);
		btn_point_add = (ImageButton)findViewById(R.id.btn_point_add);
		btn_point_delete = (ImageButton)findViewById(R.id.btn_point_delete);
		btn_point_edit = (ImageButton)findViewById(R.id.btn_point_edit);
		tv_x = (TextView)findViewById(R.id.tv_x);
		tv_y = (TextView)findViewById(R.id.tv_y);
		tv_group = (TextView)findViewById(R.id.tv_group);
		tv_count = (TextView)findViewById(R.id.tv_count);
		lv_header = (ListView)findViewById(R.id.lv_header);	//ListViewタイトル表示
		lv_point = (ListView)findViewById(R.id.lv_point);
		//listview
		setListView(PgCommonConstants.ListViewSettingStyle.style_Header, 0);
		//ListViewをタップした時の処理 ----------------------------------------------------------------------------
		lv_point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tap selects the row; in point mode it also redraws the picture with only that
			// point marked and centers the crosshair on it, while in group mode it only records
			// the row for a later delete.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int iSelectPointNo, long id) {
				// A tap on a row that no longer matches the point list throws here and is ignored
				// by the catch below.
				try {
					//ListViewをタップして選択したセルの情報をタップしたときに色を変える
					lv_point.setSelection(iSelectPointNo);      // this should select viewItem
					lv_point.setItemChecked(iSelectPointNo, true);
					((InflaterListAdapter)lv_point.getAdapter()).notifyDataSetChanged();
					lv_point.invalidate();	//画面更新
					// Point mode: drawSelectPoint starts from a fresh copy of the source, so after
					// a tap only the tapped point is drawn until the next full redraw.
					if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_Point) {
						//通常
						PgCommon.PgInfo.iSelectPointNo = iSelectPointNo;
						drawSelectPoint(PgCommon.PgInfo.iSelectPointNo);
						// Centering the full view moves the crosshair to the point, which also
						// updates the coordinate labels through onChangePoint.
						PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelectPointNo);
						//指定されたポイントを中央に表示させる
						iv_allPic.setCenterXY(pointInfo.point.x, pointInfo.point.y);
						//ボタンのｴﾇﾄﾞﾙの設定
						setPointButtonEnabled();
					} else {
						//グループ
						PgCommon.PgInfo.iSelectPointGroupNo = iSelectPointNo;
						//ボタンのｴﾇﾄﾞﾙの設定
						setPointButtonEnabled();
					}
				} catch (Exception e) {
					// Any failure while syncing the list or view simply ends the tap handling
					// without changing settings.
					return;
				}
			}

		});
		final Context context = this;
		//ListViewを長押しした時の処理 ----------------------------------------------------------------------------
		lv_point.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// A long press opens a small action menu for the row: delete or edit for a point,
			// delete for a group; it returns true so the press is consumed.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int iSelectPointNo, long id) {
				// Becomes false only for a group row that getGroupNo cannot map to a group, in
				// which case no dialog opens.
				boolean oneshotFlg = true;
				String sTitle = "";
				String[] sMenu = null;
				// Point mode selects the point and centers on it before the menu opens, so the
				// chosen action works on the point just shown.
				if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_Point) {
					//通常
					PgCommon.PgInfo.iSelectPointNo = iSelectPointNo;
					//指定されたポイントを中央に表示させる
					PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelectPointNo);
					// The title shows the coordinates, for example "(120,45)" after the
					// point-select text.
					iv_allPic.setCenterXY(pointInfo.point.x, pointInfo.point.y);
					//タイトル
					sTitle = getString(R.string.point_select) + "(";
					sTitle = sTitle + String.valueOf(pointInfo.point.x) + ",";
					sTitle = sTitle + String.valueOf(pointInfo.point.y) + ")"; 
					//メニュー
					sMenu = sSelectPointMenu.clone();
				} else {
					//グループ
					PgCommon.PgInfo.iSelectPointGroupNo = iSelectPointNo;
					// A row with no group holding points opens no menu.
					if (getGroupNo(PgCommon.PgInfo.iSelectPointGroupNo) == -1) {
						// No dialog and no selection change beyond the stored row.
						oneshotFlg = false;
					} else {
						//タイトル
						PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(getGroupNo(iSelectPointNo));
						// The title names the group, found by converting the row to its group
						// index through getGroupNo.
						sTitle = getString(R.string.point_selectgroup) + "(";
						sTitle = sTitle + pointStyleInfo.sName + ")"; 
						//メニュー
						sMenu = sSelectPointGroupMenu.clone();
					}
				}
				//ダイアログ
				if (oneshotFlg) {
					// A plain list dialog; picking an entry runs the same handler as the toolbar
					// buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(sTitle);
					// Copied to a final local so the dialog's click handler can use the row that
					// was pressed.
					final int iSelectPointNo_Temp = iSelectPointNo;
					builder.setItems(sMenu, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int iSelectNo) {
								// Delete is the default, so the single entry of the group menu and
								// the first entry of the point menu both delete.
								int iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Delete;	// 0 : delete, 1 : edit
								if (iSelectNo == 1) {
									iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Edit;			// edit
								}
								// Writes the pressed row back as the selection, because another
								// tap may have changed it while the dialog was open.
								PgCommon.PgInfo.iSelectPointNo = iSelectPointNo_Temp;
								selectPointClick(iButtonType);
								dialog.cancel();
							}
						}
					);
					builder.setCancelable(true); 
					AlertDialog alertDialog = builder.create();
					alertDialog.show(); 
				}
				return true;
			}

		});
		
		//全体図Viewの追加
		iv_allPic = new nsdev_ImageView(this);
		// Handles a failure while the full view draws: the first failure shows one dialog that
		// cannot be dismissed by back, and its OK clears the picture.
		iv_allPic.errorInfo = new nsdev_ImageView.ErrorInfo() {
			@Override
			public void onDraw_Error(Context c, Exception ex) {
				try {
					// Only one dialog at a time; further errors while it is up are dropped.
					if (!bErrorDialog_iv_allPic_show) {
						bErrorDialog_iv_allPic_show = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(c);
						builder.setTitle(R.string.error_title_draw)
							.setMessage(R.string.error_allpicture_draw)
							.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//ViewのNULL化
									PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Source);
									// Both bitmaps are released and every view drops its picture,
									// so nothing keeps drawing the image that failed.
									PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);
									iv_allPic.setImageBitmap(null);
									largePicSV2.setSourceBmp(null);
									crossSV_allPic.drawCross();
									// 画面の描画
									drawLagePic_allPic();
									// The stored picture paths and URI are cleared so the next
									// start does not try to restore the same image.
									PgCommon.PgInfo.sBackgroundBackupPictureFilePath = "";
									PgCommon.PgInfo.BackupPictureFilePath = "";
									PgCommon.PgInfoC.uriBackgroundBackupPictureFile = null;
									// Only the standard settings group is saved, which is where
									// the picture paths are kept.
									PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
									bErrorDialog_iv_allPic_show = false;
								}
							})
							.setCancelable(false)
							.create()
							.show();
					}
				} catch (Exception e) {
					PgCommon.setErrLog("iv_allPic onDraw_Error", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
				}
			}
		};
		// Callbacks from the full view: crosshair moves, the start of a pinch, and taps.
		iv_allPic.pointInfo = new nsdev_ImageView.PointInfo() {
			@Override
			public void onChangePoint(float x, float y) {
				// The view reports float positions; the cast truncates them to whole pixel
				// coordinates, so 12.8 becomes 12.
				iNow_Point_x = (int)x;
				iNow_Point_y = (int)y;
				PgCommon.PgInfo.iNow_Point_x = iNow_Point_x;
				PgCommon.PgInfo.iNow_Point_y = iNow_Point_y;
				tv_x.setText(String.valueOf(iNow_Point_x));
				tv_y.setText(String.valueOf(iNow_Point_y));
				// Point mode keeps the list selection in step with the crosshair; group mode only
				// refreshes the buttons.
				if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_Point) {
					// リストビュー 先頭・末尾のViewの位置を取得
					int iFirstVisibleItem = lv_point.getFirstVisiblePosition();		// リストの一番上(の表示されている)アイテムの位置（0start）
					// First and last visible rows are taken before the list is refreshed, so the
					// scroll position can be put back afterwards.
					int iLastVisibleItem = lv_point.getLastVisiblePosition();		// リストの一番下(の表示されている)アイテムの位置（0start）
					
					try {
						//リストビュー
						int iy = 0;
						// Pixel offset of the first visible row; it stays 0 when the list has no
						// child views.
						if (lv_point.getChildCount() > 0) {
							iy = lv_point.getChildAt(0).getTop();	//top取得
						}
						boolean bChange = false;
						// The point to select, or -1 when the crosshair is not on one.
						int iSelectPointNo = -1;
						//選択されているポイントを決める
						if (PgCommon.PgInfo.bSelectPointNo_Skip) {
							//ボタンによる移動はすべて最初に見つかった座標で処理をする
							//基準座標からリストのNOを見つける
							for (int i = 0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
								// Arrow-button moves look up the point by coordinates, and the
								// first match in list order wins: with points 2 and 5 both at
								// (10,20), moving onto (10,20) selects 2.
								PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
								if (pointInfo.point.x == iNow_Point_x &&  pointInfo.point.y == iNow_Point_y) {
									iSelectPointNo = i;	//選択されたポイントNO
									break;
								}
							}
						} else {
							// Any other move keeps the current selection, such as a point just
							// picked from the list and centered.
							iSelectPointNo = PgCommon.PgInfo.iSelectPointNo;
						}
						// No point under the crosshair: clear every checked row and the stored
						// selection.
						if (iSelectPointNo == -1) {
							//選択されていないとき
							SparseBooleanArray checkedPosities = lv_point.getCheckedItemPositions();    //選択データの取得
							// getCheckedItemPositions holds positions with true or false values;
							// every key is unchecked, which is harmless for entries already false.
							for (int i=0; i < checkedPosities.size(); i++) {
								//すべての選択データを選択解除
								lv_point.setItemChecked(checkedPosities.keyAt(i), false);
							}
							// With no selection, setPointButtonEnabled below turns edit and delete
							// off.
							PgCommon.PgInfo.iSelectPointNo = -1;
						} else {
							//データ選択
							//ListViewをタップして選択したセルの情報をタップしたときに色を変える
							lv_point.setSelection(iSelectPointNo);      // this should select viewItem
							// Checking the row is what gives it the selected colour in the
							// adapter.
							lv_point.setItemChecked(iSelectPointNo, true);
							//色変更があるとき
							if (iSelectPointNo != PgCommon.PgInfo.iSelectPointNo) bChange = true;
							// bChange above is decided first, so drawSelectPoint runs only when
							// the selection really changes; each call copies the whole source
							// bitmap.
							PgCommon.PgInfo.iSelectPointNo = iSelectPointNo;
							//色変更があるとき
							if (bChange) drawSelectPoint(PgCommon.PgInfo.iSelectPointNo);
						}
						
						
						//リストビュー
						if (lv_point.getAdapter() != null) {
							((InflaterListAdapter) lv_point.getAdapter()).notifyDataSetChanged();	//選択データ色変更のため
							((InflaterListAdapter) lv_point.getAdapter()).notifyDataSetInvalidated();	//選択データ色変更のため
							// Both notify calls and invalidate are used so the colour of the
							// checked row updates at once.
							lv_point.invalidate();	//選択データ色変更のため
						}
						
						//現在のListView位置に戻す
						if (iFirstVisibleItem <= iSelectPointNo && iSelectPointNo <= iLastVisibleItem) {
							// Restores the earlier scroll position when the selected row was
							// already on screen, so the list does not jump; with no selection (-1)
							// the check fails and this is skipped.
							lv_point.setSelectionFromTop(iFirstVisibleItem, 0);
							lv_point.scrollTo(0, -iy);
						}
					} catch (Exception e) {
						PgCommon.setErrLog("iv_allPic onChangePoint", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
					}
				}
				// Runs for every crosshair move, in both display modes, because add depends on the
				// picture and edit and delete on the selection.
				setPointButtonEnabled();
			}
			// A pinch on the full view closes the scale panel, since the seek bar would no longer
			// match the scale.
			@Override
			public void onScaleBegin() {
				//選択されたとき表示画面は閉じる
				ButtonOnClick(R.id.btn_scale_close);
			}
			// While the scale panel is open, a tap syncs the seek bar to the view's current scale
			// times ten; a scale of 2.35 gives progress 23.
			@Override
			public void onClick(float x, float y) {
				if (ll_scalesetting.getVisibility() == View.VISIBLE) {
					// This setProgress comes from code, so onProgressChanged ignores it unless a
					// drag is in progress.
					sb_scale.setProgress((int)(iv_allPic.getMatrixValue(Matrix.MSCALE_X) * 10));
				}
			}
		};
		//レイアウト変更リスナー設定
		fl_allPic = (FrameLayout)findViewById(R.id.fl_allPic);
		// Reacts only when the frame's size really changes; the new size goes to the full view and
		// both views are redrawn.
		fl_allPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Comparing against the stored size keeps each ordinary layout pass from
				// triggering another redraw.
				if (sizeInfo_all.width != fl_allPic.getWidth() || sizeInfo_all.height != fl_allPic.getHeight()) {
					sizeInfo_all.width = fl_allPic.getWidth();
					sizeInfo_all.height = fl_allPic.getHeight();
					iv_allPic.setSizeInfoAll(sizeInfo_all);
					crossSV_allPic.drawCross();
					drawLagePic_allPic();
				}
			}
		});
		//FramLayoutセット
		iv_allPic.setScaleType(ImageView.ScaleType.MATRIX);
		// The full view fills the frame; with ScaleType.MATRIX set just above, its matrix alone
		// decides zoom and pan.
		FrameLayout.LayoutParams iv_headerImage_LayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);	//横 , 縦
		iv_headerImage_LayoutParams.gravity = Gravity.CENTER;
		iv_allPic.setLayoutParams(iv_headerImage_LayoutParams);
		// Children of a FrameLayout draw in the order added, so the crosshair overlay added next
		// lies on top of the picture.
		fl_allPic.addView(iv_allPic);
		//十字線View
		crossSV_allPic = new nsdev_crossSV(this);
		// Line colour and width come from the loaded settings; the colour is changed later by the
		// REQUEST_LINE_COLOR result.
		crossSV_allPic.setLineColor(PgCommon.PgInfo.iLineColor_all);
		crossSV_allPic.setLineWidth(PgCommon.PgInfo.iLineWidth_all);
		FrameLayout.LayoutParams crossSV_headerImage_LayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);	//横 , 縦
		crossSV_allPic.setLayoutParams(crossSV_headerImage_LayoutParams);
		// Same full-size layout as the picture, so overlay and picture share one coordinate area.
		fl_allPic.addView(crossSV_allPic);
		// Drawn once now so the crosshair shows before any picture is loaded.
		crossSV_allPic.drawCross();
		//拡大表示部
		ll_ScalePic = (LinearLayout)findViewById(R.id.ll_ScalePic);
		// The magnified view below the toolbar; the full view later feeds it the bitmap and the
		// crosshair position.
		largePicSV2 = new nsdev_LargePicSV2(this);
		// Every layout pass passes the magnified view's current size to the overlay.
		largePicSV2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
				// The overlay uses this size together with the large scale from changeZoom.
				crossSV_allPic.setLargeSize(largePicSV2.getSize());	
            }
        });
		//座標取得リスナセット
		largePicSV2.stateInfo = new nsdev_LargePicSV2.StateInfo() {
			// A tap on the magnified view changes the magnification step: the upper half goes up a
			// step, the lower half goes down.
			@Override
			public void onClick(float x, float y) {
				// Size of the magnified view, used to find its vertical middle.
				PgCommon.NSD_SIZE_Info sizeInfo = largePicSV2.getSize();
				int iScale_Temp = 1;
				// Example with height 400: a tap at y 300 is below 200 and steps down; a tap at
				// exactly y 200 fails the check and steps up.
				if (sizeInfo.height / 2f < y) iScale_Temp = -1;
				PgCommon.PgInfo.iLargePictureScale = PgCommon.PgInfo.iLargePictureScale + iScale_Temp;
				// Clamped to style_min through style_max, so repeated taps at an end do nothing
				// beyond saving.
				if ( PgCommon.PgInfo.iLargePictureScale < PgCommonConstants.LargePictureScaleStyle.style_min) PgCommon.PgInfo.iLargePictureScale = PgCommonConstants.LargePictureScaleStyle.style_min;
				if ( PgCommon.PgInfo.iLargePictureScale > PgCommonConstants.LargePictureScaleStyle.style_max) PgCommon.PgInfo.iLargePictureScale = PgCommonConstants.LargePictureScaleStyle.style_max;
				// Saved before changeZoom, which reads the new step from the magnification list.
				PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
				//ズーム処理
				changeZoom();
			}
		};
		largePicSV2.setLineColor(PgCommon.PgInfo.iLineColor_all);	//ライン色
		// Height 0 with weight 1 makes the magnified view take all the space left in its
		// container.
		LinearLayout.LayoutParams largePicSV2_LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Weight works only with the zero height set just before.
		largePicSV2_LayoutParams.weight = 1;
		largePicSV2.setLayoutParams(largePicSV2_LayoutParams);
		ll_ScalePic.addView(largePicSV2);
		//全体図Viewに拡大表示部をセット
		iv_allPic.setLargePicSV2(largePicSV2);
		//全体図Viewに十字線Viewをセット
		iv_allPic.setCrossSV(crossSV_allPic);
		//ズーム処理
		changeZoom();
		//ボタン設定
		btn_up = (ImageButton)findViewById(R.id.btn_up);
		// Each arrow button goes through PgCommon.LongClickRepeatAdapter.bless; its taps arrive in
		// moveOnClick through the layout's onClick.
		PgCommon.LongClickRepeatAdapter.bless(btn_up);
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		PgCommon.LongClickRepeatAdapter.bless(btn_left);
		btn_right = (ImageButton)findViewById(R.id.btn_right);
		PgCommon.LongClickRepeatAdapter.bless(btn_right);
		btn_down = (ImageButton)findViewById(R.id.btn_down);
		PgCommon.LongClickRepeatAdapter.bless(btn_down);
		//倍率
		ll_scalesetting = (LinearLayout)findViewById(R.id.ll_scalesetting);
		//倍率設定
		sb_scale = (SeekBar)findViewById(R.id.sb_scale);
		// The seek bar sets the full view's scale as progress divided by ten, and every change
		// during a drag also restarts the auto-close timer.
		sb_scale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Applies the value at the touch-down too, so a tap without dragging still takes
				// effect.
				sb_scale_onStartTrackingTouch = true;
				setSeekBarScale(seekBar);
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				// Applies progress only during a drag, ignoring setProgress calls from code.
				if (sb_scale_onStartTrackingTouch) setSeekBarScale(seekBar);
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The flag is cleared before the last value is applied, so later code changes are
				// ignored again.
				sb_scale_onStartTrackingTouch = false;
				setSeekBarScale(seekBar);
			}

		});
		//ボタンの設定と設定未設定の対応
		setPointButtonEnabled();
	}
	
	/**
	 * Scales around the crosshair position: progress 25 gives scale 2.5 centered on iNow_Point_x
	 * and iNow_Point_y.
	 */
	private void setSeekBarScale(SeekBar seekBar) {
		float fMatrixScale = (float)seekBar.getProgress() / 10;
		iv_allPic.setScale(fMatrixScale, iNow_Point_x, iNow_Point_y);
		// Each change pushes the auto-close of the panel five seconds further away.
		lng_startTime = System.currentTimeMillis();
	}
	
	//ライフｻｲｸﾙ
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The full view may be gone after onDestroy, so the matrix is read only while it exists.
		if (iv_allPic != null) {
			// The current zoom and pan are saved so a later restore with bSetMatrix can put them
			// back in readPicFile_Continued.
			PgCommon.PgInfo.fMatrixValues = iv_allPic.getMatrixValues();
			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MatrixInfo);
		}
	}
	
	/**
	 * Redraws on every return to the screen, since the picture or colours may have changed in
	 * another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 画面の描画
		drawLagePic_allPic();
		crossSV_allPic.drawCross();
	}
	
	/**
	 * Tears down in this order: bitmaps, the full view and overlay from their frame, then the
	 * magnified view from its layout.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			//Bitmapの破棄
			PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Source);		//Bitmap破棄
			// The marked copy is released along with the source; both are rebuilt by the next
			// load.
			PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//Bitmap破棄
			//画像のリリース、 フレームの破棄
			if ( fl_allPic != null) {
				// Removing the views from the frame before release keeps the frame from drawing
				// them afterwards.
				if (iv_allPic != null) {
					fl_allPic.removeView(iv_allPic);
					iv_allPic.release();
					iv_allPic = null;
				}
				if (crossSV_allPic != null) {
					fl_allPic.removeView(crossSV_allPic);
					crossSV_allPic = null;
				}
			}
			// レイアウトと拡大画面のリリース
			if (ll_ScalePic != null) {
				if (largePicSV2 != null) {
					// The release flag is raised before removal and release, so the magnified view
					// can tell it is being shut down.
					largePicSV2.setReleaseFlag();	//リリースﾌﾗﾚﾌﾚｸﾞを上げる
					ll_ScalePic.removeView(largePicSV2);
					largePicSV2.release();
					largePicSV2 = null;
				}
			}
		} catch (Exception e) {
			PgCommon.setErrLog("MainActivity onDestroy", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
		}
		
		// A later call that needs the gallery helper creates a new one, as readPictureFile and
		// data_share do when it is null.
		nsdevGallery = null;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//基本処理
		boolean bCheckOK = nsdevPermisson.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a granted read request resumes anything; the target action comes from
		// iPermisson_Request set before the check.
		if (bCheckOK && requestCode == PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ) {
			//WRITE_EXTERNAL_STORAGE もチェックする
			nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE);
			// Picture and CSV reads resume here; other stored values, such as the startup restore
			// code, lead to no action.
			switch (iPermisson_Request) {
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ_PICTUREFILE: 	//画像読み込み
				// The write permission was checked just above, which the gallery copy in
				// onActivityResult needs as well.
				readPictureFile();
				break;
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ_CSVFILE:		//CSVファイル読み込み
				readCsvFile();
				break;
			}
		}
	}
	
	/**
	 * Successful results are dispatched by request code; after a cancel or error only the group
	 * list screen triggers a refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The base activity sees every result first, including codes not handled in this method.
		super.onActivityResult(requestCode, resultCode, intent);
		// RESULT_OK:-1 RESULT_CANCELED:0
		if (resultCode == RESULT_OK) {
			// Request codes without a case here, such as REQUEST_EMAIL or SHARE_REQUEST_CODE, need
			// no follow-up.
			switch (requestCode) {
			// A picture picked from the gallery is first copied to a backup file under Pictures
			// and then loaded from that copy.
			case PgCommonMenu.REQUEST_CODE_INFO.READ_GALLERY:		//ギャラリーから画像読み込み
				// Holds the URI and, where available, the file path of the picked picture.
				NSD_ImageInfo imageInfo = nsdevGallery.getGalleryImageInfo(this, intent);

				// Set to 1 whenever the copy cannot be made, which only leads to a toast; loading
				// still goes ahead.
				int iError = 0;
			    // Without write permission no copy is made and the load below falls back to any
			    // earlier backup path.
			    if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE)) {
                    NSD_ImageInfo gallery2_imageInfo 		= new NSD_ImageInfo();
                    gallery2_imageInfo.context = this;
                    gallery2_imageInfo.sCreateFileName = sSharePictureFileName;

                    // From Android 10 the picture is reached through its URI; earlier versions
                    // copy from its file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        nsdev_saveInfo qNsdevSaveInfo 	= new nsdev_saveInfo();
                        // The file type comes from the path resolved from the URI: a name ending
                        // in ".png" keeps PNG and any other name gives JPEG.
                        qNsdevSaveInfo.ExeStyle = getFileExeStyle(nsdevGallery.getFilePathFromUri(this, imageInfo.uri[0], true));
                        nsdevGallery.getBackupDataPicPath(Environment.DIRECTORY_PICTURES, "", gallery2_imageInfo, false, qNsdevSaveInfo);
                        PgCommon.PgInfo.sBackgroundBackupPictureFilePath = gallery2_imageInfo.sFilePath;
                        PgCommon.PgInfoC.uriBackgroundBackupPictureFile = null;
                        // A failed copy clears the path, so readPicFile has no file path to use.
                        if (!nsdevGallery.copyBackupPic(imageInfo, PgCommon.PgInfo.sBackgroundBackupPictureFilePath)) {
                            //エラー対応
                            PgCommon.PgInfo.sBackgroundBackupPictureFilePath = "";
                            iError = 1;
                        }
                    } else {
                        // Older Android versions copy from the picture's file path straight into
                        // the backup location.
                        nsdev_saveInfo qNsdevSaveInfo 	= new nsdev_saveInfo();
                        qNsdevSaveInfo.ExeStyle = getFileExeStyle(imageInfo.sFilePath);
                        nsdevGallery.getBackupDataPicPath(Environment.DIRECTORY_PICTURES, "", gallery2_imageInfo, true, qNsdevSaveInfo);
                        PgCommon.PgInfo.sBackgroundBackupPictureFilePath = gallery2_imageInfo.sFilePath;
                        PgCommon.PgInfoC.uriBackgroundBackupPictureFile = null;
                        // Starts as failed and becomes 0 only when copyFile returns without an
                        // exception and the helper reports no error.
                        iError = 1;
                        try {
                            nsdevGallery.copyFile(this, imageInfo, PgCommon.PgInfo.sBackgroundBackupPictureFilePath, false, false);
                            // The helper's own error flag decides the result here.
                            iError = (nsdevGallery.isError())? 1 : 0;
                        } catch (IOException e) {
                        }
                    }
			    } else {
			    	iError = 1;
			    }
				// The toast only tells the user; the load is attempted anyway.
				if (iError == 1) {
    			    NSDToast.dispToastMessage(this, "imagefile not found.", Toast.LENGTH_LONG);
 			    }
				//画像読み込み
				if (nsdevGallery == null) nsdevGallery = new nsdev_gallery();
				// Passed empty, so readPicFile has no sFilePath of its own and reads the backup
				// path copied above; bSetMatrix false makes the picture fit the view instead of
				// restoring the saved zoom.
				NSD_ImageInfo nsd_ImageInfo = new NSD_ImageInfo();

				//画像読み込み
				readPicFile(nsd_ImageInfo, false);
				
				//ギャラリーに画像保存する時の画像ファイル名取得(Android10ではURIから名前を取得する)
				PgCommon.PgInfo.ReadFileOnly = "";
				// The display name of the picked picture is stored as ReadFileOnly and later
				// offered as the default name when a new data set is written.
				try {
					// The loop writes the name of the first URI on each pass, so the result is the
					// display name of uri[0].
					if (imageInfo.uri != null && imageInfo.uri.length > 0) {
						for (int i = 0; i < imageInfo.uri.length; i++) {
							PgCommon.PgInfo.ReadFileOnly = nsdevGallery.getUriContentInfo(this, imageInfo.uri[0], MediaStore.MediaColumns.DISPLAY_NAME);
						}
					}
					//nullのときは名前を取得する
					if (Nsdev_stdCommon.NSDStr.isNull(PgCommon.PgInfo.ReadFileOnly)) {
						// If no name came back, Android 10 and later ask the URI again; older
						// versions take the name from the picture info.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							PgCommon.PgInfo.ReadFileOnly = nsdevGallery.getUriContentInfo(this, imageInfo.uri[0], MediaStore.MediaColumns.DISPLAY_NAME);
						} else {
							PgCommon.PgInfo.ReadFileOnly = PgCommon.getFileName(imageInfo, false);
						}
					}
				} catch (Exception ex) {
				}
				
				// Offers to delete the points made on the previous picture; with no points it
				// returns at once without a dialog.
				pointAllDelete(R.string.menu_select_pic_picfile, R.string.point_delete_readfile);
				return;
			// Back from the group list screen: take the group chosen there, keeping the current
			// one if the extra is absent.
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_LIST:
				//グループ追加
				//選択したグループ
				PgCommon.PgInfo.iSelectPointStyleNo = intent.getIntExtra("int_selectno", PgCommon.PgInfo.iSelectPointStyleNo);
				//環境保存
				PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo);
				// The list is rebuilt because group names may have changed in that screen.
				setListView(PgCommonConstants.ListViewSettingStyle.style_Data, PgCommon.PgInfo.iSelectPointNo);
				// グループ名の表示
				dispGroupName();
				drawAllPoint();
				break;
			// The edit screen works on the saved point list, so it is saved and reloaded here
			// before the list and drawing are rebuilt.
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_EDIT_POINT:		//ポイント編集
				PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
				// reload the list so the group counts follow an edited group
				PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
				// Rebuilding the list from the reloaded data also refreshes the group counts shown
				// in group mode.
				setListView(PgCommonConstants.ListViewSettingStyle.style_Data, PgCommon.PgInfo.iSelectPointNo);
				drawAllPoint();
				setPointButtonEnabled();
				break;
			case PgCommonMenu.REQUEST_CODE_INFO.READ_CSV_REQUEST_CODE:	//CSVファイル読み込み
				// The picked document URI goes to the reader, which parses it and refreshes the
				// screen on success.
				readCsvFile_onActivityResult(intent.getData());
				break;
			// Android 10 and later: the user picked where to create the CSV file; it is written
			// there and the same URI is then shared.
			case PgCommonMenu.REQUEST_CODE_INFO.SHARE_CSV_REQUEST_CODE:	//CSVファイル作成後メール送信
				// The CSV text is built from the current points at the moment the result arrives.
				ArrayList<String> csvList = getCsvList();
				saveArgumentInfo sai = new saveArgumentInfo();
				sai.saveInfo = new nsdev_saveInfo();
				sai.c = this;
				sai.uriSaveFile = intent.getData();
				// The MIME type is read from the created document, and the same type is used for
				// writing and for the share intent.
				sai.saveInfo.sMIME_TYPE = nsdevGallery.getUriContentInfo(this, sai.uriSaveFile, MediaStore.MediaColumns.MIME_TYPE);
				sai.saveInfo.sCharsetName = PgCommon.PgInfo.sCharsetName;
				// On a write failure only a toast appears; nothing is shared.
				if (!nsdevGallery.saveCSV(sai, csvList)) {
					NSDToast.dispToastMessage(this, R.string.csv_file_notfound, Toast.LENGTH_LONG);
				} else {
					//メール送信
					final Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
					emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body));
					// The share carries the document URI itself, not a copy of the file.
					emailIntent.putExtra(Intent.EXTRA_STREAM, sai.uriSaveFile);
					emailIntent.setType(sai.saveInfo.sMIME_TYPE);
					try {
						startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.menu_email_label)), PgCommonMenu.REQUEST_CODE_INFO.REQUEST_EMAIL);
					} catch (ActivityNotFoundException ex) {
						// cliant not found.
		    			NSDToast.dispToastMessage(MainActivity.this, R.string.cliant_notfound, Toast.LENGTH_LONG);
					}
				}
				break;
				// A colour from the picker applies to both the magnified view and the crosshair
				// overlay.
				case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_LINE_COLOR:	//線色変更
					// The previous colour stays when the extra is absent.
					PgCommon.PgInfo.iLineColor_all = intent.getIntExtra("int_new_color", PgCommon.PgInfo.iLineColor_all);
					//環境保存
					PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
					// Both views get the new colour before the redraw below, so the change shows
					// at once.
					largePicSV2.setLineColor(PgCommon.PgInfo.iLineColor_all);
					crossSV_allPic.setLineColor(PgCommon.PgInfo.iLineColor_all);
					// 画面の描画
					drawLagePic_allPic();
					crossSV_allPic.drawCross();
					break;
			}
		} else {
			// キャンセル・エラー時
			if (requestCode == PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_LIST) {
				//グループ追加
				setListView(PgCommonConstants.ListViewSettingStyle.style_Data, PgCommon.PgInfo.iSelectPointNo);
				// グループ名の表示
				dispGroupName();
				// A cancelled group screen may still have changed the groups, so the list, label
				// and drawing are rebuilt as on success.
				drawAllPoint();
			}
		}
	}

	//ウインドウにフォーカスした時
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // Runs on every focus change; the restore inside is guarded by bStart so it happens only
	    // once.
	    super.onWindowFocusChanged(hasFocus);
	    // The first focus is when the views have their real size, so the fit calculation in
	    // readPicFile has a frame to use.
	    if (!bStart) {
			// Recorded before the check, so a permission prompt shown from it is tied to the
			// startup restore.
			iPermisson_Request = PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ_BEFOREPICTUREFILE;
	    	// Activityが最初に表示された時の処理
	    	if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE)) {
				//復元
				readBeforeState();
	    	}
	    	// Set even when the permission is missing, so later focus changes never try the
	    	// restore again.
	    	bStart = true;
	    }
		// 画面の描画
		drawLagePic_allPic();
		crossSV_allPic.drawCross();
	}
	
	//ボタンのイベント
	//グループ変更したとき
	public void onClickGroup(View v){
		// Only the group label is wired to this handler; tapping it opens the group chooser.
		switch (v.getId()) {
		case R.id.tv_group:
			//グループ選択
			selectGroup();
		}
	}
	//グループ選択 ---------------------------------------------------------------------------------------------------------
	private void selectGroup() {
		//グループ 選択された値はiSelectPointStyleNoへ保存される
		sGroupName = new String[PgCommon.PgInfo.pointStyleInfoArrayList.size()];
		// The dialog lists every defined group in index order, so the clicked position is the
		// group index.
		for (int i = 0; i< sGroupName.length; i++) {
			PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(i);
			sGroupName[i] = pointStyleInfo.sName;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_select_group);
		// The current group is preselected; the choice only changes the group for points added
		// later, as the add action copies iSelectPointStyleNo.
		builder.setSingleChoiceItems(sGroupName, PgCommon.PgInfo.iSelectPointStyleNo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int iSelectPointStyleNo) {
					// Saved at once and the label updated; existing points keep their groups.
					PgCommon.PgInfo.iSelectPointStyleNo = iSelectPointStyleNo;
					//環境保存
					PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo);
					// グループ名の表示
					dispGroupName();
					dialog.cancel();
				}
			}
		);
		builder.setCancelable(true); 
		AlertDialog alertDialog = builder.create();
		alertDialog.show(); 
	}
	// グループ名の表示
	private void dispGroupName() {
		// iSelectPointStyleNo must lie within the group list, or get throws here.
		PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(PgCommon.PgInfo.iSelectPointStyleNo);
		tv_group.setText(pointStyleInfo.sName);
	}
	
	//拡大処理
	private void changeZoom() {
		// Reads the current magnification step and pushes its values to both views, then redraws.
		MagnificationItem magnificationItem = magnificationItemArrayList.get(PgCommon.PgInfo.iLargePictureScale); 
		largePicSV2.setScale(magnificationItem.iValue);
		largePicSV2.setLineWidth(magnificationItem.iValue);
		largePicSV2.setCrossSize(magnificationItem.iCrossSize);
		crossSV_allPic.setLargeScale(magnificationItem.iValue);
		crossSV_allPic.drawCross();
		// 画面の描画
		drawLagePic_allPic();
	}
	
	//android:onClick属性による設定
	public void ButtonOnClick(View v) {
		// Layout onClick entry; it forwards the view ID to the int version, which the timer and
		// pinch handler call directly.
		int id = v.getId();
		ButtonOnClick(id);
	}
	/**
	 * Only the scale panel's close button is handled; other IDs do nothing.
	 */
	public void ButtonOnClick(int iButtonId) {
		switch (iButtonId) {
		case R.id.btn_scale_close: 	//倍率設定クローズ
			// Closing the panel brings the ad back, which menu_scale hid while the panel was open.
			ll_scalesetting.setVisibility(View.GONE);
			if (_nsdev_std_info._adView1 != null) _nsdev_std_info._adView1.setVisibility(View.VISIBLE);
			break;
		}
	}

	//移動ボタン処理
	public void moveOnClick(View v) {
		// Each tap moves the crosshair one pixel from its current position.
		int iNext_Point_x = iNow_Point_x;
		int iNext_Point_y = iNow_Point_y;
		boolean bok = true;	//OK
		// While set, onChangePoint picks the point by the new coordinates instead of keeping the
		// old selection; the finally block clears it.
		PgCommon.PgInfo.bSelectPointNo_Skip = true;
		try {
			switch (v.getId()) {
			case R.id.btn_up:	//y軸 +
				iNext_Point_y++;
				// Moving up raises y and is refused past the last row or when no picture is
				// loaded.
				if (PgCommon.PgInfo.bmp_Source == null || iNext_Point_y > PgCommon.PgInfo.bmp_Source.getHeight() -1) bok = false;
				break;
			case R.id.btn_right: //-x軸
				// The right button lowers x, as the case label shows, and is refused below 0; for
				// example a right tap at x 0 does nothing.
				iNext_Point_x--;
				if (bok && iNext_Point_x < 0) bok = false;
				break;
			case R.id.btn_down: //-y軸
				iNext_Point_y--;
				if (bok && iNext_Point_y < 0) bok = false;
				break;
			case R.id.btn_left: //+x軸
				iNext_Point_x++;
				// The left button raises x and is refused past the last column or without a
				// picture.
				if (PgCommon.PgInfo.bmp_Source == null || iNext_Point_x > PgCommon.PgInfo.bmp_Source.getWidth() -1) bok = false;
				break;
			}
			// Only an allowed move re-centers, which in turn updates the labels and the list
			// selection.
			if (bok) iv_allPic.setCenterXY(iNext_Point_x, iNext_Point_y);
		} catch (Exception ex) {
			
		} finally {
			// Cleared even when the move throws, so later position changes keep the normal
			// selection rule.
			PgCommon.PgInfo.bSelectPointNo_Skip = false;
		}
	}
    // 属性による設定 ---------------------------------------------------------------------------------------------------------
	public void pointOnClick(View v) {
		// Delete is the default; any unknown ID therefore acts as delete.
		int iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Delete;	// 0 : delete, 1 : edit, 2:追加, 3:Layout変更
		switch (v.getId()) {
		case R.id.btn_point_disp:	//Layout変更
			iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Disp;
			break;
		case R.id.btn_point_add: 	//ポイント追加
			iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Add;
			break;
		case R.id.btn_point_delete: 	//ポイント削除
			iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Delete;
			break;
		case R.id.btn_point_edit: 	//ポイント編集
			iButtonType = PgCommonConstants.PointSelectMenuStyle.Style_Edit;
			break;
		}
		// All four toolbar buttons end in the same dispatcher as the long-press menu.
		selectPointClick(iButtonType);
	}
	
	//Pointイベント
	private void selectPointClick(int iButtonType) {
		// When true, the list is rebuilt and every point redrawn at the end; branches that refresh
		// later in their own dialog handler set it back to false.
		boolean bListSelectionFromTopFlag = false;
		// Row to select when the list is rebuilt; 0 unless a point was just added.
		int iSelectPointNo 	= 0;		//リストで選択させる位置
	    switch (iButtonType) {
	        case PgCommonConstants.PointSelectMenuStyle.Style_Delete: 	//ポイント削除
	        	// In group mode, delete removes every point of the chosen group after
	        	// confirmation.
	        	if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_PointGroup) {
		        	// The stored row becomes a group index; the delete button and group long-press
		        	// only lead here for rows that map to a group.
		        	final int iSelectPointGroupNo 	= getGroupNo(PgCommon.PgInfo.iSelectPointGroupNo);	//グループの選択
		    		PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(iSelectPointGroupNo);
	        		// A group with no points leads to no dialog and no refresh.
	        		if (PgCommon.PgInfo.pointGroupCount[iSelectPointGroupNo] != 0) {
			    		// 選択されたグループ情報
				    	String sDelete = getString(R.string.point_name) + pointStyleInfo.sName + "\n";
				    	sDelete = sDelete + getString(R.string.point_delete_count) + String.valueOf(PgCommon.PgInfo.pointGroupCount[iSelectPointGroupNo]) + "\n";
				    	//削除文言
				    	sDelete = sDelete + getString(R.string.point_delete);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.point_deletegroup_title) 
						.setMessage(sDelete) 
						.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int which) {
								  // Walks the list from the end so removing an entry does not
								  // shift the ones still to be checked.
								  for (int i=PgCommon.PgInfo.pointArrayList.size()-1; i >= 0; i--) {
									  PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
									  if (pointInfo.iPointStyleNo == iSelectPointGroupNo) {
										  //選択されたグループのポイントを削除
										  PgCommon.PgInfo.pointArrayList.remove(i);
										  // Each removal lowers the group's count, so it reaches 0
										  // once the group is empty.
										  PgCommon.PgInfo.pointGroupCount[iSelectPointGroupNo]--;
									  }
								  }
								  // The group row no longer exists after the deletion, so the
								  // group selection is cleared.
								  PgCommon.PgInfo.iSelectPointGroupNo = -1;
								  setListViewAnddrawAllPoint();
								  //環境保存
								  PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
								  dialog.cancel();
							  }
						})
						.setNegativeButton(R.string.msg_cancel, null)
						.create()
						.show();

		        		// The list is rebuilt at once, before the user answers; the OK handler
		        		// rebuilds it again after removing the points.
		        		bListSelectionFromTopFlag = true;
	        		}
	        		//グループにポイントがないときは何もしない
	        		break;
	        	}
        		// Point mode: with no selected point the flag stays true and the list is only
        		// rebuilt.
        		bListSelectionFromTopFlag = true;
                // Delete needs a selected point; its group and coordinates are shown in the
                // confirmation text.
                if (PgCommon.PgInfo.iSelectPointNo >= 0) {
                	final int iSelectPointNo_Temp = PgCommon.PgInfo.iSelectPointNo;
        			// The index is copied to a final local so the OK handler removes the point
        			// that was shown even if the selection changes meanwhile.
        			PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelectPointNo_Temp);
        			PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(pointInfo.iPointStyleNo);
                	
                	//選択されたポイント情報
                	String sDelete = getString(R.string.point_name) + pointStyleInfo.sName + "\n";
                	sDelete = sDelete + getString(R.string.point_x) + String.valueOf(pointInfo.point.x) + "\n";
                	sDelete = sDelete + getString(R.string.point_y) + String.valueOf(pointInfo.point.y) + "\n";
                	//削除文言
                	sDelete = sDelete + getString(R.string.point_delete);
        			//ﾀﾞｲｱﾛｸﾞ
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.point_delete_title) 
					.setMessage(sDelete) 
					.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
							  PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelectPointNo_Temp);
							  // The removed point's group is read first so its count can be
							  // lowered afterwards.
							  PgCommon.PgInfo.pointArrayList.remove(iSelectPointNo_Temp);
							  PgCommon.PgInfo.pointGroupCount[pointInfo.iPointStyleNo]--;
							  //選択しされていない
							  PgCommon.PgInfo.iSelectPointNo = -1;
							  setListViewAnddrawAllPoint();
							  //環境保存
							  PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
							  dialog.cancel();
						  }
					})
					.setNegativeButton(R.string.msg_cancel, null)
					.create()
					.show();
					// The OK handler does the refresh, so nothing is rebuilt while the dialog is
					// still open.
					bListSelectionFromTopFlag = false;
        		}
        		break;
		    case PgCommonConstants.PointSelectMenuStyle.Style_Edit: 	//ポイント編集
		    	// With no selected point there is nothing to edit, and the list is simply rebuilt.
		    	bListSelectionFromTopFlag = true;
  	            if (PgCommon.PgInfo.iSelectPointNo >= 0) {
  	            	int iSelectPointNo_Temp = PgCommon.PgInfo.iSelectPointNo;
		    		PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelectPointNo_Temp);
		    		PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(pointInfo.iPointStyleNo);
		    		// Saved before the edit screen opens, so it works on the current points; the
		    		// result handler saves and reloads them.
		    		PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
  	        	    Intent startIntent = new Intent(this, editPointActivity.class);
  	        	    startIntent.putExtra("int_selectno", iSelectPointNo_Temp);	//選択rowと色変え
  	        	  	// The edit screen gets the selected index through "int_selectno".
  	        	  	startActivityForResult(startIntent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_EDIT_POINT);
  	        	  	// The refresh is left to onActivityResult request REQUEST_EDIT_POINT, which rebuilds the list
  	        	  	// when the edit screen returns.
  	        	  	bListSelectionFromTopFlag = false;
  	            }
  	            break;
  	        case PgCommonConstants.PointSelectMenuStyle.Style_Add: 	//ポイント追加
  	        	// Add is refused for a position outside the picture or, depending on
  	        	// iEqualPointStyle, for a duplicate.
  	        	boolean addOK = true;
  	        	int iAddErrorMSG = R.string.lv_add_Duplicate;	//同一ポイントあり
  	        	// Rejects negative coordinates, which include the unset -999999 position, and any
  	        	// position beyond the picture's last column or row.
  	        	if (iNow_Point_x < 0 || iNow_Point_y < 0 || (PgCommon.PgInfo.bmp_Source != null && (PgCommon.PgInfo.bmp_Source.getWidth() -1 < iNow_Point_x || PgCommon.PgInfo.bmp_Source.getHeight() -1 < iNow_Point_y))) {
  	        		//不正座標
  	        		addOK = false;
  	        		iAddErrorMSG = R.string.point_not_setting;
  	        	} else {
  	        		//正常の座標
  	        		//ADDを除いたすべて
  	        		if (PgCommon.PgInfo.iEqualPointStyle != PgCommonConstants.EqualPointStyle.Style_Add) {
  	    	        	//同一ポイントが追加箇所と同じものが存在するかチェック
  	        			for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
  	        				PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
  	        				// Duplicate rule: NotAdd refuses any point at the same coordinates,
  	        				// and OtherAdd refuses one only in the same group. Example: with a
  	        				// point at (3,4) in group 1, adding (3,4) while group 2 is chosen
  	        				// works under OtherAdd and is refused under NotAdd.
  	        				if (pointInfo.point.x == iNow_Point_x && pointInfo.point.y == iNow_Point_y) {
  	        		    			//同一ポイントが存在する
  	        		    			//OtherAddで且つ同一のグループ名の時は含まない
  	        		    			if (PgCommon.PgInfo.iEqualPointStyle == PgCommonConstants.EqualPointStyle.Style_NotAdd ||
  	        		    				(PgCommon.PgInfo.iEqualPointStyle == PgCommonConstants.EqualPointStyle.Style_OtherAdd && pointInfo.iPointStyleNo == PgCommon.PgInfo.iSelectPointStyleNo)) {
  	        		    				addOK = false;
  	        		    			}
  	        				}
  	        				// Stops at the first point that blocks the add.
  	        				if (!addOK) break;
  	        			}
  	        		}
  	        	}
  	        	// The new point goes to the end of the list in the currently chosen group and
  	        	// becomes the selection.
  	        	if (addOK) {
  	    			//新規登録
  	    			PgCommon.NSDPointInfo pointInfo = new PgCommon.NSDPointInfo();
  	    			// The group comes from the group label, not from any existing point.
  	    			pointInfo.iPointStyleNo = PgCommon.PgInfo.iSelectPointStyleNo;
  	    			pointInfo.point.x = iNow_Point_x;
  	    			pointInfo.point.y = iNow_Point_y;
  	    			PgCommon.PgInfo.pointArrayList.add(pointInfo);
  	    			//選択上のNo
  	    			iSelectPointNo = PgCommon.PgInfo.pointArrayList.size() -1;
  	    			PgCommon.PgInfo.iSelectPointNo = iSelectPointNo;
  	    	        // Keeps the per-group counts in step with the list; group delete relies on
  	    	        // these counts.
  	    	        PgCommon.PgInfo.pointGroupCount[pointInfo.iPointStyleNo]++;
  	    	        // the row of the point's group in group view
  	    	        PgCommon.PgInfo.iSelectPointGroupNo = 0;
  	    	        while (getGroupNo(PgCommon.PgInfo.iSelectPointGroupNo) != pointInfo.iPointStyleNo) PgCommon.PgInfo.iSelectPointGroupNo++;
  	    			//環境保存
  	    			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
  	    			// Saved first, then the list and drawing are rebuilt below.
  	    			bListSelectionFromTopFlag = true;
  	        	} else {
  	    			// Shows why the add failed: point_not_setting for a bad position,
  	    			// lv_add_Duplicate for a duplicate.
  	    			Nsdev_stdCommon.NSDToast.dispToastMessage(this, iAddErrorMSG, Toast.LENGTH_SHORT);
  	        	}
  	            break;
  	        case PgCommonConstants.PointSelectMenuStyle.Style_Disp: 	//Layout変更
  	            // Switches between one row per point and one row per group holding points.
  	            if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_Point) {
  	            	PgCommon.PgInfo.iPointDispStyle = PgCommonConstants.PointDispStyle.Style_PointGroup;
  	            } else {
  	            	PgCommon.PgInfo.iPointDispStyle = PgCommonConstants.PointDispStyle.Style_Point;
  	            }
  	            //選択しされていない
  	            PgCommon.PgInfo.iSelectPointGroupNo = -1;
  	            // The mode is saved with the point style settings, so it survives a restart.
  	            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo);		//環境保存
  	            // The header changes columns and the toolbar icon with the mode, so it is rebuilt
  	            // here; the data rows are rebuilt below.
  	            setListView(PgCommonConstants.ListViewSettingStyle.style_Header, 0);
  	            bListSelectionFromTopFlag = true;
  	            break;
	    }
	    // Common refresh: list from data and every point redrawn on a fresh copy of the picture.
	    if (bListSelectionFromTopFlag) {
	    	setListView(PgCommonConstants.ListViewSettingStyle.style_Data, iSelectPointNo);
	    	drawAllPoint();
	    }
	    // ボタン制御
	    setPointButtonEnabled();
	}
	
	// Group view rows list only the groups holding points (see setListView): the group of row iRow, -1 if none
	private int getGroupNo(int iRow) {
		// Groups are scanned in index order, skipping groups without points, which is the same
		// order setListView uses for group rows. Example: with points only in groups 1 and 4, row
		// 0 gives 1, row 1 gives 4 and row 2 gives -1.
		for (int i=0; i < PgCommon.PgInfo.pointStyleInfoArrayList.size(); i++) {
			for (PgCommon.NSDPointInfo pointInfo : PgCommon.PgInfo.pointArrayList) {
				if (pointInfo.iPointStyleNo == i) {
					// Found a group with points; it matches when the row count reaches 0, and the
					// inner loop stops after the first point of the group either way.
					if (iRow-- == 0) return i;
					break;
				}
			}
		}
		// Row too large, or negative as with -1 for no selection, returns -1.
		return -1;
	}

	// ボタン制御
	private void setPointButtonEnabled() {
		// All three start disabled; add needs a picture, edit and delete also need a valid
		// selected point.
		boolean btnselect 	= false;	//編集可能
		boolean btndelete 	= false;	//削除可能
		boolean btnadd 	= false;	 	//追加可能
		
		// Without a loaded picture no button is enabled.
		if (PgCommon.PgInfo.bmp_Source != null) {
			btnadd 	= true;		//追加可能
			if (PgCommon.PgInfo.pointArrayList.size() > 0) {
				// The selected index must lie within the list; -1 or a stale index leaves edit and
				// delete off.
				if (PgCommon.PgInfo.iSelectPointNo >= 0 && PgCommon.PgInfo.iSelectPointNo < PgCommon.PgInfo.pointArrayList.size()) {
					btnselect 	= true;	//編集可能
					btndelete 	= true;	//削除可能
				}
			}
		}

		// Enabled buttons are tinted white and disabled ones ltgray2, so the state is visible as
		// well as enforced.
		btn_point_add.setEnabled(btnadd);
		if (btnadd) {
			btn_point_add.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.white));
		} else {
			btn_point_add.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.ltgray2));
		}
		// In group mode edit is always off; delete is on while the chosen row is a group holding points.
		if (PgCommon.PgInfo.iPointDispStyle == PgCommonConstants.PointDispStyle.Style_PointGroup) {
			//グループ表示のときは編集不可
			btnselect = false;
	        // Group mode overrides the point rules: delete needs a picture and a selected row that
	        // maps to a group.
	        btndelete = btnadd && getGroupNo(PgCommon.PgInfo.iSelectPointGroupNo) != -1;
		}
		// Delete and edit use the same tint rule as add.
		btn_point_delete.setEnabled(btndelete);
		if (btndelete) {
			btn_point_delete.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.white));
		} else {
			btn_point_delete.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.ltgray2));
		}
		btn_point_edit.setEnabled(btnselect);
		if (btnselect) {
			btn_point_edit.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.white));
		} else {
			btn_point_edit.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.ltgray2));
		}
	}
	
	//ポイント関連 ---------------------------------------------------------------------------------------------------------
	// リストviewの表示
	private void setListView(int iViewType, int iSelectPointNo) {
		// Does nothing until initView is done, so early calls during onCreate have no effect.
		if (binitView) {
			InflaterListAdapter adapter = null;
			// style_Header rebuilds the single title row and toolbar icon; style_Data rebuilds the
			// data rows.
			switch (iViewType) {
			case PgCommonConstants.ListViewSettingStyle.style_Header:		//Header
				ArrayList<InflaterData> data_header = new ArrayList<InflaterData>();
				InflaterData inflaterData_header = new InflaterData();
				// The list icon shows in group mode; point mode switches it to the sum icon below.
				int icon = R.drawable.ic_list_white_48dp;
				switch (PgCommon.PgInfo.iPointDispStyle) {
				case PgCommonConstants.PointDispStyle.Style_Point:		//通常
					icon = R.drawable.ic_sum_white_48dp;
					inflaterData_header.setDispStyle(PgCommonConstants.PointDispStyle.Style_Point);
					inflaterData_header.setName(getResources().getString(R.string.lv_title_name));
					inflaterData_header.setX(getResources().getString(R.string.lv_title_x));
					inflaterData_header.setY(getResources().getString(R.string.lv_title_y));
					break;
				case PgCommonConstants.PointDispStyle.Style_PointGroup:		//グループ
					inflaterData_header.setDispStyle(PgCommonConstants.PointDispStyle.Style_PointGroup);
					inflaterData_header.setName(getResources().getString(R.string.lv_title_name));
					inflaterData_header.setCount(getResources().getString(R.string.lv_title_point));
					break;
				}
				data_header.add(inflaterData_header);
				// The header is its own one-row list above the data list.
				adapter = new InflaterListAdapter(this, data_header);
				lv_header.setAdapter(adapter);
				// The icon shows the mode that the disp button switches to.
				btn_point_disp.setImageResource(icon);
		
				break;
			case PgCommonConstants.ListViewSettingStyle.style_Data:

				// ListView 先頭のViewの位置を取得
				int iy = 0;
				// Offset of the first visible row, taken before the adapter is replaced.
				if (lv_point.getCount() > 0) {
					iy = lv_point.getChildAt(0).getTop();	//top取得
				}
				// ListView
				ArrayList<InflaterData> data = new ArrayList<InflaterData>();
                InflaterData inflaterData = null;
                
                // Point mode gives one row per point in list order, so row index equals point
                // index.
                switch (PgCommon.PgInfo.iPointDispStyle) {
                case PgCommonConstants.PointDispStyle.Style_Point:		//通常
                	for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
        				PgCommon.NSDPointInfo point = PgCommon.PgInfo.pointArrayList.get(i);
        				// A point's group index must be valid here; CSV and data-set reads clamp
        				// out-of-range groups to 0 when points are added.
        				PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(point.iPointStyleNo);
                		// 表示件数分ループ処理
                		inflaterData = new InflaterData();
               	 		inflaterData.setDispStyle(PgCommonConstants.PointDispStyle.Style_Point);
                   		inflaterData.setName(pointStyleInfo.sName);
               	 		inflaterData.setX(String.valueOf(point.point.x));
               	 		inflaterData.setY(String.valueOf(point.point.y));
                		// データに追加
               	 		data.add(inflaterData);
        			}
                	break;
                case PgCommonConstants.PointDispStyle.Style_PointGroup:		//グループ
	                // Counts are worked out from the point list here, not from pointGroupCount.
	                int[] iGroupCount = new int[PgCommon.PgInfo.pointStyleInfoArrayList.size()];	//グループポイント数
	        		//ポイントのグループの数を記録
	        		for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
	        			PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
	        			iGroupCount[pointInfo.iPointStyleNo]++;
	        		}
	        		// Only groups with points get a row, in index order, which is the order
	        		// getGroupNo relies on to map rows back to groups.
	        		for (int i=0; i < iGroupCount.length; i++) {
	        			if (iGroupCount[i] != 0) {
	        				PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(i);
		            		// 表示件数分ループ処理
		            		inflaterData = new InflaterData();
		            		inflaterData.setDispStyle(PgCommonConstants.PointDispStyle.Style_PointGroup);
		                    inflaterData.setName(pointStyleInfo.sName);
		                    inflaterData.setCount(String.valueOf(iGroupCount[i]));
		                    // データに追加
		                    data.add(inflaterData);
	        			}
	        		}
                	break;
                }
                // インスタンス生成
                adapter = new InflaterListAdapter(this, data);
                // Turns on the colour for checked rows.
                adapter.setColor(true);	//色変更
                lv_point.setAdapter(adapter);
                //指定のデータ位置まで選択させる
                switch (PgCommon.PgInfo.iPointDispStyle) {
                // Re-checks the stored selection on the new adapter; -1 leaves nothing checked.
                case PgCommonConstants.PointDispStyle.Style_Point:
                	if (PgCommon.PgInfo.iSelectPointNo != -1) {
                		lv_point.setSelection(PgCommon.PgInfo.iSelectPointNo);      // this should select viewItem
                		lv_point.setItemChecked(PgCommon.PgInfo.iSelectPointNo, true);
                	}
                	break;
                case PgCommonConstants.PointDispStyle.Style_PointGroup:
                	if (PgCommon.PgInfo.iSelectPointGroupNo != -1) {
                		lv_point.setSelection(PgCommon.PgInfo.iSelectPointGroupNo);      // this should select viewItem
                		lv_point.setItemChecked(PgCommon.PgInfo.iSelectPointGroupNo, true);
                	}
                	break;
                }
                // Notified after the checks are set so the selected colour is drawn.
                adapter.notifyDataSetChanged();
                //ポイントカウント
        		tv_count.setText(String.valueOf(PgCommon.PgInfo.pointArrayList.size()));
        		
				break;
			}
		}
	}

	//選択された時
	private void drawSelectPoint(int iSelect_PointInfo) {
		// Starts from a clean copy of the source, so points drawn earlier disappear and only the
		// selected one is drawn.
		CopyPointBmp();
		// An index outside the list draws no point, leaving the plain picture.
		if (iSelect_PointInfo >= 0 && iSelect_PointInfo < PgCommon.PgInfo.pointArrayList.size()) {
			PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(iSelect_PointInfo);
			int iPointStyleNo = pointInfo.iPointStyleNo; 
			// An out-of-range group index falls back to group 0's style instead of throwing.
			if (iPointStyleNo <0 || iPointStyleNo > PgCommon.PgInfo.pointStyleInfoArrayList.size() -1) iPointStyleNo = 0;
    		PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(iPointStyleNo);
			PgCommon.drawOnePoint(PgCommon.PgInfo.bmp_Point, pointStyleInfo, pointInfo.point.x, pointInfo.point.y);
		}
		//ビットマップのセット
		iv_allPic.setImageBitmap(PgCommon.PgInfo.bmp_Point);
		// Both views get the same marked bitmap, so the full and magnified pictures match.
		largePicSV2.setSourceBmp(PgCommon.PgInfo.bmp_Point);
		crossSV_allPic.drawCross();
		// 画面の描画
		drawLagePic_allPic();
	}

	//全ポイント表示 ---------------------------------------------------------------------------------------------------------
	private void drawAllPoint () {
		// Any failure is logged and the screen keeps what it showed before.
		try {
			// Marks are drawn on a fresh copy each time, so deleted points leave no trace.
			CopyPointBmp();
			for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
				PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
				int iPointStyleNo = pointInfo.iPointStyleNo; 
				// Same fallback as drawSelectPoint: a bad group index uses group 0's style.
				if (iPointStyleNo <0 || iPointStyleNo > PgCommon.PgInfo.pointStyleInfoArrayList.size() -1) iPointStyleNo = 0;
	    		PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(iPointStyleNo);
				PgCommon.drawOnePoint(PgCommon.PgInfo.bmp_Point, pointStyleInfo, pointInfo.point.x, pointInfo.point.y);
			}
			//ビットマップのセット
			iv_allPic.setImageBitmap(PgCommon.PgInfo.bmp_Point);
			largePicSV2.setSourceBmp(PgCommon.PgInfo.bmp_Point);
			crossSV_allPic.drawCross();
			// 画面の描画
			drawLagePic_allPic();
		} catch (Exception e) {
			PgCommon.setErrLog("MainActivity drawAllPoint", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
		}
	}
	
	// 全体図・座標図の作成
	private void drawLagePic_allPic() {
		// 画面の描画
		if (iv_allPic != null) {
			// With no crosshair position yet the full view just redraws; otherwise it re-centers
			// on the stored position, which redraws both views.
			if (iNow_Point_x == iPointInitX && iNow_Point_y == iPointInitY) {
				iv_allPic.drawLargePic();
			} else {
				iv_allPic.setCenterXY(iNow_Point_x, iNow_Point_y);
			}
		}
	}
	
	//BITMAP---------------------------------
	
	//画像読み込み用の引数
	public class arg_readPicFile_Info {
		/**
		 * The settings of one load, kept between readPicFile, the confirm dialog in
		 * checkSampleSize and readPicFile_Continued, because decoding may only run later from a
		 * dialog button.
		 */
		NSD_ImageInfo imageInfo;
		BitmapFactory.Options options = null;
		String sReadFilePath = "";
		/**
		 * True for restores from readBeforeState, so the saved zoom is put back; false for a
		 * picture just picked, which is fitted instead.
		 */
		boolean bSetMatrix;
		/**
		 * Copy of bStart at the time of the call; while it is false, which is the case for the
		 * startup restore, the list and points are rebuilt after decoding.
		 */
		boolean bStart;
	}
	//ファイル読み込み用変数
	arg_readPicFile_Info argReadPicFileInfo;

	/**
	 * Chooses the source, reads only the image size, works out a target size that fits the frame,
	 * and hands on to checkSampleSize.
	 */
	private void readPicFile(NSD_ImageInfo imageInfo, boolean b_ReSetIN_ReBuild) {
		//ピクチャーファイル読み込み
		PgCommon.setLog("readPicFile", 0);
		// A new record per load replaces the previous one, so a dialog from an older load would
		// continue with the newer settings.
		argReadPicFileInfo = new arg_readPicFile_Info();
		argReadPicFileInfo.imageInfo = imageInfo;
		// The flag is stored as bSetMatrix, which readPicFile_Continued uses to decide whether to
		// restore the saved zoom.
		argReadPicFileInfo.bSetMatrix = b_ReSetIN_ReBuild;
		// Captured now, since bStart may change before a confirm dialog is answered.
		argReadPicFileInfo.bStart = bStart;
		if (binitView) {
			// The views drop the old picture before the bitmaps are released below.
			iv_allPic.setImageBitmap(null);
			largePicSV2.setSourceBmp(null);
		}
		// The old bitmaps are released whether or not the new picture loads, so a failed load
		// leaves the screen empty.
		PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Source);
		PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);
		{
			// Cleared so nothing from an earlier load leaks into this one.
			argReadPicFileInfo.options = null;
			argReadPicFileInfo.sReadFilePath = "";
			//ファイルパスがある場合
			if (!Nsdev_stdCommon.NSDStr.isNull(imageInfo.sFilePath)) {
				// A path in imageInfo wins; only imageInfo.sFilePath is read from imageInfo, and
				// otherwise the backup path of the last gallery copy is used.
				argReadPicFileInfo.sReadFilePath = imageInfo.sFilePath;
			} else {
				//バックアップファイルパスがある場合
				if (!Nsdev_stdCommon.NSDStr.isNull(PgCommon.PgInfo.sBackgroundBackupPictureFilePath)) {
					argReadPicFileInfo.sReadFilePath = PgCommon.PgInfo.sBackgroundBackupPictureFilePath;
				}
			}
			PgCommon.setLog("readPicFile", 100);
			// Without any path no size is read here and only the URI step below can supply one.
			if (!Nsdev_stdCommon.NSDStr.isNull(argReadPicFileInfo.sReadFilePath)) {
				PgCommon.setLog("readPicFile", 110, new String[]{"argReadPicFileInfo.sReadFilePath"}, new Object[]{argReadPicFileInfo.sReadFilePath});
				// Returns only the picture's dimensions in outWidth and outHeight, or null when
				// the file cannot be read.
				argReadPicFileInfo.options = nsdevGallery.readImageFileSize(argReadPicFileInfo.sReadFilePath);
			}
			// Android 10 and later may not read by path, so the backup URI is tried when the path
			// gave nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				PgCommon.setLog("readPicFile", 200);
				// Both tries use the same stored URI.
				if (argReadPicFileInfo.options == null) {
					PgCommon.setLog("readPicFile", 210);
					argReadPicFileInfo.options = nsdevGallery.readImageFileSize(this, PgCommon.PgInfoC.uriBackgroundBackupPictureFile);
					if (argReadPicFileInfo.options == null) {
						PgCommon.setLog("readPicFile", 220);
						argReadPicFileInfo.options = nsdevGallery.readImageFileSize(this, PgCommon.PgInfoC.uriBackgroundBackupPictureFile);
					}
				}
			}
			PgCommon.setLog("readPicFile", 300);
			// No size means the picture cannot be loaded; nothing more happens and the screen
			// stays empty.
			if (argReadPicFileInfo.options != null) {
				PgCommon.setLog("readPicFile", 310);
				//取得した画像の縦横サイズと表示可能サイズを比較して、縮小率を計算する。 width:横,height:縦
				float fScale_Temp = (float)sizeInfo_all.width/(float)argReadPicFileInfo.options.outWidth;
				float fScale_Temp2 = (float)sizeInfo_all.height/(float)argReadPicFileInfo.options.outHeight;
				// Keeping the smaller ratio makes the whole picture fit both ways.
				if(fScale_Temp > fScale_Temp2) fScale_Temp = fScale_Temp2;
				//縮小率を計算
				int iWidth_Temp = (int)(fScale_Temp * (float)argReadPicFileInfo.options.outWidth);
				int iHeight_Temp = (int)(fScale_Temp * (float)argReadPicFileInfo.options.outHeight);

				//計算失敗した場合のための補正
				if (iWidth_Temp == 0 || iHeight_Temp == 0) {
					// Before the first layout the frame is 0 by 0, the scale is 0 and so is the
					// target, so the picture's own size is used instead.
					iWidth_Temp = argReadPicFileInfo.options.outWidth;
					iHeight_Temp = argReadPicFileInfo.options.outHeight;
				}
				//画像ロード
				if (!Nsdev_stdCommon.NSDStr.isNull(argReadPicFileInfo.sReadFilePath)) {
					// The sample size computed for the target size is set on the options only when
					// reading by path.
					argReadPicFileInfo.options.inSampleSize = nsdevGallery.getImageSampleSize(argReadPicFileInfo.sReadFilePath, iWidth_Temp, iHeight_Temp, 0);
				}
			}
		}
		// Only a picture whose size is known goes on to the size check and decoding.
		if (argReadPicFileInfo.options != null) {
			// Decides whether to ask the user first; it then calls readPicFile_Continued either
			// directly or from the dialog's yes button.
			checkSampleSize(argReadPicFileInfo.options);
		}
	}

	/**
	 * Decodes the picture chosen by readPicFile and installs it in the views, restoring or setting
	 * the zoom.
	 */
	private void readPicFile_Continued() {
		PgCommon.setLog("readPicFile_Continued", 0);
		// Stay 0 when the options are missing, in which case nothing is decoded.
		int iWidth_Temp = 0;
		int iHeight_Temp = 0;
		if (argReadPicFileInfo.options != null) {
			//取得した画像の縦横サイズと表示可能サイズを比較して、縮小率を計算する。 width:横,height:縦
			float fScale_Temp = (float)sizeInfo_all.width/(float)argReadPicFileInfo.options.outWidth;
			// Same fit calculation as in readPicFile, since the frame may have been laid out in
			// the meantime.
			float fScale_Temp2 = (float)sizeInfo_all.height/(float)argReadPicFileInfo.options.outHeight;
			if(fScale_Temp > fScale_Temp2) fScale_Temp = fScale_Temp2;
			//縮小率を計算
			iWidth_Temp = (int)(fScale_Temp * (float)argReadPicFileInfo.options.outWidth);
			iHeight_Temp = (int)(fScale_Temp * (float)argReadPicFileInfo.options.outHeight);
	
			//計算失敗した場合のための補正
			if (iWidth_Temp == 0 || iHeight_Temp == 0) {
				iWidth_Temp = argReadPicFileInfo.options.outWidth;
				iHeight_Temp = argReadPicFileInfo.options.outHeight;
			}
			//画像ロード
			PgCommon.setLog("readPicFile_Continued", 10);
			if (!Nsdev_stdCommon.NSDStr.isNull(argReadPicFileInfo.sReadFilePath)) {
				// Reading by path comes first.
				PgCommon.PgInfo.bmp_Source = nsdevGallery.readImageFile(argReadPicFileInfo.sReadFilePath);
			}
			//ファイルパスから読み込めなかったときはURIから読み込む
			if (PgCommon.PgInfo.bmp_Source == null) {
				// The URI path runs only on Android 10 and later; older versions end with no
				// picture if the path read failed.
				PgCommon.setLog("readPicFile_Continued", 20);
				// On these versions a file read can fail where a URI read works.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (PgCommon.PgInfoC.uriBackgroundBackupPictureFile == null) {
						if (!Nsdev_stdCommon.NSDStr.isNull(PgCommon.PgInfo.sBackgroundBackupPictureFilePath)) {
							// With no stored URI a file URI is built from the backup path, so the
							// URI read has something to open.
							PgCommon.PgInfoC.uriBackgroundBackupPictureFile = Uri.fromFile(new File(PgCommon.PgInfo.sBackgroundBackupPictureFilePath));
			        	}
					}
					PgCommon.setLog("readPicFile_Continued", 30);
					// Decoded at the fit size worked out above, using the same URI that
					// readPicFile measured.
					PgCommon.PgInfo.bmp_Source = nsdevGallery.readImageFile(this, PgCommon.PgInfoC.uriBackgroundBackupPictureFile, iWidth_Temp, iHeight_Temp, 0);
				}
		    }
		}
		// From here on, work happens only when a picture was decoded.
		if (PgCommon.PgInfo.bmp_Source != null) {
			PgCommon.setLog("readPicFile_Continued", 40);
			//BIMTAPコピー
			CopyPointBmp();
			//BackupPictureFilePath
			PgCommon.PgInfo.BackupPictureFilePath = argReadPicFileInfo.sReadFilePath;
			//環境保存
			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
			// During the restore inside onCreate the views are not ready, so only the bitmaps and
			// settings are set.
			if (binitView) {
				// Any failure while installing the picture is logged; the bitmaps stay as they
				// are.
				try {
					//ビットマップのセット、読み込みとまったく同じサイズの中間画像を持つ
					iv_allPic.setImageBitmap(PgCommon.PgInfo.bmp_Point);
					// If the full view could not take the bitmap, both bitmaps are released and
					// the screen stays empty.
					if (iv_allPic.getError_setImageBitmap()) {
						//Bitmapの破棄
						PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//Bitmap破棄
						PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Source);		//Bitmap破棄
					} else {
						// If the magnified view refuses the bitmap, the marked copy is released
						// and both views are given that released reference, so neither keeps
						// showing the picture.
						if (!largePicSV2.setSourceBmp(PgCommon.PgInfo.bmp_Point)) {
							//Bitmapの破棄
							PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//Bitmap破棄
							// The same bmp_Point reference goes to both views, keeping them in
							// step.
							largePicSV2.setSourceBmp(PgCommon.PgInfo.bmp_Point);
							iv_allPic.setImageBitmap(PgCommon.PgInfo.bmp_Point);
						}
						//ImageView サイズ
						iv_allPic.setBmpSize(PgCommon.PgInfo.bmp_Point);
					}
					//拡大表示部にも画像の設定
					largePicSV2.setSourceViewSize(iv_allPic.getWidth(), iv_allPic.getHeight());	// Activity内にあるViewの表示サイズ設定(拡大図位置算出に必要)
					//復元時のみ設定
					boolean bok = false;
					// Restore the saved zoom only for a restore load and only when saved matrix
					// data exists.
					if (argReadPicFileInfo.bSetMatrix) {
						if (PgCommon.PgInfo.bSetMatrixInfo) {
							//MatrixInfo
							try {
								// The saved nine matrix values and the minimum scale are put back
								// together, so zoom limits match the restored view.
								Matrix matrix = new Matrix();
								//拡大縮小等設定を保存
								matrix.setValues(PgCommon.PgInfo.fMatrixValues);
								iv_allPic.setScaleMin(PgCommon.PgInfo.fScaleMin);
								iv_allPic.setMatrix(matrix);
								//設定完了
								bok = true;
							} catch (Exception ex) {
								PgCommon.setErrLog("MainActivity readPicFile_Continued", 991, new String[]{ex.getMessage()}, new Object[]{ex.getMessage()});
							}
						}
					}
					// Picked pictures, or restores without usable saved data, are centered and
					// fitted instead.
					if (!bok) {
						//Matrix未設定の場合
						iv_allPic.setScaleFixCenter();
						// The new minimum scale and matrix are then saved, so a later restore
						// starts from this view.
						iv_allPic.refreshScaleSize();
						//リフレッシュ後最小値を格納
						PgCommon.PgInfo.fScaleMin = iv_allPic.getScaleMin();
						// Stored with the minimum so both are saved together below.
						PgCommon.PgInfo.fMatrixValues = iv_allPic.getMatrixValues();
						//保存
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MatrixInfo);
					}
					//クロス線の位置設定
					crossSV_allPic.setAllScale(iv_allPic.getMatrixValue(Matrix.MSCALE_X));
					// The overlay gets the new scale of the full view before it draws, so the
					// crosshair matches the picture.
					crossSV_allPic.drawCross();
				} catch (Exception ex) {
					PgCommon.setErrLog("readPicFile_Continued", 999, new String[]{ex.getMessage()}, new Object[]{ex.getMessage()});
				}
			}
		}
		if (binitView) {
			//ボタン制御
			setPointButtonEnabled();
		}
	}
	//画像のサイズにより確認
	private void checkSampleSize(final BitmapFactory.Options options) {
		// True when the picture is small enough to load without asking.
		boolean bMissing_Start = false;
		// Width times height is computed in long, since large pictures overflow int: 50000 by
		// 50000 is 2,500,000,000 pixels.
		long lOptionSize = (long)options.outWidth * (long)options.outHeight;
		//画像サイズ確認
		if (PgCommon.PgInfo.lImageLoadConfirmSize <= lOptionSize) {
			// At or above lImageLoadConfirmSize the user is asked first. Example: with a limit of
			// 20,000,000, a 6000 by 4000 picture has 24,000,000 pixels and is asked about.
			bMissing_Start = false;
			//画像読み込みのメッセージ
			String sImageLoadConfirmSize = getString(R.string.msg_read_image).replace("xxx", String.valueOf(options.outWidth));
			// The message text has "xxx" and "yyy" replaced by the picture's width and height.
			sImageLoadConfirmSize = sImageLoadConfirmSize.replace("yyy", String.valueOf(options.outHeight));
			//ダイアログ
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_read_image) 
			.setMessage(sImageLoadConfirmSize) 
			.setPositiveButton(R.string.msg_yes, new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which) {
					  // Yes loads the picture; the rebuild below runs only when this load started
					  // before bStart turned true, as with the startup restore.
					  readPicFile_Continued();
					  // Uses the bStart value captured in readPicFile, not the current field.
					  if (!argReadPicFileInfo.bStart) {
						  //画像を読み込んだ時のみポイント削除とドローを行う
						  setListViewAnddrawAllPoint();		//復元中は呼ばない
						  drawLagePic_allPic();
						  crossSV_allPic.drawCross();
					  }
	    			  dialog.cancel();
				  }
			})
			.setNegativeButton(R.string.msg_no, new DialogInterface.OnClickListener() {
				  // No drops the picture and also deletes every point and the stored picture
				  // paths, so the screen starts empty.
				  public void onClick(DialogInterface dialog, int which) {
					  //選択したら内部データをクリアする
	        		    //データクリア
	        		    PgCommon.pointArrayListClear();
	        		    //選択しされていない
	        		    PgCommon.PgInfo.iSelectPointNo = -1;
	        		    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
					  
	        			// Clearing the paths and URI stops the next start from restoring this
	        			// picture.
	        			PgCommon.PgInfo.sBackgroundBackupPictureFilePath = "";
	        			PgCommon.PgInfo.BackupPictureFilePath = "";
	        			PgCommon.PgInfoC.uriBackgroundBackupPictureFile = null;
	        			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
					  
	    				// The bitmaps were already released in readPicFile, so this shows an empty
	    				// picture and an empty list.
	    				setListViewAnddrawAllPoint();
	    			    dialog.cancel();
				  }
			})
			.create()
			.show();
		} else {
			// Below the limit the load continues at once.
			bMissing_Start = true;
		}
		// Same continuation as the yes button, without a dialog.
		if (bMissing_Start) {
			// Decoding and view setup happen here synchronously.
			readPicFile_Continued();
			if (!argReadPicFileInfo.bStart) {
				//画像を読み込んだ時のみポイント削除とドローを行う
				setListViewAnddrawAllPoint();		//復元中は呼ばない
				drawLagePic_allPic();
				// The overlay is drawn only after initView; during the restore in onCreate it does
				// not exist yet.
				if (binitView) crossSV_allPic.drawCross();
			}
		}
	}

	//画像ファイルのファイル種別を取得する (0 : PNG, 1 : JPEG)
	private int getFileExeStyle(String filePath) {
        // PNG is the result for an empty or null path.
        int ExeStyle = nsdev_gallery.nsdev_fileStyle.Style_PNG;

        // Only the ending decides: upper-casing first means ".png" and ".PNG" both count.
        if (!Nsdev_stdCommon.NSDStr.isNull(filePath)) {
            // "photo.Png" gives PNG; "photo.jpeg", "photo.webp" or a name without an extension
            // give JPEG.
            if (filePath.toUpperCase().endsWith(".PNG")) {
                ExeStyle = nsdev_gallery.nsdev_fileStyle.Style_PNG;
            } else {
                // Any other non-empty path is treated as JPEG.
                ExeStyle = nsdev_gallery.nsdev_fileStyle.Style_JPEG;
            }
        }
		return ExeStyle;
	}
	

	//Bimap
	// transfer bmp_Source --> bmp_Point
	private void CopyPointBmp() {
		// The old marked copy is released first; with no source loaded nothing new is made.
		PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//instantiate bmp_Point
		// The copy always has the source's size, so point coordinates match on both.
		if (PgCommon.PgInfo.bmp_Source != null) {
			//check bmp_Source is valid or not
			int iWidth_Temp = PgCommon.PgInfo.bmp_Source.getWidth();
			int iHeight_Temp = PgCommon.PgInfo.bmp_Source.getHeight();
			try {
				// ARGB_4444 is tried first; running out of memory falls back to RGB_565 of the
				// same size.
				PgCommon.PgInfo.bmp_Point = PgCommon.createBitmap_ARGB_4444(iWidth_Temp, iHeight_Temp);
			} catch (OutOfMemoryError oe) {
				PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//Bitmap破棄 
				try {
					// A second failure is only logged, leaving no marked copy, and the views then
					// get no picture.
					PgCommon.PgInfo.bmp_Point = Bitmap.createBitmap(iWidth_Temp, iHeight_Temp, Bitmap.Config.RGB_565);		//instantiate bmp_Point
				} catch (OutOfMemoryError ex2) {
					PgCommon.setErrLog("CopyPointBmp", 990, new String[]{ex2.getMessage()}, new Object[]{ex2.getMessage()});
				} catch (Exception ex3) {
					PgCommon.setErrLog("CopyPointBmp", 991, new String[]{ex3.getMessage()}, new Object[]{ex3.getMessage()});
				}
			} catch (Exception ex) {
				PgCommon.setErrLog("CopyPointBmp", 992, new String[]{ex.getMessage()}, new Object[]{ex.getMessage()});
				//エラーすればNULLにしておく
				PgCommon.setNull_Bimap(PgCommon.PgInfo.bmp_Point);		//Bitmap破棄
			}
			// The source is drawn at 0,0 unscaled, so the copy is identical before points are
			// added.
			if (PgCommon.PgInfo.bmp_Point != null && PgCommon.PgInfo.bmp_Source != null) {
				//bmp_Sourceの内容を転写
				try {
					Canvas mCanvas_Temp = new Canvas(PgCommon.PgInfo.bmp_Point);
					// With a null Paint the bitmap is drawn as is.
					mCanvas_Temp.drawBitmap(PgCommon.PgInfo.bmp_Source, 0, 0, null);
				} catch (Exception ex) {
					PgCommon.setErrLog("CopyPointBmp", 999, new String[]{ex.getMessage()}, new Object[]{ex.getMessage()});
				}
			}
		}
	}

	//終了した時のものに戻す
	private void readBeforeState() {
		// Stays null when neither a media ID nor a path is saved, and then nothing is loaded.
		NSD_ImageInfo imageInfo = null;
		
		//ID取得
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Nsdev_stdCommon.NSDStr.isNull(PgCommon.PgInfo.BackupPictureFilePathID)) {
			// From Android 10 a saved media ID wins; it is turned into a URI stored in imageInfo.
			imageInfo = new NSD_ImageInfo();
			imageInfo.context = this;
			imageInfo.uri = new Uri[1];
			imageInfo.uri[0] = nsdevGallery.getUriToId(PgCommon.PgInfo.BackupPictureFilePathID);
		}
		//ファイルパスがある場合
		if (imageInfo == null) {
			// Without an ID the saved file path of the last load is used.
			if (!Nsdev_stdCommon.NSDStr.isNull(PgCommon.PgInfo.BackupPictureFilePath)) {
				imageInfo = new NSD_ImageInfo();
				imageInfo.context = this;
				imageInfo.sFilePath = PgCommon.PgInfo.BackupPictureFilePath;
			}
		}
		//ファイルあるとき
		if (imageInfo != null) {
			// bSetMatrix true makes readPicFile_Continued put back the zoom saved in onPause.
			readPicFile(imageInfo, true);
		}
	}
	
	//全てのポイントを削除する
	private void pointAllDelete(int resIdTitle, int resIdMsg) {
		// With no points there is no dialog and no refresh.
		if (PgCommon.PgInfo.pointArrayList.size() == 0) {
			return;
		}
		// Every answer ends in a refresh; only OK deletes the points.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resIdTitle) 
		.setMessage(resIdMsg) 
		.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
			  // OK clears the points and the selection and saves the empty list before refreshing.
			  public void onClick(DialogInterface dialog, int which) {
				  //選択したら内部データをクリアする
				  PgCommon.pointArrayListClear();
				  //選択しされていない
				  PgCommon.PgInfo.iSelectPointNo = -1;
				  //環境保存
				  PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
				  setListViewAnddrawAllPoint();
	    		  dialog.cancel();
			  }
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Back or a tap outside also refreshes, so the list and drawing follow a newly loaded
			// picture.
			@Override
			public void onCancel(DialogInterface dialog) {
				setListViewAnddrawAllPoint();
			}
		})
		.setNegativeButton(R.string.msg_cancel, new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
				  // Cancel keeps the points and only refreshes.
				  setListViewAnddrawAllPoint();
			  }
		})
		.create()
		.show();
	}
	
	//リストとポイントの再表示
	private void setListViewAnddrawAllPoint() {
		// Any exception during the refresh is swallowed, so callers in dialog handlers never fail
		// from it.
		try {
			// Rebuilds rows from data; the group mode rows also follow from the point list.
			setListView(PgCommonConstants.ListViewSettingStyle.style_Data, -1);	//リストの初期化
			drawAllPoint();
			setPointButtonEnabled();
		} catch (Exception ex) {
		}
	}
	
	// パラメータの構造体
	private DataValueInfo getDataValueInfo() {
		// Packs the points as "group,x,y" entries joined by ";", which the data-set read in
		// onOptionsItemSelected parses back.
		DataValueInfo dataValueInfo = new DataValueInfo();
		dataValueInfo.int_pointCount = PgCommon.PgInfo.pointArrayList.size();
		dataValueInfo.str_dataInfo = "";
		// Example: a point of group 0 at (3,4) and one of group 2 at (10,7) give "0,3,4;2,10,7".
		for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
			PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
			// A separator is added only once the string holds something, so no leading ";"
			// appears; with no points the string stays empty.
			if (!Nsdev_stdCommon.NSDStr.isNull(dataValueInfo.str_dataInfo)) dataValueInfo.str_dataInfo = dataValueInfo.str_dataInfo + ";";		//ポイント単位のセパレーター
			dataValueInfo.str_dataInfo = dataValueInfo.str_dataInfo + String.valueOf(pointInfo.iPointStyleNo);	//ポイントスタイル
			dataValueInfo.str_dataInfo = dataValueInfo.str_dataInfo + "," + String.valueOf(pointInfo.point.x);	//x座標
			dataValueInfo.str_dataInfo = dataValueInfo.str_dataInfo + "," + String.valueOf(pointInfo.point.y);	//y座標
		}
		return dataValueInfo;
	}
	/**
	 * Field names matter: menu_setdata_edit refers to "int_pointCount" by name, so renaming a
	 * field breaks that display.
	 */
	public class DataValueInfo {
		/**
		 * Point count stored with the data, shown in the data list screen.
		 */
		public int int_pointCount;	//ポイント数
		public String str_dataInfo;		//格納データ
	}
	
	//CSV作成
	private ArrayList<String> getCsvList() {
		// Builds the CSV lines: one title row, then one row per point.
		ArrayList<String> returnArrayList = new ArrayList<String>(); 
		//csv 一行目のタイトル
		String row = getString(R.string.csv_title_1) + ",";
		row = row + getString(R.string.csv_title_2) + ",";
		row = row + getString(R.string.csv_title_3) + ",";
		row = row + getString(R.string.csv_title_4) + ",";
		row = row + getString(R.string.csv_title_5);
		// Five title columns joined by commas, matching the five values of each data row.
		returnArrayList.add(row);
		//改行すべての行
		Point xy = new Point();
		for (int i=0; i < PgCommon.PgInfo.pointArrayList.size(); i++) {
			PgCommon.NSDPointInfo pointInfo = PgCommon.PgInfo.pointArrayList.get(i);
			PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(pointInfo.iPointStyleNo);
			// Row number and group number are both 1-based; readCsvFile subtracts 1 from the group
			// again. Example: the first point, group 0 named "A" at (3,4), gives "1,1,A,3,4".
			row = String.valueOf(i + 1) + ",";
			// One-based group number, so group 0 is written as 1.
			row = row + String.valueOf(pointInfo.iPointStyleNo + 1) + ",";
			// Names go in unquoted, so a comma inside a group name adds an extra column to that
			// row.
			row = row + pointStyleInfo.sName + ",";
			xy.x = pointInfo.point.x;
			xy.y = pointInfo.point.y;
			row = row + String.valueOf(xy.x) + ",";
			row = row + String.valueOf(xy.y);
			returnArrayList.add(row);
		}		
		return returnArrayList;
	}

	// --- メニュー関連
	//オプションメニュー
	public void setMenu(Menu menu) {
		//拡大倍率から
		float fValue;
		{
			// Reads the current horizontal scale of the full view from its matrix.
			Matrix mat = iv_allPic.getImageMatrix();
			float[] mv = new float[9];
			mat.getValues(mv);
			fValue = mv[Matrix.MSCALE_X];
		}

		//Point
		MenuItem item_point_picture_save = menu.findItem(R.id.menu_point_picture);
		// Items are looked up and changed only when present, so the same code serves both the
		// options menu and the context menu.
		if (item_point_picture_save != null) {
			item_point_picture_save.setEnabled(PgCommon.PgInfo.pointArrayList.size() == 0 ? false : true);
		}
		//グループ選択
		sGroupName = new String[PgCommon.PgInfo.pointStyleInfoArrayList.size()];
		// Rebuilds the group names so the menu title matches the current definitions.
		for (int i = 0; i< sGroupName.length; i++) {
			PgCommon.NSDPointStyleInfo pointStyleInfo = PgCommon.PgInfo.pointStyleInfoArrayList.get(i);
			sGroupName[i] = pointStyleInfo.sName;
		}
		MenuItem item_select_group = menu.findItem(R.id.menu_select_group);
		if (item_select_group != null) {
			String sGroup = getString(R.string.menu_select_group) + "(";
			// The title shows the group that new points will join.
			sGroup += sGroupName[PgCommon.PgInfo.iSelectPointStyleNo] + ")";
			item_select_group.setTitle(sGroup);
		}
		MenuItem item_menu_main_magnification = menu.findItem(R.id.menu_main_magnification);
		if (item_menu_main_magnification != null) {
			String str_menu_title = getString(R.string.menu_main_magnification);
			// The title shows the name of the current magnification step.
			MagnificationItem magnificationItem = magnificationItemArrayList.get(PgCommon.PgInfo.iLargePictureScale);
			str_menu_title += "(" + magnificationItem.sDispName;
			str_menu_title += ")";
			item_menu_main_magnification.setTitle(str_menu_title);
		}
		MenuItem item_menu_scale = menu.findItem(R.id.menu_scale);
		if (item_menu_scale != null) {
			String str_menu_title = getString(R.string.menu_scale);
			MagnificationItem magnificationItem = magnificationItemArrayList.get(PgCommon.PgInfo.iLargePictureScale);
			// The scale is cut to one decimal, not rounded: 2.37 becomes 23.7, then 23, then 2.3.
			str_menu_title += "(x" + String.valueOf((double)(int)(iv_allPic.getMatrixValue(Matrix.MSCALE_X) * 10) / 10);
			str_menu_title += ")";
			item_menu_scale.setTitle(str_menu_title);
		}

		//コンフィダレーションダイアログ用メニュー読み込みボタン
		int iDataCount = CDL.readDataCount();
		MenuItem item_readData = menu.findItem(R.id.menu_setdata_read);
		if (item_readData != null) {
			// Enabled only when saved data sets exist.
			item_readData.setEnabled(iDataCount == 0 ? false : true);
		}
		//コンフィダレーションダイアログ用メニュー書き込みボタン
		MenuItem item_writeData = menu.findItem(R.id.menu_setdata_write);
		if (item_writeData != null) {
			item_writeData.setEnabled(PgCommon.PgInfo.pointArrayList.size() == 0 ? false : true);
		}
		//コンフィダレーションダイアログ用メニュー新規作成ボタン
		MenuItem item_writeData_new = menu.findItem(R.id.menu_setdata_write_new);
		if (item_writeData_new != null) {
			item_writeData_new.setEnabled(PgCommon.PgInfo.pointArrayList.size() == 0 ? false : true);
		}
		//コンフィダレーションダイアログ用メニュー編集ボタン
		MenuItem item_editData = menu.findItem(R.id.menu_setdata_edit);
		if (item_editData != null) {
			item_editData.setEnabled(iDataCount == 0 ? false : true);
		}
		//同一ポイント処理
		MenuItem item_equal_point = menu.findItem(R.id.menu_equal_point);
		if (item_equal_point != null) {
			String sEqualpoint = getString(R.string.menu_equal_point) + "(";
			sEqualpoint = sEqualpoint + sEqualPoint[PgCommon.PgInfo.iEqualPointStyle] + ")";
			item_equal_point.setTitle(sEqualpoint);
		}
		//すべてのポイント削除
		MenuItem item_point_delete = menu.findItem(R.id.menu_delete_allpoint);
		if (item_point_delete != null) {
			item_point_delete.setEnabled(PgCommon.PgInfo.pointArrayList.size() == 0 ? false : true);
		}
		//CSVメール
		MenuItem item_csv_email = menu.findItem(R.id.menu_csv_email);
		if (item_csv_email != null) {
			item_csv_email.setEnabled(PgCommon.PgInfo.pointArrayList.size() == 0 ? false : true);
		}
		//Charset
		MenuItem item_menu_csv_charset = menu.findItem(R.id.menu_csv_charset);
		if (item_menu_csv_charset != null) {
			String sCharset = getString(R.string.menu_csv_charset) + "(";
			sCharset = sCharset + PgCommon.PgInfo.sCharsetName + ")";
			item_menu_csv_charset.setTitle(sCharset);
		}
		//readimageSize
		MenuItem item_menu_readimage_checksize = menu.findItem(R.id.menu_readimage_checksize);
		if (item_menu_readimage_checksize != null) {
			String sCheckSize = getString(R.string.menu_readimage_checksize) + "(";
			sCheckSize = sCheckSize + PgCommon.PgInfo.lImageLoadConfirmSize + ")";
			item_menu_readimage_checksize.setTitle(sCheckSize);
		}
		
		//共通メニュー
		PgCommonMenu.setMenu(this, menu);
	}

	//長押しメニュー
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The context menu shares setMenu with the options menu.
		super.onCreateContextMenu(menu, v, menuInfo);
		// Before Lollipop the magnified view is hidden while the menu is up.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			largePicSV2.setVisibility(View.INVISIBLE);	
		}
		setMenu(menu);
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
		// Before Lollipop the magnified view is shown again and the picture redrawn when the menu
		// closes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Going to GONE and then VISIBLE makes the view attach and lay out again before the
			// redraw.
			largePicSV2.setVisibility(View.GONE);
			largePicSV2.setVisibility(View.VISIBLE);
			// 画面の描画
			drawLagePic_allPic();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Refreshed each time the menu is about to show, so titles and enabled states follow the
		// current data.
		setMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	//メニュー選択
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ID取得
		int id = item.getItemId();
		// Each case handles its own item; the shared handler below still runs for every item
		// afterwards.
		switch (id) {
		case R.id.menu_point_picture_save:
			//写真保存
			data_write_gallery();
			break;
		case R.id.menu_point_picture_share:
			data_share();
			break;
		case R.id.menu_csv_read:
			//csv読み込み
			iPermisson_Request = PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ_CSVFILE;
	    	// Asks for read permission if needed; the read resumes in onRequestPermissionsResult
	    	// through iPermisson_Request.
	    	if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE)) {
				readCsvFile();
	    	}
			break;
		case R.id.menu_csv_email:	//CSVメール box 
	    	// Needs write permission; without it the item does nothing.
	    	if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE)) {
				if (nsdevGallery == null) nsdevGallery = new nsdev_gallery();
				nsdev_saveInfo nsdev_saveinfo 	= new nsdev_saveInfo();
				nsdev_saveinfo.ExeStyle = nsdev_gallery.nsdev_fileStyle.Style_CSV;
				nsdev_saveinfo.sMIME_TYPE = PgCommonConstants.MIME_TYPE_CSV; 
				nsdev_saveinfo.sCharsetName = PgCommon.PgInfo.sCharsetName;
				// Android 10 and later let the user create the file, and writing and sharing
				// continue in onActivityResult under SHARE_CSV_REQUEST_CODE.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				    intent.addCategory(Intent.CATEGORY_OPENABLE);
		        	intent.setType(nsdev_saveinfo.sMIME_TYPE); 
					intent.putExtra(Intent.EXTRA_TITLE, sShareCsvFileName + ".csv");
				    startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.SHARE_CSV_REQUEST_CODE);
				} else {
					//Android10未満
					ArrayList<String> csvList = getCsvList();
					// Earlier versions write directly to the app's CSV backup path and share that
					// file.
					PgCommon.PgInfo.BackupCsvFilePath = nsdevGallery.getBackupPath(MainActivity.this, getString(R.string.my_gallery_folder), getString(R.string.my_csv_folder), nsdev_saveinfo);
				    boolean returnOK = nsdevGallery.saveCSV(MainActivity.this, csvList, PgCommon.PgInfo.BackupCsvFilePath, nsdev_saveinfo);
				    if (!returnOK) {
				    	NSDToast.dispToastMessage(MainActivity.this, R.string.csv_file_notfound, Toast.LENGTH_LONG);
				    } else {
				    	File csv_file = new File(PgCommon.PgInfo.BackupCsvFilePath);
				    	if (csv_file.exists()) {
							//メール送信
							final Intent email = new Intent(Intent.ACTION_SEND);
				    		String sSubject = getString(R.string.email_subject);
				    		email.putExtra(Intent.EXTRA_SUBJECT, sSubject);
				    		String sBody = getString(R.string.email_body);
							email.putExtra(Intent.EXTRA_TEXT, sBody);
							// From Android N the file is shared through FileProvider with
							// authority package name plus ".provider"; older versions use a file
							// URI.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
								// The provider authority is the app's package name with
								// ".provider" appended.
								Uri csv_fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", csv_file);
								email.putExtra(Intent.EXTRA_STREAM, csv_fileUri);
							} else {
								Uri csv_fileUri = Uri.fromFile(csv_file);
								email.putExtra(Intent.EXTRA_STREAM, csv_fileUri);
							}
							email.setType(nsdev_saveinfo.sMIME_TYPE); 
							try {
								startActivityForResult(Intent.createChooser(email, getString(R.string.menu_email_label)), PgCommonMenu.REQUEST_CODE_INFO.REQUEST_EMAIL);
							} catch (ActivityNotFoundException ex) {
								// cliant not found.
				    			NSDToast.dispToastMessage(MainActivity.this, R.string.cliant_notfound, Toast.LENGTH_LONG);
							}
				    	} else {
				        	NSDToast.dispToastMessage(MainActivity.this, R.string.csv_file_notfound, Toast.LENGTH_LONG);
				    	}
				    }
				}
			}
			break;
		case R.id.menu_equal_point:	//同一ポイント処理
			
			// The clicked position is stored as the duplicate rule, so positions must follow the
			// EqualPointStyle constants.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.menu_equal_point);
			builder.setSingleChoiceItems(sEqualPoint, PgCommon.PgInfo.iEqualPointStyle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int iEqualpoint_Style) {
						// Takes effect for the next add.
						PgCommon.PgInfo.iEqualPointStyle = iEqualpoint_Style;
						//環境保存
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
						dialog.cancel();
					}
				}
			);
			builder.setCancelable(true); 
			AlertDialog alertDialog = builder.create();
			alertDialog.show(); 
			break;
		case R.id.menu_set_group:
			//定義 group 最後選択されたグループを渡す
      	    //グループリスト
    	    Intent startIntent = new Intent(this, groupListActivity.class);
    	    startIntent.putExtra("str_title", getString(R.string.menu_set_group));
    	    // The group list screen opens on the current group and returns its choice under
    	    // "int_selectno".
    	    startIntent.putExtra("int_selectno", PgCommon.PgInfo.iSelectPointStyleNo);
    	  	startActivityForResult(startIntent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_LIST);
			break;
		case R.id.menu_select_group:
			//選択 group Group変更Button
			selectGroup();
			break;
		case R.id.menu_select_pic_picfile:
			// Recorded so the gallery opens after a permission prompt too.
			iPermisson_Request = PgCommonMenu.REQUEST_CODE_INFO.REQUEST_PERMISSION_READ_PICTUREFILE;
	    	if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_READ_EXTERNAL_STORAGE)) {
				readPictureFile();
	    	}
			break;
		case R.id.menu_main_magnification:	//拡大倍率選択
			// Choosing a step saves it and applies it to both views through changeZoom.
			AlertDialog.Builder builder_1 = new AlertDialog.Builder(this);
			builder_1.setTitle(R.string.menu_main_magnification);
			builder_1.setSingleChoiceItems(sMagnification, PgCommon.PgInfo.iLargePictureScale, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int iLargePictureScale) {
						// The clicked position is used as the step index into the magnification
						// list.
						PgCommon.PgInfo.iLargePictureScale = iLargePictureScale;
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
						//ズーム処理
						changeZoom();
						dialog.cancel();
					}
				}
			);
			builder_1.setCancelable(true); 
			AlertDialog alertDialog_1 = builder_1.create();
			alertDialog_1.show(); 
			break;
		case R.id.menu_scale:	//倍率選択
			//倍率処理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The range is reset to start at 0 and progress to 0 before the new maximum and
				// progress are set, so neither is clamped by limits from the last opening.
				sb_scale.setMin(0);
			}
			// Progress 0 fits any range, so the later setMax cannot conflict with it.
			sb_scale.setProgress(0);
			// Range is scale times ten: a maximum scale of 8.0 gives 80 steps.
			sb_scale.setMax((int)(iv_allPic.getScaleMax() * 10));
			// Starts at the current scale, for example 2.35 becomes 23.
			sb_scale.setProgress((int)(iv_allPic.getMatrixValue(Matrix.MSCALE_X) * 10));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The lower limit is set only from Android O, where SeekBar supports it; before
				// that the bar goes down to 0.
				sb_scale.setMin((int)(iv_allPic.getScaleMin() * 10));
			}
			sb_scale.setVisibility(View.VISIBLE);
			ll_scalesetting.setVisibility(View.VISIBLE);
			//高さセット
			int iHeight_Temp = _nsdev_std_info._lladView1.getHeight();
			// The panel takes the height of the ad container, or wraps its content when that
			// container has no height yet.
			if (iHeight_Temp == 0) iHeight_Temp = LinearLayout.LayoutParams.WRAP_CONTENT;
			ll_scalesetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iHeight_Temp));
			// The ad is hidden while the panel is open; closing the panel shows it again.
			if (_nsdev_std_info._adView1 != null) _nsdev_std_info._adView1.setVisibility(View.GONE);
			// Starts the five-second idle time counted by mUpdateTimeTask.
			lng_startTime = System.currentTimeMillis();
			// The first check runs after one second and then reposts itself.
			mHandler.postDelayed(mUpdateTimeTask, 1000);
			break;
		case R.id.menu_line_color:	//線色処理
			// The picker gets the current colour and returns the new one under "int_new_color".
			Intent cIntent = new Intent(this, NSDEV_ColorPicker_Activity.class);
			cIntent.putExtra("str_title", getString(R.string.menu_line_color));
			cIntent.putExtra("int_old_color", PgCommon.PgInfo.iLineColor_all);
			startActivityForResult(cIntent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_LINE_COLOR);
			break;
		case R.id.menu_delete_allpoint:	//すべてのポイントを削除する
			pointAllDelete(R.string.menu_delete_allpoint, R.string.point_all_delete);
			break;
		case R.id.menu_csv_charset:
			// Lists every charset by its display name, in the order of charsetArrayList.
			int iCsetSize = charsetArrayList.size();
			String[] sCharsets = new String[iCsetSize];
			int iSelectNo = -1;	
			String sCharset;
			// The stored name is matched against display names; the first match is preselected.
			for (int i = 0; i< iCsetSize; i++) {
				sCharset = charsetArrayList.get(i).displayName();
				sCharsets[i] = sCharset;
				// Only the first match counts, even if a later display name is the same.
				if (iSelectNo == -1) {
					if (Nsdev_stdCommon.NSDStr.isEqual(sCharset, PgCommon.PgInfo.sCharsetName)) {
						iSelectNo = i;
					}
				}
			}
			// If the stored name matches nothing, the first entry is preselected.
			if (iSelectNo == -1) iSelectNo = 0;
			AlertDialog.Builder builder_2 = new AlertDialog.Builder(this);
			builder_2.setTitle(R.string.menu_csv_charset);
			builder_2.setSingleChoiceItems(sCharsets, iSelectNo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int iSelectNo) {
						// The display name of the chosen charset is saved and used both for CSV
						// writing and as the decoder name in readCsvFile.
						PgCommon.PgInfo.sCharsetName = charsetArrayList.get(iSelectNo).displayName();
						//環境保存
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
						dialog.cancel();
					}
				}
			);
			builder_2.setCancelable(true); 
			AlertDialog alertDialog_2 = builder_2.create();
			alertDialog_2.show(); 
			break;
		case R.id.menu_readimage_checksize:
			//画像読み込み時の確認サイズ表示
			editText_imagesize = null;
			// A fresh input field each time, holding the current limit as digits only.
			editText_imagesize= new EditText(this);			//サイズの入力

			editText_imagesize.setMinimumHeight(Nsdev_stdCommon.NSDResource.convertDpToPx(this, 50));	//50dp
			editText_imagesize.setGravity(Gravity.BOTTOM);
			// Digits only, so negative or decimal values cannot be typed.
			editText_imagesize.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_imagesize.setText(String.valueOf(PgCommon.PgInfo.lImageLoadConfirmSize));

			String sTitle_checksize = getString(R.string.menu_readimage_checksize);
		    new AlertDialog.Builder(this)
		    .setIcon(android.R.drawable.ic_dialog_info)									//setTitleと並ぶアイコン
		    .setTitle(sTitle_checksize)
		    .setMessage(getString(R.string.msg_readimage_checksize))
		    .setView(editText_imagesize)
		    .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// 入力された値を取得する
					long lvalue = Nsdev_stdCommon.NSDNumeric.ToLong(editText_imagesize.getText().toString());
					// True when the input is rejected, so an error message is shown.
					boolean bReturn = false;	//true,false
					String sErrorMsg = "";
					// A value of 0 is rejected with an error message and the old limit stays.
					if (lvalue == 0) {
						bReturn = true;
						sErrorMsg = getString(R.string.error_readimage_checksize);
					} else {
						// Any other value becomes the pixel count at or above which
						// checkSampleSize asks before loading.
						PgCommon.PgInfo.lImageLoadConfirmSize = lvalue;
						//環境保存
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);					
					}
			        if (bReturn) {
			        	MsgBox(sErrorMsg);
			            dialog.cancel();
			        }
		        }
		    })
		    .setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    }).show();

			break;
		case R.id.menu_setdata_read: //コンフィダレーションダイアログ用メニュー読み込みボタン
			 // Receives the chosen data set and replaces all points with its content.
			 DataValueInfo dataValueInfoRead = new DataValueInfo();
			 CDL.readDataDialog(this, dataValueInfoRead, new NSDEV_CDL_OkClickListener() {
				@Override
				public void click(int iDataNo, Object objDataValue) {
					DataValueInfo dataValueInfo = (DataValueInfo)objDataValue;
					// An empty data string leaves the current points untouched.
					if (!Nsdev_stdCommon.NSDStr.isNull(dataValueInfo.str_dataInfo)) {
						//データクリア
						PgCommon.pointArrayListClear();
						//コンバート (ポイントスタイル,x座標,y座標;...)
						String[] sPoint = dataValueInfo.str_dataInfo.split(";");
						// Entries are split on ";" and empty ones are skipped.
						for (int i = 0; i < sPoint.length; i++) {
							if (!Nsdev_stdCommon.NSDStr.isNull(sPoint[i])) {
								// Padding with ",0,0,0,0" makes short entries still have fields 1
								// and 2: "2,5" becomes "2,5,0,0,0,0", giving group 2, x 5 and y 0.
								sPoint[i] = sPoint[i] + ",0,0,0,0";
								String[] sSelect_List = sPoint[i].split(",");
								PgCommon.NSDPointInfo pointInfo = new PgCommon.NSDPointInfo();
								// Groups are stored 0-based here, unlike the 1-based CSV column.
								pointInfo.iPointStyleNo = Nsdev_stdCommon.NSDNumeric.ToInt(sSelect_List[0]);	// 0から
								//mimax check
								if (pointInfo.iPointStyleNo >= PgCommon.PgInfo.pointStyleInfoArrayList.size()) pointInfo.iPointStyleNo = 0;
								// A group index beyond the defined groups falls back to group 0 on
								// the line above.
								pointInfo.point.x = Nsdev_stdCommon.NSDNumeric.ToInt(sSelect_List[1]);
								pointInfo.point.y = Nsdev_stdCommon.NSDNumeric.ToInt(sSelect_List[2]);
								PgCommon.PgInfo.pointArrayList.add(pointInfo);
								// Counts are kept in step with each point added.
								PgCommon.PgInfo.pointGroupCount[pointInfo.iPointStyleNo]++;
							}
						}
						//後に実行
						setListViewAnddrawAllPoint();
					}
				}
			 });
			
			break;
		case R.id.menu_setdata_write: //コンフィダレーションダイアログ用メニュー書き込みボタン
			 DataValueInfo dataValueInfoWrite = getDataValueInfo();
			 // Writes to the data set last used, numbered from one; the listener stores the number
			 // that was actually written.
			 CDL.writeData(this, iSelectDataNo + 1, dataValueInfoWrite, "", new NSDEV_CDL_WriteDataListener() {
				@Override
				public void writeData(int iDataNo) {
					// Back to the zero-based index used by this class.
					iSelectDataNo = iDataNo - 1;
				}
			 });
			break;
		case R.id.menu_setdata_write_new: //コンフィダレーションダイアログ用メニュー新規作成ボタン
			 DataValueInfo dataValueInfoWriteNew = getDataValueInfo();

			 // The display name of the last picture picked is offered as the default name of the
			 // new set.
			 CDL.writeDataDialog(this, dataValueInfoWriteNew, PgCommon.PgInfo.ReadFileOnly, new NSDEV_CDL_WriteDataListener() {
				@Override
				public void writeData(int iDataNo) {
					iSelectDataNo = iDataNo - 1;
				}
			});
			break;
		case R.id.menu_setdata_edit: //コンフィダレーションダイアログ用メニュー編集ボタン
		    Intent startIntentEdit = new Intent(this, NSDEV_ConfigurationDataList_Activity.class);
			NSDEV_ConfigurationDataList.DataDispInfo dataDispInfo = new NSDEV_ConfigurationDataList.DataDispInfo();
			// The data list screen shows one field per set, the point count, read by the field
			// name "int_pointCount".
			dataDispInfo.iFieldCount = 1;
			dataDispInfo.sDispFiledName = new String[dataDispInfo.iFieldCount];
			// Must equal the field name declared in DataValueInfo.
			dataDispInfo.sDispFiledName[0] = "int_pointCount";
			dataDispInfo.b2LineDisp = true;
			dataDispInfo.sDispFiledValueName = new String[dataDispInfo.iFieldCount];
			
			DataValueInfo dataValueInfoEdit = new DataValueInfo();
			// An empty DataValueInfo is passed so the field layout can be read from its type.
			CDL.setFieldInfo(startIntentEdit, dataValueInfoEdit, dataDispInfo);
			startActivityForResult(startIntentEdit, PgCommonMenu.REQUEST_CODE_INFO.DATA_EDIT_REQUEST_CODE);
			break;
		}
		// Shared items are handled for every selection, after the case above.
		PgCommonMenu.onOptionsItemSelected(this, this, item);	
		return super.onOptionsItemSelected(item);
	}

	public void MsgBox(String sErrorMsg) {
		// Shows the message using this activity as context.
		MsgBox(this, sErrorMsg);
	}
	/**
	 * A null context shows nothing.
	 */
	public void MsgBox(Context c, String sErrorMsg) {
		if (c != null) {
			//ダイアログ
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			// The title is fixed to the image-size setting, the only caller's topic.
			builder.setTitle(R.string.menu_readimage_checksize);
			builder.setMessage(sErrorMsg);
			builder.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
	    		}
			});
			builder.setCancelable(true);
			AlertDialog alertDialog = builder.create();
			alertDialog.show(); 
		}
		return;
	}
	
	/**
	 * Saves the marked picture, with points drawn, to the gallery and reports the saved path in a
	 * toast.
	 */
	private void data_write_gallery() {
		boolean image_writeOK = false;
		String SaveFilePath = "";		//書き込みに成功したらpathが入っている
		// Nothing is saved without a marked picture; the failure toast then shows.
		if (PgCommon.PgInfo.bmp_Point != null) {
			//インスタンス作成
			saveArgumentInfo sai = new saveArgumentInfo();
			//保存画像ビットマップ
			sai.bmp = PgCommon.PgInfo.bmp_Point;
			//Activity
			sai.c = this;
			//アプリ名
			sai.sMyGalleryFolder = getString(R.string.my_gallery_folder);		//アルバム：アプリ名
			// The helper fills SaveFilePath on success, which the toast shows.
			sai.SaveFilePath = "";
			
			//ファイル種別
			sai.saveInfo.ExeStyle = nsdevGallery.getFileExeStyle(PgCommon.PgInfo.sBackgroundBackupPictureFilePath);
			// JPEG output is written at quality 100; the format follows the ending of the backup
			// path.
			if (sai.saveInfo.ExeStyle == nsdev_gallery.nsdev_fileStyle.Style_JPEG) sai.saveInfo.iQuality = 100;

			//保存
			boolean returnOK = true;
		    try {
				//ギャラリー保存が許可されているとき
				if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE)) {
					// Saving needs write permission; without it the failure toast shows.
					returnOK = nsdevGallery.saveImage_Gallery(sai);
					if (returnOK) {
						image_writeOK = true;
						SaveFilePath = sai.SaveFilePath;
						PgCommon.setLog("data_write_gallery", 100, new String[]{"sai.SaveFilePath"}, new Object[]{sai.SaveFilePath});
					}
				}
			} catch (IOException e) {
			}
		}
		//ギャラリー保存完了のトーストを表示します。
		if (image_writeOK) {
			// The toast puts the saved path between the before and after texts.
			String ToastMessage = getString(R.string.ToastMessage_gallery_write_ok_before) + SaveFilePath;
			ToastMessage = ToastMessage  + getString(R.string.ToastMessage_gallery_write_ok_after);
            NSDToast.dispToastMessage(this, ToastMessage, Toast.LENGTH_LONG);
		} else {
			NSDToast.dispToastMessage(this, R.string.ToastMessage_gallery_write_err, Toast.LENGTH_SHORT);
		}
	}

	private void data_share() {
		// Without a marked picture there is nothing to share.
		if (PgCommon.PgInfo.bmp_Point == null) {
			//保存ファイルがなければ、取り込みを促す
			NSDToast.dispToastMessage(this, "imagefile not found.", Toast.LENGTH_LONG);
		} else {
			// Needs write permission, since the picture is written to a file before sharing.
			if (nsdevPermisson.isCheckPermissonOK(nsdev_permisson.PERMISSON_STYLE.STORAGE_WRITE_EXTERNAL_STORAGE)) {
				if (nsdevGallery == null) nsdevGallery = new nsdev_gallery();
				nsdev_saveInfo qNsdevSaveInfo 	= new nsdev_saveInfo();
				// The shared picture is written under the fixed share name.
				qNsdevSaveInfo.sCreateFileName = sSharePictureFileName;	//共有用画像ファイル
				qNsdevSaveInfo.ExeStyle = nsdevGallery.getFileExeStyle(PgCommon.PgInfo.sBackgroundBackupPictureFilePath);
				if (qNsdevSaveInfo.ExeStyle == nsdev_gallery.nsdev_fileStyle.Style_JPEG) qNsdevSaveInfo.iQuality = 100;

				// Android 10 and later save through the gallery and share the returned URI;
				// earlier versions save to a backup path.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					boolean returnOK;
					saveArgumentInfo sai = new saveArgumentInfo();
					sai.saveInfo = qNsdevSaveInfo;
					sai.bmp = PgCommon.PgInfo.bmp_Point;
					sai.c = this;
					sai.sMyGalleryFolder = getString(R.string.my_gallery_folder);		//アルバム：アプリ名
					sai.SaveFilePath = "";
				    try {
						// An IOException ends sharing without a message.
						returnOK = nsdevGallery.saveImage_Gallery(sai, sSharePictureFileName);
					} catch (IOException e) {
						return;
					}
				    if (returnOK) {
				    	// A save that reports success but gives no URI leads to the not-found
				    	// toast.
				    	if (sai.uriSaveFile != null) {
							final Intent emailIntent = new Intent(Intent.ACTION_SEND);
							//Titleも付ける
							String sSubJect = getString(R.string.email_subject_picture);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, sSubJect);
	                        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body_picture));	// body
							// The MIME type follows the saved format; other formats leave the type
							// unset.
							switch (qNsdevSaveInfo.ExeStyle) {
								case nsdev_gallery.nsdev_fileStyle.Style_PNG:		//PNG
									emailIntent.setType("image/png");
									break;
								case nsdev_gallery.nsdev_fileStyle.Style_JPEG:		//JPEG
									emailIntent.setType("image/jpg");
									break;
							}
	                        emailIntent.putExtra(Intent.EXTRA_STREAM,  sai.uriSaveFile);
							// クライアントがない時に例外を発生させる
							try {
		    					startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.menu_point_picture_share)), PgCommonMenu.REQUEST_CODE_INFO.SHARE_REQUEST_CODE);
		    				} catch (ActivityNotFoundException ex) {
		    					// cliant not found.
		    	    			NSDToast.dispToastMessage(this, "cliant not found.", Toast.LENGTH_LONG);
		    				}
		    			} else {
			        		//画像ファイルがない
		                    NSDToast.dispToastMessage(MainActivity.this, "image not found.", Toast.LENGTH_LONG);
		    			}
				    } else {
		        		//画像ファイルがない
	                    NSDToast.dispToastMessage(MainActivity.this, "image not found.", Toast.LENGTH_LONG);
				    }
				} else {
		            // Earlier versions write to a backup path built from the gallery folder name.
		            String backupPicFilePath = nsdevGallery.getBackupPicPath(this, getString(R.string.my_gallery_folder), "", qNsdevSaveInfo);
					boolean returnOK = false;			//書き込みOK
					try {
						// The written file is checked before sharing, as the file-exists test
						// below shows.
						returnOK = nsdevGallery.saveImage(this, PgCommon.PgInfo.bmp_Point, backupPicFilePath, qNsdevSaveInfo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (!returnOK) {
		        		//画像ファイルがない
	                    NSDToast.dispToastMessage(this, "image not found.", Toast.LENGTH_LONG);
					} else {
						File picture_file = new File(backupPicFilePath);
				    	// Shared only if the file really exists after saving.
				    	if (picture_file.exists()) {
							//メール送信
							final Intent email = new Intent(Intent.ACTION_SEND);
				    		String sSubject = getString(R.string.email_subject_picture);
				    		email.putExtra(Intent.EXTRA_SUBJECT, sSubject);
							String sBody = getString(R.string.email_body_picture);
							email.putExtra(Intent.EXTRA_TEXT, sBody);
							switch (qNsdevSaveInfo.ExeStyle) {
								case nsdev_gallery.nsdev_fileStyle.Style_PNG:		//PNG
									email.setType("image/png");
									break;
								case nsdev_gallery.nsdev_fileStyle.Style_JPEG:		//JPEG
									email.setType("image/jpg");
									break;
							}
							
							// From Android N the file goes out through FileProvider, before that
							// as a plain file URI.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
								Uri picture_fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", picture_file);
								email.putExtra(Intent.EXTRA_STREAM, picture_fileUri);
							} else {
								Uri picture_fileUri = Uri.fromFile(picture_file);					//ファイルパスからUriを取得
								email.putExtra(Intent.EXTRA_STREAM, picture_fileUri);
							}
							// クライアントがない時に例外を発生させる
							try {
		    					startActivityForResult(Intent.createChooser(email, getString(R.string.menu_point_picture_share)), PgCommonMenu.REQUEST_CODE_INFO.SHARE_REQUEST_CODE);
		    				} catch (ActivityNotFoundException ex) {
		    					// cliant not found.
		    	    			NSDToast.dispToastMessage(MainActivity.this, "cliant not found.", Toast.LENGTH_LONG);
		    				}
				    	} else {
		        			//画像ファイルがない
                            NSDToast.dispToastMessage(MainActivity.this, "imagefile not found.", Toast.LENGTH_LONG);
						}
					}
				}
			} else {
				//アクセス許可がないとき
				NSDToast.dispToastMessage(this, "imagefile not found.", Toast.LENGTH_LONG);
			}
		}
	}
	
	//アルバムより画像を取り込む
	private void readPictureFile() {
		// The gallery helper may have been cleared in onDestroy, so it is created again when
		// needed.
		if (nsdevGallery == null) nsdevGallery = new nsdev_gallery();
		// Request code READ_GALLERY is handled in onActivityResult, and only JPEG and PNG are offered.
		nsdevGallery.callGallery(this, PgCommonMenu.REQUEST_CODE_INFO.READ_GALLERY, new String[]{"image/jpeg", "image/png"});
	}
	
	//外部ｱﾌﾟﾘからRead
	private void readCsvFile() {
		// Android 10 and later use the document picker, whose result arrives in onActivityResult
		// as READ_CSV_REQUEST_CODE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		    intent.addCategory(Intent.CATEGORY_OPENABLE);
		    // Any text type is accepted; rows that do not parse are skipped in readCsvFile.
		    intent.setType("text/*");
			// Request READ_CSV_REQUEST_CODE hands the picked URI to readCsvFile_onActivityResult; earlier Android
			// versions use NSDOpenFileDialog.
			startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.READ_CSV_REQUEST_CODE);
		} else {
			// Earlier versions use the in-app file dialog limited to ".csv" files.
			readCsvFile_selectDialog();
		}
	}
	
	private void readCsvFile_onActivityResult(Uri uri) {
	    // The picked URI is read through the content resolver.
	    ContentResolver resolver = getContentResolver();
	    boolean bReturn = false;
	    try {
		    // Opens the document read-only; a null descriptor means nothing is read.
		    ParcelFileDescriptor pdf = resolver.openFileDescriptor(uri, "r");
		    if (pdf != null) {
		    	FileDescriptor fd = pdf.getFileDescriptor();
		    	if (fd != null) {
		    		// The reader closes the stream itself.
		    		bReturn = readCsvFile(new FileInputStream(fd));
		    	}
		    	// The descriptor is closed after the stream built on it.
		    	pdf.close();
		    }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception ex) {
	    }
	    // Only a read that loaded at least one row stores the ID and clears the selection.
	    if (bReturn) {
	    	//** インデックス用ID取得 **//
	    	PgCommon.PgInfo.ReadWriteCsvFileID = nsdevGallery.getUriContentInfo(this, uri, MediaStore.MediaColumns._ID);
			// The media ID of the document is stored with the standard settings.
			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
	    	//** ポイント選択解除 **//
			PgCommon.PgInfo.iSelectPointNo = -1;
			// The selection is cleared because the point list was replaced.
			PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
			setListViewAnddrawAllPoint();
	    }
	}
	
	private void readCsvFile_selectDialog() {
		// Opens at the last CSV path and filters on "csv"; the last argument is false.
		NSDOpenFileDialog readNSDOpenFileDialog = new NSDOpenFileDialog(this, getString(R.string.msg_open), PgCommon.PgInfo.ReadWriteCsvFile, new String[]{"csv"}, false);
		try {
			// Only read is used; write and append return null because the dialog opens in read
			// mode.
			readNSDOpenFileDialog.openFileAction = new NSDOpenFileDialog.OpenFileAction() {
				@Override
				public void read(File fileRead) {
					//***** Read ******//
					boolean bReturn = false;
				    try {
				    	// The reader closes the file stream itself.
				    	bReturn = readCsvFile(new FileInputStream(fileRead));
					} catch (IOException e1) {
						//notingToDo
					}
				
					// On success the file path is remembered for the next time the dialog opens.
					if (bReturn) {
				    	//** 読み込みファイル **//
						PgCommon.PgInfo.ReadWriteCsvFile = fileRead.getPath();
				    	// Saved with the standard settings, then the selection is cleared.
				    	PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
				    	//** ポイント選択解除 **//
						PgCommon.PgInfo.iSelectPointNo = -1;
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
						setListViewAnddrawAllPoint();
				    }
				}
	
				// Unused in read mode; returns null.
				@Override
				public File write(File fileWrite) {
					//***** write ******//
					return null;
				}


				@Override
				public File append(File fileAppend) {
					//***** Append ******//
					return null;
				}
			};
			// The dialog opens in read mode.
			AlertDialog.Builder ad = readNSDOpenFileDialog.createOpenFileDialog(this, NSDOpenFileDialog.OpenMode.Read);
			ad.create().show();
		} catch (IOException e1) {
		}
	}

	private boolean readCsvFile(InputStream is) throws IOException {
	    // The stored charset name is used as is; an empty setting falls back to the platform
	    // default.
	    String sCharset = PgCommon.PgInfo.sCharsetName;
	    // displayName of the default charset is used as its name.
	    if (Nsdev_stdCommon.NSDStr.isNull(sCharset)) sCharset = Charset.defaultCharset().displayName();
		boolean bReturn = false;
	    InputStreamReader sr;
		try {
			// An unknown charset name throws here and is caught below, leaving the points
			// unchanged.
			sr = new InputStreamReader(is, sCharset);
		    BufferedReader br = null;
		    try {
		    	br = new BufferedReader(sr);
			    String line;
				boolean bfirstFlg = true;	//最初true
			    // Each line is one row; reading stops at the end or at the first exception.
			    while ((line = br.readLine()) != null) {
			    	//CSVの読み込み処理
			    	String[] ret = line.split(",", -1);
			    	// Split with limit -1 keeps trailing empty fields, so column positions hold;
			    	// rows with fewer than CSV_DATA_INDEX_STYLE.Count columns are skipped.
			    	if (ret == null || ret.length < PgCommonConstants.CSV_DATA_INDEX_STYLE.Count) continue;
			    	//[1]グループ確認、[3]X座標確認、[4]Y座標確認
			    	if (PgCommon.isInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_GroupNo]) && PgCommon.isInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_X]) && PgCommon.isInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_Y])) {
			    		//データが正しければ読み込む
			    		if (bfirstFlg) {
			    		    // The old points are cleared only at the first valid row, so a file
			    		    // with no valid rows, such as a title row only, leaves them untouched.
			    		    PgCommon.pointArrayListClear();
			    		    bfirstFlg = false;
			    		}
						PgCommon.NSDPointInfo pointInfo = new PgCommon.NSDPointInfo();
				    	// The group column is 1-based, so "3" becomes group index 2.
				    	pointInfo.iPointStyleNo = Nsdev_stdCommon.NSDNumeric.ToInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_GroupNo]) - 1;
			    		//mimax check
			    		if (pointInfo.iPointStyleNo >= PgCommon.PgInfo.pointStyleInfoArrayList.size()) pointInfo.iPointStyleNo = 0;
				    	// Out-of-range values fall back to group 0: too large by the check above,
				    	// below zero here, for example "0" read as -1.
				    	if (pointInfo.iPointStyleNo < 0) pointInfo.iPointStyleNo = 0;
				    	pointInfo.point.x = Nsdev_stdCommon.NSDNumeric.ToInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_X]);
				    	pointInfo.point.y = Nsdev_stdCommon.NSDNumeric.ToInt(ret[PgCommonConstants.CSV_DATA_INDEX_STYLE.Index_Y]);
				    	PgCommon.PgInfo.pointArrayList.add(pointInfo);
						// Counts are kept in step with each point added.
						PgCommon.PgInfo.pointGroupCount[pointInfo.iPointStyleNo]++;
						// Any single loaded row makes the read count as a success.
						bReturn = true;			//1件でも読み込んだ場合
			    	}
				}
			} catch (Exception e) {
			}

		    // The reader and the wrapped stream are closed, each ignoring errors.
		    if (br != null) {
		        try {
		        	br.close();
		        } catch (Exception e) {
		    	}
		    }
		    sr.close();
		} catch (Exception e) {
		}
	    // The stream passed in is always closed before returning.
	    is.close();
		// True only when at least one row was loaded.
		return bReturn;
	}
	
	//Debug用Toast
	private void Debug_Toast(String sDisp) {
		// Shows the toast only in debug builds; release builds do nothing.
		if (BuildConfig.bDEBUG) {
			//Toastの表示
			Toast.makeText(this, sDisp, Toast.LENGTH_SHORT).show();
		}
	}
}
