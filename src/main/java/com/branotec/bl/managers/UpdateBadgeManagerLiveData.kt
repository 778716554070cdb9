/*
 * Holds one shared LiveData through which badge-update messages reach observers.
 */
package com.branotec.bl.managers

import androidx.lifecycle.MutableLiveData

object UpdateBadgeManagerLiveData {
    val BUS_UPDATEBADGE = MutableLiveData<UpdateBadgeDataBus>()
}
