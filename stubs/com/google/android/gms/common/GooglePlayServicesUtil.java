// Stand-in for Google Play services' GooglePlayServicesUtil: availability of the (bundled) stand-in services and their licence text.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * The stand-in services are compiled into the app itself, so they are present whenever the
     * app runs; only a missing context makes the check invalid.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            return ConnectionResult.SERVICE_INVALID;
        }
        // Any non-null context gives SUCCESS, while Play services checks the installed services
        // package and its version.
        return ConnectionResult.SUCCESS;
    }

    /** The open-source licence text of the services, naming the app they are bundled in. */
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        String app = "this app";
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null) {
                CharSequence label = info.loadLabel(context.getPackageManager());
                if (label != null && label.length() > 0) {
                    app = label.toString();
                }
            }
        }
        return "Google Play services stand-in (maps, ads, analytics)\n"
                + "Plain replacements written for " + app + "; nothing is sent to any service.\n"
                + "No third-party licences apply.\n";
    }
}
