/*
 * Adapts CaLoginApi for callers by supplying the fixed header, flow, state and device-code values
 * and reading the mfp value from UserDataManager. Each method returns the Retrofit Single
 * unsubscribed, so no request is sent until a caller subscribes.
 */
package com.branotec.bl.features.auth.login.implementations

import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.login.api.CaLoginApi
import com.branotec.bl.model.response.identityUnifying.IdentityUnifying
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

class CaLoginImpl : BaseCaLoginImpl<CaLoginApi>(CaLoginApi::class.java) {
    private val FLOW = "authenticate"
    private val STATE = "logon"
    private val MOBILE = "ca"
    private val THIRDGENERATION = "331"

    /**
     * Maps the login inputs onto verify fields. username becomes identifier, password becomes
     * credentials, fmpDeviceId becomes mfp, and deviceId becomes generatedDeviceID.
     */
    override fun tryCaLogin(
        username: String,
        password: String,
        organization: String,
        authType: String,
        fmpDeviceId: String,
        deviceId: String,
        openBanking: Boolean,
        loginType: String
    ): Single<CaResponse> = api.verify(
        MOBILE,
        organization,
        username,
        password,
        authType,
        FLOW,
        STATE,
        fmpDeviceId,
        deviceId,
        openBanking,
        loginType
    )

    /**
     * Reorders the arguments so that osVersion is sent as OSVersion and osType as OSType. The
     * rooted flag is sent as its string form.
     */
    fun syncWithRest(osType: String, osVersion: String, deviceType: String, versionNumber: String):
            Single<Any> = api.syncWithRest(
        deviceType,
        osVersion,
        osType,
        versionNumber,
        THIRDGENERATION,
        UserDataManager.mIsRootedDevice.toString()
    )

    /**
     * mMfpBase64 is read when initCa is called, so the request carries whatever UserDataManager
     * holds at that moment.
     */
    fun initCa(
        organization: String,
        identifier: String
    ): Single<CaResponse> = api.init(MOBILE, organization, identifier, UserDataManager.mMfpBase64)

    fun syncIdentityUnifying(
        body: IdentityUnifying
    ): Single<Any> = api.syncIdentityUnifying(body)

    fun updateRoles(accounts: String, refresh: String): Single<CaResponse> {
        return api.updateRoles(MOBILE, UserDataManager.mMfpBase64, accounts, refresh)
    }

    override fun getServerConfig(): ServerConfig = ServerConfig
        .Builder(1, baseUrl, "1").build()
}
