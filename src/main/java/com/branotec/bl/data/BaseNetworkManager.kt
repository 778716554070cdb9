/*
 * Feeds a BaseApiController its settings: URLs are read from ServerConfigManager on every call,
 * the request class is the one passed in, headers are an empty list, and the app id comes from
 * BankApp.
 */
package com.branotec.bl.data

import android.util.Pair

import com.branotec.bl.BankApp
import com.branotec.networkmanager.base.BaseApiController

import java.util.ArrayList

abstract class BaseNetworkManager<T> : BaseApiController<T> {
    private val mModelClass : Class<T>

    constructor(mModelClass: Class<T>) : super(){
        // Assigned before createController() so that getApiRequest() already has a value if it is
        // called from there.
        this.mModelClass = mModelClass
        createController()

    }

    override fun getBaseUrl(): String {
        return ServerConfigManager.environment
    }

    fun getBaseStaticUrl(): String {
        return ServerConfigManager.staticUrl
    }

    fun getGphoneUrl(): String {
        return ServerConfigManager.gphoneEnvironment
    }

    override fun getApiRequest(): Class<T> {
        return mModelClass
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return BankApp.getNetworkAppId()
    }

}
