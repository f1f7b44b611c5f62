// Stand-in for the Google Mobile Ads SDK's AdRequest: an AdMob ad request and the load error code it reports.
package com.google.android.gms.ads;

import java.util.regex.Pattern;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** An AdMob ad unit id: "ca-app-pub-" publisher digits, a slash and the unit digits. */
    private static final Pattern ADMOB_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private AdRequest() {
    }

    /** Request validation: only an ad unit id of the AdMob shape can be served. */
    static boolean isValidAdUnitId(String adUnitId) {
        return adUnitId != null && ADMOB_UNIT_ID.matcher(adUnitId).matches();
    }

    /**
     * This builder takes no keywords or test devices, unlike the SDK's.
     */
    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
