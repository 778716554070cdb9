/*
 * Closed set of states for the all-balances screen, so observers can handle every outcome in an
 * exhaustive when expression.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.viewModel

import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalancesResponse

sealed class AllBalancesState {
    /**
     * Both success variants carry the REST response model along with an isPrevDate flag.
     */
    data class Success(val data : ItemAllBalancesResponse, val isPrevDate : Boolean) : AllBalancesState()
    data class SuccessOriginalDate(val data : ItemAllBalancesResponse, val isPrevDate : Boolean) : AllBalancesState()
    object Empty : AllBalancesState()
    /**
     * date is nullable, so observers must cope with a missing value.
     */
    data class EmptyPrevDate(val date : String?) : AllBalancesState()
    data class Error(val isPrevDate: Boolean) : AllBalancesState()
    object RefreshWorld : AllBalancesState()
    object GoToZeroPosition : AllBalancesState()
}
