/*
 * Edits one point-style group from PgCommon.PgInfo.pointStyleInfoArrayList, chosen by the
 * "int_selectno" extra, working on a private copy. Preferences, the ad settings and the menu
 * settings are all set up before super.onCreate; after that the view is built from the copy. The
 * name, style, size and line-width controls and the two color-picker results update the copy and
 * redraw a preview. OK writes the copy back into the list and saves the point styles, while Cancel
 * discards it.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class editGroupActivity extends NSDEV_adViewStdActivity {
	/**
	 * Index into pointStyleInfoArrayList; it is used both to read the group in onCreate and to
	 * write it back on OK.
	 */
	private int iSelectNo;
	/**
	 * Working copy; the list entry is left untouched until OK succeeds.
	 */
	private PgCommon.NSDPointStyleInfo 	pointStyleInfo;
	private EditText et_name;
	private Spinner sp_style;
	private ImageButton img_btn_color;
	private ImageButton img_btn_backcolor;
	private Spinner sp_size;
	private Spinner sp_linewidth;

	/**
	 * Stays false until the first window focus, so the preview is drawn only once there; later
	 * redraws come from the listeners and from color results.
	 */
	private boolean bStart = false;

	private LinearLayout ll_img_group;
	private ImageView img_group;

	// ---------------------------------------------------------------------------------------
	// 機能　：    onCreateイベント
	// ---------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// アプリ起動時処理
        PgCommon.setPrefShared(this);
		// Loads the shared lists before the selected entry is read further down in this method.
		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_All);

		// 表示
		setContentView(R.layout.edit_group);

		// 広告初期設定
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.editGroupActivity);
		PgCommonAd.argAdInfo adInfo = new PgCommonAd.argAdInfo(this, this, this, PgCommonAd.getMainInfo());
		adInfo.bMain = false;
		adInfo.bDEBUG = BuildConfig.bDEBUG;
		adInfo.bDEBUG_releaseId = false;
		adInfo.iLinearLayoutID = R.id.lladView1;
		adInfo.bSetAdSize = true;

		// 広告サイズ 大
		adInfo.adSize = AdSize.LARGE_BANNER;

		new PgCommonAd().setAdInfo(adInfo);

		// メニュー
		setAdMenuID(R.menu.sub_menu);
		PgCommon.setMenuId(_nsdev_std_info, 2);

		// 広告&アプリ名設定
		PgCommon.setHelpMenu(_nsdev_std_info, 2);
		_nsdev_std_info.tv_appname_ID = R.id.tv_appname;
		_nsdev_std_info._app_name_string_ID = R.string.app_name;
		_nsdev_std_info._copyright_string_ID = R.string.copyright;
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        _nsdev_std_info._helpActivity = HelpActivity.class;
        PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);

		// システム標準動作
		super.onCreate(savedInstanceState);

		// データ
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; an index outside the list makes the get below
		// throw.
		iSelectNo = intent.getIntExtra("int_selectno", 0);

		// プログラムデータ取得(新しいオブジェクトを設定)
		pointStyleInfo = new PgCommon.NSDPointStyleInfo();
		PgCommon.PgInfo.pointStyleInfoArrayList.get(iSelectNo).Copy(pointStyleInfo);

		// 初期化
		init_view();
	}

	// ---------------------------------------------------------------------------------------
	// 機能　：    画面の初期化
	// ---------------------------------------------------------------------------------------
	private void init_view() {
		et_name = findViewById(R.id.et_name);

		sp_style = findViewById(R.id.sp_style);

		img_btn_color = findViewById(R.id.img_btn_color);
		img_btn_backcolor = findViewById(R.id.img_btn_backcolor);

		sp_size = findViewById(R.id.sp_size);

		sp_linewidth = findViewById(R.id.sp_linewidth);

		ll_img_group = findViewById(R.id.ll_img_group);
		img_group = findViewById(R.id.img_group);


		et_name.setText(pointStyleInfo.sName);

		// スタイル
		ArrayAdapter<CharSequence> arrayAdapter_style = ArrayAdapter.createFromResource(
				this,
				R.array.pointStyle,
				android.R.layout.simple_spinner_item
				);
		arrayAdapter_style.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_style.setAdapter(arrayAdapter_style);
		sp_style.setPrompt(getString(R.string.group_edit_style));
		// The spinner position is the style value itself, with no offset.
		sp_style.setSelection(pointStyleInfo.iPointStyle, false);		// 選択
		sp_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View contentView, int position, long id) {
				Spinner sp = (Spinner) spinner;
				pointStyleInfo.iPointStyle = sp.getSelectedItemPosition();
				dispViewStyle();
			}
			@Override
			public void onNothingSelected(AdapterView<?> spinner) {
			}
		});

		// 色
		img_btn_color.setBackgroundColor(pointStyleInfo.iPointColor);
		img_btn_backcolor.setBackgroundColor(pointStyleInfo.iPointCheckBackColor);

		// サイズ
		String[] size_strArray = new String[PgCommonConstants.iPointStyleMaxSize];
		// Builds labels "1" to N, where N is iPointStyleMaxSize; with N = 5 the entries are
		// "1","2","3","4","5".
		for (int ii = 0; ii < size_strArray.length; ii++) {
			size_strArray[ii] = String.valueOf(ii + 1);
		}
		ArrayAdapter arrayAdapter_size = new ArrayAdapter(this, android.R.layout.simple_spinner_item, size_strArray);
		arrayAdapter_size.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_size.setAdapter(arrayAdapter_size);
		sp_size.setPrompt(getString(R.string.group_edit_size));
		// Sizes are 1-based and spinner positions 0-based, so a size of 3 selects position 2.
		sp_size.setSelection(pointStyleInfo.iPointSize - 1, false);		// 選択
		sp_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View contentView, int position, long id) {
				Spinner sp = (Spinner) spinner;
				// Maps back from position to size: position 2 gives size 3.
				pointStyleInfo.iPointSize = sp.getSelectedItemPosition() + 1;
				dispViewStyle();
			}
			@Override
			public void onNothingSelected(AdapterView<?> spinner) {
			}
		});

		// 線の太さ
		String[] linewidth_strArray = new String[PgCommonConstants.iPointStyleMaxLineWidth];
		for (int ii = 0; ii < linewidth_strArray.length; ii++) {
			linewidth_strArray[ii] = String.valueOf(ii + 1);
		}
		ArrayAdapter arrayAdapter_linewidth = new ArrayAdapter(this, android.R.layout.simple_spinner_item, linewidth_strArray);
		arrayAdapter_linewidth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_linewidth.setAdapter(arrayAdapter_linewidth);
		sp_linewidth.setPrompt(getString(R.string.group_edit_linewidth));
		// Uses the same 1-based offset as the size spinner, so a line width of 1 selects position
		// 0.
		sp_linewidth.setSelection(pointStyleInfo.iPointLineWidth - 1, false);		// 選択
		sp_linewidth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View contentView, int position, long id) {
				Spinner sp = (Spinner) spinner;
				pointStyleInfo.iPointLineWidth = sp.getSelectedItemPosition() + 1;
				dispViewStyle();
			}

			@Override
			public void onNothingSelected(AdapterView<?> spinner) {
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// 機能　：    onResumeイベント
	// ---------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
	}

    // ---------------------------------------------------------------------------------------
    // 機能　：    onDestroyイベント
    // ---------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	// ---------------------------------------------------------------------------------------
	// 機能　：    onActivityResultイベント
	// ---------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// アクティビティより復帰
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			// 選択色の変更
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_COLOR1:
				// If the picker's result carries no "int_new_color", the current color is kept.
				pointStyleInfo.iPointColor = data.getIntExtra("int_new_color", pointStyleInfo.iPointColor);			// 新色の取り出し
				img_btn_color.setBackgroundColor(pointStyleInfo.iPointColor);
				dispViewStyle();
				break;

			// チェック中色の変更
			case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_COLOR2:
				pointStyleInfo.iPointCheckBackColor = data.getIntExtra("int_new_color", pointStyleInfo.iPointCheckBackColor);			// 新色の取り出し
				img_btn_backcolor.setBackgroundColor(pointStyleInfo.iPointCheckBackColor);
				dispViewStyle();
				break;

			default:
				break;
		}
	}

    // --------------------------------------------------------------------------------------------
    // 機能　：   フォーカス変更時(初回のみプレビューを表示)
    // 引数　：   hasFocus
    // 戻値　：   ナシ
    // --------------------------------------------------------------------------------------------
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

		// 初回起動時のみ処理
        if (!bStart) {
            dispViewStyle();
            bStart = true;
        }

		// 基本の処理
        super.onWindowFocusChanged(hasFocus);
    }

	//-------------------------------------------------------------------------------------------
	// 機能：　　色ボタンのクリック
	// 引数：　　view
	// 戻り値：　ナシ
	//-------------------------------------------------------------------------------------------
	public void onClickColor(View view) {
		// 色選択画面表示
		Intent intent = new Intent(this, NSDEV_ColorPicker_Activity.class);
		intent.putExtra("str_title", getString(R.string.group_edit_color));

		// The request code records which button opened the picker, so onActivityResult knows which
		// color field to update.
		switch (view.getId()) {
			// 選択色
			case R.id.img_btn_color:
				intent.putExtra("int_old_color", pointStyleInfo.iPointColor);
				// 色選択のアクティビティを開始
				startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_COLOR1);
				break;

			// チェック中色
			case R.id.img_btn_backcolor:
				intent.putExtra("int_old_color", pointStyleInfo.iPointCheckBackColor);
				// 色選択のアクティビティを開始
				startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_COLOR2);
				break;

			default:
				break;
		}
	}

	//-------------------------------------------------------------------------------------------
	// 機能：　　処理終了ボタンのクリック(OK, キャンセル)
	// 引数：　　view
	// 戻り値：　ナシ
	//-------------------------------------------------------------------------------------------
	public void btnClickOKCancel(View view) {
		Intent IntentEDIT = new Intent();
		// Set to false on an empty name so the screen stays open for correction.
		boolean bFinish = true;
		switch (view.getId()) {
			// OKボタン
			case R.id.btn_ok:
				pointStyleInfo.sName = et_name.getText().toString();
				// An empty name shows a toast and leaves the list entry and the preferences
				// unchanged.
				if (Nsdev_stdCommon.NSDStr.isNull(pointStyleInfo.sName)) {
					Nsdev_stdCommon.NSDToast.dispToastMessage(this, R.string.group_edit_noname, Toast.LENGTH_SHORT);
					bFinish = false;
					break;
				}
				// Copies the edited values into the existing list entry rather than replacing it,
				// so the object held in the list stays the same.
				pointStyleInfo.Copy(PgCommon.PgInfo.pointStyleInfoArrayList.get(iSelectNo));		// プログラムデータ設定(新しいオブジェクトを設定)
				// Saves only the point-style data, not the point list.
				PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointStyleInfo);
				setResult(RESULT_OK, IntentEDIT);
				break;

			// キャンセルボタン
			default:
				setResult(RESULT_CANCELED, IntentEDIT);
				break;
		}
		if (bFinish) {
			finishActivity();
		}
	}


	/**
	 * Redraws the preview from the working copy into a new 300x300 bitmap, with the point centered
	 * at (150,150) and the check background color passed in.
	 */
	private void dispViewStyle() {
		// サイズ
		final int iIMAGE_SIZE = 300;
		final int cx = iIMAGE_SIZE/2;
		final int cy = iIMAGE_SIZE/2;

		// プレビュー画像の作成
		Bitmap bmp = PgCommon.createBitmap_ARGB_4444(iIMAGE_SIZE, iIMAGE_SIZE);
		PgCommon.drawOnePoint(bmp, pointStyleInfo, cx, cy, true, pointStyleInfo.iPointCheckBackColor);

		// 画像の設定
		img_group.setImageBitmap(null);
		img_group.setImageBitmap(bmp);


		// 再表示
		img_group.setVisibility(View.GONE);
		img_group.setVisibility(View.VISIBLE);
	}
}
