/*
 * Tab description for the day screen that shows a DistanceListFragment for the activity's date. It
 * builds and caches its argument bundle lazily, and takes its title from the maximum travel
 * distance in the app preferences.
 */
package be.solririx.events.activities;

import android.os.Bundle;

import be.solririx.events.AppPrefs;
import be.solririx.events.StringResources;
import be.solririx.events.TabInfo;
import be.solririx.events.day.DistanceListFragment;

import java.util.Locale;

class DayTabItem extends TabInfo {
    final DayActivity activity;

    DayTabItem(DayActivity activity) {

        this.activity = activity;
    }

    @Override
    public Bundle getArgs() {
        // Arguments are built on first use and then reused, so later changes to activity.date do
        // not reach them.
        if (args == null) {
            args = DistanceListFragment.createArguments(activity.date, true);
        }

        return args;
    }

    @Override
    public Class getFragmentClass() {
        return DistanceListFragment.class;
    }

    @Override
    public String getTitle() {
        AppPrefs data = activity.initViews();
        int distance = data.getMaxTravelDistance();

        // The localized template gets the distance as its one number, e.g. a stored maximum of 25
        // fills in 25.
        return String.format(Locale.getDefault(), activity.getString(StringResources.less_than_km), distance);
    }
}
