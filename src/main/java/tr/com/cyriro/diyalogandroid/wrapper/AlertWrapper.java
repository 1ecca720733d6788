/*
 * Builds and shows a confirmation dialog on an activity and routes button taps to an
 * AlertInterface callback. The positive button is always added. The title and the negative button
 * are added only when their text is non-empty. Each button dismisses the dialog before it calls
 * the target.
 */
package tr.com.cyriro.diyalogandroid.wrapper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import tr.com.cyriro.diyalogandroid.interfaces.AlertInterface;

/**
 * Standart alert dialogları için kullanılan wrapper.
 */

public class AlertWrapper {


    public static void getConfirmDialog(final Activity activity, String title, String text, String yesLabel, String noLabel, Boolean isCancelable, final AlertInterface target) {
        // When the activity is finishing, no dialog is built or shown and the target is never
        // called.
        if (!activity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(text)
                    .setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            target.PositiveMethod(dialog, which);
                        }
                    })
                    .setCancelable(isCancelable);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // With a null or empty noLabel there is no negative button, so NegativeMethod is never
            // called.
            if (!TextUtils.isEmpty(noLabel)) {
                builder.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        target.NegativeMethod(dialog, which);
                    }
                });
            }

            AlertDialog alert = builder.create();
            alert.show();
            // Colours the negative button text black once the dialog has been shown.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }
    }

}
