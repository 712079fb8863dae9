/*
 * addTask records a task under a new id, and startTask or startDownload runs it on its own thread.
 * download streams the URL into a part file named by the id, then renames it into the save folder.
 * init must come first, since it sets the part folder and the listener that a download captures
 * when it starts. The task map is guarded by this object's lock, and each task's active flag keeps
 * a second thread off the same id.
 */
package in.weldalix.viplay.utils.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import in.weldalix.viplay.utils.download.database.entity.DownloadTask;
import in.weldalix.viplay.utils.download.progress.listener.ForwardingListener;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;
import in.weldalix.viplay.utils.video.cache.VideoDataDirs;
import in.weldalix.viplay.utils.video.cache.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files over one HTTP connection each, on a worker thread, into the video-data folder
 * (the part file grows in relFolder beside it). Callbacks reach the listener of the last init()
 * on the main thread, in this order: onStart2, onProgress (percent, bytes so far)..., onResume2
 * (all bytes received), onError (the saved file's absolute path), onComplete, onCancel, onRetry
 * (done). A failed download reports onSkip.
 */
public class DownloadManager {
    private final Context context;
    /**
     * Every callback is posted through this handler, so listeners run on the main thread in the
     * order posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids stay mapped to their tasks for the manager's whole life; nothing removes them.
     */
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();
    /**
     * Replaced by each init; a running download keeps the listener that was in place when it
     * started.
     */
    private ForwardingListener listener = new ForwardingListener(null);
    /**
     * Set by init; download reads it, so init has to run before any task starts.
     */
    private File partDir;
    /**
     * The last id handed out; ids start at 1 and rise by one with each addTask.
     */
    private int lastId;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void init(Context ctx, String relFolder, int maxChunks, ProgressListener progressListener) {
        File saveDir = VideoDataDirs.getVideoDataDir(context);
        // The part folder is relFolder under the save folder's parent, a sibling of it, so the
        // final rename stays under one parent folder.
        partDir = new File(saveDir.getParentFile(), relFolder);
        // mkdirs lets the first run create both folders; folders already present are left as they
        // are.
        saveDir.mkdirs();
        partDir.mkdirs();
        listener = new ForwardingListener(progressListener);
    }

    public synchronized int addTask(String saveName, String url, int chunks, boolean overwrite, boolean priority) {
        DownloadTask task = new DownloadTask();
        task.id = ++lastId;
        // Splits at the last dot: "clip.v2.mp4" gives name "clip.v2" and extension "mp4", while
        // "clip" gives extension "" and is later saved as "clip.".
        int dot = saveName.lastIndexOf('.');
        task.name = dot < 0 ? saveName : saveName.substring(0, dot);
        task.extension = dot < 0 ? "" : saveName.substring(dot + 1);
        // subtype holds the URL that download opens, and sequence holds chunks.
        task.subtype = url;
        task.sequence = chunks;
        // The save folder is fixed when the task is added, not when it runs.
        task.saveDir = VideoDataDirs.getVideoDataDir(context).getPath();
        tasks.put(task.id, task);
        return task.id;
    }

    public void startTask(int id) {
        startDownload(id);
    }

    public void startDownload(int id) {
        final DownloadTask task;
        synchronized (this) {
            task = tasks.get(id);
        }
        // Unknown ids and tasks already running are ignored, so a repeated start creates only one
        // thread.
        if (task == null || task.active) {
            return;
        }
        // Set before the thread starts and cleared in download's finally, so the task can be
        // started again once it ends.
        task.active = true;
        // Captured now, so an init during the download does not redirect its callbacks.
        final ForwardingListener events = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task, events);
            }
        }, "download-" + id).start();
    }

    private void download(final DownloadTask task, final ForwardingListener events) {
        final long id = task.id;
        File part = FileUtils.createFile(partDir.getPath(), String.valueOf(task.id));
        mainHandler.post(new Runnable() { public void run() { events.onStart(id); } });
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.subtype).openConnection();
            // Only 200 is accepted; any other code, 206 included, goes to the catch and ends in
            // onSkip.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; percent then stays 0
            // throughout.
            task.totalSize = connection.getContentLength();
            long received = 0;
            // Starts at -1 so the first read always posts, even at 0 percent.
            int lastPercent = -1;
            // FileOutputStream truncates, so a restarted task rewrites the part file from the
            // start.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    // Example: with totalSize 819200 and full 8192-byte reads, each read adds
                    // exactly one percent, giving one post per read for 1 to 100. With totalSize
                    // -1, only the first read posts, with 0.
                    final double percent = task.totalSize > 0 ? 100.0 * received / task.totalSize : 0;
                    if ((int) percent != lastPercent) {
                        lastPercent = (int) percent;
                        // A final copy is needed because the Runnable must see the count at this
                        // read while received keeps growing.
                        final long bytes = received;
                        mainHandler.post(new Runnable() { public void run() { events.onProgress(id, percent, bytes); } });
                    }
                }
            } finally {
                // Runs after the try-with-resources has already closed both streams.
                connection.disconnect();
            }
            final File file = new File(task.saveDir, task.name + "." + task.extension);
            // Posted before the move, so a move that then fails still follows this callback with
            // onSkip.
            mainHandler.post(new Runnable() { public void run() { events.onResume(id); } });
            // && binds before ||, so an existing file that will not delete throws at once;
            // otherwise the rename decides. If the rename fails, the old file is already gone.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot move " + part + " to " + file);
            }
            task.completed = true;
            task.type = 4;
            // A single post keeps these four callbacks together and in this order.
            mainHandler.post(new Runnable() {
                public void run() {
                    events.onError(id, file.getAbsolutePath());
                    events.onComplete(id);
                    events.onCancel(id);
                    events.onRetry(id);
                }
            });
        } catch (IOException e) {
            // Any I/O failure, including a malformed URL or a failed move, drops the part file; an
            // exception that is not an IOException bypasses this and onSkip.
            part.delete();
            mainHandler.post(new Runnable() { public void run() { events.onSkip(id); } });
        } finally {
            // Always cleared, so a task that failed can be started again by its id.
            task.active = false;
        }
    }
}
