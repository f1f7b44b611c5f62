/*
 * Same role as BannerAdListener, for a DFP PublisherAdView. Removing a failed view matters:
 * otherwise the next account in loadBannerAt would meet the "AD" check and add nothing. A loaded
 * view gets adLoadedTag under adTagKey, and markAdShown records the show.
 */
package be.solririx.events;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class PublisherBannerAdListener extends AdListener {
    final Activity activity;
    final int index;
    final PublisherAdView view;
    final LinearLayout layout;

    PublisherBannerAdListener(Activity activity, PublisherAdView view, LinearLayout layout, int index) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onAdFailedToLoad(int errCode) {
        view.setVisibility(View.GONE);
        layout.removeView(view);
        AdManager.loadBannerAt(activity, layout, index+1);
    }

    @Override
    public void onAdLoaded() {
        AppComponents.getInstance(activity).getPrefs().markAdShown();
        view.setTag(AdManager.adTagKey, AdManager.adLoadedTag);
        view.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
