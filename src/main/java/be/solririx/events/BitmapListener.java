/*
 * Callback that receives a Bitmap once it has been loaded.
 */
package be.solririx.events;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}
