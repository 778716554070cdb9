/*
 * Drives the deposit-status lobby screen by publishing DepositsStatusState values on mPublisher,
 * which the view subscribes to. load emits Loading and then fetches the status. refreshWorld reads
 * and clears the shared WorldRefreshManager flags to decide which reload or scroll state to emit.
 * Cancelling an order is a chain: step 1 by reference number, then step 2 with the session header,
 * then a refresh fetch that reports through refresh-specific states. Each request is added to
 * mCompositeDisposable, subscribes on the io scheduler and delivers its callbacks on the main
 * thread.
 */
package com.branotec.bl.features.flows.depositStatus.viewModel

import com.branotec.bl.features.flows.depositStatus.DepositStatusItem
import com.branotec.bl.features.worlds.depositsWorld.network.DepositsWorldNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.response.depositsWorld.DepositsChancelStatusRespone
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class DepositStatusLobbyVM : BaseViewModel() {
    /**
     * A PublishSubject replays nothing, so the view must subscribe before load() runs or it misses
     * Loading and possibly the first result.
     */
    val mPublisher: PublishSubject<DepositsStatusState> = PublishSubject.create<DepositsStatusState>()

    override fun load() {
        mPublisher.onNext(DepositsStatusState.Loading)
        getStatus(false)
    }

    /**
     * isRefresh chooses the state family. False is the initial load and uses the
     * GetDepositsStatue* states. True is the reload after a successful cancellation. There, every
     * failure becomes CancelDepositsFail and an empty reply becomes EmptyDepositsFail, so the view
     * can tell a failed post-cancel reload from a failed first load.
     */
    private fun getStatus(isRefresh: Boolean) {
        // Keeping the subscription in mCompositeDisposable ties the request to the view model's
        // disposable set, so disposing the set drops the pending callbacks.
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.getDepositsStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsWorldsStatus>() {
                    override fun onSuccessResponse(response: DepositsWorldsStatus) {
                        if (isRefresh) {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueSuccessRefresh(response))
                        }
                        else {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueSuccess(response))
                        }
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        if (isRefresh) {
                            mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                        }
                        else {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueFail)
                        }
                    }

                    override fun onEmptyState() {
                        if (isRefresh) {
                            mPublisher.onNext(DepositsStatusState.EmptyDepositsFail)
                        }
                        else {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueEmpty)
                        }
                    }

                    override fun onGeneralError() {
                        if (isRefresh) {
                            mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                        }
                        else {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueFail)
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        if (isRefresh) {
                            mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                        }
                        else {
                            mPublisher.onNext(DepositsStatusState.GetDepositsStatueFail)
                        }
                    }
                })
        )
    }

    /**
     * Emits either one full reload, partial reloads, a scroll to the top, or CheckForScroll when
     * nothing else was reported. A full refresh takes precedence over everything else, and
     * goToZeroPosition takes precedence over the partial flags.
     */
    override fun refreshWorld(goToZeroPosition: Boolean) {
        // Stays false unless a reload state was emitted, and CheckForScroll is sent only in that
        // case.
        var hasReported = false
        if (WorldRefreshManager.shouldRefreshAllDepositWorld) {
            mPublisher.onNext(DepositsStatusState.ReloadStatus)
            // All three flags are cleared together, so a full reload is never followed by separate
            // composite or savings reloads on a later call.
            WorldRefreshManager.shouldRefreshAllDepositWorld = false
            WorldRefreshManager.shouldRefreshCompositeInDepositWorld = false
            WorldRefreshManager.shouldRefreshSavingsInDepositWorld = false
            hasReported = true
        } else {
            // In this branch the composite and savings flags are neither read nor cleared, so they
            // stay set for a later call.
            if (goToZeroPosition) {
                // scrolling to the top is still followed by a scroll check
                mPublisher.onNext(DepositsStatusState.GoToZeroPosition)
            } else {
                // The two partial flags are checked independently. For example, both true emits
                // ReloadComposite then ReloadSavings and no CheckForScroll, while both false emits
                // only CheckForScroll.
                if (WorldRefreshManager.shouldRefreshCompositeInDepositWorld) {
                    mPublisher.onNext(DepositsStatusState.ReloadComposite)
                    WorldRefreshManager.shouldRefreshCompositeInDepositWorld = false
                    hasReported = true
                }
                if (WorldRefreshManager.shouldRefreshSavingsInDepositWorld) {
                    mPublisher.onNext(DepositsStatusState.ReloadSavings)
                    WorldRefreshManager.shouldRefreshSavingsInDepositWorld = false
                    hasReported = true
                }
            }
        }
        if (!hasReported) {
            mPublisher.onNext(DepositsStatusState.CheckForScroll)
        }
    }

    /**
     * Step 1 sends the order's reference number, falling back to an empty string when the status
     * data or number is null. Only success continues to step 2, and each handled failure publishes
     * CancelDepositsFail.
     */
    fun cancelDepositOrder(items: DepositStatusItem) {
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.chancelDepositsStep1(items.depositsOrderStatusData?.referenceNumber ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsChancelStatusRespone>() {
                    override fun onSuccessResponse(response: DepositsChancelStatusRespone) {
                        chancelDepositOrderStep2(items)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // The base handling runs before the failure state is published.
                        super.onBusinessBlock(e)
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)

                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)

                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)

                    }
                })
        )
    }


    /**
     * Step 2 sends the session's data header rather than anything from items. On success it calls
     * getStatus(true), so the list reloads and reports through the refresh states.
     */
    fun chancelDepositOrderStep2(items: DepositStatusItem) {
        mCompositeDisposable.add(
            DepositsWorldNetworkManager.chancelDepositsStep2(SessionManager.getInstance().getDataHeader())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DepositsChancelStatusRespone>() {
                    override fun onSuccessResponse(response: DepositsChancelStatusRespone) {
                        getStatus(true)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(DepositsStatusState.CancelDepositsFail)
                    }
                })
        )

    }


}
