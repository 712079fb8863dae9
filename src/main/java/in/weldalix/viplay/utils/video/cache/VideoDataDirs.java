package in.weldalix.viplay.utils.video.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Determines the folder for storing video data.
 * Falls back to the app's internal data folder when external storage is not available.
 */
public final class VideoDataDirs {


    /**
     * @param context Context
     * @return the video-data folder.
     */
    public static File getVideoDataDir(Context context) {
        // Result is <base>/video-data. This folder itself is not created here; only the external
        // base may be.
        File dir = resolveBaseDir(context, true);
        dir = new File(dir, "video-data");
        return dir;
    }


    private static File resolveBaseDir(Context context, boolean preferExternal) {
        // Starts empty, so a NullPointerException from getExternalStorageState falls through to
        // the internal path.
        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch (NullPointerException ex) {
        }

        File dir = null;

        if (preferExternal && Environment.MEDIA_MOUNTED.equals(storageState)) {
            dir = getExternalAppDataDir(context);
        }
        if (dir == null) {
            // Fixed internal path built from the package name. It is not created here.
            String path = "/data/data/" + context.getPackageName() + "/data/";
            dir = new File(path);
        }
        return dir;
    }

    private static File getExternalAppDataDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android");
        dir = new File(dir, "data");
        dir = new File(dir, context.getPackageName());
        dir = new File(dir, "data");
        // A failed mkdirs returns null so that resolveBaseDir falls back to internal storage.
        if (!dir.exists() && !dir.mkdirs()) {
            // Unable to create directory
            dir = null;
        }
        return dir;
    }

}
