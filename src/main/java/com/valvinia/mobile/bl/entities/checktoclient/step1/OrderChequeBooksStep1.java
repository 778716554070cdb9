/*
 * Response object that Gson fills from JSON, holding a chequebook list, lists of negotiability
 * explanations, address explanations and negotiability options, and a selectedChequebooks String.
 * It extends BnhpWizardRestResponseEntity, and Gson also maps the fields it inherits from that
 * class. Each list starts empty, so a response missing one of those keys yields an empty list
 * rather than null. The getters return the live lists, so edits made through them change this
 * object.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderChequeBooksStep1 extends BnhpWizardRestResponseEntity {

    /**
     * Initialized here, so the list exists as soon as the implicit constructor runs, before any
     * JSON is read. A setter passed null replaces it with null.
     */
    @SerializedName("chequebooks")
    @Expose
    private List<Chequebook> chequebooks = new ArrayList();
    /**
     * This is a single String, not a list, and nothing in this class checks it against
     * chequebooks.
     */
    @SerializedName("selectedChequebooks")
    @Expose
    private String selectedChequebooks;
    @SerializedName("negotiabilityExplanation")
    @Expose
    private List<NegotiabilityExplanation> negotiabilityExplanation = new ArrayList();
    @SerializedName("addressExplanation")
    @Expose
    private List<AddressExplanation> addressExplanation = new ArrayList();
    @SerializedName("chequeNegotiability")
    @Expose
    private List<ChequeNegotiability> chequeNegotiability = new ArrayList();


    public String getSelectedChequebooks() {
        return selectedChequebooks;
    }

    public void setSelectedChequebooks(String selectedChequebooks) {
        this.selectedChequebooks = selectedChequebooks;
    }

    /**
     *
     * @return
     * The chequebooks
     */
    public List<Chequebook> getChequebooks() {
        // Returns the same list object, not a copy, so adding or removing entries changes this
        // response.
        return chequebooks;
    }

    /**
     *
     * @param chequebooks
     * The chequebooks
     */
    public void setChequebooks(List<Chequebook> chequebooks) {
        // Stores the given list by reference, so later changes to the caller's list show through
        // the getter.
        this.chequebooks = chequebooks;
    }

    /**
     *
     * @return
     * The negotiabilityExplanation
     */
    public List<NegotiabilityExplanation> getNegotiabilityExplanation() {
        return negotiabilityExplanation;
    }

    /**
     *
     * @param negotiabilityExplanation
     * The negotiabilityExplanation
     */
    public void setNegotiabilityExplanation(List<NegotiabilityExplanation> negotiabilityExplanation) {
        this.negotiabilityExplanation = negotiabilityExplanation;
    }

    /**
     *
     * @return
     * The addressExplanation
     */
    public List<AddressExplanation> getAddressExplanation() {
        return addressExplanation;
    }

    /**
     *
     * @param addressExplanation
     * The addressExplanation
     */
    public void setAddressExplanation(List<AddressExplanation> addressExplanation) {
        this.addressExplanation = addressExplanation;
    }

    /**
     *
     * @return
     * The chequeNegotiability
     */
    public List<ChequeNegotiability> getChequeNegotiability() {
        return chequeNegotiability;
    }

    /**
     *
     * @param chequeNegotiability
     * The chequeNegotiability
     */
    public void setChequeNegotiability(List<ChequeNegotiability> chequeNegotiability) {
        // Accepts null, after which getChequeNegotiability returns null instead of an empty list.
        this.chequeNegotiability = chequeNegotiability;
    }

}
