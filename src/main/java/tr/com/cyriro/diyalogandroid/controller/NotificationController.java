/*
 * Retrieves notifications and forwards the result to the view only when the request succeeded with
 * a non-null result. Progress is shown before the call and dismissed when it completes.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.NotificationView;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.NotificationResponseBean;

public class NotificationController {

    private NotificationView view;
    private Context context;
    private Call<NotificationResponseBean> call;

    public NotificationController(Context context, NotificationView view) {
        this.context = context;
        this.view = view;
    }

    public Call<NotificationResponseBean> getNotification() {
        view.showProgress();

        call = RemoteProcedureProxy.getInstance(context).getNotification(new RPPCallback<NotificationResponseBean>() {
            @Override
            public void onComplete(NotificationResponseBean responseBean, RPPException e) {
                view.dismissProgress();
                // No failure callback exists, so on error or an empty result the view only sees
                // the progress dismissed.
                if (e == null && responseBean != null && responseBean.getResult() != null){
                    view.onNotificationSuccess(responseBean.getResult());
                }
                call = null;
            }
        });

        return call;
    }
}
