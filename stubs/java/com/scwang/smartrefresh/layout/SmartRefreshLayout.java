/* Stand-in for the SmartRefreshLayout 1.x library (not served by any registry here): wraps one
   content view; with load-more enabled, an upward drag past the touch slop while the content
   cannot scroll further down starts one load-more, and no other starts until finishLoadMore. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private boolean enableLoadMore = true;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;
    /** Y where the current pull-up is measured from: reset while the content can still scroll. */
    private float anchorY;
    private boolean pulledThisGesture;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pull-to-refresh is not part of this stand-in: the app turns it off for good. */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Ends the running load-more, so the next pull-up can start another. */
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** Starts a load-more as a pull-up would; returns false when none could start. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /** Watches every touch event on its way to the content, without taking it away. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchorY = ev.getY();
                pulledThisGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (contentCanScrollDown()) {
                    anchorY = ev.getY();
                } else if (!pulledThisGesture && anchorY - ev.getY() > touchSlop) {
                    pulledThisGesture = true;
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Keeps the gesture coming to this layout when the content itself does not take the touch. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableLoadMore || super.onTouchEvent(ev);
    }

    private boolean contentCanScrollDown() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(1);
    }
}
