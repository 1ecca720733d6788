/*
 * Fetches a GCM token for the configured project number on a background thread, then, back on the
 * main thread, sends it to the server through RemoteProcedureProxy.updateCustomerPushId. An
 * IOException during the token fetch leaves the result empty, and an empty token skips the upload
 * entirely.
 */
package tr.com.cyriro.diyalogandroid.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;

public class GcmRegisterAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private GoogleCloudMessaging googleCloudMessaging;
    private Call<BaseResponseBean> callUpdatePushId;

    public GcmRegisterAsyncTask(Context context) {
        this.context = context;
        this.googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            // getToken is a blocking call, which is why it runs in doInBackground.
            msg = instanceID.getToken(ApplicationConstant.GCM_PROJECT_NUMBER, "GCM", null);

        } catch (IOException e) {
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result)) {
            callUpdatePushId = RemoteProcedureProxy.getInstance(context).updateCustomerPushId(result, new RPPCallback<BaseResponseBean>() {
                @Override
                public void onComplete(BaseResponseBean response, RPPException e) {
                    // The call reference is cleared once the request finishes, whatever its
                    // outcome; neither the response nor the error is examined.
                    callUpdatePushId = null;
                }
            });
        }
    }
}
