/*
 * setBitmap and onSizeChanged both run fit(), which rebuilds the picture-to-view matrix, its
 * inverse and the stroke width. onDraw draws through the matrix, and onTouchEvent maps touches
 * back through the inverse. Until the finger lifts, a stroke exists only as the path drawn on
 * screen.
 */
package com.syrovan.yunding.picedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view and draws finger strokes onto it. Strokes are kept in
 * picture coordinates and painted into the picture when the finger lifts.
 */
public class DoodleView extends View {

	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// picture -> view, and back for touch points
	private final Matrix matrix = new Matrix();
	private final Matrix inverse = new Matrix();
	private final float[] point = new float[2];
	private Path path;

	public DoodleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setBitmap(Bitmap b) {
		// Canvas needs a mutable bitmap, and decodeFile results are immutable, so those are
		// copied.
		bitmap = b.isMutable() ? b : b.copy(Bitmap.Config.ARGB_8888, true);
		bitmapCanvas = new Canvas(bitmap);
		fit();
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		// Before layout the view size is 0; onSizeChanged runs fit again once the size is known.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// The inverse maps touches back into the picture. In the stroke width, mapRadius(1) is the
		// scale, so at density 2 and scale 0.5 the width is 4*2/0.5 = 16 picture pixels, which is
		// 8 on screen.
		matrix.invert(inverse);
		// 4dp on screen, whatever the picture's scale
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density / matrix.mapRadius(1f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (path != null) {
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		point[0] = event.getX();
		point[1] = event.getY();
		inverse.mapPoints(point);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path = new Path();
				path.moveTo(point[0], point[1]);
				break;
			case MotionEvent.ACTION_MOVE:
				if (path != null) {
					path.lineTo(point[0], point[1]);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (path != null) {
					path.lineTo(point[0], point[1]);
					bitmapCanvas.drawPath(path, paint);
					// The stroke is painted into the picture only now; clearing path ends the
					// on-screen preview.
					path = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture is dropped without touching the picture.
				path = null;
				break;
		}
		invalidate();
		// Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
		// that follow.
		return true;
	}
}
