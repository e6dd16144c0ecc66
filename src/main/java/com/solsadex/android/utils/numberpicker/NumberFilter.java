/*
 * Filters edits to the picker's text field. An edit is accepted only if the whole resulting text
 * parses as a float within the optional bounds, and the picker is told about accepted edits that
 * change the number. The prospective text is rebuilt from the current text and the inserted
 * characters. Returning an empty string rejects the edit; returning null accepts it unchanged.
 */
package com.solsadex.android.utils.numberpicker;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberFilter implements InputFilter {

    private final Number minValue;
    private final Number maxValue;
    private final NumberPicker numberPicker;

    public NumberFilter(Number minValue, Number maxValue, NumberPicker numberPicker) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numberPicker = numberPicker;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String s = "";
        try {
            // Splices the inserted text over the replaced range: with current text "12", typing
            // "5" at position 2 gives "125".
            String result = "" + dest.subSequence(0, dstart) + source + dest.subSequence(dend, dest.length());
            // Text that Float.parseFloat cannot read, such as an empty field or a lone minus sign,
            // throws here and leaves s empty, so the edit is rejected.
            float targetValue = Float.parseFloat(result);
            // if min value set then its minValue <= newVal.
            // else if maxVal set then newVal <= maxVal.
            // else accept
            if (((minValue != null && minValue.floatValue() > targetValue)) || (maxValue != null && maxValue.floatValue() < targetValue)) {
                s = "";
            } else {
                // send updated number if required
                if (numberPicker != null) {
                    float originalNumber = 0;
                    boolean sendNotification = true;
                    try {
                        // If the current text is unreadable, the old value is reported as 0 and
                        // the notification is still sent.
                        originalNumber = Float.parseFloat(dest.toString());
                        // Typing "." after "12" gives "12.", which parses to 12 again, so no
                        // notification is sent.
                        if (originalNumber == targetValue) {
                            sendNotification = false;
                        }
                    } catch (Exception nfe) {
                        // do not do anything.
                    }
                    if (sendNotification) {
                        // send target value - since it passed filter
                        numberPicker.numberChanged(originalNumber, targetValue);
                    }
                }
                // accept change
                s = null;
            }
        } catch (Exception nfe) {
        }
        return s;
    }
}
