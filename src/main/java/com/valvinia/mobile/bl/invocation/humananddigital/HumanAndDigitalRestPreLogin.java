/*
 * Retrofit interface for the branch lookup made before login. It targets the same branches path as
 * the logged-in interface, with a fixed query string appended.
 */
package com.valvinia.mobile.bl.invocation.humananddigital;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;

import retrofit.http.GET;
import retrofit.http.Path;

public interface HumanAndDigitalRestPreLogin {
	String BRANCH_NUMBER = "branchNumber";
	String ADDITIONAL_TEST_QUERY_PARAM = "executingBankNumber=12";
	String HUMANS_AND_DIGITAL_PATH_PRE_LOGIN = "/general/refdata/branches";

	/**
	 * The path is built by concatenation, so branch 123 requests
	 * /general/refdata/branches/123?executingBankNumber=12, with the query fixed in the annotation
	 * itself.
	 */
	@GET(HUMANS_AND_DIGITAL_PATH_PRE_LOGIN + "/{branchNumber}" + "?" + ADDITIONAL_TEST_QUERY_PARAM)
	void getBranchData(@Path(BRANCH_NUMBER) String branchNumber, DefaultRestCallback<BranchDataResponse> onCompleteListener);
}
