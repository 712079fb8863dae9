/*
 * Stand-in for ExoMedia 4's VideoView (not served for the Support Library): a renderer that decodes
 * nothing. It keeps the player state; after a video is set it reports the buffer full and prepared,
 * and once started it reports completion when durationMs has played. All reports are posted to the
 * main looper.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    /** Simulated length of every video. */
    public static long durationMs = 10000;
    public Uri uri;
    public boolean prepared, playing, handleAudioFocus;
    private long position, startedAt;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferUpdateListener bufferListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = () -> {
        playing = false;
        position = durationMs;
        if (completionListener != null) completionListener.onCompletion();
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the flag; no audio focus is ever requested, unlike ExoMedia's VideoView, which
     * requests it on playback when the flag is true.
     */
    public void setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferListener = listener;
    }

    public void setVideoURI(Uri uri) {
        reset();
        this.uri = uri;
        handler.post(() -> {
            prepared = true;
            if (bufferListener != null) bufferListener.onBufferingUpdate(100);
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        uri = null;
        prepared = playing = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0, durationMs - position));
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        position += SystemClock.uptimeMillis() - startedAt;
        handler.removeCallbacks(completion);
    }

    public boolean restart() {
        if (!prepared) return false;
        pause();
        position = 0;
        start();
        return true;
    }
}
