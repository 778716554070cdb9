/*
 * Wraps one nested JSON object, the PDF URL metadata, under the key pdfRestUrlMetadata for Gson
 * binding.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @SerializedName("pdfRestUrlMetadata")
    @Expose
    private PdfRestUrlMetadata pdfRestUrlMetadata;

    /**
     * Returns null when the JSON omitted the key or sent null.
     */
    public PdfRestUrlMetadata getPdfRestUrlMetadata() {
        return pdfRestUrlMetadata;
    }

    public void setPdfRestUrlMetadata(PdfRestUrlMetadata pdfRestUrlMetadata) {
        this.pdfRestUrlMetadata = pdfRestUrlMetadata;
    }
}
