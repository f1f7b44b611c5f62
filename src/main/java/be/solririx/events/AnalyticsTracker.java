/*
 * Keeps one process-wide Google Analytics tracker, configured from the analytics XML resource with
 * automatic activity tracking on, and sends category, action and optional label events through it.
 * The tracker is created lazily by initialize or the first sendEvent, whichever comes first.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

    private static Tracker tracker;

    public static void onActivityStop(Activity activity) {
    }

    public static void initialize(Activity activity) {
        if(tracker==null) {
            initTracker(activity);
        }
    }

    /**
     * The application context keeps the static tracker free of an Activity;
     * enableAutoActivityReports takes an Application, here supplied by AppComponents.getInstance.
     */
    private static void initTracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        tracker = analytics.newTracker(R.xml.analytics);
        analytics.enableAutoActivityReports(AppComponents.getInstance(context));
        tracker.enableAutoActivityTracking(true);
    }

    /**
     * A null label sends the event without one; any failure, tracker creation included, is printed
     * and the event dropped.
     */
    public static void sendEvent(Context context, String cat, String action, String label) {
        try {
            if(tracker==null) {
                initTracker(context);
            }
            if(label == null) {
                tracker.send(new HitBuilders.EventBuilder(cat, action).build());
            } else {
                tracker.send(new HitBuilders.EventBuilder(cat, action).setLabel(label).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
