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

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Vehicle getVehicleOutModel() {
        return vehicleOutModel;
    }

    public void setVehicleOutModel(Vehicle vehicleOutModel) {
        this.vehicleOutModel = vehicleOutModel;
    }

    public InitialCompany getCompany() {
        return company;
    }

    public void setCompany(InitialCompany company) {
        this.company = company;
    }
}
