/*
 * Receives old and new picker values after NumberPicker has converted them.
 */
package com.solsadex.android.utils.numberpicker;

public interface NumberChangedListener {
    void numberValueChanged(Number oldValue, Number newValue);
}
