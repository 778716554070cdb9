/*
 * Checks the amount range in the filter dialog before a date range is applied, and returns true
 * when the filter may go ahead. It reads the check type key and both amounts from whichever
 * DateRange subtype was chosen. The type then decides which rule applies. For ALL_CHECKS the range
 * must not be inverted. For any other type, both amounts must be zero.
 */
package com.branotec.bl.features.flows.checksTransactions

import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsLobbyVM
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.utils.extenssion.findAndReplace
import java.math.BigDecimal

internal class InitListenersAmountRangeCheck(private val activity: ChecksTransactionsLobbyActivity) : Function2<CheckingAccountWorldFilterDialog.DateRange, Int, Boolean> {
    override fun invoke(sortMethod: CheckingAccountWorldFilterDialog.DateRange, sortMethodResponseListPosition: Int): Boolean {
        // Starts as ALL_CHECKS, so both amounts stay zero and the range passes unless a branch
        // below matches.
        var checkTransactionType = ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id

        var fromAmount: BigDecimal = BigDecimal.ZERO
        var toAmount: BigDecimal = BigDecimal.ZERO

        when (sortMethod) {
            is CheckingAccountWorldFilterDialog.DateRange.Month -> {
                // A range with no sortMethod gets an empty key instead of null.
                checkTransactionType = sortMethod.sortMethod?.dataGroupCatenatedKey ?: ""
                fromAmount = sortMethod.fromAmount
                toAmount = sortMethod.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.HalfYear -> {
                checkTransactionType = sortMethod.sortMethod?.dataGroupCatenatedKey ?: ""
                fromAmount = sortMethod.fromAmount
                toAmount = sortMethod.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.Year -> {
                checkTransactionType = sortMethod.sortMethod?.dataGroupCatenatedKey ?: ""
                fromAmount = sortMethod.fromAmount
                toAmount = sortMethod.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.DaysInRange -> {
                checkTransactionType = sortMethod.sortMethod?.dataGroupCatenatedKey ?: ""
                fromAmount = sortMethod.fromAmount
                toAmount = sortMethod.toAmount
            }
        }

        if (checkTransactionType == ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id) {
            // Example: from 500 and to 100 writes static text 464, filled with "500", into the
            // bottom text and rejects. Equal amounts pass.
            if (fromAmount > toAmount) {
                activity.mFilterDialog?.setTextBottomAmountText(StaticDataManager.getStaticText(464).findAndReplace(fromAmount.toString()))
                return false
            }
        } else if (fromAmount.signum() != 0 || toAmount.signum() != 0) {
            activity.mFilterDialog?.setTextBottomAmountColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            activity.mFilterDialog?.bounceAmountBottomText()
            return false
        }

        // Reached for a valid ALL_CHECKS range, or for another type with both amounts zero.
        return true
    }
}
