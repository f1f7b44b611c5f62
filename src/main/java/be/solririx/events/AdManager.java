/*
 * Chooses, loads and tracks banner and interstitial ads from an ordered list of ad accounts per
 * placement, falling through to the next active account when one fails. Both configs live in
 * static fields filled lazily by loadConfig, first from saved copies, else from a bundled JSON
 * resource, while a background thread refreshes them from a remote URL and saves what it gets. A
 * banner sits inside a caller's LinearLayout as a single view tagged "AD", which the pause,
 * resume, destroy and remove methods find again by that tag. Interstitials wait in static fields
 * between loadInterstitial and showInterstitialAd, and AppPrefs request and show times gate when
 * one is due.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import be.solririx.donate.DonateUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Date;

import org.json.JSONObject;

public class AdManager {
    /**
     * Set true by showInterstitialAd; while true, preloadInterstitial returns at once.
     */
    private static Boolean interstitialShown = false;
    // Volatile: fetchRemoteConfig swaps them on its background thread.
    private static volatile AdConfig interstitialConfig;
    private static volatile AdConfig bannerConfig;

    /**
     * Returns null if loading found nothing; since loadConfig runs its body only once, a null here
     * stays null until fetchRemoteConfig supplies a config.
     */
    public static AdConfig getBannerConfig(Context context) {
        if(bannerConfig==null) {
            loadConfig(context);
        }
        return bannerConfig;
    }

    /**
     * Same lazy pattern as getBannerConfig, sharing the single loadConfig run that fills both
     * fields.
     */
    private static AdConfig getInterstitialConfig(Context context) {
        if(interstitialConfig==null) {
            loadConfig(context);
        }
        return interstitialConfig;
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    private static PublisherAdRequest buildPublisherAdRequest() {
        return new PublisherAdRequest.Builder().build();
    }

    private static AdView createBannerView(Activity activity, String id) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(id);
        adView.setAdSize(AdSize.SMART_BANNER);
        return adView;
    }

    private static PublisherAdView createPublisherBannerView(Activity activity, String id) {
        PublisherAdView view = new PublisherAdView(activity);
        view.setAdUnitId(id);
        view.setAdSizes(AdSize.SMART_BANNER);
        return view;
    }

    /**
     * Hold the interstitial between loadInterstitial and showInterstitialAd; while either is
     * non-null, preloadInterstitial starts no new request.
     */
    static InterstitialAd interstitialAd;
    static PublisherInterstitialAd publisherInterstitialAd;



    /**
     * findViewWithTag returns the first match in the hierarchy, the layout itself included;
     * because the load methods add an "AD" view only when none exists, the result is the one
     * banner, or null if that banner is the other ad type.
     */
    private static AdView findBannerView(View view) {
        if(view==null) {
            return null;
        }
        View result = view.findViewWithTag("AD");
        if(result==null) {
            return null;
        }
        if(result instanceof AdView) {
            return (AdView)result;
        }
        return null;
    }

    private static PublisherAdView findPublisherBannerView(View view) {
        if(view==null) {
            return null;
        }
        View result = view.findViewWithTag("AD");
        if(result==null) {
            return null;
        }
        if(result instanceof PublisherAdView) {
            return (PublisherAdView)result;
        }
        return null;
    }


    /**
     * Both view types are looked up because the layout holds whichever kind the account chain
     * settled on; nothing happens when the banner config is missing or disabled.
     */
    public static void destroyBannerAds(Activity activity, LinearLayout content) {
        if(!isAdEnabled(getBannerConfig(activity)))
        {
            return;
        }
        if(activity==null || content==null){
            return;
        }
        try {
            AdView adView = findBannerView(content);
            if(adView!=null) {
                adView.destroy();
            }
            PublisherAdView publisherAdView = findPublisherBannerView(content);
            if(publisherAdView!=null) {
                publisherAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the "AD" view frees the slot, so a later showBanner can add a fresh banner.
     */
    public static void removeBannerAd(Activity activity, LinearLayout content) {
        if(!isAdEnabled(getBannerConfig(activity)))
        {
            return;
        }
        if(activity==null || content==null){
            return;
        }
        try {
            View view = content.findViewWithTag("AD");
            if(view!=null) {
                content.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeBannerAds(Activity activity, LinearLayout content) {
        if(!isAdEnabled(getBannerConfig(activity)))
        {
            return;
        }
        if(activity==null || content==null) {
            return;
        }
        try {
            AdView adView = findBannerView(content);
            if(adView!=null) {
                adView.resume();
            }
            PublisherAdView publisherAdView = findPublisherBannerView(content);
            if(publisherAdView!=null) {
                publisherAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseBannerAds(Activity activity, LinearLayout content) {
        if(!isAdEnabled(getBannerConfig(activity)))
        {
            return;
        }
        if(activity==null || content==null) {
            return;
        }
        try {
            AdView adView = findBannerView(content);
            if(adView!=null) {
                adView.pause();
            }
            PublisherAdView publisherAdView = findPublisherBannerView(content);
            if(publisherAdView!=null) {
                publisherAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag values under adTagKey: this one marks a banner still loading, and the listeners replace
     * it with adLoadedTag once the ad arrives, so a view's state can be read by identity.
     */
    private static final Object adTagValue = new Object();
    static final Object adLoadedTag = new Object();
    /**
     * setTag(int, Object) needs an application resource id as its key, so a string resource id
     * serves as a unique key.
     */
    static final int adTagKey = R.string.app_name;

    public static void showBanner(Activity activity, LinearLayout layout) {
        if(!shouldShowAds(activity, getBannerConfig(activity)))
        {
            return;
        }
        if(activity == null || layout == null) {
            return;
        }
        try {
            // Starts the account chain at index 0; the banner listeners continue it when an
            // account fails.
            loadBannerAt(activity, layout, 0);
        }catch(Exception e){}
    }

    /**
     * Walks the accounts from index i: inactive ones are skipped by recursion, the first active
     * one is requested, and a type other than admob or dfp ends the chain there. Example: accounts
     * [inactive, active dfp, active admob] load the dfp banner at index 1, and if it fails
     * PublisherBannerAdListener calls this with 2, giving the admob banner; an index past the end
     * stops.
     */
    static void loadBannerAt(Activity activity, LinearLayout layout, int i) {
        // Read once, so the count and the account come from the same config.
        AdConfig config = getBannerConfig(activity);
        if(i<config.getAccountCount()){
            AdSlot account = config.getAccount(i);
            if(!account.active) {
                loadBannerAt(activity, layout, i+1);
            } else {
                AppComponents.getInstance(activity)
                        .getPrefs().markAdRequested();
                String type = account.type;
                if("admob".equals(type)) {
                    loadBannerAd(activity, layout, i, account.id);
                }
                if("dfp".equals(type)) {
                    loadPublisherBannerAd(activity, layout, i, account.id);
                }
            }
        }
    }

    private static void loadBannerAd(Activity activity, LinearLayout content, final int index, String id) {
        try {
            if(id==null || id.length()==0) {
                return;
            }
            // Keeps at most one banner per layout; a failed banner is removed by its listener
            // first, so the next account can pass this check.
            if(content.findViewWithTag("AD") != null) {
                return;
            }
            Log.d("ad", "Loading ad");
            AdView adView = createBannerView(activity, id);
            adView.setTag("AD");
            // Marks the banner as pending until onAdLoaded swaps in adLoadedTag.
            adView.setTag(adTagKey, adTagValue);

            // The index lets the listener resume the chain at index+1 on failure.
            adView.setAdListener(new BannerAdListener(adView, content, activity, index));
            // Added before loading so the lifecycle methods find it while the request is in
            // flight.
            content.addView(adView);
            AdRequest adRequest = buildAdRequest();
            adView.loadAd(adRequest);
            AppComponents.getInstance(activity).getPrefs().markAdRequested();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadPublisherBannerAd(Activity activity, LinearLayout content, final int index, String id) {
        try {
            if(id == null || id.length() == 0){
                return;
            }
            // Same one-banner-per-layout check as for AdMob banners.
            if(content.findViewWithTag("AD") != null) {
                return;
            }
            Log.d("ad", "Loading ad - dfp");
            PublisherAdView adView = createPublisherBannerView(activity, id);
            adView.setTag("AD");
            adView.setTag(adTagKey, adTagValue);

            adView.setAdListener(new PublisherBannerAdListener(activity, adView, content, index));
            content.addView(adView);
            adView.loadAd(buildPublisherAdRequest());
            AppComponents.getInstance(activity).getPrefs().markAdRequested();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the connectivity, voucher or donation checks counts as no ads.
     */
    public static boolean shouldShowAds(Context context, AdConfig config) {
        try {
            return isAdEnabled(config) && context != null && AppUtils.isOnline(context) && !VoucherManager.hasVoucher(context, "HIDE_AD") && !DonateUtil.getInstance(context).isDonated();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rejects devices below API 9 and exactly API 13; the whole placement counts as disabled when
     * getPrimaryAccount() is inactive, even if later accounts are active.
     */
    private static boolean isAdEnabled(AdConfig config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB_MR2 &&
                config != null &&
                config.getPrimaryAccount().active;
    }

    /**
     * Nothing is requested after an interstitial has been shown or while one is pending or loaded,
     * so repeated calls do not stack requests.
     */
    public static void preloadInterstitial(Context context) {
        try {
            if(interstitialShown){
                return;
            }

            if(interstitialAd!=null || publisherInterstitialAd!=null) {
                return;
            }
            if(shouldShowAds(context, getInterstitialConfig(context))) {
                AdManager.loadInterstitial(context, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same fallback walk as loadBannerAt, but type "none" stops it, and an empty id ends it
     * without recording a request.
     */
    public static void loadInterstitial(Context context, int index) {
        AdConfig config = getInterstitialConfig(context);
        if(index < config.getAccountCount())
        {
            AdSlot account = config.getAccount(index);
            if(!account.active) {
                loadInterstitial(context, index+1);
                return;
            }
            String type = account.type;
            if("none".equals(type))
            {
                return;
            }

            if("admob".equals(type)) {
                String id = account.id;
                if(id==null || id.length()==0) {
                    return;
                }
                // Built on the application context, so the static field holds no reference to an
                // Activity.
                interstitialAd = new InterstitialAd(context.getApplicationContext());
                interstitialAd.setAdUnitId(id);
                interstitialAd.setAdListener(new AdmobInterstitialAdListener(context, index));
                AdRequest adRequest = AdManager.buildAdRequest();
                interstitialAd.loadAd(adRequest);
            }

            if ("dfp".equals(type)) {

                String id = account.id;

                if(id==null || id.length()==0) {
                    return;
                }
                publisherInterstitialAd = new PublisherInterstitialAd(context.getApplicationContext());
                publisherInterstitialAd.setAdUnitId(id);
                publisherInterstitialAd.setAdListener(new PublisherInterstitialAdListener(context, index));
                PublisherAdRequest adRequest = AdManager.buildPublisherAdRequest();
                publisherInterstitialAd.loadAd(adRequest);
            }

            // Reached after admob or dfp creation, and also for an unrecognised type, which
            // creates no ad.
            AppComponents.getInstance(context).getPrefs().markAdRequested();
        }
    }

    /**
     * Due only when the last show is at least 14 days old and a request happened within the last
     * 14 days; e.g. shown 20 days ago and requested 3 days ago passes on to shouldShowAds, while
     * shown 5 days ago returns false. Exceptions also give false.
     */
    public static boolean shouldShowInterstitial(Context context) {
        try {
            AppPrefs appPrefs = AppComponents.getInstance(context).getPrefs();

            if (appPrefs.getDaysSinceAdShown() >= 14 && appPrefs.getDaysSinceAdRequest() < 14) {
                return shouldShowAds(context, getBannerConfig(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clearing the field ends the pending state; with interstitialShown set, preloadInterstitial
     * will not fill it again.
     */
    public static void showInterstitialAd(Context context) {
        try {
            if(interstitialAd!=null && interstitialAd.isLoaded()) {
                AppComponents.getInstance(context)
                        .getPrefs().markAdShown();
                interstitialAd.show();
                interstitialShown = true;
                interstitialAd = null;
            }
            if(publisherInterstitialAd!=null && publisherInterstitialAd.isLoaded()) {
                AppComponents.getInstance(context)
                        .getPrefs().markAdShown();
                publisherInterstitialAd.show();
                interstitialShown = true;
                publisherInterstitialAd = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes loadConfig run its body once per process, even when that run fails and leaves both
     * configs null; synchronized stops concurrent first callers from loading twice.
     */
    private static boolean configLoadStarted = false;
    private static synchronized void loadConfig(Context context) {
        if(configLoadStarted == true) {
            return;
        }
        configLoadStarted = true;
        try {
            // Saved copies from an earlier remote fetch win only if both are present; otherwise
            // both are replaced from the bundled resource.
            bannerConfig = AdConfig.load(context, "banner");
            interstitialConfig = AdConfig.load(context, "interstitial");
            if(bannerConfig != null && interstitialConfig != null) {
                return;
            }
            // The bundled resource keeps the banner section under the key "banners".
            JSONObject obj = AppUtils.loadRawJson(context, R.raw.ad_config);
            if(obj ==null) {
                return;
            }
            JSONObject root = obj.getJSONObject("ad");
            if(root==null) {
                return;
            }
            bannerConfig = AdConfig.fromJson(root.getJSONObject("banners"));
            interstitialConfig = AdConfig.fromJson(root.getJSONObject("interstitial"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the remote config is always refreshed in the background
            new Thread(new ConfigLoadTask(context)).start();
        }
    }

    /**
     * Runs on the ConfigLoadTask thread. Each section is replaced and saved only when it parses,
     * so the other section keeps its current config; offline or a missing "ad" object changes
     * nothing. getJSONObject throws on a missing key, and the catch then skips every later step.
     */
    static void fetchRemoteConfig(Context context) {
        try {
            if(AppUtils.isOnline(context)) {
                JSONObject jsonRoot = AppUtils.fetchJson(context.getString(R.string.ad_config_url));
                JSONObject ad = jsonRoot == null ? null : jsonRoot.getJSONObject("ad");
                AdConfig banner = ad == null ? null : AdConfig.fromJson(ad.getJSONObject("banner"));
                if(banner != null) {
                    bannerConfig = banner;
                    bannerConfig.save(context, "banner");
                }
                AdConfig interstitial = ad == null ? null : AdConfig.fromJson(ad.getJSONObject("interstitial"));
                if(interstitial != null) {
                    interstitialConfig = interstitial;
                    interstitialConfig.save(context, "interstitial");
                }
                // Schedules the next refresh a day ahead. This is reached
                // only when online and nothing before it threw.
                AppPrefs.getInstance(context).setNextRemoteConfig(new Date(new Date().getTime()+DateUtils.DAY_IN_MILLIS));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
