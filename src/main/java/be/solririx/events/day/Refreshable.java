package be.solririx.events.day;

/**
 * Fragment can be refreshed.
 */
public interface Refreshable {
    /**
     * Refresh the fragment view.
     */
    void refresh();
}
