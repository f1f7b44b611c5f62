/*
 * Works out the fun factor text for one event on a background thread and shows it in a TextView on
 * the main thread. A ReviewCache is opened per run and closed in finally. A stored review gives
 * "N%", a forecast gives "± N%", and a negative estimate gives "". The result is cached in
 * event.funFactorText so later binds skip the task.
 */
package be.solririx.events.day;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

class PercentageLoadTask extends AsyncTask<Void, Void, String>
{
	final Context context;
	final Event event;
	final TextView view;
	final DayItemBinder binder;

	PercentageLoadTask(DayItemBinder binder, Context context, Event event, TextView view)
	{
		super();
		this.binder=binder;
		this.context = context;
		this.event = event;
		this.view = view;
	}

	protected String loadPercentage(Void... params)
	{
		ReviewCache cache = ReviewCache.open(context);
		try
		{
			ReviewEntry entry = cache.findById(event.rowId);
			if (entry != null)
			{
				// found historic info
				event.funFactorText = String.valueOf(entry.score) + "%";
				return event.funFactorText;
			}
			else
			{
				// to forecast
				int estimate = cache.computeScore(ReviewEntry.dayOfYear(event.timestamp), event.latitude, event.longitude);
				if (estimate < 0)
				{
					event.funFactorText = "";
					return event.funFactorText;
				}
				else
				{
					event.funFactorText = "\u00B1 " + String.valueOf(estimate) + "%";
					return event.funFactorText;
				}

			}
		}
		finally
		{
			cache.close();
		}
	}

	protected void showResult(String result)
	{
		// Compares the view's tag with this event by identity. If the row was recycled for another
		// event, the result is dropped; an empty result leaves the blank text.
		if (view.getTag() == event && result != null && !"".equals(result))
		{
			view.setText(result);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Void... arg0)
	{
		return loadPercentage(arg0);
	}

	@Override
	protected void onPostExecute(String result)
	{
		showResult(result);
	}
}
