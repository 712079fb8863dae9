/* Stand-in for ExoMedia 4's OnPreparedListener (a.d_2 as the app calls it; see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.a;

public interface d_2 {
    /** onPrepared */
    void u_();
}
