/*
 * Plain holder of one preference's view settings: each setter stores its value as given and each
 * getter returns it as is. The values are typed Object, so nothing here checks that the default,
 * possible, minimum and maximum values agree with one another or with the preference's type.
 */
package com.solsadex.android.utils.preferences;

/**
 * View settings of one stored preference: its label and the control that edits it.
 */
public class StoredPreferencesUI {

    private Object defaultValue;
    private String labelText;
    private Object[] possibleValues;
    private boolean compactVisualization;
    /**
     * The bounds and the slider's step count are kept side by side with no check here that the
     * minimum lies below the maximum or that the step count is positive.
     */
    private Object minValue;
    private Object maxValue;
    private int sliderSteps;

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public Object[] getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(Object[] possibleValues) {
        this.possibleValues = possibleValues;
    }

    public boolean isCompactVisualization() {
        return compactVisualization;
    }

    public void setCompactVisualization(boolean compactVisualization) {
        this.compactVisualization = compactVisualization;
    }

    public Object getMinValue() {
        return minValue;
    }

    public void setMinValue(Object minValue) {
        this.minValue = minValue;
    }

    public Object getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Object maxValue) {
        this.maxValue = maxValue;
    }

    public int getSliderSteps() {
        return sliderSteps;
    }

    public void setSliderSteps(int sliderSteps) {
        this.sliderSteps = sliderSteps;
    }
}
