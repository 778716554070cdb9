/*
 * Network manager for the static file. It points the base manager at
 * ElveRioNetworkManagerConfig.mStaticUrl with CONFIG_ADD_NOTHING, sends an empty header list, and
 * builds the request path by appending credit_data_law.json to the green-loan suffix.
 */
package com.elverio.staticloader.impl

import android.util.Log
import android.util.Pair

import com.elverio.credit_data_api.network.base.ElveRioBaseNetworkManager
import com.elverio.credit_data_api.network.base.ElveRioNetworkManagerConfig
import com.elverio.staticloader.api.ElveRioStaticApi
import com.elverio.staticloader.response.CreditTribeElveRio
import com.branotec.networkmanager.ServerConfig
import com.branotec.utils.TimeUtils

import io.reactivex.Single

class ElveRioStaticImpl : ElveRioBaseNetworkManager<ElveRioStaticApi>(ElveRioStaticApi::class.java) {
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING, ElveRioNetworkManagerConfig.mStaticUrl, "").build()
    }

    fun getElveRio(): Single<CreditTribeElveRio> {
        // The TimeUtils value is turned into a string for the d query parameter; errors are only
        // logged here and still reach subscribers.
        return api.getElveRio(ElveRioNetworkManagerConfig.mStaticUrlSuffixGreenLoan + "credit_data_law.json", TimeUtils.getCalculatedCache().toString())
                .doOnError {
                    Log.e("GreenCreditStatic", "ERROR")
                }
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return arrayListOf()
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }
}
