/*
 * Extends the token interceptor with an accountId query parameter built from the session bank
 * number and the selected account.
 */
package com.valvinia.mobile.bl.interceptor;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.UserSessionData;

import retrofit.RequestInterceptor;

public class TokenAccountRequestInterceptor extends TokenRequestInterceptor {

	@Override
	public void intercept(RequestFacade request) {
		super.intercept(request);

		if(!TextUtils.isEmpty(UserSessionData.getInstance().getSelectedAccountNumber())){
			// Double spaces become single, then spaces become dashes: bank 12 and account "345
			// 678" give accountId "12-345-678".
			request.addQueryParam("accountId", UserSessionData.getInstance().getBankNumber() +"-".concat(UserSessionData.getInstance().getSelectedAccountNumber().replace("  ", " ").replace(" ", "-")));
		}
	}
}
