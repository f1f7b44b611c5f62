/*
 * Opens the review details screen for the fragment's eventId, using whatever activity the fragment
 * has when the click happens.
 */
package be.solririx.events.day;

import android.view.View;

import be.solririx.events.activities.ReviewDetailsActivity;

/**
 * A {@link View.OnClickListener} for the Review Details button.
 */
class ReviewClickListener implements View.OnClickListener {

    final EventDetailsFragment fragment;

    ReviewClickListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ReviewDetailsActivity.start(fragment.getActivity(), fragment.eventId);
    }
}
