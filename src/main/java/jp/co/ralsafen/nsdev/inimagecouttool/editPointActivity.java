/*
 * Edits one point from PgCommon.PgInfo.pointArrayList, chosen by the "int_selectno" extra, working
 * on a copy. The screen shows the X and Y values as text and a spinner listing every point-style
 * group by name. OK parses the coordinates, writes the copy back into the list and saves the point
 * list; Cancel closes without writing. The ad and menu setup is done before super.onCreate, and
 * the data is read after it.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class editPointActivity extends NSDEV_adViewStdActivity {
	/**
	 * Index into pointArrayList; it defaults to 0 when the extra is absent.
	 */
	private int iSelectNo;
	private PgCommon.NSDPointInfo pointInfo;
	private Spinner sp_group;
	private EditText et_x;
	private EditText et_y;

	// ---------------------------------------------------------------------------------------
	// 機能　：    onCreateイベント
	// ---------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// アプリ起動時処理
        PgCommon.setPrefShared(this);
		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_All);

		// 表示
		setContentView(R.layout.edit_point);

		// 広告初期設定
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.editPointActivity);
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
		iSelectNo = intent.getIntExtra("int_selectno", 0);

		// プログラムデータ取得
		pointInfo = new PgCommon.NSDPointInfo();
		// The list entry fills the working copy, so edits do not reach the list until OK.
		PgCommon.PgInfo.pointArrayList.get(iSelectNo).Copy(pointInfo);

		// 初期化
		init_view();
	}

	// ---------------------------------------------------------------------------------------
	// 機能　：    画面の初期化
	// ---------------------------------------------------------------------------------------
	private void init_view() {
		sp_group = findViewById(R.id.sp_group);

		et_x = findViewById(R.id.et_x);
		et_y = findViewById(R.id.et_y);

		et_x.setText(String.valueOf(pointInfo.point.x));
		et_y.setText(String.valueOf(pointInfo.point.y));

		// ---------------------------------------------------
		// グループ(スピナ)
		// ---------------------------------------------------
		//  グループ名の一覧
		String[] GroupList = new String[PgCommon.PgInfo.pointStyleInfoArrayList.size()];
		for (int ii = 0; ii < GroupList.length; ii++) {
			GroupList[ii] = PgCommon.PgInfo.pointStyleInfoArrayList.get(ii).sName;
		}
		//  ArrayAdapter
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this,
				android.R.layout.simple_spinner_item,
				GroupList);
		//  ドロップダウンのレイアウトを指定
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//  ArrayAdapterをspinnerに設定
		sp_group.setAdapter(adapter);
		//	タイトル設定
		sp_group.setPrompt(getString(R.string.point_edit_group));
		sp_group.setSelection(pointInfo.iPointStyleNo, false);
		sp_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View contentView, int position, long id) {
				Spinner sp							= (Spinner) spinner;
				pointInfo.iPointStyleNo = sp.getSelectedItemPosition();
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
		// This screen starts no activities for a result, so no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

    // --------------------------------------------------------------------------------------------
    // 機能　：   フォーカス変更時
    // 引数　：   hasFocus
    // 戻値　：   ナシ
    // --------------------------------------------------------------------------------------------
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		// 基本の処理
        super.onWindowFocusChanged(hasFocus);
    }

	//-------------------------------------------------------------------------------------------
	// 機能：　　処理終了ボタンのクリック(OK, キャンセル)
	// 引数：　　view
	// 戻り値：　ナシ
	//-------------------------------------------------------------------------------------------
	public void btnClickOKCancel(View view) {
		Intent IntentEDIT = new Intent();
		switch (view.getId()) {
			// OKボタン
			case R.id.btn_ok:
				pointInfo.point.x = Nsdev_stdCommon.NSDNumeric.ToInt(et_x.getText().toString());
				pointInfo.point.y = Nsdev_stdCommon.NSDNumeric.ToInt(et_y.getText().toString());
				// Writes the working copy into the existing list entry.
				pointInfo.Copy(PgCommon.PgInfo.pointArrayList.get(iSelectNo));		// プログラムデータ設定
				// Rebuilds the working copy from the list entry that was just updated, so
				// pointInfo holds the same values that are saved next.
				pointInfo = new PgCommon.NSDPointInfo();
				PgCommon.PgInfo.pointArrayList.get(iSelectNo).Copy(pointInfo);		// プログラムデータ設定
				// Saves only the point list, not the point-style groups.
				PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PointListInfo);
				setResult(RESULT_OK, IntentEDIT);
				break;

			// キャンセルボタン
			default:
				setResult(RESULT_CANCELED, IntentEDIT);
				break;
		}
		// Closes on both paths, because, unlike the group editor, nothing entered here is
		// validated first.
		finishActivity();
	} // public void btnClickOKCancel(View view) {
}
