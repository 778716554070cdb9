package com.branotec.bl.features.writtencommunication

import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.utils.extenssion.visible

class WrittenComStatusDateRangeValidator(private val activity: WrittenComStatusActivity) : (CheckingAccountWorldFilterDialog.DateRange, Int) -> Boolean {
    override fun invoke(sortMethod: CheckingAccountWorldFilterDialog.DateRange, i: Int): Boolean {
        // The position is ignored; only the search text that the dialog hands in with the range is
        // checked. A failure shows static text 4404 under the dialog's search field and returns false.
        val checkBrackets = activity.checkBrackets(sortMethod.search)
        if (!checkBrackets) {
            activity.mFilterDialog?.findViewById<AppCompatTextView>(R.id.checking_filter_search_error)?.apply {
                text = StaticDataManager.getStaticText(4404)
                visible()
            }
        }
        return checkBrackets
    }
}
