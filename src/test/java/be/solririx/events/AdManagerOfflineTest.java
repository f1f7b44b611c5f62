/*
 * Robolectric test of ad banners when the config server is down. With the database downloaded
 * first and the data host then offline, the day screen's banner uses the unit id from the bundled
 * config. With no active network, the day screen shows no view tagged "AD" at all.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.activities.DayActivity;
import be.solririx.stubs.server.StubServer;

/** The bundled ad config while the server can't be reached, and no banner without a network. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerOfflineTest {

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

    private View openDayBanner() {
        Intent intent = new Intent(context, DayActivity.class).putExtra("DT", AppUtils.today()).putExtra("tab", 2);
        return Robolectric.buildActivity(DayActivity.class, intent).setup().get().findViewById(ViewIds.root).findViewWithTag("AD");
    }

    @Test
    public void bundledConfigWhileTheServerIsDownAndNoBannerOffline() {
        // The database is downloaded while the stub host is still online; only the config fetch
        // afterwards fails.
        EventDatabase.downloadDatabase(context);
        StubServer.setOffline("data.example", true);
        AdView banner = (AdView) openDayBanner();
        // This unit id is expected to come from the config bundled with the app, since the
        // server's config cannot be fetched.
        assertEquals("ca-app-pub-0000000000000000/1111111111", banner.getAdUnitId());
        assertEquals("Ad", banner.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next day screen create no banner, so looking up the tag
        // returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(openDayBanner());
    }
}
