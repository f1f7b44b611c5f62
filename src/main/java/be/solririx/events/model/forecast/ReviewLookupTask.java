/*
 * Runs on the worker thread that ReviewCache.startScoring starts. It opens its own cache and
 * reports -2 if the event already has a saved review, otherwise the predicted score. It then
 * closes the cache and posts the result to the handler, so the callback runs on the handler's
 * thread.
 */
package be.solririx.events.model.forecast;

import android.content.Context;
import android.os.Handler;

final class ReviewLookupTask implements Runnable
{
    final Context context;
    final ScoreCallback callback;
    final Handler handler;
    final long rowId;
    final int dayOfYear;
    final float lat, lon;

    ReviewLookupTask(Context context, long rowId, int dayOfYear, float lat, float lon, Handler handler, ScoreCallback callback)
    {
        this.context = context;
        this.rowId = rowId;
        this.dayOfYear = dayOfYear;
        this.lat = lat;
        this.lon = lon;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        int score;

        ReviewCache reviewCache = ReviewCache.open(context);
        try
        {
            if(reviewCache.findById(rowId) != null)
            {
                // -2 keeps "already reviewed" apart from computeScore's -1 and its 0..100 results.
                score = -2;
            }
            else
            {
                score = reviewCache.computeScore(dayOfYear, lat, lon);
            }
        }
        finally
        {
            reviewCache.close();
        }

        handler.post(new CallbackPoster(this, score));
    }
}
