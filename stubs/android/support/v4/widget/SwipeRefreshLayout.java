// Stand-in for the support library's SwipeRefreshLayout: pull down on its content to refresh; draws a spinning indicator while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The library places the indicator as a child view and animates it in and out; here it is painted
 * over the content in dispatchDraw and appears or vanishes at once.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private static final int CIRCLE_DIAMETER_DP = 40;
    private static final int REFRESH_OFFSET_DP = 24;
    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final long ROTATION_MILLIS = 1000;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private final int touchSlop;
    private int[] colors = {Color.BLACK};
    private OnRefreshListener listener;

    /** Told when the user's pull gesture starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }
    private boolean refreshing;
    private float downY;
    private boolean dragging;
    // How far the indicator is pulled down while dragging, in pixels.
    private float dragDistance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the listener told when the pull gesture starts a refresh. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The colours the indicator cycles through, as colour resources. */
    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = getContext().getColor(colorResIds[i]);
        }
        if (resolved.length > 0) {
            colors = resolved;
        }
        invalidate();
    }

    /** Shows or hides the refreshing indicator; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        dragDistance = 0;
        invalidate();
    }

    // True when the content can still scroll up, so a downward drag belongs to it.
    private boolean canChildScrollUp() {
        // Only child 0 is asked and there is no nested scrolling, unlike the library, which also
        // honours a child scroll-up callback.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            dragging = false;
            return false;
        }
        trackDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || (!dragging && canChildScrollUp())) {
            dragging = false;
            return false;
        }
        trackDrag(ev);
        return true;
    }

    // A downward move past the touch slop is a pull; released past the trigger distance it refreshes.
    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                dragDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only the first pointer's position is used; the library follows the active
                // pointer across multi-touch.
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The indicator follows the finger at half speed.
                    dragDistance = Math.max(0, (dy - touchSlop) / 2);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean trigger = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && dragDistance > TRIGGER_DISTANCE_DP * density;
                dragging = false;
                dragDistance = 0;
                invalidate();
                if (trigger) {
                    setRefreshing(true);
                    if (listener != null) {
                        // The listener is called at once on release; the library calls it after
                        // the indicator has animated to its refreshing position.
                        listener.onRefresh();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && !dragging) {
            return;
        }
        float radius = CIRCLE_DIAMETER_DP * density / 2;
        float centerX = getWidth() / 2f;
        float centerY;
        float sweep;
        float start;
        long now = SystemClock.uptimeMillis();
        if (refreshing) {
            centerY = REFRESH_OFFSET_DP * density + radius;
            start = (now % ROTATION_MILLIS) * 360f / ROTATION_MILLIS;
            sweep = 270;
            arcPaint.setColor(colors[(int) ((now / ROTATION_MILLIS) % colors.length)]);
        } else {
            float trigger = TRIGGER_DISTANCE_DP * density;
            centerY = Math.min(dragDistance, trigger * 1.5f) - radius;
            start = -90;
            sweep = Math.min(1f, dragDistance / trigger) * 300;
            arcPaint.setColor(colors[0]);
        }
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        float inset = radius * 0.45f;
        arcBounds.set(centerX - radius + inset, centerY - radius + inset, centerX + radius - inset, centerY + radius - inset);
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
        if (refreshing) {
            // Keeps spinning while it is drawn.
            postInvalidateOnAnimation();
        }
    }
}
