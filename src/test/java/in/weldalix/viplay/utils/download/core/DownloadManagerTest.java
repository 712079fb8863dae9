/*
 * Downloads a file from the stub server through DownloadManager and checks the order of the
 * listener callbacks and where the file ends up. The listener writes each callback as a label into
 * events; the labels do not match the callback names (onResume2 records "finished", onError
 * records "location" and saves the path, onComplete records "rebuildStart", onCancel
 * "rebuildFinished", onRetry "completed", onSkip "connectionLost"). download() starts a task and
 * then idles the main looper until the expected last label appears. The successful run must leave
 * the full bytes in video-data, and the failed run must leave no cache entry behind.
 */
package in.weldalix.viplay.utils.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.download.progress.listener.ProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final List<String> events = new ArrayList<>();
    private String path;

    private final ProgressListener listener = new ProgressListener() {
        public void onStart2(long id) { events.add("start"); }
        public void onProgress(long id, double progress, long bytes) {
            // A run of progress callbacks in a row is stored as a single label, so the expected
            // list does not depend on how many chunks arrive.
            if (!events.get(events.size() - 1).equals("progress")) events.add("progress");
        }
        // The path handed to this callback is kept; the asserts treat it as the location of the
        // downloaded file.
        public void onError(long id, String location) { path = location; events.add("location"); }
        public void onPause2(long id) { events.add("pause"); }
        public void onResume2(long id) { events.add("finished"); }
        public void onComplete(long id) { events.add("rebuildStart"); }
        public void onCancel(long id) { events.add("rebuildFinished"); }
        public void onRetry(long id) { events.add("completed"); }
        public void onSkip(long id) { events.add("connectionLost"); }
    };

    private int download(DownloadManager manager, String url, String last) throws Exception {
        // Both downloads use the same file name, which is why the first file's path is still
        // checked after the failed run.
        int id = manager.addTask("9001.mp4", url, 1, true, true);
        manager.startTask(id);
        // The loop polls for at most 500 × 10 ms, about 5 seconds, idling the main looper each
        // time so that callbacks posted to it run.
        for (int i = 0; i < 500 && !events.contains(last); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return id;
    }

    @Test
    public void fetchesIntoTheVideoFolderAndReportsInOrder() throws Exception {
        StubServer server = StubServer.get();
        final byte[] video = new byte[100_000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        server.route("/test-media/ok", request -> new StubServer.Reply(200, "video/mp4", video));
        DownloadManager manager = DeviceUtils.getStoreHelper(RuntimeEnvironment.getApplication());
        manager.init(RuntimeEnvironment.getApplication(), "downloadManager/cache/", 1, listener);

        download(manager, server.url() + "test-media/ok", "completed");
        assertEquals("[start, progress, finished, location, rebuildStart, rebuildFinished, completed]", events.toString());
        // The file lands in the video-data folder under the name passed to addTask, not in the
        // cache folder given to init.
        assertTrue(path, path.endsWith("/video-data/9001.mp4"));
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));

        events.clear();
        // The missing route makes the task go from start straight to connectionLost, with no
        // progress.
        int failed = download(manager, server.url() + "test-media/missing", "connectionLost");
        assertEquals("[start, connectionLost]", events.toString());
        assertTrue(new File(path).exists());
        // Two levels above the video file is where the download cache is looked for; the failed
        // task's entry, named by its id, must not remain there.
        assertFalse(new File(path).getParentFile().getParentFile().toPath()
                .resolve("downloadManager/cache/" + failed).toFile().exists());
    }
}
