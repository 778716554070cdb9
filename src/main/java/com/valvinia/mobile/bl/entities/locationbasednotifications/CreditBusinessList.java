/*
 * One business entry of the credit list, filled by Jackson from keys of the same name. It holds
 * network and company names, a deeplink string, a distance, a deal name, company, project and
 * sub-project ids, and coordinates. All fields are boxed, so any key that is missing leaves null.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreditBusinessList {

    @JsonProperty("networkName")
    private String networkName;
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("deeplink")
    private String deeplink;
    /**
     * distance is an Integer here while CashBackBusinessList uses Double, so the two lists can't
     * share distance handling without a conversion.
     */
    @JsonProperty("distance")
    private Integer distance;
    @JsonProperty("fixedDealName")
    private String fixedDealName;
    /**
     * companyID is a String here but an Integer in CashBackBusinessList, so matching a business
     * across the two lists needs a conversion.
     */
    @JsonProperty("companyID")
    private String companyID;
    /**
     * The JSON key is the lowercase "projectid", while the sub-project key is the camel-cased
     * "subProjectId". The annotations must keep these exact spellings or the values won't bind.
     */
    @JsonProperty("projectid")
    private String projectid;
    @JsonProperty("subProjectId")
    private String subProjectId;
    @JsonProperty("longitude")
    private Double longitude;
    @JsonProperty("latitude")
    private Double latitude;

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getFixedDealName() {
        return fixedDealName;
    }

    public void setFixedDealName(String fixedDealName) {
        this.fixedDealName = fixedDealName;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getSubProjectId() {
        return subProjectId;
    }

    public void setSubProjectId(String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

}
