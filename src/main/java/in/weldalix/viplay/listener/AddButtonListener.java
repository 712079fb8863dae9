/*
 * Callbacks to toggle an add button, bind an overlay to a category, report a picked item and
 * refresh.
 */
package in.weldalix.viplay.listener;

import android.view.View;
import android.widget.TextView;

public interface AddButtonListener {
    void showHideAddButton(View viewPopUp);

    void bindItem(TextView buttonOverlay, String category);

    void onItemSelected(String item);

    void onRefresh();
}
