/*
 * Holds one city entry as Gson-bound fields: a city name, an additional mail city name and two
 * integer codes, each read from the JSON key in its @SerializedName and returned unchanged by
 * plain accessors.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliCity {

    @SerializedName("addItionalMailCityName")
    @Expose
    private String addItionalMailCityName;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("cityCode")
    @Expose
    private Integer cityCode;
    @SerializedName("cityToStreetsDivisionCode")
    @Expose
    private Integer cityToStreetsDivisionCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddItionalMailCityName() {
        return addItionalMailCityName;
    }

    public void setAddItionalMailCityName(String addItionalMailCityName) {
        this.addItionalMailCityName = addItionalMailCityName;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getCityToStreetsDivisionCode() {
        return cityToStreetsDivisionCode;
    }

    public void setCityToStreetsDivisionCode(Integer cityToStreetsDivisionCode) {
        this.cityToStreetsDivisionCode = cityToStreetsDivisionCode;
    }

}
