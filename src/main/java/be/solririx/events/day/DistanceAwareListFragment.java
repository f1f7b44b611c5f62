/*
 * Base list fragment that loads its items off the main thread and shows them in a ListView with a
 * progress spinner. Once an address is set, onAddressSet either shows the cached items again or
 * clears the list, records EventDatabase.dataVersion and starts a LoadItemsTask, whose result
 * comes back through showItems. Subclasses supply loading, item ids, binding, layout and click
 * handling, and the adapter and click listener call back into them. Scroll position is kept in
 * fields across pause and resume, and in the saved Bundle across recreation.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import be.solririx.events.EventDatabase;
import be.solririx.events.LayoutIds;
import be.solririx.events.TextScaler;
import be.solririx.events.ViewIds;

import java.util.List;

public abstract class DistanceAwareListFragment extends DistanceAwareFragment
        implements AbsListView.OnScrollListener {

    /**
     * Last loaded list, written by LoadItemsTask on its background thread and set to null when a
     * reload starts; null means nothing is loaded yet.
     */
    List items;
    private ListView listView;
    private View spinner;
    /**
     * Holds EventDatabase.dataVersion as it was when the last load started. Cached items are reused
     * only while dataVersion is unchanged.
     */
    private int loadedDataVersion;
    /**
     * First visible position and its top offset, captured in onPause; -1 means nothing was saved,
     * so onResume leaves the position alone.
     */
    private int savedIndex = -1;
    private int savedOffset = -1;

    void showItems(List items, Bundle savedState) {
        Log.d("listDistanceAware", "fillList: " + getClass().getSimpleName());
        // The spinner is hidden even when the result is null, so a failed load ends with an empty
        // list and no spinner.
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
        // Items are null when the load threw; the activity or list may also be gone by the time a
        // load finishes.
        if (items == null || getActivity() == null || listView == null) {
            return;
        }
        DistanceItemAdapter adapter = new DistanceItemAdapter(
                this,
                getActivity(),
                getItemLayout(),
                items);
        listView.setAdapter(adapter);
        try {
            // A saved Bundle takes priority over the subclass's initial selection; Bundle.getInt
            // returns 0 for a missing key, so the list then starts at the top.
            if (savedState != null) {
                listView.setSelectionFromTop(
                        savedState.getInt("lstIndex"),
                        savedState.getInt("lstOffset"));
            }
            else {
                int offset = getInitialSelection();
                // Position 0 is where a new adapter already starts, so no call is made for it.
                if (offset != 0) {
                    listView.setSelectionFromTop(offset, 0);
                }
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Inflates getItemLayout for the adapter and passes it through TextScaler; the position
     * argument is not used.
     */
    final View createItemView(int position) {
        return TextScaler.scaleText(
                getActivity(),
                View.inflate(getActivity(), getItemLayout(), null));
    }

    protected abstract long getItemId(Object item);

    @Override
    public View createAddressView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        Log.d("listDistanceAware", "onCreateViewWithAddress: " + getClass().getSimpleName());
        View rootView = inflater.inflate(LayoutIds.list_with_spinner, container, false);
        spinner = rootView.findViewById(ViewIds.spinner);
        listView = (ListView) rootView.findViewById(ViewIds.list);
        // Clicks go through ItemClickListener to the abstract onItemClick, and scroll events come
        // to this fragment's onScroll hooks.
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(this);
        return rootView;
    }

    Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    protected void onAddressSet(Bundle savedInstanceState) {
        // Reuses the loaded items if the database dataVersion has not changed since the load.
        // Otherwise it clears the list and loads again.
        if (items != null && loadedDataVersion == EventDatabase.dataVersion) {
            showItems(items, savedInstanceState);
        }
        else if (getView() != null) {
            // When createAddressView has not set listView yet, it is looked up in the fragment's
            // view; with no list found, nothing is loaded.
            if (listView == null) {
                listView = (ListView) getView().findViewById(ViewIds.list);
            }
            if (listView != null) {
                // Detaching the adapter and clearing items before the task starts keeps the old
                // rows hidden while the spinner shows.
                listView.setAdapter(null);
                items = null;
                if (spinner != null) {
                    spinner.setVisibility(View.VISIBLE);
                }
                // dataVersion is recorded before the task starts, so the items it loads are tied to
                // this count.
                loadedDataVersion = EventDatabase.dataVersion;
                // The argument 0 is passed to doInBackground, and loadInBackground ignores it.
                new LoadItemsTask(this, savedInstanceState).execute(0);
            }
        }
    }

    protected abstract void onItemClick(View view, int position, long id);

    protected abstract void bindItemView(View convertView, int position, Object item);

    protected abstract List loadItems();

    /**
     * The default is the platform two-line list item; subclasses override it to use their own
     * layout.
     */
    int getItemLayout() {
        return android.R.layout.simple_list_item_2;
    }

    /**
     * The default of 0 means showItems does not scroll when there is no saved state.
     */
    int getInitialSelection() {
        return 0;
    }

    ListView getListView() {
        return listView;
    }

    List getItems() {
        return items;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Not used by default
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Not used by default
    }

    @Override
    public void onPause() {
        Log.d("listDistanceAware", "onPause: " + getClass().getSimpleName());
        if (listView != null) {
            // The offset is the first child's top edge, which is negative when that row is partly
            // scrolled off, or 0 when the list has no children.
            savedIndex = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            savedOffset = (v == null) ? 0 : v.getTop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("listDistanceAware", "onResume: " + getClass().getSimpleName());
        super.onResume();
        // Restores only when onPause stored a position, because savedIndex starts at -1.
        if (listView != null && savedIndex >= 0) {
            listView.setSelectionFromTop(savedIndex, savedOffset);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("listDistanceAware", "onSaveInstanceState: " + getClass().getSimpleName());
        super.onSaveInstanceState(outState);
        if (listView != null) {
            // Stored under lstIndex and lstOffset, the keys that showItems reads back.
            outState.putInt("lstIndex", listView.getFirstVisiblePosition());
            View v = listView.getChildAt(0);
            outState.putInt("lstOffset", (v == null) ? 0 : v.getTop());
        }
    }
}
