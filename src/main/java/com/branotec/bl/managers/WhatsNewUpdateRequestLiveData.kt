/*
 * Shared LiveData bus that delivers wrapped world data to all-request observers.
 */
package com.branotec.bl.managers

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.WorldFowardWrapper

object WhatsNewUpdateRequestLiveData {
    val BUS_UPDATE_ALL_REQUEST = MutableLiveData<WhatsNewRequestDataBus>()

    fun updateAllHomePageRequest(worldData: WorldFowardWrapper) {
        // postValue works from any thread, but delivery is deferred and only the last of rapid
        // posts arrives.
        BUS_UPDATE_ALL_REQUEST.postValue(WhatsNewRequestDataBus.PushAllNewRequestDataWorld(worldData))
    }
}
