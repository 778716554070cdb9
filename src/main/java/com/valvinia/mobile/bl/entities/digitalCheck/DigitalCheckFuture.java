/*
 * Data holder that Gson maps by the @SerializedName keys. It holds two lists, informational
 * messages and cheque request data, on top of the fields inherited from
 * BnhpWizardRestResponseEntity. Both lists start empty on construction, and their getters return
 * the stored lists themselves.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckFuture extends BnhpWizardRestResponseEntity {

    @SerializedName("fyiMessages")
    @Expose
    private List<BnhpRestRegularMessageEntity> fyiMessages = new ArrayList<BnhpRestRegularMessageEntity>();
    /**
     * Set through setChequeRequestsData, this list can become null, and the stored reference is
     * then returned as is.
     */
    @SerializedName("chequeRequestsData")
    @Expose
    private List<ChequeRequestsData> chequeRequestsData = new ArrayList<ChequeRequestsData>();

    public List<BnhpRestRegularMessageEntity> getFyiMessages() {
        return fyiMessages;
    }

    public void setFyiMessages(List<BnhpRestRegularMessageEntity> fyiMessages) {
        this.fyiMessages = fyiMessages;
    }

    public List<ChequeRequestsData> getChequeRequestsData() {
        return chequeRequestsData;
    }

    public void setChequeRequestsData(List<ChequeRequestsData> chequeRequestsData) {
        this.chequeRequestsData = chequeRequestsData;
    }

}
