/* Stand-in for ExoPlayer 2's DefaultExtractorsFactory (see SimpleExoPlayer). Nothing is extracted. */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
