/* Stand-in for ExoPlayer 2's ExoPlayerFactory (i_2 as the app calls it; see z): a() is newSimpleInstance. */
package com.google.android.exoplayer2;

import android.content.Context;

public class i_2 {
    public static z a(Context context, com.google.android.exoplayer2.g.c_2 trackSelector) {
        return new z();
    }
}
