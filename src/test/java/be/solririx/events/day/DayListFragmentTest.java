/*
 * Opens the "All events" tab of a freshly started StartActivity and checks its rows: one per day
 * with events, scrolled to today, with day name, date and event count. Days before today are
 * greyed out. Tapping a day starts DayActivity for that date with tab -1 and logs an analytics
 * event. That DayActivity is then built and found to open on its events by city. row builds a
 * fresh row from the adapter, and fragment finds a page by type among the activity's fragments.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.StartActivity;

/** The "All events" tab: every day from two weeks back on, and a tap on a day. */
@RunWith(RobolectricTestRunner.class)
public class DayListFragmentTest {

    private static View row(ListView list, int position) {
        // Builds the row from the adapter with no view to reuse, so rows that are off screen can
        // be read too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails with the type's name when the activity holds no such fragment.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void listsTheDaysFromTwoWeeksBackScrolledToTodayAndOpensOne() {
        AppDevice.startServers();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        ListView days = AppDevice.openTab(activity, 2, DayListFragment.class).getListView();
        // events.sql has events on 24 days from 13 days back on, 5 of them before today
        assertEquals(24, days.getAdapter().getCount());
        // The list is scrolled so today, at position 5 after the five past days, is the first
        // visible row.
        assertEquals(5, days.getFirstVisiblePosition());
        View today = row(days, 5);
        DateTime date = AppUtils.today();
        assertEquals(date.toString("EE", Locale.getDefault()), text(today, ViewIds.day));
        assertEquals(date.toString("d MMMM", Locale.getDefault()), text(today, android.R.id.text1));
        assertEquals("2 events", text(today, android.R.id.text2));
        assertEquals("1 event", text(row(days, 7), android.R.id.text2));
        // Today and later days have a transparent background, colour 0; past days get an opaque
        // grey.
        assertEquals(0, ((ColorDrawable) today.getBackground()).getColor());
        // days before today are greyed
        View past = row(days, 4);
        assertEquals(date.minusDays(1).toString("d MMMM", Locale.getDefault()), text(past, android.R.id.text1));
        assertEquals(0xFFCCCCCC, ((ColorDrawable) past.getBackground()).getColor());

        // day 2 has three events: Gent, Aalst and Mechelen
        days.performItemClick(row(days, 6), 6, days.getAdapter().getItemId(6));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(date.plusDays(2), intent.getSerializableExtra("DT"));
        assertEquals(-1, intent.getIntExtra("tab", 0));
        // The open is logged under the tag GAv4 with category day, action open and the date as
        // label.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains(
                "ec=day, ea=open, el=" + date.plusDays(2).toString("yyyy-MM-dd"))));

        // without a home address the day opens on its events by city, each badge the city's letter
        DayActivity day = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
        AppDevice.settle(30);
        TabLayout tabs = day.findViewById(ViewIds.tabLayout);
        // The third tab, events by city, is selected when no home address is set.
        assertTrue(tabs.getChildAt(2).isSelected());
        ListView events = fragment(day, DayEventListFragment.class).getListView();
        assertEquals(3, events.getAdapter().getCount());
        // The events are sorted by city, and each badge shows the city's first letter: Aalst A,
        // Gent G, Mechelen M.
        assertEquals("A", text(row(events, 0), ViewIds.day));
        assertEquals("Aalst", text(row(events, 0), android.R.id.text1));
        assertEquals("G", text(row(events, 1), ViewIds.day));
        assertEquals("M", text(row(events, 2), ViewIds.day));
    }
}
