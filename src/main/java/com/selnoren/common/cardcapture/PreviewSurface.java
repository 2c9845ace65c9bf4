/*
 * Draws an overlay on a transparent SurfaceView: four corner brackets around the preview rectangle
 * and, every other half second, four arrow bitmaps in those corners. A thread started on attach
 * flips bNeedDraw every 500 ms and requests a redraw. Detaching stops that loop and recycles the
 * bitmaps. The rectangle comes from initALinePoints, and while shooting the brackets turn to
 * shottingColor and the arrows are hidden.
 */
package com.selnoren.common.cardcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

public class PreviewSurface extends SurfaceView {

	private static final String TAG = PreviewSurface.class.getSimpleName();
	
	/**
	 * Sizes are given in dp and multiplied by density to get pixels.
	 */
	private final float FRAME_LINE_WIDTH = 5 * LibApp.sDensity; 
	private final float FRAME_LINE_LENGTH = 32 * LibApp.sDensity;
	/**
	 * This is the diagonal of a square with side FRAME_LINE_LENGTH, which is L times √2; at
	 * density 2, L is 64 and sqrt(8192) truncates to 90 px.
	 */
	private final int ARROWS_LENGTH = (int) Math.sqrt(2 * Math.pow(FRAME_LINE_LENGTH, 2));
	
	// 预览范围的四条边，线的坐标
	private Rect mPreviewFrame;
	private boolean bNeedDraw;
	/**
	 * Keeps the blink loop alive; cleared on detach.
	 */
	private boolean bRunning= false;

	private final int shottingColor = 0xFF0D6BFF;
	private PorterDuffColorFilter shottingColorFilter = new PorterDuffColorFilter(shottingColor, PorterDuff.Mode.MULTIPLY);

	private final Paint mPaint;

	private Bitmap leftTopBitmap;
	private Bitmap leftDownBitmap;
	private Bitmap rightTopBitmap;
	private Bitmap rightDownBitmap;
	
	private boolean bShotting;
	
	public PreviewSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A transparent format lets the camera preview underneath show through.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
		
		// Arrow images are looked up by resource name through Res, decoded once here and recycled
		// in release().
		leftTopBitmap = BitmapFactory.decodeResource(getResources(), Res.get().getDrawable("ry_left_up_arrow"));
		leftDownBitmap = BitmapFactory.decodeResource(getResources(), Res.get().getDrawable("ry_left_down_arrow"));
		rightTopBitmap = BitmapFactory.decodeResource(getResources(), Res.get().getDrawable("ry_right_up_arrow"));
		rightDownBitmap = BitmapFactory.decodeResource(getResources(), Res.get().getDrawable("ry_right_down_arrow"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until initALinePoints supplies a rectangle.
		if (mPreviewFrame == null) {
			return;
		}
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(FRAME_LINE_WIDTH);
		// Resets any color filter so the brackets use the plain paint color.
		mPaint.setColorFilter(null);
		if (bShotting) {
			mPaint.setColor(shottingColor);	
		} else {
			mPaint.setColor(Color.WHITE);	
		}
		
		drawCorner(canvas, mPaint, mPreviewFrame);
		
		// arrows blink: bNeedDraw is toggled by the thread started in onAttachedToWindow
		if (bNeedDraw && !bShotting) {
			if (bShotting) {
				mPaint.setColorFilter(shottingColorFilter);
			} else {
				mPaint.setColor(Color.WHITE);
			}
			drawArrows3(canvas, mPaint, mPreviewFrame);
		}
	}

	private void drawCorner(Canvas canvas, Paint paint, Rect previewFrame) {
		Path leftTopPath = new Path();
		// Each bracket is two strokes of FRAME_LINE_LENGTH meeting at a corner; top-left runs from
		// (left, top+L) up to the corner, then right to (left+L, top).
		leftTopPath.moveTo(previewFrame.left, previewFrame.top + FRAME_LINE_LENGTH);
		leftTopPath.lineTo(previewFrame.left, previewFrame.top);
		leftTopPath.lineTo(previewFrame.left + FRAME_LINE_LENGTH, previewFrame.top);
		canvas.drawPath(leftTopPath, paint);
		
		Path rightTopPath = new Path();
		rightTopPath.moveTo(previewFrame.right - FRAME_LINE_LENGTH, previewFrame.top);
		rightTopPath.lineTo(previewFrame.right, previewFrame.top);
		rightTopPath.lineTo(previewFrame.right, previewFrame.top + FRAME_LINE_LENGTH);
		canvas.drawPath(rightTopPath, paint);
		
		Path leftDownPath = new Path();
		leftDownPath.moveTo(previewFrame.left, previewFrame.bottom - FRAME_LINE_LENGTH);
		leftDownPath.lineTo(previewFrame.left, previewFrame.bottom);
		leftDownPath.lineTo(previewFrame.left + FRAME_LINE_LENGTH, previewFrame.bottom);
		canvas.drawPath(leftDownPath, paint);
		
		Path rightDownPath = new Path();
		rightDownPath.moveTo(previewFrame.right - FRAME_LINE_LENGTH, previewFrame.bottom);
		rightDownPath.lineTo(previewFrame.right, previewFrame.bottom);
		rightDownPath.lineTo(previewFrame.right, previewFrame.bottom - FRAME_LINE_LENGTH);
		canvas.drawPath(rightDownPath, paint);
		
			
	}
	
	private void drawArrows3(Canvas canvas, Paint paint,
			Rect previewFrame) {
		
		// All four arrows use the left-top bitmap's bounds as the source, so the four images are
		// expected to share its size.
		Rect srcRect = new Rect(0, 0, leftTopBitmap.getWidth(), leftTopBitmap.getHeight());
		// Each destination is a square ARROWS_LENGTH on a side, anchored inside the frame at its
		// corner.
		Rect leftTopRect = new Rect(previewFrame.left, previewFrame.top, previewFrame.left + ARROWS_LENGTH, previewFrame.top + ARROWS_LENGTH);
		Rect leftDownRect = new Rect(previewFrame.left, previewFrame.bottom - ARROWS_LENGTH, previewFrame.left + ARROWS_LENGTH, previewFrame.bottom);
		Rect rightTopRect = new Rect(previewFrame.right - ARROWS_LENGTH, previewFrame.top, previewFrame.right, previewFrame.top + ARROWS_LENGTH);
		Rect rightDownRect = new Rect(previewFrame.right - ARROWS_LENGTH, previewFrame.bottom - ARROWS_LENGTH, previewFrame.right, previewFrame.bottom);
		
		canvas.drawBitmap(leftTopBitmap, srcRect, leftTopRect, paint);
		canvas.drawBitmap(leftDownBitmap, srcRect, leftDownRect, paint);
		canvas.drawBitmap(rightTopBitmap, srcRect, rightTopRect, paint);
		canvas.drawBitmap(rightDownBitmap, srcRect, rightDownRect, paint);
	}
	
	public void initALinePoints(Rect preF) {
		// Stores the given Rect itself without requesting a redraw; the next blink tick picks it
		// up.
		mPreviewFrame = preF;
	}

	public void restore() {
		// Clearing the flag brings back the white brackets and the blinking arrows.
		bShotting = false;
	}
	
    void setIsShotting(boolean isShotting) {
		bShotting = isShotting;
	}

	private void release() {
    	if (leftDownBitmap != null && !leftDownBitmap.isRecycled()) {
    		leftDownBitmap.recycle();
    	}
    	if (leftTopBitmap != null && !leftTopBitmap.isRecycled()) {
    		leftTopBitmap.recycle();
    	}
    	if (rightDownBitmap != null && !rightDownBitmap.isRecycled()) {
    		rightDownBitmap.recycle();
    	}
    	if (rightTopBitmap != null && !rightTopBitmap.isRecycled()) {
    		rightTopBitmap.recycle();
    	}

    }
    
    @Override
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow");
		// Starts a new thread on every attach; it uses postInvalidate because it runs off the UI
		// thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				bRunning = true;
				while(bRunning) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					bNeedDraw = !bNeedDraw;
					postInvalidate();
				}
			}
		}).start();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow");
        // The loop ends after at most one more 500 ms sleep and toggle.
        bRunning = false;
        release();
    }
}
