// Stand-in for the support library's CursorAdapter, over the framework CursorAdapter.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends android.widget.CursorAdapter {

    /** Adapter over the cursor, without auto-requery and without a content observer. */
    public CursorAdapter(Context context, Cursor cursor) {
        // Flags 0, where the library's two-argument constructor turns auto-requery on.
        super(context, cursor, 0);
    }
}
