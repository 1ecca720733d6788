/*
 * Sends a phone number and SMS code to the remote proxy for OTP validation and routes the outcome
 * to the view. validateOTP shows progress, builds the request, starts the call and returns its
 * handle so the caller can cancel it. The asynchronous callback hides progress and then reports
 * one of three outcomes: success, invalid SMS or generic failure.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.ValidateOTPCustomerView;
import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;
import tr.com.cyriro.diyalogandroid.network.ErrorMessage;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.ValidateOTPRequest;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ValidateOTPCustomerResponseBean;

public class ValidateOTPCustomerController {

    private Context context;
    private ValidateOTPCustomerView view;
    /**
     * Handle of the request in flight; cleared once its callback has run.
     */
    private Call<ValidateOTPCustomerResponseBean> call;

    public ValidateOTPCustomerController(Context context, ValidateOTPCustomerView view){
        this.context = context;
        this.view = view;
    }

    /**
     * Both arguments go into the request as given; no format check is made here.
     */
    public Call<ValidateOTPCustomerResponseBean> validateOTP(String phone, String sms){
        view.showProgress();
        ValidateOTPRequest validateOTPRequest = new ValidateOTPRequest();
        validateOTPRequest.setMobilePhoneNumber(phone);
        validateOTPRequest.setMobileVerificationSmsCode(sms);
        call = RemoteProcedureProxy.getInstance(context).validateOTPCustomer(validateOTPRequest,
                new RPPCallback<ValidateOTPCustomerResponseBean>() {
                    @Override
                    public void onComplete(ValidateOTPCustomerResponseBean responseBean, RPPException rppException) {
                        view.dismissProgress();

                        // A result counts as success even if an exception is also present, because
                        // this check comes first.
                        ValidateOTPResult result = responseBean == null ? null : responseBean.getResult();
                        // Only INVALID_SMS goes to the invalid-SMS callback. Every other
                        // failure, including a null exception, goes to the generic fail callback.
                        if(result != null){
                            view.onValidateOTPCustomerSuccess(result);
                        }else if(rppException != null && TextUtils.equals(rppException.getErrorCode(), RemoteProcedureProxy.DiyalogServiceCode.INVALID_SMS)){
                            view.onValidateOTPInvalidSMS(ErrorMessage.getErrorMessage(context, rppException));
                        }else {
                            view.onValidateOTPCustomerFail(ErrorMessage.getErrorMessage(context, rppException));
                        }

                        call = null;
                    }
                });

        // Returned so the owning screen can cancel the request when it is torn down.
        return call;
    }

}
