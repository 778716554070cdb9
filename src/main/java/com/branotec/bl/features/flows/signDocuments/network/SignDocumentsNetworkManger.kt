package com.branotec.bl.features.flows.signDocuments.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.signDocuments.SignDocumentsFinishRequest
import com.branotec.bl.model.response.signDocuments.step1Service1.GetSignDocumentStep1Response
import com.branotec.bl.model.response.signDocuments.step1Service2.GetSignerAggregationListResponse
import com.branotec.bl.model.response.signDocuments.step1Service3.SignDocumentsPdfResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

/**
 * Singleton wrapper over SignDocumentsApi that fills in fixed query values, so callers pass only
 * document ids and the finish body. api comes from the BaseNetworkManager base, and
 * getServerConfig sets the base address under which the relative paths resolve.
 */
object SignDocumentsNetworkManger : BaseNetworkManager<SignDocumentsApi>(
    SignDocumentsApi::class.java
) {
    fun getSignDocument(): Single<GetSignDocumentStep1Response> {
        return api.getSignDocument()
    }


    fun getSignersAggregationList(originalSystemDocumentId: String): Single<GetSignerAggregationListResponse> {
        // eventTypeCode is always "1" and systemNumber always "26010"; the ids here are non-null,
        // unlike the API's parameters.
        return api.getSignersAggregationList(originalSystemDocumentId, "1", "26010")
    }

    fun getPdfSignDocument(cid: String): Single<SignDocumentsPdfResponse> {
        // retrieveProfile is always "stream".
        return api.getPdfSignDocument(cid, "stream")
    }

    fun signDocumenFinish(
        originalSystemEventId: String,
        finishSignDocumentsRequest: SignDocumentsFinishRequest
    ): Single<Any> {
        // The event id passed here fills the endpoint's document id path segment.
        return api.signDocumenFinish(originalSystemEventId, finishSignDocumentsRequest)
    }

    override fun getServerConfig(): ServerConfig {
        // The base address is baseUrl followed by "ServerServices/", ending in a slash so relative
        // API paths are appended to it.
        return ServerConfig.Builder(
            3,
            baseUrl + "ServerServices/", "1"
        ).build()
    }

}
