// Stand-in for the Google Mobile Ads SDK's PublisherAdView: a DFP banner shown as a placeholder band.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {

    public PublisherAdView(Context context) {
        super(context);
    }

    /** The placeholder takes the first of the accepted sizes. */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0) {
            throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        }
        setSize(adSizes[0]);
    }

    public void loadAd(PublisherAdRequest request) {
        // Whether the load succeeds is decided here from the request and the ad unit id alone,
        // while the Mobile Ads SDK asks an ad server for an ad.
        startLoad(request != null && PublisherAdRequest.isValidAdUnitId(getAdUnitId()));
    }
}
