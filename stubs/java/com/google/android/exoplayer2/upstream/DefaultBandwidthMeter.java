/* Stand-in for ExoPlayer 2's DefaultBandwidthMeter (see SimpleExoPlayer). Nothing is measured. */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
