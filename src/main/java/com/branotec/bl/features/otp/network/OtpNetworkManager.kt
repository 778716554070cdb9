/*
 * Wraps each OTP and step-up request of OtpApi in an RxJava Single, filling in fixed client
 * literals so callers pass only the values that vary. Most flows come as an init method that sends
 * a code and a verify method that checks it, but the class stores nothing and does not enforce
 * that order between them. Every call except the six-digit pair reads UserDataManager.mMfpBase64
 * when it is invoked and sends it as the last argument. The endpoint comes from getServerConfig,
 * which the base manager uses.
 */
package com.branotec.bl.features.otp.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.phoneCollection.PhoneCollectionRequest
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.bl.model.response.phoneCollection.PhoneCollectionResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.model.CaResponse

import io.reactivex.Single

import java.util.ArrayList

/**
 * The base manager gets OtpApi's class, and every method calls that interface through the
 * inherited api property.
 */
class OtpNetworkManager : BaseNetworkManager<OtpApi>(OtpApi::class.java) {

    fun initOtp(otpChannel: String, flow: String, state: String, screenName: String): Single<CaResponse> {
        // The client literal and the source code are fixed here, so callers supply only the
        // channel, flow, state and screen name.
        return api.initOtp("bankApp2Generationnew", otpChannel, flow, state, "106402333", screenName, UserDataManager.mMfpBase64)
    }

    fun verifyOtp(otp: String, flow: String, state: String): Single<CaResponse> {
        return api.verifyOtp(otp, "sms", flow, state, UserDataManager.mMfpBase64)
    }

    /**
     * screenName has no default and comes after two defaulted parameters, so callers that keep the
     * defaults must pass it by name.
     */
    fun initUpdatePhoneOtp(otpChannel: String, phone: String, flow: String = "explicitkbaupdate", mivnektovet: String = "60", screenName: String):
            Single<CaResponse> {
        return api.initUpdatePhoneOtp(otpChannel, phone, flow, mivnektovet, "bankApp2Generationnew", screenName, UserDataManager.mMfpBase64)
    }


    /**
     * The flow, state and mivnektovet defaults match initUpdatePhoneOtp's defaults, and addressId
     * is sent as an empty string unless given.
     */
    fun verifyUpdatePhoneOtp(otp: String,
                             phonenumber: String,
                             flow: String = "explicitkbaupdate",
                             addressId: String = "",
                             state: String = "kbaupdate",
                             mivnektovet: String = "60"
    )
            : Single<CaResponse> {
        return api.verifyUpdatePhoneOtp("bankApp2Generationnew", otp, phonenumber, flow, addressId, state, mivnektovet, UserDataManager.mMfpBase64)
    }


    fun initSecondStepUpOtp(otpChannel: String, screenName: String): Single<CaResponse> {
        // Flow is fixed to "secondstepup" and state to "start", so only the channel and screen
        // name vary.
        return api.initSecondStepUpOtp("bankApp2Generationnew", "secondstepup", otpChannel, "start", screenName, UserDataManager.mMfpBase64)
    }

    fun verifySecondStepUpOtp(otp: String): Single<CaResponse> {
        // Both flow and state are sent as "secondstepup", and the channel is always "sms".
        return api.verifySecondStepUpOtp(otp, "sms", "secondstepup", "secondstepup", UserDataManager.mMfpBase64)
    }

    fun initFmpOtp(identifier: String, partyId: String, otpChannel: String, screenName: String = ""): Single<CaResponse> {
        var mIdentifier = identifier
        var mSourceCode = "106402333"
        // A leading "!" marks an identifier sent without the prefix and with source code "0"
        if (mIdentifier.startsWith("!")) {
            mIdentifier = mIdentifier.removePrefix("!")
            mSourceCode = "0"
        }
        return api.initFmpOtp("bankApp2Generationnew", mIdentifier, mSourceCode, "fmp", "STEPUPOTP", partyId, otpChannel, screenName,
                UserDataManager.mMfpBase64)

    }

    /**
     * Applies the same "!" rule as initFmpOtp, so both calls send the same identifier and source
     * code; change them together.
     */
    fun verifyFmpOtp(identifier: String, partyId: String, otp: String): Single<CaResponse> {
        var mIdentifier = identifier
        var mSourceCode = "106402333"
        // removePrefix drops one "!" only: "!123" becomes "123" with source "0", while "123" keeps
        // source "106402333".
        if (mIdentifier.startsWith("!")) {
            mIdentifier = mIdentifier.removePrefix("!")
            mSourceCode = "0"
        }
        return api.verifyFmpOtp(mIdentifier, mSourceCode, "fmp", "STEPUPOTP", partyId, otp, "sms", UserDataManager.mMfpBase64)
    }

    fun initPhoneCollectionOtp(body: PhoneCollectionRequest, method: String, screenName: String): Single<PhoneCollectionResponse> {
        // body.flow fills both the first and the fourth argument, and the method is passed through
        // as given.
        return api.initPhoneCollectionOtp(body.flow, method, body.phonenumber, body.flow, body.mivnektovet,
                "bankApp2Generationnew", screenName, UserDataManager.mMfpBase64)
    }

    fun verifyPhoneCollectionOtp(body: PhoneCollectionRequest): Single<CaResponse> {
        return api.verifyPhoneCollectionOtp(body.flow, "bankApp2Generationnew", body.otp, body.phonenumber, body.flow,
                body.addressId, body.state, body.mivnektovet, UserDataManager.mMfpBase64)
    }

    fun verifyIdExisting(flow: String, state: String, screenName: String = ""): Single<CaResponse> {
        return api.verifyIdExisting(flow, state, screenName, UserDataManager.mMfpBase64)
    }

    fun verifyAnswer(flow: String, state: String, answers: ArrayList<String>, screenName: String = ""): Single<CaResponse> {
        // answers needs at least two entries, or the index throws IndexOutOfBoundsException before
        // any request; entries past the second are not sent.
        return api.verifyAnswer(flow, state, answers[0], answers[1], screenName, UserDataManager.mMfpBase64)
    }

    fun initOverrideCaOtp(otpChannel: String, flow: String, state: String, screenName: String): Single<CaResponse> {
        // This pair sends "bankApp3Generation" rather than the "bankApp2Generationnew" used by the
        // other flows.
        return api.initOverrideCaOtp(otpChannel, flow, state, "bankApp3Generation", screenName, UserDataManager.mMfpBase64)
    }

    fun verifyOverrideCaOtp(csrffield: String, flow: String, state: String, otp: String): Single<CaResponse> {
        return api.verifyOverrideCaOtp("bankApp3Generation", csrffield, flow, state, otp, UserDataManager.mMfpBase64)
    }

    fun initOtpFma(otpChannel: String, flow: String, state: String, screenName: String): Single<CaResponse> {
        return api.initOtpFma("bankApp2Generationnew", otpChannel, flow, state, screenName, UserDataManager.mMfpBase64)
    }

    fun fmaVerifyOtp(otp: String, flow: String, state: String): Single<CaResponse> {
        return api.fmaVerifyOtp(otp, "sms", flow, state, UserDataManager.mMfpBase64)
    }

    fun sendSmsOrVoiceOtpSixNumbers(type: String, otp: OtpSendInput): Single<BaseRestResponse> {
        // The six-digit pair sends no fingerprint, and its results are BaseRestResponse rather
        // than CaResponse.
        return api.sendSmsOrVoiceOtpSixNumbers(type, otp)
    }

    fun verifyOtpSixNumbers(serviceProductId: String, otp: OtpVerifyInput): Single<BaseRestResponse> {
        // The API takes the input body first and the product id second, the reverse of this
        // method's parameter order.
        return api.verifyOtpSixNumbers(otp, serviceProductId)
    }

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(0, getBaseUrl(), "1").build()
    }

}
