/*
 * Shows a progress dialog with a custom layout, a red-tinted indeterminate spinner and a message
 * line. createWithMessage returns a non-cancelable indeterminate dialog and records the message
 * and context. onCreate runs when the dialog is first shown; it inflates dialog_progress and reads
 * those two fields, so they must be set before show. show logs, rather than throws, an exception
 * raised while displaying the window.
 */
package in.weldalix.viplay.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.weldalix.viplay.R;

public class CustomProgressDialog extends ProgressDialog {

    private String message;
    private Context context;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * The message and context are stored on this instance, not on the returned one; onCreate reads
     * the fields of whichever instance is actually shown.
     */
    public ProgressDialog createWithMessage(Context context, String message) {

        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        this.message = message;
        this.context = context;
        return progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ProgressBar pb = (ProgressBar) findViewById(R.id.temp);
        // Uses the context field, which stays null unless createWithMessage was called on this
        // same instance.
        pb.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        TextView tv = (TextView) findViewById(R.id.txtMessage);
        tv.setText(message);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Log.e("CustomProgressDialog", "show: ", e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
