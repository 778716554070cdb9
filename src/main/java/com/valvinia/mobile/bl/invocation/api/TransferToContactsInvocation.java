package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of TransferToContactsInvocationImpl, injected through InvocationApi.
 */
public interface TransferToContactsInvocation {

	void contactsTransferStep1(DataRequestCallback callback);

	void contactsTransferStep2(DataRequestCallback callback, String identifier, String reciverAreaCode, String reciverPhoneNum, String reciverName, String senderAreaCode, String senderPhoneNum, String voucherIdentifier, String ammount, String dateTo, String dateFrom, String senderName);

	void contactsTransferStep3(DataRequestCallback callback, String identifier, String ammount);

	void contactsTransferStatus(DataRequestCallback callback);

	void whatNow(DataRequestCallback callback);

	void contactsTransferCancel(DataRequestCallback callback, String identifier);

	void Welcome(DataRequestCallback callback);
}
