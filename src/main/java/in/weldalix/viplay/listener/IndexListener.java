/*
 * Callback reporting that an index changed, with the new value.
 */
package in.weldalix.viplay.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
