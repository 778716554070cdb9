/*
 * Result callback for a new-service info dialog: when navigation is chosen and the row's product
 * code is exactly the string "13", it asks the fragment for that world. In every case it then
 * closes the dialog and calls cleanDialog.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.model.WhatsNewRowItem

internal class SuccessNewServiceTransactionsWorld(private val current: WhatsNewRowItem, private val fragment: WhatsNewFragment2, private val dialog: InfoOperationsFragment):
    (Boolean) -> Unit {
    override fun invoke(isNavigate: Boolean) {
        if (isNavigate) {
            // A null row or null productCode compares unequal here, so navigation is skipped and
            // only the cleanup runs.
            if (current.whatsNewTransactionRow?.productCode == "13") {
                fragment.getWorldId(current.whatsNewTransactionRow?.productCode)
            }
        }
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
