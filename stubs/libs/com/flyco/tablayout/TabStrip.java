// Part of the FlycoTabLayout 2.x stand-in (not a class of the library): the row of tab titles
// shared by CommonTabLayout and SlidingTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab titles in a row; the current one is dark and underlined. A tap on a tab selects it and tells
 * the listener; setCurrentTab selects without telling it.
 */
class TabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFF4D8EFE;

    private final boolean equalWidth;
    private final List<int[]> icons = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentTab;
    private OnTabSelectListener listener;
    /** Told after every selection change (SlidingTabLayout scrolls the tab into view). */
    Runnable onCurrentTabChanged;

    TabStrip(Context context, boolean equalWidth) {
        super(context);
        this.equalWidth = equalWidth;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    void addTab(String title, int selectedIcon, int unselectedIcon) {
        final TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(12), 0, dp(12), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                if (position < 0) return;
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        LayoutParams lp = equalWidth
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        icons.add(new int[]{selectedIcon, unselectedIcon});
        addView(tab, lp);
        updateTabs();
    }

    void removeAllTabs() {
        removeAllViews();
        icons.clear();
        currentTab = 0;
    }

    int getTabCount() {
        return getChildCount();
    }

    TextView getTitleView(int position) {
        return (TextView) getChildAt(position);
    }

    int getCurrentTab() {
        return currentTab;
    }

    void setCurrentTab(int position) {
        if (position < 0 || position >= getChildCount()) return;
        currentTab = position;
        updateTabs();
        if (onCurrentTabChanged != null) onCurrentTabChanged.run();
    }

    void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = getTitleView(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            int icon = icons.get(i)[selected ? 0 : 1];
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView tab = currentTab < getChildCount() ? getTitleView(currentTab) : null;
        if (tab == null) return;
        float textWidth = tab.getPaint().measureText(tab.getText().toString());
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        canvas.drawRect(center - textWidth / 2, getHeight() - dp(2), center + textWidth / 2, getHeight(),
                indicatorPaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
