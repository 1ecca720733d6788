/*
 * Holds one flat record of call, agent, customer, vehicle and location values that Gson reads from
 * or writes to JSON, each field bound to the exact key in its SerializedName annotation. Every
 * method only gets or sets its own field, so nothing is checked or derived here and callers see
 * whatever the JSON carried. When a key is missing, Gson leaves int and double fields at 0 and
 * String fields at null, so a 0 id or a 0.0 coordinate cannot be told apart from an absent one.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class TurkuazInformation {

    /**
     * The agent, contact, declare and customer ids are plain ints, so a JSON value with a fraction
     * or outside the int range makes Gson fail the parse rather than clip the number.
     */
    @SerializedName("AgentId")
    private int agentId;
    @SerializedName("AgentFullName")
    private String agentFullName;
    @SerializedName("ContactId")
    private int contactId;
    @SerializedName("DeclareId")
    private int declareId;
    /**
     * Values named as Guid are kept as Strings with no format check, and the key
     * "TurkuazCallReferanceGuidId" must keep this exact spelling for Gson to match it.
     */
    @SerializedName("TurkuazCallGuid")
    private String turkuazCallGuid;
    @SerializedName("TurkuazCallReferanceGuidId")
    private String turkuazCallReferanceGuidId;
    @SerializedName("MakeCallOperationGuid")
    private String makeCallOperationGuid;
    @SerializedName("RoadAssistanceToken")
    private String roadAssistanceToken;
    /**
     * Latitude and longitude are copied as doubles with no range check, so out-of-range
     * coordinates pass through; both read as 0.0 when their keys are missing.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    /**
     * TurkuazCustomerId is a String while CustomerId is an int, so the two ids are separate values
     * and neither is derived from the other here.
     */
    @SerializedName("TurkuazCustomerId")
    private String turkuazCustomerId;
    @SerializedName("CustomerId")
    private int customerId;
    /**
     * The phone number keeps whatever formatting the JSON carries; nothing here normalises it.
     */
    @SerializedName("MobilePhoneNumber")
    private String mobilePhoneNumber;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerSurname")
    private String customerSurname;
    @SerializedName("PlateNumber")
    private String plateNumber;

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getAgentFullName() {
        return agentFullName;
    }

    public void setAgentFullName(String agentFullName) {
        this.agentFullName = agentFullName;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public int getDeclareId() {
        return declareId;
    }

    public void setDeclareId(int declareId) {
        this.declareId = declareId;
    }

    public String getTurkuazCallGuid() {
        return turkuazCallGuid;
    }

    public void setTurkuazCallGuid(String turkuazCallGuid) {
        this.turkuazCallGuid = turkuazCallGuid;
    }

    public String getTurkuazCallReferanceGuidId() {
        return turkuazCallReferanceGuidId;
    }

    public void setTurkuazCallReferanceGuidId(String turkuazCallReferanceGuidId) {
        this.turkuazCallReferanceGuidId = turkuazCallReferanceGuidId;
    }

    public String getMakeCallOperationGuid() {
        return makeCallOperationGuid;
    }

    public void setMakeCallOperationGuid(String makeCallOperationGuid) {
        this.makeCallOperationGuid = makeCallOperationGuid;
    }

    public String getRoadAssistanceToken() {
        return roadAssistanceToken;
    }

    public void setRoadAssistanceToken(String roadAssistanceToken) {
        this.roadAssistanceToken = roadAssistanceToken;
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

    public String getTurkuazCustomerId() {
        return turkuazCustomerId;
    }

    public void setTurkuazCustomerId(String turkuazCustomerId) {
        this.turkuazCustomerId = turkuazCustomerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSurname() {
        return customerSurname;
    }

    public void setCustomerSurname(String customerSurname) {
        this.customerSurname = customerSurname;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
