// Stand-in for Android-PickerView 4.1's OnOptionsSelectListener: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picked index of each column (v: the view that confirmed, may be null). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
