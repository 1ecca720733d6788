/*
 * Return code and message pair mapped by Gson from the keys RetCode and Message; the annotations,
 * not the capitalized field names, govern the mapping.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class Header {

    @SerializedName("RetCode")
    private int RetCode;

    @SerializedName("Message")
    private String Message;

    /**
     * Stores both values as given, without checking the code.
     */
    public Header(int retcode, String message) {
        this.RetCode = retcode;
        this.Message = message;
    }

    public int getRetCode() {
        return RetCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRetCode(int retCode) {
        RetCode = retCode;
    }
}
