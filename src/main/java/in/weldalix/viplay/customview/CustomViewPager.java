/*
 * View pager that can restrict paging to one drag direction. onInterceptTouchEvent and
 * onTouchEvent hand an event to the standard pager only when isSwipeAllowed accepts it; otherwise
 * they report it unhandled. Side.all accepts every event and Side.none rejects them all. For left
 * or right, the down position is stored and each move event is checked against it.
 */
package in.weldalix.viplay.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.weldalix.viplay.utils.Side;

public class CustomViewPager extends ViewPager {

    private Side swipeDirection;
    private float downX;

    /**
     * swipeDirection stays null here, and isSwipeAllowed treats null like Side.all until
     * setAllowedSwipeDirection is called.
     */
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDirection = Side.all;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isSwipeAllowed(ev)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.isSwipeAllowed(ev)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (this.swipeDirection == Side.all) return true;

        if (this.swipeDirection == Side.none)//disable any swipe
            return false;

        // The down event is always accepted, and its X is kept as the reference for later moves;
        // up and other actions fall through to true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float currentX = event.getX();
                // Example: down at x=100 and a move to x=160 give dx=60, which is rejected under
                // Side.right; a move to x=40 gives dx=-60, which is rejected under Side.left.
                float dx = currentX - downX;

                //swiping left
                if (dx > 0 && this.swipeDirection == Side.right) {
                    return false;
                }

                //swiping right
                if (dx < 0 && this.swipeDirection == Side.left) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * set the direction to allow the swipe
     **/
    public void setAllowedSwipeDirection(Side direction) {
        this.swipeDirection = direction;
    }
}
