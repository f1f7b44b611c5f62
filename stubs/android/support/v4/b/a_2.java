// Stand-in for the support library's shrunk ContextCompat helper a_2: the external cache directories.
package android.support.v4.b;

import android.content.Context;

import java.io.File;

public class a_2 {

    /**
     * The app's external cache directories, primary storage first. The array is never null; an
     * entry is null where that storage is not available.
     */
    public static File[] a(Context context) {
        File[] dirs = context.getExternalCacheDirs();
        return dirs != null ? dirs : new File[0];
    }
}
