package com.branotec.bl.features.writtencommunication

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog

class WrittenComStatusDateRangeValidator(private val activity: WrittenComStatusActivity) : (CheckingAccountWorldFilterDialog.DateRange, Int) -> Boolean {
    override fun invoke(sortMethod: CheckingAccountWorldFilterDialog.DateRange, i: Int): Boolean {
        // The range and position are ignored; only the dialog's search text is checked. A failure
        // shows static text 4404 and returns false.
        val checkBrackets = activity.checkBrackets(activity.mFilterDialog?.searchText)
        if (!checkBrackets) {
            activity.mFilterDialog?.searchError = StaticDataManager.getStaticText(4404)
        }
        return checkBrackets
    }
}
