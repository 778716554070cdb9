/*
 * Wraps UpControlApi in a singleton whose api comes from BaseNetworkManager, and every method
 * forwards to one endpoint without changing the result. The flow runs through upControlIntro, then
 * validate and then finishUpControl. Those last two share stepUpControl and differ only in the
 * step string, "2" or "3". The phone lookup and the one-time code calls sit beside them, and the
 * server config is built the same way as for the cancel flow.
 */
package com.branotec.bl.features.flows.upControl.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.bl.model.request.upControl.ValidateUpControl
import com.branotec.bl.model.response.upControl.UpControlIntroResponse
import com.branotec.bl.model.response.upControl.ValidateResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object UpControlNetworkManager : BaseNetworkManager<UpControlApi>(UpControlApi::class.java) {

    fun upControlIntro(): Single<UpControlIntroResponse> {
        return api.initUpControl()
    }

    // step 2 validates the request
    fun validate(validate: ValidateUpControl): Single<ValidateResponse> {
        return api.stepUpControl("2", validate)
    }

    // step 3 completes the request
    fun finishUpControl(validate: ValidateUpControl): Single<ValidateResponse> {
        return api.stepUpControl("3", validate)
    }

    // detailsTypeCode 60, phoneType 2, variousAddressCode 7
    fun getPhoneNumbers(): Single<MobilePhone> {
        return api.getPhoneNumber(60, 2, 7)
    }

    fun sendSmsOrVoice(
            type: String,
            serviceProductId: String,
            otp: OtpSendInput
    ): Single<BaseRestResponse> {
        return api.sendSmsOrVoice(type, serviceProductId, otp)
    }

    fun verifyOtp(serviceProductId: String, otp: OtpVerifyInput): Single<BaseRestResponse> {
        // verifyOtp takes the product id first and reorders it to match UpControlApi.verify, which
        // expects the body first.
        return api.verify(otp, serviceProductId)
    }

    // 3: add token, account and integrity headers
    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(
                    3,
                    baseUrl + "ServerServices/",
                    "1"
            ).build()

}
