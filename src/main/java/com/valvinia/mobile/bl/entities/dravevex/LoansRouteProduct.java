/*
 * Holds a loan route response decoded by Gson: a title description, two indicator strings and
 * three product lists. String getters return an empty string for missing keys. List getters return
 * a new empty ArrayList when the key is absent, without storing it, so items added to that list
 * are lost and each call yields a different list.
 */
package com.valvinia.mobile.bl.entities.dravevex;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoansRouteProduct extends BnhpWizardRestResponseEntity {

    @SerializedName("screenTitleDescription")
    @Expose
    private String screenTitleDescription;
    public String getScreenTitleDescription() {
        return screenTitleDescription == null ? "" : screenTitleDescription;
    }

    @SerializedName("immediateCreditApprovalIndication")
    @Expose
    private String immediateCreditApprovalIndication;
    public String getImmediateCreditApprovalIndication() {
        return immediateCreditApprovalIndication == null ? "" : immediateCreditApprovalIndication;
    }

    /**
     * An indicator kept as text, so tests on it must compare strings. A missing key reads as an
     * empty string.
     */
    @SerializedName("creditRequestExistenceSwitch")
    @Expose
    private String creditRequestExistenceSwitch;
    public String getCreditRequestExistenceSwitch() {
        return creditRequestExistenceSwitch == null ? "" : creditRequestExistenceSwitch;
    }

    @SerializedName("immediateCreditProductList" )
    @Expose
    private ArrayList<ImmediateCreditProductList> immediateCreditProductList;
    /**
     * Holds ImmediateCreditProductList items, while the other two lists hold CreditProductList
     * items. When the key was present, the stored list itself is returned, so changes to it
     * persist.
     */
    public ArrayList<ImmediateCreditProductList> getImmediateCreditProductList() {
        return (immediateCreditProductList == null)?new ArrayList<>():immediateCreditProductList;
    }

    @SerializedName("creditProductList" )
    @Expose
    private ArrayList<CreditProductList> creditProductList;
    public ArrayList<CreditProductList> getCreditProductList() {
        return (creditProductList == null)?new ArrayList<>():creditProductList;
    }

    /**
     * Shares its element type with creditProductList but comes from a separate key. Nothing here
     * merges or compares the two lists.
     */
    @SerializedName("allCreditProductList" )
    @Expose
    private ArrayList<CreditProductList> allCreditProductList;
    public ArrayList<CreditProductList> getAllCreditProductList() {
        return (allCreditProductList == null)?new ArrayList<>():allCreditProductList;
    }

}
