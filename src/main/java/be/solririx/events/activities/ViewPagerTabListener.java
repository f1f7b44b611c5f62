package be.solririx.events.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Control the swipe of page view.
 * Listen for the swipe and update the tab display.
 */
class ViewPagerTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
    /**
     * Forwards tab selections to the activity so subclasses can react to swipes and taps.
     */
    final TabsActivity activity;

    ViewPagerTabListener(TabsActivity activity, ViewPager viewPager) {
        super(viewPager);
        this.activity = activity;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab currentTab) {
        // The superclass handling runs first, then the activity is notified.
        super.onTabSelected(currentTab);
        activity.onTabSelected(currentTab);
    }
}
