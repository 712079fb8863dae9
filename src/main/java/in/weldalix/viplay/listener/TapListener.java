/*
 * Single no-argument callback signalling a tap.
 */
package in.weldalix.viplay.listener;

public interface TapListener {
    void onTap();
}
