/*
 * Combines three matrices. baseMatrix fits the drawable and is rebuilt by fit() on a new drawable
 * or size. zoomMatrix collects pinch, double tap and drag. drawMatrix, base followed by zoom, is
 * what setImageMatrix receives. Every change goes through apply(), which also writes its edge
 * correction back into zoomMatrix. zoom holds zoomMatrix's scale and drives the zoom limits,
 * whether drags pan, and whether the parent may intercept touches.
 */
package com.syrovan.yunding.wegit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is fitted to the view and can be zoomed by pinch (up to setMaxZoom
 * times the fitted size, default 3) or double tap (fitted / 2x), and dragged while zoomed. While
 * zoomed it keeps touches from the parent (e.g. a ViewPager).
 */
public class TouchImageView extends ImageView {

    private float maxZoom = 3f;
    /** Zoom relative to the fitted size, 1 = fitted. */
    private float zoom = 1f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        // MATRIX is required; any other scale type makes ImageView ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor is 1/zoom, which returns to fitted (zoom 2.5 gives 0.4,
                // so the target is 1). When fitted, the picture doubles around the tapped point.
                zoomBy(zoom > 1f ? 1f / zoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // The distance is last point minus current point, so it is negated to move the
                    // picture with the finger. At the fitted size drags are ignored.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted, with no zoom carried over from the previous one.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Drags and double taps are not fed in during a pinch, so two moving fingers only zoom.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed the parent may not intercept, so drags pan the picture; at the fitted
            // size a ViewPager parent can still take swipes.
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void fit() {
        Drawable d = getDrawable();
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        // With no drawable size or no laid-out view, baseMatrix stays identity. onSizeChanged
        // calls fit again once a size exists.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float px, float py) {
        // The target stays within [1, maxZoom]. At zoom 2.5 with factor 1.5 and maximum 3 the
        // target is 3, and the ratio actually applied is 1.2.
        float target = Math.max(1f, Math.min(maxZoom, zoom * factor));
        // Scaling by the ratio around the focus point keeps zoomMatrix's total scale equal to
        // zoom, and the focus point stays under the fingers.
        zoomMatrix.postScale(target / zoom, target / zoom, px, py);
        zoom = target;
        apply();
    }

    /** Keeps the zoomed picture over the view: centred when smaller, no gap at an edge when larger. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(r);
            // The correction is measured on the picture's bounds after base and zoom have been
            // applied.
            float dx = shift(r.left, r.right, getWidth()), dy = shift(r.top, r.bottom, getHeight());
            // The correction is added to zoomMatrix too; otherwise a drag past an edge would build
            // up a hidden offset that a later drag back would first have to use up.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // A picture that fits is centred: span 300 in size 400 starting at 20 moves by 50 - 20
            // = 30.
            return (size - (end - start)) / 2f - start;
        }
        // A larger picture with a gap before its start is moved so its start is at 0.
        if (start > 0) {
            return -start;
        }
        // A gap after its end moves the end to the edge; a picture that covers the view on this
        // axis is left as it is.
        return end < size ? size - end : 0;
    }
}
