/*
 * Drives the first step of the charge-my-account creation flow. It starts the permission-creation
 * session, can resend the go-back-to-details call, and looks up an institution by code. Each
 * request runs on the IO scheduler, delivers its result on the main thread and is held by the base
 * class's composite disposable. Every outcome is posted as a ChargeMyAccountState to the single
 * mLiveData that callers observe, so a later result replaces an earlier one.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.request.chargeMyAccount.InstitutionBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountStep1InitPermissionCreationResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCreateStep1VM : BaseViewModelFlow<ChargeMyAccountPopulate>() {

    /**
     * The only channel back to the screen; a success or failure from any of the three requests
     * replaces the previous value.
     */
    val mLiveData = MutableLiveData<ChargeMyAccountState>()

    override fun load(data: MutableLiveData<ChargeMyAccountPopulate>) {
        // Because of the safe call, when mBaseCompositeDisposable is null the argument is never
        // evaluated, so no request is sent. Results are written to mLiveData.value on the main
        // thread, which LiveData's setValue requires.
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.chargeMyAccountInit()?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribeWith(object : BranotecCallback<ChargeMyAccountStep1InitPermissionCreationResponse>() {
                    override fun onSuccessResponse(t: ChargeMyAccountStep1InitPermissionCreationResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessInitPermissionCreation(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.Error
                    }
                })!!
        )
    }

    override fun reload(data: MutableLiveData<ChargeMyAccountPopulate>?) {
        // A null holder, a null value or a false flag skips the request, and mLiveData then gets
        // nothing.
        if (data?.value?.isNeedsToReloadStep1And2 == true)
            mBaseCompositeDisposable?.add(
                ChargeMyAccountNetworkManager.chargeMyAccountGoBackToDetails()?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribeWith(object : BranotecCallback<Any>() {
                        // The reply body is ignored; only the fact of success is reported.
                        override fun onSuccessResponse(t: Any) {
                            mLiveData.value = ChargeMyAccountState.SuccessReload
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ChargeMyAccountState.Error
                        }
                    })!!
            )

    }

    /**
     * Wraps the code in an InstitutionBody. A business block from the server becomes
     * BusinessErrorNoInstitution carrying its message text, while any other failure is the generic
     * Error with the exception dropped.
     */
    fun findTheInstitution(institutionCode: String) {
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.chargeMyAccountFindInstitution(InstitutionBody(institutionCode))
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribeWith(object : BranotecCallback<ChargeMyAccountInstitutionDetailsResponse>() {
                    override fun onSuccessResponse(t: ChargeMyAccountInstitutionDetailsResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessFindInstitution(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.Error
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            ChargeMyAccountState.BusinessErrorNoInstitution(e.getMessageText())
                    }

                })!!
        )
    }
}
