/*
 * Dialog callback pair for the positive and negative buttons, with the same shape as
 * AlertInterface.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import android.content.DialogInterface;

public interface IAlertInterface {

    public void PositiveMethod(final DialogInterface dialog, final int id);

    public void NegativeMethod(final DialogInterface dialog, final int id);
}
