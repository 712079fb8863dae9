/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer 2 for the Support Library is not served): a
 * renderer that decodes nothing and keeps the player state. The media source is prepared on the main
 * looper.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {
    public ExtractorMediaSource mediaSource;
    public int repeatMode;
    public boolean playWhenReady, prepared, released;
    public float volume = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        handler.post(() -> prepared = !released);
    }

    public void release() {
        released = true;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
