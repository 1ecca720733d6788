/*
 * Read-only notification entry from the list in NotificationResponseBean's Result field: a title,
 * a creation time kept as text, and an icon image address.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("Title")
    private String title;
    /**
     * Kept as the server's String, e.g. "2017-08-09T14:30".
     */
    @SerializedName("CreateDate")
    private String createDate;
    @SerializedName("IconImageUrl")
    private String iconImageUrl;

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
