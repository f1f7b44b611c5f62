/*
 * Checks that the ad banners appear in the day screen and the event details screen, and that the
 * "ad" preferences gain a "banner" entry from a background refresh. It also checks that the
 * interstitial loaded with the day screen is used up when the details screen opens, and that a
 * first launch shows no banner. Each test starts the stub servers first, so the ad and database
 * requests are answered locally.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.model.Event;

/** The banners in the activities and their config from the server; the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The application context used to build intents and to read the "ad" preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    /**
     * Banners are found by their "AD" tag under the root view, so a null result means the screen
     * shows no banner.
     */
    private static View banner(Activity activity) {
        return activity.findViewById(ViewIds.root).findViewWithTag("AD");
    }

    private ActivityController<DayActivity> openDay() {
        Intent intent = new Intent(context, DayActivity.class).putExtra("DT", AppUtils.today()).putExtra("tab", 2);
        return Robolectric.buildActivity(DayActivity.class, intent).setup();
    }

    @Test
    public void bannersFollowTheActivitiesAndTheRemoteConfig() {
        // The database is downloaded first so that event 10 exists when the details screen is
        // opened below.
        EventDatabase.downloadDatabase(context);

        ActivityController<DayActivity> day = openDay();
        AdView dayBanner = (AdView) banner(day.get());
        assertEquals("Ad", dayBanner.getText().toString());
        assertTrue(AdManager.interstitialAd.isLoaded());
        // the config is refreshed from the server in the background, and used from then on
        assertTrue(AppDevice.waitFor(30, () -> context.getSharedPreferences("ad", 0).contains("banner")));

        // The static start only records the intent on the day screen's shadow; building an
        // activity from that intent is what creates the details banner and uses up the
        // interstitial.
        EventDetailsActivity.start(day.get(), AppUtils.today(), Event.findById(context, 10));
        Intent details = shadowOf(day.get()).getNextStartedActivity();
        AdView detailsBanner = (AdView) banner(Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get());
        assertEquals("ca-app-pub-4815162342108153/1029384756", detailsBanner.getAdUnitId());
        assertEquals("Ad", detailsBanner.getText().toString());
        // the preloaded interstitial has been shown
        assertNull(AdManager.interstitialAd);

        day.pause().stop().destroy();
        // After the day screen is destroyed its banner's text is empty, which shows that the
        // banner is torn down with its activity.
        assertEquals("", dayBanner.getText().toString());

        // none on the first launch
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A launch count of 1 marks the first launch, for which no banner is added.
        assertEquals(1, AppUtils.getLaunchCount(start));
        assertNull(banner(start));
    }
}
