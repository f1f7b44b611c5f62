/*
 * Connects the swipe-to-refresh gesture to StartActivity.startRefresh, which shows the spinner and
 * starts a download on a background thread.
 */
package be.solririx.events.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StartActivity activity;

    RefreshListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.startRefresh();
    }
}
