package be.solririx.events;

import android.graphics.Bitmap;

/**
 * Posted by BitmapLoader.deliver so the listener runs on the UI thread. The bitmap is never null.
 */
final class BitmapDelivery implements Runnable {
    final BitmapListener callback;
    final Bitmap bitmap;

    BitmapDelivery(BitmapListener callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.onBitmapLoaded(bitmap);
    }
}
