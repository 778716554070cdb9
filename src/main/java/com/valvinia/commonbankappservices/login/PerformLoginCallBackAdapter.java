/*
 * Gives every PerformLoginCallBack method an empty body, so a subclass overrides only the
 * callbacks it needs and the other calls from handleVerifyState do nothing; being abstract, it is
 * used only through a subclass.
 */
package com.valvinia.commonbankappservices.login;

import com.valvinia.mobile.entities.CaResponse;

public abstract class PerformLoginCallBackAdapter implements LoginHelper.PerformLoginCallBack {

	@Override
	public void setReissue(boolean bReissue) {

	}

	@Override
	public void performLogin(boolean afterMCP) {

	}

	@Override
	public void performVerify(String userName, String password, String organization, String oneTimePassword) {

	}

	@Override
	public void performMCP() {

	}

	@Override
	public void dismiss() {

	}

	@Override
	public void performBusinessLogin() {

	}

	@Override
	public void showError(CaResponse errorMessage) {
	}

}
