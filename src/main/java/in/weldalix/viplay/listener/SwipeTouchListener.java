/*
 * Rightward counterpart of RightToLeftTouchListener, reporting with the flag true. Touch down
 * records raw X and Y and reports swipe start. A move shifts the view right by the finger's travel
 * once that travel exceeds a fifth of the view's width. On release, horizontal travel of more than
 * half the slide width, in either direction, counts as a swipe end; otherwise the view is
 * re-pinned to the parent's left.
 */
package in.weldalix.viplay.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import in.weldalix.viplay.prefs.SlidePrefs;

public class SwipeTouchListener implements View.OnTouchListener {
    public Context context;
    public SwipeListener listener;
    float downX, downY;
    int threshold;

    public SwipeTouchListener(Context context, SwipeListener listener) {
        this.context = context;
        this.listener = listener;
        // Read once here, so a width stored later by CustomRelativeLayout is not seen.
        threshold = new SlidePrefs(this.context).getSlideWidth();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        final float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                listener.onSwipeUpdate(true, true);
                // Used to get x and y coordinates when screen is pressed first
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();

                float deltaX = downX - upX;


                // swipe horizontal?
                if (Math.abs(deltaX) > threshold / 2) {
                    listener.onSwipeEnd(true);
                } else {
                    // back to start
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    view.setLayoutParams(layoutParams);
                }
                listener.onSwipeUpdate(true, false);

                break;

            case MotionEvent.ACTION_MOVE:
                upX = event.getRawX();
                upY = event.getRawY();

                int diffX = (int) ((upX - downX));

                if (Math.abs(x - upX) > threshold / 3) {
                }

                // Example: a view 500 wide gives 500/5 = 100; a finger 150 pixels right of the
                // down point sets a left margin of 150, while 80 pixels leaves the view where it
                // was.
                if (diffX > view.getWidth() / 5) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                    marginLayoutParams.setMargins(diffX, 0, 0, 0);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(marginLayoutParams));
                }
                break;

        }

        return true;
    }
}
