/*
 * Builds and dispatches the account-surplus requests. Each method gets a fresh request from
 * createTokenizedDataRequest and sets an id and an OperationEnum operation code. It then adds any
 * extra string parameters and hands the request and the caller's callback to
 * getDataProvider().requestDataAsync. The methods share no state and return nothing, so the
 * callback passed in is what the provider receives, and they can be called in any order.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.AccountSurplusesInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class AccountSurplusesInvocationImpl extends ServiceInvocationImpl
        implements AccountSurplusesInvocation {
    /** {@inheritDoc} */
    @Override
    public void accountSurpluses(DataRequestCallback callback) {
        DefaultHttpDataRequest requestParams = createTokenizedDataRequest();
        requestParams.setId("accountSurpluses");
        requestParams.getParams().put("operation", OperationEnum.accountsurplusesmovilut.getCode());
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void accountSurplusesSection(DataRequestCallback callback) {
        DefaultHttpDataRequest requestParams = createTokenizedDataRequest();
        // This id is the same one accountSurplusesSectionBusiness sets. The two requests differ
        // only in their operation code and in the build-dependent flags added below.
        requestParams.setId("accountSurplusessection");
        requestParams.getParams().put("operation", OperationEnum.accountsurplusessectionsmovilut.getCode());
        // Both display flags are sent as the string "1", not as a boolean, and the business
        // variant sends the same pair.
        requestParams.getParams().put("showSavings","1");
        requestParams.getParams().put("showForeignCurrency", "1");

        // Only the build with application id "com.valvinia.beonline" adds the two disable flags. Other
        // builds send the section request without them. The literal is on the left, so a null
        // APPLICATION_ID gives false instead of throwing.
        if ( "com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            requestParams.getParams().put("disableWhatsNew","1");
            requestParams.getParams().put("disableForeignCurrency", "1");
        }
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void accountSurplusesSectionBusiness(DataRequestCallback callback) {
        // This has the same shape as accountSurplusesSection but uses the business operation code.
        // It has no application-id check, so the two disable flags are never added here.
        DefaultHttpDataRequest requestParams = createTokenizedDataRequest();
        requestParams.setId("accountSurplusessection");
        requestParams.getParams().put("operation", OperationEnum.accountsurplusessectionsmovilutbusiness.getCode());
        requestParams.getParams().put("showSavings","1");
        requestParams.getParams().put("showForeignCurrency", "1");
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void accountSurplusesClocksView(DataRequestCallback callback){
        DefaultHttpDataRequest requestParams = createTokenizedDataRequest();
        requestParams.setId("accountSurplusesClocksView");
        requestParams.getParams().put("operation", OperationEnum.accountsurplusesclocksview.getCode());

        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /**
     * isSupportChecks is put unchanged under the key "supportsChecksDeposit". The parameter name
     * and the key differ, so trace the key, not the name, to see what is sent.
     */
    @Override
    public void permittedActions(DataRequestCallback callback, String isSupportChecks) {
        DefaultHttpDataRequest requestParams = createTokenizedDataRequest();
        requestParams.setId("permittedActions");
        requestParams.getParams().put("operation", OperationEnum.hanaaLepeula.getCode());
        requestParams.getParams().put("supportsChecksDeposit", isSupportChecks);

        getDataProvider().requestDataAsync(requestParams, callback);

    }

}
