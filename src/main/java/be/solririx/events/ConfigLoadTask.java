/*
 * Runnable that loadConfig starts on a new thread to run AdManager.fetchRemoteConfig away from the
 * caller's thread.
 */
package be.solririx.events;

import android.content.Context;

final class ConfigLoadTask implements Runnable {
    final Context context;

    ConfigLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AdManager.fetchRemoteConfig(context);
    }
}
