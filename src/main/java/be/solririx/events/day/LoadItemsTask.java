/*
 * Runs the fragment's loadItems on a background thread and passes the list to showItems on the
 * main thread, together with the saved state captured at construction. The load is stretched to a
 * minimum duration taken from AppComponents. Any exception gives null, and showItems then only
 * hides the spinner.
 */
package be.solririx.events.day;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import be.solririx.events.AppComponents;

import java.util.List;

/**
 * A task that asynchronously triggers the list fragment’s loadItems method.
 */
class LoadItemsTask extends AsyncTask<Object, Void, List> {
    final DistanceAwareListFragment fragment;
    final Bundle savedState;

    LoadItemsTask(DistanceAwareListFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    protected List loadInBackground(Object... args) {
        List items;
        try {
            // This is the earliest finish time, not the start: with a 500 ms minimum and a 200 ms
            // load, the task sleeps for the remaining 300 ms.
            long startTime = SystemClock.uptimeMillis() + AppComponents.getInstance(fragment.getActivity())
                    .getMinimumLoadTime();
            fragment.items = fragment.loadItems();
            long remainingTime = startTime - SystemClock.uptimeMillis();
            if (remainingTime > 0) {
                SystemClock.sleep(remainingTime);
            }
            items = fragment.items;
        } catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        return items;
    }

    protected void deliverResult(List items) {
        fragment.showItems(items, savedState);
    }

    @Override
    protected List doInBackground(Object[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List o) {
        deliverResult(o);
    }
}
