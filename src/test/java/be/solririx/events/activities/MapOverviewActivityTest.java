/*
 * Opens MapOverviewActivity from the intents that the map menu items of EventDetailsActivity and
 * DayActivity start, and checks its title, marker labels, camera target and zoom and, for a day,
 * the drawn radius ring. openMap first asserts that the intent really targets MapOverviewActivity,
 * then builds it and lets AppDevice settle. The SupportMapFragment's view is read as TextView
 * children tagged m0, m1 and so on, each a marker's label holding its title; clicking one opens
 * that event. setHome stores a home position in AppPrefs, which moves the camera and, on the day
 * map, shifts the marker tags by one.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import be.solririx.events.AppDevice;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.ViewIds;

/** The map of one event (from its details menu) and of a day (from the day's menu). */
@RunWith(RobolectricTestRunner.class)
public class MapOverviewActivityTest {

    /**
     * countPixels looks for exactly this colour in the rendered map: none without a home, many
     * once the radius ring around home is drawn.
     */
    private static final int ACCENT = 0xFFFF9800;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
        assertTrue(EventDatabase.downloadDatabase(context));
    }

    private static MapOverviewActivity openMap(Intent intent) {
        assertEquals(MapOverviewActivity.class.getName(), intent.getComponent().getClassName());
        MapOverviewActivity map = Robolectric.buildActivity(MapOverviewActivity.class, intent).setup().get();
        AppDevice.settle(10);
        return map;
    }

    private static View mapView(MapOverviewActivity map) {
        // The fragment is found by the map container id, and its root view holds the marker
        // labels.
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(ViewIds.map)).getView();
    }

    /** The marker labels (info windows) of the map, as "id title". */
    private static List<String> labels(MapOverviewActivity map) {
        ViewGroup view = (ViewGroup) mapView(map);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Every child is cast to TextView, so any other kind of child in the map view fails
            // the test here.
            TextView label = (TextView) view.getChildAt(i);
            labels.add(label.getTag() + " " + label.getText());
        }
        return labels;
    }

    private static void assertCamera(MapOverviewActivity map, double latitude, double longitude) {
        // Reads the activity's map field directly; positions are compared to within 0.001 degrees.
        CameraPosition camera = map.map.getCameraPosition();
        assertEquals(latitude, camera.target.latitude, 0.001);
        assertEquals(longitude, camera.target.longitude, 0.001);
    }

    private static void setHome(Context context) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setLatitude(50.88f);
        prefs.setLongitude(4.70f);
        prefs.setAddressActive();
    }

    @Test
    public void eventMapShowsItsMarkerAndATapOpensTheEvent() {
        Intent details = new Intent(context, EventDetailsActivity.class).putExtra("event", 12L);
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        shadowOf(activity).clickMenuItem(ViewIds.mnuMap);
        // Taking the intent from the details menu means the map is opened with exactly the extras
        // that menu puts in.
        Intent intent = shadowOf(activity).getNextStartedActivity();

        MapOverviewActivity map = openMap(intent);
        assertEquals("Gent", map.getTitle().toString());
        assertEquals("Lentetocht", map.getActionBar().getSubtitle());
        assertEquals(List.of("m0 Lentetocht"), labels(map));
        assertCamera(map, 51.0421, 3.7264);
        // A single event is shown close up at zoom 17, centred on its own coordinates.
        assertEquals(17f, map.map.getCameraPosition().zoom, 0.01);

        mapView(map).findViewWithTag("m0").performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(new ComponentName(context, EventDetailsActivity.class), opened.getComponent());
        assertEquals(12L, opened.getLongExtra("event", -1));
        // The tap logs an open hit labelled with town and title joined by a dash.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream()
                .anyMatch(item -> item.msg.contains("ec=event, ea=open, el=Gent - Lentetocht,")));

        // with a home address the camera frames home and the event
        setHome(context);
        map = openMap(intent);
        // Example: home 50.88,4.70 and Gent 51.0421,3.7264 give a centre of about 50.9611,4.2132.
        assertCamera(map, (50.88 + 51.0421) / 2, (4.70 + 3.7264) / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayMapShowsTheDaysEventsAndHomeWithItsRadius() {
        DateTime day = AppUtils.today().plusDays(5);
        Intent dayIntent = new Intent(context, DayActivity.class).putExtra("DT", day).putExtra("tab", 2);
        DayActivity dayActivity = Robolectric.buildActivity(DayActivity.class, dayIntent).setup().get();
        AppDevice.settle(10);
        shadowOf(dayActivity).clickMenuItem(ViewIds.mnuMap);
        Intent intent = shadowOf(dayActivity).getNextStartedActivity();

        // the four events of the day by name; the camera frames them
        MapOverviewActivity map = openMap(intent);
        // The day map has the formatted date as its title.
        assertEquals(AppUtils.formatDate(context, day), map.getActionBar().getTitle());
        assertEquals(List.of("m0 Boerenmarkt Ladeuzeplein", "m1 Randonnée VTT de la Citadelle",
                "m2 Scheldeprijs voor toeristen", "m3 Scheldewandeling"), labels(map));
        // With no home the camera frames the events themselves: the centre of their extreme
        // positions, about 50.8391,4.4809.
        assertCamera(map, (50.4592 + 51.2189) / 2, (4.1010 + 4.8608) / 2);
        assertEquals(0, countPixels(mapView(map), ACCENT));

        // with a home address: the home marker (no info window) comes first, the camera frames the
        // travel radius around home and the ring is drawn
        setHome(context);
        map = openMap(intent);
        // The home marker takes m0 and has no label view, so each event's tag moves up by one
        // while the order stays the same.
        assertEquals(List.of("m1 Boerenmarkt Ladeuzeplein", "m2 Randonnée VTT de la Citadelle",
                "m3 Scheldeprijs voor toeristen", "m4 Scheldewandeling"), labels(map));
        assertNull(mapView(map).findViewWithTag("m0"));
        // With a home set the camera centres on home instead of on the events.
        assertCamera(map, 50.88, 4.70);
        assertTrue(countPixels(mapView(map), ACCENT) > 100);

        mapView(map).findViewWithTag("m2").performClick();
        // m2 is now Randonnée VTT de la Citadelle, whose tap opens event 18.
        assertEquals(18L, shadowOf(map).getNextStartedActivity().getLongExtra("event", -1));
    }

    private static int countPixels(View view, int color) {
        // createBitmap needs a laid-out view, since a width or height of 0 is rejected.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact colour matches count, so anti-aliased edges in nearby shades add
                // nothing.
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
