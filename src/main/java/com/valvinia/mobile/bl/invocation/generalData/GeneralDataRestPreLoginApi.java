/*
 * Retrofit 1 endpoints used before login: the DWH log post plus bank and branch reference lookups,
 * the latter two requiring an explicit executing bank number.
 */
package com.valvinia.mobile.bl.invocation.generalData;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface GeneralDataRestPreLoginApi {

	/**
	 * Query name shared by both refdata calls so they send the same parameter; getBranchesForBank
	 * sends it alongside bankNumber.
	 */
	public static final String EXECUTING_BANK_NUMBER = "executingBankNumber";

    @POST("/general/utils/dwh/log")
    void postToDHW(@Body DwhPojo dwhPojo, DefaultRestCallback<Void> callback);

    @GET("/general/refdata/banks")
    void getBanks(@Query(EXECUTING_BANK_NUMBER) final String executingBankNumber, DefaultRestCallback<BanksList> callback);

    @GET("/general/refdata/branches")
    void getBranchesForBank(@Query(EXECUTING_BANK_NUMBER) final String executingBankNumber, @Query("bankNumber") final String bankNumber, DefaultRestCallback<BranchesList> callback);
}
