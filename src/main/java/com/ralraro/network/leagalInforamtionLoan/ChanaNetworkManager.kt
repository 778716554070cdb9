/*
 * Singleton that fronts ChanaApi for the credit consent flow and fills in fixed query values, so
 * callers pass only the product, the amount and the action code. It uses the token-account config
 * on mBaseUrl plus ServerServices/, and its override sends no config headers.
 */
package com.ralraro.network.leagalInforamtionLoan

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentTemporalRequest
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ChanaNetworkManager : BaseNetworkManager<ChanaApi>(ChanaApi::class.java) {

    override fun getServerConfig(): ServerConfig = ServerConfig
        .Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT,
            NetworkManagerConfig.mBaseUrl + "ServerServices/",
            "1"
        )
        .build()

    /**
     * Always sends sub-category "loans" and systemCode "99", plus "1" for both agencyIndication
     * and acknowledgExistenceCode.
     */
    fun getConsentType(
        requestedCreditAmount: String?,
        mCreditProductID: String,
        creditActionTypeCode: String? = null,
        b: Boolean? = false
    ): Single<ChanaConsentTypeResponse> {
        // Only b == true picks the advanced-model endpoint; false (the default) or null goes to
        // getConsentType with the same arguments.
        return if (b == true) api.getConsentTypeAdvancedModel(
            "loans",
            requestedCreditAmount,
            "99",
            mCreditProductID,
            "1",
            "1",
            creditActionTypeCode
        )
        else api.getConsentType(
            "loans",
            requestedCreditAmount,
            "99",
            mCreditProductID,
            "1",
            "1",
            creditActionTypeCode
        )
    }


    fun initiation(
        creditSystemSubCategoryCode: String,
        requestedCreditAmount: String?,
        loanPurposeCode: Int?
    ): Single<CreditAgreementInitResponse> {
        // Passes the arguments through unchanged, unlike getConsentType, so the caller supplies
        // the sub-category.
        return api.initiation(creditSystemSubCategoryCode, requestedCreditAmount, loanPurposeCode)
    }

    fun creditConsents(creditConsentRequest: CreditConsentRequest): Single<ChanaConsentTypeResponse> {
        return api.creditConsents(creditConsentRequest)
    }

    /**
     * Wraps the product id and code into a CreditConsentTemporalRequest; code defaults to 99, so
     * consentTemporalRequest("p") posts ("p", 99).
     */
    fun consentTemporalRequest(
        creditProductId: String,
        code: Int = 99
    ): Single<Any> {
        return api.consentTemporalRequest(
            CreditConsentTemporalRequest(
                creditProductId,
                code
            )
        )
    }

    /**
     * Returns an empty list, so the NetworkManagerConfig.headers set by InitLoansAPI are not added
     * by this manager.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return "bankApp3Generation"
    }

}
