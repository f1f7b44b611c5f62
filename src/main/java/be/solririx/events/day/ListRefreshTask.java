package be.solririx.events.day;

/**
 * Runnable that asks ReviewListFragment to update its list when it is run.
 */
class ListRefreshTask implements Runnable {
    final ReviewListFragment fragment;

    ListRefreshTask(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateList();
    }
}
