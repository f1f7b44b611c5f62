/*
 * Shows a CalendarView and swaps it with a progress bar while the calendar loads data. The view
 * reports each load start and finish back to this fragment, and openCount tracks how many loads
 * are still outstanding. The calendar reappears only when that count drops to zero or below.
 * refresh() resets the count and the view's load state before reloading. Scroll-top changes are
 * forwarded to StartActivity to switch its swipe gesture on or off.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.solririx.events.LayoutIds;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.views.calendar.CalendarListener;
import be.solririx.events.views.calendar.CalendarView;

public class CalendarFragment extends Fragment implements Refreshable, CalendarListener
{
	private CalendarView calendar;
	private View progressBar;
	/**
	 * The value -1 matches neither 0 (calendar shown) nor 1 (progress shown), so the first real
	 * setState call always applies.
	 */
	private int state = -1;

	private int openCount = 0;

	private void setState(int state)
	{
		// Nothing happens before onCreateView has found both views; the state is then left
		// unrecorded, so a later call with the same value still takes effect.
		if (this.state != state && calendar != null && progressBar != null)
		{
			if (state == 0)
			{
				// calendar
				calendar.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			if (state == 1)
			{
				// progressbar
				calendar.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			this.state = state;
		}
	}

	@Override
	public void refresh()
	{
		setState(1);
		// Counting restarts with the loads the refresh itself triggers.
		openCount = 0;
		if (calendar != null)
		{
			calendar.resetLoad();
			calendar.refresh();
		}
	}

	@Override
	public void onLoadFinished(CalendarView calendar)
	{
		openCount--;
		if (openCount <= 0)
		{
			setState(0);
			// Clamped back to zero so a surplus finish does not shift later counts: count 0,
			// finish gives -1, calendar shown, reset to 0, and the next start gives 1 again.
			openCount = 0;
		}
	}

	@Override
	public void onScrollTopChanged(boolean showSwipeRefresh)
	{
		if(getActivity() instanceof StartActivity){
			((StartActivity)getActivity()).setSwipeEnabled(showSwipeRefresh);
		}
	}

	@Override
	public void onLoadStarted(CalendarView calendar)
	{
		setState(1);
		openCount++;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(LayoutIds.fragment_calendar, container, false);
		calendar = (CalendarView) result.findViewById(ViewIds.calendar);
		progressBar = result.findViewById(ViewIds.progressBar1);
		setState(1);

		// The listener is attached before the first refresh so that load's start and finish
		// callbacks reach this fragment.
		calendar.setListener(this);

		calendar.refresh();
		return result;
	}
}
