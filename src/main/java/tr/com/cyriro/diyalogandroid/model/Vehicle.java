/*
 * Describes one vehicle as Gson binds it from JSON: an id, plate, chassis text, a token string,
 * two int codes and a nested company record. It is a plain holder with only getters and setters,
 * so no field is checked or derived.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("Id")
    private int id;
    @SerializedName("PlateNumber")
    private String plateNumber;
    /**
     * The key "Chasis" must keep this spelling for Gson to match the JSON.
     */
    @SerializedName("Chasis")
    private String chasis;
    @SerializedName("Token")
    private String token;
    /**
     * Status and type are raw ints whose meanings are not defined here; both read as 0 when their
     * keys are absent.
     */
    @SerializedName("VehicleStatus")
    private int vehicleStatus;
    @SerializedName("VehicleType")
    private int vehicleType;
    @SerializedName("Company")
    private InitialCompany company;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getChasis() {
        return chasis;
    }

    public void setChasis(String chasis) {
        this.chasis = chasis;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public InitialCompany getCompany() {
        return company;
    }

    public void setCompany(InitialCompany company) {
        this.company = company;
    }

}
