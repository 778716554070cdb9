/*
 * States the view model posts to its LiveData: Loading, the ATM search result or error, and branch
 * data.
 */
package com.branotec.bl.features.flows.contactBeforeLogin.viewModel

import com.branotec.bl.model.response.contactAfterLogin.BranchData
import com.branotec.bl.model.response.contactBeforeLogin.NearbyAtmResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ContactBeforeLoginState {
    object Loading : ContactBeforeLoginState()
    data class OnSuccessAtm(val data: NearbyAtmResponse?) : ContactBeforeLoginState()
    /**
     * The error is private and the view model never sets it, so observers only see that a failure
     * happened.
     */
    data class OnErrorAtm(private val error:BranotecException? = null) : ContactBeforeLoginState()

    data class OnSuccessMyBranchData(val data: BranchData?) : ContactBeforeLoginState()
}
