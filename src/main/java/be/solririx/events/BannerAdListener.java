/*
 * Listens to one AdMob banner placed by AdManager.loadBannerAd. On failure it hides and removes
 * the view, which frees the layout's "AD" slot, then continues the account chain at index+1; on
 * success it records the show, retags the view as loaded and makes it visible.
 */
package be.solririx.events;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class BannerAdListener extends AdListener {
    final AdView adView;
    final Activity activity;
    final int index;
    final LinearLayout layout;

    BannerAdListener(AdView adView, LinearLayout layout, Activity activity, int index) {
        this.adView = adView;
        this.layout = layout;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAdFailedToLoad(int errCode) {
        adView.setVisibility(View.GONE);
        layout.removeView(adView);
        AdManager.loadBannerAt(activity, layout, index+1);
    }

    @Override
    public void onAdLoaded() {
        AppComponents.getInstance(activity).getPrefs().markAdShown();
        adView.setTag(AdManager.adTagKey, AdManager.adLoadedTag);
        adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
