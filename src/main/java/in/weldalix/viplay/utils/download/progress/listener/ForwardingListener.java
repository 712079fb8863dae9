/*
 * Relays each download event to the ProgressListener given to the constructor, and does nothing
 * when that listener is null. Start, pause and resume go to onStart2, onPause2 and onResume2.
 * Every other method forwards to the listener method with the same name and arguments.
 */
package in.weldalix.viplay.utils.download.progress.listener;

public class ForwardingListener {

    /**
     * Set only in the constructor and may be null; every method checks it before calling.
     */
    private ProgressListener listener;

    public ForwardingListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void onStart(long downloadId) {
        if (null != listener) {
            listener.onStart2(downloadId);
        }
    }

    public void onPause(long downloadId) {
        if (null != listener) {
            listener.onPause2(downloadId);
        }
    }

    public void onProgress(long downloadId, double progress, long totalBytes) {
        if (null != listener) {
            listener.onProgress(downloadId, progress, totalBytes);
        }
    }

    public void onResume(long downloadId) {
        if (null != listener) {
            listener.onResume2(downloadId);
        }
    }

    public void onComplete(long downloadId) {
        if (null != listener) {
            listener.onComplete(downloadId);
        }
    }

    public void onError(long downloadId, String errorMsg) {
        if (null != listener) {
            listener.onError(downloadId, errorMsg);
        }
    }

    public void onCancel(long downloadId) {
        if (null != listener) {
            listener.onCancel(downloadId);
        }
    }

    public void onRetry(long downloadId) {
        if (null != listener) {
            listener.onRetry(downloadId);
        }
    }

    public void onSkip(long downloadId) {
        if (null != listener) {
            listener.onSkip(downloadId);
        }
    }

}
