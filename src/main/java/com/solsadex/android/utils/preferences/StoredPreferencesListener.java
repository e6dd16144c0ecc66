/*
 * Callback that StoredPreferences.updatePreference calls after accepting a new value.
 */
package com.solsadex.android.utils.preferences;

public interface StoredPreferencesListener {
    void preferenceUpdated(String preferenceId, Object newValue);
}
