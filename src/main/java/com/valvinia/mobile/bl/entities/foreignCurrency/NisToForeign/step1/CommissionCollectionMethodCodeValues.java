/*
 * Holds one selectable commission-collection option: a code and its description, both Strings
 * bound by Gson from the named JSON keys. The two fields are independent, so the order of setter
 * calls does not matter, and either one stays null if its key is absent.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommissionCollectionMethodCodeValues {
    @SerializedName("commissionCollectionMethodDescription")
    @Expose
    private String commissionCollectionMethodDescription;
    @SerializedName("commissionCollectionMethodCode")
    @Expose
    private String commissionCollectionMethodCode;



    public void setCommissionCollectionMethodCode(String commissionCollectionMethodCode){
        this.commissionCollectionMethodCode = commissionCollectionMethodCode;
    }
    /**
     * Because the code is a String, matching it against another code needs equals; using ==
     * compares references, not text.
     */
    public String getCommissionCollectionMethodCode(){
        return commissionCollectionMethodCode;
    }

    public String getCommissionCollectionMethodDescription() {
        return commissionCollectionMethodDescription;
    }

    public void setCommissionCollectionMethodDescription(String commissionCollectionMethodDescription) {
        this.commissionCollectionMethodDescription = commissionCollectionMethodDescription;
    }



}
