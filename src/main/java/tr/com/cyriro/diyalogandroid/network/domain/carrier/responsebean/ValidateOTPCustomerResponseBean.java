/*
 * Gson-mapped response whose "Result" JSON object becomes a ValidateOTPResult, left null when
 * absent; shared status fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;

public class ValidateOTPCustomerResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private ValidateOTPResult result;

    public ValidateOTPResult getResult() {
        return result;
    }

    public void setResult(ValidateOTPResult result) {
        this.result = result;
    }
}
