/*
 * Lists non-empty days through DistanceAwareListFragment hooks. loadItems supplies the days,
 * bindItemView binds them with showPrice true, and getItemId uses each day's timestamp. refresh()
 * reloads by calling onAddressSet(null). Clicking a row opens DayActivity for that day with 0.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.view.View;

import be.solririx.events.AppComponents;
import be.solririx.events.LayoutIds;
import be.solririx.events.model.EventDay;
import be.solririx.events.activities.DayActivity;

import java.util.List;

public class UpcomingDayListFragment extends DistanceAwareListFragment implements Refreshable
{

	@Override
	public long getItemId(Object day)
	{
		return ((EventDay) day).timestamp;
	}

	@Override
	public void refresh()
	{
		onAddressSet(null);
	}

	@Override
	public void onItemClick(View layout, int position, long rowId)
	{
		DayActivity.start(getActivity(), ((EventDay) getItem(position)).date,0);
	}

	@Override
	public void bindItemView(View layout, int position, Object item)
	{
		AppComponents.getInstance(getActivity()).dayBinder.bindDay(getActivity(), (EventDay) item, layout,true);

	}

	@Override
	public List loadItems()
	{
		return EventDay.listNonEmpty(getActivity());
	}

	@Override
	public int getItemLayout()
	{
		return LayoutIds.list_item_day;
	}
	
	@Override
	public int getInitialSelection()
	{
		// Returns the first day that is not past; a null list, an empty list or all past days give
		// 0.
		List<EventDay> slots=getItems();
		if (slots != null)
		{
			for (int idx = 0; idx < slots.size(); idx++) {
				if (!slots.get(idx).isPast()) {
					return idx;
				}
			}
			return 0;
		}
		return 0;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		if(getListView()!=null){
			// Lets StartActivity's swipe gesture track whether this list is at its top.
			getListView().setOnScrollListener(new UpcomingDayScrollListener(this));
		}
	}
}
