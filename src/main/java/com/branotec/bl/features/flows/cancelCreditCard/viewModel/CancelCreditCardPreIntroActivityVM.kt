/*
 * Fetches the cancellation reasons when load is called and posts the outcome to a LiveData, on the
 * main thread, as a CancelCreditCardState. Besides success, error, empty result and business
 * block, it also maps denied permissions, which the intro screen's calls do not handle.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.cancelCreditCard.network.CancelCreditCardNetworkManager
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelCreditCardPreIntroActivityVM: BaseViewModel() {

    val mLiveData = MutableLiveData<CancelCreditCardState>()

    override fun load() {
        mCompositeDisposable.add(
            CancelCreditCardNetworkManager.getCancellationOptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object: BranotecCallback<ArrayList<CancelCardReasonItem>>() {
                    override fun onSuccessResponse(t: ArrayList<CancelCardReasonItem>) {
                        mLiveData.value = CancelCreditCardState.GetCancellationReasonSuccess(t)
                    }

                    // NoPermission carries no data, so the observer learns only the state type.
                    override fun onPermissionsDenied() {
                        mLiveData.value = CancelCreditCardState.NoPermission
                    }

                    // Errors reuse the GetCardsError state of card loading, so an observer
                    // receives the same type for both failures.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetCardsError(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.EmptyState
                    }

                    // A business block asks the screen to show a dialog and close, as in the card
                    // loading view model.
                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.showDialogAndFinish(e)
                    }
                })
        )
    }
}
