/*
 * Drives the card-code restore flow: it loads the customer's cards, submits the card the user
 * picked, and then routes to an SMS, online OTP or website path based on the delivery options
 * returned. Each request goes through RestoreCreditCardCodeManger on the io scheduler and is
 * observed on the main thread. Each subscription is added to mCompositeDisposable, and each
 * outcome is posted as a RestoreCreditCardCodeState to the one shared mLiveData. The expected
 * order is init, then updateCardToRecover, then navigationLogic with the UpdateRestoreCardResponse
 * that arrived in SuccessUpdateCard.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.restoreCreditCardCode.network.RestoreCreditCardCodeManger
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardSMSBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardLobbyBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardCodeLobbyVM : BaseViewModel() {

    /**
     * Every step of the flow writes to this one LiveData, so a later state replaces an earlier one
     * and an observer only sees the latest. Assigning value is only valid on the main thread,
     * which is why every chain observes on AndroidSchedulers.mainThread().
     */
    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()

    fun init() {
        mCompositeDisposable.add(RestoreCreditCardCodeManger.getCreditCard()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<List<RestoreCreditCardCodeLobbyCode>>() {
                // toMutableList copies the received list into a new mutable list before wrapping
                // it in SuccessInit.
                override fun onSuccessResponse(t: List<RestoreCreditCardCodeLobbyCode>) {
                    mLiveData.value = RestoreCreditCardCodeState.SuccessInit(t.toMutableList())
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = RestoreCreditCardCodeState.Error(e)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = RestoreCreditCardCodeState.Error(e)
                }

                // This callback and onGeneralError have no BranotecException to pass on, so they
                // post Error(null), and observers must accept a null cause.
                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    mLiveData.value = RestoreCreditCardCodeState.Error(null)
                }

                override fun onGeneralError() {
                    mLiveData.value = RestoreCreditCardCodeState.Error(null)
                }

                override fun onEmptyState() {
                    mLiveData.value = RestoreCreditCardCodeState.EmptyState
                }

                override fun onPermissionsDenied() {
                    mLiveData.value = RestoreCreditCardCodeState.NoPermission
                }

            }))
    }

    /**
     * This chain overrides only success, error and empty, fewer outcomes than init handles. An
     * empty result posts EmptyStateUpdateCard rather than EmptyState, so the screen can tell an
     * empty update apart from an empty card list.
     */
    fun updateCardToRecover(data: RestoreCreditCardLobbyBody) {
        mCompositeDisposable.add(RestoreCreditCardCodeManger.updateCardToRecover(data)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<UpdateRestoreCardResponse>() {
                override fun onSuccessResponse(t: UpdateRestoreCardResponse) {
                    mLiveData.value = RestoreCreditCardCodeState.SuccessUpdateCard(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = RestoreCreditCardCodeState.Error(e)
                }

                override fun onEmptyState() {
                    mLiveData.value = RestoreCreditCardCodeState.EmptyStateUpdateCard
                }

            }))
    }

    fun navigationLogic(data: UpdateRestoreCardResponse) {

        // Delivery address type 4 is SMS, type 5 is online OTP; anything else is handled on the website
        var sms: com.branotec.bl.model.response.cancelCreditCard.DeliveryOptions? = data.deliveryOptions.firstOrNull {
            // A null deliveryAddressTypeCode makes the comparison false, so such entries match
            // neither option.
            it.deliveryAddressTypeCode?.toInt() == 4
        }

        var onLine: com.branotec.bl.model.response.cancelCreditCard.DeliveryOptions? = data.deliveryOptions.firstOrNull {
            it.deliveryAddressTypeCode?.toInt() == 5
        }

        when {
            // SMS is checked first, so when both type 4 and type 5 exist the SMS path wins and the
            // OTP path is never tried. With 2 or more numbers the user picks one. With exactly 1
            // number the SMS check runs at once using that entry. With 0 numbers no state is
            // posted at all, because the when branch has already matched.
            sms != null -> {
                if (data.mobileNumbersForSMSOptions.size > 1) {
                    mLiveData.value = RestoreCreditCardCodeState.StartSmsFlowAndPickNumber(data)
                } else if (data.mobileNumbersForSMSOptions.size == 1) {
                    // "4" is the same SMS delivery type that navigationLogic matched above. The
                    // prefix and index come from the only number in the list.
                    checkDetailsForSMSOption("4", "0", data.mobileNumbersForSMSOptions[0].phoneNumberPrefix,
                        data.mobileNumbersForSMSOptions[0].index)
                }
            }

            onLine != null -> {
                cardInitOtp(data)
            }
            else -> {
                mLiveData.value = RestoreCreditCardCodeState.FlowWebSite(data)
            }
        }
    }


    /**
     * This method is reached only from the single-number case of navigationLogic. The body is
     * built from these four values in order.
     */
    private fun checkDetailsForSMSOption(deliveryType: String,
                                         code: String,
                                         phonePrefix: String?,
                                         index: String?,) {
        mCompositeDisposable.add(
            RestoreCreditCardCodeManger.checkDetailsForSMSOption(
                RestoreCardSMSBody(deliveryType, code, phonePrefix, index))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RestoreCreditCardSmsFlowResponse>() {

                    override fun onSuccessResponse(t: RestoreCreditCardSmsFlowResponse) {
                        mLiveData.value = RestoreCreditCardCodeState.SuccessSmsFlow(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = RestoreCreditCardCodeState.Error(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = RestoreCreditCardCodeState.EmptyState
                    }

                }))
    }

    /**
     * The original response is passed into OtpInitSuccessLobby along with the OTP result, so the
     * next step has the card identifiers without asking for them again. Unlike the update call, a
     * general error here posts Error(null).
     */
    fun cardInitOtp(data: UpdateRestoreCardResponse) {
        mCompositeDisposable.add(RestoreCreditCardCodeManger.cardInitOtp(
            RestoreCardInitOTPBody(data.plasticCardNumberSuffix,
                data.creditCardSerialId, data.cardIdSP, data.cardIssuingSpCode, data.operationalCompanyRequestId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<RestoreCreditCardOtpInitResponse>() {
                override fun onSuccessResponse(t: RestoreCreditCardOtpInitResponse) {
                    mLiveData.value = RestoreCreditCardCodeState.OtpInitSuccessLobby(data, t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = RestoreCreditCardCodeState.Error(e)
                }

                override fun onEmptyState() {
                    mLiveData.value = RestoreCreditCardCodeState.EmptyState
                }

                override fun onGeneralError() {
                    mLiveData.value = RestoreCreditCardCodeState.Error(null)
                }

            }))
    }

    /**
     * load does nothing, so loading the cards depends on the caller invoking init.
     */
    override fun load() {}

    enum class DeliveryOptions {
        PICK_SMS_NUMBER,
        SMS,
        OTP_ONLINE,
        HANDLE_IN_WEBSITE
    }
}
