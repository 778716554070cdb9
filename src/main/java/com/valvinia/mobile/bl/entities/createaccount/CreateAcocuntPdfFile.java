package com.valvinia.mobile.bl.entities.createaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document of the account opening: its name and its PDF, Base64-encoded.
 */
public class CreateAcocuntPdfFile {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("data")
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
