/*
 * Builds and sends the asynchronous server requests for a multi-step transfer flow to contacts.
 * Each method gets a tokenized request from the inherited ServiceInvocationImpl helpers, stores a
 * ConstantsEntitiesUtils.OperationEnum code under the "operation" key, adds any caller values
 * under fixed keys, and hands the request with the caller's callback to
 * getDataProvider().requestDataAsync. No method returns a result or keeps state between calls, so
 * results arrive only through the callback. Only contactsTransferStep1 differs from its
 * counterpart in TransferToContactsInvocationImpl; every other method matches it line for line.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.TransferToContactsInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class TransferToContactsCAInvocationImpl extends ServiceInvocationImpl implements TransferToContactsInvocation
{

	@Override
	public void contactsTransferStep1(DataRequestCallback callback) 
	{
		// Step 1 is the only method here that starts from createTokenizedCADataRequest rather than
		// createTokenizedDataRequest.
		DefaultHttpDataRequest request = createTokenizedCADataRequest();
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferStep1.getCode());
		
		
		// No other request in this class or in TransferToContactsInvocationImpl calls
		// setUrlParams, so this flag is specific to this step 1.
		request.setUrlParams(true);
		
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void contactsTransferStep2(DataRequestCallback callback,
			String identifier,
			String reciverAreaCode,
			String reciverPhoneNum,
			String reciverName,
			String senderAreaCode,
			String senderPhoneNum,
			String voucherIdentifier,
			String ammount,
			String dateTo,
			String dateFrom,
			String senderName) 
	{
		// Step 2 carries the transfer details, and each of the eleven string arguments goes under
		// its own key. The identifier uses "mezaheChozeOshTmst", the same key that step 3 and
		// cancel send.
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferStep2.getCode());
        request.getParams().put("mezaheChozeOshTmst", identifier);
        request.getParams().put("ezorChiugMutav", reciverAreaCode);
        request.getParams().put("misparTelephonMutav", reciverPhoneNum);
        request.getParams().put("shemMutavMaleIvrit", reciverName);
        request.getParams().put("ezorChiug", senderAreaCode);
        request.getParams().put("misparTelephone", senderPhoneNum);
        request.getParams().put("misparZihuyShovar", voucherIdentifier);
        request.getParams().put("schumHaavara", ammount);
        request.getParams().put("taarich8Ad", dateTo);
        request.getParams().put("taarich8Me", dateFrom);
        request.getParams().put("shemLakoachKolel", senderName);
		
		// Returns at once, and the outcome reaches the caller only through callback.
		getDataProvider().requestDataAsync(request, callback);
	}
	
	@Override
	public void contactsTransferStep3(DataRequestCallback callback, String identifier, String ammount) 
	{
		// Sends just the identifier and the amount, under the same two keys step 2 used for them.
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferStep3.getCode());
        request.getParams().put("mezaheChozeOshTmst", identifier);
        request.getParams().put("schumHaavara", ammount);
		
		getDataProvider().requestDataAsync(request, callback);
	}
	
	
	@Override
	public void contactsTransferStatus(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Status, whatNow and Welcome send nothing but their operation code, so they differ only
        // in which OperationEnum entry they name.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferStatus.getCode());
		
		getDataProvider().requestDataAsync(request, callback);		
	}

	@Override
	public void whatNow(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferWhatHappensNow.getCode());
	
        getDataProvider().requestDataAsync(request, callback);		
	}

	@Override
	public void contactsTransferCancel(DataRequestCallback callback, String identifier) 
	{
		// Cancel sends only the identifier, under the key shared with steps 2 and 3.
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferCancel.getCode());
        request.getParams().put("mezaheChozeOshTmst", identifier);
		
		getDataProvider().requestDataAsync(request, callback);
	}
	
	@Override
	public void Welcome(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.contactTransferWelcome.getCode());
		
		getDataProvider().requestDataAsync(request, callback);
	}

}
