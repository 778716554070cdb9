/*
 * Sends the asynchronous requests for a voice-identification flow. The requests check whether a
 * voice id is trained, create and validate one from a string, register a device number before
 * login, request the failure and final screens, and unsubscribe. Each method builds a tokenized
 * request, calls setCachable(false), puts its OperationEnum code under "operation" plus at most
 * one caller value, and hands the request with the callback to requestDataAsync. Every method
 * returns before the reply arrives.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.VoiceRecognitionInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class VoiceRecognitionInvocationImpl extends ServiceInvocationImpl implements VoiceRecognitionInvocation {
	
	@Override
	public void voiceIdTrained(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		// The trained check carries no caller data, so the operation code alone selects it.
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdTrained.getCode());
		getDataProvider().requestDataAsync(request, callback); 
	}

	@Override
	public void voiceIdCreation(DataRequestCallback callback, String voiceid) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdCreation.getCode());
		// The voiceid string is sent as given, with no encoding here, unlike the Base64 step in
		// WhatsNewInvocationImpl.
		request.getParams().put("enrollmentFile", voiceid);
		getDataProvider().requestDataAsync(request, callback); 
	}

	@Override
	public void voiceIdPreloginRegistration(DataRequestCallback callback, String msisdn) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdPreLoginRegistration.getCode());
		// msisdn is sent unchanged under "mzhMachshirCellulari", the key that voiceIdUnsubscribe
		// also uses.
		request.getParams().put("mzhMachshirCellulari", msisdn);
		getDataProvider().requestDataAsync(request, callback); 
	}

	@Override
	public void voiceIdFailure(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		// The failure and success requests send only their operation codes, voiceIdFailureScreen
		// and voiceIdFinalScreen.
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdFailureScreen.getCode());
		getDataProvider().requestDataAsync(request, callback); 
		
	}

	@Override
	public void voiceIdValidation(DataRequestCallback callback,
			String voiceprint) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdRecoValidation.getCode());
		// Validation uses the same "enrollmentFile" key as voiceIdCreation, so only the operation
		// code separates validating a voiceprint from creating one.
		request.getParams().put("enrollmentFile", voiceprint);
		getDataProvider().requestDataAsync(request, callback); 		
	}

	@Override
	public void voiceIdSuccess(DataRequestCallback callback) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdFinalScreen.getCode());
		getDataProvider().requestDataAsync(request, callback); 
	}

	@Override
	public void voiceIdUnsubscribe(DataRequestCallback callback,
			String msisdn) 
	{
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		// Unsubscribe differs from prelogin registration only in the operation code; both send
		// msisdn under one key.
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.voiceIdUnscribeRegistration.getCode());
		request.getParams().put("mzhMachshirCellulari", msisdn);
		getDataProvider().requestDataAsync(request, callback); 
	}	
}
