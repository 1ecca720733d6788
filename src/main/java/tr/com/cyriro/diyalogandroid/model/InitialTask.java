package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

/**
 * An assistance task of the customer: where the customer's vehicle is, which help is coming and
 * how far the task has got.
 */
public class InitialTask {

    @SerializedName("Id")
    private int id;
    /**
     * A decimal number sent as a String, e.g. "20".
     */
    @SerializedName("TaskStatus")
    private String taskStatus;
    /**
     * 1 emergency service, 2 tow truck, 3 technical help.
     */
    @SerializedName("HelpType")
    private int helpType;
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    /**
     * The vehicle sent to the customer; null until one is assigned.
     */
    @SerializedName("VehicleOutModel")
    private Vehicle vehicleOutModel;
    @SerializedName("Company")
    private InitialCompany company;

    public int getId() {
        return id;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public int getHelpType() {
        return helpType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Vehicle getVehicleOutModel() {
        return vehicleOutModel;
    }

    public InitialCompany getCompany() {
        return company;
    }
}
