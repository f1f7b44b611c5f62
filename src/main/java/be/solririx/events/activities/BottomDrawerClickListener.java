/*
 * Handles taps in the drawer's bottom list. It looks up the tapped entry in StartActivity's
 * bottomTabs and compares it by identity with the settings and refresh tabs, then logs an
 * analytics event, acts, and closes the drawer.
 */
package be.solririx.events.activities;

import android.view.View;
import android.widget.AdapterView;

import be.solririx.events.AnalyticsTracker;
import be.solririx.events.TabInfo;

class BottomDrawerClickListener implements AdapterView.OnItemClickListener {
    final StartActivity activity;

    BottomDrawerClickListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Identity comparison works because setupDrawerBottom stores the same TabInfo objects in
        // bottomTabs and in settingsTab and refreshTab.
        TabInfo item = activity.bottomTabs[position];

        if (item == activity.settingsTab) {
            AnalyticsTracker.sendEvent(activity, "drawer", "click", "settings");
            SettingsActivity.start(activity.getHostActivity(), 1);
            activity.closeDrawer();
        }

        if (item == activity.refreshTab) {
            AnalyticsTracker.sendEvent(activity, "drawer", "click", "refresh");
            activity.startRefresh();
            activity.closeDrawer();
        }

    }
}
