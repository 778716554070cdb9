/*
 * Lists the states that DepositStatusLobbyVM publishes to the lobby view: loading, the reload and
 * scroll signals from refreshWorld, fetch results for the first load and the post-cancel refresh,
 * and failure or empty outcomes. Only the two success states carry data, a nullable
 * DepositsWorldsStatus.
 */
package com.branotec.bl.features.flows.depositStatus.viewModel

import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus

sealed class DepositsStatusState {
    object Loading: DepositsStatusState()
    object ReloadStatus: DepositsStatusState()
    object ReloadComposite: DepositsStatusState()
    object ReloadSavings: DepositsStatusState()
    object CheckForScroll: DepositsStatusState()
    data class GetDepositsStatueSuccess(val success: DepositsWorldsStatus?): DepositsStatusState()
    data class GetDepositsStatueSuccessRefresh(val success: DepositsWorldsStatus?): DepositsStatusState()
    object GetDepositsStatueFail: DepositsStatusState()
    object GetDepositsStatueEmpty: DepositsStatusState()
    object CancelDepositsFail: DepositsStatusState()
    object EmptyDepositsFail: DepositsStatusState()
    object GoToZeroPosition: DepositsStatusState()
}
