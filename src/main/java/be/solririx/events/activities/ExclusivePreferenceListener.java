/*
 * Keeps the automatic sync checkbox in step with the per-day sync checkboxes. On each day change,
 * the auto box ends up checked if at least one day will be checked after the change, and unchecked
 * otherwise.
 */
package be.solririx.events.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.Iterator;

class ExclusivePreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    ExclusivePreferenceListener(SettingsActivity activity) {

        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object o) {
        boolean partial = false;

        // Without the auto preference or any day preferences, the change is rejected by returning
        // false, so the checkbox keeps its old state.
        if (activity.syncAutoPref != null && activity.syncDayPrefs.size() != 0) {
            Iterator iterator = activity.syncDayPrefs.iterator();

            while (iterator.hasNext()) {
                CheckBoxPreference child = (CheckBoxPreference) iterator.next();
                boolean value = child.isChecked();

                // the changed preference still reports its old state
                if (child == preference) {
                    value = ((Boolean) o).booleanValue();
                }

                // Example: days A and B are unchecked and A turns on, so A's new value sets
                // partial and stops the scan. If A turns off instead, partial stays false.
                if (value) {
                    partial = true;
                    break;
                }
            }

            activity.syncAutoPref.setChecked(partial);
            return true;
        } else {
            return false;
        }
    }
}
