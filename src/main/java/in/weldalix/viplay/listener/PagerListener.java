/*
 * Callbacks asking to move to the next or the previous page.
 */
package in.weldalix.viplay.listener;

public interface PagerListener {
    void onNextPage();

    void onPreviousPage();
}
