/*
 * Downloads the database, sets a home address in Leuven with a 40 km limit, and saves a review
 * score of 80 for event 17. It then opens the day screen five days ahead and checks the two-line
 * date title, the four tab titles, and that tab -1 selects "All events". The all-events list has
 * four rows, with Leuven first showing its score, distance and times, and the near tab holds only
 * Leuven, which opens event 17. In the city tab the cancelled Antwerpen appears first with
 * strikethrough, and the menu opens the map and settings screens.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.ViewIds;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

/** The day screen: its title, tabs, event rows, menu and a tap on an event. */
@RunWith(RobolectricTestRunner.class)
public class DayActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The text of the view with this id inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of the page shown, once its events are loaded. */
    private static ListView shownList(DayActivity activity) {
        // A one-element array carries the found list out of the lambda, which cannot assign a
        // local variable.
        ListView[] shown = new ListView[1];
        // Retries until the pager shows a list with an adapter set, because pages and their events
        // load asynchronously.
        assertTrue(AppDevice.waitFor(30, () -> (shown[0] = list(activity.findViewById(ViewIds.pager))) != null
                && shown[0].getAdapter() != null));
        return shown[0];
    }

    private static ListView list(View view) {
        // isShown skips the pager's off-screen pages, which hold lists of their own.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheDaysEventsInItsTabsAndOpensOne() {
        AppDevice.startServers();
        EventDatabase.downloadDatabase(context);
        // home in Leuven, at most 40 km; events.sql's day 5: Leuven (0 km, event 17), Antwerpen
        // (cancelled, event 16), Namur and Dendermonde (straight-line estimates 50 km)
        context.getSharedPreferences("main", 0).edit().putBoolean("addressActive", true)
                .putFloat("lat", 50.8795f).putFloat("lng", 4.7055f).putString("maxTravelDistance", "40")
                .putString("eventFieldRight", "Time").commit();
        // A saved review with score 80 is what the Leuven row later shows as "80%".
        ReviewCache reviews = ReviewCache.open(context);
        ReviewEntry review = new ReviewEntry(Event.findById(context, 17));
        review.score = 80;
        reviews.save(review);
        reviews.close();
        DateTime date = AppUtils.today().plusDays(5);

        Intent intent = new Intent(context, DayActivity.class).putExtra("DT", date).putExtra("tab", -1);
        DayActivity activity = Robolectric.buildActivity(DayActivity.class, intent).setup().get();

        // The title is the formatted date, with each ", " replaced by a line break.
        assertEquals(DateUtils.formatDateTime(context, date.getMillis(), DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR).replace(", ", ",\n"),
                ((TextView) activity.findViewById(ViewIds.text1)).getText().toString());
        TabLayout tabs = activity.findViewById(ViewIds.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("Less than 40 km", "All events", "By city", "By name"), titles);
        // with an address, tab -1 is all events by distance
        assertTrue(tabs.getChildAt(1).isSelected());
        ListView events = shownList(activity);
        // All four events of day 5 are listed, including the cancelled one and the two beyond 40
        // km.
        assertEquals(4, events.getAdapter().getCount());
        View leuven = events.getAdapter().getView(0, null, events);
        // The score is filled in after the row is built, so the row is polled until it appears.
        assertTrue(AppDevice.waitFor(30, () -> "80%".equals(text(leuven, ViewIds.topRight))));
        assertEquals("0", text(leuven, ViewIds.day));
        assertEquals("Leuven", text(leuven, android.R.id.text1));
        assertEquals("Boerenmarkt Ladeuzeplein", text(leuven, android.R.id.text2));
        // Setting "eventFieldRight" to "Time" makes this field show the event's times.
        assertEquals("vanaf 9.30 tot 16:00", text(leuven, ViewIds.extraField));

        tabs.getChildAt(0).performClick();
        ListView near = shownList(activity);
        // Namur and Dendermonde, estimated at 50 km, fall outside the 40 km tab.
        assertEquals(1, near.getAdapter().getCount());
        near.performItemClick(null, 0, near.getAdapter().getItemId(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The intent carries the id of the tapped row's event, 17.
        assertEquals(17, details.getLongExtra("event", -1));

        tabs.getChildAt(2).performClick();
        ListView byCity = shownList(activity);
        TextView antwerpen = byCity.getAdapter().getView(0, null, byCity).findViewById(android.R.id.text1);
        assertEquals("Antwerpen", antwerpen.getText().toString());
        assertTrue((antwerpen.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The first row's view is passed back as the convertView, so the adapter has to clear the
        // strikethrough when it reuses a row.
        TextView dendermonde = byCity.getAdapter().getView(1, antwerpen.getRootView(), byCity).findViewById(android.R.id.text1);
        assertEquals("Dendermonde", dendermonde.getText().toString());
        assertFalse((dendermonde.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        byCity.performItemClick(null, 0, byCity.getAdapter().getItemId(0));
        // Tapping the cancelled event still opens its details, for event 16.
        assertEquals(16, shadowOf(activity).getNextStartedActivity().getLongExtra("event", -1));

        shadowOf(activity).clickMenuItem(ViewIds.mnuMap);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapOverviewActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the same DateTime under "day".
        assertEquals(date, map.getSerializableExtra("day"));
        shadowOf(activity).clickMenuItem(ViewIds.mnuSettings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
