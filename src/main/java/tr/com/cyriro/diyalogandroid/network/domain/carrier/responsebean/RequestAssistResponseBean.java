/*
 * Gson-mapped response whose "Result" JSON object is stored in the field named model and read
 * through getModel rather than getResult; shared status fields come from BaseResponseBean.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.diyalogandroid.model.TaskResponseResultModel;

public class RequestAssistResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private TaskResponseResultModel model;

    public TaskResponseResultModel getModel() {
        return model;
    }

    public void setModel(TaskResponseResultModel model) {
        this.model = model;
    }
}
