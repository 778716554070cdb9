/*
 * Loads car agency information for a car loan request and publishes the result as a state on a
 * subject that the screen observes. It also sends an analytics report whose outcome is ignored.
 * The `load` method reads the populate currently held in the LiveData. It maps the car purpose
 * code to a type code and skips the request when that code is 0. Both requests are subscribed on
 * the IO scheduler and observed on the main thread, and each subscription is kept in the base
 * class's composite disposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.utils.getRequestCodeByRequestType
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowCarAgencySelectionVM: BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * A PublishSubject replays nothing, so the screen must subscribe before `load` runs or it
     * misses the success event.
     */
    val publisher:PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        // Only the value present at this moment is used; later changes to the LiveData do not
        // start a new request.
        loadAgenciesInfo(data?.value)
    }

    private fun loadAgenciesInfo(populate: LoanRequestPopulate?){
        // Without a populate or its car loan data, no request is made and nothing is published.
        if(populate != null && populate.carLoanData != null) {
            val typeCode = getRequestCodeByRequestType(populate.carLoanData!!.purposeCode)
            // If the ranges response or its population type code is missing, 1 is sent as the
            // occasions code.
            val occasionsCode = populate.mRangesAndGoalsResponse?.populationTypeCode ?: 1

            // A type code of 0 ends the load silently, with no event for the observer.
            if(typeCode == 0) return

            val rd= repo.getCarAgenciesInfo(typeCode, occasionsCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CarAgenciesInfoResponse>() {
                    // Only success is overridden, so failures get BranotecCallback's default
                    // handling and publish no state here.
                    override fun onSuccessResponse(t: CarAgenciesInfoResponse) {
                        publisher.onNext(LoanRequestOrderState.CarAgenciesRequestSuccess(t))
                    }
                })
            mBaseCompositeDisposable.add(rd)
        }
    }

    fun reportDwh(
        constParameterKey1: Int?, constParameterValue1: Int?,
        constParameterKey2: Int?, constParameterValue2: Int?,
        constParameterKey3: String?, constParameterValue3: Int?,
        constParameterKey4: String?, constParameterValue4: Int?,
        constParameterKey5: Int?, constParameterValue5: String?,
        constParameterKey6: Int?, constParameterValue6: Int?,
        constParameterKey7: String?
    ) {
        // The thirteen arguments go to the repository unchanged and in order; both callbacks are
        // empty, so neither success nor a general error reaches the screen.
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
                override fun onGeneralError() {}

                override fun onSuccessResponse(t: Any) {}
            })

        mBaseCompositeDisposable.add(rd)
    }
}
