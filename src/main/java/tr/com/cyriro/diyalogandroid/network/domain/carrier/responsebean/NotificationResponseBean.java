package tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tr.com.cyriro.diyalogandroid.model.Notification;

/**
 * Response whose "Result" JSON field is the customer's notification list; null when the field is
 * absent.
 */
public class NotificationResponseBean extends BaseResponseBean {

    @SerializedName("Result")
    private List<Notification> result;

    public List<Notification> getResult() {
        return result;
    }
}
