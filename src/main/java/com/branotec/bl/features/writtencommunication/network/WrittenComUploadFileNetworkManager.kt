/*
 * Singleton that forwards the upload call unchanged to the WrittenComUploadFileApi proxy from
 * BaseNetworkManager and returns the Single for the caller to subscribe to. Its ServerConfig uses
 * getBaseUrl() with no suffix, since the upload path carries its own prefix.
 */
package com.branotec.bl.features.writtencommunication.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import okhttp3.RequestBody

object WrittenComUploadFileNetworkManager : BaseNetworkManager<WrittenComUploadFileApi>(WrittenComUploadFileApi::class.java) {

    fun uploadFiles(requestId: String?,
                    fileNumber: Int?,
                    fileSfx: String?,
                    originFileName: String?,
                    contentType: String?,
                    requestBody: RequestBody?) = api.uploadFiles(
        requestId,
        fileNumber,
        fileSfx,
        originFileName,
        contentType,
        requestBody)

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(1,getBaseUrl(), "1")
            .build()
    }

}
