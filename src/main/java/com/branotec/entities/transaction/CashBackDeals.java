/*
 * Lists CashBackDeal entries in a ServiceResponse, with a separate company count that is set on
 * its own and never derived from or checked against the list size.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class CashBackDeals extends ServiceResponse {
    private List<CashBackDeal> companyList;
    private Integer numberOfCompanies;

    public List<CashBackDeal> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CashBackDeal> companyList) {
        this.companyList = companyList;
    }

    public Integer getNumberOfCompanies() {
        return numberOfCompanies;
    }

    public void setNumberOfCompanies(Integer numberOfCompanies) {
        this.numberOfCompanies = numberOfCompanies;
    }
}
