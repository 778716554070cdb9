/*
 * Requests a phone-number code when load is called and posts the outcome to mLiveData as a
 * GeneratePhoneNumberState. Each BranotecCallback branch maps to exactly one state. The
 * subscription is held in a CompositeDisposable that onCleared empties.
 */
package com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.generatePhoneNumberCode.network.GeneratePhoneNumberNetworkManager
import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class GeneratePhoneNumberCodeVM : BaseViewModel() {

    val mLiveData = MutableLiveData<GeneratePhoneNumberState>()

    private val mBaseCompositeDisposable = CompositeDisposable()

    private val mPublisher: PublishSubject<GeneratePhoneNumberState> = PublishSubject.create()

    override fun load() {
        // subscribeOn acts on the upstream wherever it is placed, so the request runs on the io
        // scheduler. observeOn delivers the callbacks on the main thread, where assigning
        // mLiveData.value is allowed.
        val disposable = GeneratePhoneNumberNetworkManager.getCode()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneratePhoneNumberRespone>() {
                override fun onSuccessResponse(t: GeneratePhoneNumberRespone) {
                    mLiveData.value = GeneratePhoneNumberState.OnSuccess(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = GeneratePhoneNumberState.onError(e)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = GeneratePhoneNumberState.onMultiBusinessBlock(e)
                }

                override fun onGeneralError() {
                    // No exception exists on this path, so it posts onError(null), which is why
                    // that state's field is nullable.
                    mLiveData.value = GeneratePhoneNumberState.onError(null)
                }
            })
        mBaseCompositeDisposable.add(disposable)

    }

    override fun onCleared() {
        // Disposing before super stops a still-pending request from writing to mLiveData after the
        // ViewModel is gone.
        mBaseCompositeDisposable.clear()
        super.onCleared()
    }
}
