/*
 * Finishes an address geocode for the settings screen. onPostExecute casts the task result to a
 * GeocodeResult array and hands it on. The first entry decides the outcome: either the address
 * preference ends checked with coordinates saved to AppPrefs, or it ends unchecked with an error
 * toast.
 */
package be.solririx.events.activities;

import android.widget.Toast;

import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.GeocodeResult;
import be.solririx.events.GeocodeTask;
import be.solririx.events.StringResources;

class GeocodeSettingsTask extends GeocodeTask {
    final SettingsActivity activity;

    GeocodeSettingsTask(SettingsActivity activity) {

        this.activity = activity;
    }

    protected void handleGeocodeResult(GeocodeResult[] result) {
        // Only the first result is read, so the array must hold at least one entry.
        GeocodeResult data = result[0];

        if (data.status != GeocodeResult.FOUND) {
            activity.addressPref.setChecked(false);
            Toast.makeText(activity, activity.getString(StringResources.error_address), Toast.LENGTH_SHORT).show();
        } else {
            AppComponents components = AppComponents.getInstance(activity.getBaseContext());
            AppPrefs prefs = components.getPrefs();
            prefs.setLatitude(data.latitude);
            prefs.setLongitude(data.longitude);

            // The box is checked only after both coordinates are stored.
            activity.addressPref.setChecked(true);
        }

    }

    protected void onPostExecute(Object result) {
        this.handleGeocodeResult((GeocodeResult[]) result);
    }
}
