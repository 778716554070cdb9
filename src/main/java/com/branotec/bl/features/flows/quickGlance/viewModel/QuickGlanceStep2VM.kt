package com.branotec.bl.features.flows.quickGlance.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.personalDeviceRegistration.network.QuaterenNetworkManager
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuickGlanceStep2VM : BaseViewModelFlow<QuickGlancePopulate>() {

    /**
     * No request on load; getQuateren must be called explicitly.
     */
    override fun load(data: MutableLiveData<QuickGlancePopulate>) {

    }

    /**
     * Disposing here stops a pending getQuateren callback from posting to mLiveData after the view
     * model is cleared.
     */
    override fun onCleared() {
        mBaseCompositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Each call adds its own subscription. No Loading state is posted. The result arrives on the
     * main thread as exactly one of the three NewQuateren states.
     */
    fun getQuateren(flow: String) {
        mBaseCompositeDisposable.add(
            QuaterenNetworkManager().getQuateren(flow)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        mLiveData.value = QuickGlanceState.NewQuaterenSuccess(t.result)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = QuickGlanceState.NewQuaterenError(e)
                    }

                    override fun onCaErrorResponse(e: ErrorObject) {
                        mLiveData.value = QuickGlanceState.NewQuaterenCaError(e)
                    }
                })
        )
    }

    val mLiveData : MutableLiveData<QuickGlanceState> = MutableLiveData()

}
