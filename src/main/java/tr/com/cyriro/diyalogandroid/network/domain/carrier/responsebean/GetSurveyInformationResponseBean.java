/*
 * Gson-mapped response whose "Result" JSON object becomes a SurveyInformation, left null when
 * absent; shared status fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.SurveyInformation;

public class GetSurveyInformationResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private SurveyInformation result;

    public SurveyInformation getResult() {
        return result;
    }

    public void setResult(SurveyInformation result) {
        this.result = result;
    }
}
