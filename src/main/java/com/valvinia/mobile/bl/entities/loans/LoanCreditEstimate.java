/*
 * Decodes a loan's estimated first monthly payment as preformatted text; the getter returns an
 * empty string when the value is null.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanCreditEstimate extends BnhpWizardRestResponseEntity {

 /**
  * Public and bound to the key "formattedEstimatedFirstMonthlyPaymentAmount", whatever its field
  * name suggests.
  */
 @SerializedName("formattedEstimatedFirstMonthlyPaymentAmount") @Expose public String fixedPaymentAmount;


    /*
    GETTERS
     */

    public String getFixedPaymentAmount() {
        return fixedPaymentAmount == null ? "" : fixedPaymentAmount;
    }


}
