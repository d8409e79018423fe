/*
 * Draws a barcode-scanning viewfinder: a dark mask around a centred square frame, white corner
 * marks, a scan-line bitmap that moves down the frame, and a tip string below it. onMeasure sizes
 * the frame from the view's measured size, and onDraw reads that frame on every pass. While no
 * result bitmap is held, each draw moves the line and asks for the frame area to be redrawn 10 ms
 * later, which keeps the animation running. getScaledRect maps the frame into another width and
 * height, and clearResultBitmap drops any held bitmap and redraws.
 */
package com.obvezo.zbar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvezo.R;

public final class ViewfinderView extends View {

	/**
	 * Static, so every instance shares it; each init overwrites it from the display metrics, and
	 * it scales the corner length and the tip text size.
	 */
	private static float density;

	private Paint maskPaint;
	private Paint hintPaint;
	private Paint textPaint;
	private Bitmap resultBitmap;
	private int maskColor;
	private int resultColor;
	private int cornerLength;
	/**
	 * Top of the scan line in pixels. It moves 5 px per draw and wraps back to the frame top once
	 * it reaches scanEnd.
	 */
	private int scanLineY;
	private int scanEnd;

	private int viewWidth;
	private int viewHeight;

	/**
	 * Lets the first onDraw seed scanLineY and scanEnd from frameRect, which only holds real
	 * values once onMeasure has run.
	 */
	boolean initialized = false;
	private int tipTextSize = 12;
	private Rect frameRect = new Rect();
	private int lineColor = Color.rgb(0, 221, 0);

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewfinderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		maskColor = context.getResources().getColor(R.color.viewfinder_mask);
		resultColor = context.getResources().getColor(R.color.result_view);
		// Converts 20 dp to pixels, so density 3 gives 60 px.
		cornerLength = (int) (20 * density);

        maskPaint = new Paint();
        
        hintPaint= new Paint();
		hintPaint.setColor(0xFFFFFFFF);
		hintPaint.setTextSize(10f*getResources().getDisplayMetrics().density);
		hintPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(40);
		textPaint.setTypeface(Typeface.SANS_SERIF);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// The frame is a square one third of the view height, centred both ways: a 1080x1920 view
		// gives size 640, left 220, top 640, and the frame spans 220..860 by 640..1280.
		int size = viewHeight/3;
		int left = (viewWidth - size)/2;
		int top = (viewHeight - size)/2;
		frameRect.set(left, top, left + size, top + size);
	}
	
	/**
	 * 显示到预览界面的比例
	 * */
	public Rect getScaledRect(int width, int height) {
		Rect scaledRect = new Rect();
		// The edges are scaled to the preview: left and right by its width, top and bottom by its
		// height. With viewHeight 1920 and height 960, top 640 becomes 320.
		float scaleX = (float)width / viewWidth;
		// With viewWidth 1080 and width 540, left 220 becomes 110 and right 860 becomes 430.
		scaledRect.left = (int)(frameRect.left * scaleX);
		scaledRect.right = (int)(frameRect.right * scaleX);
		
		float scaleY = (float)height / viewHeight;
		scaledRect.top = (int)(frameRect.top * scaleY);
		scaledRect.bottom = (int)(frameRect.bottom * scaleY);
		return scaledRect;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (frameRect == null) {
			return;
		}

		if (!initialized) {
			initialized = true;
			scanLineY = frameRect.top;
			scanEnd = frameRect.bottom;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four bands cover the areas above, left of, right of and below the frame. The right
		// and lower bands begin one pixel past the frame's right and bottom edges.
		canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom+1, maskPaint);
		canvas.drawRect(frameRect.right+1, frameRect.top, width, frameRect.bottom+1, maskPaint);
		canvas.drawRect(0, frameRect.bottom+1, width, height, maskPaint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			maskPaint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frameRect.left, frameRect.top, maskPaint);
		} else {
			maskPaint.setColor(Color.WHITE);
			//top-left
			canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top + 5, maskPaint);
			canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + 5, frameRect.top + cornerLength, maskPaint);
			//top-right
			canvas.drawRect(frameRect.right - cornerLength, frameRect.top, frameRect.right, frameRect.top + 5, maskPaint);
			canvas.drawRect(frameRect.right - 5, frameRect.top, frameRect.right, frameRect.top + cornerLength, maskPaint);
			//bottom-left
			canvas.drawRect(frameRect.left, frameRect.bottom - 5, frameRect.left + cornerLength, frameRect.bottom, maskPaint);
			canvas.drawRect(frameRect.left, frameRect.bottom - cornerLength, frameRect.left + 5, frameRect.bottom, maskPaint);
			//bottom-right
			canvas.drawRect(frameRect.right - cornerLength, frameRect.bottom - 5, frameRect.right, frameRect.bottom, maskPaint);
			canvas.drawRect(frameRect.right - 5, frameRect.bottom - cornerLength, frameRect.right, frameRect.bottom, maskPaint);
			
			// With a frame from 640 to 1280, the line reaches 1280 after 128 draws and restarts at
			// 640.
			scanLineY += 5;
			if (scanLineY >= scanEnd) {
				scanLineY = frameRect.top;
			}
			// The rectangle runs from the line down to the frame bottom, so the bitmap is
			// stretched into a shorter area as the line descends.
			Rect lineRect = new Rect();
			lineRect.left = frameRect.left;
			lineRect.right = frameRect.right;
			lineRect.top = scanLineY;
			lineRect.bottom = frameRect.bottom;

			canvas.drawBitmap(((BitmapDrawable) getResources()
					.getDrawable(R.drawable.sys_xt)).getBitmap(), null, lineRect, maskPaint);
			
			Rect bounds = new Rect();
			Paint textPaint = new Paint();
			textPaint.setColor(0xFFFFFFFF);
			textPaint.setTextSize(tipTextSize * density);
			String scanTipText = getResources().getString(R.string.scan_tip);
			float scanTipTextWidth = textPaint.measureText(scanTipText);
			this.textPaint.getTextBounds(scanTipText, 0, scanTipText.length(), bounds);
            // Centred on the frame using the width measured with the local paint, with the
            // baseline 80 px below the frame bottom.
            canvas.drawText(scanTipText, (frameRect.left + frameRect.right - scanTipTextWidth) / 2,
                frameRect.bottom + 80, textPaint);
            
			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10L, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
		}
	}
	
	public void clearResultBitmap() {
		// The field is cleared before the bitmap is recycled, so the next draw goes back to the
		// mask colour and the animated frame.
		Bitmap tmp = resultBitmap;
		resultBitmap = null;
		if (tmp != null) {
			tmp.recycle();
		}
		invalidate();
	}
	
}
