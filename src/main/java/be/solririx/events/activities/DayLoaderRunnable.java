package be.solririx.events.activities;

/**
 * Each loop pass clears pending and sleeps 500 ms. Previews for the latest pendingTab load only
 * after a quiet half second, and thread is then cleared.
 */
class DayLoaderRunnable implements Runnable {
    final DayActivity activity;

    DayLoaderRunnable(DayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // wait until no new request came in during the last half second
            while (activity.pending) {
                activity.pending = false;
                Thread.sleep(500);
            }

			activity.showPreviews(activity.pendingTab);
            activity.thread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
