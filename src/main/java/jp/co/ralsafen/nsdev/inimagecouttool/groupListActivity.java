/*
 * Shows the point styles held in PgCommon.PgInfo.pointStyleInfoArrayList as selectable rows, lets
 * the user pick one, open it for editing, or reset styles to defaults, and returns the pick to the
 * caller. setListView rebuilds the row list and adapter from the global styles. It gives every row
 * a shared placeholder bitmap and starts one SetBmpTask per row, which draws the real sample off
 * the main thread and swaps it in on the main looper. A delayed main-thread task re-clicks the
 * checked radio button after each rebuild. Editing or resetting a style triggers another rebuild;
 * OK and Cancel set the result and finish.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class groupListActivity extends NSDEV_adViewStdActivity {

	/**
	 * Row index to scroll to and to return on OK. It starts from the caller's "int_selectno" extra
	 * and is replaced by the checked row's index on OK or on a single-style reset.
	 */
	private int iSelectNo = 0;
	/**
	 * Index taken from the tapped details view's tag and sent to the edit screen.
	 */
	private int iDetailsNo = 0;

	ListView lv_picture = null;

	/**
	 * Row data behind the adapter; it is replaced on each rebuild, and its bitmaps are recycled in
	 * onDestroy.
	 */
	ArrayList<InflaterGroupData> listInflaterGroupData = null;
	InflaterListGroupAdapter adapter;
	
	/**
	 * Bound to the main looper so the reselect task runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posted 50 ms after each rebuild, once the adapter's rows can hold radio buttons. Clicking
	 * the first checked one again reapplies its click handling to the new adapter; rows with no
	 * radio button yet are skipped.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			// チェックされた選択状態を保持したまま更新する
			InflaterListGroupAdapter adt =  (InflaterListGroupAdapter) lv_picture.getAdapter();
			for (int i=0; i < adt.getCount(); i++) {
				InflaterGroupData idg = (InflaterGroupData) adt.getItem(i);
				if (idg.getRadioButton() != null && idg.getRadioButton().isChecked()) {
					idg.getRadioButton().performClick();
					break;
				}
			}
		}
	};

	
	//---------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// sharedPreferencesの取得
		PgCommon.setPrefShared(this);

		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_All);

		setContentView(R.layout.group_list);
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.groupListActivity);	//広告ID選択用

		//-------------------------------------------------------------------------------
		//---AdView処理 static関連として記入----------------------------------------------
		//-------------------------------------------------------------------------------
		PgCommonAd.argAdInfo adInfo = new PgCommonAd.argAdInfo(this, this, this, PgCommonAd.getMainInfo());
		adInfo.bMain=false;
		adInfo.bDEBUG = BuildConfig.bDEBUG;
		adInfo.bDEBUG_releaseId=false;
		adInfo.iLinearLayoutID = R.id.lladView1;
		new PgCommonAd().setAdInfo(adInfo);

		setAdMenuID(R.menu.grouplist_menu);

		//-------------------------------------------------------------------------------
		//---ヘルプの種類を指定する----------------------------------------------------------
		//-------------------------------------------------------------------------------
		PgCommon.setMenuId(_nsdev_std_info, 2); //メニュー種類選択
		PgCommon.setHelpMenu(_nsdev_std_info, 2); //ヘルプメニューの種類選択

		_nsdev_std_info.tv_appname_ID = R.id.tv_appname;
		_nsdev_std_info._app_name_string_ID = R.string.app_name;
		_nsdev_std_info._copyright_string_ID = R.string.copyright;
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;
		_nsdev_std_info._helpActivity = HelpActivity.class; //ヘルプ画面のクラス指定

		//-------------------------------------------------------------------------------
		//---ヘルプ用動画表示ボタンの設定
		//-------------------------------------------------------------------------------
		PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);

		// Comes after the _nsdev_std_info fields and the ad info are set, so those settings are in
		// place when the base activity is created.
		super.onCreate(savedInstanceState);

		TextView tv = (TextView) findViewById(R.id.tv_appname);
		Intent intent = getIntent();
		tv.setText(intent.getStringExtra("str_title"));
		// Defaults to row 0 when the caller sends no index.
		iSelectNo = intent.getIntExtra("int_selectno", 0);

		//---ListView
		setListView(false);


	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runnableインスタンスの破棄と、Handlerインスタンスの破棄
		if (null != mHandler &&
				null != mUpdateTimeTask) {
			// Removing pending callbacks stops a queued reselect from touching the list after
			// destruction.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mUpdateTimeTask = null;
			mHandler = null;
		}

		if (null != lv_picture) {
			lv_picture.setAdapter(null);
			
			//listInflaterGroupData の削除
			if (null != listInflaterGroupData) {
				// Recycles each row's bitmap before removing the row; rows still showing the
				// placeholder all share one bitmap.
				while (listInflaterGroupData.size() > 0) {
					InflaterGroupData listobj = listInflaterGroupData.get(0);
					Bitmap bmp = listobj.getBitmap();
					if (null != bmp) {
						bmp.recycle();
					}
					listobj.setBitmap(null);
					listInflaterGroupData.remove(0);
					
				}
				listInflaterGroupData.clear();
			}
		}


	}


	@Override
	protected void onPause() {
		super.onPause();
	
	}


	@Override
	protected void onResume() {
		super.onResume();

		//設定初期化
		PgCommon.load_preferences(this, PgCommonConstants.Pg_RW_Style.Style_All);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	//AD表示用 

		// Only a successful edit rebuilds; a cancelled edit leaves the list as it is.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_EDIT: {
					// Rebuilds while keeping the scroll position, so the edited row stays in view.
					setListView();
					break;
				}

				default:
					break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	//---btnClicked
	public void OnClickDetails(View v) {

		// The tag is unboxed to int, so each details view must carry the group index as an Integer
		// tag.
		iDetailsNo = (int) v.getTag();

		//詳細画面へ
		Intent intent = new Intent(this, editGroupActivity.class);
		intent.putExtra("int_selectno", iDetailsNo);
		// This request code is matched in onActivityResult to rebuild the list.
		startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.REQUEST_SET_GROUP_EDIT);

	}

	/**
	 * Default rebuild path after edits and resets; it keeps the current scroll position.
	 */
	private void setListView( ){ setListView(true); }

	private void setListView(boolean boKeepDisplayPosition ) {

		int iOldPos = 0;
		int top = 0;
		//現在の位置をわすれない
		if( null!=lv_picture && boKeepDisplayPosition  ){
			// Records the first visible row and its pixel offset, which setSelectionFromTop
			// restores at the end.
			iOldPos = lv_picture.getFirstVisiblePosition();
			top = lv_picture.getChildAt(0).getTop();
		}

		if (null != listInflaterGroupData) {
			listInflaterGroupData.clear();
			listInflaterGroupData = null;
		}
		listInflaterGroupData = new ArrayList<InflaterGroupData>();
		// The adapter is made before the rows so each sample task below tells the list it shows.
		//初回作成
		if(null != adapter){
			adapter=null;
		}
		adapter = new InflaterListGroupAdapter(this, listInflaterGroupData);

		//画像作成までの仮画像
		Bitmap bmp_noCheck = PgCommon.createBitmap_ARGB_4444(48, 48);

		for (int i = 0; i < PgCommon.PgInfo.pointStyleInfoArrayList.size(); i++) {

			PgCommon.NSDPointStyleInfo psi = new PgCommon.NSDPointStyleInfo();
			// Works on a copy so the size cap below leaves the global style unchanged.
			PgCommon.PgInfo.pointStyleInfoArrayList.get(i).Copy(psi); //複製を取得

			// Caps the point size at 48, the sample bitmap's edge length; for example, a style of
			// size 60 is drawn at 48.
			if (psi.iPointSize > 48) {
				psi.iPointSize = 48;
			}
			InflaterGroupData idg = new InflaterGroupData();
			idg.setIndex(i);
			idg.setBitmap(bmp_noCheck);
			idg.setName(psi.sName);
			// The initial check comes from the globally selected style, not from iSelectNo.
			idg.setSelected(i == PgCommon.PgInfo.iSelectPointStyleNo );
			//add
			listInflaterGroupData.add(idg);

			//Asyncで作成
			setBmp(idg, psi);

		}
		//lv_picture に対し
		lv_picture = (ListView) findViewById(R.id.lv_picture);
		//CheckBoxのListViewの設定用コード
		lv_picture.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_picture.setAdapter(adapter);
		// Scrolls to iSelectNo; when the position is kept, setSelectionFromTop below overrides it.
		lv_picture.setSelection(iSelectNo);
		//ListViewの選択線を色付け
		ColorDrawable dc = new ColorDrawable(
				Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line ));
		lv_picture.setDivider(dc);
		lv_picture.setDividerHeight(2);
		lv_picture.setHeaderDividersEnabled(true);
		lv_picture.setFooterDividersEnabled(true);
		//1.描画処理開始
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Cancelling first leaves only one pending reselect, even after quick successive rebuilds.
		mHandler.postDelayed(mUpdateTimeTask, 50);

		if( boKeepDisplayPosition){
			//元の表示位置に戻す
			// With top=-20 the first row stays 20px above the edge, as it was before the rebuild.
			lv_picture.setSelectionFromTop(iOldPos, top);
		}

	}

	//別スレッドで点の画像を作成し、メインスレッドで反映する
	public static class SetBmpTask {

		InflaterGroupData _IADList;
		InflaterListGroupAdapter _adapter;

		/**
		 * Keeps the row and adapter for onPostExecute, then runs the drawing on a new
		 * single-thread executor. shutdown lets the submitted job finish and then ends the thread.
		 */
		void execute(InflaterGroupData group, PgCommon.NSDPointStyleInfo psi, InflaterListGroupAdapter adt) {
			this._IADList = group;
			this._adapter = adt;
			onPreExecute();
			ExecutorService executor = Executors.newSingleThreadExecutor();
			AsyncRunnable runnable = new AsyncRunnable();
			runnable.setPointStyleInfo(psi);
			executor.submit(runnable);
			executor.shutdown();
		}

		void onPreExecute() {
			//do nothing
		}

		/**
		 * Runs on the main looper: swaps the row's placeholder for the drawn sample and asks the
		 * adapter to redraw. The adapter given at start is used, so a result that lands after a
		 * rebuild updates only the discarded list.
		 */
		void onPostExecute(Bitmap bmp) {
			this._IADList.setBitmap(bmp);
			if(null != _adapter) {
				_adapter.notifyDataSetChanged();
			}
		}

		/**
		 * An inner class, so run can call the enclosing task's onPostExecute.
		 */
		private class AsyncRunnable implements Runnable {

			Handler handler = new Handler(Looper.getMainLooper());
			PgCommon.NSDPointStyleInfo _psi;

			public void setPointStyleInfo(PgCommon.NSDPointStyleInfo psi) {
				_psi = psi;
			}

			@Override
			public void run() {

				//tmp bitmap 作成
				Bitmap bmp_ret = PgCommon.createBitmap_ARGB_4444(48,48);

				Rect rect = new Rect();
				rect.left = 0;
				rect.top = 0;
				rect.right = bmp_ret.getWidth();
				rect.bottom = bmp_ret.getHeight();
				// Draws the point at (24,24), the centre of the 48x48 bitmap, on the style's check
				// background colour.
				PgCommon.drawOnePoint(bmp_ret, _psi, 24, 24, true, _psi.iPointCheckBackColor);

				// The bitmap is drawn off the UI thread and handed to the main looper, so row data
				// and adapter change only there.
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(bmp_ret);
					}
				});
			}
		}
	}
	
	
	private void setBmp(InflaterGroupData group, final PgCommon.NSDPointStyleInfo psi) {

		SetBmpTask theTask = new SetBmpTask();
		// Creates a new task and executor for each row, so n styles start n background jobs.
		theTask.execute(group, psi, adapter);
	}


	//設定情報初期化 (-1 で全て)
	private void initGroupInfo(int iPointStyleNo) {

		//---------------------------------------
		//---各種グループ色設定
		//---------------------------------------
		final String []items = getResources().getStringArray(R.array.pointStyleName);

		//種類　回数分
		for (int i = 0; i < items.length; i++) {
			// -1 resets every style, and any other value resets only that index. The loop runs
			// over the name array, so the global list needs at least that many entries.
			if (iPointStyleNo == -1 || iPointStyleNo == i) {
				PgCommon.NSDPointStyleInfo group = PgCommon.getInitPointStyle(i);
				// The default name comes from the string array at the same index.
				group.sName = items[i];
				// Copy writes the defaults into the global entry, so the reset outlasts this
				// screen.
				group.Copy(PgCommon.PgInfo.pointStyleInfoArrayList.get(i));
			}
		}

	}
	
	//===================================================================================
	//---btnClicked
	//===================================================================================
	@SuppressWarnings("unused")
	public void ButtonOnClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.btn_ok: {
			//選択されたものを出す
			//チェックされているRadioButtonのタグを取得
			int iNo = -1;
			// The check is kept in the row data, so a checked row scrolled off is found too.
			for (int i = 0; i < listInflaterGroupData.size(); i++) {
				// The first checked row wins.
				if (listInflaterGroupData.get(i).getSelected()) {
					iNo = listInflaterGroupData.get(i).getIndex();
					break;
				}
			}
			//未チェックの場合は元の選択を返す
			if (iNo != -1) iSelectNo = iNo;
			
			intent.putExtra("int_selectno", iSelectNo);

			setResult(RESULT_OK, intent);

			break;
		}
		case R.id.btn_cancel: {
			// A radio click already set the current group; Cancel restores the caller's.
			PgCommon.PgInfo.iSelectPointStyleNo = getIntent().getIntExtra("int_selectno", PgCommon.PgInfo.iSelectPointStyleNo);
			setResult(RESULT_CANCELED, intent);
			break;
		}

		}
		
		//終了処理
		finishActivity();
	}
	
	//-------------------------------------------------
	//メニュー関連処理 setMenu
	//-------------------------------------------------
	public void setMenu(Menu menu) {
		// The same shared menu setup serves both the options menu and the context menu.
		PgCommonMenu.setMenu(this, menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		setMenu(menu);
	}

	//メニュー初回処理
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Runs each time the options menu opens, so the menu is set up again on every display.
		setMenu(menu);

		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_grouplist_all_init: {

			String str;

			str = getString(R.string.grouplist_all_init);

			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.menu_grouplist_all_init);
				builder.setMessage(str);
				builder.setPositiveButton(R.string.msg_yes,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// -1 resets every style to its default; the rebuild then keeps the scroll
						// position.
						initGroupInfo(-1);
						setListView( );
						dialog.cancel();
					}
				});
				builder.setNegativeButton(R.string.msg_no, null);
				builder.create().show();
			}

			break;
		}
		case R.id.menu_grouplist_select_init: {
			//選択されたものを出す(RBが未チェックの場合はID未取得なので処理はおこなわない
			int iNo = -1;
			// Same search as OK; with no checked row, no dialog is shown.
			for (int i = 0; i < listInflaterGroupData.size(); i++) {
				if (listInflaterGroupData.get(i).getSelected()) {
					iNo = listInflaterGroupData.get(i).getIndex();
					break;
				}
			}
			if (iNo != -1) {
				// Stored in the field so the Yes handler resets the same style named in the
				// message.
				iSelectNo = iNo;

				String str;
				// The message is the style name placed between two string parts.
				str = getString(R.string.grouplist_select_init1);
				str += PgCommon.PgInfo.pointStyleInfoArrayList.get(iNo).sName;
				str += getString(R.string.grouplist_select_init2);

				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.menu_grouplist_select_init);
					builder.setMessage(str);
					builder.setPositiveButton(R.string.msg_yes,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							//選択中のものを初期化
							initGroupInfo(iSelectNo);
							setListView( );
							dialog.cancel();
						}
					});
					builder.setNegativeButton(R.string.msg_no, null);
					builder.create().show();
				}
			}


			break;
		}

		default: {
			// Items this screen does not handle go to the shared menu handler.
			PgCommonMenu.onOptionsItemSelected(this, this, item);
			break;
		}

		}
		// The base handler also runs for every item, the two reset items included.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
	}


}
