/*
 * Base for the singleton network managers: it binds an API interface class, calls createController
 * on construction, and supplies NetworkManagerConfig headers, or an empty list when those are
 * null.
 */
package com.ralraro.network.base

import com.branotec.networkmanager.base.BaseApiController

abstract class BaseNetworkManager<T>(private val mModelClass: Class<T>) : BaseApiController<T>() {

    init {
        this.createController()
    }

    override fun getApiRequest(): Class<T> {
        return mModelClass
    }

    override fun getHeaders() = NetworkManagerConfig.headers ?: ArrayList()

    override fun getAppId() = "bankApp3Generation"

    fun getBaseStaticUrl(): String = ""

    override fun getBaseUrl(): String = ""

    fun getGphoneUrl(): String = ""
}
