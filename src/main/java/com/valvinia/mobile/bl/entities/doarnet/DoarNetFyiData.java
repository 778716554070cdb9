/*
 * Holds the FYI message block of a DoarNet reply: a MetaData object and the message list under
 * "doarNetFyiMessageDataList", read through getDoarNetFyiMessageItem.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoarNetFyiData implements Serializable {
    @Expose
    @SerializedName("metadata")
    private MetaData metadata;
    @Expose
    @SerializedName("doarNetFyiMessageDataList")
    private List<DoarNetFyiMessageItem> DoarNetFyiMessageItem;


    public List<DoarNetFyiMessageItem> getDoarNetFyiMessageItem() {
        return DoarNetFyiMessageItem;
    }
}
