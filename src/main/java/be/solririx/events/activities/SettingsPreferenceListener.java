/*
 * Updates a preference's summary on each change, choosing by key. Language and start tab use
 * dedicated activity helpers, and keys starting with eventField map the value to its label through
 * the event item arrays. Any other preference shows the raw value.
 */
package be.solririx.events.activities;

import android.preference.Preference;

import be.solririx.events.ArrayResources;

class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SettingsPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        if ("language".equals(preference.getKey())) {
            activity.updateLanguageSummary(String.valueOf(value));
        } else if ("startTab".equals(preference.getKey())) {
            activity.updateStartTabSummary(String.valueOf(value));
        } else if (preference.getKey().startsWith("eventField")) {
            activity.updateSummaryForValue(preference.getKey(), String.valueOf(value), ArrayResources.eventItem_values, ArrayResources.eventItem_labels);
        } else {
            preference.setSummary(String.valueOf(value));
        }

        // Returning true lets every change be stored.
        return true;
    }
}
