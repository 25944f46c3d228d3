/*
 * Configures an ad host object from the nsdev ad library for one screen. A caller builds an
 * argAdInfo holding the Activity, its Context, one of two host types and option flags, then passes
 * it to setAdInfo. setAdInfo records the info as the shared main info when bMain is set, then
 * dispatches on the host style to the Activity path or the FragmentActivity path. Each path sets
 * up the banner layout and the main or interstitial behaviour, picks debug or release ad IDs and a
 * banner size, and finally writes the video-reward settings back into the host. The static
 * _argAdInfo_main is the only state shared across calls.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

public class PgCommonAd {

    /**
     * Last argAdInfo passed to setAdInfo with bMain true; stays null until that happens, and a
     * later main info replaces it.
     */
    static argAdInfo _argAdInfo_main = null;
    /**
     * May return null if no main screen has been configured yet.
     */
    static argAdInfo getMainInfo(){return _argAdInfo_main;}

    /**
     * Option bag read by setAdInfo; callers set the package-private fields after construction and
     * before calling setAdInfo, since nothing is read earlier.
     */
    public static class argAdInfo {
        /**
         * Host kinds stored in iAdActivityStyle; setAdInfo's switch ignores any other value, so
         * such an info configures nothing.
         */
        public static class NSDevAdActivityStyle {
            public final static int Style_Activity = 0;
            public final static int Style_FragmentActivity = 1;
        }

        /**
         * Together with bDEBUG_releaseId this picks the ID set: off means release IDs; on with
         * bDEBUG_releaseId means release IDs plus test-device registration; on alone means the
         * debug IDs.
         */
        boolean bDEBUG = false;
        boolean bDEBUG_releaseId = false;
        /**
         * True selects the main-screen setup (InitAd and setMainActivity); false selects the
         * interstitial setup and also registers an interstitial ID.
         */
        boolean bMain = true;
        boolean bInterstitialAdLoadErrVisibleISActivity = true;
        /**
         * A value of 0 means no layout is given; the Activity path then skips all LinearLayout
         * setup, while the FragmentActivity path passes it on anyway.
         */
        int iLinearLayoutID = 0;
        boolean bMEDIUM_RECTANGLE = false;
        /**
         * Either landscape flag makes isLandscape consult the device orientation; with both off,
         * the banner is never treated as landscape.
         */
        boolean bLandscape_MEDIUM_RECTANGLE = false;
        boolean bLandscape_BANNER = false;
        /**
         * When set, getAdSize returns AdSize.BANNER and ignores the adSize field.
         */
        boolean bHorizontalRatio = false;
        float fHorizontalRatio = 1f;
        boolean bBannerAdChangeMyAd = false;
        boolean bInterstitialAdChangeMyAd = false;
        boolean bisISADChangeMsg = true;
        int iVideorewardTimer_millisec = 1000;
        int iAdHiddenStyleNo = 1;
        int iCheckBox_style_id = 0;
        int iHiddenCheckStyle = 1;
        String sTestDeviceId = null;
        /**
         * The adSize field is used as the banner size only when this flag is set and getAdSize
         * returns a non-null size; this test runs before every orientation rule.
         */
        boolean bSetAdSize = false;
        AdSize adSize = null;
        /**
         * Resource ID overrides for the release path only; 0 keeps the default string resource,
         * and debug IDs ignore these.
         */
        int iBannerAdId = 0;
        int iInterstitialAdId = 0;

        // LinearLayoutのsetAdBannerViewLayoutParams用の設定項目
        public int iLLViewLPStyle = 0;
        /**
         * The defaults are the Android LayoutParams values MATCH_PARENT and WRAP_CONTENT. They are
         * forwarded only when iLLViewLPStyle is nonzero.
         */
        public int iLLViewLPWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        public int iLLViewLPHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        Activity activity;
        Context context;
        NSDEV_adViewStdActivity nsdevAdViewStdActivity;
        NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity;
        /**
         * Written by the constructor overload that was used; it decides which of the two host
         * references setAdInfo uses, and the other reference stays null.
         */
        int iAdActivityStyle;


        /**
         * Host is a plain NSDEV_adViewStdActivity, so setAdInfo takes the Activity path.
         */
        public argAdInfo(Activity _activity, Context _context, NSDEV_adViewStdActivity _nsdevAdViewStdActivity) {
            activity = _activity;
            context = _context;
            nsdevAdViewStdActivity = _nsdevAdViewStdActivity;
            iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_Activity;
        }

        /**
         * Host is an NSDEV_adViewFragmentStdActivity, so setAdInfo takes the FragmentActivity
         * path.
         */
        public argAdInfo(Activity _activity, Context _context, NSDEV_adViewFragmentStdActivity _nsdevAdViewFragmentStdActivity) {
            activity = _activity;
            context = _context;
            nsdevAdViewFragmentStdActivity = _nsdevAdViewFragmentStdActivity;
            iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity;
        }

        /**
         * Builds a new info for another screen and copies a subset of settings from argInfo, for
         * example the main info from getMainInfo. bMain keeps its default of true, so the caller
         * must clear it for an interstitial screen.
         */
        public argAdInfo(Activity _activity, Context _context, NSDEV_adViewStdActivity _nsdevAdViewStdActivity, argAdInfo argInfo) {
            this(_activity, _context, _nsdevAdViewStdActivity);
            setInit(argInfo);
        }

        public argAdInfo(Activity _activity, Context _context, NSDEV_adViewFragmentStdActivity _nsdevAdViewFragmentStdActivity, argAdInfo argInfo) {
            this(_activity, _context, _nsdevAdViewFragmentStdActivity);
            setInit(argInfo);
        }

        /**
         * Copies only seven settings: the debug flags, the two change-to-own-ad flags, the message
         * flag, bMEDIUM_RECTANGLE and the test device ID. Layout, size, landscape and ID overrides
         * keep their defaults. A null source leaves everything unchanged.
         */
        void setInit(argAdInfo argInfo) {
            if (argInfo == null) {
                return;
            }

            bDEBUG = argInfo.bDEBUG;
            bDEBUG_releaseId = argInfo.bDEBUG_releaseId;
            bBannerAdChangeMyAd = argInfo.bBannerAdChangeMyAd;
            bInterstitialAdChangeMyAd = argInfo.bInterstitialAdChangeMyAd;
            bisISADChangeMsg = argInfo.bisISADChangeMsg;
            bMEDIUM_RECTANGLE = argInfo.bMEDIUM_RECTANGLE;
            sTestDeviceId = argInfo.sTestDeviceId;

        }


    }


    /**
     * Entry point. The info is stored before dispatch, so getMainInfo already returns it while the
     * host is being configured.
     */
    void setAdInfo(argAdInfo argInfo) {
        if (argInfo.bMain) {
            _argAdInfo_main = argInfo;
        }

        switch (argInfo.iAdActivityStyle) {
            case argAdInfo.NSDevAdActivityStyle.Style_Activity:
                setAdInfo_Activity(argInfo);
                break;

            case argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity:
                setAdInfo_FragmentActivity(argInfo);
                break;

            default:
                break;
        }
    }


    /**
     * The order is layout, then screen role, then layout params, then ad IDs, then video reward.
     * The ad size is computed once here and shared by both ID branches.
     */
    void setAdInfo_Activity(argAdInfo argInfo) {
        // Computed before any host call; the result only matters when a landscape flag is set.
        boolean bLandscape = isLandscape(argInfo);

        // LinearLayoutのレイアウト設定を変更できるようにする
        {
            if (argInfo.iLinearLayoutID != 0) {
                // Style 1 is applied only together with a layout ID. This differs from the
                // FragmentActivity path, which applies it every time.
                argInfo.nsdevAdViewStdActivity.setAdBannerViewStyle(1);

                // Custom layout params are forwarded only for a nonzero style, so the width and
                // height defaults have no effect on their own.
                if (argInfo.iLLViewLPStyle != 0) {
                    nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info linearLayoutLayoutParams_info = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();
                    linearLayoutLayoutParams_info.iLLViewLPStyle = argInfo.iLLViewLPStyle;
                    linearLayoutLayoutParams_info.iLLViewLPWidth = argInfo.iLLViewLPWidth;
                    linearLayoutLayoutParams_info.iLLViewLPHeight = argInfo.iLLViewLPHeight;
                    argInfo.nsdevAdViewStdActivity.setAdBannerViewLayoutParams(linearLayoutLayoutParams_info);
                }

                argInfo.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutID(argInfo.iLinearLayoutID);
            }
        }

        // The main screen initialises the ad SDK. Other screens enable interstitials and cap them
        // with PgCommonConstants.InterstitialAd.iOpenCount, which is 2.
        if (argInfo.bMain) {
            argInfo.nsdevAdViewStdActivity.InitAd(true);
            argInfo.nsdevAdViewStdActivity.setMainActivity(true);
        } else {
            argInfo.nsdevAdViewStdActivity.bInterstitialAd(true);
            argInfo.nsdevAdViewStdActivity.setInterstitialAdChangeMyAd(argInfo.bInterstitialAdChangeMyAd);
            argInfo.nsdevAdViewStdActivity.setInterstitialAdChangeMsg(argInfo.bisISADChangeMsg);
            argInfo.nsdevAdViewStdActivity.bInterstitialAdLoadErrVisibleISActivity(argInfo.bInterstitialAdLoadErrVisibleISActivity);
            argInfo.nsdevAdViewStdActivity._setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);
        }
        // Applied for both roles, after the role-specific calls.
        argInfo.nsdevAdViewStdActivity.setBannerAdChangeMyAd(argInfo.bBannerAdChangeMyAd);

        AdSize adSize = getAdSize(argInfo);

        // Always WRAP_CONTENT in both directions, independent of the iLLViewLP settings above.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        argInfo.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutLayoutParams(layoutParams);


        if (argInfo.bDEBUG) {
            argInfo.nsdevAdViewStdActivity.setAdDebug(true);
            // Release IDs in debug mode. Test devices are registered only when NSDStr.isNull does
            // not report sTestDeviceId as empty; they are added to both the init list and the
            // request list.
            if (argInfo.bDEBUG_releaseId) {
                setAdInfo_Activity_setReleaseID(bLandscape, adSize, argInfo);
                if (!Nsdev_stdCommon.NSDStr.isNull(argInfo.sTestDeviceId)) {
                    argInfo.nsdevAdViewStdActivity._setReleaseTestDevice(true);
                    argInfo.nsdevAdViewStdActivity._addInitTestDeviceAd(argInfo.sTestDeviceId);
                    argInfo.nsdevAdViewStdActivity._addTestDeviceAd(argInfo.sTestDeviceId);
                }
            } else {
                setAdInfo_Activity_setDEBUGID(bLandscape, adSize, argInfo);
            }
        } else {
            setAdInfo_Activity_setReleaseID(bLandscape, adSize, argInfo);
        }

        // Reads the host's video-reward info, overwrites three fields and the list read from
        // R.array.adhidden_admob_id_rw_list, and then hands it back through setVideorewadInfo.
        nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO nsdev_videoreward_info = argInfo.nsdevAdViewStdActivity.getVideorewadInfo();
        nsdev_videoreward_info.timer_millisec = argInfo.iVideorewardTimer_millisec;
        nsdev_videoreward_info.iAdHiddenStyleNo = argInfo.iAdHiddenStyleNo;
        nsdev_videoreward_info.iCheckBox_style_id = argInfo.iCheckBox_style_id;
        nsdev_videoreward_info.sAdHidden_admob_id_rw_list = argInfo.activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list);
        argInfo.nsdevAdViewStdActivity.setVideorewadInfo(nsdev_videoreward_info);
    }

    // デバッグモード時の広告ID設定処理
    void setAdInfo_Activity_setDEBUGID(boolean bLandscape, AdSize adSize, argAdInfo argInfo) {
        // The app ID resource is set before the banner and interstitial IDs. The IDs are the debug
        // string resources, whatever the override fields hold.
        argInfo.nsdevAdViewStdActivity.setAdadmobID(R.string.admob_debug);
        int iBannerId = getBannerAdId(true, argInfo);
        int iInterstitialId = getInterstitialAdId(true, argInfo);

        // Banner size rules: an explicit size wins. Otherwise, a landscape device with
        // bLandscape_BANNER uses the default size, any other landscape or bMEDIUM_RECTANGLE case
        // uses MEDIUM_RECTANGLE, and the horizontal ratio mode uses BANNER. For example,
        // bLandscape_BANNER in portrait gives bLandscape false, so the inner test fails and
        // MEDIUM_RECTANGLE is chosen.
        if (argInfo.bSetAdSize && (adSize != null)) {
            argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, adSize);
        } else if (bLandscape || argInfo.bMEDIUM_RECTANGLE || argInfo.bLandscape_BANNER) {
            if (bLandscape && argInfo.bLandscape_BANNER) {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId);
            } else {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, AdSize.MEDIUM_RECTANGLE);
            }
        } else {
            if (argInfo.bHorizontalRatio) {
                // adSize here is AdSize.BANNER, because getAdSize returns it whenever
                // bHorizontalRatio is set.
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, adSize);
            } else {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId);
            }
        }

        // Only non-main screens get an interstitial ad ID.
        if (!argInfo.bMain) {
            argInfo.nsdevAdViewStdActivity.setAdInterstitialAdID(iInterstitialId, true, true);
        }
    }


    // リリース時の広告ID設定処理
    void setAdInfo_Activity_setReleaseID(boolean bLandscape, AdSize adSize, argAdInfo argInfo) {
        // Uses the release app ID and the release banner and interstitial IDs. The non-zero
        // overrides in argInfo replace the default resources. The size rules are the same as in
        // the debug method.
        argInfo.nsdevAdViewStdActivity.setAdadmobID(R.string.admob);
        int iBannerId = getBannerAdId(false, argInfo);
        int iInterstitialId = getInterstitialAdId(false, argInfo);
        if (argInfo.bSetAdSize && (adSize != null)) {
            argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, adSize);
        } else if (bLandscape || argInfo.bMEDIUM_RECTANGLE || argInfo.bLandscape_BANNER) {
            if (bLandscape && argInfo.bLandscape_BANNER) {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId);
            } else {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, AdSize.MEDIUM_RECTANGLE);
            }
        } else {
            if (argInfo.bHorizontalRatio) {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId, adSize);
            } else {
                argInfo.nsdevAdViewStdActivity.setAdBannerAdID(iBannerId);
            }
        }
        if (!argInfo.bMain) {
            argInfo.nsdevAdViewStdActivity.setAdInterstitialAdID(iInterstitialId, true, true);
        }
    }


    /**
     * Same sequence as setAdInfo_Activity, except that style 1 and the layout ID are applied even
     * when iLinearLayoutID is 0.
     */
    void setAdInfo_FragmentActivity(argAdInfo argInfo) {
        boolean bLandscape = isLandscape(argInfo);
        argInfo.nsdevAdViewFragmentStdActivity.setAdBannerViewStyle(1);
        if (argInfo.iLLViewLPStyle != 0) {
            nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info linearLayoutLayoutParams_info = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();
            linearLayoutLayoutParams_info.iLLViewLPStyle = argInfo.iLLViewLPStyle;
            linearLayoutLayoutParams_info.iLLViewLPWidth = argInfo.iLLViewLPWidth;
            linearLayoutLayoutParams_info.iLLViewLPHeight = argInfo.iLLViewLPHeight;
            argInfo.nsdevAdViewFragmentStdActivity.setAdBannerViewLayoutParams(linearLayoutLayoutParams_info);
        }
        argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutID(argInfo.iLinearLayoutID);

        if (argInfo.bMain) {
            argInfo.nsdevAdViewFragmentStdActivity.InitAd(true);
            argInfo.nsdevAdViewFragmentStdActivity.setMainActivity(true);
        } else {
            argInfo.nsdevAdViewFragmentStdActivity.bInterstitialAd(true);
            argInfo.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMyAd(argInfo.bInterstitialAdChangeMyAd);
            argInfo.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMsg(argInfo.bisISADChangeMsg);
            argInfo.nsdevAdViewFragmentStdActivity.bInterstitialAdLoadErrVisibleISActivity(argInfo.bInterstitialAdLoadErrVisibleISActivity);
            argInfo.nsdevAdViewFragmentStdActivity._setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);
        }
        argInfo.nsdevAdViewFragmentStdActivity.setBannerAdChangeMyAd(argInfo.bBannerAdChangeMyAd);

        AdSize adSize = getAdSize(argInfo);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutLayoutParams(layoutParams);


        if (argInfo.bDEBUG) {
            argInfo.nsdevAdViewFragmentStdActivity.setAdDebug(true);
            if (argInfo.bDEBUG_releaseId) {
                setAdInfo_FragmentActivity_setReleaseID(bLandscape, adSize, argInfo);
                if (!Nsdev_stdCommon.NSDStr.isNull(argInfo.sTestDeviceId)) {
                    argInfo.nsdevAdViewFragmentStdActivity._setReleaseTestDevice(true);
                    argInfo.nsdevAdViewFragmentStdActivity._addInitTestDeviceAd(argInfo.sTestDeviceId);
                    argInfo.nsdevAdViewFragmentStdActivity._addTestDeviceAd(argInfo.sTestDeviceId);
                }
            } else {
                setAdInfo_FragmentActivity_setDEBUGID(bLandscape, adSize, argInfo);
            }
        } else {
            setAdInfo_FragmentActivity_setReleaseID(bLandscape, adSize, argInfo);
        }


        nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO nsdev_videoreward_info = argInfo.nsdevAdViewFragmentStdActivity.getVideorewadInfo();
        nsdev_videoreward_info.timer_millisec = argInfo.iVideorewardTimer_millisec;
        nsdev_videoreward_info.iAdHiddenStyleNo = argInfo.iAdHiddenStyleNo;
        nsdev_videoreward_info.iCheckBox_style_id = argInfo.iCheckBox_style_id;
        nsdev_videoreward_info.sAdHidden_admob_id_rw_list = argInfo.activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list);
        argInfo.nsdevAdViewFragmentStdActivity.setVideorewadInfo(nsdev_videoreward_info);
    }

    // デバッグモード時の広告ID設定処理
    void setAdInfo_FragmentActivity_setDEBUGID(boolean bLandscape, AdSize adSize, argAdInfo argInfo) {
        // Debug IDs for the fragment host; the size selection matches the Activity debug method.
        argInfo.nsdevAdViewFragmentStdActivity.setAdadmobID(R.string.admob_debug);
        int iBannerId = getBannerAdId(true, argInfo);
        int iInterstitialId = getInterstitialAdId(true, argInfo);

        if (argInfo.bSetAdSize && (adSize != null)) {
            argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, adSize);
        } else if (bLandscape || argInfo.bMEDIUM_RECTANGLE || argInfo.bLandscape_BANNER) {
            if (bLandscape && argInfo.bLandscape_BANNER) {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId);
            } else {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, AdSize.MEDIUM_RECTANGLE);
            }
        } else {
            if (argInfo.bHorizontalRatio) {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, adSize);
            } else {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId);
            }
        }

        if (!argInfo.bMain) {
            argInfo.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(iInterstitialId, true, true);
        }
    }


    // リリース時の広告ID設定処理
    void setAdInfo_FragmentActivity_setReleaseID(boolean bLandscape, AdSize adSize, argAdInfo argInfo) {
        // Release IDs for the fragment host, including the argInfo overrides; the size selection
        // matches the other three ID methods.
        argInfo.nsdevAdViewFragmentStdActivity.setAdadmobID(R.string.admob);

        int iBannerId = getBannerAdId(false, argInfo);
        int iInterstitialId = getInterstitialAdId(false, argInfo);

        if (argInfo.bSetAdSize && (adSize != null)) {
            argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, adSize);
        } else if (bLandscape || argInfo.bMEDIUM_RECTANGLE || argInfo.bLandscape_BANNER) {
            if (bLandscape && argInfo.bLandscape_BANNER) {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId);
            } else {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, AdSize.MEDIUM_RECTANGLE);
            }
        } else {
            if (argInfo.bHorizontalRatio) {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId, adSize);
            } else {
                argInfo.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerId);
            }
        }
        if (!argInfo.bMain) {
            argInfo.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(iInterstitialId, true, true);
        }
    }


    /**
     * Passes no info, so the release result is always R.string.admob_id.
     */
    int getBannerAdId(boolean bDebugMode) {
        return getBannerAdId(bDebugMode, null);
    }

    /**
     * Returns a string resource ID, not the ad unit text. Debug mode always gives admob_id_debug.
     * Release mode gives admob_id unless argInfo is non-null with a nonzero iBannerAdId.
     */
    int getBannerAdId(boolean bDebugMode, argAdInfo argInfo){


        int iId = 0;
        if(bDebugMode){
            iId = R.string.admob_id_debug;
        }else{
            iId = R.string.admob_id;
            if((argInfo != null) && (argInfo.iBannerAdId != 0)){
                iId = argInfo.iBannerAdId;
            }
        }
        return iId;
    }

    int getInterstitialAdId(boolean bDebugMode) {
        return getInterstitialAdId(bDebugMode, null);
    }

    /**
     * Works like getBannerAdId for the interstitial resources and the iInterstitialAdId override.
     */
    int getInterstitialAdId(boolean bDebugMode, argAdInfo argInfo){
        int iId = 0;
        if(bDebugMode){
            iId = R.string.admob_id_is_debug;
        }else{
            iId = R.string.admob_id_is;
            if((argInfo != null) && (argInfo.iInterstitialAdId != 0)){
                iId = argInfo.iInterstitialAdId;
            }
        }
        return iId;
    }


    /**
     * True only when a landscape flag is set and the Context's current configuration reports
     * ORIENTATION_LANDSCAPE. It is read once per setAdInfo call, so a later rotation needs another
     * call.
     */
    boolean isLandscape(argAdInfo argInfo){
        boolean bSts = false;

        if ((argInfo.bLandscape_MEDIUM_RECTANGLE) || (argInfo.bLandscape_BANNER)) {
            if (argInfo.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bSts = true;
            }
        }

        return bSts;
    }



    /**
     * Returns BANNER in horizontal ratio mode, otherwise the caller's adSize, which may be null.
     * The ID methods send a null result to the orientation rules.
     */
    AdSize getAdSize(argAdInfo argInfo) {
        AdSize adSize = null;
        if (argInfo.bHorizontalRatio) {
            adSize = AdSize.BANNER;
        } else {
            if (argInfo.adSize != null) {
                adSize = argInfo.adSize;
            }
        }
        return adSize;
    }


}
