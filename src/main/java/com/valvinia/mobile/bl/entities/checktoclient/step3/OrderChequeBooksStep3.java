/*
 * Response model of the step-three cheque book wizard call, filled by Gson from the fields marked
 * @Expose. It carries a list of delivery address messages, one PrintLine object and the cheque
 * book data, along with whatever the wizard response base type holds. The constructor gives the
 * list and the print line empty starting values, so they stay non-null when the JSON omits those
 * keys; checkBookData has no default and stays null in that case.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step3;

import com.valvinia.mobile.bl.entities.checktoclient.step2.CheckBookData;
import com.valvinia.mobile.bl.entities.checktoclient.step2.DeliveryAddressMessage;
import com.valvinia.mobile.bl.entities.checktoclient.step2.PrintLine;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderChequeBooksStep3 extends BnhpWizardRestResponseEntity {


    @Expose
    @SerializedName("deliveryAddressMessages")
    private List<DeliveryAddressMessage> deliveryAddressMessages;



    @Expose
    @SerializedName("printLines")
    private PrintLine printLines;

    @Expose
    @SerializedName("checkBookData")
    private CheckBookData checkBookData;

    /**
     * Gson builds objects through a no-argument constructor when one exists, so these defaults
     * remain unless the JSON supplies its own value for the key, including an explicit null.
     */
    public OrderChequeBooksStep3() {
        deliveryAddressMessages = new ArrayList<>();
        printLines = new PrintLine();
    }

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
}
