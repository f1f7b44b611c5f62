// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen AdMob ad, loaded and shown without a server.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private final AdLoadState state = new AdLoadState();
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        state.setListener(listener);
    }

    public void loadAd(AdRequest request) {
        state.load(context != null && request != null && AdRequest.isValidAdUnitId(adUnitId));
    }

    public boolean isLoaded() {
        return state.isLoaded();
    }

    public void show() {
        // No screen opens here; opened and closed are reported at once, unlike the SDK.
        state.show();
    }
}
