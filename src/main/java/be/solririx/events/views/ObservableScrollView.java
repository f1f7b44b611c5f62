/*
 * A ScrollView that passes every scroll position change to one registered ScrollViewListener, so
 * other code can react to scrolling without extending the view.
 */
package be.solririx.events.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * This class extends the default ScrollView to provide a means of checking the scroll position
 * from decoupled code.
 *
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollListener = null;

    @TargetApi(21)
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // is told.
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, it behaves like a plain ScrollView.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setScrollViewListener(ScrollViewListener l) {
        scrollListener = l;
    }
}
