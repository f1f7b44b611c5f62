/*
 * Drives the search tab of StartActivity through a query sent by the keyboard, one sent by a tap
 * at the field's right end, an item click, a configuration change and a query with no match. rows
 * and ids read every adapter position, laying out each row with getView, so rows off screen count
 * too. day builds the expected header text for a day counted from today, and tap sends a single
 * touch-down at a given x. After each search the test reads the fragment's list again, because a
 * search and a recreate can both replace the adapter or the fragment.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.activities.StartActivity;

/** The search tab: a query lists the events from today on by name or city, under day headers. */
@RunWith(RobolectricTestRunner.class)
public class EventSearchFragmentTest {

    /**
     * Index of the search tab passed to openTab; the fun factor test opens the same tab with a
     * literal 4.
     */
    private static final int SEARCH_TAB = 4;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    /** Each row as "id header name", the header "-" when hidden. */
    private static List<String> rows(ListView list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, whatever
            // the screen shows.
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(ViewIds.date);
            // For example "19 - Scheldewandeling" is a row whose day header is hidden because it
            // shares the day of the row above.
            result.add(list.getAdapter().getItemId(i) + " "
                    + (header.getVisibility() == View.VISIBLE ? header.getText() : "-") + " "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return result;
    }

    private String day(int fromToday) {
        // Noon of the day keeps the time away from midnight, and the text is upper-cased because
        // the header shows it that way and is compared for equality.
        return DateUtils.formatDateTime(context, AppUtils.today().plusDays(fromToday).plusHours(12).getMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                .toUpperCase(Locale.getDefault());
    }

    private static void tap(EditText field, int x) {
        // Down time and event time are the same instant; the touch goes to (x, 10) with no meta
        // state.
        long time = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    private static List<Long> ids(ListView list) {
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            result.add(list.getAdapter().getItemId(i));
        }
        return result;
    }

    @Test
    public void aQueryListsTheEventsByDayOpensOneAndSurvivesAConfigurationChange() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Lets StartActivity finish loading before the tab is opened.
        AppDevice.settle(30);
        EventSearchFragment search = AppDevice.openTab(controller.get(), SEARCH_TAB, EventSearchFragment.class);
        EditText field = controller.get().findViewById(ViewIds.search);

        // by name, sent by the keyboard; a header above the first event of each day
        field.setText("schelde");
        // Sends the query as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("16 " + day(5) + " Scheldeprijs voor toeristen", "19 - Scheldewandeling",
                "22 " + day(8) + " Scheldetocht"), rows(search.getListView()));

        // by city, sent by a tap at the field's right end (elsewhere a tap doesn't search)
        field.setText("leuven");
        // A tap 10 pixels from the left end leaves the previous "schelde" results in place.
        tap(field, 10);
        assertEquals(List.of(16L, 19L, 22L), ids(search.getListView()));
        // Kept so the test can see that this cursor is closed once the next search replaces it.
        Cursor previous = ((CursorAdapter) search.getListView().getAdapter()).getCursor();
        // Five pixels from the right edge counts as the search tap.
        tap(field, field.getWidth() - 5);
        assertEquals(List.of(10L, 17L, 28L, 39L), ids(search.getListView()));
        // the earlier search's rows are released
        assertTrue(previous.isClosed());

        ListView list = search.getListView();
        // Position 1 holds event 17 in the "leuven" results.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(17L, details.getLongExtra("event", 0));

        // the query and the list position survive a configuration change
        field.setText("markt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Scrolls so position 5 is first with its top 30 pixels above the list.
        search.getListView().setSelectionFromTop(5, -30);
        AppDevice.settle(10);
        // recreate destroys and rebuilds the activity, so the fragment and the field must be
        // looked up again.
        controller.recreate();
        AppDevice.settle(10);
        // The fragment from before the recreate is gone; this is the new instance.
        search = AppDevice.openTab(controller.get(), SEARCH_TAB, EventSearchFragment.class);
        field = controller.get().findViewById(ViewIds.search);
        assertEquals("markt", field.getText().toString());
        assertEquals(List.of(11L, 13L, 17L, 21L, 24L, 26L, 30L, 34L, 39L), ids(search.getListView()));
        assertEquals(5, search.getListView().getFirstVisiblePosition());
        assertEquals(-30, search.getListView().getChildAt(0).getTop());

        field.setText("no such event");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match leaves an adapter with zero rows.
        assertEquals(0, search.getListView().getAdapter().getCount());
    }
}
