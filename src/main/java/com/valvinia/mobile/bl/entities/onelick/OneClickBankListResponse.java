/*
 * Gson model of the bank list response: a list of banks, each with a service code, bank number,
 * name and sort order, on top of whatever BnhpWizardRestResponseEntity carries.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OneClickBankListResponse extends BnhpWizardRestResponseEntity {

    /**
     * The field starts as an empty list, so when the object is built through its constructor and
     * the key is missing, callers iterate nothing instead of hitting null.
     */
    @SerializedName("banksList")
    @Expose
    private List<BanksList> banksList = new ArrayList<OneClickBankListResponse.BanksList>();

    public List<BanksList> getBanksList() {
        return banksList;
    }

    public void setBanksList(List<BanksList> banksList) {
        this.banksList = banksList;
    }

    /**
     * BanksList is a non-static inner class, so creating one in code needs an enclosing instance,
     * as in response.new BanksList().
     */
    public class BanksList {

        @SerializedName("serviceCode")
        @Expose
        private String serviceCode;
        @SerializedName("bankNumber")
        @Expose
        private String bankNumber;
        @SerializedName("bankName")
        @Expose
        private String bankName;
        /**
         * The sort order is a String: ordering it as text puts "10" before "9", so numeric
         * ordering needs Integer parsing.
         */
        @SerializedName("sortOrderNumber")
        @Expose
        private String sortOrderNumber;

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getSortOrderNumber() {
            return sortOrderNumber;
        }

        public void setSortOrderNumber(String sortOrderNumber) {
            this.sortOrderNumber = sortOrderNumber;
        }

    }
}
