package be.solririx.events.activities;

import android.support.v4.widget.cb;

/**
 * The pull-to-refresh gesture starts the same refresh as the menu and drawer items.
 */
class RefreshListener implements cb {
    final StartActivity activity;

    RefreshListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.startRefresh();
    }
}
