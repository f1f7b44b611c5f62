package be.solririx.donate;

import android.os.Handler;

/**
 * An asynchronous call that will result in success or failure and can be handled by an
 * implementation of this class.
 *
 * If a handler is available the onResult event is marshalled to that handler.
 */
abstract class ResultCallback implements Runnable {
    /**
     * A single slot: two dispatches before run executes leave only the second value.
     */
    private boolean pendingResult;
    private Handler handler;

    /**
     * new Handler() binds to the constructing thread's Looper and throws on a thread without one.
     * In that case dispatch calls onResult directly on the dispatching thread.
     */
    public ResultCallback(){
        try {
            this.handler = new Handler();
        }
        catch (Exception ex) {
            // could not create handler, fall back on execution of onResult method
            this.handler = null;
        }
    }

    /**
     * Implement this method to process results back in primary thread.
     */
    public abstract void onResult(boolean success);

    /**
     * Dispatches an result of type boolean to onResult method either synchronously or asynchronously
     * @param result the result passed to onResult
     */
    public void dispatch(boolean result) {
        if (this.handler == null){
            // dispatch immediately
            onResult(result);
            return;
        }
        // handle in primary thread
        pendingResult = result;
        // onResult then runs later on the Handler's thread, not the caller's.
        handler.post(this);
    }

    /**
     * Called by runnable implementation. Notifies result.
     */
    @Override
    public void run() {
        onResult(pendingResult);
    }

}
