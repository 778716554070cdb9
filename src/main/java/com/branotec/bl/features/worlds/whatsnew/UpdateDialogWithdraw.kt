/*
 * Withdrawal prompt callback: when the user opts to navigate, it routes through DeeplinkRouter to
 * the withdrawal action, passing the shared features view model and the dialog's lifecycle.
 * Afterwards it closes the dialog and cleans the fragment's dialog in both cases.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter

internal class UpdateDialogWithdraw(private val dialog: InfoOperationsFragment, private val fragment: WhatsNewFragment2): (Boolean) -> Unit {
    override fun invoke(isNavigate: Boolean) {
        if (isNavigate){
            // The action id is turned into a string for routing, and the dialog is passed as a
            // WorldNavigationListener only if it implements that interface; otherwise the safe
            // cast passes null.
            DeeplinkRouter(dialog.requireActivity())
                .routingTo(ActionTypeEnum.WITHDRAWAL_MONEY.id.toString(),
                    dialog as? WorldNavigationListener,
                    fragment.mAllFeaturesSharedVM,
                    dialog.lifecycle,
                    true)
        }
        dialog.closeFragmentListener()
        fragment.cleanDialog()
    }
}
