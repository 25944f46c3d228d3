/*
 * Shows a bitmap through a transform matrix and lets the user pan by dragging, pinch to zoom, and
 * tap to zoom in or out by 0.1 (upper half in, lower half out). Touches enter onTouchEvent, which
 * routes them to a GestureDetector and a ScaleGestureDetector; their listeners and the click
 * listener all change one shared matrix, and iGestureDetectorStyle stops a scroll from running
 * while a pinch or click is in progress. After each change the scale goes to the attached
 * nsdev_crossSV and the centre point goes to nsdev_LargePicSV2 and PointInfo. setBmpSize and
 * setSizeInfoAll should be called first, because the fit scale, the zoom floor and the centring
 * maths read the sizes they store.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class nsdev_ImageView extends AppCompatImageView {

    //画像④
    private class NSDClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // bSkip_onClick is cleared on ACTION_DOWN and set by onScroll or onScaleBegin, so a
            // tap that turned into a drag or a pinch does not also zoom.
            if( !bSkip_onClick ){
                iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_click;

                float fNow_Scale = getMatrixValue( Matrix.MSCALE_X );
                int iZoom_Type = 0;     //0:縮小、1：拡大
                float fPlus = 0.1f;
                float fNewScale = 0;
                // A touch at or above the vertical middle zooms in and a touch below it zooms out.
                // Example: height 1000 and touch y 400 gives zoom in, so scale 1.0 becomes 1.1.
                if( (getHeight()/2.0f) >= fTouchDown_y ){
                    iZoom_Type = 1;
                    fPlus = 0.1f;
                }
                else{
                    iZoom_Type = 0;
                    fPlus = -0.1f;
                }
                fNewScale = fNow_Scale + fPlus;


                if( iZoom_Type == 1 ){
                    if( fNow_Scale >= SCALE_MAX ){
                        fNewScale = SCALE_MAX;
                    }
                }
                else{
                    // When zooming out from at or above the maximum, the step is measured from
                    // SCALE_MAX, so scale 5.0 becomes 4.9 and not a value based on a larger
                    // current scale.
                    if( fNow_Scale >= SCALE_MAX ){
                        fNewScale = SCALE_MAX + fPlus;
                    }
                }

                if( fNewScale < SCALE_MIN ){
                    fNewScale = SCALE_MIN;
                }
                if( fNewScale >  SCALE_MAX ){
                    fNewScale = SCALE_MAX;
                }

                // The focus passed here comes from shared program state, not from the tap
                // position; setScale then moves that point to the centre of sizeInfo_all.
                setScale(
                        fNewScale
                        , PgCommon.PgInfo.iNow_Point_x
                        , PgCommon.PgInfo.iNow_Point_y
                );

                if( pointInfo != null ){
                    pointInfo.onClick( fTouchDown_x, fTouchDown_y );
                }

                // style_click marks the click while it runs, and it goes back to style_unknown here.
                iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_unknown;
            }
        }
    }


    //ScaleGesture⑪
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Default zoom limits; refreshScaleSize always puts SCALE_MAX back to 5.0, and puts SCALE_MIN
     * back to 0.01 when a size is unknown.
     */
    private final float STD_SCALE_MAX = 5.0f;
    private final float STD_SCALE_MIN = 0.01f;
    private float SCALE_MAX = STD_SCALE_MAX;
    private float SCALE_MIN = STD_SCALE_MIN;
    private final float PINCH_SENSITIVITY = 1.0f;
    private int iBmpWidth = 0;
    private int iBmpHeight = 0;
    private Object Bk_ScaleType = ImageView.ScaleType.MATRIX;
    private float fNowRate = 0;
    private float fInitRate = 0;
    private Matrix matrix;
    /**
     * True once the current touch has scrolled or pinched; it suppresses the click that follows.
     */
    private boolean bSkip_onClick       = false;
    /**
     * Gesture state shared by click, scroll and scale handlers: unknown means idle, and only idle
     * lets onScroll move the image.
     */
    private int iGestureDetectorStyle   = PgCommonConstants.GestureDetectorStyle.style_unknown;
    /**
     * Size of the area whose centre setScale, setCenterXY and drawLargePic treat as the view
     * point; setSizeInfoAll copies values into it and keeps no reference to the argument.
     */
    PgCommon.NSD_SIZE_Info sizeInfo_all = new PgCommon.NSD_SIZE_Info();
    nsdev_LargePicSV2 largePicSV2       = null;
    nsdev_crossSV crossSV               = null;

    //その他①
    private boolean bSetImageBitmapErr = false;

    //click⑬
    private NSDClickListener nsdClickListener;
    /**
     * Position of the last ACTION_DOWN, read by the click listener to choose zoom direction and
     * reported through PointInfo.onClick.
     */
    private float fTouchDown_x, fTouchDown_y;

    //GestureDetector⑭
    private GestureDetector gestureDetector;

    //Flick⑮
    public static class NSD_FLICK_STYLE{
        public static final int Style_Unknown   = 0;
        public static final int Style_Up        = 1;
        public static final int Style_Left      = 2;
        public static final int Style_Right     = 3;
        public static final int Style_Down      = 4;
    }

    public interface FlickInfo{
        public void onFlick( int style, float x, float y );
    }

    private float SWIPE_MIN_DISTANCE = 150;

    //Size⑯
    public static class NSD_SIZE{
        public int width;
        public int height;

        public NSD_SIZE(){}

        public NSD_SIZE( int width, int height ){
            this.width = width;
            this.height = height;
        }
    }

    //Point情報⑰
    public interface PointInfo{
        public void onScaleBegin();
        public void onClick( float x, float y );
        public void onChangePoint( float x, float y );
    }
    public PointInfo pointInfo = null;

    //エラー情報⑱
    public interface ErrorInfo{
        public void onDraw_Error( Context context, Exception ex );
    }
    public ErrorInfo errorInfo = null;



    //各種コンストラクタ①
    public nsdev_ImageView(Context context) {
        super(context);
        init(context);
    }

    public nsdev_ImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public nsdev_ImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    //初期化処理②
    private void init(Context context) {
        // must be MATRIX to work
        setScaleType(ImageView.ScaleType.MATRIX);

        //ScaleGesture⑫
        scaleGestureDetector = new ScaleGestureDetector(context, simpleOnScaleGestureListener);
        gestureDetector = new GestureDetector( context, simpleOnGestureListener );

        // Takes the view's current image matrix as the shared matrix, so later methods can read
        // and edit it.
        checkInitMatrix();
        setListener();
    }

    //リスナー初期化③
    public void setListener(){
        // The guard installs the click listener only once, even when setListener is called again.
        if( nsdClickListener == null ){
            nsdClickListener = new NSDClickListener();
            setOnClickListener( nsdClickListener );
        }
    }

    //親サイズ初期化④
    public void setSizeInfoAll( PgCommon.NSD_SIZE_Info sizeInfo ){
        sizeInfo_all.width = sizeInfo.width;
        sizeInfo_all.height = sizeInfo.height;
    }

    //設定処理系⑦
    public void setCrossSV(nsdev_crossSV crossSV) { this.crossSV = crossSV; }
    public void setLargePicSV2( nsdev_LargePicSV2 view ){ largePicSV2 = view; }


    public float   getScaleMin(){ return SCALE_MIN; }
    public void    setScaleMin( float fMin ){ SCALE_MIN = fMin; }
    public float   getScaleMax(){ return SCALE_MAX; }


    /**
     * Forwarded to the gesture detector, which sees one- and two-pointer events only.
     */
    public void setOnDoubleTapListener( GestureDetector.OnDoubleTapListener l ){
        gestureDetector.setOnDoubleTapListener( l );
    }

    //描画系⑪
    @Override protected void onDraw(Canvas canvas) {
        // Drawing exceptions are caught so a bad bitmap does not end the draw pass; errorInfo is
        // told first, then the error is logged.
        try {
            super.onDraw(canvas);
        }
        catch (Exception ex){
            if( errorInfo != null ){
                errorInfo.onDraw_Error( this.getContext(), ex );
            }
            PgCommon.setErrLog( "nsdev_ImageView onDraw", 999, new String[]{ ex.getMessage() }, new Object[]{ ex.getMessage() } );
        }
    }
    @Override public void setImageBitmap(Bitmap bm) {
        // The error flag is reset on each call, so getError_setImageBitmap reports only the latest
        // attempt.
        bSetImageBitmapErr = false;

        try{
            // 失敗した場合は画像なしで再試行する
            for( int ii=0; ii<2; ii++ ){
                try{
                    super.setImageBitmap(null);

                    if( ii == 0 ){
                        super.setImageBitmap(bm);
                    }
                    invalidate();
                    break;
                }
                catch ( Exception ex ){
                    bSetImageBitmapErr = true;
                    PgCommon.setErrLog( "nsdev_ImageView setImageBitmap", 991, new String[]{ ex.getMessage() }, new Object[]{ ex.getMessage() } );
                }
            }
        }
        catch ( Exception ex ){
            PgCommon.setErrLog( "nsdev_ImageView setImageBitmap", 999, new String[]{ ex.getMessage() }, new Object[]{ ex.getMessage() } );
        }
    }
    public boolean getError_setImageBitmap(){ return bSetImageBitmapErr; }

    //MatrixScale⑫
    @Override public boolean onTouchEvent(MotionEvent ev) {
        boolean bOnTouchEvent = false;
        // Pushes the shared matrix to the view on every touch event, which applies the matrix
        // edits that onScale makes without calling setImageMatrix.
        setImageMatrix( matrix );

        // ACTION_DOWN starts a new touch: the click is allowed again and its position is saved. UP
        // and CANCEL put the gesture state back to idle.
        switch ( ev.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                bSkip_onClick = false;
                fTouchDown_x = ev.getX();
                fTouchDown_y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_unknown;
                break;
        }

        // One pointer goes to the gesture detector only. Two pointers go to both detectors, and
        // the scale detector's result decides whether the event is consumed. Three or more reach
        // neither detector.
        switch ( ev.getPointerCount() ){
            case 1:
                bOnTouchEvent = gestureDetector.onTouchEvent( ev );
                break;
            case 2:
                gestureDetector.onTouchEvent(ev); // 複数も最後まで見てみる
                bOnTouchEvent = scaleGestureDetector.onTouchEvent(ev);
                break;
        }

        // Even when a detector consumed the event, super still gets it so the click listener fires
        // on release; true is then returned whatever super says.
        if( bOnTouchEvent ){
            super.onTouchEvent(ev);
            return true;
        }

        return super.onTouchEvent(ev);
    }

    //Matrix関係⑬
    private boolean isOkLeftAndTop( int iOffset_x, int iOffset_y ){
        int iWidth_2 = getWidth() / 2;
        int iHeight_2 = getHeight() / 2;

       Rect rect_max = new Rect();
       rect_max.left = iWidth_2 * -1;
       rect_max.top = iHeight_2 * -1;
       rect_max.right = iWidth_2;
       rect_max.bottom = iHeight_2;

        if( (rect_max.left <= iOffset_x) &&
            (iOffset_x <= rect_max.right) &&
            (rect_max.top <= iOffset_y) &&
            (iOffset_y <= rect_max.bottom) ){
            return true;
        }
        return false;
    }

    /**
     * style is one of the Matrix index constants (0 to 8); the value is read from a fresh copy of
     * the nine matrix values.
     */
    public float getMatrixValue( int style ){
        checkInitMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        return values[style];
    }

    public float[] getMatrixValues(){
        checkInitMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Sends the current X scale to the cross view and redraws it; does nothing when no cross view
     * is attached.
     */
    private void setMyPageInfo(){
        if( crossSV != null){
            crossSV.setAllScale(getMatrixValue(Matrix.MSCALE_X));
            crossSV.drawCross();
        }
    }

    /**
     * Copies m1's nine values into m2; m1 is left unchanged.
     */
    private void CopyMatrix( Matrix m1, Matrix m2 ){
        float[] values = new float[9];
        m1.getValues(values);
        m2.setValues( values );
    }

    //画像サイズ処理系⑭
    public float getImageWidth() {
        if( getDrawable() != null ){
            return getDrawable().getIntrinsicWidth() * getMatrixValue( Matrix.MSCALE_X );
        }
        else{
            return 0;
        }
    }
    public float getImageHeight() {
        if( getDrawable() != null ){
            return getDrawable().getIntrinsicHeight() * getMatrixValue( Matrix.MSCALE_Y );
        }
        else{
            return 0;
        }
    }

    /**
     * A null bitmap resets both sizes to 0, which makes refreshScaleSize fall back to the default
     * minimum.
     */
    public void     setBmpSize( Bitmap bmp ){
        if( bmp == null ){
            iBmpWidth = 0;
            iBmpHeight = 0;
        }
        else{
            iBmpWidth = bmp.getWidth();
            iBmpHeight = bmp.getHeight();
        }
    }
    public NSD_SIZE getBmpSize(){ return new NSD_SIZE( iBmpWidth, iBmpHeight ); }

    //サイズ初期化処理系⑯
    public void refreshScaleSize(){
        int iWidth = getWidth();
        int iHeight = getHeight();

        if( iBmpWidth != 0 && iBmpHeight != 0 && iWidth != 0 && iHeight != 0 ){
            // Once both sizes are known, the minimum becomes the current scale.
            // After setScaleFixCenter this stops zooming out below the fitted size.
            SCALE_MIN = getMatrixValue(Matrix.MSCALE_X);
        }
        else{
            SCALE_MIN = STD_SCALE_MIN;
        }

        // The maximum is reset on every call.
        SCALE_MAX = STD_SCALE_MAX;
    }

    //以降 計算系⑯
    //倍率を設定⑰
    public void setScale( float scale, float focusX, float focusY ){
        checkInitMatrix();
        float	fBack_scale = scale;
        float	fNow_scale = getMatrixValue(Matrix.MSCALE_X);

        fBack_scale = fBack_scale / fNow_scale;
        matrix.postScale( fBack_scale, fBack_scale, focusX, focusY );
        setImageMatrix( matrix );
        float[] values = new float[9];
        matrix.getValues(values);
        fNowRate = values[Matrix.MSCALE_X];




        matrix.getValues(values);
            PointF ptInfo_max = new PointF( focusX, focusY );

            // Skipping the multiply at scale 1.0 gives the same value, because the focus already
            // equals its product.
            if( values[Matrix.MSCALE_X] != 1.0f ){
                ptInfo_max.x = (float)( (double)focusX * (double)values[Matrix.MSCALE_X] );
            }
            if( values[Matrix.MSCALE_Y] != 1.0f ){
                ptInfo_max.y = (float)( (double)focusY * (double)values[Matrix.MSCALE_Y] );
            }

            int iDispWidth_2 = sizeInfo_all.width / 2;
            int iDispHeight_2 = sizeInfo_all.height / 2;

            values[Matrix.MTRANS_X] = iDispWidth_2 - ptInfo_max.x;
            values[Matrix.MTRANS_Y] = iDispHeight_2 - ptInfo_max.y;

            matrix.setValues(values);

            setImageMatrix( matrix );
            // The focus is passed on as the new centre point, so drawLargePic does not work it out
            // again from the matrix.
            drawLargePic( true, new Point( (int)focusX, (int)focusY ) );

            invalidate();
            setMyPageInfo();
    }
    //最小サイズにして中央に配置する⑱
    public void setScaleFixCenter(){
        float fWidth = getWidth();
        float fHeight = getHeight();

        if( fWidth != 0 && fHeight != 0 ){
            float min_scale = getFixRate();

            // Capped at 1 so small bitmaps are not enlarged. If setBmpSize was never called, both
            // ratios are infinite and the cap gives 1.
            if( min_scale > 1 ){
                min_scale = 1;
            }

            checkInitMatrix();
            // The matrix is reset, so earlier translation and scale are dropped before the fit
            // scale is written.
            matrix.reset();
            float[] values = new float[9];
            matrix.getValues(values);
            values[Matrix.MSCALE_X] = min_scale;
            values[Matrix.MSCALE_Y] = min_scale;

            fInitRate = min_scale;
            fNowRate = min_scale;
            matrix.setValues(values);

            // Centring offsets. Example: view 1080 by 1920, bitmap 2160 by 1920, scale 0.5 gives
            // an image of 1080 by 960 and moves of 0 and 480.
            float fMove_x = ( fWidth - getImageWidth() )  / 2;
            float fMove_y = ( fHeight - getImageHeight() )  / 2;

            matrix.postTranslate(
                    fMove_x
                    , fMove_y
            );
            setImageMatrix( matrix );
            drawLargePic();
            invalidate();
            setMyPageInfo();
        }
    }

    //Point処理系⑲
    public void drawLargePic(){ drawLargePic( false, null ); }
    /**
     * Gives the largePicSV2 view the image point at the centre of sizeInfo_all. With bUse true the
     * given point is used as it is; otherwise it is found by undoing the matrix. Nothing is done,
     * not even the PointInfo callback, when no largePicSV2 is attached.
     */
    public void drawLargePic( boolean bUse, Point point ){
        try{
            if( largePicSV2 == null ) return;

            PointF TempPoint = new PointF();

            if( bUse ){
                TempPoint.x = point.x;
                TempPoint.y = point.y;
            }
            else{
                checkInitMatrix();
                float[] values = new float[9];
                matrix.getValues(values);

                int iWidth_2 = sizeInfo_all.width / 2;
                int iHeight_2 = sizeInfo_all.height / 2;

                // Both branches give half minus the translation, since the absolute value of a
                // non-positive translation is its negation. Example: translation -200 and half 400
                // give 600, then scale 2 gives image x 300, which matches setCenterXY(300, ...).
                if( values[Matrix.MTRANS_X] > 0 ){
                    TempPoint.x = iWidth_2 - values[Matrix.MTRANS_X];
                }
                else{
                    TempPoint.x = Math.abs( values[Matrix.MTRANS_X] ) + iWidth_2;
                }

                if( values[Matrix.MTRANS_Y] > 0 ){
                    TempPoint.y = iHeight_2 - values[Matrix.MTRANS_Y];
                }
                else{
                    TempPoint.y = Math.abs( values[Matrix.MTRANS_Y] ) + iHeight_2;
                }

                // Dividing by the scale turns the screen offset into bitmap pixels; scale 1.0
                // needs no division.
                if( values[Matrix.MSCALE_X] != 1.0f ){
                    TempPoint.x = (float)( (double)TempPoint.x / (double)values[Matrix.MSCALE_X] );
                }
                if( values[Matrix.MSCALE_Y] != 1.0f ){
                    TempPoint.y = (float)( (double)TempPoint.y / (double)values[Matrix.MSCALE_Y] );
                }
            }

            if( pointInfo != null ){
                pointInfo.onChangePoint( TempPoint.x, TempPoint.y );
            }
            largePicSV2.drawLargePic( TempPoint );
        }
        catch ( Exception ex ) {
            PgCommon.setErrLog("nsdev_ImageView drawLargePic", 999, new String[]{ ex.getMessage() }, new Object[]{ ex.getMessage() });
        }
    }

    //PointⅩ現在表示位置の変更をする⑳
    public void setCenterXY( int x, int y ){
        try{
            checkInitMatrix();
            float[] values = new float[9];
            matrix.getValues(values);

            PointF ptInfo = new PointF();
            ptInfo.x = (float)( (double)x * (double)values[Matrix.MSCALE_X] );
            ptInfo.y = (float)( (double)y * (double)values[Matrix.MSCALE_Y] );

            int iDispWidth_2 = sizeInfo_all.width / 2;
            int iDispHeight_2 = sizeInfo_all.height / 2;

            values[Matrix.MTRANS_X] = iDispWidth_2 - ptInfo.x;
            values[Matrix.MTRANS_Y] = iDispHeight_2 - ptInfo.y;

            matrix.setValues(values);
            setImageMatrix( matrix );
            drawLargePic( true, new Point( x, y ) );

            invalidate();
            setMyPageInfo();
        }
        catch ( Exception ex ) {
            PgCommon.setErrLog("nsdev_ImageView setCenterXY", 999, new String[]{ ex.getMessage() }, new Object[]{ ex.getMessage() });
        }
    }

    //初期化系⑪
    public void setMatrix(Matrix matrix) {
        checkInitMatrix();
        CopyMatrix( matrix, this.matrix );
        setImageMatrix(this.matrix);
        drawLargePic();
        invalidate();
        setMyPageInfo();
        // The current rate is read from the Y scale here, while other paths read the X scale.
        this.fNowRate = getMatrixValue(Matrix.MSCALE_Y);
    }

    public void release(){}

    //Scaleの最低値を獲得する㉑
    private float getFixRate(){
        float scale_x = getWidth();
        float scale_y = getHeight();
        float img_x = iBmpWidth;
        float img_y = iBmpHeight;

        scale_x = scale_x / img_x;
        scale_y = scale_y / img_y;

        if( scale_x > scale_y ){
            scale_x = scale_y;
        }
        return scale_x;
    }

    //ステータスの初期化を確認する㉒
    private void checkInitMatrix(){
        // Lazily binds the shared matrix; callers rely on this before reading values.
        if( matrix == null ){
            matrix = getImageMatrix();
        }
    }

    //スケール処理その④
    private ScaleGestureDetector.SimpleOnScaleGestureListener simpleOnScaleGestureListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Pinch steps are ignored until the finger span has moved at least 3 px away from
                // its starting span.
                private static final float SPAN_SLOP = 3f;
                float fInitialDistance;
                float focusX;
                float focusY;

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // A pinch blocks the click that would follow, turns off long-press for the
                    // rest of the gesture, and marks the state so onScroll does nothing while it
                    // lasts.
                    bSkip_onClick = true;
                    gestureDetector.setIsLongpressEnabled( false );
                    iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_Scale;

                    // The focus is fixed at pinch start and used as the pivot for every step, so
                    // zooming does not follow the fingers as they move.
                    focusX = detector.getFocusX();
                    focusY = detector.getFocusY();
                    fInitialDistance = detector.getCurrentSpan();
                    if( pointInfo != null ){
                        pointInfo.onScaleBegin();
                    }
                    super.onScaleBegin(detector);
                    return true;
                }
                // 拡縮
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // 距離が一定値以上の場合
                    if (isDistanceOk(detector)) {
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float fBackup_scale = values[Matrix.MSCALE_X];
                        float fPlus_scale = 1;

                        // The detector's step is damped by the current scale. Example: scale 2 and
                        // factor 1.2 give 1 + 0.2 / 2 = 1.1, a new scale of 2.2; scale 0.5 and
                        // factor 0.8 give 1 - 0.2 / 0.5 = 0.6. At very small scales the result can
                        // reach zero or below, which the range check then rejects.
                        if( detector.getScaleFactor() >= 1 ){
                            fPlus_scale = ( (detector.getScaleFactor() - 1) / ( fBackup_scale * PINCH_SENSITIVITY ) ) + 1;
                        }
                        else{
                            fPlus_scale = 1 - ( (1 - detector.getScaleFactor()) / ( fBackup_scale * PINCH_SENSITIVITY ) );
                        }

                        float fNew_scale = fBackup_scale * fPlus_scale;

                        //制約範囲以内の場合
                        if( !(fNew_scale < SCALE_MIN ||
                                fNew_scale > SCALE_MAX) ){
                            matrix.postScale(
                                    fPlus_scale
                                    , fPlus_scale
                                    , focusX
                                    , focusY
                            );

                            matrix.getValues(values);
                            fNowRate = values[Matrix.MSCALE_X];
                            if( crossSV != null ){
                                crossSV.setAllScale( fNowRate );
                                crossSV.drawCross();
                            }
                            invalidate();
                        }
                    }

                    super.onScale(detector);
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // Long-press is turned back on, the cross view gets the final scale, and the
                    // state goes back to idle so scrolling works again.
                    gestureDetector.setIsLongpressEnabled( true );
                    setMyPageInfo();
                    iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_unknown;

                    super.onScaleEnd(detector);
                }

                private boolean isDistanceOk(ScaleGestureDetector detector) {
                    // Compared with the span at pinch start, not the previous step, so once the
                    // fingers have moved 3 px every later step passes.
                    return Math.abs(fInitialDistance - detector.getCurrentSpan()) >= SPAN_SLOP;
                }
            };


    //スクロール処理その⑤
    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    boolean bEventCheck = true;

                    // Any scroll, even a blocked one, stops the click at the end of this touch.
                    bSkip_onClick = true;
                    // Scrolling only runs while idle (style_unknown). A pinch (style_Scale) or a click
                    // (style_click) in progress blocks it, and false is returned.
                    if( iGestureDetectorStyle == PgCommonConstants.GestureDetectorStyle.style_unknown ){
                        // The state is Scroll only while this step is computed and goes back to
                        // idle at the end of the same call.
                        iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_Scroll;



                        //範囲外移動禁止


                        float[] values = new float[9];
                        matrix.getValues(values);

                        float fWidth_2 = getWidth() / 2.0f;
                        float fHeight_2 = getHeight() / 2.0f;

                        float fRealWidth = getImageWidth();
                        float fRealHeight = getImageHeight();

                        float fX = getMatrixValue( Matrix.MTRANS_X );
                        float fY = getMatrixValue( Matrix.MTRANS_Y );

                        //スクロール開始地点の確認
                        boolean bLeftEnd = false;
                        boolean bTopEnd = false;

                        float fTemp_X = -distanceX;
                        float fTemp_Y = -distanceY;

                        // If the drag would put the image's right edge left of the view centre,
                        // the step is cut so that the edge stops at the centre. When the edge is
                        // already left of the centre, the step moves it exactly back to the centre.
                        if( fX + fTemp_X + fRealWidth < ( fWidth_2 ) ){
                            fTemp_X += ( fWidth_2 ) - ( fX + fTemp_X + fRealWidth );
                            if( fX + fRealWidth < ( fWidth_2 ) ){
                                fTemp_X = ( fWidth_2 ) - ( fX + fRealWidth );
                            }

                            bLeftEnd = true;
                        }

                        // The left edge is checked only when the right-edge limit did not apply. A
                        // drag that would push the left edge past the view centre is cut so the
                        // edge stops there; an edge already past the centre is moved back to it.
                        // Example: half width 500, edge at 450 and a drag of +100 give a step of
                        // 50.
                        if( bLeftEnd == false ){
                            if( (fX + fTemp_X) > ( fWidth_2 ) ){
                                if( fX > ( fWidth_2 ) ){
                                    fTemp_X = ( fWidth_2 ) - fX;
                                }
                                if( (fX + fTemp_X) > ( fWidth_2 ) ){
                                    fTemp_X += ( fWidth_2 ) - (fX + fTemp_X);
                                }
                            }
                        }
                        // The same limits apply vertically: the bottom edge may not go above the
                        // vertical centre, and the top edge may not go below it.
                        if( fY + fTemp_Y + fRealHeight < ( fHeight_2 ) ){
                            fTemp_Y += ( fHeight_2 ) - ( fY + fTemp_Y + fRealHeight );
                            if(  fY + fRealHeight < ( fHeight_2 ) ){
                                fTemp_Y = ( fHeight_2 ) - ( fY + fRealHeight );
                            }
                            bTopEnd = true;
                        }

                        if( bTopEnd == false ){
                            if( (fY + fTemp_Y) > ( fHeight_2 ) ){
                                if( fY > ( fHeight_2 ) ){
                                    fTemp_Y = ( fHeight_2 ) - fY;
                                }
                                if( (fY + fTemp_Y) > (fHeight_2) ){
                                    fTemp_Y += (fHeight_2) - ( fY + fTemp_Y);
                                }
                            }
                        }

                        // Only the translation changes; afterwards the centre point and the cross
                        // view are refreshed.
                        matrix.postTranslate(
                                fTemp_X
                                , fTemp_Y
                        );
                        drawLargePic();
                        invalidate();
                        setMyPageInfo();

                        iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_unknown;
                    }
                    else{
                        // Returned when another gesture is in progress, so the event is not marked
                        // consumed by this scroll.
                        bEventCheck = false;
                    }

                    super.onScroll(e1, e2, distanceX, distanceY);
                    return bEventCheck;
                }
            };

}
