/*
 * Drives the first step of the card cancellation flow. It fetches branch info for the chosen
 * plastic card, can list branches, and can load the details of one branch. Every outcome goes into
 * the single mLiveData stream as a CancelCreditCardState. Each request follows the same pattern:
 * the call runs on the io scheduler, callbacks run on the main thread so they can set LiveData
 * values directly, and the subscription is added to mBaseCompositeDisposable. Nothing here orders
 * the calls, so observers tell results apart only by state subtype, and a later result overwrites
 * an earlier one.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelCreditCard.network.CancelCreditCardNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep1RequestBody
import com.branotec.bl.model.response.cancelCreditCard.BranchInfo
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelCreditCardStep1VM : BaseViewModelFlow<CancelCreditCardPopulate>() {
    /**
     * One stream serves every request in this class, and LiveData keeps only the latest value, so
     * a new observer sees the most recent state and not the history.
     */
    val mLiveData = MutableLiveData<CancelCreditCardState>()
    override fun load(data: MutableLiveData<CancelCreditCardPopulate>) {
        val populate = data?.value
        val plasticCard: PlasticCard? = populate?.plasticCard
        // When the populate object or its reason is absent, the reason code falls back to "10".
        // For example, a populate with cancelCardReason null still sends cancellationReasonCode =
        // "10".
        val reason = populate?.cancelCardReason ?: "10"

        // Without a plastic card no request is made and no state is posted, so an observer of this
        // step receives nothing.
        if (plasticCard != null) {
            // Missing card fields are sent as empty strings instead of stopping the request; only
            // the card itself must be present.
            val body = CancelCardStep1RequestBody(
                cancellationReasonCode = reason,
                partyShortId = plasticCard.partyShortId ?: "",
                plasticCardNumberSuffix = plasticCard.plasticCardNumberSuffix ?: "",
                plasticCardTypeCode = plasticCard.plasticCardTypeCode ?: ""
            )
            // observeOn the main thread is needed because LiveData setValue, used by every
            // callback below, must run on the main thread. subscribeOn(io) moves the request off
            // it wherever it sits in the chain.
            val disposable =
                CancelCreditCardNetworkManager.setCardForBranchInfo(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<BranchInfo>() {
                        override fun onSuccessResponse(t: BranchInfo) {
                            mLiveData.value = CancelCreditCardState.GetBranchInfoSuccess(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = CancelCreditCardState.GetBranchInfoError(e)
                        }

                        override fun onEmptyState() {
                            // Empty and general failures post the error state with a null
                            // exception, so observers must cope with a missing cause.
                            mLiveData.value = CancelCreditCardState.GetBranchInfoError(null)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = CancelCreditCardState.GetBranchInfoError(null)
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            // Only error code 445 posts showDialogAndFinish. Other codes go to the
                            // BranotecCallback default and post no state from here.
                            if (e.errorCode == 445) {
                                mLiveData.value = CancelCreditCardState.showDialogAndFinish(e)
                            } else {
                                super.onBusinessBlock(e)
                            }
                        }

                        override fun onMultiBusinessBlock(e: BranotecException) {
                            // A multi business block is not filtered by code and always becomes
                            // GetBranchInfoError carrying the exception.
                            mLiveData.value = CancelCreditCardState.GetBranchInfoError(e)
                        }
                    })

            mBaseCompositeDisposable.add(disposable)
        }
    }

    /**
     * Fetches one branch's details by number. isOtherBranchFromReload does not affect the request;
     * it defaults to false and is only copied into the success state for the observer.
     */
    fun getAllBranchDetails(branchNumber: String, isOtherBranchFromReload: Boolean = false) {
        val disposable = GeneralNetworkManager
            .getBranchInfo(branchNumber).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BranchDataResponse>() {
                override fun onSuccessResponse(t: BranchDataResponse) {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsSuccess(
                        t,
                        isOtherBranchFromReload
                    )
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsError(e)
                }

                override fun onEmptyState() {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsError(null)
                }

                override fun onGeneralError() {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsError(null)
                }

                // Unlike load, every business block here maps to GetAllBranchDetailsError with its
                // exception, and no code is special-cased.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsError(e)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = CancelCreditCardState.GetAllBranchDetailsError(e)
                }
            })

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Requests the branch list with the fixed argument "12". Every failure kind, including denied
     * permissions, collapses into the payload-free GetBranchesError, so the observer learns that
     * the list failed but not why.
     */
    fun search() {
        val disposable =
            GeneralNetworkManager.getBranchesList("12")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchesList>() {
                    override fun onSuccessResponse(t: BranchesList) {
                        mLiveData.value = CancelCreditCardState.GetBranchesSuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.GetBranchesError
                    }
                })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Only signals Reloading and starts no request. The fetch for a reload is in reloadCall, which
     * has to be invoked separately; until something else posts, Reloading stays the latest state.
     */
    override fun reload(data: MutableLiveData<CancelCreditCardPopulate>?) {
        mLiveData.value = CancelCreditCardState.Reloading()
    }

    /**
     * Requests step 1 data again without any card input. Success is posted as
     * GetBranchInfoReloadSuccess, which sets it apart from the first load. Failures reuse
     * GetBranchInfoError, and no business block here becomes showDialogAndFinish.
     */
    fun reloadCall() {
        val disposable =
            CancelCreditCardNetworkManager.getBackToStep1().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchInfo>() {
                    override fun onSuccessResponse(t: BranchInfo) {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoReloadSuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoError(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoError(null)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoError(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoError(e)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetBranchInfoError(e)
                    }
                })
        mBaseCompositeDisposable.add(disposable)
    }

}
