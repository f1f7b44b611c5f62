/*
 * Sets an origin far to the north, binds the travel distance of nine events, and records the
 * destinations of every distance matrix request through a default ResponseCache, which sees each
 * request before it is sent. The recorded batches show how requests are grouped, that duplicates
 * are left out, and that no place is asked twice. The cached texts show that answers go to the
 * right places even around the failed ones. Last, an origin the service rejects clears the
 * distances and turns the service off.
 */
package be.solririx.events.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.AppComponents;
import be.solririx.events.AppDevice;
import be.solririx.events.AppPrefs;
import be.solririx.events.EventDatabase;
import be.solririx.events.model.Event;

/** The batches of road distance requests and how their answers are taken. */
@RunWith(RobolectricTestRunner.class)
public class DistanceServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The destinations of each distance request the app sends, in order. */
    private final List<List<String>> batches = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AppDevice.startServers();
        EventDatabase.downloadDatabase(context);
        // Installed as the JVM-wide default cache for the duration of each test.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                String query = uri.getQuery();
                if (uri.getPath().endsWith("/distancematrix/json")) {
                    // Keeps only the destinations parameter's value, which is then split on "|",
                    // so "a|b" becomes [a, b].
                    String destinations = query.replaceAll(".*destinations=([^&]*).*", "$1");
                    batches.add(Arrays.asList(destinations.split("\\|")));
                }
                // Returning no cached answer lets every request go on to the server.
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null here means no answer is stored.
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the recording cache so it doesn't outlive the test.
        ResponseCache.setDefault(null);
    }

    private String cached(long id) {
        // Null when the service holds no distance text for the event.
        return DistanceService.getDistanceText(context, Event.findById(context, id));
    }

    @Test
    public void batchesOfFiveLeaveOutDuplicatesSkipFailedPlacesAndABadAnswerStopsTheService() {
        AppPrefs prefs = AppComponents.getInstance(context).getPrefs();
        // far north at sea: Namur (18) and Dinant (27) lie beyond 1500 km, where there is no road
        prefs.setLatitude(64.1f);
        prefs.setLongitude(4.5f);
        prefs.setAddressActive();
        // Tongeren, Namur, Leuven, Leuven again, Dinant, Gent, Mechelen, Aalst, Leuven again
        List<Event> rows = new ArrayList<>();
        // Event 39 and event 10 share Leuven with 17, so only seven distinct places are among the
        // nine events.
        for (long id : new long[]{21, 18, 17, 39, 27, 26, 30, 13, 10}) {
            rows.add(Event.findById(context, id));
        }

        // each row shows its estimate at once
        assertEquals(1490, rows.get(0).bindTravelDistance(context, null));
        for (Event row : rows.subList(1, rows.size())) {
            row.bindTravelDistance(context, null);
        }
        // Waits until Aalst, event 13, has its answer cached.
        assertTrue(AppDevice.waitFor(30, () -> cached(13) != null));

        // up to five distinct places a request, a full one among them, and Leuven asked once for
        // its three events; no place, not even a failed one, is asked twice
        boolean full = false;
        int leuven = 0;
        List<String> asked = new ArrayList<>();
        // Iterates over a copy, since the synchronized list may still grow while it is read.
        for (List<String> batch : new ArrayList<>(batches)) {
            assertTrue(batch.toString(), batch.size() <= 5 && new HashSet<>(batch).size() == batch.size());
            full |= batch.size() == 5;
            // Leuven is sent with three decimals, as "50.879,4.705".
            leuven += Collections.frequency(batch, "50.879,4.705");
            asked.addAll(batch);
        }
        assertTrue(full);
        assertEquals(1, leuven);
        assertEquals(asked.toString(), 7, new HashSet<>(asked).size());
        // Seven requested destinations, all distinct: one per place, Namur and Dinant included.
        assertEquals(asked.toString(), 7, asked.size());
        // the failed places get nothing, and the answers after them go to their own places
        assertNull(cached(18));
        assertNull(cached(27));
        assertTrue(cached(21), cached(21).startsWith("1853 km, "));
        assertTrue(cached(17), cached(17).startsWith("1838 km, "));
        assertTrue(cached(26), cached(26).startsWith("1814 km, "));
        assertTrue(cached(13), cached(13).startsWith("1830 km, "));
        // the events left out as duplicates got their place's answer too
        assertTrue(AppDevice.waitFor(5, () -> Event.findById(context, 39).getTravelDistance(context) == 1838
                && Event.findById(context, 10).getTravelDistance(context) == 1838));

        // an origin the service rejects turns road distances off
        prefs.setLatitude(100f);
        // The refresh clears the earlier road distances, as the wait below shows for Gent.
        DistanceService.refresh(context);
        assertTrue(AppDevice.waitFor(10, () -> cached(26) == null
                && Event.findById(context, 26).getTravelDistance(context) != 1814));
        // A new bind sends a request from the rejected origin, and that answer is what turns the
        // service off.
        Event.findById(context, 26).bindTravelDistance(context, null);
        assertTrue(AppDevice.waitFor(10, () -> !DistanceService.isEnabled(context)));
        assertNull(cached(26));
    }
}
