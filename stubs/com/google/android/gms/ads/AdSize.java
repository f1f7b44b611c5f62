// Stand-in for the Google Mobile Ads SDK's AdSize: the banner size a placeholder ad view takes on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** Full screen width; 32, 50 or 90 dp high depending on the screen height. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (widthDp == FULL_WIDTH) {
            return metrics.widthPixels;
        }
        return Math.round(widthDp * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = heightDp;
        if (dp == AUTO_HEIGHT) {
            float screenHeightDp = metrics.heightPixels / metrics.density;
            if (screenHeightDp <= 400) {
                dp = 32;
            } else if (screenHeightDp <= 720) {
                dp = 50;
            } else {
                dp = 90;
            }
        }
        return Math.round(dp * metrics.density);
    }
}
