/*
 * Describes one menu section read by Gson: a section name, integer lists of items and hidden
 * items, and a data string. The drawer-name constants are plain strings.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RightSideMenuObject implements Serializable {

    /*
    *   Drawer names
     */
    public static final String WHAT_TO_DO_DRAWER       = "whatToDoDrawer";
    public static final String MORE_SERVICES_DRAWER    = "moreServicesDrawer";
    public static final String INFORMATION_DRAWER      = "informationDrawer";
    public static final String BANNER_DESCRIPTION_DRAWER  = "bannerDescription";

    /**
     * Expose matters only when Gson is built to exclude unexposed fields. When the default
     * constructor runs, a missing key leaves this empty instead of null.
     */
    @Expose
    @SerializedName("sectionName")
    private String sectionName = "";


    /**
     * A missing key leaves this null, so callers check before iterating. setItems replaces the
     * whole list.
     */
    @Expose
    @SerializedName("items")
    private List<Integer> items = null;

    public List<Integer> getItems() {
        return items;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }

    @Expose
    @SerializedName("hideItems")
    private List<Integer> hideItems = null;

    @Expose
    @SerializedName("data")
    private String data = "";

    public String getSectionName() {
        return sectionName;
    }

    public List<Integer> getHideItems() {
        return hideItems;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
