/* Stand-in for ExoMedia 4's OnBufferUpdateListener (see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
