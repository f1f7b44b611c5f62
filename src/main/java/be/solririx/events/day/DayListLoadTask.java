/*
 * Runs EventDay.queryRecent with argument 14 off the main thread. It then hands the result and the
 * saved Bundle back to the fragment on the main thread. The Integer parameters are not used.
 */
package be.solririx.events.day;

import android.os.AsyncTask;
import android.os.Bundle;

import be.solririx.events.model.EventDay;

import java.util.List;

class DayListLoadTask extends AsyncTask<Integer, Void, List<EventDay>>
{
	final DayListFragment owner;
	final Bundle args;

	DayListLoadTask(DayListFragment owner, Bundle savedInstanceState)
	{
		super();
		this.owner = owner;
		args = savedInstanceState;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<EventDay> doInBackground(Integer... params)
	{
		return loadDays(params);
	}

	protected List<EventDay> loadDays(Integer... params)
	{
		return EventDay.queryRecent(owner.getActivity(), 14);
	}

	@Override
	protected void onPostExecute(List<EventDay> result)
	{
		onDaysLoaded(result);
	}

	protected void onDaysLoaded(List<EventDay> result)
	{
		// Runs on the main thread, so showDays can touch views directly.
		owner.showDays(result, args);
	}
}
