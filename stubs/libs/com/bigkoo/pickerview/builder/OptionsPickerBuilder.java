// Stand-in for Android-PickerView 4.1's OptionsPickerBuilder: only the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener customListener;
    private int textColorCenter;
    private int contentTextSize;
    private boolean restoreItem;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The layout is shown above the wheels; customListener gets it to wire its buttons. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    /** No effect in this stand-in (NumberPicker dividers keep their colour). */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    /** Text colour of the wheels (applied on API 29+). */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** No effect in this stand-in. */
    public OptionsPickerBuilder setTextColorOut(int textColorOut) {
        return this;
    }

    /** Text size of the wheels in sp (applied on API 29+). */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        this.contentTextSize = textSizeContent;
        return this;
    }

    /** No effect in this stand-in. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    /** true keeps the lower wheels' indexes when an upper wheel changes; false resets them to 0. */
    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        this.restoreItem = isRestoreItem;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, layoutRes, customListener, textColorCenter,
                contentTextSize, restoreItem);
    }
}
