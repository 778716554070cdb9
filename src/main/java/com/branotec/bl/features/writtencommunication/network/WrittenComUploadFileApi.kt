/*
 * Declares one Retrofit POST that uploads a file's bytes as the raw request body. The request id,
 * file number, suffix, original name and content type travel as headers. The response is left
 * untyped as Any.
 */
package com.branotec.bl.features.writtencommunication.network

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface WrittenComUploadFileApi {

    /**
     * Retrofit skips a header whose value is null. An explicit Content-Type header replaces the
     * media type carried by the RequestBody.
     */
    @POST("ZhServices/api/fileupload/authenticated/doc")
    fun uploadFiles(@Header("requestId") requestId: String?,
                    @Header("fileNumber") fileNumber: Int?,
                    @Header("fileSfx") fileSfx: String?,
                    @Header("originFileName") originFileName: String?,
                    @Header("Content-Type") contentType: String?,
                    @Body requestBody: RequestBody?
    ): Single<Any>
}
