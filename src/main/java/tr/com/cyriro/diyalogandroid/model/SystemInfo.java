/*
 * Gson model of system information: current and minimum version strings, an application URL, an
 * update message and a channel type. Versions stay as strings, so any comparison between them is
 * left to callers.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class SystemInfo {

    @SerializedName("CurrentVersion")
    private String currentVersion;

    /**
     * Held as text, so ordering it against another version needs a numeric parse of each part; as
     * plain strings, "1.10" sorts before "1.9".
     */
    @SerializedName("MinVersion")
    private String minVersion;

    /**
     * Kept exactly as the server sends it, with no parsing.
     */
    @SerializedName("ApplicationUrl")
    private String applicationUrl;

    @SerializedName("UpdateMessage")
    private String updateMessage;

    @SerializedName("ChannelType")
    private int channelType;


    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    public void setApplicationUrl(String applicationUrl) {
        this.applicationUrl = applicationUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }
}
