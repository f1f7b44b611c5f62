/*
 * Builds a map-navigation intent for a coordinate and checks whether a given package is installed
 * through the PackageManager.
 */
package be.solririx.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class NavigationUtils {
    public static Intent navigationIntent(final float lat, final float lon) {
        // The floats are joined using Java's float-to-string rules, so 51.2f and 4.4f give
        // "google.navigation:q=51.2,4.4". If building the intent throws, the method returns null.
        final String map = "google.navigation:q=" + lat + "," + lon;
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean isOsmandInstalled(final Context context) {
        return isPackageInstalled(context, "net.osmand");
    }

    private static boolean isPackageInstalled(final Context context, final String packagename) {
        // The package is counted as present unless getPackageInfo throws NameNotFoundException.
        boolean found = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }
}
