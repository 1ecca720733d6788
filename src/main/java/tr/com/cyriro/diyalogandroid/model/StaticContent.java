/*
 * Read-only title and HTML body pair parsed by Gson from server JSON; the HTML is returned exactly
 * as received.
 */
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

    public String getContent() {
        return content;
    }
}
