// Stand-in for the support library's ContextCompat: colour lookup through the framework Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** The colour of a colour resource, resolved against the context's theme. */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
