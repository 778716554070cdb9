/*
 * Runs the approval step of the rescan check. It calls the approve endpoint on an io thread, then,
 * on the main thread, posts OnSuccessStep2 with the response, or OnError for either kind of
 * failure. The populator passed to load is not read.
 */
package com.branotec.bl.features.flows.rescanCheck.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.rescanCheck.network.RescanCheckManger
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RescanCheckStep2VM : BaseViewModelFlow<RescanCheckPopulate>() {

    val mLiveData = MutableLiveData<RescanCheckState>()

    override fun load(data: MutableLiveData<RescanCheckPopulate>) {
        mBaseCompositeDisposable.add(RescanCheckManger.approveRescanCheck()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RescanCheckInitResponse>() {
                    override fun onSuccessResponse(t: RescanCheckInitResponse) {
                        // The base success handling runs before the new state is posted.
                        super.onSuccessResponse(t)
                        mLiveData.value = RescanCheckState.OnSuccessStep2(t)

                    }

                    // Server errors and the general error below both collapse into the same
                    // OnError object, so observers cannot tell them apart.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = RescanCheckState.OnError

                    }

                    override fun onGeneralError() {
                        mLiveData.value = RescanCheckState.OnError
                    }
                }))
    }
}
