/*
 * Runnable that asks the day activity to show the events tab at the index fixed at construction.
 */
package be.solririx.events.activities;

class SelectTabRunnable implements Runnable {
    final DayActivity activity;
    final int index;

    SelectTabRunnable(DayActivity activity, int index) {

        this.activity = activity;
        this.index = index;
    }

    public void run() {
        activity.requestEventsTab(index);
    }
}
