/*
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (e.g as the app calls it; see z): the media to play.
 * The event handler and listener the app passes (null) are not used.
 */
package com.google.android.exoplayer2.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.c.c_2;
import com.google.android.exoplayer2.h.n;

public class g {
    public final Uri uri;

    public g(Uri uri, n dataSourceFactory, c_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
