/*
 * Groups the nested lobby data that Jackson fills from one JSON object: a texts object, a list of
 * loan types, and two color sets read from the keys loansTypesColors and businessLoansTypesColors.
 */
package com.valvinia.mobile.bl.entities.staticdata.creditLobby;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditLobby implements Serializable {

    @JsonProperty("screenTexts")
    private CreditLobbyTexts screenTexts;

    @JsonProperty("loansTypes")
    private ArrayList<LoansTyps> loansTypes;
    @JsonProperty("loansTypesColors")
    private LoanTypesColors loanTypesColors;
    @JsonProperty("businessLoansTypesColors")
    private LoanTypesColors businessLoanTypesColors;

    public ArrayList<LoansTyps> getLoansTypes() {
        return loansTypes;
    }

    public CreditLobbyTexts getScreenTexts() {
        return screenTexts;
    }

    public LoanTypesColors getLoanTypesColors() {
        return loanTypesColors;
    }

    public LoanTypesColors getBusinessLoanTypesColors() {
        return businessLoanTypesColors;
    }
}
