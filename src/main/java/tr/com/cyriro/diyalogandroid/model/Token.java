/*
 * Wraps one access token string, filled by Gson from the OTP validation JSON. It is Parcelable so
 * it can travel between components inside ValidateOTPResult.
 */
package tr.com.cyriro.diyalogandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Access token from the OTP validation response; it is sent back in the AuthorizationToken header.
 */
public class Token implements Parcelable {

    @SerializedName("AccessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
    }

    public Token() {
    }

    /**
     * Reads back the single string writeToParcel wrote. Any field added later must be written and
     * read at the same position.
     */
    protected Token(Parcel in) {
        this.accessToken = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Token instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
