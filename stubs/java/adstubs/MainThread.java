// Shared by the stand-ins of the third-party ad SDKs (stubs/java/com/...): like those SDKs, they answer
// on the main thread.
package adstubs;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
