/*
 * Requests the customer's active task and passes the result to the view, or reports failure when
 * no body arrives. Progress is shown before the call and dismissed in the completion callback.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.GetCustomerActiveTaskView;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetCustomerActiveTaskResponseBean;

public class GetCustomerActiveTaskController {

    private GetCustomerActiveTaskView view;
    private Context context;
    private Call<GetCustomerActiveTaskResponseBean> call;

    public GetCustomerActiveTaskController(Context context, GetCustomerActiveTaskView view) {
        this.context = context;
        this.view = view;
    }

    public Call<GetCustomerActiveTaskResponseBean> getCustomerActiveTask() {
        view.showProgress();

        call = RemoteProcedureProxy.getInstance(context).getCustomerActiveTask(new RPPCallback<GetCustomerActiveTaskResponseBean>() {
            @Override
            public void onComplete(GetCustomerActiveTaskResponseBean responseBean, RPPException e) {
                view.dismissProgress();

                // Only a null body counts as failure; the exception is not checked, and a null
                // getResult() is still passed to the success callback.
                if(responseBean != null){
                    view.onSuccessGetActiveTask(responseBean.getResult());
                } else {
                    view.onFailActiveTask();
                }

                call = null;
            }
        });

        return call;
    }
}
