/*
 * Common Gson-mapped envelope for server responses: each subclass adds its own "Result" payload,
 * while this class holds the shared status fields, so callers can check the outcome of any call
 * through this one type.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tr.com.cyriro.diyalogandroid.model.ModelState;

public class BaseResponseBean {

    @SerializedName("ModelStateList")
    private List<ModelState> modelStateList;

    @SerializedName("Message")
    private String message;

    /**
     * If the key is absent from the JSON, responseState stays 0 because it is a primitive int,
     * while the object fields stay null.
     */
    @SerializedName("ResponseState")
    private int responseState;

    @SerializedName("ErrorCode")
    private String errorCode;

    public List<ModelState> getModelStateList() {
        return modelStateList;
    }

    public void setModelStateList(List<ModelState> modelStateList) {
        this.modelStateList = modelStateList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseState() {
        return responseState;
    }

    public void setResponseState(int responseState) {
        this.responseState = responseState;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
