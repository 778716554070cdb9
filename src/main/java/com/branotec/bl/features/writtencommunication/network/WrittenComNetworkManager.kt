/*
 * Singleton that forwards each call to the WrittenComApi proxy held by BaseNetworkManager as api.
 * It returns the resulting Single unchanged, so subscribing, threading and disposal are left to
 * the caller. It also supplies the ServerConfig for these endpoints. Some wrappers take non-null
 * arguments where the API would accept null.
 */
package com.branotec.bl.features.writtencommunication.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.writtencom.CatalogRequestNewService
import com.branotec.bl.model.request.writtencom.WrittenComCorrespondenceUpdateRequest
import com.branotec.networkmanager.ServerConfig

object WrittenComNetworkManager : BaseNetworkManager<WrittenComApi>(WrittenComApi::class.java) {

    fun init() = api.init()

    fun getCatalogData(firstLevelRequestTypeCode: Int) = api.getCatalogData(firstLevelRequestTypeCode)

    fun signatureRequest() = api.signatureRequest()

    fun getPhoneNumber() = api.getPhoneNumber()

    fun sendCatalogRequestNewService(catalogName: String,
                                     formCode: String,
                                     catalogRequest: CatalogRequestNewService
    ) = api.sendCatalogRequestNewService(catalogName, formCode, catalogRequest)


    /**
     * Both ids are non-null here, so calls through this wrapper always send requestSerialId and
     * originalSystemId, even though the API would drop null values.
     */
    fun getItemFiles(
        entityId: String, requestSerialId: String, originalSystemId: String
    ) = api.getItemFiles(entityId, requestSerialId, originalSystemId)

    fun getPdf(
        dctmDocumentId: String
    ) = api.getPdfSignDocument(dctmDocumentId)

    /**
     * Renamed pass-through: every argument goes in the same order to getStatusNewService, with the
     * nullable filters still nullable.
     */
    fun getWrittenCommunicationsStatusNewService(retrievalMinDate: String,
                                                 retrievalMaxDate: String,
                                                 updatingDate: String?,
                                                 emailPartyTypeCode: String?,
                                                 emailSubject: String?,
                                                 requestTreatmentModeCode: Int?
    ) = api.getStatusNewService(
            retrievalMinDate,
            retrievalMaxDate,
            updatingDate,
            emailPartyTypeCode,
            emailSubject,
            requestTreatmentModeCode)

    /**
     * Unlike the API, requestSerialId is non-null here, so the parameter is always present in the
     * query.
     */
    fun getCorrespondenceRetriever(requestSerialId: String) = api.getCorrespondenceRetriever(requestSerialId)

    fun updateCorrespondence(body: WrittenComCorrespondenceUpdateRequest)
        = api.updateCorrespondence(body)

    /**
     * Unlike the upload manager, this appends "ServerServices/" to getBaseUrl(); the other two
     * arguments are passed to ServerConfig.Builder as given.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(2,getBaseUrl() + "ServerServices/", "1")
            .build()
    }
}
