/*
 * Carries one customer vehicle: Gson fills its fields from the JSON keys named in the annotations,
 * and the class implements Parcelable so instances can travel between Android components.
 * writeToParcel and the Parcel constructor are a matched pair that must write and read the same
 * fields in the same order and types. CREATOR calls that constructor to rebuild objects. imageId
 * has no JSON annotation but is parcelled with the rest, so a value set in code survives the
 * transfer.
 */
package tr.com.cyriro.diyalogandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomerVehicle implements Parcelable {

    @SerializedName("VehicleId")
    private int vehicleId;

    @SerializedName("Chasis")
    private String chasis;

    @SerializedName("TopModelName")
    private String topModelName;

    @SerializedName("PlateNumber")
    private String plateNumber;

    @SerializedName("CountryModelName")
    private String countryModelName;

    @SerializedName("BrandCode")
    private String brandCode;

    @SerializedName("EstimatedMainten")
    private String estimatedMainten;

    /**
     * Dates arrive and stay as raw strings; nothing here parses them.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("AgentPhoneNumber")
    private String agentPhoneNumber;

    /**
     * Not mapped by an annotation; it is parcelled last, after the nine strings.
     */
    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getChasis() {
        return chasis;
    }

    public void setChasis(String chasis) {
        this.chasis = chasis;
    }

    public String getTopModelName() {
        return topModelName;
    }

    public void setTopModelName(String topModelName) {
        this.topModelName = topModelName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCountryModelName() {
        return countryModelName;
    }

    public void setCountryModelName(String countryModelName) {
        this.countryModelName = countryModelName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getEstimatedMainten() {
        return estimatedMainten;
    }

    public void setEstimatedMainten(String estimatedMainten) {
        this.estimatedMainten = estimatedMainten;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAgentPhoneNumber() {
        return agentPhoneNumber;
    }

    public void setAgentPhoneNumber(String agentPhoneNumber) {
        this.agentPhoneNumber = agentPhoneNumber;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: int vehicleId, then nine strings, then int imageId. The
        // Parcel constructor reads the same sequence, so adding, removing or reordering a field
        // here without mirroring it there shifts every later value into the wrong field.
        dest.writeInt(this.vehicleId);
        dest.writeString(this.chasis);
        dest.writeString(this.topModelName);
        dest.writeString(this.plateNumber);
        dest.writeString(this.countryModelName);
        dest.writeString(this.brandCode);
        dest.writeString(this.estimatedMainten);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.agentPhoneNumber);
        dest.writeInt(this.imageId);
    }

    /**
     * Empty constructor used by Gson and by callers; fields start as null or 0 until set.
     */
    public CustomerVehicle() {
    }

    /**
     * Reads values back in writeToParcel's exact order; null strings written there come back as
     * null.
     */
    protected CustomerVehicle(Parcel in) {
        this.vehicleId = in.readInt();
        this.chasis = in.readString();
        this.topModelName = in.readString();
        this.plateNumber = in.readString();
        this.countryModelName = in.readString();
        this.brandCode = in.readString();
        this.estimatedMainten = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.agentPhoneNumber = in.readString();
        this.imageId = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and keep that name.
     */
    public static final Parcelable.Creator<CustomerVehicle> CREATOR = new Parcelable.Creator<CustomerVehicle>() {
        @Override
        public CustomerVehicle createFromParcel(Parcel source) {
            return new CustomerVehicle(source);
        }

        @Override
        public CustomerVehicle[] newArray(int size) {
            // Allocates an array of nulls for the framework to fill.
            return new CustomerVehicle[size];
        }
    };
}
