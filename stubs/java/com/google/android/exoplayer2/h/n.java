/* Stand-in for ExoPlayer 2's DefaultDataSourceFactory (h.n as the app calls it; see z). */
package com.google.android.exoplayer2.h;

import android.content.Context;

public class n {
    public n(Context context, String userAgent) {
    }
}
