/*
 * Describes one system entry: a metadata object, a numeric code, a full name and an update
 * indication. It is read from and written to JSON through Gson annotations.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliSystem  {

    @Expose
    @SerializedName ("metadata")
    private UpdateMinhaliMetadata metadata;

    /**
     * Boxed Integer rather than int, so a value absent from the data stays null instead of 0.
     * Callers must null-check it before unboxing.
     */
    @Expose
    @SerializedName ("systemCode")
    private Integer systemCode;

    @Expose
    @SerializedName ("fullSystemName")
    private String fullSystemName;

    /**
     * Also boxed and nullable, so a null value is distinct from a value of 0.
     */
    @Expose
    @SerializedName ("updateIndication")
    private Integer updateIndication;

    public UpdateMinhaliMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(UpdateMinhaliMetadata metadata) {
        this.metadata = metadata;
    }

    public Integer getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(Integer systemCode) {
        this.systemCode = systemCode;
    }

    public String getFullSystemName() {
        return fullSystemName;
    }

    public void setFullSystemName(String fullSystemName) {
        this.fullSystemName = fullSystemName;
    }

    public Integer getUpdateIndication() {
        return updateIndication;
    }

    public void setUpdateIndication(Integer updateIndication) {
        this.updateIndication = updateIndication;
    }
}
