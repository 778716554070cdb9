/*
 * A service response holding a list of CashBackRecommendedDeal. The list is null until set and is
 * stored by reference.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class CustomerCategoryDetailes extends ServiceResponse {


    private List<CashBackRecommendedDeal> companyList;


    public List<CashBackRecommendedDeal> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CashBackRecommendedDeal> companyList) {
        this.companyList = companyList;
    }

}
