/*
 * A singleton that exposes the CancelChecksApi calls to view models through the api instance built
 * by BaseNetworkManager. Every method except getPdf forwards its arguments unchanged and returns
 * the Single untouched. Threading and subscription are left to the caller.
 */
package com.branotec.bl.features.flows.cancelChecks.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.features.flows.cancelChecks.viewModel.EmptyBody
import com.branotec.bl.model.pullpullatur.Step2Data
import com.branotec.bl.model.request.cancelCheck.BodyStep5
import com.branotec.bl.model.response.cancelChecks.CancelChecksBackToStep2Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksInit
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitStep1Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep3Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep5Response
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object CancelChecksNetworkManager : BaseNetworkManager<CancelChecksApi>(CancelChecksApi::class.java) {

    /**
     * The relative endpoint paths in CancelChecksApi have no leading slash, so Retrofit resolves
     * them under baseUrl plus ServerServices/, which ends with a slash.
     */
    override fun getServerConfig(): ServerConfig {
        // 3: token + account integrity config
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/",
            "1"
        ).build()
    }

    fun getCancelChecks(startDate: String, endDate: String):Single<CancelChecksInit>{
        return api.getCancelChecks(startDate, endDate)
    }

    fun cancelChecksStep1(body: EmptyBody):Single<CancelChecksInitStep1Response>{
        return api.cancelChecksStep1(body)
    }

    fun cancelChecksBackToStep2():Single<CancelChecksBackToStep2Response>{
        return api.cancelChecksBackToStep2()
    }

    fun cancelChecksStep3(body: Step2Data):Single<CancelChecksStep3Response>{
        return api.cancelChecksStep3(body)
    }

    /**
     * Callers pass only cid, because the data query parameter is always the string "true".
     */
    fun getPdf(cid: String): Single<GeneralPdfResponse> {
        return api.getPdf(cid, true.toString())
    }

    fun cancelChecksStep5(body: BodyStep5):Single<CancelChecksStep5Response>{
        return api.cancelChecksStep5(body)
    }

}
