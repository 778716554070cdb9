package com.valvinia.mobile.bl.entities.checktoclient.backtostep1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

/**
 * The cheque-book order as chosen before, given back when the customer returns to step one.
 */
public class checkOrderBackToStep1 extends BnhpRestBaseResponseEntity {

    @Expose
    @SerializedName("selectedChequebooks")
    private SelectedChequebooks selectedChequebooks;

    public SelectedChequebooks getSelectedChequebooks() {
        return selectedChequebooks;
    }
}
