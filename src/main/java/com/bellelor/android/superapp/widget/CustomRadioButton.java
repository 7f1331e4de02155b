package com.bellelor.android.superapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Answer button of the evaluation dialogs: a RadioButton that, like a toggle, can be unchecked
 * again by tapping it while checked.
 */
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // RadioButton.toggle does nothing once the button is checked. Inverting here lets a tap on
        // a checked answer clear it.
        setChecked(!isChecked());
    }
}
