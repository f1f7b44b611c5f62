/*
 * Carries one runAsync job: the work runs on the executor thread, and the finally block hands then
 * to the main-thread handler. An exception from the work still propagates to the executor after
 * the post.
 */
package be.solririx.events;

import android.os.Handler;

/**
 * Runs the work on the background thread, then posts the follow-up to the main thread, even when
 * the work fails.
 */
class BackgroundWorkRunnable implements Runnable {
    final Runnable work;
    final Runnable then;
    final Handler main;

    BackgroundWorkRunnable(Runnable work, Runnable then, Handler main) {
        this.work = work;
        this.then = then;
        this.main = main;
    }

    @Override
    public void run() {
        try {
            this.work.run();
        } finally {
            this.main.post(this.then);
        }
    }
}
