/*
 * Thin layer between SplashVM and the SplashApi built by BaseNetworkManager. Each method returns
 * the Retrofit Single unchanged, so threading and subscription are left to the caller.
 */
package com.renletix.hapoalim.features.auth.splash.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.ca.NewOverrideCaBegalResponse
import com.branotec.bl.model.response.ca.NewOverrideCaResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

class SplashNetworkManager : BaseNetworkManager<SplashApi>(SplashApi::class.java) {


    fun checkCaValidation(): Single<NewOverrideCaResponse> {
        return api.checkCaValidation()
    }

    fun checkBegalValidation(): Single<NewOverrideCaBegalResponse> {
        return api.checkBegalValidation()
    }

    fun checkOldCaValidation(): Single<Any> {
        // The appId is fixed here, so callers cannot choose it.
        return api.checkOldCaValidation("bankApp2Generation")
    }


    /**
     * Built from the baseUrl inherited from BaseNetworkManager; the endpoint paths in SplashApi
     * resolve against it.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(1, baseUrl, "1").build()
}
