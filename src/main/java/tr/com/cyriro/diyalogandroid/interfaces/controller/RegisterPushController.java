/*
 * Controller entry point that starts push registration using the Android context it is given.
 */
package tr.com.cyriro.diyalogandroid.interfaces.controller;

import android.content.Context;

public interface RegisterPushController {
    void onPushRegisterRequested(Context context);
}
