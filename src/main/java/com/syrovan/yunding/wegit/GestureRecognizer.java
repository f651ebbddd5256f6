/*
 * Wraps a GestureDetector and a ScaleGestureDetector around one Listener. The owning view passes
 * every MotionEvent to onTouchEvent, which feeds both detectors. Each detector callback is passed
 * on in the Listener's simpler form, mostly as coordinates and factors instead of events. The
 * Listener's return values become the detectors' return values and so decide what onTouchEvent
 * returns.
 */
package com.syrovan.yunding.wegit;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a view's touch events into taps, double taps, drags, flings and pinches for a Listener.
 * A single tap is reported once it can no longer become a double tap. Drags are not reported
 * while a pinch is in progress.
 */
public class GestureRecognizer {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onDoubleTap(float x, float y);

        /** distanceX/Y as GestureDetector gives them (last minus current), then the current point. */
        boolean onScroll(float distanceX, float distanceY, float x, float y);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onScaleBegin(float focusX, float focusY);

        boolean onScale(float focusX, float focusY, float scaleFactor);

        void onScaleEnd();
    }

    private final Listener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureRecognizer(Context context, Listener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Every down is claimed, so onTouchEvent returns true for it and the view keeps
                // receiving the rest of that gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout, so a tap that
                // turns into a double tap never reaches the Listener's onSingleTapUp.
                return GestureRecognizer.this.listener.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return GestureRecognizer.this.listener.onDoubleTap(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While two fingers pinch, their movement would also arrive as a scroll; it is
                // dropped here so the content zooms without also panning.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // e2 is the current event. A finger moving right gives a negative distanceX, so a
                // listener that follows the finger subtracts it.
                return GestureRecognizer.this.listener.onScroll(distanceX, distanceY, e2.getX(), e2.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return GestureRecognizer.this.listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return GestureRecognizer.this.listener.onScaleBegin(detector.getFocusX(), detector.getFocusY());
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return GestureRecognizer.this.listener.onScale(detector.getFocusX(), detector.getFocusY(),
                        detector.getScaleFactor());
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                GestureRecognizer.this.listener.onScaleEnd();
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event first, so its isInProgress is current when onScroll
        // checks it during the same event.
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector call comes before ||, so both detectors receive every event
        // whatever the first one returned.
        return gestureDetector.onTouchEvent(event) || handled;
    }
}
