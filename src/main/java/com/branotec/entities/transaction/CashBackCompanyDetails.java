/*
 * Wraps one CashBackExpandedDetails object for a company in a ServiceResponse, stored and returned
 * by reference without copying.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class CashBackCompanyDetails extends ServiceResponse {
    private CashBackExpandedDetails companyDetails;

    public CashBackExpandedDetails getCompanyDetails() {
        return companyDetails;
    }

    public void setCompanyDetails(CashBackExpandedDetails companyDetails) {
        this.companyDetails = companyDetails;
    }
}
