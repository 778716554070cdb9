/*
 * Holds a list of CashBackRestDeal entries and a company count on top of the base REST response
 * fields.
 */
package com.valvinia.mobile.bl.entities.cashback;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

import java.util.List;

/**
 * CashBack deals list
 *
 */
public class CashBackRestDeals extends BnhpRestBaseResponseEntity {

    private List<CashBackRestDeal> companyList;
    /**
     * Set independently of companyList, so it may differ from the list size or be null; nothing
     * here keeps the two in step.
     */
    private Integer numberOfCompanies;

    public List<CashBackRestDeal> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CashBackRestDeal> companyList) {
        this.companyList = companyList;
    }

    public Integer getNumberOfCompanies() {
        return numberOfCompanies;
    }

    public void setNumberOfCompanies(Integer numberOfCompanies) {
        this.numberOfCompanies = numberOfCompanies;
    }

}
