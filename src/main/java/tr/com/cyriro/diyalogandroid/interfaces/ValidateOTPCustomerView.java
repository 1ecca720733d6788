/*
 * View callbacks for OTP validation: success with a result object, a general failure, or a
 * rejected SMS code, with each failure carrying a message.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;

public interface ValidateOTPCustomerView extends BaseView {

    void onValidateOTPCustomerSuccess(ValidateOTPResult result);

    void onValidateOTPCustomerFail(String message);

    void onValidateOTPInvalidSMS(String message);
}
