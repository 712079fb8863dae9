/* Stand-in for ExoMedia 4's OnCompletionListener (a.b_2 as the app calls it; see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.a;

public interface b_2 {
    /** onCompletion */
    void d();
}
