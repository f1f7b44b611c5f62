/*
 * Supplies list rows for Event objects, inflating the day list-item layout only when no recycled
 * view is given and passing each row to the owning fragment's renderer to fill. Row ids come from
 * each event's rowId, so click handlers receive database row ids rather than positions.
 */
package be.solririx.events.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import be.solririx.events.LayoutIds;
import be.solririx.events.model.Event;

import java.util.List;

/**
 * An adapter to show the list of all events on a given day.
 */
class DayEventAdapter extends ArrayAdapter<Event> {

    final DayEventListFragment fragment;

    DayEventAdapter(DayEventListFragment fragment, Context context, int resource, List<Event> objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).rowId;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Recycled rows skip inflation, and bindEvent is still called for them so the row
            // shows the event at this position.
            convertView = View.inflate(fragment.getActivity(), LayoutIds.list_item_day, null);
        }

        Event event = getItem(position);
        fragment.renderer.bindEvent(fragment.getActivity(), event, convertView);
        return convertView;
    }
}
