// Stand-in for the support library's ViewPager.OnPageChangeListener (shrunk name dv).
package android.support.v4.view;

public interface dv {

    /** The pages scrolled: first visible page, fraction of the next page shown, and that in pixels. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** The scroll state changed: 0 idle, 1 dragging, 2 settling. */
    void a(int state);

    /** A new page became the current page. */
    void b(int position);
}
