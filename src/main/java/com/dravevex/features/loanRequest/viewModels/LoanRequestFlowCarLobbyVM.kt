/*
 * View model for the car loan lobby screen. Its only work is forwarding analytics reports to the
 * repository. That request is subscribed on the IO scheduler, observed on the main thread and held
 * in the base composite disposable. Its result is discarded. The `load` method does nothing, and
 * no code in this class emits on the exposed publisher.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowCarLobbyVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * Nothing in this class calls onNext on this subject.
     */
    val publisher:PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    fun reportDwh(
        constParameterKey1: Int?, constParameterValue1: Int?,
        constParameterKey2: Int?, constParameterValue2: Int?,
        constParameterKey3: String?, constParameterValue3: Int?,
        constParameterKey4: String?, constParameterValue4: Int?,
        constParameterKey5: Int?, constParameterValue5: String?,
        constParameterKey6: Int?, constParameterValue6: Int?,
        constParameterKey7: String?
    ) {
        // Keys and values pass through unchanged and in order; nullable arguments are forwarded as
        // null rather than replaced with defaults.
        val rd = repo.reportToDwh(
            constParameterKey1,
            constParameterValue1,
            constParameterKey2,
            constParameterValue2,
            constParameterKey3,
            constParameterValue3,
            constParameterKey4,
            constParameterValue4,
            constParameterKey5,
            constParameterValue5,
            constParameterKey6,
            constParameterValue6,
            constParameterKey7)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // Both overrides are empty, so a failed or successful report has no visible effect
                // on the screen.
                override fun onGeneralError() {}

                override fun onSuccessResponse(t: Any) {}
            })

        mBaseCompositeDisposable.add(rd)
    }

    /**
     * The flow can call this without any request being made for this screen.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) { }

}
