/*
 * Loads the first rescan-check step. It reads the item body from the shared populator and sends it
 * to start the rescan. It combines that result with the bank list fetch and posts both together as
 * OnSuccess on mLiveData.
 */
package com.branotec.bl.features.flows.rescanCheck.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.rescanCheck.network.RescanCheckManger
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.request.rescanCheck.RescanCheckInitBody
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RescanCheckStep1VM : BaseViewModelFlow<RescanCheckPopulate>() {
    /**
     * Receives this step's result state. It is set through value, which must happen on the main
     * thread, so the chain below observes on the main thread.
     */
    val mLiveData = MutableLiveData<RescanCheckState>()

    override fun load(data: MutableLiveData<RescanCheckPopulate>) {
        // When the populator has no value or no item body, nothing is requested, and mLiveData
        // stays unset.
        data?.value?.apply {
            rescanCheckItemBody?.let {
                // The init request takes a list, so the single item is wrapped; for example, one
                // body becomes a one-element ArrayList.
                val createContactsBody = RescanCheckInitBody(arrayListOf(it))
                val initDetails = RescanCheckManger.initRescanCheck(createContactsBody)
                val getBankList = GeneralNetworkManager.getBanksList()

                // zip waits for both calls and pairs their results, so OnSuccess needs both to
                // succeed. If either fails, the combined Single fails. Only the success hook is
                // overridden, so failures go to BranotecCallback's own handling.
                mBaseCompositeDisposable.add(Single.zip(initDetails, getBankList) { t1, t2 ->
                    t1 to t2
                }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Pair<RescanCheckInitResponse, BanksResponse>>() {
                            override fun onSuccessResponse(t: Pair<RescanCheckInitResponse, BanksResponse>) {
                                mLiveData.value = RescanCheckState.OnSuccess(t.first, t.second)
                            }
                        }))
            }
        }
    }

}
