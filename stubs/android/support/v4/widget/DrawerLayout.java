// Stand-in for the support library's DrawerLayout: content plus side drawers (children with layout_gravity start/end) shown over it while open.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the library, drawers open and close at once by visibility, with no slide animation, no
 * edge swipe to open and no closing on the back key; the listener is told immediately rather than
 * when an animation ends.
 */
public class DrawerLayout extends FrameLayout {
    private static final int SCRIM_COLOR = 0x99000000;

    /** Told when a drawer has opened or closed. */
    public interface DrawerListener {
        /** The drawer is now open. */
        void onDrawerOpened(View drawerView);

        /** The drawer is now closed. */
        void onDrawerClosed(View drawerView);
    }

    private final Set<View> openDrawers = new HashSet<>();
    private final Rect hitRect = new Rect();
    /**
     * The library's DrawerListener also has onDrawerSlide and onDrawerStateChanged; this one has
     * only opened and closed.
     */
    private DrawerListener listener;
    private boolean closeOnRelease;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener told about drawers opening and closing (e.g. the drawer toggle). */
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** True when the child's layout_gravity puts it at the left or right edge (start/end included). */
    public boolean isDrawerView(View child) {
        return horizontalGravity(child) != 0;
    }

    private int horizontalGravity(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return 0;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return absolute == Gravity.LEFT || absolute == Gravity.RIGHT ? absolute : 0;
    }

    /** The drawer child at that edge (Gravity.START, LEFT, END or RIGHT), or null. */
    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontalGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    public boolean isDrawerOpen(View drawerView) {
        return openDrawers.contains(drawerView);
    }

    /** Shows the drawer over the content and tells the listener. */
    public void openDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (openDrawers.add(drawerView)) {
            drawerView.setVisibility(VISIBLE);
            drawerView.bringToFront();
            invalidate();
            if (listener != null) {
                listener.onDrawerOpened(drawerView);
            }
        }
    }

    /** Hides the drawer and tells the listener. */
    public void closeDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (openDrawers.remove(drawerView)) {
            drawerView.setVisibility(INVISIBLE);
            invalidate();
            if (listener != null) {
                listener.onDrawerClosed(drawerView);
            }
        }
    }

    /** Closes every open drawer. */
    public void closeDrawers() {
        for (View drawer : openDrawers.toArray(new View[0])) {
            closeDrawer(drawer);
        }
    }

    private void checkDrawer(View drawerView) {
        if (drawerView == null || drawerView.getParent() != this || !isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (isDrawerView(child) && !openDrawers.contains(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        openDrawers.remove(child);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The content is dimmed under an open drawer.
        if (!openDrawers.isEmpty() && !isDrawerView(child)) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return result;
    }

    // A touch on the dimmed content while a drawer is open closes the drawers when released.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closeOnRelease = !openDrawers.isEmpty() && !isOverOpenDrawer(ev);
        }
        return closeOnRelease || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!closeOnRelease) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            closeOnRelease = false;
            closeDrawers();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            closeOnRelease = false;
        }
        return true;
    }

    private boolean isOverOpenDrawer(MotionEvent ev) {
        for (View drawer : openDrawers) {
            drawer.getHitRect(hitRect);
            if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }
}
