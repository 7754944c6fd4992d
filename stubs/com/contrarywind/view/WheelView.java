// Stand-in for Android-PickerView's WheelView (com.contrarywind, not served): a scrolling wheel of items, here the framework's NumberPicker showing the adapter's items.
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items are chosen by scrolling only, never typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] items = new String[Math.max(count, 1)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        // The old labels go first so that the new range never outgrows them.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // The framework picker reports each value change, including changes in the middle of a
        // scroll, whereas the library's wheel reports an item only once scrolling stops.
        setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }

    /** Size in sp. */
    @Override
    public void setTextSize(float size) {
        // Below Android 10 the text size, centre colour and divider width are dropped, because
        // NumberPicker only has setters for them from API 29; the library's WheelView applies them
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        }
    }

    public void setTextColorCenter(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    public void setDividerWidth(int width) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(width);
        }
    }

    // The framework picker takes its divider colour from the theme, shows three rows centred with
    // its own spacing, and offers no setting for these; they are accepted and left to it.
    public void setDividerColor(int color) {
    }

    public void setTextXOffset(int textXOffset) {
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
    }

    public void setItemsVisibleCount(int visibleCount) {
    }
}
