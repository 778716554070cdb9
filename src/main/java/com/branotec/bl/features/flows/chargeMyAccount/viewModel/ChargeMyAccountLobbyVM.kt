/*
 * Drives the charge-my-account lobby screen by sending four independent network requests and
 * publishing each outcome as a ChargeMyAccountState on one shared LiveData. Each request runs on
 * the io scheduler, delivers its callbacks on the main thread, and is added to
 * mCompositeDisposable, which the base class holds. Because all results share one LiveData, an
 * observer sees only the latest value, so a later response replaces an earlier one of another
 * kind. Observers tell the results apart by the state subtype.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationInitResponse
import com.branotec.bl.model.response.chargeMyAccount.PreviousChargesResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountLobbyVM : BaseViewModel() {

    /**
     * Single output for every request below. It is written through value, which LiveData only
     * accepts on the main thread; observeOn puts these callbacks there.
     */
    val mLiveData = MutableLiveData<ChargeMyAccountState>()

    /**
     * Fetches the user's debits. Error responses and general errors both map to the shared Error
     * state, and an empty answer maps to EmptyState.
     */
    override fun load() {
        mCompositeDisposable.add(
            ChargeMyAccountNetworkManager
                .debitAuthorizationGetUserDebits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DebitAuthorizationInitResponse>() {
                    override fun onSuccessResponse(t: DebitAuthorizationInitResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessGetUserDebits(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.Error
                    }

                    override fun onEmptyState() {
                        mLiveData.value = ChargeMyAccountState.EmptyState
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountState.Error
                    }
                })
        )
    }

    /**
     * Every outcome handled here posts SuccessGetDebitsPurposeText. Error, empty and general-error
     * cases post it with its default null payload, so the observer must handle data being null.
     */
    fun getDebitPurpose(instantiationCode: String){
        mCompositeDisposable.add(
            ChargeMyAccountNetworkManager
                .getDebitDetails(instantiationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :BranotecCallback< ChargeMyAccountGetPermissionGoalResponse>(){
                    override fun onSuccessResponse(t: ChargeMyAccountGetPermissionGoalResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessGetDebitsPurposeText(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.SuccessGetDebitsPurposeText()
                    }

                    override fun onEmptyState() {
                        mLiveData.value = ChargeMyAccountState.SuccessGetDebitsPurposeText()
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountState.SuccessGetDebitsPurposeText()
                    }

                })
        )
    }

    /**
     * Posts SuccessPdf on success. The error override sets nothing, so after an error response the
     * observer keeps whatever state it last received.
     */
    fun getPdf(cid : String) {
        mCompositeDisposable.add(
            ChargeMyAccountNetworkManager
                .chargeMyAccountGetPdf(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessPdf(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                    }
                })
        )
    }

    /**
     * The institution code and both dates are passed to the request unchanged. This call uses its
     * own error and empty states, so the screen can react to the charges list separately from the
     * lobby-level Error and EmptyState.
     */
    fun getPreviousCharges(institutionCode: String, startDate: String, endDate: String) {
        mCompositeDisposable.add(
            ChargeMyAccountNetworkManager
                .getPreviousCharges(institutionCode, startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object: BranotecCallback<PreviousChargesResponse>(){
                    override fun onSuccessResponse(t: PreviousChargesResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessGetPreviousCharges(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.ErrorGetPreviousCharges
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountState.ErrorGetPreviousCharges
                    }

                    override fun onEmptyState() {
                        mLiveData.value = ChargeMyAccountState.EmptyGetPreviousCharges
                    }
                })
        )
    }
}
