/*
 * Supplies the shared BaseApiController settings for the credit-data managers: the Retrofit
 * interface class given to the constructor is returned as the API type, and THIRD_GEN_APP_ID is
 * used as the app id.
 */
package com.elverio.credit_data_api.network.base

import android.util.Pair

import com.branotec.networkmanager.base.BaseApiController

abstract class ElveRioBaseNetworkManager<T>(private val mModelClass: Class<T>) : BaseApiController<T>() {
    init {
        // Runs during construction, before any property initializer of a subclass.
        createController()
    }

    override fun getApiRequest(): Class<T> {
        return mModelClass
    }

    override fun getBaseUrl(): String {
        return "";
    }

    fun getBaseStaticUrl(): String {
        return "";
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    fun getGphoneUrl(): String {
        return "";
    }

    override fun getAppId(): String {
        return THIRD_GEN_APP_ID
    }

}
