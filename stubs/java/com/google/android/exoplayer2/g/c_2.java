/* Stand-in for ExoPlayer 2's DefaultTrackSelector (g.c_2 as the app calls it; see z). */
package com.google.android.exoplayer2.g;

public class c_2 {
    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
