/*
 * Singleton facade over SigningFormsApi: each method forwards to the matching call on the
 * inherited api instance, typed by the class passed to the base constructor. getServerConfig
 * supplies the address, appending ServerServices/ to the inherited baseUrl.
 */
package com.branotec.bl.features.singingForms.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.signingForms.SigningFormsResponse
import com.branotec.bl.model.signingForms.WelcomePageResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object SigningFormsNetworkManager : BaseNetworkManager<SigningFormsApi>(SigningFormsApi::class.java) {

    fun retrieveForms(accountId : String, executingBankNumber : String) : Single<SigningFormsResponse> {
        // Arguments arrive account-first but are passed bank-number-first to match the API's
        // parameter order.
        return api.getFormsToSign(executingBankNumber, accountId)
    }

    fun removeWarnings(accountId : String) : Single<SigningFormsResponse> {
        return api.removeWarnings(accountId)
    }

    /**
     * Named arguments are required here because getPdf's data parameter has a default and sits
     * between cid and accountId.
     */
    fun getPdf(accountId: String, cid: String): Single<GeneralPdfResponse> = api.getPdf(cid = cid, accountId = accountId)

    fun getWelcomePageData(accountId: String): Single<WelcomePageResponse> = api.getWelcomePageData(accountId)

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            1,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }

}
