/*
 * A singleton that forwards each currency-exchange request to the CurrencyApi instance that
 * BaseNetworkManager builds from CurrencyApi::class.java. Callers pass only currencies and bodies,
 * with non-null types. Each wrapper adds the fixed view, patch and step query strings before
 * delegating. getServerConfig supplies the server settings, with a URL formed by appending
 * "ServerServices/" to baseUrl.
 */
package com.branotec.bl.features.flows.currencyExchange.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.AmountSelectedData
import com.branotec.bl.model.SelectedData
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeBodyStep1
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single
import okhttp3.ResponseBody

object CurrencyNetworkManager : BaseNetworkManager<CurrencyApi>(CurrencyApi::class.java) {

    /**
     * Delegates to step1InitTarget, the POST that carries a body.
     */
    fun step1Init(originalId: String, targetCurrency: String, body: CurrencyExchangeBodyStep1): Single<CurrencyLeftExchangeWrapper> {
        return api.step1InitTarget(originalId, targetCurrency, body)
    }

    fun step1InitTargetForShekel(originalId: String, targetCurrency: String): Single<CurrencyLeftExchangeWrapper> {
        return api.step1InitTargetForShekel(originalId, targetCurrency)
    }

    /**
     * The view is always "accountTypes", and targetId goes into the targetCurrency query
     * parameter.
     */
    fun step1InitOrigin(originalId: String, targetId: String): Single<CurrencyRightForeignAccountType> {
        return api.step1InitOrigin("accountTypes", originalId, targetId)
    }

    fun step2PostOrigin(originCurrency: Int, targetCurrency: Int, step2Body: CurrencyExchangeBodyStep1): Single<CurrencyLeftExchangeWrapper> {
        return api.step2PostOrigin("accountTypes", originCurrency, targetCurrency, step2Body)
    }

    fun step4PutOriginCurrency(originCurrency: Int, targetCurrency: Int, selectedData: SelectedData): Single<CurrencyExchangeResponseWrapper> {
        // Sends patch "true" and step "2". The step string does not follow the method name:
        // step4GetRefresh also sends "2", step5PutOriginCurrency sends "3", and step4GetCurrency
        // sends "1".
        return api.step4PutOriginCurrency(originCurrency, targetCurrency, "true", "2", selectedData)
    }

    /**
     * The only wrapper taking nullable ids; nulls pass straight through, and Retrofit then omits
     * those query parameters.
     */
    fun step4GetRefresh(originCurrency: Int?, targetCurrency: Int?): Single<CurrencyExchangeResponseWrapper> {
        return api.step4GetRefresh(originCurrency, targetCurrency, "true", "2")
    }

    fun step5PutOriginCurrency(originCurrency: Int, targetCurrency: Int, selectedData: AmountSelectedData): Single<CurrencyExchangeResponseWrapper> {
        return api.step5PutOriginCurrency(originCurrency, targetCurrency, "true", "3", selectedData)
    }

    fun step4GetCurrency(originCurrency: Int, targetCurrency: Int): Single<ResponseBody> {
        return api.step4GetCurrency(originCurrency, targetCurrency, "1")
    }

    /**
     * The builder receives 3, the URL and "1" exactly as given. The trailing slash after
     * ServerServices keeps "foreign-currency/exchange" under that segment when resolved as a
     * relative path.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, baseUrl + "ServerServices/", "1").build()
    }
}
