/*
 * Result callback for a new-service info dialog: if the user chose to navigate, it opens the
 * market app by its enum application name. It then closes the dialog and cleans the fragment
 * whether or not the user navigated.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.extensions.openExternalApp
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.helpers.ActionTypeEnum

internal class SuccessNewServiceTransactionsMarket(private val dialog: InfoOperationsFragment, private val fragment: WhatsNewFragment2): (Boolean) -> Unit {
    override fun invoke(isNavigate: Boolean) {
        if (isNavigate) {
            // If applicationName is null, the launch is skipped, but the dialog still closes.
            ActionTypeEnum.MARKET_APP.applicationName?.let { dialog.requireContext().openExternalApp(it) }
        }
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
