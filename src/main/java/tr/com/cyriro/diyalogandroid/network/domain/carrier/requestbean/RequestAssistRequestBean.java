package tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for assistance for one of the customer's vehicles at the given position.
 */
public class RequestAssistRequestBean {

    /**
     * The vehicle id in decimal String form.
     */
    @SerializedName("VehicleId")
    private String vehicleId;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
