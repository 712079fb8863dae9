/*
 * Joins a cache folder and file name into a path and creates, deletes, measures or opens that
 * file, printing failures instead of throwing them.
 */
package in.weldalix.viplay.utils.video.cache.files;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides helper methods to work with video data files.
 */

public class FileUtils {

    /**
     * Missing parent folders are not created; if creation fails the error is printed and the File
     * is still returned.
     */
    public static File createFile(String cacheDir, String fileName) {
        File file = new File(buildPath(cacheDir, fileName));
        Log.d("-----------------","Create file address: "+ buildPath( cacheDir, fileName));
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * The delete result is ignored, so a missing file or failed delete passes silently.
     */
    public static void deleteFile(String cacheDir, String fileName) {
        File file = new File(buildPath(cacheDir, fileName));
        file.delete();
    }


    /**
     * File.length() gives 0 for a missing file, the same as for an empty one.
     */
    public static long getFileLength(String cacheDir, String fileName) {
        File file = new File(buildPath(cacheDir, fileName));
        return file.length();
    }


    /**
     * Returns null when the file cannot be opened; the caller must close any stream it gets.
     */
    public static FileInputStream openFileInput(String cacheDir, String fileName) {

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(buildPath(cacheDir, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return stream;
    }


    /**
     * Example: "cache" and "a.mp4" give "cache/a.mp4"; a cacheDir ending in "/" gives a double
     * slash.
     */
    public static String buildPath(String cacheDir, String fileName) {
        return cacheDir + "/" + fileName;
    }

}
