/*
 * Listens for a failed load of the DFP interstitial for one ad account, whose position is held in
 * index. On failure it clears AdManager's pending interstitial and asks AdManager to load from the
 * account at index + 1, so the failures move through the account list one step at a time.
 */
package be.solririx.events;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

final class PublisherInterstitialAdListener extends AdListener {
    final Context context;
    /**
     * The position of the account whose load this listener watches; the next attempt uses index +
     * 1.
     */
    final int index;
    PublisherInterstitialAdListener(Context context, int index) {
        this.context = context;
        this.index = index;
    }
    /**
     * Clears the pending DFP interstitial so a later load is not blocked, then tries the next
     * account.
     */
    @Override
    public void onAdFailedToLoad(int paramInt) {
        super.onAdFailedToLoad(paramInt);
        AdManager.publisherInterstitialAd = null;
        AdManager.loadInterstitial(context, index+1);
    }
}
