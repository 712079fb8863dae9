/*
 * The flag is true when SwipeTouchListener calls and false when RightToLeftTouchListener does;
 * swipeStart is true on touch down and false on release.
 */
package in.weldalix.viplay.listener;

public interface SwipeListener {
    void onSwipeEnd(boolean isFromContact);

    void onSwipeUpdate(boolean isFromContact, boolean swipeStart);
}
