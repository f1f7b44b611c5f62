package be.solririx.events.activities;

import android.support.v4.view.dv;

/**
 * Of the three callbacks only b acts, reloading the current tab's title and drawer state.
 */
class TabPageChangeListener implements dv {
    final StartActivity activity;

    TabPageChangeListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void b(int position) {
        activity.reloadCurrentTab();
    }
}
