/*
 * Builds the same two transfer flows as the CA implementation of TransferAccountInvocation. Here
 * every request is built by createTokenizedDataRequest, with no setUrlParams or setCachable calls.
 * Each method makes a new request, tags it with an operation code, a request id and a
 * transferType, and hands it to requestDataAsync so the callback receives the result. The
 * own-account and third-party flows use identical operation codes and ids and differ only in the
 * TRANSFER_TYPE value and the extra beneficiary fields. The two confirm steps are the only ones
 * that call setNeedDecodeParams(false).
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

public class TransferAccountInvocationImpl extends ServiceInvocationImpl implements TransferAccountInvocation {


    public TransferAccountInvocationImpl() {

    }

    @Override
    public void transferAccountStep1(DataRequestCallback callback, DIRECTION_TYPE directionType) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("transferbetweenaccountsstart");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsstart.getCode());
        // A null directionType throws NullPointerException here, before any request is sent.
        request.getParams().put("kodKivun", directionType.getValue());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transferAccountStep2(DataRequestCallback callback, String details, BigDecimal amount, COMMISSION_DISMISS_TYPE indPtorMeAmala, String branchToTransferTo, String accountToTransferTo) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transferbetweenaccountsconfirm");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsconfirm.getCode());
        request.getParams().put("melelMatratTnua", details);
        // For example, new BigDecimal("99.90") goes out as 99.90 with its scale kept, while a null
        // amount or indPtorMeAmala throws before the request is sent.
        request.getParams().put("schumIska", amount.toString());
        request.getParams().put("misparSnifZikuy", branchToTransferTo);
        request.getParams().put("misparCheshbonZikuy", accountToTransferTo);
        request.getParams().put("indPtorMeAmala", indPtorMeAmala.getValue());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        // Only the two confirm steps in this class turn this off; the start and send steps keep
        // the builder's setting.
        request.setNeedDecodeParams(false);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transferAccountStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transferbetweenaccountsending");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsending.getCode());
        // Both flows share this operation code and id, so transferType is the only field that sets
        // this send apart from transfer3rdPartyStep4.
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_BETWEEN_ACCOUNTS.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyStep1(DataRequestCallback callback, DIRECTION_TYPE directionType) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("transferbetweenaccountsstart");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsstart.getCode());
        request.getParams().put("kodKivun", directionType.getValue());
        // The third-party start differs from transferAccountStep1 only in this TRANSFER_TO_OTHER
        // value.
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyStep2(DataRequestCallback callback, String details, BigDecimal amount, String accountToTransferTo, String branchToTransferTo, String bankToTransferTo, COMMISSION_DISMISS_TYPE indPtorMeAmala, String beneficiaryName) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        // Shares the confirm operation code with transferAccountStep2 but uses its own request id
        // and adds misparBankZikuy and shemCheshbonMekabel.
        request.setId("transfertoaccountmovilutstep2");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsconfirm.getCode());
        request.getParams().put("melelMatratTnua", details);
        request.getParams().put("schumIska", amount.toString());
        request.getParams().put("misparSnifZikuy", branchToTransferTo);
        request.getParams().put("misparCheshbonZikuy", accountToTransferTo);
        request.getParams().put("misparBankZikuy", bankToTransferTo);
        request.getParams().put("indPtorMeAmala", indPtorMeAmala.getValue());
        request.getParams().put("shemCheshbonMekabel", beneficiaryName);

        // As in transferAccountStep2, decoding is switched off; transferType is added afterwards,
        // still before the request is sent.
        request.setNeedDecodeParams(false);

        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());
        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void transfer3rdPartyStep4(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transferbetweenaccountsending");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsending.getCode());
        request.getParams().put("transferType", TRANSFER_TYPE.TRANSFER_TO_OTHER.getValue());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void transfer3rdPartyBeneficiaries(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.setId("transfer3rdPartyBeneficiaries");

        // Sends no parameters beyond the operation code, and the beneficiary list returns through
        // the callback.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.transfer3rdpartymutav.getCode());

        getDataProvider().requestDataAsync(request, callback);
    }

}
