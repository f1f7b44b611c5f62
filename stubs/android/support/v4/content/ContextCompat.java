// Stand-in for the support library's ContextCompat: colour lookup and cache directories through the framework Context.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** The colour of a colour resource, resolved against the context's theme. */
    public static int getColor(Context context, int id) {
        // Always Context.getColor, needing API 23; the library falls back on older APIs.
        return context.getColor(id);
    }

    /**
     * The app's external cache directories, primary storage first. The array is never null; an
     * entry is null where that storage is not available.
     */
    public static File[] getExternalCacheDirs(Context context) {
        File[] dirs = context.getExternalCacheDirs();
        return dirs != null ? dirs : new File[0];
    }
}
