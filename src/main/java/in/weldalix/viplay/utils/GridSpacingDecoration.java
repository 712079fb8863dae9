/*
 * Item decoration that pads each RecyclerView item by its place in a grid of spanCount groups,
 * splitting spacing between top and bottom by column so every inner gap adds up to spacing;
 * includeEdge also pads the outer edges.
 */
package in.weldalix.viplay.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // Example with spanCount 3 and spacing 30: columns 0, 1, 2 get top/bottom 30/10, 20/20,
        // 10/30, so each inner gap is 10+20 or 20+10 = 30.
        if (includeEdge) {
            outRect.top = spacing - (spacing * column) / spanCount;
            outRect.bottom = (spacing * (column + 1)) / spanCount;
            if (position < spanCount) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
        } else {
            outRect.top = (spacing * column) / spanCount;
            outRect.bottom = spacing - (spacing * (column + 1)) / spanCount;

            if (position >= spanCount) {
                outRect.left = spacing;
            }
        }
    }
}
