/*
 * Fetches the options list through the WSO2 network manager on an IO thread and stores it on a
 * lobby object. It then hands that object to the wizard base through `stepSetData`. Failures are
 * published through `mError` instead.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse
import com.velvitra.api.network.wso2.blockMyCreditCardWSO2.BlockMyCardNetworkManagerWSO2
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardLobbyObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class BlockMyCreditCardLobbyVM : BaseWizardViewModel<BlockMyCreditCardLobbyObj>() {

    /**
     * The same instance is reused on every fetch, so a repeated fetch overwrites its options and
     * passes the same object again.
     */
    private val blockMyCreditCardLobbyObj = BlockMyCreditCardLobbyObj()
    private val _error = MutableLiveData<BranotecException>()
    /**
     * Exposes the mutable error holder as read-only LiveData, so only this class can post errors.
     */
    val mError = _error as LiveData<BranotecException>

    override fun stepFetchData() {

        // `subscribeOn` puts the request on the IO scheduler, and `observeOn` moves callbacks to
        // the main thread, which LiveData's `value` setter requires.
        val disposable = BlockMyCardNetworkManagerWSO2.getWhatHappenedOptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<BlockMyCreditCardWhatHappenedOptionsResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<BlockMyCreditCardWhatHappenedOptionsResponse>>) {
                        blockMyCreditCardLobbyObj.whatHappenedOptionsResponse = response.data
                        stepSetData(blockMyCreditCardLobbyObj)
                    }

                    // Each general error assigns a fresh exception, so observers are notified
                    // again for repeated failures.
                    override fun onGeneralError() {
                        _error.value = BranotecException(null, 0)
                    }
                })
        // Registering the subscription with `stepDisposable` lets the wizard base dispose the
        // in-flight request.
        stepDisposable.add(disposable)
    }

}
