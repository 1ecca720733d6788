/*
 * Gson-mapped response body whose "Result" JSON array becomes a list of AuthorizedService,
 * alongside the status, message and error fields inherited from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tr.com.cyriro.diyalogandroid.model.AuthorizedService;

public class AuthorizedServicesResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private List<AuthorizedService> result;

    public List<AuthorizedService> getResult() {
        return result;
    }

    public void setResult(List<AuthorizedService> result) {
        this.result = result;
    }
}
