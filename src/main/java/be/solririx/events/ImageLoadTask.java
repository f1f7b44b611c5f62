package be.solririx.events;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Tries the cached file first. With no writable cache directory it fetches directly; otherwise it
 * downloads into the cache, but only when online.
 */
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
            final String key = ImageLoader2.hashKey(url);
            File file = ImageLoader2.findCachedFile(activity, key);
            if (file != null) {
                bmp = ImageLoader2.decodeFile(file);
                ImageLoader2.deliver(activity, bmp, callback);
            } else {
                File diskCacheDir = ImageLoader2.pickCacheDirectory(activity);
                if (diskCacheDir == null) {
                    bmp = ImageLoader2.fetchBitmap(url);
                    ImageLoader2.deliver(activity, bmp, callback);
                } else if (AppUtils.isOnline(activity)) {
                    File localFile = new File(diskCacheDir, key);
                    ImageLoader2.download(url, localFile);
                    // Trimming runs after the download, so the new file counts toward the 99-file
                    // limit.
                    ImageLoader2.trimCacheDirectory(activity);
                    bmp = ImageLoader2.decodeFile(localFile);
                    ImageLoader2.deliver(activity, bmp, callback);
                }
            }
        } catch (Exception e) {
            // Any failure ends the task without calling the listener.
            e.printStackTrace();
        }
    }
}
