// Stand-in for Google Analytics v4's Tracker: hits are logged, nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    static final String LOG_TAG = "GAv4";

    private final String trackingId;
    private boolean autoActivityTracking;

    Tracker(String trackingId, boolean autoActivityTracking) {
        this.trackingId = trackingId;
        this.autoActivityTracking = autoActivityTracking;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        this.autoActivityTracking = enabled;
    }

    boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }

    /**
     * Logs a hit: the given parameters plus the tracking id ("&tid"). The hit is logged at INFO
     * under "GAv4" as "Hit: {t=event, ec=.., ea=.., el=.., tid=..}" (keys without their "&").
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        if (params != null) {
            hit.putAll(params);
        }
        if (trackingId != null && !hit.containsKey("&tid")) {
            hit.put("&tid", trackingId);
        }
        // The hit is only logged, while the Google Analytics Tracker sends it to the service.
        Log.i(LOG_TAG, "Hit: " + format(hit));
    }

    void sendScreenView(String screenName) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("&t", "screenview");
        hit.put("&cd", screenName);
        send(hit);
    }

    private static String format(Map<String, String> hit) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : hit.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            String key = e.getKey();
            sb.append(key.startsWith("&") ? key.substring(1) : key).append('=').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
