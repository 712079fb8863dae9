/* Stand-in for ExoPlayer 2's DefaultBandwidthMeter (h.l as the app calls it; see z). Nothing is measured. */
package com.google.android.exoplayer2.h;

public class l {
}
