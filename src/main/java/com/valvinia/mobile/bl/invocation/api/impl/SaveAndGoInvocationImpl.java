/*
 * Builds one HTTP request per call for the click saving plan operations and hands it to
 * requestDataAsync, so each method returns at once and the outcome arrives only through the given
 * DataRequestCallback. Three request shapes appear. Tokenized requests name an OperationEnum code.
 * CA requests come from createDataRequest and carry guid, bankNo, appId and device details
 * instead. Join requests go to clickSavingPlanUpdateServlet with an operationType of retrieve or
 * update. The class keeps no fields of its own, so step1, step2 and step3 share nothing here and
 * any ordering between them is left to the caller.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.ClickSavingPlanUpdate;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.SaveAndGoInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class SaveAndGoInvocationImpl extends ServiceInvocationImpl implements SaveAndGoInvocation {

    public SaveAndGoInvocationImpl() {

    }

    @Override
    public void saveAndGoStep1(DataRequestCallback callback, String mzhMachshirCellulari, String misparSnif, String misparCheshbon) {
        // Every method starts from a fresh request, so parameters never carry over between calls,
        // and the operation key is what selects the server action.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep1.getCode());

        // No argument is checked here; the three identifiers are forwarded exactly as passed.
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        request.getParams().put("misparSnif", misparSnif);
        request.getParams().put("misparCheshbon", misparCheshbon);


        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void saveAndGoStep2(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Step 2 sends only the operation code and takes no per-call arguments.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep2.getCode());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void saveAndGoStep3(DataRequestCallback callback, String schumHafkada) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep3.getCode());

        // The deposit amount travels as the caller's string without parsing, so its format is
        // whatever the caller produced.
        request.getParams().put("schumHafkada", schumHafkada);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void initSaveAndGo(DataRequestCallback callback, String mzhMachshirCellulari) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Uses the UpdateActionsIchzur code with only the device identifier; addToSaveAndGo below
        // is its counterpart with the UpdateActionsDeposit code plus an amount.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateActionsIchzur.getCode());

        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void addToSaveAndGo(DataRequestCallback callback, String mzhMachshirCellulari, String schumHafkada) {

        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateActionsDeposit.getCode());

        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);

        request.getParams().put("schumHafkada", schumHafkada);

        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void addToSaveAndGoCA(DataRequestCallback callback,
                                 String mzhMachshirCellulari, String schumHafkada, String guid, String bankNo, String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion) {
        // The CA variant is built with createDataRequest rather than the tokenized builder, and
        // the caller supplies guid, bankNo, appId and the device details explicitly.
        DefaultHttpDataRequest request = createDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateDeposit.getCode());

        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);

        request.getParams().put("schumHafkada", schumHafkada);

        request.getParams().put("guid", guid);
        request.getParams().put("bankNo", bankNo);
        request.getParams().put("appId", appId);

        // OSType and deviceType are both fixed to Android whatever the caller passes, while model,
        // OSVersion, versionNumber and the display values come from the arguments.
        request.getParams().put("OSType", "Android");
        request.getParams().put("deviceType", "Android");

        request.getParams().put("versionNumber", versionNumber);
        request.getParams().put("deviceDensity", deviceDensity);
        request.getParams().put("model", model);
        request.getParams().put("OSVersion", OSVersion);
        request.getParams().put("screenResolution", screenResolution);

        getDataProvider().requestDataAsync(request, callback);

    }
    @Override
    public void initSaveAndGoCA(DataRequestCallback callback,
                                String mzhMachshirCellulari, String guid, String bankNo, String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion) {
        // Mirrors addToSaveAndGoCA with the UpdateIchzur code and without schumHafkada; the same
        // fixed Android values and device fields are sent.
        DefaultHttpDataRequest request = createDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateIchzur.getCode());

        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);

        request.getParams().put("bankNo", bankNo);
        request.getParams().put("guid", guid);
        request.getParams().put("appId", appId);
        request.getParams().put("OSType", "Android");
        request.getParams().put("deviceType", "Android");
        request.getParams().put("versionNumber", versionNumber);
        request.getParams().put("deviceDensity", deviceDensity);
        request.getParams().put("model", model);
        request.getParams().put("OSVersion", OSVersion);
        request.getParams().put("screenResolution", screenResolution);

        getDataProvider().requestDataAsync(request, callback);
    }




    //################################ JOIN CLICK ##################################

    @Override
    public void addToSaveAndGoJoin(DataRequestCallback callback, String mzhMachshirCellulari, String schumHafkada) {

        // Join requests name the servlet and the response class directly instead of an operation
        // code, and each one is marked non-cachable.
        DefaultHttpDataRequest request = createToastDataRequest("clickSavingPlanUpdateServlet", ClickSavingPlanUpdate.class, false);
        request.setCachable(false);

        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        // operationType update sets this apart from initSaveAndGoJoin, which sends retrieve to the
        // same servlet.
        request.getParams().put("operationType", "update");
        request.getParams().put("OSType", "Android");
        request.getParams().put("schumHafkada", schumHafkada);

        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void initSaveAndGoJoin(DataRequestCallback callback, String mzhMachshirCellulari) {
        DefaultHttpDataRequest request = createToastDataRequest("clickSavingPlanUpdateServlet", com.branotec.entities.transaction.movilut.ClickSavingPlanUpdate.class, false);
        request.setCachable(false);

        // retrieve is the counterpart of update in addToSaveAndGoJoin; this request carries only
        // the device identifier and no amount.
        request.getParams().put("operationType", "retrieve");
        request.getParams().put("OSType", "Android");
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getSavingSummary(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // sugCheshbon 0 is sent with no account fields, while getSavingSummaryForAccount below
        // uses the same operation with 1.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.savingsSummary.getCode());
        request.getParams().put("sugCheshbon", "0");

        getDataProvider().requestDataAsync(request, callback);
    }

	@Override
	public void getSavingSummaryForAccount(DataRequestCallback callback, String misparBank, String misparSnif, String misparCheshbon) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.savingsSummary.getCode());
        // sugCheshbon 1 is the only case that adds bank, branch and account numbers, all passed
        // through as strings.
        request.getParams().put("sugCheshbon", "1");
        request.getParams().put("misparBank", misparBank);
        request.getParams().put("misparSnif", misparSnif);
        request.getParams().put("misparCheshbon", misparCheshbon);

        getDataProvider().requestDataAsync(request, callback);
	}


}
