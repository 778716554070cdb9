/*
 * Builds and sends the server requests for the fast-balance feature: viewing it, loading and
 * saving its settings, fetching a strong-auth utility, and a join call. Each method fills a
 * DefaultHttpDataRequest and passes it with the caller's callback to the inherited
 * requestDataAsync, returning nothing. fastBalanceView starts from createDataRequest, while the
 * others start from createTokenizedDataRequest. fastBalanceViewJoin instead uses
 * createToastDataRequest with a servlet name and result class, so it sets no operation parameter.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.entities.ca.FastBalanceViewJoin;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.FastBalanceInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class FastBalanceInvocationImpl extends ServiceInvocationImpl implements FastBalanceInvocation {

    public static final String OPERATION_UPDATE = "update";
    public static final String OPERATION_DELETE = "delete";
    public static final String OPERATION_ADD = "add";

    @Override
    public void fastBalanceView(DataRequestCallback callback, String guid, String mzhMachshirCellulari, String organization,
            String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion) {
        // Create request
        DefaultHttpDataRequest request = createDataRequest();
        request.getParams().put("operation", OperationEnum.fastBalanceView.getCode());
        request.getParams().put("guid", guid);
        // The organization argument is sent under the key bankNo.
        request.getParams().put("bankNo", organization);
        request.getParams().put("mode", "1");
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        request.getParams().put("appId", appId);
        // OSType and deviceType are fixed to Android. OSVersion and the other device details come
        // from the caller.
        request.getParams().put("OSType", "Android");
        request.getParams().put("deviceType", "Android");
        request.getParams().put("versionNumber", versionNumber);
        request.getParams().put("deviceDensity", deviceDensity);
        request.getParams().put("model", model);
        request.getParams().put("OSVersion", OSVersion);
        request.getParams().put("screenResolution", screenResolution);
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void fastBalanceUserUpdateScreen(DataRequestCallback callback, String mzhMachshirCellulari) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.fastBalanceUserUpdateScreen.getCode());
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        // mode is fixed at 1 in each of the three operations that send it: view, user update
        // screen and update.
        request.getParams().put("mode", "1");
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void fastBalanceUpdate(DataRequestCallback callback, String fastBalanceViewOperation, String mzhMachshirCellulari,
            String accountsToUpdate, String howToSeeBalance, String howToSeeExpenses, String whatToSee,
            String singleIdentifierOperation, String seeInstantCredit, String seeFutureDebit) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.fastBalanceUpdate.getCode());
        // TextUtils.isEmpty is true for null or a zero-length string. Each of these seven optional
        // fields is therefore left out of the request when blank rather than sent empty. For
        // example, passing null for whatToSee omits that key entirely.
        if (!TextUtils.isEmpty(fastBalanceViewOperation)) {
            request.getParams().put("fastBalanceViewOperation", fastBalanceViewOperation);
        }
        if (!TextUtils.isEmpty(mzhMachshirCellulari)) {
            request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        }
        if (!TextUtils.isEmpty(accountsToUpdate)) {
            request.getParams().put("accountsToUpdate", accountsToUpdate);
        }
        if (!TextUtils.isEmpty(howToSeeBalance)) {
            request.getParams().put("howToSeeBalance", howToSeeBalance);
        }
        if (!TextUtils.isEmpty(howToSeeExpenses)) {
            request.getParams().put("howToSeeExpenses", howToSeeExpenses);
        }
        if (!TextUtils.isEmpty(whatToSee)) {
            request.getParams().put("whatToSee", whatToSee);
        }
        if (!TextUtils.isEmpty(singleIdentifierOperation)) {
            request.getParams().put("singleIdentifierOperation", singleIdentifierOperation);
        }
        // seeInstantCredit and seeFutureDebit skip the blank check, so they are sent even when
        // null or empty.
        request.getParams().put("seeInstantCredit", seeInstantCredit);
        request.getParams().put("seeFutureDebit", seeFutureDebit);
        request.getParams().put("mode", "1");
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getStrongAuthUtility(DataRequestCallback callback) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Only the operation code is added here, so the request carries nothing from the caller.
        request.getParams().put("operation", OperationEnum.strongAuthUtility.getCode());
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void fastBalanceViewJoin(DataRequestCallback callback, String mzhMachshirCellulari) {
        // Create request
        DefaultHttpDataRequest request = createToastDataRequest("fastBalanceViewServlet", FastBalanceViewJoin.class, false);
        // Only this method in the class turns caching off and gives the request a fixed id.
        // mzhMachshirCellulari and a fixed OSType are its sole parameters.
        request.setCachable(false);
        request.setId("fastBalanceViewJoin");
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        request.getParams().put("OSType", "Android");
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }
}
