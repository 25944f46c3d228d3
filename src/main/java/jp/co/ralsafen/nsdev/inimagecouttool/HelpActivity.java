/*
 * Shows the help layout and places a medium-rectangle ad in it, then hands over to the ad-aware
 * base activity.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

/**------------------------------</br>
 * ヘルプ画面。</br>
 * </br>
 * </br>
 */
public class HelpActivity extends NSDEV_adViewStdActivity {
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		setContentView( R.layout.help );
		
		// 広告設定
		setAdActivityID( PgCommonMenu.ACTIVITY_ID_INFO.HelpActivity );
		PgCommonAd.argAdInfo adInfo = new PgCommonAd.argAdInfo( this , this , this , PgCommonAd.getMainInfo() );
		adInfo.bMain = false;
		adInfo.bDEBUG = BuildConfig.bDEBUG;
		adInfo.bDEBUG_releaseId = false;
		adInfo.iLinearLayoutID = R.id.lladViewHelp;
		adInfo.bMEDIUM_RECTANGLE = true;
		PgCommonAd pgCommonAd = new PgCommonAd();
		pgCommonAd.setAdInfo( adInfo );
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;	// ＯＰＴＩＯＮボタン
		menuAdClickEnd( true );
		
		// The base onCreate is called last, so the layout, ad settings and menu button id are all
		// in place before it runs.
		super.onCreate( savedInstanceState );
	} // onCreate()
} // end of class
