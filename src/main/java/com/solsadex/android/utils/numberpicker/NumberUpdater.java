/*
 * Handles clicks on the picker's minus and plus buttons. Each click adds a fixed step to the
 * field's number, writes the result back when it stays inside the optional inclusive bounds, and
 * reports the change to the picker. Integer pickers format through a pattern without decimals;
 * decimal pickers write the float's own text.
 */
package com.solsadex.android.utils.numberpicker;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;

public class NumberUpdater implements View.OnClickListener {

    private final EditText editField;
    private final int step;
    private final Number minValue;
    private final Number maxValue;
    private final NumberPicker numberPicker;
    private final DecimalFormat formatter;

    public NumberUpdater(EditText editField, int step, Number minValue, Number maxValue, boolean isDecimal, NumberPicker numberPicker) {
        this.editField = editField;
        this.step = step;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numberPicker = numberPicker;
        if (isDecimal) {
            formatter = null;
        } else {
            // With "#", the value 5.0f is written as "5"; without a formatter, it is written as
            // "5.0".
            formatter = new DecimalFormat("#");
        }
    }

    @Override
    public void onClick(View v) {
        if (editField != null) {
            Editable text = editField.getText();
            if (text != null) {
                String string = text.toString();
                try {
                    float number = 0;
                    // A blank field counts as 0, so plus on an empty field gives 1 when the bounds
                    // allow it.
                    if (!"".equals(string.trim())) {
                        // Unreadable text such as "abc" makes parseFloat throw, and the catch
                        // below turns the click into a no-op.
                        number = Float.parseFloat(string);
                    }
                    float newValue = number + step;
                    // An out-of-range result leaves the field unchanged and sends no notification.
                    if ((minValue == null || newValue >= minValue.floatValue()) && (maxValue == null || newValue <= maxValue.floatValue())) {
                        // The range is checked above, so the filter that would report this
                        // setText a second time (from 0) is set aside while it runs.
                        InputFilter[] filters = editField.getFilters();
                        editField.setFilters(new InputFilter[0]);
                        if (formatter != null) {
                            editField.setText(formatter.format(newValue));
                        } else {
                            editField.setText("" + newValue);
                        }
                        // The filters are restored before notifying, so later typing is checked
                        // again; the picker receives the old and new floats directly.
                        editField.setFilters(filters);
                        numberPicker.numberChanged(number, newValue);
                    }
                } catch (Exception nfe) {
                    // do nothing.
                }
            }
        }
    }
}
