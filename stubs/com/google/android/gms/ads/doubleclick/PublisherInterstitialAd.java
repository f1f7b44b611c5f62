// Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd: a full-screen DFP ad, loaded and shown without a server.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoadState;

public final class PublisherInterstitialAd {
    private final Context context;
    private final AdLoadState state = new AdLoadState();
    private String adUnitId;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        state.setListener(listener);
    }

    public void loadAd(PublisherAdRequest request) {
        // Loading succeeds or fails here from the context, request and ad unit id alone, while the
        // Mobile Ads SDK fetches the ad over the network.
        state.load(context != null && request != null && PublisherAdRequest.isValidAdUnitId(adUnitId));
    }

    public boolean isLoaded() {
        return state.isLoaded();
    }

    public void show() {
        state.show();
    }
}
