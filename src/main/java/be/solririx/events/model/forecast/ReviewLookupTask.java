package be.solririx.events.model.forecast;

import android.content.Context;
import android.os.Handler;

/**
 * Background job behind ReviewCache.startScoring. It opens its own ReviewCache and always closes
 * it before posting the result.
 */
final class ReviewLookupTask implements Runnable
{
    final Context context;
    final ScoreCallback callback;
    final Handler handler;
    final long rowId;
    final int dayOfYear;
    final float lat, lon;

    ReviewLookupTask(Context c, long r, int d, float lat, float lon, Handler h, ScoreCallback cb)
    {
        context = c;
        rowId = r;
        dayOfYear = d;
        this.lat = lat;
        this.lon = lon;
        handler = h;
        callback = cb;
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
                // -2 tells the callback that this event already has a stored review, and no score
                // is computed.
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
