/*
 * Builds the rows of ReviewListFragment's list. It asks ArrayAdapter for a row view only when none
 * can be recycled, scales that view's text once, and then fills every row through the fragment's
 * DayItemBinder. getItemId returns the entry's database row id.
 */
package be.solririx.events.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import be.solririx.events.TextScaler;
import be.solririx.events.model.forecast.ReviewEntry;

import java.util.List;

/**
 * Shows the entries of an {@link ReviewListFragment}.
 */
class ReviewAdapter extends ArrayAdapter {
    /**
     * Row adapter for the review list; bound rows use ReviewEntry items.
     */
    final ReviewListFragment fragment;

    ReviewAdapter(ReviewListFragment fragment, Context context, int resource,
               int textViewResourceId, List objects) {
        // ArrayAdapter puts each item's toString into textViewResourceId; bindReview then fills
        // the row and may replace that text.
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    /**
     * @param index List position
     * @return Forecast id for the item
     */
    @Override
    public long getItemId(int index) {
        // Returns the entry's row id, so click handlers get the database id rather than the
        // position.
        final ReviewEntry forecast = (ReviewEntry) this.getItem(index);
        // Throws ClassCastException if the list holds anything other than a ReviewEntry.
        return forecast.rowId;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        // Inflated and text-scaled only once; recycled views are re-bound but not scaled again.
        if (recycledView == null) {
            // Passing null makes ArrayAdapter inflate a new row instead of reusing one.
            recycledView = super.getView(position, null, parent);
            TextScaler.scaleText(this.fragment.getActivity(), recycledView);
        }

        // Binding runs for new and recycled rows alike, so a recycled row shows the current item
        // rather than its old one.
        this.fragment.binder.bindReview(fragment.getActivity(),
                (ReviewEntry) this.getItem(position),
                recycledView);

        return recycledView;
    }
}
