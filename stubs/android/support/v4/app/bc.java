// Stand-in for the support library's shrunk list fragment bc: a ListFragment under short member names.
package android.support.v4.app;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class bc extends ListFragment {

    public bc() {
    }

    /** Sets the list's adapter. */
    public void a(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    /** The list view. */
    public ListView c_() {
        return getListView();
    }

    /** Called when a row of the list is clicked. */
    public void a(ListView l, View v, int position, long id) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        a(l, v, position, id);
    }
}
