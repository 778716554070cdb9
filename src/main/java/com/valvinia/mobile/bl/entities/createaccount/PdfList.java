/*
 * Join-flow response that exposes a document id and a list of PDF file entries, both taken from a
 * nested private content object.
 */
package com.valvinia.mobile.bl.entities.createaccount;

import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PdfList extends BnhpJoinBaseResponseEntity {

    private ResponseContent responseContent;

    /**
     * Returns the stored list itself, so changes made by the caller affect this object; throws
     * NullPointerException if responseContent is null.
     */
    public List<CreateAcocuntPdfFile> getPdfList() {
        return responseContent.pdfList;
    }

    public String getDocId() {
        return responseContent.docId;
    }

    private class ResponseContent {
        @Expose
        @SerializedName("docId")
        private String docId;

        @Expose
        @SerializedName("pdfList")
        private List<CreateAcocuntPdfFile> pdfList;
    }
}
