package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.UpControlInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

/**
 * Sends the asynchronous requests for the upControl operations: welcome, sending to an area code
 * and phone number, joining with a code, resending by message type, and cancelling. Every method
 * builds a tokenized request and, unlike the requests of the transfer and card classes, calls
 * setCachable(false) on it. It then sets the OperationEnum code under "operation", adds at most
 * two caller values, and hands the request with the callback to requestDataAsync.
 */
public class UpControlInvocationImpl extends ServiceInvocationImpl implements UpControlInvocation {

	public static final String OPERATION_SMS = "sms";
	public static final String OPERATION_VOICE = "voice";

	@Override
	public void upControlWelcome(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		// Welcome and cancel carry no caller data beyond the operation code.
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upControlWelcome.getCode());
		getDataProvider().requestDataAsync(request, callback); 
	}
	
	@Override
	public void upControlOtpSend(DataRequestCallback callback, String areaCode, String phoneNumber) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upControlOtpSend.getCode());
		// Area code and phone number use the same "ezorChiug" and "misparTelephone" keys as the
		// sender fields of contactsTransferStep2.
		request.getParams().put("ezorChiug", areaCode);
		request.getParams().put("misparTelephone", phoneNumber);
		getDataProvider().requestDataAsync(request, callback); 
	}
	
	@Override
	public void upControlJoin(DataRequestCallback callback, String code) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upControlJoin.getCode());
		// The code string is forwarded unchanged under "code".
		request.getParams().put("code", code);
		getDataProvider().requestDataAsync(request, callback); 
	}
	
	@Override
	public void upControlCancel(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upControlCancel.getCode());
		getDataProvider().requestDataAsync(request, callback); 
	}

	@Override
	public void upControlOtpResend(DataRequestCallback callback, String messageType) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upControlOtpResend.getCode());
		// msgType is sent exactly as given, and nothing here limits it to a particular set of
		// values.
		request.getParams().put("msgType", messageType);
		getDataProvider().requestDataAsync(request, callback); 
		
	}


}
