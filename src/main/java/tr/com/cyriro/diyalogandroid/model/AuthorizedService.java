package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

/**
 * An authorized service of the vehicle's brand, with its distance from the user.
 */
public class AuthorizedService {

    @SerializedName("Name")
    private String name;
    @SerializedName("Phone")
    private String phone;
    /**
     * Distance from the position sent with the request, in metres.
     */
    @SerializedName("DistanceMeter")
    private double distanceMeter;
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getDistanceMeter() {
        return distanceMeter;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
