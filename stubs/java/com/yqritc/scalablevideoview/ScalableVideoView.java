/*
 * Stand-in for ScalableVideoView (com.yqritc:android-scalablevideoview, not served): a renderer that
 * decodes nothing. Preparing reports prepared on the main looper (with no MediaPlayer behind it).
 * Members under the names the app calls: a(Context, Uri) setDataSource, a(listener) prepareAsync,
 * b() start.
 */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class ScalableVideoView extends View {
    public Uri uri;
    public boolean looping, prepared, playing;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context, Uri uri) {
        this.uri = uri;
        prepared = playing = false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void a(final MediaPlayer.OnPreparedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = true;
            listener.onPrepared(null);
        });
    }

    /**
     * A start before onPrepared leaves playing false, and nothing is shown either way, while the
     * library starts its MediaPlayer.
     */
    public void b() {
        playing = prepared;
    }
}
