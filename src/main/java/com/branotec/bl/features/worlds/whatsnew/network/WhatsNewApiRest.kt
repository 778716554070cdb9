/*
 * Declares the Retrofit REST endpoints behind the home page "what's new" feed, expected
 * transactions, event details, portfolio and card summaries, and marking messages as read. Every
 * method returns an RxJava Single. With the Retrofit RxJava adapter, the request is sent only when
 * that Single is subscribed. All paths are relative, so they resolve against the base URL that
 * WhatsNewNetworkManagerRest builds in getServerConfig. Some fixed query values (lang, view, type)
 * are written into the path strings, and Retrofit appends the @Query arguments after them.
 */
package com.branotec.bl.features.worlds.whatsnew.network

import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardListData
import com.branotec.bl.model.CreditCardsIndicationResponse
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.WhatsExpectedResponse
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.bl.model.indirectMessage.RemoveBannerHome
import com.branotec.bl.model.response.postLogin.OperationalMessageIsReadRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WhatsNewApiRest {

    /**
     * A POST with no request body. The lang=he value is fixed in the path, so callers cannot
     * change the language.
     */
    @POST("pfm/customers/pfm?lang=he")
    fun registerToHomePage(): Single<PendingActivityResponse>

    @GET("current-account/transactions/today")
    fun getConditionalMovement(): Single<PendingActivityResponse>

    /**
     * Uses the "whatsNew/v2" path rather than the "mobile" one. WhatsNewNetworkManagerRest always
     * passes "plasticCardsInd" as the view.
     */
    @GET("general/home-page/composite/whatsNew/v2")
    fun getCreditCards(@Query("view") view: String): Single<CreditCardsIndicationResponse>

    @GET("general/home-page/composite/whatsNew/mobile")
    fun getHomePageWhatsNew(@Query("view") view: String, @Query("retrievalStartDate") retrievalStartDate: String,
                            @Query("retrievalEndDate") retrievalEndDate: String): Single<List<WhatsNewResponse>>

    @GET("general/home-page/composite/whats-new/mobile")
    fun getNewServiceHomePageWhatsNew(@Query("view") view: String, @Query("retrievalStartDate") retrievalStartDate: String,
                                      @Query("retrievalEndDate") retrievalEndDate: String, @Query("categoryCode") categoryCode: String?,
                                      @Query("originalEventNumber") originalEventNumber: String?, @Query("incomeExpenseCategoryTypeCode") incomeExpenseCategoryTypeCode: Int?,
                                      @Query("eventActivityDescription") eventActivityDescription: String?): Single<WhatsNewServiceResponse>

    /**
     * The view is fixed to withPlasticCards in the URL. categoryCode and
     * incomeExpenseCategoryTypeCode are non-null, so they are always sent; a null
     * originalEventNumber or eventActivityDescription is left out.
     */
    @GET("general/home-page/composite/whatsNew/mobile?view=withPlasticCards")
    fun getSimilarActionWithDates(@Query("retrievalStartDate") retrievalStartDate: String, @Query("retrievalEndDate") retrievalEndDate: String,
                                  @Query("categoryCode") categoryCode: String, @Query("originalEventNumber") originalEventNumber: String?,
                                  @Query("incomeExpenseCategoryTypeCode") incomeExpenseCategoryTypeCode: Int, @Query("eventActivityDescription") eventActivityDescription: String?): Single<List<WhatsNewResponse>>

    /**
     * Same path as getHomePageWhatsNew, plus an eventNumber filter that is left out of the query
     * when it is null.
     */
    @GET("general/home-page/composite/whatsNew/mobile")
    fun getPagingActionWithDates(@Query("view") view: String, @Query("retrievalStartDate") retrievalStartDate: String,
                                 @Query("retrievalEndDate") retrievalEndDate: String, @Query("eventNumber") eventNumber: String?): Single<List<WhatsNewResponse>>

    /**
     * type=details and view=future are fixed in the URL, and only the date range varies.
     */
    @GET("current-account/transactions?type=details&view=future")
    fun getWhatsExpected(@Query("retrievalStartDate") retrievalStartDate: String,
                         @Query("retrievalEndDate") retrievalEndDate: String): Single<WhatsExpectedResponse>

    @GET("current-account/transactions/home-page")
    fun getWhatsNewMoreInfo(@Query("eventSerialNumber") eventSerialNumber: String,
                            @Query("transactionDate") transactionDate: String): Single<WhatsNewMoreDateResponse>

    @GET("capital-market/v1/portfolios/my-portfolio/totals")
    fun getCapitalMarket(): Single<CapitalMarketPortfolioData>

    @GET("plastic-cards/charges/related")
    fun getCreditCard(): Single<CreditCardListData>

    /**
     * msgId is put into the {msg_id} path segment, and the same RemoveBannerHome object is sent as
     * the body. The response body is typed only as Any.
     */
    @PUT("general/accounts/messages/{msg_id}?lang=he")
    fun readMessage(@Path("msg_id") msgId: String,
                    @Body removeObject: RemoveBannerHome): Single<Any>

    /**
     * Same path template as readMessage, but the segment is named msgCode and the body is an
     * OperationalMessageIsReadRequest.
     */
    @PUT("general/accounts/messages/{msgCode}?lang=he")
    fun readOperationalMessage(@Path("msgCode") msgCode: String,
                               @Body operationMessageRequest: OperationalMessageIsReadRequest): Single<Any>
}
