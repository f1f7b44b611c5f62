/*
 * Image fetching for the UI: load hands each request to its own ImageLoadTask thread, and the
 * package-level helpers here cover looking up, naming, downloading, decoding and delivering cached
 * bitmaps. Cached files live in a "bmp" folder under every cache directory, and trimming keeps the
 * total across all of them at 99 files, oldest first. Two static fields are shared: the chosen
 * cache directory, remembered once found, and a flag that makes a trim starting during another
 * return at once.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads bitmaps on a background thread. Downloads are cached as files named by a hash of the URL,
 * in "bmp" subdirectories of the internal and external cache directories.
 */
class BitmapLoader {

    private static boolean cleaning = false;
    /**
     * The cache directory chosen by pickCacheDirectory; null until a writable one has been found.
     */
    private static File cacheDirectory;

    /**
     * Does nothing if any argument is null. Each call starts its own thread, and the listener is
     * called on the UI thread only if a bitmap was decoded.
     */
    public static void load(Activity activity, String imageUrl, BitmapListener callback) {
        if (activity == null || imageUrl == null || callback == null) { return; }
        // A fresh thread per call, so several loads run side by side rather than queueing on
        // AppUtils' single background thread.
        new Thread(new ImageLoadTask(imageUrl, activity, callback)).start();
    }

    /**
     * Returns null when the file is missing or cannot be decoded as a bitmap.
     */
    static Bitmap decodeFile(File file) {
        Bitmap bmp = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // decodeStream returns null rather than throwing for data it can't decode.
            bmp = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // close ignores null, which covers the case where opening the file failed.
            close(is);
        }
        return bmp;
    }

    /**
     * The internal directory is checked first, so a key present in several directories resolves to
     * the internal copy.
     */
    static File findCachedFile(Context context, String key) {
        // The directory list is rebuilt on each call, which also creates any missing bmp folders.
        File[] cacheDirectories = getCacheDirectories(context);
        File file;
        for (File cacheDirectory : cacheDirectories) {
            file = new File(cacheDirectory, key);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * The int hashCode is widened to long before formatting, so a negative hash is sign-extended.
     * For example, -1 gives "ffffffffffffffff".
     */
    static String hashKey(String key) {
        return Long.toHexString(key.hashCode());
    }

    /**
     * A null bitmap is dropped, so the listener is never called with null.
     */
    static void deliver(Activity activity, Bitmap bmp, BitmapListener callback) {
        // runOnUiThread lets the callback touch views; when already on the UI thread it runs at
        // once.
        if (bmp != null) { activity.runOnUiThread(new BitmapDelivery(callback, bmp)); }
    }

    /**
     * The internal directory is always element 0. Null external entries are skipped, and mkdirs
     * results are not checked.
     */
    private static File[] getCacheDirectories(Context context) {
        File cacheDir = context.getCacheDir();
        // One entry per external storage volume; an entry can be null when that volume is
        // unavailable.
        File[] extCacheDirs = android.support.v4.content.ContextCompat.getExternalCacheDirs(context);
        // Room for the internal folder plus every external entry.
        List<File> fileList = new ArrayList<File>(1 + extCacheDirs.length);

        File intCacheDir = new File(cacheDir, "bmp");
        intCacheDir.mkdirs();
        fileList.add(intCacheDir);

        for (File extCacheDir : extCacheDirs) {
            if (extCacheDir == null) {
                continue;
            }
            try {
                File extBmpCacheDir = new File(extCacheDir, "bmp");
                extBmpCacheDir.mkdirs();
                fileList.add(extBmpCacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileList.toArray(new File[fileList.size()]);
    }

    /**
     * Gathers files from all cache folders into one list; a folder that can't be listed gives null
     * and is skipped.
     */
    private static List listCachedFiles(Context context) {
        ArrayList files = new ArrayList();
        File[] cacheDirectories = getCacheDirectories(context);
        for (File cacheDirectory : cacheDirectories) {
            File[] cachedFiles = cacheDirectory.listFiles();
            if (cachedFiles != null) {
                Collections.addAll(files, cachedFiles);
            }
        }
        return files;
    }

    // Keeps at most 99 cached files; the comparator's order decides which are deleted first.
    static void trimCacheDirectory(Context context) {
        // Skips trimming when a trim is already in progress.
        if (cleaning) {
            return;
        }

        try {
            cleaning = true;

            List<File> files = listCachedFiles(context);
            // The limit counts all cache folders together, not each folder separately.
            if (files.size() > 99) {
                // After sorting, index 0 is the next file to delete. For example, 105 files means
                // the first 6 in sorted order are deleted.
                Collections.sort(files, new CacheFileComparator());
                while (files.size() > 99) {
                    File leastUsedFile = files.get(0);
                    // The file leaves the count whether or not delete succeeds, so the loop always
                    // ends.
                    leastUsedFile.delete();
                    files.remove(0);
                }
            }

        } finally {
            // Cleared in finally, so an exception during sorting or deletion does not leave
            // trimming disabled.
            cleaning = false;
        }
    }

    /**
     * Copies in 8 KB chunks. Errors are printed and swallowed, and the partly written file is
     * deleted, so a later load downloads it again; the caller then decodes the file, which yields
     * null if nothing usable was written.
     */
    static void download(String url, File file) {
        InputStream is = null;
        OutputStream os = null;
        try {
            URL downloadUrl = new URL(url);
            URLConnection urlConnection = downloadUrl.openConnection();
            is = urlConnection.getInputStream();
            // Creates or truncates the target file before any data arrives.
            os = new FileOutputStream(file);
            int bytes = -1;
            byte[] buf = new byte[8192];
            while ((bytes = is.read(buf)) != -1) {
                os.write(buf, 0, bytes);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The output is closed before the delete so the file handle is released first.
            close(os);
            file.delete();
        } finally {
            close(is);
            close(os);
        }
    }

    private static void close(Closeable stream) {
        if (stream == null) { return; }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Picks the writable cache directory with the most usable space and remembers it.
    static File pickCacheDirectory(Context context) {
        // A non-null choice is kept for the life of the process. A null result is not remembered,
        // so it is recomputed on the next call.
        if (cacheDirectory != null) { return cacheDirectory; }
        long availableSpace = 0;
        File diskCacheDir = null;
        File[] cacheDirectories = getCacheDirectories(context);
        for (File dir : cacheDirectories) {
            // Unwritable folders, such as an external volume that is mounted read-only, are never
            // chosen.
            if (!dir.canWrite()) {
                continue;
            }

            long space = dir.getUsableSpace();
            // Because of >=, a later (external) directory wins ties. A directory with 0 usable
            // space can still be chosen if it is the only writable one.
            if (space >= availableSpace) {
                // E.g. internal with 200 MB and external with 1 GB gives external; 500 MB on each
                // also gives external.
                diskCacheDir = dir;
                availableSpace = space;
            }
        }
        cacheDirectory = diskCacheDir;
        return cacheDirectory;
    }

    /**
     * Decodes straight from the network without writing to any cache. It is used when no writable
     * cache directory exists.
     */
    static Bitmap fetchBitmap(String url) {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            URL downloadUrl = new URL(url);
            URLConnection urlConnection = downloadUrl.openConnection();
            is = urlConnection.getInputStream();
            // Yields null on a network error or when the data is not an image.
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(is);
        }
        return bmp;
    }

}
