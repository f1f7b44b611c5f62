/*
 * Listens to an AdMob interstitial load started for the account at index, keeping the context and
 * index so that a failure can hand index + 1 to AdManager.loadInterstitial.
 */
package be.solririx.events;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The AdMob twin of PublisherInterstitialAdListener.
 */
final class AdmobInterstitialAdListener extends AdListener {
    final Context context;
    /**
     * Position of the account this load was started for; a failed load retries with the position
     * after it.
     */
    final int index;

    AdmobInterstitialAdListener(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    /**
     * Clears the pending AdMob interstitial so a later load is not blocked, then tries the next
     * account.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdManager.interstitialAd = null;
        AdManager.loadInterstitial(context, index + 1);
    }
}
