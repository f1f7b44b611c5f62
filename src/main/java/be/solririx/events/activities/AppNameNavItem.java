/*
 * A navigation tab item that opens CalendarFragment, titled with the app name and shown with the
 * date icon. It keeps the StartActivity so that it can read the title from the activity's
 * resources.
 */
package be.solririx.events.activities;

import be.solririx.events.DrawableRes;
import be.solririx.events.StringResources;
import be.solririx.events.TabInfo;
import be.solririx.events.day.CalendarFragment;

class AppNameNavItem extends TabInfo {
    final StartActivity activity;

    AppNameNavItem(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class getFragmentClass() {
        return CalendarFragment.class;
    }

    @Override
    public String getTitle() {
        return this.activity.getResources().getString(StringResources.app_name);
    }

    @Override
    public int getIcon() {
        return DrawableRes.icon_date;
    }

}
