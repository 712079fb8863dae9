/* Stand-in for ExoPlayer 2's AdaptiveTrackSelection (g.a_2 as the app calls it; see z). */
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.h.l;

public class a_2 {
    /** AdaptiveTrackSelection.Factory */
    public static class a_3 {
        public a_3(l bandwidthMeter) {
        }
    }
}
