/*
 * Wraps ElveRioApi as a singleton, adding the server config and fixed parameter values so callers
 * pass only what varies per request. The api instance comes from BaseApiController, typed by the
 * ElveRioApi class given to the base constructor. Each method returns the Single without
 * subscribing, so the request runs only when the caller subscribes.
 */
package com.elverio.credit_data_api.network.chana

import android.util.Pair

import com.elverio.credit_data_api.network.base.ElveRioBaseNetworkManager
import com.elverio.credit_data_api.network.base.ElveRioNetworkManagerConfig
import com.elverio.credit_data_api.network.base.SERVER_SERVICES_URL_SUFFIX
import com.elverio.credit_data_api.network.base.THIRD_GEN_APP_ID
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTemporalRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTypeResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

/**
 * an object for connecting to credit data law
 */
object ElveRioNetworkManager : ElveRioBaseNetworkManager<ElveRioApi>(ElveRioApi::class.java) {

    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT, ElveRioNetworkManagerConfig.mBaseUrl + SERVER_SERVICES_URL_SUFFIX, "1")
                    .build()

    /**
     * Returns the same empty list as the base class, so this manager supplies no extra header
     * pairs.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> = ArrayList()

    override fun getAppId(): String = THIRD_GEN_APP_ID

    /**
     * Argument order differs from ElveRioApi.getConsentType, where the subcategory comes
     * first. Because the defaulted creditActionTypeCode precedes it, callers that skip it must
     * name creditSystemSubCategoryCode. systemCode and acknowledgExistenceCode are fixed, and the
     * null activityInitiatorCode is left out of the query.
     */
    fun getConsentType(requestedCreditAmount: String?, mCreditProductID: String,
                       creditActionTypeCode: String? = null, creditSystemSubCategoryCode: String): Single<ElveRioConsentTypeResponse> =
            api.getConsentType(creditSystemSubCategoryCode, requestedCreditAmount,
                    systemCode = "99",
                    creditProductId = mCreditProductID,
                    activityInitiatorCode = null,
                    acknowledgExistenceCode = "1",
                    creditActionTypeCode = creditActionTypeCode)

    /**
     * Passes both values straight through; a null amount is left out of the query.
     */
    fun initiation(creditSystemSubCategoryCode: String, requestedCreditAmount: String?): Single<ElveRioAgreementInitResponse> =
            api.initiation(creditSystemSubCategoryCode, requestedCreditAmount)

    fun creditConsents(elveRioConsentRequest: ElveRioConsentRequest): Single<ElveRioConsentTypeResponse>? {
        return api.creditConsents(elveRioConsentRequest)
    }

    /**
     * Always adds data=true to the query; url may be absolute or relative to the base URL.
     */
    fun getPdf(url: String): Single<ElveRioGeneralPdfResponse>? {
        return api.getPdf(url, "true")
    }

    /**
     * code defaults to 99 and is sent as acknowledgeExistenceCode in the body; for example,
     * consentTemporalRequest("P1") posts creditProductId P1 with code 99.
     */
    fun consentTemporalRequest(creditProductId: String, code: Int = 99) =
            api.consentTemporalRequest(
                    ElveRioConsentTemporalRequest(creditProductId = creditProductId, acknowledgeExistenceCode = code))
}
