/*
 * Callback pair for a dialog's positive and negative buttons, each given the dialog and the
 * clicked button id.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import android.content.DialogInterface;

public interface AlertInterface {

    public void PositiveMethod(final DialogInterface dialog, final int id);

    public void NegativeMethod(final DialogInterface dialog, final int id);
}
