/*
 * Static helpers used across the SDK for tag-prefixed debug logging, posting work to the main
 * thread, reporting single analytics events and extracting zip archives. Each reporting method
 * builds one AdResult through its builder and wraps that result's JSON in the same
 * {"data":{"AdEvents":[...],"Type":"AdEvents"}} envelope. It then hands the string to
 * HttpUtils.uploadEventsToServer. The class keeps no mutable state, only two constants, so its
 * methods need no particular call order.
 */
package com.mitaria.digiadz.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitaria.digiadz.api.AdResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {

    static final String TAG = "DigiAdz";
    static final boolean DEBUG_LOG = true;

    /**
     * Looks the type id up in DigiConfig.adAssociation and gives the empty string instead of a
     * lookup miss when the id has no entry.
     */
    public static String getAdTypeName(int nType) {
        return DigiConfig.adAssociation.containsKey(nType) ? DigiConfig.adAssociation.get(nType) : "";
    }

    /**
     * The path is appended to the app's files directory with no separator added, so it must start
     * with one: "/cache/ads" gives "<filesDir>/cache/ads". mkdirs also creates missing parents,
     * and any exception is printed and swallowed.
     */
    public static void createFilePath(Context context, String path) {
        try {
            String fullPath = context.getFilesDir().getPath();
            fullPath += path;
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void runOnUiThread(Runnable runnable){
        runOnUiThread(runnable, 0);
    }
    /**
     * A new main-looper Handler is made per call. A delay of zero or less posts without delay, so
     * the runnable is still queued and runs later even when the caller is already on the main
     * thread.
     */
    public static void runOnUiThread(Runnable runnable, long delayTime){
        Handler mHandler = new Handler(Looper.getMainLooper());
        if(delayTime>0) {
            mHandler.postDelayed(runnable, delayTime);
        }else {
            mHandler.post(runnable);
        }
    }
    public static void Log(String LogThis) {

        try {
            if (Utils.DEBUG_LOG) {
                Log.d("DigiAdz*****", LogThis);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tag is "DigiAdz*****" followed by from, so from "Loader" logs under
     * "DigiAdz*****Loader".
     */
    public static void LogDebug(String from, String LogThis) {

        try {
            if (DEBUG_LOG) {
                Log.d("DigiAdz*****" + from, LogThis);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * isSuccess becomes "Success" or "Failure" through getStatusStr, and the timestamp is the
     * current epoch time in milliseconds, sent as a string.
     */
    public static void sendConfigStatus(Context mContext, boolean isSuccess, String message) {
        String status = getStatusStr(isSuccess);
        AdResult adResult = new AdResult.ResBuilder(13).eventType("Config").status(status).
                timestamp(System.currentTimeMillis()+"").message(message).build();
        String body = "{ \"data\":{\"AdEvents\":["+adResult.toJsonString()+"],\"Type\":\"AdEvents\"}}";
        HttpUtils.uploadEventsToServer(mContext, body);
    }

    /**
     * Reports a failed Init for the named network with the literal status "Failed", which differs
     * from getStatusStr's "Failure" wording.
     */
    public static void sendSDKNotPresent(Context mContext, String adNetwork) {
        AdResult adResult = new AdResult.ResBuilder(13).eventType("Init").adNetwork(adNetwork).status("Failed").
                timestamp(System.currentTimeMillis()+"").message("SDK Component not present.").build();
        String body = "{ \"data\":{\"AdEvents\":["+adResult.toJsonString()+"],\"Type\":\"AdEvents\"}}";
        HttpUtils.uploadEventsToServer(mContext, body);
    }

    /**
     * Delegates with 100 as the percentage.
     */
    public static void sendVideoCompleted(Context mContext, int adTypeId, String adNetwork) {
        sendVideoCompleted(mContext, adTypeId, adNetwork, 100);
    }

    public static void sendVideoCompleted(Context mContext, int adTypeId, String adNetwork, int pecentage) {
        AdResult adResult = new AdResult.ResBuilder(adTypeId).eventType("AdCompleted").adNetwork(adNetwork).status("Success").
                timestamp(System.currentTimeMillis()+"").message("").build();
        String body = "{ \"data\":{\"AdEvents\":["+adResult.toJsonString()+"],\"Type\":\"AdEvents\"}}";
        HttpUtils.uploadEventsToServer(mContext, body);
    }

    public static String getStatusStr(boolean status) {
        return status?"Success":"Failure";
    }

    /**
     * Streams each archive entry into targetDirectory, creating directories as needed and
     * overwriting files that already exist there.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // reject entries that would resolve outside the target directory
                String filePath = file.getCanonicalPath();
                // The separator is appended so a sibling such as "/data/app-x" cannot pass as
                // inside "/data/app". An entry "../x" under "/data/app" resolves to "/data/x" and
                // is refused. An entry resolving to the target itself, such as "./", is allowed.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new IOException("Entry outside target directory: " + ze.getName());
                // A directory entry needs itself to exist and a file entry needs its parent,
                // because a file entry may come before, or without, an entry for its directory.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file receives only its own bytes.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the buffered and file streams beneath it. If an
            // entry throws, files already written stay on disk.
            zis.close();
        }
    }
}
