/*
 * Declares the digital branch requests for checks, sign-up, appointments and banker and counter
 * updates, all answered through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface DigitalBranchInvocation {

	public void digitalCheckPotentioal(DataRequestCallback callback);

	public void digitalCheckSignUp(DataRequestCallback callback,
			String userPhone, String userId, String userMaritalStatus);

	public void digitalCheckMessage(DataRequestCallback callback,
			String sign_off_type);

	/**
	 * digitalCheckAppointment takes the same three user Strings as digitalCheckSignUp but in a
	 * different order, with userId first. Same-typed arguments can therefore be swapped without a
	 * compile error.
	 */
	public void digitalCheckAppointment(DataRequestCallback callback,
			String userId, String userPhone, String userMaritalStatus);

	public void digitalBranchSignUp(DataRequestCallback callback,
			String userId);
	
	public void digitalUpdateBanker(DataRequestCallback callback,
			String userId, String firstName, String lastName,
			boolean validateName);
	
	public void digitalUpdateCounter(DataRequestCallback callback);
}
