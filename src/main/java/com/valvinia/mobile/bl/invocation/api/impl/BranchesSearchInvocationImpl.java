/*
 * Builds the branch and ATM lookup requests. branchList, branchDetails, atmList and atmDetails
 * start from createMarketingDataRequest and carry no operation code, so they are told apart by
 * their id alone. digitalBranchDetails starts from createDataRequest and sets an OperationEnum
 * code. Each method copies its arguments into the params map and passes the request with the
 * callback to requestDataAsync, and no state is shared between calls.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.BranchesSearchInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class BranchesSearchInvocationImpl extends ServiceInvocationImpl
        implements BranchesSearchInvocation {
    /** {@inheritDoc} */
    @Override
    public void branchList(DataRequestCallback callback) {
        DefaultHttpDataRequest requestParams = createMarketingDataRequest();
        requestParams.setId("branchList");
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void branchDetails(DataRequestCallback callback, String branchNum) {
        DefaultHttpDataRequest requestParams = createMarketingDataRequest();
        requestParams.setId("branchDetails");
        requestParams.getParams().put("snifNum", branchNum);
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void atmList(DataRequestCallback callback) {
        DefaultHttpDataRequest requestParams = createMarketingDataRequest();
        requestParams.setId("atmList");
        // Both ATM requests add "bankat" = "1", and the branch requests leave it out.
        requestParams.getParams().put("bankat", "1");
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void atmDetails(DataRequestCallback callback, String atmNum) {
        DefaultHttpDataRequest requestParams = createMarketingDataRequest();
        requestParams.setId("atmDetails");
        requestParams.getParams().put("bankat", "1");
        // atmNum goes under "bnktNum", just as branchDetails puts branchNum under "snifNum".
        requestParams.getParams().put("bnktNum", atmNum);
        getDataProvider().requestDataAsync(requestParams, callback);
    }

    @Override
    public void digitalBranchDetails(DataRequestCallback callback, String guid, String branchNum, String bankNum, String organization){
        DefaultHttpDataRequest request = createDataRequest();
        request.setId("digitalBranchDetails");
        request.getParams().put("operation", OperationEnum.branchDetailsDigital.getCode());
        // The keys don't follow the argument names: bankNum becomes "requestedBankNumber" while
        // organization becomes "bankNo". Swapping these two arguments would send the wrong values
        // without any error.
        request.getParams().put("requestedBankNumber", bankNum);
        request.getParams().put("requestedBranchNumber", branchNum);
        request.getParams().put("guid", guid);
        request.getParams().put("bankNo", organization);
        getDataProvider().requestDataAsync(request, callback);
    }

}
