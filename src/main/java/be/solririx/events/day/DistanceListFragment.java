/*
 * Lists the events of one day, taken from the "dt" argument, as either EventDay's nearby events or
 * its events by distance, chosen by the "filterDist" flag. Loading runs in LoadItemsTask through
 * loadItems, which creates the EventDay only when needed. Rows are bound by the shared distance
 * binder, and a click opens event details for the row id passed as the item id. While the list
 * scrolls, a DayActivity host is told how far the list has been seen so it can schedule previews.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.model.Event;
import be.solririx.events.model.EventDay;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class DistanceListFragment extends DistanceAwareListFragment {

    private String distanceUnit;
    private EventDay repository;

    /**
     * getDay and isDistanceFiltered read these keys back; a missing filterDist reads as false.
     */
    public static Bundle createArguments(DateTime day, boolean filterDistance) {
        Bundle args = new Bundle();
        args.putBoolean("filterDist", filterDistance);
        args.putSerializable("dt", day);
        return args;
    }

    private DateTime getDay() {
        return (DateTime) getArguments().getSerializable("dt");
    }

    private boolean isDistanceFiltered() {
        return getArguments().getBoolean("filterDist", false);
    }

    public long getEventId(Event event) {
        return event.rowId;
    }

    @Override
    public long getItemId(Object item) {
        return getEventId((Event) item);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Any exception from the lookup, the activity start or the analytics call is swallowed.
        try {
            Event e = Event.findById(
                    getActivity(),
                    id);
            EventDetailsActivity.start(getActivity(), repository.date, e);
            AnalyticsTracker.sendEvent(getActivity(), "distance", String.valueOf(e.getTravelDistance(getActivity())), null);
        } catch (Exception ignored) {
        }
    }

    public void bindEventView(View v, int position, Event data) {
        AppComponents.getInstance(getActivity())
                .distanceBinder.bindEvent(getActivity(), data, v);
    }

    @Override
    public void bindItemView(View convertView, int position, Object item) {
        bindEventView(convertView, position, (Event) item);
    }

    @Override
    public List loadItems() {
        // The EventDay is created on the first load and reused; if it is still null, the result is
        // an empty list.
        if (repository == null) {
            repository = EventDay.forDate(getActivity(), getDay());
        }
        List<Event> items;
        if (repository == null) {
            items = new ArrayList<Event>();
        } else {
            if (distanceUnit == null) {
                distanceUnit = getString(StringResources.op_km);
            }

            if (isDistanceFiltered()) {
                items = repository.getNearbyEvents(getActivity());
            } else {
                items = repository.getEventsByDistance(getActivity());
            }
            // funFactorText is cleared on each loaded event before the rows are bound.
            for (Event event : items) {
                event.funFactorText = null;
            }
        }
        return items;
    }

    @Override
    public int getItemLayout() {
        return LayoutIds.list_item_day;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The index just after the last visible row is passed, so with rows 0 to 7 on screen
        // schedulePreviews gets 8.
        int lastVisibleItem = view.getLastVisiblePosition();
        FragmentActivity activity = getActivity();
        if (activity instanceof DayActivity) {
            ((DayActivity) activity).schedulePreviews(lastVisibleItem + 1);
        }
    }
}
