/*
 * Re-exports the styleable arrays and attribute indices from R under the same names. The int
 * arrays are the attribute sets, and the int fields are positions within them.
 */
package be.solririx.events;

/**
 * Re-exports the R.styleable attribute sets and indices the custom views read, under the same
 * names.
 */
public final class StyleableRes {

    public static final int[] CalendarView = R.styleable.CalendarView;
    public static final int[] MonthHeadView = R.styleable.MonthHeadView;
    /**
     * A position within the MonthHeadView array, for use with the TypedArray that array yields.
     */
    public static final int MonthHeadView_month = R.styleable.MonthHeadView_month;
    public static final int[] WrapLayout_LayoutParams = R.styleable.WrapLayout_LayoutParams;
    public static final int WrapLayout_LayoutParams_layout_alignRight = R.styleable.WrapLayout_LayoutParams_layout_alignRight;
}
