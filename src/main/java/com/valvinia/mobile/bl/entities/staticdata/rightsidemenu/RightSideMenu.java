/*
 * Gson-mapped wrapper holding the list of RightSideMenuObject entries under one JSON key.
 */
package com.valvinia.mobile.bl.entities.staticdata.rightsidemenu;

import com.valvinia.mobile.bl.entities.staticdata.RightSideMenuObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RightSideMenu implements Serializable {

    @Expose
    @SerializedName("bankApp2GenerationRighDrawer")
    private List<RightSideMenuObject> bankApp2GenerationRighDrawer;

    /**
     * Gson fills the field directly, so this getter's spelling doesn't affect parsing; returns
     * null if the key is absent.
     */
    public List<RightSideMenuObject> getbankApp2GenerationRighDrawer() {
        return bankApp2GenerationRighDrawer;
    }

}
