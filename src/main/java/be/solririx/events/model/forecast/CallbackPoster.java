/*
 * Posted through the lookup task's Handler, this hands one computed score to that task's callback
 * on the handler's thread.
 */
package be.solririx.events.model.forecast;

class CallbackPoster implements Runnable
{

    final ReviewLookupTask task;
    final int result;

    CallbackPoster(ReviewLookupTask task, int score)
    {
        this.task = task;
        result = score;
    }

    @Override
    public void run()
    {
        task.callback.onScore(result);
    }
}
