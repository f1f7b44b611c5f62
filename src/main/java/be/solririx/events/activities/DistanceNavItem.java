package be.solririx.events.activities;

import be.solririx.events.DrawableRes;
import be.solririx.events.StringResources;
import be.solririx.events.TabInfo;
import be.solririx.events.day.UpcomingDayListFragment;

import java.util.Locale;

/**
 * A navigation tab item that opens UpcomingDayListFragment. Its title is built from the activity's
 * current maximum travel distance each time the title is requested.
 */
class DistanceNavItem extends TabInfo {
    final StartActivity activity;

    DistanceNavItem(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class getFragmentClass() {
        return UpcomingDayListFragment.class;
    }

    @Override
    public String getTitle() {
        // distance limit in km
        String lessThanKm = activity.getString(StringResources.less_than_km);
        // The string resource is a format pattern that is filled with one argument, the distance,
        // using the default locale's number formatting.
        return String.format(Locale.getDefault(),
                lessThanKm, activity.getAppData().getMaxTravelDistance());
    }

    @Override
    public int getIcon() {
        return DrawableRes.icon_address;
    }
}
