/* Stand-in for ExoPlayer 2's DefaultExtractorsFactory (c.c_2 as the app calls it; see z). Nothing is extracted. */
package com.google.android.exoplayer2.c;

public class c_2 {
}
