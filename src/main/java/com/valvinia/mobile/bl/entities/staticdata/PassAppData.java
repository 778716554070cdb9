package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Filled from the "branotecPassData" key of MutualStaticDataObject. Each missing key gives null,
 * including the faqs list, so callers check before iterating.
 */
public class PassAppData implements Serializable {
    @JsonProperty("about")
    private String about;

    @JsonProperty("faqs")
    private ArrayList<FaqsItem> faqs;

    @JsonProperty("more")
    private String more;

    @JsonProperty("legalTermsHtmlLink")
    private String legalTermsHtmlLink;

    @JsonProperty("cameraPermissionMessage")
    private String cameraPermissionMessage;

    public String getAbout() {
        return about;
    }

    public ArrayList<FaqsItem> getFaqs() {
        return faqs;
    }

    public String getMore() {
        return more;
    }

    public String getLegalTermsHtmlLink() {
        return legalTermsHtmlLink;
    }

    public String getCameraPermissionMessage() {
        return cameraPermissionMessage;
    }
}
