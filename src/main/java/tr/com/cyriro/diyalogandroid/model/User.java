/*
 * Holds the signed-in user's profile, access token and vehicles, each with a getter and setter.
 * AppTestBase.signIn copies these from a ValidateOTPResult and stores the user through
 * RemoteProcedureProxy.saveMember. The @SerializedName strings decide the keys of the saved JSON,
 * so changing one makes a user saved earlier load with that field null.
 */
package tr.com.cyriro.diyalogandroid.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user, saved on the device as Gson JSON.
 */
public class User {

    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Surname")
    private String surname;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    /**
     * The plain access token string, copied from Token.getAccessToken at sign-in.
     */
    @SerializedName("Token")
    private String token;
    /**
     * Gson leaves this null when the JSON has no Vehicles key, so callers must not assume a list.
     */
    @SerializedName("Vehicles")
    private List<CustomerVehicle> vehicles;
    /**
     * Last known position, held in memory only; transient keeps it out of the saved JSON.
     */
    private transient Location userLocation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<CustomerVehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<CustomerVehicle> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Null until a location is set in the running process, and null again for a user loaded from
     * storage.
     */
    public Location getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }
}
