/*
 * Lists the default-account events a view model can emit. Because the class is sealed, a when over
 * it can cover every case.
 */
package com.branotec.bl.features.profile.viewModel

sealed class DefaultAccountState {
    data class RefreshDefaultAccountProfile(val refreshAccountsPicker: Boolean) : DefaultAccountState()
    data class RefreshDefaultAccountActivityContainer(val refreshAccountsPicker: Boolean) : DefaultAccountState()
    data class OpenDefaultAccountDialog(val shouldOpen: Boolean?) : DefaultAccountState()
}
