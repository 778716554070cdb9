/*
 * A view model whose load does nothing, so it keeps no state.
 */
package com.branotec.bl.features.flows.restoreLogin.viewModel

import com.branotec.utils.base.BaseViewModel

class RestoreUserLoginLobbyVM : BaseViewModel() {
    override fun load() {
    }
}
