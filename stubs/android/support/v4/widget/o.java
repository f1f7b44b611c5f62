// Stand-in for the support library's CursorAdapter (shrunk name o), over the framework CursorAdapter.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class o extends CursorAdapter {

    /** Adapter over the cursor, without auto-requery and without a content observer. */
    public o(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    /** Makes a new row view for the cursor's current row. */
    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    /** Fills a row view from the cursor's current row. */
    public abstract void a(View view, Context context, Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }
}
