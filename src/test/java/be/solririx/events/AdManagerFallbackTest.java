/*
 * Robolectric test of ad-account fallback. It saves banner and interstitial configs whose first
 * account is a broken AdMob unit and whose second is a DFP unit, then cuts the config server off
 * so the saved configs stay in use. Opening a day must show the DFP banner and preload only the
 * DFP interstitial. Opening event details must use up that interstitial, and opening the day again
 * must not bring it back.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.model.Event;
import be.solririx.stubs.server.StubServer;

/** An account whose ad fails to load hands on to the next one; the interstitial is shown once. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerFallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    @After
    public void tearDown() {
        // Brings the stub host back online so later tests do not inherit the outage.
        StubServer.setOffline("data.example", false);
    }

    private void saveConfig(String key, String dfpId) throws Exception {
        // The AdMob account comes first and the DFP account second, so any DFP ad proves a
        // fallback from index 0 to index 1.
        AdConfig.fromJson(new JSONObject("{\"accounts\": [{\"type\": \"admob\", \"id\": \"ca-app-pub-1/broken\", \"active\": true},"
                + " {\"type\": \"dfp\", \"id\": \"" + dfpId + "\", \"active\": true}]}")).save(context, key);
    }

    private DayActivity openDay() {
        Intent intent = new Intent(context, DayActivity.class).putExtra("DT", AppUtils.today()).putExtra("tab", 2);
        return Robolectric.buildActivity(DayActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedLoadMovesOnToTheNextAccount() throws Exception {
        EventDatabase.downloadDatabase(context);
        saveConfig("banner", "/00000000/events_banner");
        saveConfig("interstitial", "/00000000/events_interstitial");
        // the saved configs stay: the server's can't be fetched
        StubServer.setOffline("data.example", true);

        DayActivity day = openDay();
        PublisherAdView banner = (PublisherAdView) day.findViewById(ViewIds.root).findViewWithTag("AD");
        // A DFP unit id on the banner shows that the failed AdMob load moved on to the next
        // account.
        assertEquals("/00000000/events_banner", banner.getAdUnitId());
        assertEquals("Ad", banner.getText().toString());
        // The AdMob interstitial slot is empty while the DFP one has loaded, which is again the
        // second account.
        assertNull(AdManager.interstitialAd);
        assertTrue(AdManager.publisherInterstitialAd.isLoaded());

        // the event details show the preloaded interstitial, once
        EventDetailsActivity.start(day, AppUtils.today(), Event.findById(context, 10));
        Intent details = shadowOf(day).getNextStartedActivity();
        Robolectric.buildActivity(EventDetailsActivity.class, details).setup();
        // Starting the details screen uses up the preloaded interstitial and clears it.
        assertNull(AdManager.publisherInterstitialAd);
        openDay();
        // Opening a second day leaves it null, so the interstitial does not reload and is shown
        // only once.
        assertNull(AdManager.publisherInterstitialAd);
    }
}
