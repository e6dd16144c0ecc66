/*
 * Builds a numeric entry from an inflated layout: a text field between a minus button and a plus
 * button. Typed edits pass through NumberFilter and button presses through NumberUpdater. Both
 * report accepted changes to numberChanged, which converts the floats with
 * NumberUtils.getTypedValue, using the starting value as template, before calling the listener.
 * getValue converts the same way.
 */
package com.solsadex.android.utils.numberpicker;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.misc.NumberUtils;

public class NumberPicker extends LinearLayout {

    private EditText editField;
    /**
     * Used only as the template for NumberUtils.getTypedValue; it is never updated when the field
     * changes.
     */
    private final Number currentValue;
    private final NumberChangedListener listener;

    public NumberPicker(Context context, Number currentValue, Number minValue, Number maxValue, boolean isDecimalInputAllowed, NumberChangedListener listener) {
        super(context);
        this.currentValue = currentValue;
        this.listener = listener;
        View.inflate(context, R.layout.number_picker, this);
        editField = (EditText) findViewById(R.id.number_picker_field);
        if (currentValue != null) {
            editField.setText(currentValue.toString());
        }
        if (isDecimalInputAllowed) {
            editField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // A negative minimum adds the signed flag to whatever input type is current, so a minus
        // sign can be typed.
        if (minValue != null && minValue.floatValue() < 0) {
            editField.setInputType(editField.getInputType() | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        // Replaces any filters from the layout with the range filter, which also reports typed
        // changes back to this picker.
        editField.setFilters(new InputFilter[] { new NumberFilter(minValue, maxValue, this) });
        Button buttonMinus = (Button) findViewById(R.id.number_picker_minus);
        buttonMinus.setOnClickListener(new NumberUpdater(editField, -1, minValue, maxValue, isDecimalInputAllowed, this));
        Button buttonPlus = (Button) findViewById(R.id.number_picker_plus);
        buttonPlus.setOnClickListener(new NumberUpdater(editField, 1, minValue, maxValue, isDecimalInputAllowed, this));
    }

    public Number getValue() {
        Number retVal = null;
        try {
            String string = editField.getText().toString();
            float floatValue = Float.parseFloat(string);
            // Returns null when the field text is not a readable float.
            retVal = NumberUtils.getTypedValue(floatValue, currentValue);
        } catch(Exception nfe) {
            // do nothing
        }
        return retVal;
    }

    public void numberChanged(float oldValue, float newValue) {
        if (listener != null) {
            Number typedOldValue = NumberUtils.getTypedValue(oldValue, currentValue);
            Number typedNewValue = NumberUtils.getTypedValue(newValue, currentValue);
            listener.numberValueChanged(typedOldValue, typedNewValue);
        }
    }
}
