/*
 * Declares the account-surplus requests, each delivering its result to a DataRequestCallback;
 * permittedActions alone also takes a type string.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface AccountSurplusesInvocation {
    void accountSurpluses(DataRequestCallback dataRequestCallback);

    void accountSurplusesClocksView(DataRequestCallback dataRequestCallback);

    void accountSurplusesSection(DataRequestCallback dataRequestCallback);

    void accountSurplusesSectionBusiness(DataRequestCallback dataRequestCallback);

    void permittedActions(DataRequestCallback dataRequestCallback, String type);
}
