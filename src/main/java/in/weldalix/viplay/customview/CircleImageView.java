/*
 * No drawing or attributes of its own: the three constructors pass straight through, so it
 * inflates from XML and builds from code exactly as an ImageView does.
 */
package in.weldalix.viplay.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Profile picture view of the edit-profile screen: a plain ImageView.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
