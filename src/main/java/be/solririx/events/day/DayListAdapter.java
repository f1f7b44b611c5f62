/*
 * Adapts a list of EventDay objects to list_item_day rows for DayListFragment. Rows are bound
 * through the shared day binder with showPrice false, so the count shown is the size of
 * getEventsByName.
 */
package be.solririx.events.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import be.solririx.events.AppComponents;
import be.solririx.events.LayoutIds;
import be.solririx.events.TextScaler;
import be.solririx.events.model.EventDay;

import java.util.List;

class DayListAdapter extends ArrayAdapter<EventDay>
{
	final DayListFragment owner;

	DayListAdapter(DayListFragment owner, Context context, int resource, List<EventDay> objects)
	{
		super(context, resource, objects);
		this.owner = owner;
	}

	@Override
	public long getItemId(int position)
	{
		EventDay day = getItem(position);
		// The row id is the day's timestamp, not its position.
		return day.timestamp;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent)
	{

		// Text is scaled only when a row is first inflated, because recycled rows are already
		// scaled; binding runs on every call.
		if (layout == null)
		{
			layout = View.inflate(owner.getActivity(), LayoutIds.list_item_day, null);
			TextScaler.scaleText(owner.getActivity(), layout);
		}
		EventDay item = getItem(position);
		AppComponents.getInstance(owner.getActivity()).dayBinder.bindDay(owner.getActivity(), item, layout,false);

		return layout;
	}
}
