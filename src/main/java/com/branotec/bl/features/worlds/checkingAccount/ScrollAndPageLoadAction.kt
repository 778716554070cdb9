/*
 * Scrolls the transactions list down by 72 dp and asks the view model to run its paging logic for
 * the fragment's current date range.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.utils.extenssion.dpToPx

internal class ScrollAndPageLoadAction (
    val fragment: CheckingAccountWorldFragment
) : () -> Unit {
    override fun invoke() {
        fragment.mTransactionsList?.smoothScrollBy(0, 72.dpToPx())
        fragment.mViewModel.pagingLogic(fragment.mDateRange, true)
    }
}
