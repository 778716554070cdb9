package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of TransferFromContactsInvocationImpl, injected through InvocationApi.
 */
public interface TransferFromContactsInvocation {

	void contactsTransferStep1(DataRequestCallback callback);

	void contactsTransferStep2(DataRequestCallback callback, String captcha, String smsCode, String shovarCode, String sum, String firstName, String lastName, String idNumber, String bank, String snif, String account, String country, String idType);

	void contactsTransferStep3(DataRequestCallback callback);

	void contactsTransferCapcha(DataRequestCallback callback);
}
