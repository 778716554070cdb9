/*
 * Fetches the intro list of credit card items and turns each callback outcome into a CreditState
 * in mLiveData. Loading is posted before the request starts, so observers see it first. The
 * subscription is tracked in mCompositeDisposable. The request runs on the io scheduler and
 * results arrive on the main thread.
 */
package com.branotec.bl.features.flows.creditCardActivation.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.creditCardActivation.network.CreditCardActivationNetworkManager
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreditCardIntroVM : BaseViewModel() {

    val mLiveData = MutableLiveData<CreditState>()

    override fun load() {
        mLiveData.value = CreditState.Loading
        mCompositeDisposable.add(CreditCardActivationNetworkManager
                .creditCardActivationIntro()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<List<CreditCardItem>>() {
                    override fun onSuccessResponse(data: List<CreditCardItem>) {
                        mLiveData.value = CreditState.SuccessInit(data)
                    }

                    // Every error response becomes Error here, with no error code filtering as in
                    // step two.
                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = CreditState.Error(exception)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CreditState.EmptyState
                    }

                    // A general error is posted as EmptyState, the same state as an empty result,
                    // so observers cannot tell the two apart.
                    override fun onGeneralError() {
                        mLiveData.value = CreditState.EmptyState
                    }

                    // Permission denial gets its own state, separate from errors.
                    override fun onPermissionsDenied() {
                        mLiveData.value = CreditState.NoPermission
                    }
        }))
    }

}
