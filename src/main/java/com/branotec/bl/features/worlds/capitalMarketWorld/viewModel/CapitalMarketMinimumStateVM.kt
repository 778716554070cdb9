/*
 * Publishes the portfolio already cached in UserDataManager without any network call: load emits
 * Success when the cache holds data and Error with its default code of 0 otherwise.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.viewModel

import com.branotec.bl.data.UserDataManager
import com.branotec.utils.base.BaseViewModel
import io.reactivex.subjects.PublishSubject

class CapitalMarketMinimumStateVM : BaseViewModel() {
    /**
     * A PublishSubject keeps nothing for late subscribers, so observers must subscribe before load
     * runs.
     */
    val mPublisher: PublishSubject<CapitalMarketState> = PublishSubject.create()
    override fun load() {
        if (UserDataManager.mCapitalMarketPortfolioData != null) {
            mPublisher.onNext(CapitalMarketState.Success(UserDataManager.mCapitalMarketPortfolioData!!))
        } else {
            mPublisher.onNext(CapitalMarketState.Error())
        }
    }
}
