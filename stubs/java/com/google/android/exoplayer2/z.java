/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (z as the app calls it; ExoPlayer 2 for the Support
 * Library is not served): a renderer that decodes nothing and keeps the player state. The media source
 * is prepared on the main looper. Members under the names the app calls: a(int) setRepeatMode,
 * a(boolean) setPlayWhenReady, a(float) setVolume, a(e.g) prepare, h() release, b() getPlayWhenReady.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.e.g;

public class z {
    public g mediaSource;
    public int repeatMode;
    public boolean playWhenReady, prepared, released;
    public float volume = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void a(float volume) {
        this.volume = volume;
    }

    public void a(g mediaSource) {
        this.mediaSource = mediaSource;
        handler.post(() -> prepared = !released);
    }

    public void h() {
        released = true;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean b() {
        return playWhenReady;
    }
}
