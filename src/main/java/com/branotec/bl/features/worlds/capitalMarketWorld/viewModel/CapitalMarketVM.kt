/*
 * Fetches the portfolio on an IO thread, publishes the outcome on the main thread as
 * CapitalMarketState values through mPublisher, and maps the portfolio into list rows. Fetching
 * starts only through loadData, since load is empty. Every failure except a permissions denial
 * sets the shared WorldRefreshManager flag, so a later refreshWorld call emits RefreshWorld.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.worlds.capitalMarketWorld.ItemCapitalMarket
import com.branotec.bl.features.worlds.capitalMarketWorld.network.CapitalMarketManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CapitalMarketVM : BaseViewModel() {

    val mPublisher = PublishSubject.create<CapitalMarketState>()

    override fun load() {

    }

    fun loadData() {
        // subscribeOn moves the request to the IO scheduler wherever it sits in the chain, while
        // observeOn delivers every callback below on the main thread.
        val disposable = CapitalMarketManager.getCapitalMarket()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CapitalMarketPortfolioData>() {
                override fun onSuccessResponse(response: CapitalMarketPortfolioData) {
                    mPublisher.onNext(CapitalMarketState.Success(response))
                }

                // Business errors, general errors and business blocks share one path: each
                // publishes the same state and sets the refresh flag.
                override fun onErrorResponse(exception: BranotecException) {
                    mPublisher.onNext(CapitalMarketState.SuccessLoadWhatsNewData)
                    WorldRefreshManager.shouldRefreshCapitalMarketWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CapitalMarketState.SuccessLoadWhatsNewData)
                    WorldRefreshManager.shouldRefreshCapitalMarketWorld = true
                }

                override fun onBusinessBlock(exception: BranotecException) {
                    mPublisher.onNext(CapitalMarketState.SuccessLoadWhatsNewData)
                    WorldRefreshManager.shouldRefreshCapitalMarketWorld = true
                }

                override fun onPermissionsDenied() {
                    // A permissions denial publishes Error with code 418 and leaves the refresh
                    // flag as it was.
                    mPublisher.onNext(CapitalMarketState.Error(errorCode = 418))
                }
            })
        // The subscription is kept in mCompositeDisposable so it can be disposed together with the
        // view model's other subscriptions.
        mCompositeDisposable.addAll(disposable)
    }

    /**
     * The refresh flag wins, so RefreshWorld is emitted even when zeroPosition is true. If neither
     * holds, nothing is emitted, and the flag is not cleared here.
     */
    override fun refreshWorld(zeroPosition: Boolean) {
        if (WorldRefreshManager.shouldRefreshCapitalMarketWorld) mPublisher.onNext(CapitalMarketState.RefreshWorld)
        else if (zeroPosition) mPublisher.onNext(CapitalMarketState.GoToZeroPosition)
    }

    /**
     * Builds one row per security detail in list order, and null data or a null list gives an
     * empty list. The three labels are static texts looked up by id and repeat on every row. The
     * currency is null when the code or its value is missing.
     */
    fun fillDataList(data: CapitalMarketPortfolioData?): ArrayList<ItemCapitalMarket> {
        val mList = ArrayList<ItemCapitalMarket>()
        data?.myPortfolioSecurityDetailsDataList?.forEach {
            mList.add(
                ItemCapitalMarket(
                    securityName = it.getSecurityName(),
                    lastRate = it.getLastRate(),
                    dailyPercent = it.getRateDailyChangePercent(),
                    quantity = StaticDataManager.getStaticText(2667),
                    eventValueAmount = it.getEventFaceValueAmount(),
                    securityValueTitle = StaticDataManager.getStaticText(2668),
                    securityValueAmount = it.getSecurityValueAmount(),
                    securityPortfolio = StaticDataManager.getStaticText(2669),
                    securityPortfolioPercent = it.getSecuritiesPortfolioPercent(),
                    currency = it.getCurrencyCode()?.value?.getCurrencySwiftCode()
                )
            )
        }
        return mList
    }

    /**
     * Returns a one-element list holding an ItemCapitalMarket built from just true.
     */
    fun fillShimmering(): ArrayList<ItemCapitalMarket> {
        val mList = ArrayList<ItemCapitalMarket>()
        mList.add(ItemCapitalMarket(true))
        return mList
    }
}
