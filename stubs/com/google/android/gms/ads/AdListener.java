// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks an ad reports its load and display through.
package com.google.android.gms.ads;

/**
 * The SDK's onAdClicked and onAdLeftApplication callbacks are absent here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
