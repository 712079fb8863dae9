/*
 * Relative layout that, on every measure pass, stores the width from its width measure spec in
 * SlidePrefs as the slide width. RightToLeftTouchListener and SwipeTouchListener read that value
 * as their swipe threshold.
 */
package in.weldalix.viplay.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import in.weldalix.viplay.prefs.SlidePrefs;

public class CustomRelativeLayout extends RelativeLayout {
    private SlidePrefs screenHelper;

    public CustomRelativeLayout(Context context) {
        super(context);
        screenHelper = new SlidePrefs(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHelper = new SlidePrefs(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenHelper = new SlidePrefs(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The recorded value is the size offered by the parent's spec, taken after
        // super.onMeasure; it can differ from this view's measured width when the spec mode allows
        // a smaller size.
        this.screenHelper.setSlideWidth(width);
    }
}
