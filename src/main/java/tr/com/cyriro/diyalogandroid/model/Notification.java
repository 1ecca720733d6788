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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }
}
