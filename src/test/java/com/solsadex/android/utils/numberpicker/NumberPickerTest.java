/*
 * Tests NumberPicker through its plus and minus buttons and its text field, with a listener that
 * records the last new value and counts calls. Integer pickers step by one and stop at their
 * bounds, and typed text that is not a number or falls outside the bounds is put back. Decimal
 * pickers use float values and a decimal input type. The signed flag depends on a negative
 * minimum, and a null maximum leaves no upper bound.
 */
package com.solsadex.android.utils.numberpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.solsadex.android.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The listener's last newValue, reset to null when a test needs to see that no call happened.
     */
    private Number told;
    private int tellings;

    /**
     * Every picker built here reports to the same two fields.
     */
    private NumberPicker picker(Number value, Number min, Number max, boolean decimal) {
        return new NumberPicker(activity, value, min, max, decimal, new NumberChangedListener() {
            public void numberValueChanged(Number oldValue, Number newValue) {
                told = newValue;
                tellings++;
            }
        });
    }

    private static EditText field(NumberPicker picker) {
        return (EditText) picker.findViewById(R.id.number_picker_field);
    }

    @Test
    public void buttonsStepByOneWithinTheBounds() {
        // The value 5 lies in the range 4..6. One plus click reaches the maximum, notifies once
        // and rewrites the field.
        NumberPicker picker = picker(5, 4, 6, false);
        picker.findViewById(R.id.number_picker_plus).performClick();
        assertEquals(6, picker.getValue());
        assertEquals(6, told);
        assertEquals("told once", 1, tellings);
        assertEquals("6", field(picker).getText().toString());
        picker.findViewById(R.id.number_picker_plus).performClick();
        assertEquals("max is kept", 6, picker.getValue());

        picker.findViewById(R.id.number_picker_minus).performClick();
        picker.findViewById(R.id.number_picker_minus).performClick();
        assertEquals(4, picker.getValue());
        // Cleared, so that the click at the minimum can be shown to notify nothing.
        told = null;
        picker.findViewById(R.id.number_picker_minus).performClick();
        assertEquals("min is kept", 4, picker.getValue());
        assertNull(told);
    }

    @Test
    public void typedTextOutOfRangeOrNotANumberIsRefused() {
        NumberPicker picker = picker(5, 0, 60, false);
        // Appending "0" to "5" gives "50", inside 0..60, so it is accepted and reported.
        field(picker).getText().append("0");
        assertEquals(50, picker.getValue());
        assertEquals(50, told);
        // "500" is above 60, so the field goes back to "50".
        field(picker).getText().append("0");
        assertEquals("above max", "50", field(picker).getText().toString());
        field(picker).getText().append("x");
        assertEquals("not a number", "50", field(picker).getText().toString());
        // "-50" is below the minimum of 0 and is put back as well.
        field(picker).getText().insert(0, "-");
        assertEquals("below min", "50", field(picker).getText().toString());
    }

    @Test
    public void decimalsStepAndTypeAsFloats() {
        // The minimum of -2 is negative, so the field gets both the decimal and the signed input
        // flags.
        NumberPicker picker = picker(1.5f, -2f, 3f, true);
        int type = field(picker).getInputType();
        assertTrue((type & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
        assertTrue("negative min allows a sign", (type & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
        // A step of 1 takes 1.5 to 2.5, shown as "2.5".
        picker.findViewById(R.id.number_picker_plus).performClick();
        assertEquals("2.5", field(picker).getText().toString());
        assertEquals(2.5f, picker.getValue());
        // The three characters of "2.5" are replaced by "0.25", and the listener receives the
        // float 0.25.
        field(picker).getText().replace(0, 3, "0.25");
        assertEquals(0.25f, told);

        // A minimum of 0 gives no signed flag, and a null maximum accepts "1" followed by "000" as
        // 1000.
        NumberPicker whole = picker(1, 0, null, false);
        assertEquals(0, field(whole).getInputType() & InputType.TYPE_NUMBER_FLAG_SIGNED);
        field(whole).getText().append("000");
        assertEquals("no max", 1000, whole.getValue());
    }
}
