/*
 * Loads the loans a user can repay and reports the outcome as LoanRepaymentOrderState values. In
 * mock mode the mock loans go straight into mLiveData. Otherwise a coexistence check picks either
 * the WSO2 endpoint or the older REST endpoint, and each path pushes success, empty or blocked
 * states through mPublisher. Every network call does its work on the io scheduler, delivers its
 * result on the main thread, and is added to mBaseCompositeDisposable, so it lives only as long as
 * that container.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManager
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.repayment.LoanData
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.wso2.LoansRepaymentLoansResponseWSO2
import com.melnovan.MockUtils
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BasePopulatableViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRepaymentActivityVM : BasePopulatableViewModel<LoanRepaymentPopulate>() {
    /**
     * Network results arrive here; as a PublishSubject it does not replay, so an observer must
     * subscribe before load is called or it misses the events.
     */
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()
    val mLiveData: MutableLiveData<LoanRepaymentOrderState> = MutableLiveData()

    override fun load() {
        // The mock path sets the LiveData value directly, so load must run on the main thread in
        // mock mode, and its observers listen to mLiveData, not mPublisher.
        if (MockUtils.isMockEnable()) {
            mLiveData.value =
                LoanRepaymentOrderState.LoansSuccess(MockRepo.getLoanRepayment())

        } else {
            mBaseCompositeDisposable.add(
                LoanRequestNetworkManager.checkCoExistence("148")
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                        override fun onSuccessResponse(t: CoexistenceResponse) {
                            // When newVersionSwitch is null, neither loan request is made, and no
                            // state is published for this load.
                            t.newVersionSwitch?.let {
                                if (it) {
                                    getLoansWSO2()
                                } else {
                                    getLoansRest()
                                }
                            }

                        }
                    })
            )
        }
    }

    private fun getLoansWSO2() {
        mBaseCompositeDisposable.add(
            LoanRepaymentNetworkManager.getLoansWSO2()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<LoansRepaymentLoansResponseWSO2>() {
                    override fun onSuccessResponse(response: ResponseProtocol<LoansRepaymentLoansResponseWSO2>) {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.LoansSuccess(
                                response.data.getRestResponse()
                            )
                        )
                    }

                    // A response with no loans publishes static text 434 with goToLoanRequest
                    // true, unlike the block-driven empty states below, which set it to false.
                    override fun onEmptyState() {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.EmptyState(
                                GreenStaticDataManager.getStaticText(434),
                                showBtn = true,
                                goToLoanRequest = true
                            )
                        )
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        // error 148001003 is shown as an empty state instead of the default handling.
                        var handled = false
                        // Each matching error publishes its own EmptyState with that error's
                        // message, so two errors with this id give two events. If globalErrors is
                        // null, or holds only other ids, handled stays false and the default
                        // handling runs.
                        e.globalErrors?.forEach {
                            if (it.id == "148001003") {
                                mPublisher.onNext(
                                    LoanRepaymentOrderState.EmptyState(
                                        it.message,
                                        showBtn = true,
                                        goToLoanRequest = false
                                    )
                                )
                                handled = true
                            }
                        }
                        if (!handled)
                            super.onBusinessBlock(e)
                    }
                })
        )
    }

    private fun getLoansRest() {
        mBaseCompositeDisposable.add(
            LoanRepaymentNetworkManager.getLoans("instantCredit", "1")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansRepaymentLoansResponse>() {
                    override fun onSuccessResponse(t: LoansRepaymentLoansResponse) {

                        // filter purpose code "1": the popup message from the metadata is shown as an empty state.
                        if(t.filterPurposeCode != null && t.filterPurposeCode.equals("1"))
                            t.metadata?.messages?.forEach {
                                if(it != null && it.messageLocationDetails == "POPUP_PER_PIGUR_TXT")
                                    mPublisher.onNext(
                                        LoanRepaymentOrderState.EmptyState(
                                            it.messageDescription.toString(),
                                            showBtn = true,
                                            goToLoanRequest = false
                                        )
                                    )
                            }
                        else {
                            // need to filter loans to just have loans enable to payoff
                            val filteredData = t.data?.let { loans ->
                                ArrayList<LoanData>().apply {
                                    // Only loans whose enablingPayoffCode is exactly 1 are kept;
                                    // for codes 1, 0 and 1, the list shrinks to two loans.
                                    loans.forEach {
                                        if (it.enablingPayoffCode == 1)
                                            add(it)
                                    }
                                }
                            }

                            // The response object itself is changed, so the published response
                            // holds only payable loans; when data was null, it stays null.
                            t.data = filteredData

                            mPublisher.onNext(LoanRepaymentOrderState.LoansSuccess(t))
                        }
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.EmptyState(
                                GreenStaticDataManager.getStaticText(434),
                                showBtn = true,
                                goToLoanRequest = true
                            )
                        )
                    }

                    // Business blocks and general errors use the default handling. Response
                    // errors, which the default handling only logs, show the general error.
                    override fun onErrorResponse(e: BranotecException) {
                        onGeneralError()
                    }
                })
        )
    }

    /**
     * The view model starts from a fresh, empty LoanRepaymentPopulate.
     */
    override fun getPopulatorValue(): LoanRepaymentPopulate = LoanRepaymentPopulate()
}
