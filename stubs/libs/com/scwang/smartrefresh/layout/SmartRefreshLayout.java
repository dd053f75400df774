// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container for its content with the pull gesture but no header to see: a drag down that starts
 * with the content at its top and is let go past the header's height (100dp, at the drag rate of
 * 0.5: 200dp of finger travel) starts a refresh, as autoRefresh() does at once; the refresh listener
 * is called, and no other refresh starts until finishRefresh() ends it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float PULL_DP = 200;

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY = Float.NaN; // where a drag from the content's top began; NaN for none

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** Watches the drags on their way to the content, which gets them as well. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View content = getChildAt(0);
            downY = content != null && content.canScrollVertically(-1) ? Float.NaN : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            autoRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    /** Starts a refresh: the listener is called at once. False while one is running. */
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return true;
    }

    /** Ends the refresh: the next pull starts another. */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    /** Nothing to reset: this stand-in has no load-more footer. */
    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }
}
