/*
 * Applies a chosen date range on the status screen. It clears the old values, stores the range and
 * its position on the activity, and then runs the paging logic with them.
 */
package com.branotec.bl.features.writtencommunication

import android.view.WindowManager
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.utils.extenssion.hideKeyboard

class WrittenComStatusDateRangeSelected(private val activity: WrittenComStatusActivity) : (CheckingAccountWorldFilterDialog.DateRange, Int) -> Unit {
    override fun invoke(sortMethod: CheckingAccountWorldFilterDialog.DateRange, i: Int) {
        // Posted to the filter text view, so the keyboard is hidden later, after the rest of
        // invoke has run.
        activity.mFilterText.post {
            activity.hideKeyboard()
            activity.window
                .setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
        }
        // The old values are cleared before the new range is stored and paging starts.
        activity.cleanValue()
        activity.mDateRange = sortMethod
        activity.mSelectedSortMethodPosition = i
        activity.pagingLogic(sortMethod, i)
    }
}
