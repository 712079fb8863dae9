/*
 * Stand-in for ExoMedia 4's VideoView (not served for the Support Library): a renderer that decodes
 * nothing. It keeps the player state; after a video is set it reports the buffer full and prepared,
 * and once started it reports completion when durationMs has played. All reports are posted to the
 * main looper. Members under the names the app calls: c() reset, d() isPlaying, e() start, f() pause,
 * h() restart.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.a.a_2;
import com.devbrackets.android.exomedia.a.b_2;
import com.devbrackets.android.exomedia.a.d_2;

public class VideoView extends FrameLayout {
    /** Simulated length of every video. */
    public static long durationMs = 10000;
    public Uri uri;
    public boolean prepared, playing, handleAudioFocus;
    private long position, startedAt;
    private d_2 preparedListener;
    private b_2 completionListener;
    private a_2 bufferListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = () -> {
        playing = false;
        position = durationMs;
        if (completionListener != null) completionListener.d();
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
    }

    public void setOnPreparedListener(d_2 listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(b_2 listener) {
        completionListener = listener;
    }

    public void setOnBufferUpdateListener(a_2 listener) {
        bufferListener = listener;
    }

    public void setVideoURI(Uri uri) {
        c();
        this.uri = uri;
        handler.post(() -> {
            prepared = true;
            if (bufferListener != null) bufferListener.e_(100);
            if (preparedListener != null) preparedListener.u_();
        });
    }

    /** reset */
    public void c() {
        handler.removeCallbacksAndMessages(null);
        uri = null;
        prepared = playing = false;
        position = 0;
    }

    /** isPlaying */
    public boolean d() {
        return playing;
    }

    /** start */
    public void e() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0, durationMs - position));
    }

    /** pause */
    public void f() {
        if (!playing) return;
        playing = false;
        position += SystemClock.uptimeMillis() - startedAt;
        handler.removeCallbacks(completion);
    }

    /** restart */
    public boolean h() {
        if (!prepared) return false;
        f();
        position = 0;
        e();
        return true;
    }
}
