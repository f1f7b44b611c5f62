/*
 * Keeps StartActivity's swipe gesture enabled only while the day list is at its very top. That
 * means the first item is visible and its top edge is at 0; any other position disables it. Hosts
 * other than StartActivity are left alone.
 */
package be.solririx.events.day;

import android.view.View;
import android.widget.AbsListView;

import be.solririx.events.activities.StartActivity;

class DayListScrollListener implements AbsListView.OnScrollListener
{
	final DayListFragment owner;

	DayListScrollListener(DayListFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (owner.getActivity() instanceof StartActivity)
		{
			StartActivity act = (StartActivity) owner.getActivity();

			View v = view.getChildAt(0);
			// An empty list has no child, so top is 0 and it counts as being at the top.
			int top = (v == null) ? 0 : v.getTop();

			if (firstVisibleItem == 0 && top == 0)
			{
				act.setSwipeEnabled(true);
			}
			else
			{
				act.setSwipeEnabled(false);
			}
		}
	}

}
