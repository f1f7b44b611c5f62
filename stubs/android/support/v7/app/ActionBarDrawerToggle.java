// Stand-in for appcompat's ActionBarDrawerToggle: ties the action bar's home button to a DrawerLayout's start drawer.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private Indicator indicator;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /** The drawer opened: the indicator turns into an arrow. */
    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(true);
    }

    /** The drawer closed: the indicator turns back into the three bars. */
    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(false);
    }

    /** Syncs the action bar's home indicator with the drawer's open state. */
    public void syncState() {
        View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
        setPosition(drawer != null && drawerLayout.isDrawerOpen(drawer));
    }

    /** The configuration changed: the indicator is synced again. */
    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** Handles the home item (android.R.id.home) by opening or closing the drawer; false for other items. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
        if (drawer != null) {
            // This stub ignores the drawer's lock mode; appcompat's toggle leaves a drawer that is
            // locked open or locked closed where it is.
            if (drawerLayout.isDrawerOpen(drawer)) {
                drawerLayout.closeDrawer(drawer);
            } else {
                drawerLayout.openDrawer(drawer);
            }
        }
        return true;
    }

    private void setPosition(boolean open) {
        ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return;
        }
        if (indicator == null) {
            indicator = new Indicator(bar);
        }
        indicator.setOpen(open);
        bar.setHomeAsUpIndicator(indicator);
        bar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
    }

    // Three bars while the drawer is closed, a back arrow while it is open.
    private static class Indicator extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private boolean open;

        Indicator(ActionBar bar) {
            TypedArray a = bar.getThemedContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
            paint.setColor(a.getColor(0, Color.BLACK));
            a.recycle();
            float density = bar.getThemedContext().getResources().getDisplayMetrics().density;
            size = Math.round(24 * density);
            paint.setStrokeWidth(2 * density);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }

        void setOpen(boolean open) {
            if (this.open != open) {
                this.open = open;
                invalidateSelf();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            float left = getBounds().left + getBounds().width() * 0.15f;
            float right = getBounds().right - getBounds().width() * 0.15f;
            float top = getBounds().top + getBounds().height() * 0.25f;
            float mid = getBounds().exactCenterY();
            float bottom = getBounds().bottom - getBounds().height() * 0.25f;
            if (open) {
                float head = (right - left) / 2;
                canvas.drawLine(left, mid, right, mid, paint);
                canvas.drawLine(left, mid, left + head, mid - head, paint);
                canvas.drawLine(left, mid, left + head, mid + head, paint);
            } else {
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(left, mid, right, mid, paint);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
