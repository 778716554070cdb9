/*
 * Runs the OTP flow. initOtp asks for a code to be sent, then either publishes the returned phone
 * number at once in debug mode or waits for an SMS, and verifyOtp submits a code. Observers see
 * results only through LiveData for loading, errors, phone, SMS code, verified object and call
 * button. The stored phone and the pending wait job persist between calls until onCleared.
 */
package com.branotec.base.ca.core.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.interfaces.ICa
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.other.SmsReceiver
import com.branotec.base.ca.core.utils.CaUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal open class OtpVM : ViewModel() {

    /**
     * Set from the init response and published by triggerPhoneSuccess; if the response has no
     * phone it stays null and nothing is published.
     */
    private var phone: String? = null

    private var smsWaitJob: Job? = null

    private val _error = MutableLiveData<CaError>()
    val error: LiveData<CaError>
        get() {
            return _error
        }

    private val _initSuccess = MutableLiveData<String>()
    val initSuccess: LiveData<String>
        get() {
            return _initSuccess
        }

    private val _otpCode = MutableLiveData<String>()
    val otpCode: LiveData<String>
        get() {
            return _otpCode
        }

    private val _success = MutableLiveData<CaObject>()
    val success: LiveData<CaObject>
        get() {
            return _success
        }

    private val _callButton = MutableLiveData<Boolean>()
    val callButton: LiveData<Boolean>
        get() {
            return _callButton
        }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() {
            return _loading
        }

    /**
     * A first request hides the call button, and a resend leaves it unchanged. Loading stays on
     * until a callback, the SMS timer or an incoming SMS turns it off.
     */
    fun initOtp(isResend: Boolean, method: String = "sms", target: String = "") {
        if (!isResend) {
            _callButton.value = false
        }
        _loading.value = true

        Ca.otpInit(CaUtils.controller, method, target, callback = object : ICa {
            override fun onSuccess(caObject: CaObject) {
                val result = caObject.result
                phone = result?.phone

                // In debug mode no SMS is awaited, so the phone is published immediately.
                if (CaUtils.isDebug) {
                    _loading.value = false
                    triggerPhoneSuccess()
                } else {
                    getOtpFromSms()
                }
            }

            override fun onError(caError: CaError) {
                _loading.value = false
                _error.value = caError
            }
        }).execute()
    }

    private fun triggerPhoneSuccess() {
        phone?.let {
            _initSuccess.value = it
        }
    }

    fun verifyOtp(method: String, code: String) {
        _loading.value = true

        Ca.otpVerify(CaUtils.controller, code, method, callback = object : ICa {
            override fun onSuccess(caObject: CaObject) {
                _loading.value = false
                _success.value = caObject
            }

            override fun onError(caError: CaError) {
                _loading.value = false
                _error.value = caError
            }
        }).execute()
    }

    /**
     * The five-second timer and the SMS handler run independently: the timer publishes the phone
     * and the handler fills otpCode, and neither cancels the other.
     */
    private fun getOtpFromSms() {
        // After a fixed wait, stop loading and publish the phone number
        smsWaitJob = CoroutineScope(Dispatchers.Main).launch {
            delay(5000)
            _loading.value = false
            triggerPhoneSuccess()
        }

        // Replaces any earlier handler on the shared receiver; the second argument is ignored.
        SmsReceiver.onSmsReceived = { code, _ ->
            _loading.value = false
            _otpCode.value = code
        }
    }

    override fun onCleared() {
        smsWaitJob?.cancel()
        // A no-op handler stops later SMS events from reaching this cleared model.
        SmsReceiver.onSmsReceived = { _, _ -> }
        super.onCleared()
    }
}
