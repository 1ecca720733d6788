/*
 * Fetches the authorized services for a brand near a coordinate pair and hands the list to the
 * view, or an error message when no list comes back. Progress is shown before the call and
 * dismissed in the completion callback.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.AuthorizedServicesView;
import tr.com.cyriro.diyalogandroid.model.AuthorizedService;
import tr.com.cyriro.diyalogandroid.network.ErrorMessage;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.AuthorizedServicesResponseBean;

public class AuthorizedServicesController {

    private AuthorizedServicesView view;
    private Call<AuthorizedServicesResponseBean> call;
    private Context context;

    public AuthorizedServicesController(Context context, AuthorizedServicesView view) {
        this.view = view;
        this.context = context;
    }

    public Call<AuthorizedServicesResponseBean> getAuthorizedServices(int brandType, double latitude, double longitude) {
        view.showProgress();

        call = RemoteProcedureProxy.getInstance(context).getAuthorizedServices(brandType, latitude, longitude, new RPPCallback<AuthorizedServicesResponseBean>() {
            @Override
            public void onComplete(AuthorizedServicesResponseBean responseBean, RPPException e) {
                view.dismissProgress();
                // Success is decided by the presence of a result list, not by the exception, so an
                // empty list still counts as success.
                List<AuthorizedService> authorizedServices = responseBean == null ? null : responseBean.getResult();
                if(authorizedServices != null){
                    view.onSuccessGetAuthorizedServices(authorizedServices);
                } else {
                    // The exception passed here can be null when a body arrived without a result.
                    view.onDefaultError(ErrorMessage.getErrorMessage(context,e));
                }
                call = null;
            }
        });

        return call;
    }
}
