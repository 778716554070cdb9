/*
 * Builds a Retrofit client on the static base URL and exposes two Rx calls that fetch the gender
 * dictionary and the keys document. Each call joins a shared path suffix with a file name and
 * sends a time-derived cache value as the "d" query, so a new value gives a new request URL.
 */
package com.velvitra.staticloader.impl

import android.util.Log
import android.util.Pair
import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.staticloader.api.CreditCardStaticApi
import com.velvitra.staticloader.response.CreditTribeGender
import com.velvitra.staticloader.response.Keys
import com.branotec.networkmanager.ServerConfig
import com.branotec.utils.TimeUtils
import io.reactivex.Single

class CreditCardStaticImpl : BaseNetworkManager<CreditCardStaticApi>(CreditCardStaticApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING,
                NetworkManagerConfig.mStaticUrl, "").build()
    }

    fun getGender(): Single<CreditTribeGender> {
        // doOnError only logs here; the error still terminates the Single for the subscriber.
        return this.api.getCreditCardGender(NetworkManagerConfig.mStaticUrlSuffixGreenLoan + "gender.json", TimeUtils.getCalculatedCache().toString())
                .doOnError { Log.e("GreenCreditStatic", "ERROR") }
    }

    fun getKeys(): Single<Keys> {
        // Same path and cache scheme as getGender; only the file name and response type differ.
        return this.api.getCreditCardKeysData(NetworkManagerConfig.mStaticUrlSuffixGreenLoan + "creditCardKeys.json", TimeUtils.getCalculatedCache().toString())
                .doOnError { Log.e("GreenCreditStatic", "ERROR") }
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }
}
