/*
 * Shows an input error on the comment dialog using static text. A length filter sets its error
 * only when the result is true, a custom regex filter sets its error for either result, and other
 * filter types set nothing.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.EnterPhoneNumberDialog
import com.branotec.utils.widgets.FilterTypes

internal class CommentFilterErrorListener(private val dialog: EnterPhoneNumberDialog) :
    Function2<Boolean, FilterTypes, Unit> {
    override fun invoke(
        filterResult: Boolean,
        filterType: FilterTypes
    ) {
        if (filterResult && filterType is FilterTypes.LengthFilter) {
            dialog.setEditTextError(StaticDataManager.getStaticText(5458))
        } else if (filterType is FilterTypes.CustomRegexFilter) {
            dialog.setEditTextError(StaticDataManager.getStaticText(5465))
        }
    }

}
