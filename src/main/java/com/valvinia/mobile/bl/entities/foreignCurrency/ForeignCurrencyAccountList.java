/*
 * Holds a foreign-currency account listing read from JSON. Gson fills the metadata block, the
 * account list and, from the key "getpermission", the permissionError text; callers read them back
 * through the getters.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency;

import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis.Metadata;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.Account;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForeignCurrencyAccountList extends BnhpWizardRestResponseEntity{

    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("foreignAccountTypeDataList")
    @Expose
    private List<Account> foreignAccountTypeDataList = null;
    @Expose
    @SerializedName("getpermission")
    private String permissionError;

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setForeignAccountTypeDataList(List<Account> foreignAccountTypeDataList) {
        this.foreignAccountTypeDataList = foreignAccountTypeDataList;
    }

    public List<Account> getForeignAccountTypeDataList() {
        return foreignAccountTypeDataList;
    }

    public String getPermissionError() {
        return permissionError;
    }

    public void setPermissionError(String permissionError) {
        this.permissionError = permissionError;
    }
}
