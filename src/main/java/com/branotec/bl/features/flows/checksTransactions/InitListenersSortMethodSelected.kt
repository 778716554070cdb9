/*
 * Runs when the user picks a check type in the filter dialog. It clears any amount error styling
 * and then sets the dialog's minimum date for that type. Deposit-and-return uses the return-checks
 * date, and all other types use the in-custody date. Each falls back to the all-checks date, and
 * then to an empty string when no date was loaded.
 */
package com.branotec.bl.features.flows.checksTransactions

import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsLobbyVM
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse

internal class InitListenersSortMethodSelected(private val activity: ChecksTransactionsLobbyActivity) : Function1<SortMethodResponse?, Unit> {
    override fun invoke(sortMethod: SortMethodResponse?) {
        activity.mFilterDialog?.setTextBottomAmountColor(ContextCompat.getColor(activity, R.color.colorAccent))
        activity.mFilterDialog?.onAmountError()

        when {
            // A null sortMethod gives a null key, so it falls through to the else branch.
            sortMethod?.dataGroupCatenatedKey == ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id -> {
                activity.mFilterDialog?.setMinDate(activity.mAllChecksRetrievalMinDate ?: activity.mAllChecksRetrievalMinDate ?: "")
            }
            sortMethod?.dataGroupCatenatedKey == ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_AND_RETURN.id -> {
                activity.mFilterDialog?.setMinDate(activity.mReturnChecksResponseRetrievalMinDate ?: activity.mAllChecksRetrievalMinDate ?: "")
            }
            else -> {
                // The in-custody date is used for every type not matched above.
                activity.mFilterDialog?.setMinDate(activity.mCheckInCustodyResponseRetrievalMinDate ?: activity.mAllChecksRetrievalMinDate ?: "")
            }
        }
    }
}
