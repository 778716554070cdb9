/*
 * Uploads a file body to the safe-box endpoint of GreenCreditApiRest through a singleton network
 * manager and returns the call as an RxJava Single. The overrides below give the base class its
 * server config, an empty header list and a fixed app id.
 */
package com.dravevex.features.greenCredit.network

import android.util.Pair
import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.network.loan.GreenCreditApiRest
import com.ralraro.requests.general.FileUploadData
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single
import okhttp3.RequestBody

object GreenUploadToSafe : BaseNetworkManager<GreenCreditApiRest>(GreenCreditApiRest::class.java) {

    /**
     * Null token, file number, suffix and content type are sent as empty strings, while
     * originFileName is passed as it is.
     */
    fun uploadToSafeBox(token: String?, data: FileUploadData,
                        body: RequestBody): Single<Any> = api.uploadToSafeBox(token.orEmpty(), data.fileNumber.orEmpty(),
                                                                      data.fileSfx.orEmpty(), data.contentType.orEmpty(),
                                                                      data.originFileName, body)

    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(5, NetworkManagerConfig.mBaseUrl, "1").build()

    override fun getHeaders(): ArrayList<Pair<String, String>> = ArrayList()

    override fun getAppId(): String = "bankApp3Generation"
}
