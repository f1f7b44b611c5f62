/*
 * On any change to the watched preference, unchecks the address preference, shows the new value as
 * the summary, and accepts the change.
 */
package be.solririx.events.activities;

import android.preference.Preference;

class SummaryPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SummaryPreferenceListener(SettingsActivity activity) {

        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.addressPref.setChecked(false);
        preference.setSummary(String.valueOf(newValue));
        return true;
    }
}
