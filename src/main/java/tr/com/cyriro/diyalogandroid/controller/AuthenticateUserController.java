/*
 * Sends a name, surname and phone check to the remote proxy and turns the outcome into one of
 * three view callbacks: success, user not found, or failure with a message. The view's progress
 * indicator is shown before the request and dismissed first in the completion callback.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.AuthenticateUserView;
import tr.com.cyriro.diyalogandroid.network.ErrorMessage;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.AuthenticateUserRequest;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;

public class AuthenticateUserController {

    private Context context;
    private AuthenticateUserView view;

    /**
     * Holds the pending request; the completion callback clears it, so a non-null value means a
     * request has not finished.
     */
    private Call<BaseResponseBean> call;

    public AuthenticateUserController(Context context,AuthenticateUserView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns the proxy's Call so the caller can cancel it; the result arrives only through the
     * view.
     */
    public Call<BaseResponseBean> authenticateUser(String name, String surname, String phone) {

        view.showProgress();

        AuthenticateUserRequest requestData = new AuthenticateUserRequest();
        requestData.setName(name);
        requestData.setSurname(surname);
        requestData.setPhone(phone);

        call = RemoteProcedureProxy.getInstance(context).authenticateUser(requestData, new RPPCallback<BaseResponseBean>() {
            @Override
            public void onComplete(BaseResponseBean responseData, RPPException e) {

                view.dismissProgress();

                // Success depends only on the absence of an exception; the body is not inspected.
                if(e == null){
                    view.onAuthenticateUserSuccess();
                } else if(TextUtils.equals(e.getErrorCode(), RemoteProcedureProxy.DiyalogServiceCode.USER_NOT_FOUND)){
                    view.onAuthenticateUserNotFound();
                } else {
                    // Any other error code falls through to the generic fail callback.
                    view.onAuthenticateUserFail(ErrorMessage.getErrorMessage(context,e));
                }

                call = null;
            }
        });

        return call;

    }
}
