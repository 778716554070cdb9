/*
 * A view model that exposes a LiveData of check state for the checks screen; its load does
 * nothing.
 */
package com.branotec.bl.features.worlds.transactionsDetails.checks

import androidx.lifecycle.MutableLiveData
import com.branotec.utils.base.BaseViewModel

class ChecksViewVM : BaseViewModel() {

    private val network = ChecksNetworkManager
    val mLiveData = MutableLiveData<ChecksState>()


    override fun load() {

    }
}
