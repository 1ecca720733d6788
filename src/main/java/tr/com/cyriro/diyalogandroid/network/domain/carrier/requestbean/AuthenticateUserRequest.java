/*
 * Request body for signing a customer in. Gson writes the three fields under the keys Name,
 * Surname and MobilePhoneNumber; the Java field phone is sent as MobilePhoneNumber.
 */
package tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean;

import com.google.gson.annotations.SerializedName;

/**
 * The phone is the national number without a leading 0, e.g. "5321112233".
 */
public class AuthenticateUserRequest {

    @SerializedName("Name")
    private String name;

    @SerializedName("Surname")
    private String surname;

    @SerializedName("MobilePhoneNumber")
    private String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
