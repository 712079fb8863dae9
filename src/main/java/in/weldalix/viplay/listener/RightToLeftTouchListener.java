/*
 * Lets a view inside a RelativeLayout be dragged left and decides on release whether the drag was
 * a swipe. Touch down records the raw X and reports swipe start. Each move, while the finger is
 * left of that point, keeps the view's right edge under the finger by setting its left margin.
 * Release compares horizontal travel with half the slide width, then either reports
 * onSwipeEnd(false) or re-pins the view to the parent's right. onTouch returns true for every
 * event, so the whole gesture keeps arriving here.
 */
package in.weldalix.viplay.listener;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import in.weldalix.viplay.prefs.SlidePrefs;

public class RightToLeftTouchListener implements View.OnTouchListener {
    private Context context;
    private SwipeListener listener;
    private float prevX, prevY;
    private int prevLeft;
    private int threshold;

    public RightToLeftTouchListener(Context context, SwipeListener listener) {
        this.context = context;
        this.listener = listener;
        // Read once here, so a slide width stored later by CustomRelativeLayout is not picked up.
        threshold = new SlidePrefs(this.context).getSlideWidth();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getRawX();
                prevY = event.getY();//this is for getting the X and Y of the drag even position
                prevLeft = view.getLeft();//left position of the view before dragging
                Log.i("RightToLeftListener", "onTouch: mPrevx " + prevX + " mPrevY " + prevY + " prevLeft " + prevLeft);
                listener.onSwipeUpdate(false, true);
                break;
            case MotionEvent.ACTION_UP:
                float curr_x = (int) event.getRawX();

                // swipe horizontal?
                if (Math.abs(prevX - curr_x) > threshold / 2) {
                    listener.onSwipeEnd(false);
                } else {
                    // back to start
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    view.setLayoutParams(layoutParams);
                }
                listener.onSwipeUpdate(false, false);
                break;
            case MotionEvent.ACTION_MOVE:
                curr_x = event.getRawX();
                float diff = prevX - event.getRawX();

                if (Math.abs(diff) > threshold / 3) {
                }

                Log.i("RightToLeftListener", "onTouch: ACTION_MOVE " + prevX + " mPrevY " + prevY + " prevLeft " + prevLeft + " curr_x " + curr_x + " diff " + diff);
                //To calculate the left padding so that when draging the element then the difference is found in left padding
                if (curr_x < prevX) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    // Example: a view 300 wide with the finger at x=500 gets a left margin of 200,
                    // so it spans 200 to 500 with its right edge at the finger.
                    marginLayoutParams.setMargins((int) (curr_x - view.getWidth()), 0, 0, 0);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(marginLayoutParams));
                }
                break;
        }
        return true;
    }
}
