/*
 * Lobby view model whose load step does nothing.
 */
package com.branotec.bl.features.flows.clubs.lobby.viewModel

import com.branotec.utils.base.BaseViewModel

class ClubsLobbyVM : BaseViewModel() {
    override fun load() = Unit
}
