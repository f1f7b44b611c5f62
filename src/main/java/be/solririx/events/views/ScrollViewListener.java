package be.solririx.events.views;

/**
 * The ObservableScrollView required an implementation of this interface. The
 * onScrolled method will be called when the scroll position has changed in the ScrollView.
 *
 */
public interface ScrollViewListener {

    /**
     * x and y are the new scroll offsets and oldx and oldy the previous ones, in pixels.
     */
    void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
