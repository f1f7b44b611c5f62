package be.solririx.events.day;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ReviewEditorFragment fragment;

    CloseClickListener(ReviewEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The review is saved before the activity finishes, so it is stored before the screen
        // closes.
        fragment.saveReview();
        //TODO is this the best place to close?
        fragment.getActivity().finish();
    }
}
