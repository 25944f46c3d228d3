/*
 * Holds the shared numeric constants and code groups for the app. The nested classes hold the
 * integer codes used for styles, indexes and counts. PgCommonAd reads InterstitialAd.iOpenCount to
 * cap interstitials on non-main screens.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

final public class PgCommonConstants {

    final public static int iPointStyleListCount = 20;
    final public static int iPointStyleMaxSize = 200;
    final public static int iPointStyleMaxLineWidth = 20;
    final public static int iInitFreePageCount = 30;
    final public static int iFreePageUnit = 30;
    final public static String sDataPicturesDirectory = "Pictures";


    final public static String MIME_TYPE_CSV = "text/csv";

    /**
     * Distinct bit flags (1, 2, 4, 8) so they can be combined. Style_All is their sum, 15, which
     * sets all four bits.
     */
    public static class Pg_RW_Style {
        public final static int Style_StdInfo = 1;
        public final static int Style_PointStyleInfo = 2;
        public final static int Style_PointListInfo = 4;
        public final static int Style_MatrixInfo = 8;
        /**
         * Built as a sum, which equals the bitwise OR only because the four values share no bits;
         * any new flag needs its own power of two.
         */
        public final static int Style_All = (Style_StdInfo + Style_PointStyleInfo + Style_PointListInfo + Style_MatrixInfo);
    }

    static class USED_DATA_VERSION {
        final static int ver_Init = 0;
        final static int ver_1 = 1;
    }

    public static class videoreward {
        /**
         * Equals argAdInfo's default iVideorewardTimer_millisec, which is 1000.
         */
        public final static int timer_millisec = 1000;
    }

    public static class adInfo {
        /**
         * Equals argAdInfo's default iAdHiddenStyleNo, which is 1.
         */
        public final static int hidden_style = 1;
    }

    public static class InterstitialAd {
        /**
         * Passed by both PgCommonAd host paths to _setAdMaxValue for interstitials on non-main
         * screens.
         */
        public final static int iOpenCount = 2;
    }

    public static class MainLayoutStyle {
        public final static int Layout_1 = 0;
        public final static int Layout_2 = 1;
        public final static int Layout_3 = 2;
        public final static int Layout_4 = 3;

        /**
         * Number of layouts: the valid codes are 0 to Count - 1, so a new layout needs Count
         * raised.
         */
        public final static int Count = 4;

    }

    public static class PictureFileFormat {
        public final static int format_jpg = 0;
        public final static int format_png = 1;
    }

    public static class GroupEditZoomStyle {
        final static int iStyle_source = 0;
        final static int iStyle_Zoom = 1;
    }

    public static class LargePictureScaleStyle {
        public final static int style_min = 0;
        public final static int style_max = 4;

    }

    public static class PointDispStyle {
        public final static int Style_Point = 0;
        public final static int Style_PointGroup = 1;
    }

    public static class PointStyle {
        public final static int Style_Circle = 0;
        public final static int Style_PaintCircle = 1;
        public final static int Style_Squar = 2;
        public final static int Style_PaintSquar = 3;
        public final static int Style_Cross = 4;
        public final static int Style_Plus = 5;
    }

    public static class EqualPointStyle {
        public final static int Style_NotAdd = 0;
        public final static int Style_OtherAdd = 1;
        public final static int Style_Add = 2;

        /**
         * Number of codes above; the codes run from 0 to 2.
         */
        public final static int Count = 3;
    }

    public static class PointSelectMenuStyle {
        public final static int Style_Delete = 0;
        public final static int Style_Edit = 1;
        public final static int Style_Add = 2;
        public final static int Style_Disp = 3;

        public final static int MenuDispCount = 2;
    }

    public static class ListViewSettingStyle {
        public final static int style_Header = 0;
        public final static int style_Data = 1;
    }


    /**
     * Zero-based column positions in a CSV row. Count is the number of columns, 5.
     */
    public static class CSV_DATA_INDEX_STYLE {
        public final static int Index_No = 0;
        public final static int Index_GroupNo = 1;
        public final static int Index_GroupName = 2;
        public final static int Index_X = 3;
        public final static int Index_Y = 4;

        public final static int Count = 5;
    }


    public static class ClickStyle {
        public final static int style_unknown = 0;
        public final static int style_left = 1;
        public final static int style_right = 2;
    }

    public static class GestureDetectorStyle {
        public final static int style_unknown = 0;
        public final static int style_Scale = 1;
        public final static int style_Scroll = 2;
        public final static int style_click = 3;
    }



    public static class OrientationStyle {
        public final static int Auto = 0;
        public final static int Vertical = 1;
        public final static int Horizontal = 2;

        /**
         * Number of orientation codes, 0 to 2.
         */
        public final static int Count = 3;
    }


}
