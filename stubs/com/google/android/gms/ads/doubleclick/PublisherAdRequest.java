// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: an ad request to DoubleClick for Publishers.
package com.google.android.gms.ads.doubleclick;

import java.util.regex.Pattern;

public final class PublisherAdRequest {

    /** A DFP ad unit id: "/", the network code digits, "/" and a non-empty unit path. */
    private static final Pattern DFP_UNIT_ID = Pattern.compile("/\\d+/\\S+");

    private PublisherAdRequest() {
    }

    /** Request validation: only an ad unit id of the DFP shape can be served. */
    static boolean isValidAdUnitId(String adUnitId) {
        return adUnitId != null && DFP_UNIT_ID.matcher(adUnitId).matches();
    }

    /**
     * This builder takes no custom targeting or keywords, unlike the SDK's.
     */
    public static final class Builder {
        public Builder() {
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
