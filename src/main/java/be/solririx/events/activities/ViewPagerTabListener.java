package be.solririx.events.activities;

import android.support.design.widget.by;
import android.support.design.widget.cb;
import android.support.v4.view.ViewPager;

/**
 * Control the swipe of page view.
 * Listen for the swipe and update the tab display.
 */
class ViewPagerTabListener extends cb {
    /**
     * Forwards tab selections to the activity so subclasses can react to swipes and taps.
     */
    final TabsActivity activity;

    ViewPagerTabListener(TabsActivity activity, ViewPager viewPager) {
        super(viewPager);
        this.activity = activity;
    }

    @Override
    public void a(final by currentTab) {
        // The superclass handling runs first, then the activity is notified.
        super.a(currentTab);
        activity.onTabSelected(currentTab);
    }
}
