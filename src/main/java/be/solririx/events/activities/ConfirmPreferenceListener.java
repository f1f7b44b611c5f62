/*
 * On a click, asks the settings activity to sync data only while the address preference is
 * checked, and always reports the click as handled.
 */
package be.solririx.events.activities;

import android.preference.Preference;

class ConfirmPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ConfirmPreferenceListener(SettingsActivity activity) {

        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference pref) {
        if (activity.addressPref.isChecked()) {
            activity.syncData();
        }

        return true;
    }
}
