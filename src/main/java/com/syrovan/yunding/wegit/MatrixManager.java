/*
 * Keeps zoom and pan as plain floats and runs clamp() after every change, so callers can pass raw
 * pinch factors and drag deltas without checking bounds. Separate x and y scales allow uneven
 * zoom. The view size is fixed at construction, so a resized view needs a new instance.
 */
package com.syrovan.yunding.wegit;

/**
 * Zoom and pan of a picture that fills a view of the given size. Scale and offsets are kept in
 * view pixels (x right, y down); the picture always covers the whole view, so the scale never
 * drops below 1 and the offsets are clamped. getTransformMatrix() gives the same transform for
 * GL normalized coordinates (x right, y up) as a 4x4 column-major matrix.
 */
public class MatrixManager {

    private final int viewWidth, viewHeight;
    private float scaleX = 1f, scaleY = 1f;
    /** Where the picture's top-left corner is, in view pixels (0 or less). */
    private float transX = 0f, transY = 0f;

    public MatrixManager(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public boolean isZoomed() {
        // The small tolerance makes a scale that float error left slightly above 1 count as not
        // zoomed.
        return scaleX > 1.0001f || scaleY > 1.0001f;
    }

    public void reset() {
        scaleX = scaleY = 1f;
        transX = transY = 0f;
    }

    /**
     * Multiplies the scale, keeping the picture point under (pivotX, pivotY) where it is.
     */
    public void scale(float sx, float sy, float pivotX, float pivotY) {
        // The scale is floored at 1 before the pivot step, so zooming out past the fitted size
        // stops there and the offsets stay consistent with the scale.
        float newX = Math.max(1f, scaleX * sx), newY = Math.max(1f, scaleY * sy);
        // Keeps the picture point under the pivot in place: scale 1, transX 0, pivot 100 and sx 2
        // give transX = 100 - 100*2 = -100. Picture x 100 then draws at -100 + 2*100 = 100.
        transX = pivotX - (pivotX - transX) * newX / scaleX;
        transY = pivotY - (pivotY - transY) * newY / scaleY;
        scaleX = newX;
        scaleY = newY;
        clamp();
    }

    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        clamp();
    }

    public float[] getTransformMatrix() {
        float[] m = new float[16];
        m[0] = scaleX;
        m[5] = scaleY;
        m[10] = 1f;
        m[15] = 1f;
        // NDC x = 2 * px / w - 1, y = 1 - 2 * py / h
        m[12] = scaleX - 1f + (viewWidth > 0 ? 2f * transX / viewWidth : 0f);
        // Screen x of picture point u is transX + scaleX*u; in NDC this is scaleX*x0 + scaleX - 1
        // + 2*transX/w. Scale 2 with transX = -w/2 gives m[12] = 0, so the middle stays centred.
        m[13] = 1f - scaleY - (viewHeight > 0 ? 2f * transY / viewHeight : 0f);
        return m;
    }

    private void clamp() {
        // The range is [w - w*scale, 0]: with w 400 and scale 2, transX stays in [-400, 0], so
        // neither edge shows a gap.
        transX = Math.min(0f, Math.max(viewWidth - viewWidth * scaleX, transX));
        transY = Math.min(0f, Math.max(viewHeight - viewHeight * scaleY, transY));
    }
}
