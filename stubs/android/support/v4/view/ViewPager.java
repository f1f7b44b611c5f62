// Stand-in for the support library's ViewPager: shows one fragment page at a time, switched in code or by a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Unlike the library's ViewPager, pages are not laid side by side or scrolled: every page view is
 * a stacked child and only the current one is visible, the rest GONE. Only the current page's
 * fragment is made, where the library also makes its neighbours (offscreen limit 1).
 */
public class ViewPager extends FrameLayout {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private FragmentPagerAdapter adapter;
    private int currentItem;
    // A page restored from saved state before the adapter was set.
    private int restoredItem = -1;
    private float downX;
    private float downY;
    private boolean dragging;

    /** Told when the pages scroll and when another page becomes the current one. */
    public interface OnPageChangeListener {

        /** The pages scrolled: first visible page, fraction of the next page shown, and that in pixels. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A new page became the current page. */
        void onPageSelected(int position);

        /** The scroll state changed: 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets the adapter and shows its first page (or the restored one). The page's fragment is
     * added to the activity's fragments; when the activity is not started yet the fragment follows
     * the activity's lifecycle and its view appears here once it is made.
     */
    public void setAdapter(FragmentPagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.destroyPages();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null && restoredItem >= 0) {
            currentItem = clamp(restoredItem);
            restoredItem = -1;
        }
        populate();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at this position and tells the listeners when it changed. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = clamp(item);
        if (item == currentItem) {
            populate();
            return;
        }
        currentItem = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    private int clamp(int item) {
        int count = adapter.getCount();
        return Math.max(0, Math.min(item, count - 1));
    }

    // Makes sure the current page's fragment exists, then shows its view and hides the others.
    private void populate() {
        // There is no data-set observer as in the library, so a changed count is noticed only at
        // the next populate.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.instantiatePage(this, currentItem);
        }
        showCurrentPage();
    }

    private void showCurrentPage() {
        View current = adapter != null ? adapter.getPageView(currentItem) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int visibility = child == current ? View.VISIBLE : View.GONE;
            if (child.getVisibility() != visibility) {
                child.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A page's view arrives when its fragment makes it, possibly after setAdapter.
        showCurrentPage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() <= 1) {
            return super.onTouchEvent(ev);
        }
        trackDrag(ev);
        return true;
    }

    // Follows a gesture: a mostly horizontal move past the touch slop is a drag; releasing it far
    // enough (a quarter of the width) moves to the next or previous page.
    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dispatchScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging && getWidth() > 0) {
                    int position = dx < 0 ? currentItem : currentItem - 1;
                    float offset = dx < 0 ? -dx / getWidth() : 1f - dx / getWidth();
                    offset = Math.max(0f, Math.min(1f, offset));
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageScrolled(Math.max(position, 0), offset, (int) (offset * getWidth()));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    dispatchScrollState(SCROLL_STATE_SETTLING);
                    float dx = ev.getX() - downX;
                    boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(dx) > Math.max(touchSlop, getWidth() / 4f);
                    if (far) {
                        // The page changes at once with no settle animation; the library animates
                        // to the target page and also weighs fling velocity.
                        setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                    }
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState saved = new SavedState(super.onSaveInstanceState());
        // Only the position is saved; the library also keeps the adapter's own saved state.
        saved.position = currentItem;
        return saved;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            setCurrentItem(saved.position);
        } else {
            restoredItem = saved.position;
        }
    }

    /** The current page, kept across activity re-creation. */
    static class SavedState extends BaseSavedState {
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
