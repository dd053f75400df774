// Stand-in for Android-PickerView 4.1's IPickerViewData (com.contrarywind wheel): only the members this app calls.
package com.contrarywind.interfaces;

/** An option that gives the text the picker shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
