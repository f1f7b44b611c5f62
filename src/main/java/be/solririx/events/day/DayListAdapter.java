package be.solririx.events.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import be.solririx.events.AppComponents;
import be.solririx.events.LayoutIds;
import be.solririx.events.TextScaler;
import be.solririx.events.model.AdSlot;

import java.util.List;

class DayListAdapter extends ArrayAdapter<AdSlot>
{
	final DayListFragment owner;

	DayListAdapter(DayListFragment owner, Context context, int resource, List<AdSlot> objects)
	{
		super(context, resource, objects);
		this.owner = owner;
	}

	@Override
	public long getItemId(int position)
	{
		AdSlot day = getItem(position);
		// The row id is the slot's id, not its position.
		return day.id;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent)
	{

		// Only new layouts are inflated and text-scaled. Reused layouts are bound as they are.
		if (layout == null)
		{
			layout = View.inflate(owner.getActivity(), LayoutIds.list_item_day, null);
			TextScaler.scaleText(owner.getActivity(), layout);
		}
		AdSlot item = getItem(position);
		// false makes the count the number of events grouped by name.
		AppComponents.of(owner.getActivity()).dayBinder.bindDay(owner.getActivity(), item, layout,false);

		return layout;
	}
}
