package com.branotec.bl.managers

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager

/**
 * Every method here does nothing unless the "isCapitalMarketWorldNewEnabled" key is on.
 */
object CapitalMarketLiveData {
    val BUS_CAPITAL_MARKET = MutableLiveData<CapitalMarketDataBus>()
    private var mState: CapitalMarketDataBus? = null
    var mCapitalMarketLastUpdateTime: String? = null
        private set
    var isTheDataFromCapitalMarketWorld: Boolean = false
        private set


    /**
     * Once the capital market world has set the time, this is ignored until the account is changed.
     */
    fun setData(state: CapitalMarketDataBus) {
        if (!isTheDataFromCapitalMarketWorld && StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            mState = state
        }
    }

    fun pushFirstData() {
        if (StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            // This may push null if nothing has been stored yet. It uses setValue, so it must run
            // on the main thread.
            BUS_CAPITAL_MARKET.value = mState
        }
    }

    fun setLastUpdateTime(time: String) {
        if (!isTheDataFromCapitalMarketWorld && StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            mCapitalMarketLastUpdateTime = time
        }
    }

    fun setLastUpdateTimeFromCapitalWorld(time: String) {
        if (StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            isTheDataFromCapitalMarketWorld = true
            mCapitalMarketLastUpdateTime = time
        }
    }

    fun setDataFromCapitalWorld(state: CapitalMarketDataBus) {
        if (StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            mState = state
        }
    }

    //when changing account we must clear the old date
    fun clearDataOnChangeAccount() {
        if (StaticDataManager.getAndroidKey("isCapitalMarketWorldNewEnabled")) {
            // The time, mState and the source flag are all cleared.
            mCapitalMarketLastUpdateTime = null
            mState = null
            isTheDataFromCapitalMarketWorld = false
        }
    }
}
