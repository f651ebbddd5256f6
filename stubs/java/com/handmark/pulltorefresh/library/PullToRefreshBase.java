/* Stand-in for the PullToRefresh library's base widget: a vertical layout around one scrolling
 * view. A drag down while that view is at its top calls the listener's onPullDownToRefresh, a drag
 * up at its bottom calls onPullUpToRefresh (more); the widget then stays refreshing, showing
 * "正在刷新…" in its header, until onRefreshComplete() is called.
 * getLoadingLayoutProxy().setLastUpdatedLabel sets the "last updated" line shown under it. Mode
 * BOTH allows both drags, DISABLED neither, and PULL_FROM_START (the mode until setMode is called)
 * only the drag down. Not the vendor's code. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only three modes exist here, while the library's Mode also has others, such as
         * PULL_FROM_END.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    /** Refresh listener: onPullDownToRefresh on a drag down, onPullUpToRefresh on a drag up. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The refresh header: a state line and the "last updated" line, shown only while refreshing. */
    public static class Header extends FrameLayout {
        final LinearLayout box;
        final TextView stateText, updatedText;

        Header(Context context) {
            super(context);
            box = new LinearLayout(context);
            box.setOrientation(VERTICAL);
            box.setGravity(Gravity.CENTER);
            stateText = new TextView(context);
            stateText.setText("正在刷新…");
            updatedText = new TextView(context);
            updatedText.setVisibility(GONE);
            box.addView(stateText);
            box.addView(updatedText);
            box.setVisibility(GONE);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /** Sets the "last updated" line. */
        public void setLastUpdatedLabel(CharSequence label) {
            updatedText.setText(label);
            updatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }

    final T refreshableView;
    final Header header;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, dragging;
    private float downY;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Header(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its start, so a drag down pulls. */
    boolean atTop() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** The wrapped scrolling view. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The header's labels. */
    public final Header getLoadingLayoutProxy() {
        return header;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Refresh complete: back to idle, header hidden. */
    public final void onRefreshComplete() {
        // The header hides at once here, while the library scrolls its loading layout back out of
        // view.
        refreshing = false;
        header.box.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED;
    }

    private boolean handleTouch(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves or shows during a drag here, while the library slides its loading
                // layout out with the finger and shows pull and release labels.
                dragging = dragging || (dy > touchSlop && atTop())
                        || (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1));
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (dy > touchSlop) {
                        refreshing = true;
                        header.box.setVisibility(VISIBLE);
                        if (listener != null) listener.onPullDownToRefresh(this);
                    } else if (dy < -touchSlop && mode == Mode.BOTH) {
                        refreshing = true;
                        if (listener != null) listener.onPullUpToRefresh(this);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
        }
        return false;
    }
}
