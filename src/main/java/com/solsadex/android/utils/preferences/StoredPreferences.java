/*
 * Keeps an in-memory copy of app preferences backed by SharedPreferences and builds an editing
 * screen for them. initPreference registers each preference: it reads the stored value, or the
 * default, into a map for its type and into one untyped map, and it records display settings when
 * a label is given. Edits from the generated controls, or from callers, go through
 * updatePreference, which updates the maps and notifies the listener. Nothing reaches the store
 * until storePreferences commits all typed maps at once. The typed getters unbox their map entry,
 * so an id must be initialized with that type before it is read.
 */
package com.solsadex.android.utils.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.internal.CustomSpinner;
import com.solsadex.android.utils.misc.NumberUtils;
import com.solsadex.android.utils.numberpicker.NumberChangedListener;
import com.solsadex.android.utils.numberpicker.NumberPicker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoredPreferences {

    /**
     * Read by initPreference; only storePreferences writes to it.
     */
    private final SharedPreferences store;
    // map of preference names and stored values
    private Map<String, String> stringValues;
    private Map<String, Boolean> booleanValues;
    private Map<String, Float> floatValues;
    private Map<String, Long> longValues;
    private Map<String, Integer> integerValues;
    /**
     * Holds every preference once, whatever its type. The view reads current values from it, and
     * updatePreference uses it to detect a change of type.
     */
    private Map<String, Object> preferencesUntypedValues;
    /**
     * Insertion-ordered, so rows appear in the order preferences were initialized; only labelled
     * preferences get an entry.
     */
    private Map<String, StoredPreferencesUI> preferencesUISettings;
    /**
     * A single optional listener; when it is null, updates are silent.
     */
    private StoredPreferencesListener listener;

    public StoredPreferences(SharedPreferences store) {
        this.store = store;
        this.stringValues = new HashMap<String, String>();
        this.booleanValues = new HashMap<String, Boolean>();
        this.floatValues = new HashMap<String, Float>();
        this.longValues = new HashMap<String, Long>();
        this.integerValues = new HashMap<String, Integer>();
        this.preferencesUISettings = new LinkedHashMap<String, StoredPreferencesUI>();
        this.preferencesUntypedValues = new HashMap<String, Object>();
    }

    /**
     * Registers a preference shown with the plain control for its default's type: a text field, a
     * checkbox or a number picker. A null label keeps the preference out of the view.
     */
    public void initPreference(String preferenceId, String labelText, Object defaultValue) {
        initPreference(preferenceId, labelText, defaultValue, null, false, null, null, -1);
    }

    /**
     * The bounds limit the number picker's typed and stepped values.
     */
    public void initPreference(String preferenceId, String labelText, Object defaultValue, Object minValue, Object maxValue) {
        initPreference(preferenceId, labelText, defaultValue, null, false, minValue, maxValue, -1);
    }

    /**
     * A slider replaces the number picker only when sliderSteps is above 1 and both bounds are
     * set; otherwise this behaves like the range overload.
     */
    public void initPreference(String preferenceId, String labelText, Object defaultValue, Object minValue, Object maxValue, int sliderSteps) {
        initPreference(preferenceId, labelText, defaultValue, null, false, minValue, maxValue, sliderSteps);
    }

    /**
     * A non-empty list of possible values shows a spinner instead, whatever the default's type.
     * Compact mode picks the plain spinner item layout over the dropdown item layout.
     */
    public void initPreference(String preferenceId, String labelText, Object defaultValue, Object[] possibleValues, boolean compactVisualization) {
        initPreference(preferenceId, labelText, defaultValue, possibleValues, compactVisualization, null, null, -1);
    }

    /**
     * The default's runtime type picks the typed map and the SharedPreferences getter. A default
     * of any other type, including null, stores no value, and such a preference gets no row unless
     * it has possible values.
     */
    private void initPreference(String preferenceId, String labelText, Object defaultValue, Object[] possibleValues, boolean compactVisualization, Object minValue, Object maxValue, int sliderSteps) {
        if (defaultValue instanceof String) {
            // SharedPreferences throws ClassCastException if the value stored under this id has a
            // different type from the default.
            String actualValue = store.getString(preferenceId, (String) defaultValue);
            stringValues.put(preferenceId, actualValue);
            preferencesUntypedValues.put(preferenceId, actualValue);
        } else if (defaultValue instanceof Boolean) {
            Boolean actualValue = store.getBoolean(preferenceId, (Boolean) defaultValue);
            booleanValues.put(preferenceId, actualValue);
            preferencesUntypedValues.put(preferenceId, actualValue);
        } else if (defaultValue instanceof Float) {
            Float actualValue = store.getFloat(preferenceId, (Float) defaultValue);
            floatValues.put(preferenceId, actualValue);
            preferencesUntypedValues.put(preferenceId, actualValue);
        } else if (defaultValue instanceof Long) {
            Long actualValue = store.getLong(preferenceId, (Long) defaultValue);
            longValues.put(preferenceId, actualValue);
            preferencesUntypedValues.put(preferenceId, actualValue);
        } else if (defaultValue instanceof Integer) {
            Integer actualValue = store.getInt(preferenceId, (Integer) defaultValue);
            integerValues.put(preferenceId, actualValue);
            preferencesUntypedValues.put(preferenceId, actualValue);
        }
        // A repeat call with the same id overwrites the values, and the settings when labelled,
        // while the row keeps its first position in the LinkedHashMap.
        if (labelText != null) {
            StoredPreferencesUI ui = new StoredPreferencesUI();
            ui.setDefaultValue(defaultValue);
            ui.setLabelText(labelText);
            ui.setPossibleValues(possibleValues);
            ui.setCompactVisualization(compactVisualization);
            ui.setMinValue(minValue);
            ui.setMaxValue(maxValue);
            ui.setSliderSteps(sliderSteps);
            preferencesUISettings.put(preferenceId, ui);
        }
    }

    /**
     * Writes every typed map through one editor and commits synchronously. Preferences dropped by
     * removePreference stay in the store, since only puts are issued.
     */
    public void storePreferences() {
        SharedPreferences.Editor editor = store.edit();
        for (String preferenceId : stringValues.keySet()) {
            String value = stringValues.get(preferenceId);
            editor.putString(preferenceId, value);
        }
        for (String preferenceId : booleanValues.keySet()) {
            Boolean value = booleanValues.get(preferenceId);
            editor.putBoolean(preferenceId, value);
        }
        for (String preferenceId : floatValues.keySet()) {
            Float value = floatValues.get(preferenceId);
            editor.putFloat(preferenceId, value);
        }
        for (String preferenceId : longValues.keySet()) {
            Long value = longValues.get(preferenceId);
            editor.putLong(preferenceId, value);
        }
        for (String preferenceId : integerValues.keySet()) {
            Integer value = integerValues.get(preferenceId);
            editor.putInt(preferenceId, value);
        }
        editor.commit();
    }

    /**
     * Returns null for an id that is not held as a String.
     */
    public String getStringPreference(String preferenceId) {
        return stringValues.get(preferenceId);
    }

    /**
     * Unboxing throws NullPointerException when the id has no Boolean value, for example before
     * initPreference or after its type has changed.
     */
    public boolean getBooleanPreference(String preferenceId) {
        return booleanValues.get(preferenceId);
    }

    /**
     * The same unboxing rule applies to the float, long and integer getters.
     */
    public float getFloatPreference(String preferenceId) {
        return floatValues.get(preferenceId);
    }

    public long getLongPreference(String preferenceId) {
        return longValues.get(preferenceId);
    }

    public int getIntegerPreference(String preferenceId) {
        return integerValues.get(preferenceId);
    }

    /**
     * A read-only view over the live map, so it shows later updates but cannot be used to change
     * them.
     */
    public Map<String, Object> getAllPreferences() {
        return Collections.unmodifiableMap(preferencesUntypedValues);
    }

    /**
     * Builds one table row per labelled preference, in initialization order, with a control chosen
     * from the preference's possible values or its current value; each control writes back through
     * updatePreference. The layout is inflated without a parent, so the caller attaches the
     * returned view.
     */
    public View getPreferencesView(final Activity context) {
        View scrollView = View.inflate(context, R.layout.stored_preferences, null);
        TableLayout table = (TableLayout) scrollView.findViewById(R.id.stored_preferences_table);
        for (final String preferenceId : preferencesUISettings.keySet()) {
            final StoredPreferencesUI ui = preferencesUISettings.get(preferenceId);
            if (ui != null) {
                TableRow row = new TableRow(context);
                // Read once here: the controls start from this value, and the slider also uses it
                // as its type template.
                Object untypedValue = preferencesUntypedValues.get(preferenceId);
                Object[] possibleValues = ui.getPossibleValues();
                View editControl = null;
                // Possible values take priority over the value's own type.
                if (possibleValues != null && possibleValues.length > 0) {
                    int spinnerItemResourceId;
                    if (ui.isCompactVisualization()) {
                        spinnerItemResourceId = android.R.layout.simple_spinner_item;
                    } else {
                        spinnerItemResourceId = android.R.layout.simple_spinner_dropdown_item;
                    }
                    final Spinner spinner = new CustomSpinner(context, spinnerItemResourceId);
                    ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, spinnerItemResourceId, possibleValues);
                    String prompt;
                    if (untypedValue == null) {
                        prompt = "";
                    } else {
                        prompt = untypedValue.toString();
                    }
                    // The prompt shows the current value's text, or stays empty when the
                    // preference has no value.
                    spinner.setPrompt(prompt);
                    spinner.setAdapter(adapter);
                    // do not autoselect the first element
                    spinner.setSelection(-1, false);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The item keeps its own type from possibleValues. An item of a type
                            // other than the current value's moves the preference to that type's
                            // map, and an item of an unsupported type is ignored.
                            Object selectedItem = spinner.getSelectedItem();
                            updatePreference(preferenceId, selectedItem);
                        }
                        public void onNothingSelected(AdapterView<?> parent) {}
                    });
                    editControl = spinner;
                } else if (untypedValue instanceof String) {
                    EditText text = new EditText(context);
                    text.setText(untypedValue.toString());
                    text.setMinEms(8);
                    text.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        // Every keystroke stores the whole text, so a half-typed value is already
                        // in the map.
                        public void afterTextChanged(Editable s) {
                            if (s != null) {
                                updatePreference(preferenceId, s.toString());
                            }
                        }
                    });
                    editControl = text;
                } else if (untypedValue instanceof Boolean) {
                    CheckBox check = new CheckBox(context);
                    check.setChecked((Boolean) untypedValue);
                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            updatePreference(preferenceId, isChecked);
                        }
                    });
                    editControl = check;
                } else if (untypedValue instanceof Number) {
                    int sliderSteps = ui.getSliderSteps();
                    // Falls back to the number picker when there is at most 1 step or either bound
                    // is missing; decimal typing is allowed only for Float values.
                    if (sliderSteps <= 1 || ui.getMinValue() == null || ui.getMaxValue() == null) {
                        boolean isDecimalInputAllowed = untypedValue instanceof Float;
                        // The listener receives values already passed through
                        // NumberUtils.getTypedValue, with the current value as template.
                        View numberPicker = new NumberPicker(context, (Number) untypedValue, (Number) ui.getMinValue(), (Number) ui.getMaxValue(), isDecimalInputAllowed, new NumberChangedListener() {
                            @Override
                            public void numberValueChanged(Number oldValue, Number newValue) {
                                updatePreference(preferenceId, newValue);
                            }
                        });
                        editControl = numberPicker;
                    } else {
                        float currentValue = ((Number) untypedValue).floatValue();
                        // Casting the bounds to Number throws ClassCastException if other objects
                        // were given.
                        final float minValue = ((Number) ui.getMinValue()).floatValue();
                        final float maxValue = ((Number) ui.getMaxValue()).floatValue();
                        SeekBar slider = new SeekBar(context);
                        slider.setMax(sliderSteps);
                        // The progress set next maps the value to a step: min 0, max 10, 20 steps
                        // and value 2.5 give (int)(20 * 2.5 / 10) = 5; values between steps
                        // truncate toward zero.
                        slider.setMinimumWidth(40);
                        // progress is measured from the minimum value
                        slider.setProgress((int) (sliderSteps * (currentValue - minValue) / (maxValue - minValue)));
                        // The listener is attached after setProgress, so the initial position does
                        // not trigger an update.
                        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            public void onStopTrackingTouch(SeekBar seekBar) { }
                            public void onStartTrackingTouch(SeekBar seekBar) { }
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Reverses the mapping: progress 5 gives 5 * 10 / 20 = 2.5, and
                                // adding min 0 leaves 2.5.
                                float sliderValue = progress * (maxValue - minValue) / sliderSteps;
                                float actualValue = minValue + sliderValue;
                                // Converted using the value read when the view was built as the
                                // template.
                                Number typedValue = NumberUtils.getTypedValue(actualValue, (Number) untypedValue);
                                updatePreference(preferenceId, typedValue);
                            }
                        });
                        editControl = slider;
                    }
                }
                // A preference with no control, such as one whose value has an unsupported type,
                // gets no row.
                if (editControl != null) {
                    // Sliders and spinners sit on their own full-width line under the label; other
                    // controls sit beside their label in the same row.
                    if (editControl instanceof SeekBar || editControl instanceof Spinner) {
                        // use linear layout to stack control under text
                        TextView label = new TextView(context);
                        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        textLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        textLayoutParams.setMargins(10, 5, 5, 5);
                        label.setLayoutParams(textLayoutParams);
                        label.setText(ui.getLabelText());

                        LinearLayout.LayoutParams editControlLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        editControlLayoutParams.setMargins(5, 0, 5, 5);
                        editControlLayoutParams.weight = 1;
                        // set fill parent so that when label stacks on top the control will cover all area
                        editControl.setLayoutParams(editControlLayoutParams);

                        LinearLayout container = new LinearLayout(context);
                        container.setOrientation(LinearLayout.VERTICAL);
                        TableRow.LayoutParams containerLayoutParams = new TableRow.LayoutParams();
                        containerLayoutParams.width = TableRow.LayoutParams.FILL_PARENT;
                        containerLayoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
                        // span two columns since label occupies whole width
                        containerLayoutParams.span = 2;
                        container.setLayoutParams(containerLayoutParams);
                        container.addView(label);
                        container.addView(editControl);
                        row.addView(container);
                    } else {
                        // use table
                        // set layout only for controls that do not stack
                        TableRow.LayoutParams editControlLayoutParams = new TableRow.LayoutParams();
                        editControlLayoutParams.width = TableRow.LayoutParams.WRAP_CONTENT;
                        editControlLayoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
                        editControl.setLayoutParams(editControlLayoutParams);
                        TextView label = new TextView(context);
                        TableRow.LayoutParams textLayoutParams = new TableRow.LayoutParams();
                        textLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        textLayoutParams.setMargins(10, 5, 5, 5);
                        textLayoutParams.width = TableRow.LayoutParams.FILL_PARENT;
                        textLayoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
                        label.setLayoutParams(textLayoutParams);
                        label.setText(ui.getLabelText());
                        TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams();
                        rowLayout.width = TableLayout.LayoutParams.FILL_PARENT;
                        rowLayout.height = TableLayout.LayoutParams.WRAP_CONTENT;
                        row.setLayoutParams(rowLayout);
                        // The control is added before the label, so it takes the first column.
                        row.addView(editControl);
                        row.addView(label);
                    }
                    table.addView(row);
                }
            }
        }
        return scrollView;
    }

    /**
     * Stores a new value in the map for its runtime type and in the untyped map, then notifies the
     * listener. Null ids or values and unsupported types are ignored without notification. An id
     * that was never initialized is added and will be stored, but it gets no row.
     */
    public void updatePreference(String preferenceId, Object newValue) {
        if (preferenceId != null && newValue != null) {
            boolean typeSupported = false;
            if (newValue instanceof String) {
                stringValues.put(preferenceId, (String) newValue);
                typeSupported = true;
            } else if (newValue instanceof Boolean) {
                booleanValues.put(preferenceId, (Boolean) newValue);
                typeSupported = true;
            } else if (newValue instanceof Float) {
                floatValues.put(preferenceId, (Float) newValue);
                typeSupported = true;
            } else if (newValue instanceof Long) {
                longValues.put(preferenceId, (Long) newValue);
                typeSupported = true;
            } else if (newValue instanceof Integer) {
                integerValues.put(preferenceId, (Integer) newValue);
                typeSupported = true;
            }
            if (typeSupported) {
                // put returns the previous value, or null for a new id, which skips the
                // type-change cleanup.
                Object oldValue = preferencesUntypedValues.put(preferenceId, newValue);
                // A value of another type replaces the old one, so its typed entry is dropped.
                if (oldValue != null && oldValue.getClass() != newValue.getClass()) {
                    for (Map<String, ?> typedValues : Arrays.asList(stringValues, booleanValues, floatValues, longValues, integerValues)) {
                        // Example: Integer 3 is replaced by Float 3.5f. integerValues still holds
                        // 3, which equals the old value, so it is removed, while floatValues holds
                        // 3.5f and stays. Integer 3 and Long 3 are not equal, so only the map
                        // holding the exact old value matches.
                        if (oldValue.equals(typedValues.get(preferenceId))) {
                            typedValues.remove(preferenceId);
                        }
                    }
                }
                // Listeners hear every accepted update, even one that repeats the current value.
                if (listener != null) {
                    listener.preferenceUpdated(preferenceId, newValue);
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setStoredPreferencesListener(StoredPreferencesListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the value from the untyped map, from the typed map matching its type, and from the
     * display settings. Returns the removed value, or null if the id was unknown. The listener is
     * not called, and the stored key is left in SharedPreferences.
     */
    public Object removePreference(String preferenceId) {
        Object value = preferencesUntypedValues.remove(preferenceId);
        if (value instanceof String) {
            stringValues.remove(preferenceId);
        } else if (value instanceof Boolean) {
            booleanValues.remove(preferenceId);
        } else if (value instanceof Float) {
            floatValues.remove(preferenceId);
        } else if (value instanceof Long) {
            longValues.remove(preferenceId);
        } else if (value instanceof Integer) {
            integerValues.remove(preferenceId);
        }
        preferencesUISettings.remove(preferenceId);
        return value;
    }
}
