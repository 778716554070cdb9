/*
 * Runs the Quateren request for a flow and publishes its outcome as a PrViewState through
 * mLiveData. load only sets Loading. getQuateren subscribes on an IO thread and delivers results
 * on the main thread, turning a success, a general error or a CA error into the three result
 * states. The subscription goes into the base class's composite disposable, which is disposed when
 * the view model is cleared.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.personalDeviceRegistration.network.QuaterenNetworkManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonalRegistrationIntroActivityVM : BaseViewModel() {

    val mLiveData = MutableLiveData<PrViewState>()
    private var userName = ""

    /**
     * Only marks the state as loading; the request itself starts in getQuateren.
     */
    override fun load() {
        mLiveData.value = PrViewState.Loading
    }

    //queries Quateren
    fun getQuateren(flow: String){
        val quaterenCallback = object : BranotecCallback<CaResponse>() {
            override fun onSuccessResponse(t: CaResponse) {
                // Setting value directly works because observeOn delivers the callbacks on the
                // main thread. Only the response's result is exposed.
                mLiveData.value = PrViewState.NewQuaterenSuccess(t.result)

            }
            override fun onErrorResponse(e: BranotecException){
                mLiveData.value = PrViewState.NewQuaterenError(e)
            }
            override fun onCaErrorResponse(e: ErrorObject){
                mLiveData.value = PrViewState.NewQuaterenCaError(e)
            }
        }

        // A new network manager is created for each request.
        mCompositeDisposable.add(QuaterenNetworkManager().getQuateren(flow)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(quaterenCallback))
    }

    override fun onCleared() {
        mCompositeDisposable.dispose()
        super.onCleared()
    }
}
