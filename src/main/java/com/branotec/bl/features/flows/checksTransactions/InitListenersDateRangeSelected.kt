/*
 * Records the chosen date range and its list position on the activity, then starts paging with
 * them. The fields are written before pagingLogic runs, so the activity already holds the new
 * values during that call.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog

internal class InitListenersDateRangeSelected(private val activity: ChecksTransactionsLobbyActivity) : Function2<CheckingAccountWorldFilterDialog.DateRange, Int, Unit> {
    override fun invoke(sortMethod: CheckingAccountWorldFilterDialog.DateRange, sortMethodResponseListPosition: Int) {
        activity.mDateRange = sortMethod
        activity.mSelectedSortMethodPosition = sortMethodResponseListPosition
        activity.pagingLogic(sortMethod, sortMethodResponseListPosition)
    }
}
