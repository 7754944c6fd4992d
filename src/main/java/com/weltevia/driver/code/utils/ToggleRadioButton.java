/*
 * A radio button that a second tap unchecks, with white text while checked and black while
 * unchecked, and the same background drawable set in each constructor. It must sit directly inside
 * a RadioGroup, because unchecking it through toggle casts its parent to one.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.ActivityCompat;

import com.weltevia.driver.R;

public class ToggleRadioButton extends AppCompatRadioButton {

    public ToggleRadioButton(Context context){
        this(context, null);
        setBackground(ActivityCompat.getDrawable(context, R.drawable.temp_style));
    }

    public ToggleRadioButton(Context context, AttributeSet attrs){
        this(context, attrs, R.attr.radioButtonStyle);
        setBackground(ActivityCompat.getDrawable(context, R.drawable.temp_style));
    }

    public ToggleRadioButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setBackground(ActivityCompat.getDrawable(context, R.drawable.temp_style));
    }

    @Override
    public void setChecked(boolean checked) {
        // The group unchecks the last button through here, not through toggle.
        if (checked != isChecked()) {
            setTextColor(checked ? Color.WHITE : Color.BLACK);
        }
        super.setChecked(checked);
    }

    @Override
    public void toggle() {
        /** Toggle radio button */
        setChecked(!isChecked());
        // isChecked already holds the flipped state here; when it is now false, clearCheck leaves
        // no button in the group checked, so the group's checked id becomes -1.
        if (!isChecked()){
            setTextColor(Color.BLACK);
            ((RadioGroup)getParent()).clearCheck();
        }else {
            setTextColor(Color.WHITE);
        }
    }
}
