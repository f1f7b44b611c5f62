/*
 * Shows the events of one day in a ListFragment. createArguments packs the day and sort order into
 * a Bundle. On every resume, loadEvents reads them back, asks EventDay for that day's events in
 * the chosen order, and sets a new DayEventAdapter. A click uses the day saved by that load to
 * open EventDetailsActivity.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import be.solririx.events.AppComponents;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.model.Event;
import be.solririx.events.model.EventDay;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Lists one day's events, sorted by name when sort is 0 and by city for any other value.
 */
public class DayEventListFragment extends ListFragment {

    /**
     * Made once per fragment instance and shared across reloads.
     */
    final DayItemBinder renderer = new DayItemBinder();
    /**
     * Null until the first loadEvents, so a click before any resume would pass a null day.
     */
    private DateTime day;

    /**
     * loadEvents reads the "DT" and "sort" keys.
     */
    public static Bundle createArguments(DateTime day, int sort) {
        Bundle args = new Bundle();
        // The DateTime is stored as a Serializable, so a Bundle restored later holds an equal
        // copy.
        args.putSerializable("DT", day);
        args.putInt("sort", sort);
        return args;
    }

    /**
     * Runs on every resume, so the list is rebuilt each time. It does nothing while detached.
     */
    private void loadEvents() {
        if (getActivity() == null) {
            return;
        }
        day = (DateTime) getArguments().getSerializable("DT");
        // A missing "sort" key defaults to 0, so the list is ordered by name.
        int sort = getArguments().getInt("sort", 0);
        EventDay eventDay = EventDay.forDate(getActivity(), day);
        List<Event> events;
        if (sort == 0) {
            events = eventDay.getEventsByName(getActivity());
        } else {
            events = eventDay.getEventsByCity(getActivity());
        }
        // Every load replaces the adapter, so earlier rows are not kept; the rows use the two-line
        // layout from the platform.
        setListAdapter(new DayEventAdapter(this, getActivity(), android.R.layout.simple_list_item_2, events));
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Uses the day stored by the last loadEvents.
        EventDetailsActivity.start(getActivity(), day, (Event) getListAdapter().getItem(position));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // App components must be initialized before the list fragment's own setup runs.
        AppComponents.getInstance(getActivity()).ensureInitialized();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The list is rebuilt before the superclass resume runs.
        loadEvents();
        super.onResume();
    }
}
