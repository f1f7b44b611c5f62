/*
 * Names each thread "events-async" so it can be told apart in thread dumps and logs.
 */
package be.solririx.events;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the daemon thread that runs AppUtils.runAsync's background work.
 */
class BackgroundThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "events-async");
        thread.setDaemon(true);
        return thread;
    }
}
