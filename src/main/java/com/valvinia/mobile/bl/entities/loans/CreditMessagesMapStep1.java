/*
 * Decodes the messages map of the first loan wizard step: five text slots, each a JSON array of
 * CreditMessagesMapModel, plus a list of regular messages. Each slot getter unwraps its array to a
 * single entry, so callers deal with one model or null rather than with a list.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditMessagesMapStep1 extends BnhpWizardRestResponseEntity {

    @SerializedName("loanInterestRateTxt")
    private List<CreditMessagesMapModel> loanInterestRateTxt;
    @SerializedName("loanFirstPaymentDateTxt")
    private List<CreditMessagesMapModel> loanFirstPaymentDateTxt;
    @SerializedName("loanPeriodTxt")
    private List<CreditMessagesMapModel> loanPeriodTxt;
    @SerializedName("loanAmountTxt")
    private List<CreditMessagesMapModel> loanAmountTxt;
    @SerializedName("loanGoalTxt")
    private List<CreditMessagesMapModel> loanGoalTxt;
    /**
     * Bound to the JSON key "messagesFYI" and exposed through getCustomMessages as decoded, so it
     * may be null.
     */
    @SerializedName("messagesFYI")
    private List<BnhpRestRegularMessageEntity> messages;

    /*
    GETTERS
     */
    public List<BnhpRestRegularMessageEntity> getCustomMessages() {
        return messages;
    }

    /**
     * Returns the first entry only, or null when the array is missing or empty. For example, an
     * array of two models yields the first, and the second is never read. The four slot getters
     * below follow the same rule.
     */
    public CreditMessagesMapModel getLoanInterestRateTxt() {
        return loanInterestRateTxt != null && !loanInterestRateTxt.isEmpty() ?
                loanInterestRateTxt.get(0) : null;
    }

    public CreditMessagesMapModel getLoanFirstPaymentDateTxt() {
        return loanFirstPaymentDateTxt != null && !loanFirstPaymentDateTxt.isEmpty() ?
                loanFirstPaymentDateTxt.get(0) : null;
    }

    public CreditMessagesMapModel getLoanPeriodTxt() {
        return loanPeriodTxt != null && !loanPeriodTxt.isEmpty() ?
                loanPeriodTxt.get(0) : null;
    }

    public CreditMessagesMapModel getLoanAmountTxt() {
        return loanAmountTxt != null && !loanAmountTxt.isEmpty() ?
                loanAmountTxt.get(0) : null;
    }

    public CreditMessagesMapModel getLoanGoalTxt() {
        return loanGoalTxt != null && !loanGoalTxt.isEmpty() ?
                loanGoalTxt.get(0) : null;
    }



}
