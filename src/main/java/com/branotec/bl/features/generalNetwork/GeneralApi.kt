/*
 * Declares a Retrofit interface for general services: PDF streaming, the account list and selected
 * account, phones, Touch ID unsubscribe, bank and branch reference data, countries and US states,
 * credit limits, and DWH logging. Each call returns an RxJava Single, which runs the request only
 * when it is subscribed to. Some fixed query values are written into the path strings and others
 * are query parameters, so GeneralNetworkManager fills in the remaining constants.
 */
package com.branotec.bl.features.generalNetwork

import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.request.general.GeneralTouchIdRequest
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.GeneralPhoneResponse
import com.branotec.bl.model.response.login.DefaultAccountResponse
import com.branotec.bl.model.response.writtencom.CountriesResponse
import com.branotec.bl.model.response.writtencom.USStateResponse
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.model.AllAccounts
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GeneralApi {

    /**
     * The header line tells Retrofit to add add_integrity_header: true to this request. All three
     * query values are sent as strings.
     */
    @GET("general/pdf/stream")
    @Headers("add_integrity_header:true")
    fun getPdf(
        @Query("cid") cid: String,
        @Query("data") data: String,
        @Query("isHtml") isHtml: String
    ): Single<GeneralPdfResponse>

    /**
     * lang=he is fixed in the path, so callers cannot choose the language.
     */
    @GET("general/accounts?lang=he")
    fun getAllAccounts(): Single<List<AllAccounts>>

    /**
     * The PUT sends its arguments as query parameters with no body. The response is typed as Any,
     * so callers get no structured result.
     */
    @PUT("general/accounts/selectedAccount")
    fun changeDefaultAccount(
        @Query("accountId") accountId: String,
        @Query("patch") patch: String,
        @Query("view") view: String
    ): Single<Any>

    /**
     * The fixed patch=true and view=main match the values that changeDefaultAccount is given by
     * its manager.
     */
    @GET("general/accounts/selectedAccount?patch=true&view=main")
    fun getDefaultAccount(): Single<DefaultAccountResponse>

    @GET("general/parties/phones/includeforeign?view=mobile")
    fun getPhoneNumbersIncludeForeign(): Single<GeneralPhoneResponse>

    /**
     * realInitiatorCode goes in the query string, and the request object is serialized as the POST
     * body.
     */
    @POST("general/parties/touchid/unsubscribe")
    fun disconnectFromTouchId(
        @Query("realInitiatorCode") realInitiatorCode: String,
        @Body request: GeneralTouchIdRequest
    ): Single<BaseResponse>

    /**
     * The bank number is placed inside the URL path, for example general/refdata/branches/12.
     */
    @GET("general/refdata/branches/{contraBankNumber}")
    fun getBranchInfo(@Path("contraBankNumber") contraBankNumber: String): Single<BranchDataResponse>

    /**
     * The account is passed as the accountId query parameter, while view and lang are fixed in the
     * path.
     */
    @GET("current-account/creditLimits?view=details&lang=he")
    fun getInterestInfo(
        @Query("accountId") accountId: String
    ): Single<InterestResponse>

    @GET("general/refdata/banks")
    fun getBanksList(): Single<BanksResponse>

    @GET("general/refdata/branches")
    fun getBranchesList(
        @Query("bankNumber") bankNumber: String
    ): Single<BranchesList>

    @GET("foreign-trade/countries?lang=he")
    fun getCountries(): Single<CountriesResponse>

    @GET("foreign-trade/usState?lang=he")
    fun getUsState(): Single<USStateResponse>

    /**
     * All three codes are sent as integer query parameters.
     */
    @GET("party/phones/primary-number")
    fun checkIsraeliNumber(
        @Query("detailsTypeCode") detailsTypeCode: Int,
        @Query("phoneType") phoneType: Int,
        @Query("variousAddressCode") variousAddressCode: Int
    ): Single<MobilePhone>

    /**
     * Single<Unit> means the response body is not read as data.
     */
    @POST("general/utils/dwh/log")
    fun postToDWH(@Query("accountId") accountId: String, @Body request: DwhObject): Single<Unit>
}
