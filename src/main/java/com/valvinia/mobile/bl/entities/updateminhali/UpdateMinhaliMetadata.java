/*
 * Pairs an UpdateMinhaliAttributes with an UpdateMinhaliLinks, read by Gson from the "attributes"
 * and "links" keys. Neither field has an initialiser, so an absent key leaves it null.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliMetadata {

    @SerializedName("attributes")
    @Expose
    private UpdateMinhaliAttributes attributes;
    @SerializedName("links")
    @Expose
    private UpdateMinhaliLinks links;

    public UpdateMinhaliAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(UpdateMinhaliAttributes attributes) {
        this.attributes = attributes;
    }

    public UpdateMinhaliLinks getLinks() {
        return links;
    }

    public void setLinks(UpdateMinhaliLinks links) {
        this.links = links;
    }

}
