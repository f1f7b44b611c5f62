/*
 * Searches the event database for typed text and lists the matches, keeping the search alive
 * across stops and configuration changes. onStart opens the database, and onCreateView wires the
 * search field to SearchEditorListener and SearchTouchListener, whose search action reaches
 * searchFromField. search replaces the cursor and the list adapter. onSaveInstanceState stores the
 * query and the scroll position, onActivityCreated reads them back, and onResume runs the stored
 * query again. onStop closes the cursor and the database, so a resumed search depends on onStart
 * having reopened the database first.
 */
package be.solririx.events.day;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.LayoutIds;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.model.Event;

import org.joda.time.DateTime;

public class EventSearchFragment extends ListFragment {
    private EditText searchField;
    private String query;
    /**
     * Holds the current query's results, with column 0 read as the event id and column 1 as the
     * date in milliseconds. It is replaced on every search and is closed and nulled in onStop.
     */
    private Cursor cursor;
    /**
     * The first visible list position and the pixel offset of its top. They are captured on save
     * and applied after each search.
     */
    private int listIndex;
    private int listOffset;
    private EventDatabase database;
    /**
     * Becomes true once any search has run. It decides whether the query and scroll position are
     * saved and whether onResume searches again.
     */
    private boolean searchActive = false;

    /**
     * Restores search state.
     */
    private void restoreState(Bundle savedInstanceState) {
        // A null Bundle means a fresh start, so every field keeps its default value.
        if (savedInstanceState != null) {
            this.searchActive = savedInstanceState.getBoolean("mSearchActive", false);
            this.searchField.setText(savedInstanceState.getString("mSearch"));
            // query & state of list required only when search is active
            if (this.searchActive) {
                this.query = savedInstanceState.getString("mQ");
                // Missing keys fall back to 0, which is the top of the list.
                this.listIndex = savedInstanceState.getInt("lstIndex", 0);
                this.listOffset = savedInstanceState.getInt("lstOffset", 0);
            }
        }
    }

    /**
     * Search the Events database.
     *
     * @param query The search query.
     */
    private void search(String query) {
        final InputMethodManager imm = (InputMethodManager)
                this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        }

        this.query = query;
        // The previous search's cursor is closed before it is replaced.
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = this.database.searchEvents(this.query);

        final DayItemBinder binder = new DayItemBinder();
        this.setListAdapter(
                new SearchResultsAdapter(this, this.getActivity(), this.cursor, binder)
        );
        this.getListView().requestFocus();

        // searchActive, query, listIndex and listOffset are used for onResume() and onOrientationChange.
        this.searchActive = true;
        // Restores the scroll position. searchFromField passes 0 and 0, while onResume passes the
        // saved values; for example, index 5 with offset -30 places row 5 with its top 30 pixels
        // above the top of the list.
        this.getListView().setSelectionFromTop(this.listIndex, this.listOffset);
    }

    /**
     * Searches for the text of the search field, starting at the top of the list.
     */
    final void searchFromField() {
        // A new query starts at the top of the list. Resetting the position here rather than in
        // search keeps onResume from losing the saved position.
        this.listIndex = 0;
        this.listOffset = 0;
        this.search(this.searchField.getText().toString());
    }

    /**
     * Opens the details of the clicked result. The cursor is checked first because onStop closes
     * it. Column 1 gives the date passed along, and the row id from the adapter selects the event.
     */
    @Override

    /**
     * Called when search result item is clicked.
     */
    public void onListItemClick(ListView listView, View view, int position, long id) {
        if ((this.cursor != null) && !this.cursor.isClosed() && this.cursor.moveToPosition(position)) {
            final DateTime date = AppUtils.fromMillis(this.cursor.getLong(1));
            final Event event = Event.findById(this.getActivity(), id);
            EventDetailsActivity.start(this.getActivity(), date, event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so searchField already exists when its saved text is put
        // back.
        this.restoreState(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Initialize view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.search_top, container, false);
        this.searchField = (EditText) rootView.findViewById(ViewIds.search);
        this.searchField.setOnEditorActionListener(new SearchEditorListener(this));
        this.searchField.setOnTouchListener(new SearchTouchListener(this));
        return rootView;
    }

    /**
     * Apply query (if any).
     */
    @Override
    public void onResume() {
        // restore search
        if (this.searchActive) {
            // Rebuilds the cursor, since onStop closed it. The database is available because
            // onStart runs before onResume.
            this.search(this.query);
        }
        super.onResume();
    }

    /**
     * Called on orientation change.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mSearchActive", this.searchActive);
        // query & state of list required only when search is active
        if (this.searchActive) {
            outState.putString("mQ", this.query);
            // are we already attached to a windows screen?
            if ((this.getView() == null) || (this.getListView() == null)) {
                outState.putInt("lstIndex", 0);
                outState.putInt("lstOffset", 0);
            } else {
                // The first visible child's top is negative when that child is partly scrolled
                // off. An empty list has no child, so the offset is stored as 0.
                final View v = this.getListView().getChildAt(0);
                this.listIndex = this.getListView().getFirstVisiblePosition();
                this.listOffset = v == null ? 0 : v.getTop();
                outState.putInt("lstIndex", this.listIndex);
                outState.putInt("lstOffset", this.listOffset);
            }
        }
        // The field is null if the view was never created, and an empty string is stored in that
        // case.
        if (this.searchField == null) {
            outState.putString("mSearch", "");
        } else {
            outState.putString("mSearch", this.searchField.getText().toString());

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The database is opened once per start. onStop nulls it, so a restarted fragment gets a
        // new instance.
        if (this.database == null) {
            this.database = new EventDatabase(this.getActivity());
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // The cursor is closed before the database it was read from.
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
        super.onStop();
    }
}
