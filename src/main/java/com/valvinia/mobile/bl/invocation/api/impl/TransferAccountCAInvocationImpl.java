/*
 * Builds the requests for two transfer flows, one between the user's own accounts and one to a
 * third party. Each flow has start, confirm and send calls that go out through requestDataAsync,
 * with results returned to the callback. Both flows share operation codes and request ids, so the
 * TRANSFER_TYPE value in transferType is what tells them apart on the wire. Most requests come
 * from createTokenizedCADataRequest, and only the start requests also call setUrlParams(true). The
 * class holds no fields, so nothing here ties the confirm and send calls to an earlier start call.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.TransferAccountInvocation;
import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.invocation.types.TRANSFER_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

import java.math.BigDecimal;

public class TransferAccountCAInvocationImpl extends ServiceInvocationImpl implements TransferAccountInvocation {


    public TransferAccountCAInvocationImpl() {

    }

    @Override
    public void transferAccountStep1(DataRequestCallback callback, DIRECTION_TYPE directionType) {
        // The start request uses the CA builder, while transferAccountStep2 and
        // transferAccountStep3 below use createTokenizedDataRequest.
        DefaultHttpDataRequest request = createTokenizedCADataRequest();
        request.setId("transferbetweenaccountsstart");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsstart.getCode());
        // directionType must be non-null, because getValue() on null throws NullPointerException
        // before anything is sent.
        request.getParams().put("kodKivun", directionType.getValue());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        // Only the two start requests in this class set this flag.
        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transferAccountStep2(DataRequestCallback callback, String details, BigDecimal amount, COMMISSION_DISMISS_TYPE indPtorMeAmala, String branchToTransferTo, String accountToTransferTo) {
        // This uses createTokenizedDataRequest, unlike every third-party method in this class,
        // which uses the CA builder.
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transferbetweenaccountsconfirm");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsconfirm.getCode());
        request.getParams().put("melelMatratTnua", details);
        // BigDecimal.toString keeps the scale, so 150.50 is sent as 150.50, but a value such as
        // 1E+3 keeps its exponent form. A null amount or indPtorMeAmala throws before the request
        // is sent.
        request.getParams().put("schumIska", amount.toString());
        request.getParams().put("misparSnifZikuy", branchToTransferTo);
        request.getParams().put("misparCheshbonZikuy", accountToTransferTo);
        request.getParams().put("indPtorMeAmala", indPtorMeAmala.getValue());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transferAccountStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transferbetweenaccountsending");

        // The send step carries only the operation and transferType, with no amounts or accounts.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsending.getCode());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyStep1(DataRequestCallback callback, DIRECTION_TYPE directionType) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();
        request.setId("transferbetweenaccountsstart");
        // Unlike transferAccountStep1, the third-party start is marked non-cachable.
        request.setCachable(false);

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsstart.getCode());
        request.getParams().put("kodKivun", directionType.getValue());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyStep2(DataRequestCallback callback, String details, BigDecimal amount, String accountToTransferTo, String branchToTransferTo, String bankToTransferTo, COMMISSION_DISMISS_TYPE indPtorMeAmala, String beneficiaryName) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.setId("transfertoaccountmovilutstep2");

        // Reuses the own-account confirm operation code under a different request id and adds
        // misparBankZikuy and shemCheshbonMekabel; TRANSFER_TO_OTHER marks it as the third-party
        // flow.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsconfirm.getCode());
        request.getParams().put("melelMatratTnua", details);
        request.getParams().put("schumIska", amount.toString());
        request.getParams().put("misparSnifZikuy", branchToTransferTo);
        request.getParams().put("misparCheshbonZikuy", accountToTransferTo);
        request.getParams().put("misparBankZikuy", bankToTransferTo);
        request.getParams().put("indPtorMeAmala", indPtorMeAmala.getValue());
        request.getParams().put("shemCheshbonMekabel", beneficiaryName);
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyStep4(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.setId("transferbetweenaccountsending");

        // Same operation and id as transferAccountStep3, so transferType is the only field that
        // differs between the two sends.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsending.getCode());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyBeneficiaries(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.setId("transfer3rdPartyBeneficiaries");

        // Fetches the beneficiary list with the transfer3rdpartymutav code and no other
        // parameters.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transfer3rdpartymutav.getCode());

        getDataProvider().requestDataAsync(request, callback);
    }

}
