// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A plain container for its content. There is no pull gesture or header: autoRefresh() calls the
 * refresh listener at once.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener onRefreshListener;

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

    /** Starts a refresh: the listener is called at once. */
    public boolean autoRefresh() {
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return true;
    }

    /** Nothing to hide: this stand-in shows no refresh header. */
    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    /** Nothing to reset: this stand-in has no load-more footer. */
    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }
}
