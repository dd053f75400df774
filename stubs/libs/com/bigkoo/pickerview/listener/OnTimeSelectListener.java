// Stand-in for Android-PickerView 4.1's OnTimeSelectListener: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the picked date (v: the view that confirmed). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
