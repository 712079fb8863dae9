/*
 * Receives the events of a download, each tagged with its id; ForwardingListener maps start, pause
 * and resume onto the methods ending in 2.
 */
package in.weldalix.viplay.utils.download.progress.listener;

public interface ProgressListener {

    void onStart2(long downloadId);

    void onProgress(long downloadId, double progress, long totalBytes);

    void onError(long downloadId, String errorMsg);

    void onPause2(long downloadId);

    void onResume2(long downloadId);

    void onComplete(long downloadId);

    void onCancel(long downloadId);

    void onRetry(long downloadId);

    void onSkip(long downloadId);

}
