package be.solririx.events.activities;

/**
 * A Runnable that only tells StartActivity that a refresh has finished.
 */
class ReloadTask implements Runnable {
    final StartActivity activity;

    ReloadTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onRefreshFinished();
    }
}
