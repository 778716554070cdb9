/*
 * Loads mortgage data through the network managers on the io scheduler, delivers results on the
 * Android main thread, and turns every outcome into a MortgageWorldState pushed onto one
 * PublishSubject. load starts three independent requests whose states arrive in whatever order
 * they finish, getFullMortgageData pairs a selected mortgage's additional data with the bank list,
 * and getPreviousPaymentsData fetches a loan's payment history. Most failures in load set the
 * shared WorldRefreshManager.shouldRefreshMortgageWorld flag, which refreshWorld later reads and
 * clears to ask for a reload. Every subscription is kept in mCompositeDisposable.
 */
package com.branotec.bl.features.worlds.mortgageWorld.viewModel

import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.worlds.mortgageWorld.network.MortgageWorldNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.mortgageWorld.AdditionalMortgageDataResponse
import com.branotec.bl.model.response.mortgageWorld.FullMortgageData
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageAmountsResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageStatusResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgagesResponse
import com.branotec.bl.model.response.mortgageWorld.Mortgages
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class MortgageWorldVM: BaseViewModel() {

    /**
     * A PublishSubject replays nothing, so an observer must subscribe before load or the fetch
     * methods are called or it misses the states already emitted; all request types share this one
     * stream, so observers tell results apart by the state subtype.
     */
    val mPublisher: PublishSubject<MortgageWorldState> = PublishSubject.create()

    override fun load() {
        // The three requests run concurrently with no ordering between them, so the observer may
        // get, for example, MortgageAmountsSuccess before MortgagesSuccess, and one request
        // failing does not stop the other two.
        val mortgagesDisposable = MortgageWorldNetworkManager.getMortgages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<MortgageWorldMortgagesResponse>() {
                override fun onSuccessResponse(t: MortgageWorldMortgagesResponse) {
                    mPublisher.onNext(MortgageWorldState.MortgagesSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    // Only the error-response path passes the exception into MortgagesError; the
                    // general, business-block and multi-business-block paths emit it without one.
                    mPublisher.onNext(MortgageWorldState.MortgagesError(e))
                    // Marking the world for refresh makes the next refreshWorld call emit
                    // MortgagesRefreshWorld so the screen can reload after this failure.
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(MortgageWorldState.MortgagesError())
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgagesError())
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgagesError())
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }
            })

        val mortgageAmountsDisposable = MortgageWorldNetworkManager.getMortgageAmounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<MortgageWorldMortgageAmountsResponse>() {
                override fun onSuccessResponse(t: MortgageWorldMortgageAmountsResponse) {
                    mPublisher.onNext(MortgageWorldState.MortgageAmountsSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    // Every failure path of the amounts request emits the same payload-free
                    // MortgageAmountsError and sets the refresh flag.
                    mPublisher.onNext(MortgageWorldState.MortgageAmountsError)
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(MortgageWorldState.MortgageAmountsError)
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgageAmountsError)
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgageAmountsError)
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }
            })

        val mortgageStatusDisposable = MortgageWorldNetworkManager.getMortgageStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<MortgageWorldMortgageStatusResponse>() {
                override fun onSuccessResponse(t: MortgageWorldMortgageStatusResponse) {
                    mPublisher.onNext(MortgageWorldState.MortgageStatusSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgageStatusError(e))
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(MortgageWorldState.MortgageStatusError())
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgageStatusError())
                    WorldRefreshManager.shouldRefreshMortgageWorld = true
                }

                // An empty status response is published as an error but, unlike the other status
                // failures, leaves the refresh flag untouched, so refreshWorld will not request a
                // reload because of it.
                override fun onEmptyState() {
                    mPublisher.onNext(MortgageWorldState.MortgageStatusError())
                }
            })

        // Holding the three subscriptions here lets them be disposed together with the rest of the
        // view model's subscriptions.
        mCompositeDisposable.addAll(
            mortgagesDisposable,
            mortgageAmountsDisposable,
            mortgageStatusDisposable
        )
    }

    /**
     * Fetches the extra details for the mortgage at mortgageIndex in an already loaded mortgages
     * response, together with the bank list, and publishes either MortgageAdditionalInfoSuccess or
     * MortgageAdditionalInfoError.
     */
    fun getFullMortgageData(mortgageDataResponse: MortgageWorldMortgagesResponse, mortgageIndex: Int) {
        // If the response has no data, selectedMortgage is null and the method ends in the error
        // branch below without any request.
        val selectedMortgage: Mortgages? = mortgageDataResponse.data?.get(mortgageIndex)

        // The Single is built only when the mortgage, its loan serial id, account, branch and bank
        // number are all non-null; any missing one leaves mortgageAdditionalInfoSingle null.
        val mortgageAdditionalInfoSingle = selectedMortgage?.mortgageLoanSerialId?.let {
            val payingAccountNumber = selectedMortgage.accountNumber
            val payingBranchNumber = selectedMortgage.branchNumber
            val payingBankNumber = selectedMortgage.bankNumber

            if (payingAccountNumber != null && payingBranchNumber != null && payingBankNumber != null) {
                MortgageWorldNetworkManager.getAdditionalMortgageData(
                    it,
                    payingAccountNumber,
                    payingBranchNumber,
                    payingBankNumber
                )
            } else {
                null
            }
        }

        // On missing input the error is published right away, carrying the possibly null mortgage,
        // and the bank list is never requested.
        if (mortgageAdditionalInfoSingle == null) {
            mPublisher.onNext(MortgageWorldState.MortgageAdditionalInfoError(selectedMortgage))
            return
        }

        val banksListSingle = GeneralNetworkManager.getBanksList()

        // zip emits only after both requests succeed; if either fails, the combined Single fails
        // and the callback's error handlers run instead, so a bank list is never delivered without
        // its additional data.
        val pairedDataDisposable: Disposable = Single.zip(
            mortgageAdditionalInfoSingle,
            banksListSingle
        ) { additionalInfo, bankList ->
            return@zip Pair(additionalInfo, bankList)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Pair<AdditionalMortgageDataResponse, BanksResponse>>() {
                // The success state bundles the whole response, the chosen mortgage and the
                // additional data, with the bank list passed beside it.
                override fun onSuccessResponse(t: Pair<AdditionalMortgageDataResponse, BanksResponse>) {
                    mPublisher.onNext(
                        MortgageWorldState.MortgageAdditionalInfoSuccess(
                            FullMortgageData(
                                mortgageDataResponse = mortgageDataResponse,
                                selectedMortgage,
                                t.first
                            ),
                            t.second
                        )
                    )
                }

                // Every failure path reads the mortgage again from the same index, which gives the
                // same object as selectedMortgage, so the observer knows which mortgage failed;
                // none of them set the refresh flag.
                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(
                        MortgageWorldState.MortgageAdditionalInfoError(
                            mortgageDataResponse.data?.get(
                                mortgageIndex
                            )
                        )
                    )
                }

                override fun onGeneralError() {
                    mPublisher.onNext(
                        MortgageWorldState.MortgageAdditionalInfoError(
                            mortgageDataResponse.data?.get(
                                mortgageIndex
                            )
                        )
                    )
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(
                        MortgageWorldState.MortgageAdditionalInfoError(
                            mortgageDataResponse.data?.get(
                                mortgageIndex
                            )
                        )
                    )
                }

                override fun onEmptyState() {
                    mPublisher.onNext(
                        MortgageWorldState.MortgageAdditionalInfoError(
                            mortgageDataResponse.data?.get(
                                mortgageIndex
                            )
                        )
                    )
                }
            })
        // The zipped subscription joins the others so it is disposed with the view model.
        mCompositeDisposable.addAll(
            pairedDataDisposable
        )
    }

    /**
     * Requests the payment history of one loan paid from the given account, branch and bank;
     * failures here publish MortgagePaymentsDataError but never set the refresh flag.
     */
    fun getPreviousPaymentsData(
        mortgageLoanSerialId: String,
        payingAccountNum: String,
        payingBranchNum: String,
        payingBankNum: String
    ) {
        val previousPaymentsDisposable = MortgageWorldNetworkManager.getPreviousMortgagePaymentsData(
            mortgageLoanSerialId,
            payingAccountNum,
            payingBranchNum,
            payingBankNum
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<List<MortgagePayment>>() {
                override fun onSuccessResponse(t: List<MortgagePayment>) {
                    mPublisher.onNext(MortgageWorldState.MortgagePaymentsDataSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgagePaymentsDataError)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(MortgageWorldState.MortgagePaymentsDataError)
                }

                // An empty response is reported as success with an empty list, so the observer
                // shows no payments instead of an error.
                override fun onEmptyState() {
                    mPublisher.onNext(MortgageWorldState.MortgagePaymentsDataSuccess(emptyList()))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(MortgageWorldState.MortgagePaymentsDataError)
                }
            })
        mCompositeDisposable.addAll(
            previousPaymentsDisposable
        )
    }

    /**
     * The refresh flag takes precedence over goToZeroPosition: with the flag true, the call emits
     * only MortgagesRefreshWorld even if goToZeroPosition is true; with the flag false and
     * goToZeroPosition true, it emits GoToZeroPosition; with both false, nothing is emitted.
     */
    override fun refreshWorld(goToZeroPosition: Boolean) {
        when {
            WorldRefreshManager.shouldRefreshMortgageWorld -> {
                // The flag is cleared before emitting so later calls do not ask for another reload
                // until a new failure in load sets it again.
                WorldRefreshManager.shouldRefreshMortgageWorld = false
                mPublisher.onNext(MortgageWorldState.MortgagesRefreshWorld)
            }
            goToZeroPosition -> {
                mPublisher.onNext(MortgageWorldState.GoToZeroPosition) // here should go to position 0
            }
        }
    }

}
