/*
 * Opens tab 1 of StartActivity before any address is set and checks that its settings button
 * starts SettingsActivity for a result with request code 1. It then writes an address and a
 * distance limit straight into the "main" preferences and brings the activity back. The test waits
 * for the list of days to appear and checks each day's offset from today, the first visible
 * position and one row's event count. Last, it checks that clicking a day opens DayActivity for
 * that date on tab 0.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.SettingsActivity;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.model.EventDay;

/** The "Less than N km" tab: first the way to the address settings, then the days nearby. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingDayListFragmentTest {

    @Test
    public void asksForAnAddressThenListsTheDaysWithEventsWithinTheMaximumDistance() {
        // There is no @Before here, so the servers are started inside the test.
        AppDevice.startServers();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        AppDevice.settle(30);
        AppDevice.openTab(activity, 1, UpcomingDayListFragment.class);

        // The settings button only exists while no address is set; it is checked to be gone
        // further down.
        activity.findViewById(ViewIds.btn_settings).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1, settings.requestCode);

        // the address set in the settings: Leuven, at most 50 km
        controller.pause().stop();
        activity.getSharedPreferences("main", 0).edit().putBoolean("addressActive", true)
                .putFloat("lat", 50.8795f).putFloat("lng", 4.7055f).putString("maxTravelDistance", "50").commit();
        // Bringing the activity back to resumed lets the tab pick up the new address.
        controller.restart().start().resume();
        // A one-element array lets the lambda pass the found list out of waitFor.
        ListView[] shown = new ListView[1];
        assertTrue(AppDevice.waitFor(30, () -> (shown[0] = activity.findViewById(ViewIds.list)) != null
                && shown[0].getAdapter() != null));

        assertNull(activity.findViewById(ViewIds.btn_settings));
        ListView list = shown[0];
        // straight-line estimates from Leuven (events.sql): day 8 has only Antwerpen at 50 km, day 3
        // only Geraardsbergen at 60, day 2 Mechelen 30, Aalst 50 and Gent 70
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Days between today and each EventDay's date, so past days come out negative.
            days.add(Days.daysBetween(AppUtils.today(), ((EventDay) list.getAdapter().getItem(i)).date).getDays());
        }
        // Day 3 is missing because Geraardsbergen's 60 km is over the 50 km limit, while day 8
        // stays with Antwerpen at exactly 50 km.
        assertEquals(List.of(-13, -11, 0, 2, 5, 8, 9, 12, 13, 16, 27, 30, 34, 41, 60), days);
        // Position 2 is today, offset 0, so the list starts scrolled to today rather than to the
        // oldest day.
        assertEquals(2, list.getFirstVisiblePosition());
        // Position 3 is day 2: Mechelen at 30 km and Aalst at 50 km count, Gent at 70 km does not,
        // so it shows two events.
        View day2 = list.getAdapter().getView(3, null, list);
        assertEquals("2 events", ((TextView) day2.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(day2, 3, list.getAdapter().getItemId(3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppUtils.today().plusDays(2), intent.getSerializableExtra("DT"));
        // The default -9 makes a missing "tab" extra fail the check.
        assertEquals(0, intent.getIntExtra("tab", -9));
    }
}
