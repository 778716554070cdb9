/*
 * Sends a five-step salary-payment sequence, one method per step. Each sends its salariesStepN
 * operation code along with appId and accountIndex on a tokenized request through the inherited
 * data provider. Step 1 sends just those values, step 2 adds the chosen row, and steps 3 and 4 add
 * the final totals and a BeneficiersItems body. Step 5 adds only the final sum. Steps 2 to 5 take
 * goBack, which adds goBack=yes only when true. Nothing here enforces the step order; each call
 * builds a fresh request from its own arguments.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.business.BeneficiersItems;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.SaleryPaymentsInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class SaleryPaymentsInvocationImpl extends ServiceInvocationImpl implements SaleryPaymentsInvocation {


    @Override
    public void salariesStep1(DataRequestCallback dataRequestCallback, String appID, String accountIndex) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.salariesStep1.getCode());
        r.getParams().put("accountIndex", accountIndex);
        r.getParams().put("appId", appID);

        getDataProvider().requestDataAsync(r, dataRequestCallback);
    }

    @Override
    public void salariesStep2(DataRequestCallback dataRequestCallback,String appID, String rowIndex, String accountIndex, boolean goBack) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.salariesStep2.getCode());
        r.getParams().put("appId", appID);
        // rowIndex is sent under the key lastSalaryOption.
        r.getParams().put("lastSalaryOption", rowIndex);
        r.getParams().put("accountIndex", accountIndex);
        // When goBack is false the key is left out entirely rather than sent with a different
        // value. Steps 3, 4 and 5 follow the same rule.
        if (goBack) {
            r.getParams().put("goBack", "yes");
        }
        getDataProvider().requestDataAsync(r, dataRequestCallback);
    }


    @Override
    public void salariesStep3(DataRequestCallback dataRequestCallback,String appID, String finalNumMutav, String finalSum, String finalIndex, BeneficiersItems beneficiersItems, String accountIndex, boolean putErrorIndInScreen, boolean goBack) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        // Caching is off, and Content-Type is application/json for the BeneficiersItems object set
        // as the body below. setUrlParams(true) is set alongside it, as in preLoginData.
        r.setCachable(false);
        r.getHeaders().put("Content-Type", "application/json");
        r.getParams().put("operation", OperationEnum.salariesStep3.getCode());
        r.getParams().put("appId", appID);
        r.getParams().put("finalNumMutav", finalNumMutav);
        r.getParams().put("finalSum", finalSum);
        r.getParams().put("finalIndex", finalIndex);
        r.getParams().put("accountIndex", accountIndex);
        if (putErrorIndInScreen) {
            r.getParams().put("putErrorIndInScreen", "no");
        }
        if (goBack) {
            r.getParams().put("goBack", "yes");
        }
        r.setUrlParams(true);
        r.setBody(beneficiersItems);
        getDataProvider().requestDataAsync(r, dataRequestCallback);
    }

    @Override
    public void salariesStep4(DataRequestCallback dataRequestCallback,String appID, String finalNumMutav, String finalSum, String finalIndex, BeneficiersItems beneficiersItems, String accountIndex, boolean goBack) {
        // The request has the same shape as salariesStep3, except for the operation code and the
        // absence of putErrorIndInScreen.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getHeaders().put("Content-Type", "application/json");
        r.getParams().put("operation", OperationEnum.salariesStep4.getCode());
        r.getParams().put("appId", appID);
        r.getParams().put("finalNumMutav", finalNumMutav);
        r.getParams().put("finalSum", finalSum);
        r.getParams().put("finalIndex", finalIndex);
        r.getParams().put("accountIndex", accountIndex);

        if (goBack) {
            r.getParams().put("goBack", "yes");
        }
        r.setUrlParams(true);
        r.setBody(beneficiersItems);
        getDataProvider().requestDataAsync(r, dataRequestCallback);
    }


    @Override
    public void salariesStep5(DataRequestCallback dataRequestCallback,String appID, String finalSum, String accountIndex, boolean goBack) {
        // Unlike steps 3 and 4, this step sends no body, no header and no caching change; finalSum
        // is its only value-specific field.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.salariesStep5.getCode());
        r.getParams().put("appId", appID);
        r.getParams().put("finalSum", finalSum);
        r.getParams().put("accountIndex", accountIndex);
        if (goBack) {
            r.getParams().put("goBack", "yes");
        }
        getDataProvider().requestDataAsync(r, dataRequestCallback);
    }
}
