/*
 * Tests StoredPreferences over a SharedPreferences file named "settings". Each preference is
 * initialised with an id, a label and a default, and some also take a range or a choice list. A
 * stored value found in the file replaces the default. getPreferencesView builds a table with one
 * edit control per labelled preference, and edits reach the listener at once. storePreferences
 * writes every value back to the file. updatePreference accepts a new value only in a form the
 * test shows being kept, and removePreference hands back the old value.
 */
package com.solsadex.android.utils.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoredPreferencesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences store = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
    /**
     * A LinkedHashMap, so each id keeps only the last value the listener reported.
     */
    private final Map<String, Object> told = new LinkedHashMap<String, Object>();

    /**
     * Six preferences of six value types. "score" has a null label, so it gets no row in the view.
     * Volume spans 0..1 in 10 steps, so each step is 0.1.
     */
    private StoredPreferences preferences() {
        StoredPreferences preferences = new StoredPreferences(store);
        preferences.initPreference("name", "Name", "anna");
        preferences.initPreference("music", "Music", true);
        preferences.initPreference("level", "Level", 3, 1, 10);
        preferences.initPreference("volume", "Volume", 0.5f, 0f, 1f, 10);
        preferences.initPreference("color", "Colour", "red", new Object[] {"green", "red"}, true);
        preferences.initPreference("score", null, 7L);
        preferences.setStoredPreferencesListener(new StoredPreferencesListener() {
            public void preferenceUpdated(String preferenceId, Object newValue) {
                told.put(preferenceId, newValue);
            }
        });
        return preferences;
    }

    /** The edit control of each row, by the label's text. */
    private static Map<String, View> controls(View view) {
        // Collects each row's label text and edit control. If a row's first child is not a
        // TableRow and the row has one child, the test steps into that child, reading the label at
        // index 0 and the control at 1. Otherwise it reads the label at index 1 and the control at
        // 0.
        Map<String, View> controls = new LinkedHashMap<String, View>();
        TableLayout table = (TableLayout) view.findViewById(R.id.stored_preferences_table);
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            if (!(row.getChildAt(0) instanceof TableRow) && row.getChildCount() == 1) {
                row = (ViewGroup) row.getChildAt(0);
                controls.put(((TextView) row.getChildAt(0)).getText().toString(), row.getChildAt(1));
            } else {
                controls.put(((TextView) row.getChildAt(1)).getText().toString(), row.getChildAt(0));
            }
        }
        return controls;
    }

    @Test
    public void valuesLoadFromTheStoreOrTheirDefaults() {
        // The values are written to the store before the preferences are built, so level and color
        // load from the store while the others keep their defaults.
        store.edit().putInt("level", 8).putString("color", "green").commit();
        StoredPreferences preferences = preferences();
        assertEquals(8, preferences.getIntegerPreference("level"));
        assertEquals("green", preferences.getStringPreference("color"));
        assertEquals("anna", preferences.getStringPreference("name"));
        assertTrue(preferences.getBooleanPreference("music"));
        assertEquals(0.5f, preferences.getFloatPreference("volume"), 0);
        assertEquals(7L, preferences.getLongPreference("score"));
        // All six preferences count, including the unlabelled "score".
        assertEquals(6, preferences.getAllPreferences().size());
    }

    @Test
    public void eachControlEditsItsValueAndIsStored() {
        StoredPreferences preferences = preferences();
        View view = preferences.getPreferencesView(activity);
        activity.setContentView(view);
        // Lets the spinner's own first selection callback run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> controls = controls(view);
        assertEquals("a row for each labelled preference", 5, controls.size());
        assertEquals("the spinner's own first selection changes nothing", "red", preferences.getStringPreference("color"));
        Spinner colour = (Spinner) controls.get("Colour");
        assertEquals("the row shows the stored value", "red", ((TextView) colour.getSelectedView()).getText().toString());
        assertTrue(told.isEmpty());

        EditText name = (EditText) controls.get("Name");
        // Focusing and selecting all makes the typed keys replace "anna" with "bob".
        assertTrue(name.requestFocus());
        name.selectAll();
        for (int key : new int[] {KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_B}) {
            name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        ((CheckBox) controls.get("Music")).setChecked(false);
        controls.get("Level").findViewById(R.id.number_picker_plus).performClick();
        ((SeekBar) controls.get("Volume")).setProgress(2);
        // Index 0 of the choice list {"green", "red"} is "green".
        colour.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controls.get("Level") instanceof NumberPicker);
        assertEquals("bob", told.get("name"));
        assertEquals(false, told.get("music"));
        assertEquals(4, told.get("level"));
        assertEquals(0.2f, (Float) told.get("volume"), 0.0001f);
        assertEquals("green", told.get("color"));

        // Writes every value, including "score", which has no row.
        preferences.storePreferences();
        assertEquals("bob", store.getString("name", null));
        assertFalse(store.getBoolean("music", true));
        assertEquals(4, store.getInt("level", 0));
        assertEquals(0.2f, store.getFloat("volume", 0), 0.0001f);
        assertEquals("green", store.getString("color", null));
        assertEquals(7L, store.getLong("score", 0));
    }

    @Test
    public void updatesAreFiledByTheirOwnTypeAndOthersDropped() {
        StoredPreferences preferences = preferences();
        // A Double and a null are both dropped for the integer preference. The value stays 3 and
        // the listener is not called.
        preferences.updatePreference("level", 2.5d);
        preferences.updatePreference("level", null);
        assertEquals(3, preferences.getIntegerPreference("level"));
        assertTrue(told.isEmpty());

        // A String is kept under "level" and is then read back as a String.
        preferences.updatePreference("level", "high");
        assertEquals("high", preferences.getStringPreference("level"));
        assertEquals("high", preferences.getAllPreferences().get("level"));

        // The removed value is returned once. A second removal finds nothing and returns null.
        assertEquals(7L, preferences.removePreference("score"));
        assertNull(preferences.getAllPreferences().get("score"));
        assertNull(preferences.removePreference("score"));
    }
}
