/*
 * Loads recent days with DayListLoadTask and shows them through DayListAdapter. The scroll
 * position travels in a Bundle: onSaveInstanceState writes "lstIndex" and "lstOffset", and
 * showDays restores them. refresh() saves the current position into a fresh Bundle, so a reload
 * keeps its place. Without a Bundle, the list jumps to the first day that is not before today.
 * Clicking a row opens DayActivity for that day with -1.
 */
package be.solririx.events.day;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.model.EventDay;
import be.solririx.events.activities.DayActivity;

import java.util.List;

/**
 * List of recent days. It reloads after another activity returns if EventDatabase.dataVersion has
 * changed since the last load.
 */
public class DayListFragment extends ListFragment implements Refreshable
{

	/**
	 * The version is read when a load starts, not when it finishes.
	 */
	private int loadedDataVersion;
	/**
	 * Stays false until a list has been shown, so no position is saved before there is one.
	 */
	private boolean listLoaded = false;

	private void loadDays(Bundle savedInstanceState)
	{
		loadedDataVersion = EventDatabase.dataVersion;
		new DayListLoadTask(this, savedInstanceState).execute(0);
	}

	final void showDays(List<EventDay> result, Bundle savedInstanceState)
	{
		// The task can finish after the fragment has been detached.
		if (getActivity() == null)
		{
			// detached already
			return;
		}
		setListAdapter(new DayListAdapter(this, getActivity(), android.R.layout.simple_list_item_2, result));

		if (getListView() != null)
		{
			if (savedInstanceState == null)
			{
				// Selects the first day on or after today; if every day is past, no selection is
				// set and the list stays at the top.
				for (int idx = 0; idx < result.size(); idx++) {
					if (!result.get(idx).date.isBefore(AppUtils.today())) {
						getListView().setSelectionFromTop(idx, 0);
						break;
					}
				}
			}
			else
			{
				// Both keys default to 0, e.g. for a Bundle saved before any list was loaded.
				getListView().setSelectionFromTop(savedInstanceState.getInt("lstIndex", 0), savedInstanceState.getInt("lstOffset", 0));
			}
		}
		listLoaded = true;
	}

	@Override
	public void refresh()
	{
		Bundle savedInstanceState = new Bundle();
		onSaveInstanceState(savedInstanceState);
		loadDays(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		EventDay slot = (EventDay) getListAdapter().getItem(position);
		DayActivity.start(getActivity(), slot.date,-1);
	}

	@Override
	public ListView getListView()
	{
		// Returns null instead of asking the superclass before a view exists, so callers can test
		// for null.
		if (getView() == null)
		{
			return null;
		}
		return super.getListView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadDays(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (EventDatabase.dataVersion != loadedDataVersion)
		{
			// A null Bundle sends the list to today instead of the old scroll position.
			loadDays(null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (!listLoaded || getListView() == null)
		{
			super.onSaveInstanceState(outState);
			return;
		}
		ListView lst = getListView();
		outState.putInt("lstIndex", lst.getFirstVisiblePosition());
		View v = lst.getChildAt(0);
		// The offset is the pixel top of the first visible child, negative when it is partly
		// scrolled off; an empty list gives 0.
		int top = (v == null) ? 0 : v.getTop();
		outState.putInt("lstOffset", top);
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (getListView() != null)
		{
			getListView().setOnScrollListener(new DayListScrollListener(this));
		}
	}

}
