/* Stand-in for ExoPlayer 2's SimpleExoPlayerView (see z): a plain FrameLayout holding the player and resize mode. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.z;

public class SimpleExoPlayerView extends FrameLayout {
    public z player;
    public int resizeMode;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setPlayer(z player) {
        this.player = player;
    }
}
