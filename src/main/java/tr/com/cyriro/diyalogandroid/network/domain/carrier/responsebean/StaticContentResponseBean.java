/*
 * Gson-mapped response whose "Result" JSON object becomes a StaticContent; the status, message and
 * error fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.StaticContent;

public class StaticContentResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private StaticContent result;

    public StaticContent getResult() {
        return result;
    }

    public void setResult(StaticContent result) {
        this.result = result;
    }
}
