/*
 * Follows one review from the event details button into ReviewDetailsActivity: it is edited, saved
 * and shared, opened again after a configuration change, then cleared, with ReviewCache checked
 * after each save or clear. The editor is opened with the intent the details button started, so it
 * finds the review by the id that button sent. stored opens the cache on the application context,
 * looks the id up and closes the cache in finally, also when the lookup throws; it returns null
 * once the review is gone.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.AppDevice;
import be.solririx.events.DrawableRes;
import be.solririx.events.EventDatabase;
import be.solririx.events.ViewIds;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

/** The review editor, opened from an event's details: a new review, save and share, clear. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
        assertTrue(EventDatabase.downloadDatabase(context));
    }

    /**
     * Returns after AppDevice.settle, so views filled after onCreate and a finish decided during
     * startup can be checked at once.
     */
    private ReviewDetailsActivity openEditor(Intent intent) {
        ReviewDetailsActivity activity = Robolectric.buildActivity(ReviewDetailsActivity.class, intent).setup().get();
        AppDevice.settle(10);
        return activity;
    }

    private static ReviewEntry stored(long id) {
        ReviewCache cache = ReviewCache.open(RuntimeEnvironment.getApplication());
        try {
            return cache.findById(id);
        } finally {
            cache.close();
        }
    }

    private static int icon(ReviewDetailsActivity activity) {
        ImageView view = activity.findViewById(ViewIds.imageView2);
        // The icon follows the score: icon_review at 50 and icon_thumbs_down at 49.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aReviewIsWrittenSavedSharedAndCleared() {
        Intent details = new Intent(context, EventDetailsActivity.class).putExtra("event", 17L);
        EventDetailsActivity eventDetails = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        AppDevice.settle(10);
        eventDetails.findViewById(ViewIds.button_review).performClick();
        Intent review = shadowOf(eventDetails).getNextStartedActivity();
        assertEquals(ReviewDetailsActivity.class.getName(), review.getComponent().getClassName());

        ReviewDetailsActivity editor = openEditor(review);
        assertEquals("Leuven", editor.getActionBar().getTitle());
        assertEquals("Boerenmarkt Ladeuzeplein", editor.getActionBar().getSubtitle());
        SeekBar bar = editor.findViewById(ViewIds.seekBar);
        EditText remarks = editor.findViewById(ViewIds.remarks);
        TextView percent = editor.findViewById(ViewIds.score_percent);
        // An event without a stored review opens at 50 with empty remarks.
        assertEquals(50, bar.getProgress());
        assertEquals("", remarks.getText().toString());
        assertEquals("50%", percent.getText().toString());
        assertEquals(DrawableRes.icon_review, icon(editor));
        assertNotNull(((ImageView) editor.findViewById(ViewIds.headImg)).getDrawable());

        bar.setProgress(49);
        // Moving the bar updates the percent text and the icon right away, before anything is
        // saved.
        assertEquals("49%", percent.getText().toString());
        assertEquals(DrawableRes.icon_thumbs_down, icon(editor));
        remarks.setText("Muddy paths");
        editor.findViewById(ViewIds.button_save).performClick();

        // Save both stores the review under the event's id and finishes the editor, then shares
        // it.
        assertTrue(editor.isFinishing());
        ReviewEntry saved = stored(17);
        assertEquals(49, saved.score);
        assertEquals("Muddy paths", saved.remarks);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is title, town and score on one line, followed by the remarks.
        assertEquals("Boerenmarkt Ladeuzeplein in Leuven: 49%\nMuddy paths", share.getStringExtra(Intent.EXTRA_TEXT));

        // opened again, the editor shows the stored review, once also after a configuration
        // change; clear deletes it
        editor = Robolectric.buildActivity(ReviewDetailsActivity.class, review).setup().recreate().get();
        AppDevice.settle(10);
        // After recreate exactly one fragment must remain, and it must show the stored score and
        // remarks.
        assertEquals(1, editor.getSupportFragmentManager().getFragments().size());
        bar = editor.findViewById(ViewIds.seekBar);
        assertEquals(49, bar.getProgress());
        assertEquals("Muddy paths", ((EditText) editor.findViewById(ViewIds.remarks)).getText().toString());
        editor.findViewById(ViewIds.button_clear).performClick();
        assertTrue(editor.isFinishing());
        // Clear deletes the stored review and also finishes the editor.
        assertNull(stored(17));

        // an id that is neither a review nor an event closes the editor at once
        editor = openEditor(new Intent(context, ReviewDetailsActivity.class).putExtra("reviewID", 999L));
        assertTrue(editor.isFinishing());
    }
}
