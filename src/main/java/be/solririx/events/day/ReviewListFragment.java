/*
 * Lists reviews filtered by position, by date, or not at all. createArgs stores the filter,
 * onCreate reads it back with -1 for anything missing, and onStart starts a load. The load runs
 * queryReviews on a new thread through LoadReviewsTask and then runs ListRefreshTask on the main
 * thread, which is expected to call updateList. Item clicks open ReviewDetailsActivity with the
 * entry's row id.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import be.solririx.events.LayoutIds;
import be.solririx.events.activities.ReviewDetailsActivity;
import be.solririx.events.model.forecast.ReviewCache;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A fragment to display a {@link ListView} with Event data.
 */
public class ReviewListFragment extends Fragment implements ListView.OnItemClickListener {
    /**
     * Shared with ReviewAdapter, which binds every row through it.
     */
    final DayItemBinder binder = new DayItemBinder();
    /**
     * lat, lon, distance and date are -1 when not given in the arguments.
     */
    private double lat;
    /**
     * Read only when lat is 0 or more.
     */
    private double lon;
    /**
     * Passed to findNear as the radius, in kilometres according to createArgs.
     */
    private double distance;
    /**
     * Milliseconds from epoch.
     */
    private long date;
    /**
     * Written on the loader thread, then read on the main thread in updateList.
     */
    private List events;
    private ListView listView;
    private ArrayAdapter adapter;

    /**
     * Creates an arguments bundle to pass to the fragment.
     *
     * @param latitude WGS84
     * @param longitude WGS84
     * @param radius in KM
     * @param milliseconds (epoch) used to filter the selection
     * @return Arguments and parameters for the fragment
     */
    private static Bundle createArgs(double latitude, double longitude,
                                     double radius, long milliseconds) {
        // Example: createDateArgs(1000) calls createArgs(-1, -1, -1, 1000), which stores only
        // "date" = 1000.
        final Bundle bundle = new Bundle();
        // Only a latitude of 0 or more stores the position; otherwise lon and radius are left out
        // too.
        if (latitude >= 0) {
            bundle.putDouble("lat", latitude);
            //TODO find a better way to distinguish position from time
            bundle.putDouble("lon", longitude);
            bundle.putDouble("distance", radius);
        }
        // A negative time leaves "date" out, so onCreate reads it back as -1.
        if (milliseconds >= 0) {
            bundle.putLong("date", milliseconds);
        }
        return bundle;
    }

    /**
     * @param milliseconds time (epoch)
     * @return fragment arguments
     */
    public static Bundle createDateArgs(long milliseconds) {
        // Passing -1 for the position means only the date is stored, so queryReviews filters by
        // date.
        return ReviewListFragment.createArgs(-1, -1, -1, milliseconds);
    }

    /**
     * Fetches the event summaries from the database
     * and displays the results in the list.
     */
    private void loadEvents() {
        // Returns at once; the list updates later, when the background query has finished.
        loadInBackground(new ListRefreshTask(this));
    }

    /**
     * Load data from the data store on a background thread.
     *
     * @param listUpdater Defines the updates to be run when done loading.
     */
    private void loadInBackground(final Runnable listUpdater) {
        // Created on the calling thread, which here is the main thread from onStart, so the
        // updater runs there.
        final Handler handler = new Handler();
        // Every call starts a new thread, so starting the fragment again before a load ends runs
        // two loads, and the one that finishes last sets the list.
        new Thread(new LoadReviewsTask(this, handler, listUpdater)).start();
    }

    /**
     * Update the listview with data.
     * Keep this on the Main thread.
     */
    final void updateList() {
        // The load may finish after the view or activity is gone; then the result is dropped.
        if (this.listView != null && this.getActivity() != null) {
            if (this.events == null) {
                // Null events clear the list rather than keeping stale rows.
                this.adapter = null;
            } else {
                // Each row uses list_item_day, with android.R.id.text1 as the text view that
                // ArrayAdapter fills.
                this.adapter = new ReviewAdapter(this, this.getActivity(),
                        LayoutIds.list_item_day, android.R.id.text1, events);
            }
            // A null adapter empties the list view.
            this.listView.setAdapter(this.adapter);
        }
    }

    /**
     * May run on a background thread.
     */
    final void queryReviews() {
        // The cache is opened from getActivity() on the loading thread.
        final ReviewCache db = ReviewCache.open(this.getActivity());
        try {
            // a position takes precedence over a date; without either, everything is loaded
            if (this.lat >= 0) {
                // If the arguments were null, the fields keep Java's default 0; then lat >= 0
                // holds and findNear runs for (0, 0) with a distance of 0.
                this.events = db.findNear(new LatLng(this.lat, this.lon), this.distance);
            } else if (this.date >= 0) {
                // Reached only when lat is negative, for example the -1 that onCreate reads back
                // from date-only arguments.
                this.events = db.findAroundDate(this.date);
            } else {
                // With lat and date both negative, every entry is loaded.
                this.events = db.getAll();
            }
        } finally {
            // Closed in finally, so a failing query still releases the cache.
            db.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the fields stay 0, not -1.
        super.onCreate(savedInstanceState);
        // the intent extras
        if (this.getArguments() != null) {
            // -1 marks a value that was not given
            this.lat = this.getArguments().getDouble("lat", -1);
            this.lon = this.getArguments().getDouble("lon", -1);
            this.distance = this.getArguments().getDouble("distance", -1);
            this.date = this.getArguments().getLong("date", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_review layout must contain a ListView with android.R.id.list, or the next
        // line gets null and the listener call throws.
        final View fragView = inflater.inflate(LayoutIds.fragment_review, container, false);
        this.listView = (ListView) fragView.findViewById(android.R.id.list);
        this.listView.setOnItemClickListener(this);
        return fragView;
    }

    /**
     * The id is the entry's rowId, as returned by ReviewAdapter.getItemId.
     */
    @Override
    public void onItemClick(AdapterView unused, View theView, int position, long id) {
        // This activity will in turn start the detail activity.
        ReviewDetailsActivity.start(this.getActivity(), id);
    }

    @Override
    public void onStart() {
        // Loads start only after super.onStart, when the view from onCreateView exists for
        // updateList.
        super.onStart();
        // Reloads on every start, so the list reflects changes made while the fragment was hidden.
        this.loadEvents();
    }
}
