/*
 * Loads the deposits data and reports each outcome as a ForeignCurrencyDepositsState through
 * mPublisher. load() subscribes to the network manager's Single and enriches a successful response
 * with display texts via addShortageData and getPackageName. It maps the empty callback to
 * OnEmptyState and every failure callback to OnError. Failures also set the shared
 * WorldRefreshManager flag, which refreshWorld later reads to choose between asking for a reload
 * and asking for a return to the zero position.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.network.ForeignCurrencyDepositsNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ForeignCurrencyDepositsWorldFragmentVM : BaseViewModel() {
    /**
     * A PublishSubject delivers only the events emitted after a subscription, so the screen must
     * subscribe before load() or refreshWorld() runs, or it misses those states.
     */
    val mPublisher: PublishSubject<ForeignCurrencyDepositsState> = PublishSubject.create()

    override fun load() {
        // The request runs on the io scheduler whatever the position of subscribeOn, and each
        // callback below is delivered on the Android main thread.
        val disposable = ForeignCurrencyDepositsNetworkManager
                .getForeignCurrencyDeposits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ForeignCurrencyDepositsWorldResponse>() {

                    override fun onSuccessResponse(response: ForeignCurrencyDepositsWorldResponse) {
                        // The enriched response is the same object the server returned, with its
                        // rows changed in place.
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnSuccess(addShortageData(response)))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnEmptyState)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnError)
                        // Marking the world stale makes the next refreshWorld call emit
                        // RefreshWorld instead of GoToZeroPosition; the three failure callbacks
                        // below do the same.
                        WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnError)
                        WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld = true
                    }

                    override fun onBusinessBlock(error: BranotecException) {
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnError)
                        WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld = true
                    }

                    override fun onPermissionsDenied() {
                        mPublisher.onNext(ForeignCurrencyDepositsState.OnError)
                        WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld = true
                    }

                })

        // mCompositeDisposable, inherited from BaseViewModel, holds this subscription so it can be
        // disposed together with the view model's other subscriptions.
        mCompositeDisposable.addAll(disposable)
    }

    // Fills each deposit row with display texts taken from its parent account type, product and currency
    private fun addShortageData(response: ForeignCurrencyDepositsWorldResponse): ForeignCurrencyDepositsWorldResponse {

        // Walks four levels: account type, product, currency and deposit row. A null list at any
        // level skips that branch, and the map calls serve only their side effects on the rows.
        response.listRevaluatedForeignCurrencyDepositAccountTypeCode?.map { accountCodeValues ->

            val detailedAccountTypeCode = accountCodeValues.detailedAccountTypeCode ?: 0

            accountCodeValues.listRevaluatedForeignCurrencyDepositProductSerialId?.map { productId ->
                productId.listRevaluatedForeignCurrencyCodeDeposits?.map { currencyCodeDeposit ->
                    val currencyLongDescription = currencyCodeDeposit.currencyLongDescription

                    currencyCodeDeposit.listRevaluatedForeignCurrencyDepositsRows?.map { depositRow ->

                        depositRow.currencyLongDescription = currencyLongDescription ?: ""

                        // Uses the raw nullable fields, so a null part prints as "null"; for
                        // example, description "Abc" with code 311 gives "Abc (311)".
                        depositRow.detailedAccountTypeShortedDescription =
                            "${accountCodeValues.detailedAccountTypeShortedDescription} (${accountCodeValues.detailedAccountTypeCode})"

                        depositRow.fullProductName =
                            "${productId.fullProductName} (${productId.productSerialId})"

                        // A null server package name becomes "", so an unmatched code with
                        // packageNumber 7 yields " (7)".
                        val packageName = getPackageName(productId.packageName
                                ?: "", detailedAccountTypeCode)

                        depositRow.packageName = "${packageName} (${productId.packageNumber})"

                    }

                    currencyCodeDeposit
                }

                productId
            }
            accountCodeValues
        }

        return response
    }

    // Known account type codes get a static package text; any other code keeps the server's package name
    private fun getPackageName(packageName: String, detailedAccountTypeCode: Int): String {
        // Each static text id serves one group of codes: 311, 143, 182, 242 and 751 all give text
        // 5660, while a code such as 999 returns the given packageName.
        return when (detailedAccountTypeCode) {

            311 -> StaticDataManager.getStaticText(5660)
            312 -> StaticDataManager.getStaticText(5661)
            313 -> StaticDataManager.getStaticText(5662)
            314 -> StaticDataManager.getStaticText(5663)

            143, 182, 242, 751 -> StaticDataManager.getStaticText(5660)
            106, 196, 208, 752 -> StaticDataManager.getStaticText(5661)
            124, 162, 225, 753 -> StaticDataManager.getStaticText(5662)
            122, 166, 223, 754 -> StaticDataManager.getStaticText(5663)

            else -> packageName
        }
    }

    override fun refreshWorld(goToZeroPosition: Boolean) {
        // The stale flag takes priority over goToZeroPosition, and when both are false nothing is
        // emitted.
        if (WorldRefreshManager.shouldRefreshForeignCurrencyDepositWorld) mPublisher.onNext(ForeignCurrencyDepositsState.RefreshWorld)
        else if (goToZeroPosition) mPublisher.onNext(ForeignCurrencyDepositsState.GoToZeroPosition)
    }
}
