/*
 * Loads the bitmap for a URL off the UI thread and hands it to the listener through
 * BitmapLoader.deliver. A file already cached under the URL's hash key is decoded first. Without
 * one, the bitmap is fetched straight from the network when no cache directory is available, or,
 * when online, downloaded into the cache directory, the cache trimmed, and the file decoded.
 */
package be.solririx.events;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

final class ImageLoadTask implements Runnable {

    final String url;
    final Activity activity;
    final BitmapListener callback;

    ImageLoadTask(String url, Activity activity, BitmapListener callback) {
        this.url = url;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        try {
            final String key = BitmapLoader.hashKey(url);
            File file = BitmapLoader.findCachedFile(activity, key);
            if (file != null) {
                bmp = BitmapLoader.decodeFile(file);
                BitmapLoader.deliver(activity, bmp, callback);
            } else {
                File diskCacheDir = BitmapLoader.pickCacheDirectory(activity);
                if (diskCacheDir == null) {
                    bmp = BitmapLoader.fetchBitmap(url);
                    BitmapLoader.deliver(activity, bmp, callback);
                } else if (AppUtils.isOnline(activity)) {
                    File localFile = new File(diskCacheDir, key);
                    BitmapLoader.download(url, localFile);
                    BitmapLoader.trimCacheDirectory(activity);
                    bmp = BitmapLoader.decodeFile(localFile);
                    BitmapLoader.deliver(activity, bmp, callback);
                }
            }
        } catch (Exception e) {
            // Any failure in hashing, downloading or decoding is only logged, and the listener is
            // not called.
            e.printStackTrace();
        }
    }
}
