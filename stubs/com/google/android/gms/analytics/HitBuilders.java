// Stand-in for Google Analytics v4's HitBuilders: builds the parameter map of an event hit.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public EventBuilder(String category, String action) {
            params.put("&t", "event");
            put("&ec", category);
            put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(params);
        }

        private void put(String key, String value) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
    }
}
