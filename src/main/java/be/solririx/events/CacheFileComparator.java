/*
 * Comparator for trimCacheDirectory's sort; equal timestamps fall back to file names, so files
 * written at the same moment still sort in a fixed order.
 */
package be.solririx.events;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cached files oldest first, by last modification, so trimming deletes the oldest.
 */
class CacheFileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        int result = Long.compare(file1.lastModified(), file2.lastModified());
        return result != 0 ? result : file1.getName().compareTo(file2.getName());
    }
}
