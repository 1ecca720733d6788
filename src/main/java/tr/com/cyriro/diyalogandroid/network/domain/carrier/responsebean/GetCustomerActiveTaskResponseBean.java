/*
 * Gson-mapped response whose "Result" JSON object becomes an InitialTask; the status, message and
 * error fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.InitialTask;

public class GetCustomerActiveTaskResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private InitialTask result;

    public InitialTask getResult() {
        return result;
    }

    public void setResult(InitialTask result) {
        this.result = result;
    }
}
