/*
 * Gson envelope for an initial-task response, made up of a numeric response state, the InitialTask
 * result, a list of model-state entries and a message. Each field maps to the JSON key in its
 * annotation, and the getters and setters expose the fields without any checks.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialTaskResponseBean {

    /**
     * Parsed as a double, so an integer JSON value such as 1 reads as 1.0, which matters when
     * comparing it.
     */
    @SerializedName("ResponseState")
    private double responseState;

    @SerializedName("Result")
    private InitialTask Result;

    @SerializedName("ModelStateList")
    private List<ModelState> ModelStateList;

    @SerializedName("Message")
    private String Message;

    public InitialTask getResult() {
        return Result;
    }

    public void setResult(InitialTask result) {
        Result = result;
    }

    public List<ModelState> getModelStateList() {
        return ModelStateList;
    }

    public void setModelStateList(List<ModelState> modelStateList) {
        ModelStateList = modelStateList;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public double getResponseState() {
        return responseState;
    }

    public void setResponseState(double responseState) {
        this.responseState = responseState;
    }
}
