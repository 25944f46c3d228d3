/*
 * Shows an enlarged, transparent-backed view of a source bitmap around a chosen point, with a
 * crosshair at the center, and reports where the user clicked. setSourceBmp copies the bitmap's
 * pixels into an int array. drawLargePic stores the center point, sets the draw mode and runs
 * run(), which calls drawLargePic_threadRun to crop the area, turn each pixel into a square block,
 * and draw the result and the crosshair onto both the locked surface canvas and a buffer bitmap.
 * surfaceChanged supplies the screen size that sets the crop extent, and a release flag stops
 * drawing part way. The touch-down position is kept and handed to StateInfo when a click
 * completes.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Arrays;

/**
 * As a Runnable, run() draws whatever DrawMode requests, and a new thread is started on it each
 * time the surface is created.
 */
public class nsdev_LargePicSV2 extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder;
    Thread thread;

    /**
     * Surface size from surfaceChanged; it stays 0 until then, which makes the crop half-extents 0
     * and the crop a single source pixel.
     */
    int screen_width = 0;
    int screen_height = 0;

    /**
     * Buffer at view size; the _draw helpers, canvasAllClear and the bitmap draw all paint both
     * the surface canvas and cvs, so bmp holds a copy of the last frame.
     */
    private Bitmap bmp = null;
    private Canvas cvs = null;

    private Bitmap bmp_Source = null;
    /**
     * Row-major ARGB copy of bmp_Source; pixel (x, y) is at y * width + x.
     */
    private int[] pixels_Source = null;

    /**
     * The nine values of the view's transform matrix, read once in the constructor.
     */
    public float[] fMatrix;
    int iColor_Cross                         = Color.RED;	// = 0xFFFF0000
    int iColor_Cross_Alpha                   = 255;

    /**
     * Serves as the magnification factor, since each source pixel becomes an iCross_Width square,
     * and also as the crosshair arm thickness and center gap.
     */
    int iCross_Width            = 1;
    /**
     * Distance in pixels from the center to the outer end of each crosshair arm.
     */
    int iCross_Size             = 24;    // クロスヘアサイズ

    int iSource_ViewWidth;
    int iSource_ViewHeight;

    float fScale;
    /**
     * Center of the enlarged area in source-bitmap pixels, set by drawLargePic.
     */
    float fSourcePic_X;
    float fSourcePic_Y;

    /**
     * Position of the last ACTION_DOWN in view coordinates, reported by the click listener.
     */
    private float fTouchDown_x;
    private float fTouchDown_y;

    private final int DM_INIT          = 0;
    private final int DM_LARGE_PICTURE = 1;
    /**
     * DM_LARGE_PICTURE asks run() to draw; run() resets it to DM_INIT after every pass, so a pass
     * with no pending request draws nothing.
     */
    private int       DrawMode         = DM_INIT;

    /**
     * Once set by setReleaseFlag it is never cleared here; setSourcePixels then refuses to load
     * and the drawing loops stop at their next check.
     */
    private boolean bSet_release      = false;

    // クリアペイント
    private Paint paintClear;
    // 描画ペイント
    private Paint paintCross;
    private Context _context;

    public StateInfo stateInfo = null;
    private NSDClickListener nsdClickListener;
    public Matrix _matrix = new Matrix();

    public nsdev_LargePicSV2(Context context){
        super(context);

        bSet_release = false;

        _context = context;

        // ペイント
        paintClear = new Paint();
        // CLEAR mode writes fully transparent pixels over whatever the rect covers; canvasAllClear
        // relies on it.
        paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        paintCross = new Paint();
        // クロスヘアカラー
        paintCross.setColor(iColor_Cross);
        paintCross.setAlpha(iColor_Cross_Alpha);
        paintCross.setStyle(Paint.Style.FILL_AND_STROKE);
        paintCross.setStrokeWidth(iCross_Width);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // The transparent format, together with the on-top Z order, lets cleared and out-of-range
        // areas show what lies beneath the view.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        this.setFocusable(true);

        this.setZOrderOnTop(true);

        setListener();

        _matrix = this.getMatrix();

        fMatrix = new float[9];
        _matrix.getValues(fMatrix);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // リスナー
    //
    public void  setListener() {
        // Creates and installs the listener only once, so repeated calls keep the same instance.
        if (nsdClickListener == null){
            nsdClickListener = new NSDClickListener();
            this.setOnClickListener(nsdClickListener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // クロスヘア設定
    //
    public void setLineColor(int color){
        // Takes effect on the next draw, where paintCross is set up again from these fields.
        this.iColor_Cross = color;
    }

    public void setLineColorAlpha(int alpha){
        this.iColor_Cross_Alpha = alpha;
    }

    public void setLineWidth(int width){
        // Changing the width also changes the zoom factor and the crop size of the next draw.
        this.iCross_Width = width;
    }

    public void setCrossSize(int size){
        this.iCross_Size = size;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // スクリーンサイズ
    //
    public void setSourceViewSize(int width, int Height){
        this.iSource_ViewWidth  = width;
        this.iSource_ViewHeight = Height;
    }

    public void setSourceViewWidth(int width){
        this.iSource_ViewWidth = width;
    }

    public void setSourceViewHeight(int Height){
        this.iSource_ViewHeight = Height;
    }
    ///////////////////////////////////////////////////////////////////////////

    public void setScale(int scale){
        fScale = scale;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // ソースピクチャ設定
    //
    public boolean setSourceBmp(Bitmap _bmp) {
        // Returns true only when the pixel array was filled; exceptions are logged and give false.
        boolean iRet = false;

        try {
            // 前回分を解放
            PgCommon.setNull_Bimap(bmp_Source);

            // Keeps the caller's bitmap by reference; its pixels are read into pixels_Source right
            // away.
            bmp_Source = _bmp;

            // Pixel情報を取得
            iRet = setSourcePixels();
        } catch (Exception e) {
            // エラーログ
            PgCommon.setErrLog("nsdev_LargePicSV2 setSourceBmp", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
        }

        return iRet;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 配列へPixel情報を取得
    //
    private boolean setSourcePixels() {
        boolean iRet = false;

        try {
            // 取得できない場合
            if (bmp_Source==null || bSet_release
                    || bmp_Source.getWidth()<=0 || bmp_Source.getHeight()<=0) {
                // Returns false when there is no bitmap, a release was requested, or either
                // dimension is not positive.
                return iRet;
            }

            try {
                // 前回分解放
                pixels_Source = null;
                // Width times height ints; an OutOfMemoryError here is caught below and leaves
                // iRet false.
                pixels_Source = new int[bmp_Source.getWidth() * bmp_Source.getHeight()];
                // The stride equals the width, so rows are packed with no padding.
                bmp_Source.getPixels(pixels_Source, 0
                        , bmp_Source.getWidth(), 0, 0, bmp_Source.getWidth(), bmp_Source.getHeight());

                iRet = true;
            } catch (OutOfMemoryError e) {
                // エラーログ
                PgCommon.setErrLog("nsdev_LargePicSV2 setSourcePixels", 991, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
            } catch (Exception e) {
                // エラーログ
                PgCommon.setErrLog("nsdev_LargePicSV2 setSourcePixels", 992, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
            }
        } catch (Exception e) {
            // エラーログ
            PgCommon.setErrLog("nsdev_LargePicSV2 setSourcePixels", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
        }

        return iRet;
    }

    //////////////////////////////////////////////////
    //
    // サイズ取得
    //
    public PgCommon.NSD_SIZE_Info getSize() {
        // Reports the view's laid-out size, which is read here and not taken from
        // screen_width/screen_height.
        PgCommon.NSD_SIZE_Info nsd_size_info = new PgCommon.NSD_SIZE_Info();

        nsd_size_info.width  = this.getWidth();
        nsd_size_info.height = this.getHeight();

        return nsd_size_info;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 画像を拡大
    //
    public synchronized void drawLargePic(PointF largePic_s_pos) {
        fSourcePic_X = largePic_s_pos.x;
        fSourcePic_Y = largePic_s_pos.y;

        DrawMode     = DM_LARGE_PICTURE;

        // Thread.run() executes this view's run() synchronously on the calling thread. Here thread
        // only serves as a check that the surface exists: it is set in surfaceCreated and cleared
        // in surfaceDestroyed. This and run() are synchronized, so the thread started there and
        // this call never set DrawMode or draw into the buffer at the same time.
        if (thread!=null) thread.run();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 拡大画像の描画
    //
    public void drawLargePic_threadRun() {
        boolean iRet      = false;
        Canvas  canvasLcl = null;

        try {
            // Pixel情報が未設定の場合
            if (pixels_Source == null) {
                // Rebuilds the array when it is missing, for example after release(); if
                // setSourcePixels fails it stays null and drawing is skipped.
                setSourcePixels();  // 再設定
            }

            if (!(pixels_Source==null || bSet_release)) {
                // lockCanvas may return null; canvasAllClear then throws, the exception is logged,
                // and nothing is posted.
                canvasLcl = surfaceHolder.lockCanvas();
                // ロックしたキャンバスは必ず反映する
                iRet = true;
                {
                    // キャンバス全クリア
                    canvasAllClear(canvasLcl);

                    if (!bSet_release) {
                        // 中心点
                        Point point = new Point();

                        point.x = (int)fSourcePic_X;
                        point.y = (int)fSourcePic_Y;

                        int iLoopRoop    = 0;

                        // Half the block size, used to center a pixel's block on the screen
                        // center: 2 for width 4, 0 for width 1.
                        int iAdjustWidth  = (int) Math.floor(iCross_Width / 2);

                        int iCropPic_x1 = 0;
                        int iCropPic_y1 = 0;

                        Rect rcScrSrc = new Rect();
                        Rect rcScrDst = new Rect();

                        // ソースピクチャー切り出し領域
                        int iSourcePic_width = (int) Math.ceil((double) (screen_width / 2) / iCross_Width);
                        // Half the screen in source pixels, rounded up: on a 400x300 surface with
                        // width 4, ceil(200/4.0) = 50 and ceil(150/4.0) = 38. The screen size is
                        // halved by int division before the cast.
                        int iSourcePic_height = (int) Math.ceil((double) (screen_height / 2) / iCross_Width);

                        // ソースピクチャー選択
                        iCropPic_x1 = point.x - iSourcePic_width;
                        // The crop includes both ends, 2 * half + 1 pixels each way, and may reach
                        // past the bitmap edges; centered at (100, 80) it spans x 50..150 and y
                        // 42..118.
                        rcScrSrc.left = iCropPic_x1;
                        rcScrSrc.right = point.x + iSourcePic_width;
                        iCropPic_y1 = point.y - iSourcePic_height;
                        rcScrSrc.top = iCropPic_y1;
                        rcScrSrc.bottom = point.y + iSourcePic_height;

                        // Inclusive spans, giving 101 columns and 77 rows in that example.
                        int cul = rcScrSrc.right - rcScrSrc.left + 1;
                        int row = rcScrSrc.bottom - rcScrSrc.top + 1;
                        int mPixels[] = new int[cul * row];

                        // Copies the crop row by row into mPixels; _r advances once per pixel, so
                        // the array is packed row-major with stride cul.
                        for (int i = rcScrSrc.top, _r = 0; i < rcScrSrc.bottom + 1 && !bSet_release; i++) {
                            for (int c = rcScrSrc.left; c < rcScrSrc.right + 1 && !bSet_release; c++) {
                                int _xC = c;
                                int _yC = i;

                                // 範囲外チェック
                                boolean bChk = _xC < 0 || _yC < 0
                                        || _xC >= bmp_Source.getWidth()
                                        || _yC >= bmp_Source.getHeight();

                                // 画素情報の取得
                                if (bChk) {
                                    // Pixels outside the bitmap become 0, which is fully
                                    // transparent in ARGB, so the surface shows through at the
                                    // edges.
                                    mPixels[_r] = 0;
                                } else {
                                    mPixels[_r] = pixels_Source[_yC * bmp_Source.getWidth() + _xC];
                                }

                                _r++;
                            }
                        }

                        // 解放中でなければ拡大
                        if (!bSet_release) {
                            // Dest用の画素数
                            int dst_cul = -1;
                            int dst_row = -1;

                            // Each source pixel becomes an iCross_Width square, so 101x77 at width
                            // 4 becomes 404x308.
                            dst_cul = cul * iCross_Width;
                            dst_row = row * iCross_Width;

                            // 拡大画像の画素
                            int mPixels_Dst[];
                            mPixels_Dst = new int[dst_cul * dst_row];

                            Arrays.fill(mPixels_Dst, 0, mPixels_Dst.length, 0x00);

                            // Length of one destination row; adding it moves an index one row
                            // down.
                            int flCul = iCross_Width * cul;
                            int iPixels_Src = 0;
                            int p_start = 0;
                            int p_end = 0;

                            int i = 0;
                            int c = 0;

                            // 縦方向
                            for (i = 0; i < row && !bSet_release; i++)       // 行数
                            {
                                for (c = 0; c < cul && !bSet_release; c++)   // 列数
                                {
                                    // 拡大対象画素
                                    iPixels_Src = mPixels[c + (i * cul)];

                                    // 開始Pixel
                                    p_start = iCross_Width * c + iCross_Width * i * flCul;
                                    // p_start places the block for source (i, c) at destination
                                    // row w*i, column w*c, and p_end is the last index of its
                                    // first row: with w = 4 and flCul = 404, pixel (1, 2) starts
                                    // at 8 + 4*404 = 1624 and fills 1624..1627.
                                    p_end = p_start + iCross_Width - 1;

                                    // 1画素を iCross_Width x iCross_Width のブロックに展開
                                    iLoopRoop = p_start;
                                    // Fills one block row, then moves both ends down a destination
                                    // row; the example continues with 2028..2031, 2432..2435 and
                                    // 2836..2839.
                                    for (int _ii = 0; _ii < iCross_Width; _ii++) {
                                        Arrays.fill(mPixels_Dst, iLoopRoop, p_end + 1, iPixels_Src);

                                        iLoopRoop += flCul;
                                        p_end = (iLoopRoop + iCross_Width) - 1;
                                    }
                                } // for
                            } // for

                            if (!bSet_release) {
                                // 拡大画像を生成
                                Bitmap mBmp = Bitmap.createBitmap(cul * iCross_Width, row * iCross_Width
                                        , Bitmap.Config.ARGB_8888);

                                // The stride equals the bitmap width, matching the packed layout
                                // of mPixels_Dst.
                                mBmp.setPixels(mPixels_Dst
                                        , 0, mBmp.getWidth()
                                        , 0, 0, mBmp.getWidth(), mBmp.getHeight());

                                int iCenter_x;
                                int iCenter_y;

                                // Screen center; the int division happens first, so ceil has no
                                // effect: 400x300 gives (200, 150).
                                iCenter_x = (int) Math.ceil(screen_width / 2);
                                iCenter_y = (int) Math.ceil(screen_height / 2);

                                // 転送元領域
                                rcScrSrc.left = (point.x - rcScrSrc.left) * iCross_Width - iCenter_x + iAdjustWidth;
                                // Window width and height equal the canvas size, so drawing it
                                // over the full canvas copies pixels 1:1.
                                rcScrSrc.right = rcScrSrc.left + canvasLcl.getWidth();

                                rcScrSrc.top = (point.y - rcScrSrc.top) * iCross_Width - iCenter_y + iAdjustWidth;
                                rcScrSrc.bottom = rcScrSrc.top + canvasLcl.getHeight();

                                // A negative start is moved to 0 and the end moved by the same
                                // amount, keeping the window size, so the point is then off
                                // center.
                                if (rcScrSrc.left < 0) {
                                    // 初期シフト
                                    rcScrSrc.right += Math.abs(rcScrSrc.left);
                                    rcScrSrc.left = 0;
                                }
                                if (rcScrSrc.top < 0) {
                                    // 初期シフト
                                    rcScrSrc.bottom += Math.abs(rcScrSrc.top);
                                    rcScrSrc.top = 0;
                                }

                                // 転送先はキャンバス全体
                                rcScrDst.left = 0;
                                rcScrDst.right = canvasLcl.getWidth();
                                rcScrDst.top = 0;
                                rcScrDst.bottom = canvasLcl.getHeight();

                                // Checked once more, so a release requested during the enlargement
                                // skips the drawing.
                                if (!bSet_release) {
                                    // 描画
                                    canvasLcl.drawBitmap(mBmp, rcScrSrc, rcScrDst, null);

                                    // バッファにも描画
                                    cvs.drawBitmap(mBmp, rcScrSrc, rcScrDst, null);

                                    // 十字線描画
                                    paintCross.setColor(iColor_Cross);
                                    // paintCross is set up again on every draw, so setter changes
                                    // to color, alpha or width apply here.
                                    paintCross.setAlpha(iColor_Cross_Alpha);
                                    paintCross.setStyle(Paint.Style.FILL_AND_STROKE);
                                    paintCross.setStrokeWidth(iCross_Width);

                                    Rect rect = new Rect();

                                    // The crosshair is centered on the canvas, where the center
                                    // pixel's block was placed.
                                    int iCrossCenter_X = canvasLcl.getWidth() / 2;
                                    int iCrossCenter_Y = canvasLcl.getHeight() / 2;

                                    rect.left = iCrossCenter_X - iCross_Width;
                                    rect.right = iCrossCenter_X + iCross_Width;
                                    rect.top = iCrossCenter_Y - iCross_Width;
                                    rect.bottom = iCrossCenter_Y + iCross_Width;

                                    // Arms are drawn as filled rects with a 1-pixel outline.
                                    paintCross.setStrokeWidth(1);

                                    // 上方向
                                    rect.left = iCrossCenter_X - iAdjustWidth;
                                    // Each arm is iCross_Width thick and covers the same columns
                                    // as the center block: with width 4, size 24 and center (200,
                                    // 150) the upper arm covers x 198..201, y 126..145, and the
                                    // lower y 154..173, leaving a gap around the block at y
                                    // 148..151.
                                    rect.right = rect.left + iCross_Width - 1;
                                    rect.top = iCrossCenter_Y - iCross_Size;
                                    rect.bottom = iCrossCenter_Y - iCross_Width - 1;
                                    _drawRect(canvasLcl, rect, paintCross);

                                    // 下方向
                                    rect.top = iCrossCenter_Y + iCross_Width;
                                    rect.bottom = iCrossCenter_Y + iCross_Size - 1;
                                    _drawRect(canvasLcl, rect, paintCross);

                                    // 左方向
                                    rect.left = iCrossCenter_X - iCross_Size;
                                    // The horizontal arms mirror this, covering x 176..195 on the
                                    // left and 204..223 on the right in that example.
                                    rect.right = iCrossCenter_X - iCross_Width - 1;
                                    rect.top = iCrossCenter_Y - iAdjustWidth;
                                    rect.bottom = rect.top + iCross_Width - 1;
                                    _drawRect(canvasLcl, rect, paintCross);

                                    // 右方向
                                    rect.left = iCrossCenter_X + iCross_Width;
                                    rect.right = iCrossCenter_X + iCross_Size - 1;
                                    _drawRect(canvasLcl, rect, paintCross);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // エラーログ
            PgCommon.setErrLog("nsdev_LargePicSV2 drawSourcePicArea_threadRun", 999, new String[]{e.getMessage()}, new Object[]{e.getMessage()});
        }

        /* キャンバスを反映 */
        if (canvasLcl != null && iRet) {
            surfaceHolder.unlockCanvasAndPost(canvasLcl);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 解放フラグ
    //
    public void setReleaseFlag() {
        // drawLargePic_threadRun checks this flag between steps and inside its copy loops, so a
        // draw already running stops at its next check.
        bSet_release = true;
    }

    //////////////////////////////////////////////////
    //
    // 解放
    //
    public void release() {
        // With pixels_Source dropped, the next draw calls setSourcePixels again with whatever
        // bmp_Source then holds.
        PgCommon.setNull_Bimap(bmp_Source);

        pixels_Source = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // サーフェス生成(override)
    //
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // バッファ生成
        if (bmp==null) {
            // The buffer is made at view size only when absent; later size changes go through
            // surfaceChanged.
            bmp = PgCommon.createBitmap_ARGB_4444(getWidth(), getHeight());
        }

        if (cvs==null) {
            cvs = new Canvas(bmp);
        }

        // The new thread runs run() once: if a drawLargePic request arrived while there was no
        // surface, this pass draws it; otherwise it only resets the mode.
        thread = new Thread(this);
        thread.start();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // サーフェス変更(override)
    //
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // サイズ再取得
        screen_width  = width;
        // These sizes set the crop extent and the screen center in drawLargePic_threadRun.
        screen_height = height;

        // バッファ再生成
        if (bmp!=null) {
            // The buffer is replaced only if it exists, and cvs is rebuilt over the new bitmap so
            // the two stay paired.
            bmp.recycle();
            bmp = null;
            bmp = PgCommon.createBitmap_ARGB_4444(getWidth(), getHeight());
        }

        // バッファ再生成
        if (cvs!=null) {
            cvs = null;
            cvs = new Canvas(bmp);
        }
    }

    /**
     * SurfaceView破棄
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With thread null, drawLargePic stores the request but skips drawing, since there is no
        // surface to lock.
        thread = null;
    }

    /**
     * 描画処理
     */
    @Override
    public synchronized void run() {
        try {
            // DM_LARGE_PICTURE falls through to an empty default, so only that mode draws.
            switch (DrawMode) {
                case DM_LARGE_PICTURE : drawLargePic_threadRun();
                default :
                    /* 何もしない */
            }
        } catch (Exception e) { }

        // 描画したから初期化
        DrawMode = DM_INIT;
    }

    //////////////////////////////////////////////////
    //
    // クリア
    //
    public void drawClear() {
        // Requires a live surface, since the canvas from lockCanvas is used without a null check;
        // it clears both the surface and the buffer.
        Canvas canvasLcl = surfaceHolder.lockCanvas();
        canvasAllClear(canvasLcl);
        surfaceHolder.unlockCanvasAndPost(canvasLcl);
    }

    //////////////////////////////////////////////////////////////////
    //
    // 矩形
    //
    private void _drawRect(Canvas canvasLcl, Rect rect, Paint paint) {
        // Draws the same rect on the surface canvas and on the buffer, so bmp mirrors the frame.
        canvasLcl.drawRect(rect.left, rect.top , rect.right, rect.bottom, paint);
        cvs.drawRect (rect.left, rect.top , rect.right, rect.bottom, paint);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // 直線
    //
    private void _drawLine(Canvas canvasLcl, int x1, int y1, int x2, int y2, Paint paint) {
        // Draws the same line on the surface canvas and on the buffer.
        canvasLcl.drawLine(x1, y1, x2, y2, paint);
        cvs.drawLine(x1, y1, x2, y2, paint);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // テキスト
    //
    private void _drawText(Canvas canvasLcl, int x, int y, String str, Paint paint) {
        // Draws the same text on the surface canvas and on the buffer.
        canvasLcl.drawText(str, x, y, paint);
        cvs.drawText(str, x, y, paint);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // キャンバス全クリア
    //
    private void canvasAllClear(Canvas canvasLcl) {
        // Each canvas is cleared at its own size; the CLEAR paint makes both fully transparent.
        canvasLcl.drawRect(0,0, canvasLcl.getWidth(), canvasLcl.getHeight(), paintClear);
        cvs.drawRect (0,0, cvs.getWidth(), cvs.getHeight(), paintClear);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //DOWN
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Only the down position is kept, so the click later reports where the finger went
            // down, not where it lifted.
            fTouchDown_x = event.getX();
            fTouchDown_y = event.getY();
        }

        // super.onTouchEvent runs the click detection that ends in NSDClickListener.onClick.
        super.onTouchEvent(event);

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private class NSDClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            // Without a StateInfo the click is ignored.
            if(stateInfo != null)
                stateInfo.onClick(fTouchDown_x, fTouchDown_y);
        }
    }

    /* タッチ位置の通知 */
    public interface StateInfo {

        /**
         * Receives the touch-down position in view coordinates.
         */
        public void onClick(float x, float y);

    }
}
