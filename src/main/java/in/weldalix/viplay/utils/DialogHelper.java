/*
 * Builds and shows alert dialogs from one shared layout, filling its header, title and message
 * views and wiring the buttons to a DialogCallback. showDialog gives a cancelable two-button
 * dialog, and showConfirmDialog gives a non-cancelable dialog with the title hidden and one or two
 * buttons. Both tint their buttons from an OnShowListener, since the dialog's buttons are fetched
 * only once it is showing.
 */
package in.weldalix.viplay.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.weldalix.viplay.R;

public class DialogHelper {


    /**
     * The header must be non-null because isEmpty() is called on it; an empty header hides the
     * header view instead of leaving a blank line. Only the positive button reaches the callback,
     * through onConfirm, while the negative button and cancelling just close the dialog.
     */
    public static void showDialog(final Context context, String header, String title, String message, String positiveBtnText, String nagativeBtnText, final DialogCallback callback) {

        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(mDialogView);
        TextView textViewHeader = (TextView) mDialogView.findViewById(R.id.textViewHeader);
        TextView textViewTitle = (TextView) mDialogView.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) mDialogView.findViewById(R.id.textViewMessage);
        if (header.isEmpty()) {
            textViewHeader.setVisibility(View.GONE);
        }else {
            textViewHeader.setText(header);
        }
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        dialogBuilder.setCancelable(true)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before onConfirm runs, and any exception from
                        // the callback is caught and printed so it does not leave the click
                        // handler.
                        try {
                            dialog.dismiss();
                            callback.onConfirm();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialogBuilder.setNegativeButton(nagativeBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // create() is used instead of the builder's show() so the show listener can be attached
        // before the dialog appears.
        final AlertDialog dialog = dialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    // Both buttons are tinted red; any failure here is caught and printed, so the
                    // dialog still shows.
                    Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setTextColor(context.getResources().getColor(R.color.red));
                    Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    b1.setTextColor(context.getResources().getColor(R.color.red));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * The title view is always hidden, and the header is set even when empty. Back-press and
     * outside touches do not close this dialog. With isAlert true the negative button passes its
     * dialog and button id to onButtonClick and the positive button calls onConfirm; with isAlert
     * false only the positive button is added.
     */
    public static void showConfirmDialog(final Context context, String header, String title, String message, String positiveBtnText, String nagativeBtnText, boolean isAlert, final DialogCallback callback) {

        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(mDialogView);
        TextView textViewHeader = (TextView) mDialogView.findViewById(R.id.textViewHeader);
        TextView textViewTitle = (TextView) mDialogView.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) mDialogView.findViewById(R.id.textViewMessage);
        textViewHeader.setText(header);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewTitle.setVisibility(View.GONE);

        if(isAlert){
            dialogBuilder.setCancelable(false)
                    .setNegativeButton(nagativeBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Nothing is dismissed here; the callback gets the dialog and the
                                // which value, DialogInterface.BUTTON_NEGATIVE, and decides what
                                // follows.
                                callback.onButtonClick(dialog,which );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        callback.onConfirm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }else
            dialogBuilder.setCancelable(false)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                callback.onConfirm();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        final AlertDialog dialog = dialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    // Same tinting as showDialog but in black; the negative lookup runs even when
                    // isAlert was false, and any failure is caught and printed.
                    Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    b1.setTextColor(context.getResources().getColor(R.color.black));
                    Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setTextColor(context.getResources().getColor(R.color.black));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
    /**
     * onConfirm is called by the positive button of either method; onButtonClick only by the
     * negative button of showConfirmDialog when isAlert is true.
     */
    public interface DialogCallback {
        void onConfirm();
        void onButtonClick(DialogInterface dialog, int which);
    }
}
