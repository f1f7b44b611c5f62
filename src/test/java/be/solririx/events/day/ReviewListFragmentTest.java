/*
 * Saves two reviews into ReviewCache, opens the reviews tab and checks each row's score badge, its
 * background colour, city, date and name, then checks that a click starts ReviewDetailsActivity.
 * review builds a ReviewEntry from a stored event and saves it with a score, row flattens one row
 * into a string, and day formats a date as the rows show it, not upper-cased, unlike the search
 * headers. The reviews are saved after StartActivity has settled and before the tab opens, so the
 * tab lists them when it loads.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.ReviewDetailsActivity;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

/** The reviews tab: the saved reviews near the season, each with its score badge. */
@RunWith(RobolectricTestRunner.class)
public class ReviewListFragmentTest {

    /**
     * Index of the reviews tab passed to openTab.
     */
    private static final int REVIEWS_TAB = 3;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    private void review(long eventId, int score) {
        // The cache is opened and closed around each save.
        ReviewCache cache = ReviewCache.open(context);
        // The entry is built from the event found by id, so it carries that event's city, date and
        // name.
        ReviewEntry entry = new ReviewEntry(Event.findById(context, eventId));
        entry.score = score;
        cache.save(entry);
        cache.close();
    }

    /** A row as "badge colour city date name". */
    private static String row(View row) {
        TextView badge = row.findViewById(ViewIds.day);
        // The badge's background is a GradientDrawable, and its colour list's default colour is
        // read; for example Color.argb(160, 132, 0, 0) gives the hex "a0840000".
        int color = ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
        return badge.getText() + " " + Integer.toHexString(color) + " "
                + ((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                + ((TextView) row.findViewById(android.R.id.text2)).getText() + " "
                + ((TextView) row.findViewById(ViewIds.extraField)).getText();
    }

    private String day(int fromToday) {
        return DateUtils.formatDateTime(context, AppUtils.today().plusDays(fromToday).plusHours(12).getMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    @Test
    public void theReviewsTabListsTheSavedReviewsAndOpensOne() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        // Event 10 gets a high score and event 28 a low one, so the two rows get different badge
        // colours.
        review(10, 80);
        review(28, 49);

        // Opened only after both reviews are saved.
        ReviewListFragment reviews = AppDevice.openTab(activity, REVIEWS_TAB, ReviewListFragment.class);

        ListView list = reviews.getView().findViewById(android.R.id.list);
        // all rows bound first, so each keeps its own badge colour
        List<View> views = new ArrayList<>();
        // Each position gets its own fresh row because convertView is null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            views.add(list.getAdapter().getView(i, null, list));
        }
        List<String> rows = new ArrayList<>();
        for (View view : views) {
            rows.add(row(view));
        }
        // ordered by their time text: "Start 09:00 ..." before "Start 18:00 ..."
        assertEquals(List.of(
                "49 " + Integer.toHexString(Color.argb(160, 132, 0, 0)) + " Leuven " + day(13) + " Abdijwandeling",
                "80 " + Integer.toHexString(Color.argb(160, 0, 200, 0)) + " Leuven " + day(0) + " Avondwandeling langs de Dijle"),
                rows);

        // Position 1 is the score 80 row, which belongs to event 10.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewDetailsActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the event's id, 10 from review(10, 80), under "reviewID".
        assertEquals(10L, editor.getLongExtra("reviewID", 0));
    }
}
