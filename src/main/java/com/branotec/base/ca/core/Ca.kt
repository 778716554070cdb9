/*
 * Ca is a singleton that sets up device identity once and then builds and runs CA authentication
 * operations. The builder-style methods (stepup, loginUsernamePassword, otpInit, otpVerify) store
 * an OperationParams together with a controller in the shared CaUtils state. execute later reads
 * those stored params and dispatches to the matching operation or to the OTP dialog. Cookies,
 * session, GUID and device IDs live in CaUtils, and the properties here only forward to it. init
 * must run before anything that uses rm, since rm is lateinit and is assigned only in
 * initRiskMinder.
 */
package com.branotec.base.ca.core

import android.content.Context
import android.provider.Settings
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.ca.mobile.riskminder.RMDeviceInventory
import com.ca.mobile.riskminder.RMDeviceInventoryImpl
import com.ca.mobile.riskminder.RMDeviceInventoryResponseCallBack
import com.ca.mobile.riskminder.RMError
import com.ca.mobile.riskminder.RMOptionalAttributes.optionalAttributes
import com.branotec.base.ca.core.interfaces.ICa
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.interfaces.IFlexibilityMethods
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.model.operation.OperationParams.Operation
import com.branotec.base.ca.core.operation.core.login.UsernamePassword
import com.branotec.base.ca.core.operation.core.otp.OtpInit
import com.branotec.base.ca.core.operation.core.otp.OtpVerify
import com.branotec.base.ca.core.other.CaStatics.OtpType
import com.branotec.base.ca.core.service.CaController
import com.branotec.base.ca.core.ui.CaOtpDialog
import com.branotec.base.ca.core.utils.CaLoger
import com.branotec.base.ca.core.utils.CaUtils
import com.branotec.base.ca.core.utils.hash
import okhttp3.Cookie

/**
 * Main class in charge of managing CA operations
 */
object Ca : IFlexibilityMethods<Ca> {
    internal val TAG = "Ca"
    /**
     * Guards init so that its body runs at most once per process.
     */
    private var isInit = false
    /**
     * The setter hands the list to CaUtils.withCookies and keeps no field of its own. The getter
     * reads CaUtils.getCookieJar, so what reads back depends on what withCookies stored.
     */
    var caCookieJar: ArrayList<Cookie>
        set(value) {
            CaUtils.withCookies(value)
        }
        get() = CaUtils.getCookieJar()

    val caCookieCa: Cookie?
        get() = CaUtils.smSession

    val caCookieRest: Cookie?
        get() = CaUtils.cookieRest

    val caGuid: String?
        get() = CaUtils.guid

    /**
     * The access a RiskMinder api
     */
    internal lateinit var rm: RMDeviceInventory

    // 1 time call function. You cant call it twice
    internal fun init(activity: FragmentActivity) {
        if (isInit) {
            return
        }
        // The flag is set before any work, so if reading the ID or setting up RiskMinder throws,
        // later init calls still return early and are not retried.
        isInit = true
        try {
            // Any exception while reading or hashing the Android ID is swallowed, and deviceId
            // falls back to an empty string instead of failing init.
            val androidId = Settings.Secure.getString(
                activity.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            CaUtils.deviceId = androidId.hash()
        } catch (e: Exception) {
            e.printStackTrace()
            CaUtils.deviceId = ""
        }

        initRiskMinder(activity)

        CaLoger.d(TAG, "Init Ended!")
    }

    /**
     * Initializes RiskMinder SDK and collecting device information
     */
    private fun initRiskMinder(context: Context) {
        // Setup and configure an instance of the RMDeviceInventory library.
        rm = RMDeviceInventoryImpl.getDeviceInventoryInstance(
            context,
            RMDeviceInventory.DDNA_Mode.SDK
        )

        // The three front-camera attributes are switched off before collection, so they are left
        // out of the device DNA.
        rm.disableAttributes(
            arrayListOf(
                optionalAttributes.FRONT_CAM,
                optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_FORMATS,
                optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_SIZES
            )
        )

        // Results are applied only inside this callback. rm.rmDeviceId is overwritten even when s
        // is null, while mfpDeviceId changes only for a non-empty s.
        rm.collectDeviceDNA(object : RMDeviceInventoryResponseCallBack {
            override fun onResponse(s: String?, rmErrorData: RMError?) {
                rm.rmDeviceId = s
                if (!s.isNullOrEmpty()) {
                    // Base64.DEFAULT adds line breaks, so "abc" becomes "YWJj\n" with a trailing
                    // newline rather than "YWJj".
                    CaUtils.mfpDeviceId = Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                }
            }

            fun storeRMDeviceId(s: String?) {
                //not used
            }

            fun getRMDeviceId(): String {
                // Returns an empty string when no RiskMinder device ID has been set.
                return rm.rmDeviceId ?: ""
            }

            fun deleteRMDeviceId() {
                //not used
            }
        })
    }

    /**
     * Sets the SM_SESSION cookie
     */
    override fun withSmSession(smSession: Cookie): Ca {
        // Returns this so that setters can be chained before execute.
        CaUtils.smSession = smSession
        return this
    }

    /**
     * Add the timeout override
     */
    override fun withTimeout(timeout: Int): Ca {
        CaUtils.withTimeout(timeout)
        return this
    }

    /**
     * Execute Ca dispatch operation
     */
    override fun execute() {
        // execute needs a prior builder call that stored operation params; without one it throws a
        // plain Exception.
        if (CaUtils.operationParams == null) {
            throw Exception("Can't call execute without operation function first!")
        }

        val params = CaUtils.operationParams
        when (params!!.operation) {
            OperationParams.Operation.LOGIN_USERNAME_PASSWORD -> UsernamePassword().dispatch()
            OperationParams.Operation.STEPUP_UI -> CaOtpDialog.start()
            OperationParams.Operation.OTP_INIT -> OtpInit().dispatch()
            // Any other operation value is ignored silently, and no callback fires.
            OperationParams.Operation.OTP_VERIFY -> OtpVerify().dispatch()
            else -> {

            }
        }
    }

    /**
     * A logic call to get a step up with the UI and help to complete the ca otp process
     */
    fun stepup(
        caController: CaController,
        otpEnabled: Boolean,
        needToReceiveOtpByCallback: Boolean,
        enableFingerPrint: Boolean,
        target: String = "",
        otpCallback: ICaOtp
    ): Ca {
        // Adapts ICa to the ICaOtp callback; on success the CaObject is dropped and only
        // onCaOtpSuccess is signalled.
        val callback = object : ICa {
            override fun onError(caError: CaError) {
                otpCallback.onCaOtpError(caError)
            }

            override fun onSuccess(caObject: CaObject) {
                otpCallback.onCaOtpSuccess()
            }
        }
        // Only stores the params; the dialog does not start until execute sees STEPUP_UI.
        CaUtils.setOperationParams(
            caController,
            OperationParams(
                Operation.STEPUP_UI,
                otpEnabled = otpEnabled,
                enableFingerPrint = enableFingerPrint,
                needToReceiveOtpByCallback = needToReceiveOtpByCallback,
                target = target,
                otpCallback = otpCallback,
                callback = callback,
            )
        )
        return this
    }

    fun injectOtp(otpCode: String) {
        // Passes a code obtained outside the dialog straight to CaOtpDialog.
        CaOtpDialog.setOtpCode(otpCode)
    }

    /**
     * A logic call to get a login with username / password or with an quaterenId
     * Get a result callback method
     */
    fun loginUsernamePassword(
        caController: CaController,
        username: String,
        password: String,
        isReissue: Boolean = false,
        isQuaterenId: Boolean = false,
        callback: ICa
    ): Ca {
        // authType is chosen in this order: isReissue wins, then isQuaterenId, then client type.
        // For example, isReissue=true with isQuaterenId=true gives "REISSUE", and both false gives
        // "2" for a business client or "0" otherwise.
        CaUtils.setOperationParams(
            caController,
            OperationParams(
                Operation.LOGIN_USERNAME_PASSWORD,
                identifier = username,
                credentials = password,
                requestType = "AUTHENTICATE",
                interactionType = "LOGON",
                authType = if (isReissue) "REISSUE" else if (isQuaterenId) "ARCOTID" else { if (caController.isBusinessClient()) "2" else "0" },
                callback = callback
            )
        )
        return this
    }
    /**
     * A logic call to get a init OTP with the phone / email
     * Get a result callback method
     */
    internal fun otpInit(caController: CaController, otpChannel: String, target: String = "", callback: ICa): Ca {
        // Business clients get AUTHENTICATE/LOGONOTP, and everyone else gets STEPUP/STEPUPOTP.
        // otpType is always OTP_TYPE_CA.
        val requestType = if (caController.isBusinessClient()) {
            "AUTHENTICATE"
        } else {
            "STEPUP"
        }
        val interactionType = if (caController.isBusinessClient()) {
            "LOGONOTP"
        } else {
            "STEPUPOTP"
        }
        CaUtils.setOperationParams(
            caController,
            OperationParams(
                Operation.OTP_INIT,
                otpChannel = otpChannel,
                otpType = OtpType.OTP_TYPE_CA,
                requestType = requestType,
                interactionType = interactionType,
                target = target,
                callback = callback
            )
        )
        return this
    }
    /**
     * A logic call to get a verify OTP
     * Get a result callback method
     */
    internal fun otpVerify(caController: CaController, otp: String, target: String, callback: ICa): Ca {
        // The business check here uses CaUtils.controller, not the caController argument.
        val interactionType = if (CaUtils.controller.isBusinessClient()) {
            "LOGONOTP"
        } else {
            "STEPUPOTP"
        }
        // requestType stays STEPUP even when interactionType is LOGONOTP for a business client.
        // The params are still stored against the caController argument.
        CaUtils.setOperationParams(
            caController,
            OperationParams(
                Operation.OTP_VERIFY,
                otp = otp,
                requestType = "STEPUP",
                interactionType = interactionType,
                target = target,
                callback = callback
            )
        )
        // Like the other builders, this returns this, so the call can be followed by execute.
        return this
    }

}
