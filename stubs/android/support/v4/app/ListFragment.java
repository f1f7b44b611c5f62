// Stand-in for the support library's ListFragment: a fragment showing a ListView (id android.R.id.list) fed by an adapter.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    private ListAdapter adapter;
    private ListView list;

    public ListFragment() {
    }

    /** By default the view is a single ListView with the id android.R.id.list. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library's default view also holds a progress indicator and an empty-text view around
        // the list; here the view is the ListView alone, so no empty text or loading state shows.
        ListView listView = new ListView(getContext());
        listView.setId(android.R.id.list);
        return listView;
    }

    /** Called when a row of the list is clicked. */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /** Sets the adapter; it goes to the list now, or when the list view is made. */
    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    /** The ListView with id android.R.id.list inside the fragment's view. */
    public ListView getListView() {
        if (list == null) {
            if (getView() == null) {
                throw new IllegalStateException("Content view not yet created");
            }
            setUpView(getView());
        }
        return list;
    }

    @Override
    void setUpView(View created) {
        View found = created.findViewById(android.R.id.list);
        if (found == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }
        if (!(found instanceof ListView)) {
            throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
        }
        list = (ListView) found;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick((ListView) parent, v, position, id);
            }
        });
        if (adapter != null) {
            list.setAdapter(adapter);
        }
    }

    @Override
    void tearDownView() {
        list = null;
    }
}
