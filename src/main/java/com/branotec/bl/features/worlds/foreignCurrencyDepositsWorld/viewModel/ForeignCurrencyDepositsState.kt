/*
 * Closed set of events the view model pushes to the screen: loaded data, a request to reload, a
 * move back to the zero position, an empty result or a failure.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.viewModel

import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldResponse

sealed class ForeignCurrencyDepositsState {
    data class OnSuccess(val data: ForeignCurrencyDepositsWorldResponse) : ForeignCurrencyDepositsState()
    object RefreshWorld : ForeignCurrencyDepositsState()
    object GoToZeroPosition : ForeignCurrencyDepositsState()
    object OnEmptyState : ForeignCurrencyDepositsState()
    object OnError : ForeignCurrencyDepositsState()
}
