/*
 * Covers ReviewCache.computeScore and findAroundDate with reviews written straight from
 * MatrixCursor rows, and the fun factor shown in event details and in the search list. setUp opens
 * one cache per test and tearDown closes it, and both review and reviewEvent save through it.
 * funFactorRow opens EventDetailsActivity and reads the row whose label matches the
 * estimatedFunFactor text. The list check searches "Leuven" on the search tab and polls the rows'
 * top-right field until every row has text.
 */
package be.solririx.events.model.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import be.solririx.events.AppDevice;
import be.solririx.events.EventDatabase;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.day.EventSearchFragment;
import be.solririx.events.model.Event;

/** The fun factor: reviews weighed by distance and season, shown in event details and lists. */
@RunWith(RobolectricTestRunner.class)
public class ReviewCacheTest {

    /**
     * Leuven and Oostende, far enough apart that, as computeScoreWeighsReviewsByDistanceAndSeason
     * shows, an Oostende review weighs nothing for Leuven.
     */
    private static final float LEUVEN_LAT = 50.8795f;
    private static final float LEUVEN_LON = 4.7055f;
    private static final float OOSTENDE_LAT = 51.2298f;
    private static final float OOSTENDE_LON = 2.9178f;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened fresh for each test and closed after it.
     */
    private ReviewCache cache;

    @Before
    public void setUp() {
        cache = ReviewCache.open(context);
    }

    @After
    public void tearDown() {
        cache.close();
    }

    /** A stored review as the table holds it. */
    private void review(long id, int dayOfYear, float lat, float lon, int score) {
        // Column names of a stored review row, from which ReviewEntry reads its fields.
        MatrixCursor row = new MatrixCursor(new String[]{"_id", "Date", "DayOfYear", "City", "Name", "Address",
                "Lat", "Lon", "Promoter", "Organizer", "Time", "Distances", "Description", "Forum", "Score", "Remarks"});
        // The fields these tests vary are DayOfYear, Lat, Lon and Score; the rest is fixed or
        // null.
        row.addRow(new Object[]{id, 0, dayOfYear, "City", "Review " + id, null, lat, lon, null, null, null, null,
                null, null, score, ""});
        // A new MatrixCursor stands before its first row, so it is moved onto the row before the
        // entry reads it.
        row.moveToFirst();
        cache.save(new ReviewEntry(row));
    }

    private void reviewEvent(long eventId, int score) {
        // The entry takes the event's own data, so its place and day are those of the event.
        ReviewEntry entry = new ReviewEntry(Event.findById(context, eventId));
        entry.score = score;
        cache.save(entry);
    }

    /** The value of the details row labelled "Estimated fun factor", or null when hidden. */
    private String funFactorRow(long eventId) {
        Intent intent = new Intent(context, EventDetailsActivity.class).putExtra("event", eventId);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        AppDevice.settle(10);
        String label = context.getString(StringResources.estimatedFunFactor).toUpperCase(Locale.getDefault());
        ViewGroup rows = details.findViewById(ViewIds.wrapper);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            TextView rowLabel = row.findViewById(android.R.id.text1);
            // contentEquals compares the label against the view's CharSequence directly.
            if (rowLabel != null && label.contentEquals(rowLabel.getText())) {
                TextView value = (TextView) ((ViewGroup) rowLabel.getParent()).getChildAt(1);
                // A matching row that is hidden gives null rather than its stale value.
                return row.getVisibility() == View.VISIBLE ? value.getText().toString() : null;
            }
        }
        // Fails when no row carries the label at all, which is different from a hidden row.
        throw new AssertionError("no fun factor row");
    }

    @Test
    public void theFunFactorShowsInEventDetailsAndInTheEffFieldOfAList() {
        AppDevice.startServers();
        // The event database must load here, since reviewEvent and the details look events up in
        // it.
        assertTrue(EventDatabase.downloadDatabase(context));
        reviewEvent(10, 70);
        reviewEvent(28, 70);

        // Event 17 has no review of its own and gets 70% from the reviews of 10 and 28, both in
        // Leuven.
        assertEquals("70%", funFactorRow(17));
        // an event with its own review gets no estimate
        assertNull(funFactorRow(10));

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        EventSearchFragment search = AppDevice.openTab(activity, 4, EventSearchFragment.class);
        EditText field = activity.findViewById(ViewIds.search);
        field.setText("Leuven");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.getListView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        List<String> eff = new ArrayList<>();
        // The result of waitFor is ignored; the assertion below reports what was read last.
        AppDevice.waitFor(10, () -> {
            eff.clear();
            for (View row : rows) {
                eff.add(((TextView) row.findViewById(ViewIds.topRight)).getText().toString());
            }
            return !eff.contains("");
        });
        // events 10, 17, 28 and 39: stored reviews show their score, the others the estimate
        assertEquals(List.of("70%", "\u00b1 70%", "70%", "\u00b1 70%"), eff);
    }

    @Test
    public void computeScoreWeighsReviewsByDistanceAndSeason() {
        // With no reviews at all the score is -1.
        assertEquals(-1, cache.computeScore(10, LEUVEN_LAT, LEUVEN_LON));
        // 75 days away over the year's end: weight ((150 - 75) / 150)^2 = 0.25, too little alone
        review(1, 300, LEUVEN_LAT, LEUVEN_LON, 40);
        assertEquals(-1, cache.computeScore(10, LEUVEN_LAT, LEUVEN_LON));
        // beyond 1.2 times the maximum travel distance (50 km) a review weighs nothing
        review(2, 10, OOSTENDE_LAT, OOSTENDE_LON, 0);
        assertEquals(-1, cache.computeScore(10, LEUVEN_LAT, LEUVEN_LON));
        // same place and day: weight 1, so (90 * 1 + 40 * 0.25) / 1.25 = 80
        review(3, 10, LEUVEN_LAT, LEUVEN_LON, 90);
        assertEquals(80, cache.computeScore(10, LEUVEN_LAT, LEUVEN_LON));
    }

    @Test
    public void computeScoreRunsFromZeroToHundred() {
        // Each place has two reviews on days 100 and 101, 100 at Leuven and 0 at Oostende; since
        // the places are too far apart to weigh on each other, each score comes from its own place
        // only.
        review(1, 100, LEUVEN_LAT, LEUVEN_LON, 100);
        review(2, 101, LEUVEN_LAT, LEUVEN_LON, 100);
        review(3, 100, OOSTENDE_LAT, OOSTENDE_LON, 0);
        review(4, 101, OOSTENDE_LAT, OOSTENDE_LON, 0);

        // Reviews of 100 alone give exactly 100, the top of the range.
        assertEquals(100, cache.computeScore(100, LEUVEN_LAT, LEUVEN_LON));
        // Reviews of 0 alone give exactly 0, the bottom of the range.
        assertEquals(0, cache.computeScore(100, OOSTENDE_LAT, OOSTENDE_LON));
    }

    private TreeSet<Integer> daysAround(int dayOfYear) {
        Calendar center = Calendar.getInstance();
        // The day of the current year at noon, passed on to findAroundDate in seconds.
        center.set(Calendar.DAY_OF_YEAR, dayOfYear);
        center.set(Calendar.HOUR_OF_DAY, 12);
        TreeSet<Integer> days = new TreeSet<>();
        // findAroundDate takes epoch seconds, hence the division by 1000.
        for (Object entry : cache.findAroundDate(center.getTimeInMillis() / 1000)) {
            days.add(((ReviewEntry) entry).dayOfYear);
        }
        return days;
    }

    @Test
    public void findAroundDateKeepsThirtyDaysBeforeAndSixtyAfterOverTheYearsEnd() {
        int[] days = {5, 40, 60, 150, 300, 340, 350};
        for (int i = 0; i < days.length; i++) {
            review(i + 1, days[i], LEUVEN_LAT, LEUVEN_LON, 50);
        }

        // In a 365-day year, around day 10 day 350 lies 25 days before over the year's end and 340
        // lies 35 days before, so only 350 stays; 40 and 60 lie 30 and 50 days after.
        assertEquals(new TreeSet<>(List.of(5, 40, 60, 350)), daysAround(10));
        // Around day 330, 340 and 350 lie 10 and 20 days after and day 5 lies 40 days after over
        // the year's end, while 300, 30 days before, is left out.
        assertEquals(new TreeSet<>(List.of(5, 340, 350)), daysAround(330));
        // Around day 120 only 150, 30 days after, stays; 60 lies 60 days before.
        assertEquals(new TreeSet<>(List.of(150)), daysAround(120));
    }
}
