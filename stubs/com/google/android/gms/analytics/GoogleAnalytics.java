// Stand-in for Google Analytics v4's GoogleAnalytics: makes trackers from their XML settings and reports resumed activities; nothing leaves the device.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context appContext;
    private final List<Tracker> trackers = new ArrayList<Tracker>();
    private Application reportingApplication;

    private GoogleAnalytics(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application; a new application (as in a fresh test) gets a new one. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // A different application context replaces the instance and drops its trackers, while
        // Google Analytics keeps one instance for the whole process.
        if (instance == null || instance.appContext != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /**
     * Creates a tracker from a tracker configuration XML resource: a {@code <resources>} file with
     * {@code <string name="ga_trackingId">} and optionally {@code <bool name="ga_autoActivityTracking">}.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        boolean autoActivityTracking = false;
        XmlResourceParser parser = appContext.getResources().getXml(configResId);
        try {
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    if ("string".equals(tag) && "ga_trackingId".equals(name)) {
                        trackingId = readText(parser);
                    } else if ("bool".equals(tag) && "ga_autoActivityTracking".equals(name)) {
                        autoActivityTracking = Boolean.parseBoolean(readText(parser));
                    }
                }
                type = parser.next();
            }
        } catch (Exception e) {
            Log.w(Tracker.LOG_TAG, "Could not read the tracker configuration: " + e);
        } finally {
            parser.close();
        }
        if (trackingId == null) {
            Log.w(Tracker.LOG_TAG, "Tracker configuration has no ga_trackingId");
        }
        Tracker tracker = new Tracker(trackingId, autoActivityTracking);
        synchronized (trackers) {
            trackers.add(tracker);
        }
        return tracker;
    }

    /**
     * Sends a screen view hit, named after the activity class, through every tracker with auto
     * activity tracking enabled each time an activity of the application resumes.
     */
    public void enableAutoActivityReports(Application application) {
        if (application == null || reportingApplication == application) {
            return;
        }
        reportingApplication = application;
        application.registerActivityLifecycleCallbacks(new ScreenReporter());
    }

    private static String readText(XmlResourceParser parser) throws Exception {
        StringBuilder sb = new StringBuilder();
        int type = parser.next();
        while (type == XmlPullParser.TEXT) {
            sb.append(parser.getText());
            type = parser.next();
        }
        return sb.toString().trim();
    }

    private final class ScreenReporter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            List<Tracker> current;
            synchronized (trackers) {
                current = new ArrayList<Tracker>(trackers);
            }
            for (Tracker tracker : current) {
                if (tracker.isAutoActivityTracking()) {
                    tracker.sendScreenView(activity.getClass().getName());
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
