/*
 * ViewGroup that places its children left to right and starts a new row when the next child would
 * pass the available width. All placement is worked out in onMeasure, which stores each child's
 * position in its WrapLayoutParams; onLayout then only applies those stored positions. Layout
 * passes therefore depend on a measure pass having run first with the current children.
 */
package be.solririx.events.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is a custom ViewGroup implementation that places its children next to each other and
 * wraps them onto a new row when they no longer fit. You also have the option to right align
 * elements (via a boolean property).
 * The items used in this layout should have the WrapLayoutParams attached to them instead of regular
 * LayoutParams.
 *
 */
public class WrapLayout extends ViewGroup {

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected WrapLayoutParams createDefaultLayoutParams() {
        return new WrapLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public WrapLayoutParams createLayoutParams(AttributeSet attrs) {
        return new WrapLayoutParams(getContext(), attrs);
    }

    protected WrapLayoutParams copyLayoutParams(LayoutParams p) {
        return new WrapLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams, so the
        // WrapLayoutParams casts in onMeasure and onLayout hold for added children.
        return p instanceof WrapLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return copyLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        final int c = getChildCount();
        for( int x = 0; x<c; x++) {
            View v = getChildAt(x);
            WrapLayoutParams lp = (WrapLayoutParams)v.getLayoutParams();
            // lp.left and lp.top already include padding, since onMeasure adds it when it stores
            // them.
            v.layout(lp.left,
                    lp.top,
                    lp.left + v.getMeasuredWidth(),
                    lp.top + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space left for children inside the padding; it is also the width at which rows wrap.
        final int wConstrains = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        final int hConstrains = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // lw is the x cursor on the current row, and lh and rowHeight are that row's tallest
        // child. top is the y of the current row, tw is the widest right edge seen, and th is the
        // content height so far.
        int lh = 0;
        int rowHeight = 0;
        int lw = 0;
        int tw = 0;

        final int c = getChildCount();

        int th = 0;
        int top = 0;

        for (int j = 0; j < c; j++) {
            View child = getChildAt(j);
            if (child.getVisibility() != GONE) {

                // EXACTLY becomes AT_MOST, so a child can be smaller than the whole area; other
                // modes pass through unchanged.
                child.measure(MeasureSpec.makeMeasureSpec(wConstrains, wMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : wMode),
                        MeasureSpec.makeMeasureSpec(hConstrains, hMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : hMode));

                WrapLayoutParams lp = (WrapLayoutParams)child.getLayoutParams();

                final int w = child.getMeasuredWidth();
                final int h = child.getMeasuredHeight();

                // Right edge of the child on the current row
                int right = lw + w;
                lw = right + 0; // marginFromLayoutParams

                // No wrapping happens when the width is UNSPECIFIED. With wConstrains 200 and
                // three children 80 wide, the right edges are 80, 160 and then 240, which wraps
                // the third child to x 0 on the next row.
                if (wMode != MeasureSpec.UNSPECIFIED && right > wConstrains) {
                    // Move the child to a new row
                    top += lh;
                    rowHeight = h;
                    lh = h + 0; // marginFromLayoutParams
                    lw = w + 0; // marginFromLayoutParams
                    right = w;
                }

                if (lp.alignRight) {
                    // Puts the child against the right edge of the content area; lw still moved
                    // forward by the child's own width.
                    right = wConstrains;
                }

                lh = Math.max(lh, h + 0); // marginFromLayoutParams
                rowHeight = Math.max(rowHeight, h);

                // Position the component in the container.
                lp.setPosition(getPaddingLeft() + right - w, getPaddingTop() + top);

                // Right-aligned children make tw reach wConstrains, so the measured width then
                // fills the available space.
                tw = Math.max(tw, right);
                th = top + rowHeight;
            }
        }

        int fullWidth  = (getPaddingLeft() + getPaddingRight()) + tw;
        int fullHeight = th + (getPaddingBottom() + getPaddingTop());

        // resolveSize keeps the wanted content size within the limits set by the parent's spec.
        setMeasuredDimension(
                resolveSize(fullWidth, widthMeasureSpec),
                resolveSize(fullHeight, heightMeasureSpec));
    }

}
