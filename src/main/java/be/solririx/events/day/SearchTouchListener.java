/*
 * Turns a touch on the right end of the search field into a search. On ACTION_DOWN it converts 48
 * dp to pixels and compares the touch x with the field width minus that amount. Only a touch
 * beyond that line calls searchFromField and is consumed.
 */
package be.solririx.events.day;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Treats a tap near the right edge of the search field as a search request.
 */
class SearchTouchListener implements View.OnTouchListener {
    final EventSearchFragment fragment;

    SearchTouchListener(EventSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        // Move and up events are never consumed here, so the field still gets them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // start the search when the user taps on the right side of the field.
            final float fromTop = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 48,
                    fragment.getResources().getDisplayMetrics()
            );
            // The cast drops the fraction, which moves the line up to one pixel to the right.
            final int buttonSeparator = v.getWidth() - (int) fromTop;
            if (event.getX() > buttonSeparator) {
                fragment.searchFromField();
                // The touch is consumed only when it starts a search, so other taps still place
                // the cursor.
                result = true;
            }
        }
        return result;
    }
}
