/*
 * Defines the closed set of results the mortgage view model publishes, so a when over them can be
 * exhaustive. Most fetches have a success and an error variant. Success variants carry the
 * response, while error variants carry at most optional context.
 */
package com.branotec.bl.features.worlds.mortgageWorld.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.mortgageWorld.FullMortgageData
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageAmountsResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageStatusResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgagesResponse
import com.branotec.bl.model.response.mortgageWorld.Mortgages
import com.branotec.networkmanager.callbacks.BranotecException

sealed class MortgageWorldState {
    data class MortgagesSuccess(val data: MortgageWorldMortgagesResponse) : MortgageWorldState()
    /**
     * The exception is private, so observers cannot read it, but as a data-class property it still
     * takes part in equals, hashCode and toString.
     */
    data class MortgagesError(private val error: BranotecException? = null) : MortgageWorldState()
    data class MortgageAmountsSuccess(val data: MortgageWorldMortgageAmountsResponse) : MortgageWorldState()
    object MortgageAmountsError : MortgageWorldState()

    data class MortgageAdditionalInfoSuccess(
        val fullMortgageData: FullMortgageData,
        val banksList: BanksResponse
    ) : MortgageWorldState()

    data class MortgageAdditionalInfoError(val mortgageDataResponse: Mortgages? = null) :
        MortgageWorldState()

    /**
     * The list defaults to null, so observers must handle a null list separately from an empty
     * one.
     */
    data class MortgagePaymentsDataSuccess(val list: List<MortgagePayment>? = null) :
        MortgageWorldState()

    data class MortgageStatusError(private val error: BranotecException? = null) : MortgageWorldState()
    data class MortgageStatusSuccess(val data: MortgageWorldMortgageStatusResponse) : MortgageWorldState()
    object MortgagePaymentsDataError : MortgageWorldState()
    /**
     * These signals carry no data and are declared as objects, so each is a single shared
     * instance.
     */
    object GoToZeroPosition : MortgageWorldState()
    object MortgagesRefreshWorld : MortgageWorldState()
}
