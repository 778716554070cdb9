/*
 * Declares branch and ATM lookups: two list requests without arguments, detail requests keyed by a
 * single id, and a digital-branch lookup keyed by bank, branch, account and service type.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface BranchesSearchInvocation {
    void atmDetails(DataRequestCallback dataRequestCallback, String atmId);

    void atmList(DataRequestCallback dataRequestCallback);

    void branchDetails(DataRequestCallback dataRequestCallback, String branchId);

    void branchList(DataRequestCallback dataRequestCallback);

    void digitalBranchDetails(DataRequestCallback dataRequestCallback, String bankId, String branchId, String accountId, String serviceType);
}
