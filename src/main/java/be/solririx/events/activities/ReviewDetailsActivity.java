package be.solririx.events.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import be.solririx.events.ColorResources;
import be.solririx.events.LayoutIds;
import be.solririx.events.ViewIds;
import be.solririx.events.day.ReviewEditorFragment;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

/**
 * Opens the review editor for the id in the "reviewID" extra. If no cached review exists, an event
 * with the same id supplies the title.
 */
public class ReviewDetailsActivity extends AppCompatActivity {
    private long reviewId;
    private ReviewEntry review;

    public static void start(Activity activity, long reviewId) {
        Intent intent = new Intent(activity, ReviewDetailsActivity.class);
        intent.putExtra("reviewID", reviewId);
        activity.startActivity(intent);
    }

    private void setUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * factor is expected in 0..1 and sets the toolbar alpha. The colour is ANDed with primary, so
     * the RGB comes from primary. For an opaque primary, 0.5 gives alpha 127. Up navigation is
     * enabled only above 0.5.
     */
    public void updateToolbarAlpha(double factor) {
        setUpEnabled(factor > 0.5);
        int color = 0x00ffffff | (((int) (255 * factor)) << 24);
        color = color & ContextCompat.getColor(this, ColorResources.primary);

        // This is null until onCreate has looked up the toolbar.
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.eventdetails_activity);

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        reviewId = intent.getLongExtra("reviewID", -1);
        ReviewCache cache = ReviewCache.open(this);
        // The cache is closed even if the lookup throws.
        try {
            this.review = cache.findById(reviewId);
        } finally {
            cache.close();
        }

        String city;
        String subtitle;
        if (this.review == null) {
            // The review id is used as an event id for this fallback. If neither exists, the
            // activity closes before any fragment is added.
            Event event = Event.findById(this, reviewId);
            if (event == null) {
                // no such event
                finish();
                return;
            }
            city = event.city;
            subtitle = event.name;
        }
        else {
            city = review.city;
            subtitle = review.name;
        }

        setTitle(city);
        getSupportActionBar().setSubtitle(subtitle);

        // After a recreate the fragment manager has restored the editor already.
        if (savedInstanceState == null) {
            Bundle bundle = ReviewEditorFragment.createArguments(reviewId);
            Fragment fragment =
                    ReviewEditorFragment.instantiate(this, ReviewEditorFragment.class.getName(), bundle);

            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.fragment, fragment)
                    .commit();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
