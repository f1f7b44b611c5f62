// Stand-in internal of the Google Mobile Ads SDK: one ad's load state. No ad server is involved, so a load is answered from the request validation, on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoadState {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;
    /** Each load or destroy starts a new generation; answers of an older one are dropped. */
    private int generation;
    /** An answer that came due while paused; resume delivers it. */
    private Runnable heldAnswer;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Starts a load. A request that passed validation answers onAdLoaded, any other answers
     * onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST); either one is posted to the main looper.
     */
    public void load(final boolean validRequest) {
        if (destroyed) {
            return;
        }
        loaded = false;
        heldAnswer = null;
        final int current = ++generation;
        // This stub makes no network call and answers on a later main-looper turn, while the SDK
        // fetches from its server and can also fail with no fill or a network error.
        mainHandler.post(() -> answer(current, validRequest));
    }

    private void answer(final int loadGeneration, final boolean validRequest) {
        if (destroyed || loadGeneration != generation) {
            return;
        }
        if (paused) {
            heldAnswer = () -> answer(loadGeneration, validRequest);
            return;
        }
        loaded = validRequest;
        AdListener l = listener;
        if (l == null) {
            return;
        }
        if (validRequest) {
            l.onAdLoaded();
        } else {
            l.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * Shows a loaded ad: it is used up (isLoaded turns false) and the listener hears it open and
     * close. Does nothing when no ad is loaded.
     */
    public void show() {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            l.onAdOpened();
            l.onAdClosed();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (heldAnswer != null) {
            Runnable r = heldAnswer;
            heldAnswer = null;
            mainHandler.post(r);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        heldAnswer = null;
        generation++;
    }
}
