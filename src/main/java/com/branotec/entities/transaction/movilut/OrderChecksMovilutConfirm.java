/*
 * Extends OrderChecksMovilutStart with five more fields, so one object carries every field of that
 * class plus these; there is no logic beyond getters and setters.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.CheckDetailstItem;

import java.util.List;

public class OrderChecksMovilutConfirm extends OrderChecksMovilutStart {

    private String branchCollectionDescription;
    /**
     * These are two separate lists: checkDetails holds plain strings and checkNewDetails holds
     * CheckDetailstItem objects. Neither is built from the other, and each setter keeps the
     * caller's list reference.
     */
    private List<String> checkDetails;
    private String checkTypeDesc;
    private List<CheckDetailstItem> checkNewDetails;
    /**
     * Stored apart from branchCollectionNum and tradabilityRestriction in the parent; setting
     * either of those does not update the matching text here.
     */
    private String tradabilityRestrictionDesc;


    public String getBranchCollectionDescription() {
        return branchCollectionDescription;
    }

    public void setBranchCollectionDescription(String branchCollectionDescription) {
        this.branchCollectionDescription = branchCollectionDescription;
    }

    public List<String> getCheckDetails() {
        return checkDetails;
    }

    public void setCheckDetails(List<String> checkDetails) {
        this.checkDetails = checkDetails;
    }

    public List<CheckDetailstItem> getCheckNewDetails() {
        return checkNewDetails;
    }

    public void setCheckNewDetails(List<CheckDetailstItem> checkNewDetails) {
        this.checkNewDetails = checkNewDetails;
    }

    public String getCheckTypeDesc() {
        return checkTypeDesc;
    }

    public void setCheckTypeDesc(String checkTypeDesc) {
        this.checkTypeDesc = checkTypeDesc;
    }

    public String getTradabilityRestrictionDesc() {
        return tradabilityRestrictionDesc;
    }

    public void setTradabilityRestrictionDesc(String tradabilityRestrictionDesc) {
        this.tradabilityRestrictionDesc = tradabilityRestrictionDesc;
    }
}
