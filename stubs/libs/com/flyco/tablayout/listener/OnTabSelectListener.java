// Stand-in for FlycoTabLayout 2.x's OnTabSelectListener: only the members this app calls.
package com.flyco.tablayout.listener;

/** Called when the user taps a tab: a different tab (onTabSelect) or the current one (onTabReselect). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
