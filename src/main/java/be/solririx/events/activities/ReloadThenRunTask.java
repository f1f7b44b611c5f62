package be.solririx.events.activities;

/**
 * Calls downloadData on whatever thread runs this task, then posts the action to the UI thread, so
 * the action starts only after the download returns.
 */
class ReloadThenRunTask implements Runnable {
    final StartActivity activity;
    final Runnable action;

    ReloadThenRunTask(StartActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        activity.downloadData();
        activity.getHostActivity().runOnUiThread(action);
    }
}
