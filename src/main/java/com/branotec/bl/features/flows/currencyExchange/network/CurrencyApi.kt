/*
 * Declares the Retrofit endpoints of a multi-step currency-exchange flow. Every call targets the
 * same relative path, "foreign-currency/exchange", and the calls differ only by HTTP verb, query
 * parameters and body. Each call returns an RxJava Single that emits one converted response or an
 * error. CurrencyNetworkManager is the caller, and it fills in the fixed view, patch and step
 * values.
 */
package com.branotec.bl.features.flows.currencyExchange.network

import com.branotec.bl.model.AmountSelectedData
import com.branotec.bl.model.SelectedData
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeBodyStep1
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CurrencyApi {

    @GET("foreign-currency/exchange")
    fun step1InitOrigin(@Query("view") view: String?, @Query("originCurrency") originalId: String?, @Query("targetCurrency") originCurrencyAsTargetCurrency: String?): Single<CurrencyRightForeignAccountType>

    @POST("foreign-currency/exchange")
    fun step1InitTarget(@Query("originCurrency") originalId: String?, @Query("targetCurrency") targetCurrency: String?, @Body body: CurrencyExchangeBodyStep1?): Single<CurrencyLeftExchangeWrapper>

    @POST("foreign-currency/exchange")
    fun step1InitTargetForShekel(@Query("originCurrency") originalId: String?, @Query("targetCurrency") targetCurrency: String?): Single<CurrencyLeftExchangeWrapper>

    /**
     * Currency ids are Int here rather than String as in the step-1 calls, so Retrofit writes them
     * as decimal query values.
     */
    @POST("foreign-currency/exchange")
    fun step2PostOrigin(@Query("view") view: String?, @Query("originCurrency") originCurrency: Int, @Query("targetCurrency") targetCurrency: Int, @Body body: CurrencyExchangeBodyStep1?): Single<CurrencyLeftExchangeWrapper>

    /**
     * Retrofit adds the literal header add_integrity_header: true to this request, as it does for
     * the step-5 PUT and both step-4 GETs.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/exchange")
    fun step4PutOriginCurrency(@Query("originCurrency") originCurrency: Int, @Query("targetCurrency") targetCurrency: Int, @Query("patch") patch: String?, @Query("step") step: String?, @Body selectedData: SelectedData?): Single<CurrencyExchangeResponseWrapper>

    /**
     * Same PUT and query set as step4PutOriginCurrency; only the body type, AmountSelectedData,
     * differs.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/exchange")
    fun step5PutOriginCurrency(@Query("originCurrency") originCurrency: Int, @Query("targetCurrency") targetCurrency: Int, @Query("patch") patch: String?, @Query("step") step: String?, @Body selectedData: AmountSelectedData?): Single<CurrencyExchangeResponseWrapper>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so null currencies
     * send no originCurrency or targetCurrency at all.
     */
    @Headers("add_integrity_header:true")
    @GET("foreign-currency/exchange")
    fun step4GetRefresh(@Query("originCurrency") originCurrency: Int?, @Query("targetCurrency") targetCurrency: Int?, @Query("patch") patch: String?, @Query("step") step: String?): Single<CurrencyExchangeResponseWrapper>

    /**
     * Returns the raw OkHttp ResponseBody without conversion, so the caller must read and close
     * it.
     */
    @Headers("add_integrity_header:true")
    @GET("foreign-currency/exchange")
    fun step4GetCurrency(@Query("originCurrency") originalId: Int, @Query("targetCurrency") targetCurrency: Int, @Query("step") step: String?): Single<ResponseBody>
}
