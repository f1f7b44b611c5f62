/*
 * Moves the review query off the main thread. run calls the fragment's queryReviews on whatever
 * thread runs this task, and only afterwards posts the refresh action to the handler, so the
 * action sees the events that the query stored.
 */
package be.solririx.events.day;

import android.os.Handler;

/**
 * Runs the query on the current thread, then hands the refresh to the handler's thread.
 */
class LoadReviewsTask implements Runnable {
    final ReviewListFragment fragment;
    final Handler handler;
    final Runnable action;

    LoadReviewsTask(ReviewListFragment fragment, Handler handler, Runnable action) {
        this.fragment = fragment;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void run() {
        // If the query throws, the post below never happens and the list is not refreshed.
        fragment.queryReviews();
        // hand the result back to the thread that created the handler
        handler.post(action);
    }
}
