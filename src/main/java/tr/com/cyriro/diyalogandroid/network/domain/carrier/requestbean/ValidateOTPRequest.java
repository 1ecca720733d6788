/*
 * Gson request body for validateOTPCustomer, pairing a mobile phone number with its SMS
 * verification code. The SerializedName annotations fix the JSON keys, so renaming these Java
 * fields leaves the wire format unchanged.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean;

import com.google.gson.annotations.SerializedName;

public class ValidateOTPRequest {

    @SerializedName("MobilePhoneNumber")
    private String mobilePhoneNumber;

    @SerializedName("MobileVerificationSmsCode")
    private String mobileVerificationSmsCode;

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobileVerificationSmsCode() {
        return mobileVerificationSmsCode;
    }

    public void setMobileVerificationSmsCode(String mobileVerificationSmsCode) {
        this.mobileVerificationSmsCode = mobileVerificationSmsCode;
    }
}
