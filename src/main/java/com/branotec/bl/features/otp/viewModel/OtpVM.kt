/*
 * Runs a one-time-password screen: it requests a code, verifies the code the user enters and picks
 * the next navigation state, and reports each step as an OtpState on one LiveData. The caller's
 * Source subtype chooses the server call and its flow strings. initOtp may check the phone number
 * first and then hands off to getOtp, whose success attaches the SMS listener so a received code
 * arrives as SuccessRetrieveOtp. verifyOtp sends the code, and proceedNavigationLogic maps the
 * verify response to the next state, in one case through a further request in getQuaterenId. Every
 * request runs on the io scheduler, delivers on the main thread and is added to
 * mCompositeDisposable; CA errors from the init, verify and quateren requests go through
 * handelError.
 */
package com.branotec.bl.features.otp.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.common.CAErrorManager
import com.branotec.bl.features.flows.personalDeviceRegistration.network.QuaterenNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.otp.Source
import com.branotec.bl.features.otp.network.OtpNetworkManager
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.response.phoneCollection.PhoneCollectionResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.SmsReceiver
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class OtpVM : BaseViewModel() {

    /**
     * Issues every init and verify request made here; the Source subtype decides which of its
     * methods runs.
     */
    private val otpNetworkManager = OtpNetworkManager()
    /**
     * Used only by getQuaterenId.
     */
    private val quaterenNetworkManager = QuaterenNetworkManager()
    /**
     * The only channel to the screen. It is always written with .value, which LiveData accepts
     * only on the main thread; every subscription below observes on AndroidSchedulers.mainThread()
     * for that reason.
     */
    val mLiveData = MutableLiveData<OtpState>()

    override fun load() {
        // Start is the first state the screen gets; load sends no request.
        mLiveData.value = OtpState.Start
    }

    // The receiver's listener is shared: it is released only while it is still this one.
    override fun onCleared() {
        SmsReceiver.release(smsListener)
        super.onCleared()
    }

    /**
     * Takes the code and a second string, which is ignored; only the code is posted. The same
     * stored instance is assigned in getOtpFromSms and handed to release in onCleared.
     */
    private val smsListener = { code: String, _: String ->
        mLiveData.value = OtpState.SuccessRetrieveOtp(code)
    }

    private fun getOtpFromSms() {
        // Replaces any listener the receiver held before. It is called only from getOtp's success
        // paths, so a code is picked up only after an init request succeeded or a stored
        // ForgotPasswordCall response was reused.
        SmsReceiver.onSmsReceived = smsListener
    }

    /**
     * Posts Loading, then sends the entered code to the call that matches the source. Every branch
     * reports back the same way: success posts SuccessVerify with the whole response, a CA error
     * goes to handelError, and a general error posts GeneralError. Unlike getOtp's callbacks,
     * these don't override onErrorResponse, so that case is left to BranotecCallback's own
     * handling.
     */
    fun verifyOtp(source: Source?, otp: String, flow: String = "stepup") {
        mLiveData.value = OtpState.Loading
        // Set in every branch, the else included, so it always holds a subscription by the time it
        // is added to mCompositeDisposable.
        var call: Disposable


        // The runtime type of the source picks the call; smart casts give each branch that
        // subtype's fields, such as phoneNumber or mphoneCollection.
        when (source) {
            is Source.StrongerCall -> {
                // subscribeOn(Schedulers.io()) moves the request off the main thread wherever it
                // sits in the chain; observeOn brings the callbacks back to the main thread for
                // the LiveData writes.
                call = otpNetworkManager.verifyOtp(otp,
                    "stepup",
                    "STEPUPOTP")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }
                    })

            }
            is Source.PrivacyCall -> {
                // Uses the IMPDEVREG flow, the same one getOtp requests the PrivacyCall code
                // under.
                call = otpNetworkManager.verifyOtp(otp,
                    "IMPDEVREG",
                    "STEPUPOTP")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }


                    })
            }
            is Source.UpdatePhone -> {
                // The phone number and address id come from the source; success is reported with
                // the same SuccessVerify as the other branches.
                call = otpNetworkManager.verifyUpdatePhoneOtp(otp, source.phoneNumber, addressId = source.addressId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }


                    })
            }
            is Source.ForgotPasswordCall -> {
                // Sends the identifier and party id carried by the source, the same pair that
                // getOtp's initFmpOtp call sends.
                call = otpNetworkManager.verifyFmpOtp(
                    source.identifier,
                    source.partyId,
                    otp
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                    })
            }
            is Source.SecondStepUp -> {
                // Only the code is sent; this request takes no flow strings from here.
                call = otpNetworkManager.verifySecondStepUpOtp(otp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                    })
            }
            is Source.PhoneCollectionOtp -> {
                // These two writes change the source's own mphoneCollection object before it is
                // sent, so anyone holding that Source also sees otp and state set afterwards.
                source.mphoneCollection.otp = otp
                source.mphoneCollection.state = "start"
                call = otpNetworkManager.verifyPhoneCollectionOtp(source.mphoneCollection)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                    })
            }
            is Source.OverrideCa -> {
                // Sends the authenticate and logonotp pair that getOtp's OverrideCa init also
                // sends.
                call = otpNetworkManager.verifyOverrideCaOtp("", "authenticate", "logonotp", otp)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                    })
            }
            is Source.ForgotUserNameCall -> {
                // Uses the FMA flow that initOtpFma requested the code under.
                call = otpNetworkManager.fmaVerifyOtp(otp,"FMA","STEPUPOTP")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)

                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }
                    })
            }
            else -> {
                // Reached for a null source and for any Source subtype not listed above; it sends
                // the same stepup request as StrongerCall.
                call = otpNetworkManager.verifyOtp(otp, "stepup", "STEPUPOTP")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.SuccessVerify(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                    })
            }
        }
        // Added once, after the when, so the subscription from whichever branch ran is tracked
        // with the view model's others.
        mCompositeDisposable.add(call)
    }

    /**
     * Maps a verify response to the next screen state. The checks run in order, so a null response
     * gives RegularProceed whatever the source is. For example, a PrivacyCall with flow IMPDEVREG
     * and state CHANGEPASSWORD posts ChangePassword, while the same source with flow stepup, or
     * with state START, posts RegularProceed.
     */
    fun proceedNavigationLogic(source: Source?, response: CaResponse?) {
        when {
            response == null -> {
                mLiveData.value = OtpState.RegularProceed
            }
            source is Source.PrivacyCall -> {
                // flow and state are compared by their toString() text, so only exact,
                // case-sensitive matches count.
                if (response.flow.toString() == "IMPDEVREG") {
                    when (response.state.toString()) {
                        "FINISH" -> {
                            // Only a PrivacyCall whose flow is "IMPDEVREG" and state is "FINISH"
                            // triggers the quateren request. Its result, not this response, is what
                            // reaches PrivacyProceed.
                            getQuaterenId(response)
                        }
                        "CHANGEPASSWORD" -> {
                            // The flow and state in this state are fixed strings; they are not
                            // read back from the response.
                            mLiveData.value = OtpState.ChangePassword("IMPDEVREG","CHANGEPASSWORD")

                        }
                        else -> {
                            mLiveData.value = OtpState.RegularProceed
                        }
                    }

                } else {
                    mLiveData.value = OtpState.RegularProceed
                }

            }
            // SecondStepUp is the only source that leads to StrongerProceed; StrongerCall falls
            // through to RegularProceed.
            source is Source.SecondStepUp -> {
                mLiveData.value = OtpState.StrongerProceed

            }
            else -> {
                mLiveData.value = OtpState.RegularProceed

            }
        }
    }


    /**
     * Starts the code request. Loading and ReportToAnalytic are set one after the other: active
     * observers get both in order, but an observer that is not active gets only the latest value
     * once it becomes active. The phone check runs only when checkNumber is true and overrideCa is
     * false; for example, checkNumber true with overrideCa true goes straight to getOtp.
     */
    fun initOtp(
        element: Source?,
        method: String = "sms",
        flow: String = "stepup",
        checkNumber: Boolean = true
    ) {
        mLiveData.value = OtpState.Loading
        mLiveData.value = OtpState.ReportToAnalytic

        when {
            checkNumber && !SessionManager.getInstance().overrideCa -> {
                // Every outcome of this check, success or any failure, goes on to getOtp. The
                // check can only add disableCalllButton ahead of the request and never stops it.
                mCompositeDisposable.add(GeneralNetworkManager.checkIsraeliNumber()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<MobilePhone>() {
                        override fun onSuccessResponse(t: MobilePhone) {
                            val mPhone = t

                            if (mPhone.israeliNumberSwitch) {
                                getOtp(element, method, flow)
                            } else {
                                // Posted only when the check succeeded and israeliNumberSwitch is
                                // false. It comes before the init request, so the screen gets it
                                // first.
                                mLiveData.value = OtpState.disableCalllButton
                                getOtp(element, method, flow)
                            }
                        }

                        // None of the failure callbacks reports the failure to the screen; each
                        // one requests the code anyway, just as a successful check with the switch
                        // on does.
                        override fun onErrorResponse(e: BranotecException) {
                            getOtp(element, method, flow)
                        }

                        override fun onEmptyState() {
                            getOtp(element, method, flow)
                        }


                        override fun onBusinessBlock(e: BranotecException) {
                            getOtp(element, method, flow)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            getOtp(element, method, flow)
                        }

                        override fun onGeneralError() {
                            getOtp(element, method, flow)
                        }
                    }))
            }
            else -> {
                getOtp(element, method, flow)
            }
        }
    }

    /**
     * Sends the init request for the source type. A null source, or a type not matched here, makes
     * no request and posts nothing further. On success each branch posts StopLoading, then its own
     * success state, then attaches the SMS listener. A CA error goes to handelError, and a general
     * or error response posts GeneralError.
     */
    private fun getOtp(
        source: Source?,
        method: String,
        flow: String
    ) {
        when {
            source is Source.StrongerCall -> {
                // StrongerCall is the only branch that passes the caller's flow, which defaults to
                // stepup; the other branches fix their own flow strings or send none.
                mCompositeDisposable.add(otpNetworkManager.initOtp(
                    method,
                    flow,
                    "STEPUPOTP",
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitCall(t.result)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            // super runs first, so BranotecCallback's own handling of the
                            // exception still happens before GeneralError is posted.
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }
            source is Source.UpdatePhone -> {
                mCompositeDisposable.add(
                    otpNetworkManager.initUpdatePhoneOtp(
                        method,
                        source.phoneNumber,
                        screenName = source.screenName
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object :
                            BranotecCallback<CaResponse>() {
                            override fun onSuccessResponse(t: CaResponse) {
                                mLiveData.value = OtpState.StopLoading
                                // Posts the number taken from the source, not anything read from
                                // the response.
                                mLiveData.value = OtpState.SuccessInitPhone(source.phoneNumber)
                                getOtpFromSms()
                            }

                            override fun onCaErrorResponse(errorObject: ErrorObject) {
                                handelError(errorObject)
                            }

                            override fun onGeneralError() {
                                mLiveData.value = OtpState.GeneralError
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                super.onErrorResponse(e)
                                mLiveData.value = OtpState.GeneralError
                            }
                        })
                )
            }
            source is Source.ForgotUserNameCall -> {
                // method passes through, but the flow is fixed to FMA, which matches fmaVerifyOtp
                // in verifyOtp.
                mCompositeDisposable.add(otpNetworkManager.initOtpFma(
                    method,
                    "FMA",
                    "STEPUPOTP",
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitCall(t.result)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }
            source is Source.PrivacyCall -> {
                // The flow is fixed to IMPDEVREG whatever was passed to initOtp, which matches the
                // PrivacyCall verify request.
                mCompositeDisposable.add(otpNetworkManager.initOtp(
                    method,
                    "IMPDEVREG",
                    "STEPUPOTP",
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitCall(t.result)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }
            source is Source.ForgotPasswordCall -> {
                when {
                    // A response already stored on the source is used in place of a request, so no
                    // call is made here and method goes unused.
                    source.fmpResponse != null -> {
                        mLiveData.value = OtpState.StopLoading
                        // Both fmpResponse and its result must be non-null here; the !! turns a
                        // null result into a NullPointerException.
                        mLiveData.value = OtpState.SuccessInitCall(source.fmpResponse!!.result!!)
                        getOtpFromSms()
                        // Clearing the stored response makes the next initOtp on the same source,
                        // such as a resend, go through initFmpOtp instead of reusing it.
                        source.fmpResponse = null
                    }
                    else -> {
                        // Requested with the same identifier and party id that verifyFmpOtp later
                        // sends with the code.
                        mCompositeDisposable.add(otpNetworkManager.initFmpOtp(
                            source.identifier,
                            source.partyId,
                            method,
                            source.screenName
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object :
                                BranotecCallback<CaResponse>() {
                                override fun onSuccessResponse(t: CaResponse) {
                                    mLiveData.value = OtpState.StopLoading
                                    mLiveData.value = OtpState.SuccessInitCall(t.result)
                                    getOtpFromSms()
                                }

                                override fun onCaErrorResponse(errorObject: ErrorObject) {
                                    handelError(errorObject)
                                }

                                override fun onGeneralError() {
                                    mLiveData.value = OtpState.GeneralError
                                }

                                override fun onErrorResponse(e: BranotecException) {
                                    super.onErrorResponse(e)
                                    mLiveData.value = OtpState.GeneralError
                                }
                            }))
                    }
                }
            }
            source is Source.SecondStepUp -> {
                // Only the method and screen name are sent; no flow string is added.
                mCompositeDisposable.add(otpNetworkManager.initSecondStepUpOtp(
                    method,
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitCall(t.result)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }
            source is Source.PhoneCollectionOtp -> {
                mCompositeDisposable.add(otpNetworkManager.initPhoneCollectionOtp(
                    source.mphoneCollection,
                    method,
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<PhoneCollectionResponse>() {
                        // The callback is typed to PhoneCollectionResponse, but its body is not
                        // read: the posted state carries the source's own mphoneCollection.
                        override fun onSuccessResponse(t: PhoneCollectionResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitCallPhoneCollection(source.mphoneCollection)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }
            source is Source.OverrideCa -> {
                // This branch has its own success state, SuccessInitOverrideCa, in place of
                // SuccessInitCall.
                mCompositeDisposable.add(otpNetworkManager.initOverrideCaOtp(
                    method,
                    "authenticate",
                    "logonotp",
                    source.screenName
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {
                        override fun onSuccessResponse(t: CaResponse) {
                            mLiveData.value = OtpState.StopLoading
                            mLiveData.value = OtpState.SuccessInitOverrideCa(t.result)
                            getOtpFromSms()
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpState.GeneralError
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpState.GeneralError
                        }
                    }))
            }

        }
    }

    /**
     * Requests the quateren data for the flow of the given response and posts PrivacyProceed with the
     * result. Failures end in a CA error or GeneralError.
     */
    fun getQuaterenId(mCaResponseData: CaResponse) {
        // When reached from proceedNavigationLogic, the flow text sent is always IMPDEVREG,
        // because that is the only case that calls this. Unlike verifyOtp, no Loading state is
        // posted before this request.
        val quateren = quaterenNetworkManager.getQuateren(mCaResponseData.flow.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>() {
                override fun onSuccessResponse(t: CaResponse) {
                    mLiveData.value = OtpState.PrivacyProceed(t.result)
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    handelError(errorObject)
                }

                override fun onGeneralError() {
                    mLiveData.value = OtpState.GeneralError
                }

                override fun onErrorResponse(e: BranotecException) {
                    super.onErrorResponse(e)
                    mLiveData.value = OtpState.GeneralError
                }
            })
        // Tracked in mCompositeDisposable like the other requests.
        mCompositeDisposable.add(quateren)
    }




    /**
     * Leaves the loading state first, then lets CAErrorManager choose how the error is shown. The
     * client callback posts ClientError with the value it is given, and the popup callback posts
     * PopupError with that value plus the original errorObject.
     */
    private fun handelError(errorObject: ErrorObject) {
        mLiveData.value = OtpState.StopLoading
        CAErrorManager(errorObject,
            client = {
                mLiveData.value = OtpState.ClientError(it)

            }, popup = {
                if (it != null) {
                    // A null popup value posts nothing, so the screen is left with StopLoading as
                    // its last state.
                    mLiveData.value = OtpState.PopupError(it,errorObject)

                }
            })

    }
}
