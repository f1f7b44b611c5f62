/*
 * Checks that a day's event list and the event details show road distances once an address is set,
 * and that a new address drops them again. setAddress fills the address preferences in
 * SettingsActivity, openDay builds a DayActivity for the day five days ahead, badges reads each
 * laid-out row's city and badge, and travel opens EventDetailsActivity to read its travel row. The
 * test first waits for the badges to settle and then clicks the Namur row to learn its event id
 * from the started intent. It then sets a new address and checks that both the cached distance
 * text and the stored distance are cleared.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.activities.SettingsActivity;
import be.solririx.events.distance.DistanceService;
import be.solririx.events.model.Event;

/** Road distances in a day's list of events and in the event details, and their reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DistanceListFragmentTest {

    /**
     * Application context from Robolectric, shared by the setup, the helpers and the test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test: the stub servers start first, then the event database is
        // downloaded, and the test below relies on both.
        AppDevice.startServers();
        EventDatabase.downloadDatabase(context);
    }

    private static void setAddress(String street, String city) {
        // setup() takes the activity through create, start and resume, so its preferences can be
        // entered.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppDevice.enterPreference(controller.get(), "street", street);
        AppDevice.enterPreference(controller.get(), "city", city);
        AppDevice.enterPreference(controller.get(), "country", "Belgium");
        // The address is switched on only after street, city and country are entered.
        AppDevice.clickPreference(controller.get(), "addressActive");
        // Gives the app time to react to the new address before the activity is torn down.
        AppDevice.settle(10);
        // Torn down so the next call builds a fresh SettingsActivity; the second call, for Gent,
        // runs after the first DayActivity was destroyed.
        controller.pause().stop().destroy();
    }

    /**
     * The events within the distance limit on the day in five days, which has Antwerpen, Leuven
     * (Ladeuzeplein), Namur and Dendermonde.
     */
    private static ActivityController<DayActivity> openDay() {
        // "DT" carries the date five days from today and "tab" 0 picks the first tab; these are
        // the same extras the days list puts on a click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("DT", AppUtils.today().plusDays(5)).putExtra("tab", 0);
        // The controller is returned so the caller can destroy the activity when done.
        return Robolectric.buildActivity(DayActivity.class, intent).setup();
    }

    /** Each row's badge by the city it shows. */
    private static Map<String, String> badges(Activity activity) {
        Map<String, String> result = new HashMap<>();
        ListView list = activity.findViewById(ViewIds.list);
        // Returns an empty map while the list isn't there yet, so waitFor keeps polling instead of
        // failing. Only laid-out children are read, so rows off screen are missing; the class's
        // h1000dp qualifier sets a tall screen.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Keyed by city, so two rows with the same city would keep only the last badge.
            result.put(text(row, android.R.id.text1), text(row, ViewIds.day));
        }
        return result;
    }

    private static void assertBadgesBecome(Map<String, String> expected, Activity activity) {
        // Polls until the badges equal the expected map or the wait runs out, since the road
        // distances arrive after the list is first drawn.
        boolean shown = AppDevice.waitFor(30, () -> badges(activity).equals(expected));
        // The message is the badges as last seen, so a failure shows what the rows actually held.
        assertTrue(badges(activity).toString(), shown);
    }

    private static String text(View view, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private String travel(Event event) {
        // Opens the details for the event's rowId under the "event" extra, the same key the day
        // list's click puts on its intent.
        ActivityController<EventDetailsActivity> controller = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context, EventDetailsActivity.class).putExtra("event", event.rowId)).setup();
        AppDevice.settle(10);
        // The label is searched by the localized string in upper case, as the details row shows
        // it.
        TextView label = AppDevice.findText(controller.get().getWindow().getDecorView(),
                context.getString(StringResources.traveldistance_and_time).toUpperCase(Locale.getDefault()));
        controller.pause().stop().destroy();
        // The value is the second child of the label's parent; null means the travel row wasn't
        // found, as happens after the address change.
        return label == null ? null : String.valueOf(((TextView) ((ViewGroup) label.getParent()).getChildAt(1)).getText());
    }

    @Test
    public void rowsAndDetailsShowRoadDistancesUntilTheAddressChanges() {
        setAddress("Ladeuzeplein", "Leuven");
        ActivityController<DayActivity> day = openDay();

        // the road distances replace the estimates, which are rounded to tens (Namur's is 50)
        assertBadgesBecome(Map.of("Leuven", "0", "Namur", "60", "Antwerpen", "54", "Dendermonde", "57"), day.get());

        // Finds the Namur row by its city and clicks it at its own position, with the adapter's id
        // for that position.
        ListView list = day.get().findViewById(ViewIds.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), android.R.id.text1).equals("Namur")) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        // The click started EventDetailsActivity; its intent holds the event id under "event".
        Intent details = shadowOf(day.get()).getNextStartedActivity();
        // The day list is destroyed before the details are opened, so only one activity is live at
        // a time.
        day.pause().stop().destroy();
        // The id defaults to 0 if the extra is missing, which would fail the city check below.
        Event namur = Event.findById(context, details.getLongExtra("event", 0));
        assertEquals("Namur", namur.city);
        // The details show the same 60 km road distance as the Namur badge, plus a travel time.
        assertEquals("60 km, 51 mins", travel(namur));

        // a new address clears the road distances and the next list fetches them again
        setAddress("Korenmarkt", "Gent");
        // Both the cached text and the stored distance must change, and the wait is needed because
        // the clearing happens after the preference change returns.
        assertTrue(AppDevice.waitFor(10, () -> DistanceService.getDistanceText(context, namur) == null
                && Event.findById(context, namur.rowId).getTravelDistance(context) != 60));
        // With no road distance left for Namur, the details show no travel row at all.
        assertNull(travel(namur));
        // Seen from Gent, only two of the day's four events stay within the limit, each with a
        // newly fetched distance.
        assertBadgesBecome(Map.of("Antwerpen", "63", "Dendermonde", "33"), openDay().get());
    }
}
