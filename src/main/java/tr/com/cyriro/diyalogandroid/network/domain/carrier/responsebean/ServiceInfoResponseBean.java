/*
 * Gson-mapped response whose "Result" JSON object becomes a SystemInfo; the status, message and
 * error fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.SystemInfo;

public class ServiceInfoResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private SystemInfo result;

    public SystemInfo getResult() {
        return result;
    }

    public void setResult(SystemInfo result) {
        this.result = result;
    }
}
