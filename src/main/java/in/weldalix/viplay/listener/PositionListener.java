/*
 * Callback reporting a changed position as an integer.
 */
package in.weldalix.viplay.listener;

public interface PositionListener {
    void onPositionChanged(int position);
}
