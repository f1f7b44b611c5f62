package be.solririx.events.activities;

import android.support.v4.view.ViewPager;

/**
 * Of the three callbacks only onPageSelected acts, reloading the current tab's title and drawer state.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final StartActivity activity;

    TabPageChangeListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.reloadCurrentTab();
    }
}
