package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class StaticContent {

    @SerializedName("Title")
    private String title;
    /**
     * HTML text.
     */
    @SerializedName("Content")
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
