/*
 * Starts push registration by running GcmRegisterAsyncTask with the given context.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import tr.com.cyriro.diyalogandroid.interfaces.controller.RegisterPushController;
import tr.com.cyriro.diyalogandroid.task.GcmRegisterAsyncTask;

public class RegisterPushControllerImpl implements RegisterPushController {

    @Override
    public void onPushRegisterRequested(Context context) {
        new GcmRegisterAsyncTask(context).execute();
    }
}
