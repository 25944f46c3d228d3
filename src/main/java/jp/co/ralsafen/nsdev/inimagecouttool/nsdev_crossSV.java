/*
 * Draws a crosshair overlay on a transparent SurfaceView kept above other views, and mirrors every
 * stroke into an offscreen ARGB_4444 bitmap. surfaceCreated allocates that bitmap and starts a
 * thread whose run() draws only if DrawMode is already the cross mode. drawCross() sets the mode
 * and runs the same routine. The cross is two centred lines with a gap, plus a rectangle outlining
 * the gap; the gap's size comes from the large image size divided by the large scale and
 * multiplied by the overall scale.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 中心に十字カーソルを表示するViewクラス
 */
public class nsdev_crossSV
		extends SurfaceView
		implements Runnable, SurfaceHolder.Callback {

	int screen_width = 0;
	int screen_height = 0;

	int iColor_Cross = Color.RED; // 十字の色
	int iColor_Cross_Alpha = 255; // 十字の濃度
	int iCross_Width = 1; // 十字の太さ

	/**
	 * Size and scales that set the rectangle left open at the centre; a null size makes the draw
	 * throw into the empty catch, so nothing is drawn.
	 */
	private PgCommon.NSD_SIZE_Info sizeInfo_Large;
	private float fLargeScale;
	private float fAllScale;

	/**
	 * Offscreen copy of everything drawn, created once at the first surfaceCreated from the view's
	 * size at that moment.
	 */
	private Bitmap _bmp = null;
	private Canvas cvs = null;

	Thread thread;

	SurfaceHolder surfaceHolder;

	private Context _context = null;
	private Paint paintClear;

	private Paint paintCross;

	private final int DM_INIT = 0;
	private final int DM_CENTER_CROSS = 1;
	/**
	 * run() resets this to DM_INIT each time, so the thread started in surfaceCreated draws
	 * nothing unless drawCross set the mode first.
	 */
	private int DrawMode = DM_INIT;

	public nsdev_crossSV(Context context) {
		super(context);

		_context = context;

		paintClear = new Paint();
		paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		paintCross = new Paint();
		paintCross.setColor(iColor_Cross);
		paintCross.setAlpha(iColor_Cross_Alpha);
		paintCross.setStyle(Paint.Style.FILL_AND_STROKE);
		paintCross.setStrokeWidth(iCross_Width);

		surfaceHolder = getHolder();

		surfaceHolder.addCallback(this);

		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
	}

	// ---------------------------------------------------------------------------
	/**
	 * 線の色指定
	 */
	public void setLineColor(int color) {
		iColor_Cross = color;
	}
	/**
	 * 線の濃度指定 0:透明 255:Cross色の完全不透明
	 */
	public void setLineColorAlpha(int alpha) {
		iColor_Cross_Alpha = alpha;
	}
	/**
	 * 線の太さ
	 */
	public void setLineWidth(int nWidth) {
		iCross_Width = nWidth;
	}

	// ---------------------------------------------------------------------------
	public void setLargeSize(PgCommon.NSD_SIZE_Info inSize) {
		sizeInfo_Large = inSize;
	}
	public void setLargeScale(int nLargeScale) {
		fLargeScale = nLargeScale;
	}
	public void setAllScale(float nAllScale) {
		fAllScale = nAllScale;
	}

	public void drawCross(){
		DrawMode = DM_CENTER_CROSS;
		if (thread != null) {
			// Calling run() directly draws on the caller's thread; before surfaceCreated or after
			// surfaceDestroyed the thread field is null and nothing is drawn.
			thread.run();
		}
	}

	// ---------------------------------------------------------------------------

	private void drawCross_threadRun() {
		Canvas canvas = null;

		boolean canvasLock = false;
		try {
			canvas = surfaceHolder.lockCanvas();
			// Set right after the lock so the canvas is still unlocked and posted when a later
			// step throws.
			canvasLock = true;

			// 前回の画像を全削除
			canvasAllClear(canvas);

			int nLargeCanvasWidth = sizeInfo_Large.width;
			int nLargeCanvasHeight = sizeInfo_Large.height;

			if (fLargeScale == 1) {
			// doNothing
			} else {
				nLargeCanvasWidth = (int)(nLargeCanvasWidth / (double) fLargeScale);
				nLargeCanvasHeight = (int)(nLargeCanvasHeight / (double) fLargeScale);
			}

			if (fAllScale == 1) {
			// doNothing
			} else {
				nLargeCanvasWidth = (int)(nLargeCanvasWidth * (double) fAllScale);
				nLargeCanvasHeight = (int)(nLargeCanvasHeight * (double) fAllScale);
			}

			// Half-extents of the gap. Example: 1000x800 with large scale 2 and all scale 0.5
			// gives 250x200, so 125 and 100; on a 1080x1920 canvas centred at 540,960 the
			// rectangle spans x 415..665 and y 860..1060.
			int nLineCX = nLargeCanvasWidth/2;
			int nLineCY = nLargeCanvasHeight/2;

			// The paint is reconfigured on every draw so setter values take effect now, and the
			// style must be reset because the rectangle step leaves it as STROKE.
			paintCross.setColor(iColor_Cross);
			paintCross.setAlpha(iColor_Cross_Alpha);
			paintCross.setStyle(Paint.Style.FILL_AND_STROKE);
			paintCross.setStrokeWidth(iCross_Width);

			int nCenterX = canvas.getWidth() / 2;
			int nCenterY = canvas.getHeight() / 2;

			// A half-extent of zero, for example a scaled size under 2 pixels, gives two
			// full-length lines with no gap or rectangle.
			if (nLineCY == 0 || nLineCX == 0) {

				_drawLine(canvas, nCenterX, 0, nCenterX, canvas.getHeight(), paintCross);
				_drawLine(canvas, 0, nCenterY, canvas.getWidth(), nCenterY, paintCross);

			} else {

				Rect rect = new Rect();
				rect.left = nCenterX - nLineCX;
				rect.right = nCenterX + nLineCX;
				rect.top = nCenterY - nLineCY;
				rect.bottom = nCenterY + nLineCY;

				_drawLine(canvas, nCenterX, 0, nCenterX, rect.top, paintCross);
				_drawLine(canvas, nCenterX, rect.bottom, nCenterX, canvas.getHeight(), paintCross);

				_drawLine(canvas, 0, nCenterY, rect.left, nCenterY, paintCross);
				_drawLine(canvas, rect.right, nCenterY, canvas.getWidth(), nCenterY, paintCross);

				paintCross.setStyle(Paint.Style.STROKE);

				_drawRect(canvas, rect, paintCross);
			}
		} catch (Exception e) {
			// doNothing
		}

		if (canvas != null && canvasLock) {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	// ---------------------------------------------------------------------------

	private void canvasAllClear(Canvas canvas) {
		// CLEAR erases the surface and the offscreen bitmap to transparent; cvs exists only after
		// surfaceCreated.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintClear);
		cvs.drawRect(0, 0, cvs.getWidth(), cvs.getHeight(), paintClear);
	}
	private void _drawRect(Canvas c, Rect rect, Paint paint) {
		c.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
		cvs.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	}
	private void _drawLine(Canvas c, int startX, int startY, int stopX, int stopY, Paint paint) {
		c.drawLine(startX, startY, stopX, stopY, paint);
		cvs.drawLine(startX, startY, stopX, stopY, paint);
	}
	private void _drawText(Canvas c, int x, int y, String text, Paint paint) {
		c.drawText(text, x, y, paint);
		cvs.drawText(text, x, y, paint);
	}

	// ---------------------------------------------------------------------------

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (_bmp == null) {
			_bmp = PgCommon.createBitmap_ARGB_4444(getWidth(), getHeight());
		}
		if (cvs == null) {
			cvs = new Canvas(_bmp);
		}
		thread = new Thread(this);
		thread.start();
	}

	// SurfaceHolder.Callbackインターフェースに記述されたメソッド
	// -----------------------------------------------------------------------------------------------

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		screen_width = width;
		screen_height = height;
	}


	// SurfaceHolder.Callbackインターフェースに記述されたメソッド
	// -----------------------------------------------------------------------------------------------

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread = null;
		setOnDragListener(null);
	}

	// Runnableインターフェースに記述されたメソッド（スレッド用）
	// -----------------------------------------------------------------------------------------------

	@Override
	public void run() {
		try {
			if(DrawMode == DM_CENTER_CROSS) {
				drawCross_threadRun();
			}
		} catch (Exception e) {
		}
		// Back to DM_INIT so a later run() does not redraw unless drawCross is called again.
		DrawMode = DM_INIT;
	}
}
