// Stand-in for the Google Mobile Ads SDK's AdView: an AdMob banner shown as a placeholder band.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setSize(adSize);
    }

    public void loadAd(AdRequest request) {
        // The SDK throws here when the size or unit id is unset.
        startLoad(request != null && AdRequest.isValidAdUnitId(getAdUnitId()));
    }
}
