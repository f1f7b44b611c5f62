package be.solririx.events.day;

import android.view.View;

/**
 * This is the delete listener for the clear button in the review editor view.
 *
 */
class ClearClickListener implements View.OnClickListener {
    final ReviewEditorFragment fragment;

    ClearClickListener(ReviewEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // deleteReview swallows its errors, so the activity finishes even when the delete fails.
        fragment.deleteReview();
        fragment.getActivity().finish();
    }
}
