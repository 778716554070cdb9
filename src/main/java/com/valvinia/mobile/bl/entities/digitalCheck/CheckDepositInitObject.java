/*
 * Maps a JSON payload through Gson into a list of informational messages, separate message
 * entities for regular cheques, digital cheques, identification and reference-request
 * identification, and a phone number prefix object, on top of the inherited
 * BnhpWizardRestResponseEntity fields. Only getters are offered, so the values are fixed by
 * parsing.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckDepositInitObject extends BnhpWizardRestResponseEntity {
    /**
     * Initialized empty so a missing fyiMessages key gives callers an empty list instead of null.
     */
    @Expose
    @SerializedName("fyiMessages")
    private List<BnhpRestRegularMessageEntity> fyiMessages =new ArrayList<>();

    /**
     * Although the key is plural, it maps to a single message entity, so the JSON value must be an
     * object and not an array, or Gson fails while parsing.
     */
    @Expose
    @SerializedName("regularChequeMessages")
    private BnhpRestRegularMessageEntity regularChequeMessages;
    @Expose
    @SerializedName("digitalChequeMessages")
    private BnhpRestRegularMessageEntity digitalChequeMessages;
    @Expose
    @SerializedName("identificationMessage")
    private BnhpRestRegularMessageEntity identificationMessage;
    @Expose
    @SerializedName("referenceRequestIdentificationMessage")
    private BnhpRestRegularMessageEntity referenceRequestIdentificationMessage;
    @Expose
    @SerializedName("phoneNumberPrefix")
    private PhoneNumberPrefix phoneNumberPrefix;
    


    public List<BnhpRestRegularMessageEntity> getFyiMessages() {
        return fyiMessages;
    }



    public BnhpRestRegularMessageEntity getRegularChequeMessages() {
        return regularChequeMessages;
    }

    public BnhpRestRegularMessageEntity getDigitalChequeMessages() {
        return digitalChequeMessages;
    }

    public BnhpRestRegularMessageEntity getIdentificationMessage() {
        return identificationMessage;
    }

    public BnhpRestRegularMessageEntity getReferenceRequestIdentificationMessage() {
        return referenceRequestIdentificationMessage;
    }
    public PhoneNumberPrefix getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }




}
