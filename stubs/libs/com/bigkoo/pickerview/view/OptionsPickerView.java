// Stand-in for Android-PickerView 4.1's OptionsPickerView: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Three linked wheels: the second lists options2Items[first], the third
 * options3Items[first][second]. A wheel with no options is left blank (index 0).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean restoreItem;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    /** Made by OptionsPickerBuilder.build(). */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int textColorCenter, int contentTextSize,
                             boolean restoreItem) {
        // This picker is always built without a Dialog, so show() adds it over the activity's
        // content; the library's builder can ask for a Dialog with isDialog.
        super(context, false, layoutRes, customListener, null);
        this.listener = listener;
        this.restoreItem = restoreItem;
        wheel1 = addWheel(textColorCenter, contentTextSize);
        wheel2 = addWheel(textColorCenter, contentTextSize);
        wheel3 = addWheel(textColorCenter, contentTextSize);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2(OptionsPickerView.this.restoreItem ? wheel2.getValue() : 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3(OptionsPickerView.this.restoreItem ? wheel3.getValue() : 0);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        // A null or short second or third list leaves that wheel blank and invisible, but it still
        // takes a third of the row; the library hides the wheel's column when that list is null.
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setWheelItems(wheel1, texts(this.options1Items), 0);
        fillWheel2(0);
    }

    /** Reports the current indexes to the listener (the app's custom finish button calls this). */
    public void returnData() {
        returnData(null);
    }

    @Override
    void returnData(View clicked) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), clicked);
        }
    }

    private void fillWheel2(int index) {
        setWheelItems(wheel2, texts(child(options2Items, wheel1.getValue())), index);
        fillWheel3(restoreItem ? wheel3.getValue() : 0);
    }

    private void fillWheel3(int index) {
        List<List<T>> second = child(options3Items, wheel1.getValue());
        setWheelItems(wheel3, texts(child(second, wheel2.getValue())), index);
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        return texts;
    }
}
