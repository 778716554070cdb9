/*
 * Shared What's New LiveData bus whose setter must run on the main thread.
 */
package com.branotec.bl.managers

import androidx.lifecycle.MutableLiveData

object WhatsNewUpdateManagerLiveData {
    val BUS_WHATSNEW = MutableLiveData<WhatsNewDataBus>()

    fun updateWhatsNew(state: WhatsNewDataBus) {
        BUS_WHATSNEW.value = state
    }
}
