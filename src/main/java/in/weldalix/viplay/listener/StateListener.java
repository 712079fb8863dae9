/*
 * Callbacks signalling that something was shown or hidden.
 */
package in.weldalix.viplay.listener;

public interface StateListener {

    void onShow();

    void onHide();
}
