/*
 * Binds a fixed request class to BaseApiController, builds the controller once that class is
 * stored, and supplies the base URL, app id and header list.
 */
package com.velvitra.api.network.base

import android.util.Pair
import com.branotec.networkmanager.base.BaseApiController

abstract class BaseNetworkManager<T>(private val mModelClass: Class<T>) : BaseApiController<T>() {


    /**
     * Runs after mModelClass is assigned, so getApiRequest already returns the model class if
     * createController calls it.
     */
    init {
        createController()
    }

    override fun getBaseUrl(): String {
        return ""
    }

    fun getGphoneUrl(): String {
        return ""
    }

    fun getBaseStaticUrl(): String {
        return ""
    }

    override fun getApiRequest(): Class<T> {
        return mModelClass
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }
}
