/*
 * Read-only container of ten strings, each bound from JSON by Jackson through the @JsonProperty
 * annotation on its private field. The class has no setters, and no field is assigned anywhere in
 * this code. A key missing from the payload leaves its field null, so every getter can return null
 * and callers must check before using the text.
 */
package com.valvinia.mobile.bl.entities.staticdata.androidM;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AndroidMData  implements Serializable {
    /**
     * The annotation names the JSON key explicitly, so renaming a field keeps the binding, while
     * editing an annotation string changes which key is read.
     */
    @JsonProperty("settingsPermissionsText")
    private String settingsPermissionsText;
    @JsonProperty("denyPermissionsText")
    private String denyPermissionsText;
    @JsonProperty("cameraPermissionsText")
    private String cameraPermissionsText;
    @JsonProperty("contactsPermissionsText")
    private String contactsPermissionsText;
    @JsonProperty("locationPermissionsText")
    private String locationPermissionsText;
    @JsonProperty("dialPermissionsText")
    private String dialPermissionsText;
    @JsonProperty("storagePermissionsText")
    private String storagePermissionsText;
    @JsonProperty("smsPermissionsText")
    private String smsPermissionsText;
    @JsonProperty("sensorPermissionsText")
    private String sensorPermissionsText;
    @JsonProperty("micPermissionsText")
    private String micPermissionsText;

    public String getSettingsPermissionsText() {
        return settingsPermissionsText;
    }

    public String getDenyPermissionsText() {
        return denyPermissionsText;
    }

    public String getCameraPermissionsText() {
        return cameraPermissionsText;
    }

    public String getContactsPermissionsText() {
        return contactsPermissionsText;
    }

    public String getLocationPermissionsText() {
        return locationPermissionsText;
    }

    public String getDialPermissionsText() {
        return dialPermissionsText;
    }

    public String getStoragePermissionsText() {
        return storagePermissionsText;
    }

    public String getSmsPermissionsText() {
        return smsPermissionsText;
    }

    public String getSensorPermissionsText() {
        return sensorPermissionsText;
    }

    public String getMicPermissionsText() {
        return micPermissionsText;
    }
}
