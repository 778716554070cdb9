/*
 * Reacts to an edit of an amount field in the filter dialog. It first resets the bottom amount
 * text to the accent colour and calls onAmountError. It then shows a warning only when the chosen
 * check type is not ALL_CHECKS and a nonzero amount was typed.
 */
package com.branotec.bl.features.flows.checksTransactions

import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsLobbyVM
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import java.math.BigDecimal

internal class InitListenersAmountChanged(private val activity: ChecksTransactionsLobbyActivity) : Function3<SortMethodResponse, String, Boolean, Unit> {
    override fun invoke(sortMethodResponse: SortMethodResponse, item1: String, amountIsFrom: Boolean) {
        activity.mFilterDialog?.setTextBottomAmountColor(ContextCompat.getColor(activity, R.color.colorAccent))
        activity.mFilterDialog?.onAmountError()
        // compareTo ignores scale, so "0.00" counts as zero and shows no warning. Text that does
        // not parse, such as an empty field, gives null and also shows no warning.
        if (sortMethodResponse.dataGroupCatenatedKey != ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id &&
                item1.toBigDecimalOrNull()?.let { it.compareTo(BigDecimal.ZERO) != 0 } == true) {
            // The warning is the primary colour plus a bounce of the text.
            activity.mFilterDialog?.setTextBottomAmountColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            activity.mFilterDialog?.bounceAmountBottomText()
        }
    }
}
