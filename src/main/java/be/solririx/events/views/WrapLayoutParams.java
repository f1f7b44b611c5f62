/*
 * Layout params for WrapLayout children. They carry the alignRight flag read from XML, and the
 * left/top position that WrapLayout works out while measuring and applies in onLayout.
 */
package be.solririx.events.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import be.solririx.events.StyleableRes;

public class WrapLayoutParams extends ViewGroup.LayoutParams {

    int left;
    int top;
    boolean alignRight = false;

    public WrapLayoutParams(int width, int height) {
        super(width, height);
    }

    public WrapLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        readAttributes(c, attrs);
    }

    /**
     * Only the width and height come from source; alignRight starts as false and the position
     * starts as 0.
     */
    public WrapLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    private void readAttributes(Context c, AttributeSet attrs) {
        // The TypedArray is recycled in finally, even if reading the attribute fails.
        TypedArray ta = c.obtainStyledAttributes(attrs, StyleableRes.WrapLayout_LayoutParams);
        try {
            this.alignRight = ta.getBoolean(StyleableRes.WrapLayout_LayoutParams_layout_alignRight,
                    false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Coordinates are relative to the parent WrapLayout and include its padding.
     */
    public void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

}
