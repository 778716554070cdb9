/*
 * Lists every outcome the deposits world can report, so observers can handle them with an
 * exhaustive when over this sealed class. Peri, composite and savings loads each have separate
 * success, error and empty states. Several objects carry no data and only signal an action, such
 * as reloading, scrolling or returning to position zero.
 */
package com.branotec.bl.features.worlds.depositsWorld.viewmodel

import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsCompositeTotal
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.callbacks.BranotecException

/**
 * Error states hold an optional BranotecException that defaults to null; success states may also
 * hold a null response.
 */
sealed class DepositsWorldState {

        data class GetPeriError(val error: BranotecException? = null) : DepositsWorldState()

        data class GetPeriSuccess(val success: DepositsWorldGeneralResponse?) : DepositsWorldState()

        data class GetCompositeError(val error: BranotecException? = null) : DepositsWorldState()

        /**
         * Unlike the response-carrying success states, the nickname defaults to null when no
         * argument is given.
         */
        data class GetNicknameSuccess(val nickname: String? = null) : DepositsWorldState()

        data class GetCompositeSuccess(val success: DepositsWorldsCompositeTotal?) : DepositsWorldState()

        data class GetSavingsError(val error: BranotecException? = null) : DepositsWorldState()

        data class GetSavingsSuccess(val success: DepositsWorldGeneralResponse?) : DepositsWorldState()

        /**
         * Empty and signal states are singleton objects, so every emission is the same instance.
         */
        object GetSavingsEmpty : DepositsWorldState()

        object GetPeriEmpty : DepositsWorldState()

        object GetCompositeEmpty : DepositsWorldState()

        object ReloadWorld : DepositsWorldState()

        object ReloadComposite : DepositsWorldState()

        object ReloadSavings : DepositsWorldState()

        object CheckForScroll : DepositsWorldState()

        /**
         * One state covers both a filled and an empty savings refresh through emptyState, unlike
         * the separate GetSavingsEmpty used on first load.
         */
        data class RefreshSavings(val success: DepositsWorldGeneralResponse?,val emptyState: Boolean) : DepositsWorldState()

        data class RefreshComposite(val success: DepositsWorldsCompositeTotal?) : DepositsWorldState()

        data class GetDepositsStatueSuccess(val success: DepositsWorldsStatus?) : DepositsWorldState()

        /**
         * Status and cancel failures are objects, so unlike the Get*Error states they carry no
         * exception.
         */
        object GetDepositsStatueFail : DepositsWorldState()

        object ChancelDepositsFail : DepositsWorldState()

        object GoToZeroPosition : DepositsWorldState()

        /**
         * Holds the same payload as GetDepositsStatueSuccess; only the type tells a refresh apart
         * from a first load.
         */
        data class GetDepositsStatueSuccessRefresh(val success: DepositsWorldsStatus?) : DepositsWorldState()


}
