/* Stand-in for ExoMedia 4's OnBufferUpdateListener (a.a_2 as the app calls it; see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.a;

public interface a_2 {
    /** onBufferingUpdate */
    void e_(int percent);
}
