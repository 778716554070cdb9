/*
 * Maps the "metadata" JSON object used by DoarNetData and DoarNetFyiData, whose nested attributes
 * may carry a URL at attributes.pdfRestUrlMetadata.url.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaData implements Serializable {
    @Expose
    @SerializedName("attributes")
    private Attributes attributes;


    /**
     * Returns null when attributes or pdfRestUrlMetadata is absent, and the url itself may also be
     * null, so callers must check before use.
     */
    public String getPdfRestUrl(){
        if(attributes!=null && attributes.pdfRestUrlMetadata!=null){
            return attributes.pdfRestUrlMetadata.url;
        }else{
            return null;
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    class Attributes implements Serializable {
        @Expose
        @SerializedName("pdfRestUrlMetadata")
        private PdfRestUrlMetadata pdfRestUrlMetadata;

        class PdfRestUrlMetadata implements Serializable {
            @Expose
            @SerializedName("url")
            private String url;
        }
    }
}
