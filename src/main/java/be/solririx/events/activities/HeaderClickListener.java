/*
 * Handles a tap on the drawer header. It logs an analytics event, opens the stored URL in the
 * browser through an ACTION_VIEW intent, and then closes the drawer of the StartActivity it was
 * created with.
 */
package be.solririx.events.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import be.solririx.events.AnalyticsTracker;

/**
 * Opens the drawer header's link in the browser.
 */
class HeaderClickListener implements View.OnClickListener {
    final StartActivity activity;
    final String url;

    HeaderClickListener(StartActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Logged before the browser opens, so the event is recorded even though the app then goes
        // to the background.
        AnalyticsTracker.sendEvent(activity, "drawer", "click", "header");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The drawer closes after the browser is started, so it is shut when the user comes back.
        activity.closeDrawer();
    }
}
