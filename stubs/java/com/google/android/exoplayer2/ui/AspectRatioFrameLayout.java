/* Stand-in for ExoPlayer 2's AspectRatioFrameLayout (see SimpleExoPlayer): the resize mode the app names. */
package com.google.android.exoplayer2.ui;

public class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_ZOOM = 4;
}
