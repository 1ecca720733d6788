/*
 * Carries a customer's id, name, surname and mobile number, filled by Gson from the OTP validation
 * JSON. It can be flattened into a Parcel and rebuilt from one, so the record can move between
 * Android components. The four strings go through writeToParcel and the Parcel constructor in one
 * fixed order.
 */
package tr.com.cyriro.diyalogandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Customer record from the OTP validation response, passed on inside ValidateOTPResult as a
 * Parcelable.
 */
public class Customer implements Parcelable {

    @SerializedName("CustomerId")
    private String customerId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Surname")
    private String surname;
    @SerializedName("MobilePhoneNumber")
    private String mobilePhoneNumber;

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in Customer(Parcel).
        dest.writeString(this.customerId);
        dest.writeString(this.name);
        dest.writeString(this.surname);
        dest.writeString(this.mobilePhoneNumber);
    }

    public Customer() {
    }

    /**
     * Any new field must be written and read at the same position in both methods, or every later
     * string shifts.
     */
    protected Customer(Parcel in) {
        this.customerId = in.readString();
        this.name = in.readString();
        this.surname = in.readString();
        this.mobilePhoneNumber = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Customer objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
