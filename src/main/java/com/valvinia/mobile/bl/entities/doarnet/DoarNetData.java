/*
 * Holds one block of a DoarNet JSON reply: a MetaData object under "metadata" and the account rows
 * under "doarNetDataList", filled by Gson and reached through DoarNetDataObject.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoarNetData implements Serializable {
    @Expose
    @SerializedName("metadata")
    private MetaData metadata;
    @Expose
    @SerializedName("doarNetDataList")
    private List<DoarNetDataItem> doarNetDataList;

    public MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }

    /**
     * Stays null when the JSON has no "doarNetDataList" key, and the stored list itself is
     * returned.
     */
    public List<DoarNetDataItem> getDoarNetDataList() {
        return doarNetDataList;
    }

    public void setDoarNetDataList(List<DoarNetDataItem> doarNetDataList) {
        this.doarNetDataList = doarNetDataList;
    }
}
