/*
 * Wraps a list of CashBackCategory entries in a ServiceResponse; the setter keeps the given list
 * reference, so the list stays shared with the caller.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class CashBackCategories extends ServiceResponse {
    private List<CashBackCategory> categoryList;

    public List<CashBackCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CashBackCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
