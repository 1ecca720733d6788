package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Validation messages the server returns in "ModelStateList".
 */
public class ModelState {

    @SerializedName("MessageList")
    private List<String> messageList;

    public List<String> getMessageList() {
        return messageList;
    }
}
