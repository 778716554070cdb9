/*
 * Defines the closed set of states for a withdrawal flow, each subtype carrying the response,
 * balance, text or exception for that outcome. Consumers branch on the subtype and read its
 * payload; no state is shared between instances.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.withdrawMoneyNoCard.ConfirmWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.FinishWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.VerificationPasswordResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalResponse
import com.branotec.networkmanager.callbacks.BranotecException

/**
 * Because the class is sealed, a when over it can be exhaustive without an else branch once every
 * subtype is handled.
 */
sealed class WithdrawMoneyState {
    data class EmptyState(val data: BalanceAndCreditLimit?) : WithdrawMoneyState()
    data class Error(val error: BranotecException) : WithdrawMoneyState()
    data class SuccessRetrieve(val data: WithdrawalResponse, val balance: BalanceAndCreditLimit?) :
        WithdrawMoneyState()

    /**
     * A single shared instance with no payload, so an is or == check identifies it.
     */
    object SuccessCancelWithdraw : WithdrawMoneyState()
    data class Success(val data: WithdrawStep2Response) : WithdrawMoneyState()
    data class RetrievePhone(val data: String) : WithdrawMoneyState()
    data class RetrieveDate(val data: String) : WithdrawMoneyState()
    data class ConfirmWithdraw(val data: ConfirmWithdrawResponse) : WithdrawMoneyState()
    data class FinishWithdraw(val data: FinishWithdrawResponse) : WithdrawMoneyState()
    data class AmountError(val data: String) : WithdrawMoneyState()
    data class ShowOwnerExtraText(val data: String) : WithdrawMoneyState()
    data class HandleDuplicateWithdraw(val data: WithdrawalRequestDetailsItem) : WithdrawMoneyState()

    /**
     * data starts null unless passed to the constructor, and can only be assigned from inside this
     * class.
     */
    class SuccessBalanceAndCreditLimit() : WithdrawMoneyState() {
        var data: BalanceAndCreditLimit? = null
            private set

        /**
         * Delegates to the empty primary constructor first, so SuccessBalanceAndCreditLimit(null)
         * and SuccessBalanceAndCreditLimit() end up equal.
         */
        constructor(data: BalanceAndCreditLimit?) : this() {
            this.data = data
        }

        // Value semantics on data, like the other states
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessBalanceAndCreditLimit) return false
            return data == other.data
        }

        /**
         * Kept consistent with equals: a null data hashes to 0, so equal instances always share a
         * hash.
         */
        override fun hashCode(): Int = data?.hashCode() ?: 0

        /**
         * Uses the same text form a data class would produce.
         */
        override fun toString(): String = "SuccessBalanceAndCreditLimit(data=$data)"
    }

    data class SuccessRefreshPassword(
        val response: VerificationPasswordResponse,
        val data: Int
    ) : WithdrawMoneyState()

    /**
     * The Int defaults to null, so callers may pass only the exception.
     */
    data class BlockBusinessError(val e: BranotecException, val data: Int? = null) :
        WithdrawMoneyState()

    /**
     * Unlike BlockBusinessError, carries only the exception.
     */
    data class onMultiBusinessBlock(val e: BranotecException) : WithdrawMoneyState()

}
