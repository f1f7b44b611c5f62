/*
 * Tests the bitmap loading behind the day screen's header. The first test fills the internal "bmp"
 * cache with 100 empty files of staggered ages, opens the day screen, and expects a 640 by 320 map
 * plus a cache trimmed to 99 files by age. The second test uses answerFromCache with a body cut
 * off at 8192 bytes to check that a failed download leaves no file. It then checks that a complete
 * download decodes without leaving the file open.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ResponseCache;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.activities.DayActivity;

/** The day screen's header: a map of its first events from the static map service, cached. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the files in every "bmp" directory, both the external cache directories and the
     * internal one, so images kept in either place count toward the total.
     */
    private int countCached() {
        int count = 0;
        for (File dir : android.support.v4.content.ContextCompat.getExternalCacheDirs(context)) {
            String[] files = new File(dir, "bmp").list();
            // A missing external directory lists as null and counts as zero.
            count += files == null ? 0 : files.length;
        }
        return count + new File(context.getCacheDir(), "bmp").list().length;
    }

    @Test
    public void theHeaderShowsTheMapOfTheDaysEventsAndTheCacheKeepsTheNewest99() throws IOException {
        AppDevice.startServers();
        EventDatabase.downloadDatabase(context);
        // 100 earlier images; by name f00 comes first, by age f99 (the oldest)
        File cache = new File(context.getCacheDir(), "bmp");
        cache.mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            // The files are named f00 to f99, and each is i + 1 minutes old: f00 is one minute old
            // and f99 is 100 minutes old.
            File file = new File(cache, String.format("f%02d", i));
            new FileOutputStream(file).close();
            assertTrue(file.setLastModified(now - (i + 1) * 60000L));
        }

        Intent intent = new Intent(context, DayActivity.class).putExtra("DT", AppUtils.today()).putExtra("tab", 1);
        DayActivity activity = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
        ImageView header = activity.findViewById(ViewIds.headImg);
        // The header is filled in asynchronously, so the looper runs until a drawable has been
        // set.
        assertTrue(AppDevice.waitFor(30, () -> header.getDrawable() != null));

        Bitmap map = ((BitmapDrawable) header.getDrawable()).getBitmap();
        assertEquals(640, map.getWidth());
        assertEquals(320, map.getHeight());
        // The 100 old files plus the new map make 101 files; deleting the two oldest, f99 and f98,
        // leaves 99, which shows that eviction goes by age and not by name.
        assertEquals(99, countCached());
        assertFalse(new File(cache, "f99").exists());
        assertFalse(new File(cache, "f98").exists());
        assertTrue(new File(cache, "f97").exists());
        assertTrue(new File(cache, "f00").exists());
    }

    /** The files this process has open (Linux's /proc/self/fd). */
    private static List<Path> openFiles() throws IOException {
        List<Path> open = new ArrayList<>();
        // Each entry in the directory is a symbolic link to a file the process holds open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                open.add(Files.readSymbolicLink(fd.toPath()));
            } catch (IOException e) {
                // closed in the meantime
            }
        }
        return open;
    }

    @Test
    public void anImageCutOffPartwayIsNotKeptAndADecodedOneIsClosed() throws IOException {
        String url = "https://maps.googleapis.com/maps/api/staticmap?size=64x64&center=50.87950,4.70550";
        File file = new File(context.getCacheDir(), "map");
        // The response promises 20000 bytes but delivers only 8192 before the reset.
        AppDevice.answerFromCache("staticmap", new byte[20000], 8192);
        try {
            BitmapLoader.download(url, file);
        } finally {
            // The cache is reset in a finally block so that it cannot answer the download that
            // follows or any later test.
            ResponseCache.setDefault(null);
        }
        assertFalse(file.exists());

        AppDevice.startServers();
        BitmapLoader.download(url, file);
        assertNotNull(BitmapLoader.decodeFile(file));
        // toRealPath is used because the descriptor links show resolved paths; a match would mean
        // that decodeFile left the file open.
        assertFalse(openFiles().contains(file.toPath().toRealPath()));
    }
}
