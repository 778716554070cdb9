/*
 * Holds the step-two response of a cheque-book order: the order details, a list of delivery
 * address messages, the print lines and a metadata tree that leads to a PDF URL. Gson fills it
 * through the no-arg constructor. The list, print lines and metadata start as empty objects, so an
 * absent key leaves them non-null, while checkBookData stays null.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderChequeBooksStep2 extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("checkBookData")
    private CheckBookData checkBookData;
    @Expose
    @SerializedName("deliveryAddressMessages")
    private List<DeliveryAddressMessage> deliveryAddressMessages = new ArrayList<DeliveryAddressMessage>();
    @Expose
    @SerializedName("printLines")
    private PrintLine printLines = new PrintLine();
    @Expose
    @SerializedName("metadata")
    private Metedata metadata = new Metedata();



    public List<DeliveryAddressMessage> getDeliveryAddressMessages() {
        return deliveryAddressMessages;
    }

    public void setDeliveryAddressMessages(List<DeliveryAddressMessage> deliveryAddressMessages) {
        this.deliveryAddressMessages = deliveryAddressMessages;
    }

    public PrintLine getPrintLines() {
        return printLines;
    }

    public void setPrintLines(PrintLine printLines) {
        this.printLines = printLines;
    }
    public CheckBookData getcheckBookData() {
        return checkBookData;
    }

    public void setCheckBookData(CheckBookData checkBookData) {
        this.checkBookData = checkBookData;
    }


    public class Metedata {
        Attributes attributes = new Attributes();

        public class Attributes {
            PdfRestUrlMetadata pdfRestUrlMetadata = new PdfRestUrlMetadata();

            public class PdfRestUrlMetadata {
                String url;
            }
        }
    }

    /**
     * Walks from metadata to attributes to pdfRestUrlMetadata to url and turns a
     * NullPointerException from any null link into a null result. Callers therefore get null both
     * when the URL is missing and when part of the chain is missing.
     */
    public String getPdfUrl() {
        String url = null;
        try{
            url = metadata.attributes.pdfRestUrlMetadata.url;
        }catch (NullPointerException e){
            url = null;
        }
        return url;
    }

}
