// Stand-in for FlycoTabLayout 2.x's SlidingTabLayout: the members the app's widget.MySlidingTabLayout
// (a subclass) reuses.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A horizontally scrolling row of tabs added one by one; the current tab is scrolled into view.
 * A tap on a tab selects it and tells the listener; setCurrentTab selects without telling it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context, false);
        strip.onCurrentTabChanged = new Runnable() {
            @Override
            public void run() {
                scrollToCurrentTab();
            }
        };
        addView(strip, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void addNewTab(String title) {
        strip.addTab(title, 0, 0);
    }

    public int getTabCount() {
        return strip.getTabCount();
    }

    public TextView getTitleView(int tab) {
        return strip.getTitleView(tab);
    }

    public int getCurrentTab() {
        return strip.getCurrentTab();
    }

    /** Selects a tab (ignored when out of range) without calling the listener. */
    public void setCurrentTab(int currentTab) {
        strip.setCurrentTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        strip.setOnTabSelectListener(listener);
    }

    private void scrollToCurrentTab() {
        final TextView tab = getTitleView(getCurrentTab());
        if (tab == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }
}
