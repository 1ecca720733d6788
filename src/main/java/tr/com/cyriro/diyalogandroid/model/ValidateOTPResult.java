/*
 * Carries the outcome of an OTP validation (a result code, the customer, the customer's vehicles
 * and a token), parsed by Gson from JSON keys and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four fields in the same
 * order, because a Parcel stores no field names and any mismatch shifts every later read.
 */
package tr.com.cyriro.diyalogandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ValidateOTPResult implements Parcelable {

    @SerializedName("AuthenticateCustomerResult")
    private int authenticateCustomerResult;
    @SerializedName("Customer")
    private Customer customer;
    @SerializedName("CustomerVehicles")
    private List<CustomerVehicle> customerVehicles;
    @SerializedName("Token")
    private Token token;

    public int getAuthenticateCustomerResult() {
        return authenticateCustomerResult;
    }

    public void setAuthenticateCustomerResult(int authenticateCustomerResult) {
        this.authenticateCustomerResult = authenticateCustomerResult;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public List<CustomerVehicle> getCustomerVehicles() {
        return customerVehicles;
    }

    public void setCustomerVehicles(List<CustomerVehicle> customerVehicles) {
        this.customerVehicles = customerVehicles;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.authenticateCustomerResult);
        // Customer and Token go through writeParcelable, which records their class name, so each
        // must implement Parcelable and is read back with its own class loader.
        dest.writeParcelable(this.customer, flags);
        dest.writeList(this.customerVehicles);
        dest.writeParcelable(this.token, flags);
    }

    public ValidateOTPResult() {
    }

    protected ValidateOTPResult(Parcel in) {
        this.authenticateCustomerResult = in.readInt();
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        // A fresh ArrayList is filled by readList, so the field is never null after unparcelling;
        // a null list on the sending side comes back empty.
        this.customerVehicles = new ArrayList<CustomerVehicle>();
        in.readList(this.customerVehicles, CustomerVehicle.class.getClassLoader());
        this.token = in.readParcelable(Token.class.getClassLoader());
    }

    /**
     * The framework looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ValidateOTPResult> CREATOR = new Parcelable.Creator<ValidateOTPResult>() {
        @Override
        public ValidateOTPResult createFromParcel(Parcel source) {
            return new ValidateOTPResult(source);
        }

        @Override
        public ValidateOTPResult[] newArray(int size) {
            return new ValidateOTPResult[size];
        }
    };
}
