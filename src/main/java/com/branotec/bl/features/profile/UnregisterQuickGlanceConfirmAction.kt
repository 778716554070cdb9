/*
 * Confirms leaving quick glance by closing the dialog first.
 */
package com.branotec.bl.features.profile

import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.id

internal class UnregisterQuickGlanceConfirmAction(private val dialog: GenericDialog, private val fragment: ProfileFragment) : () ->Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        // Only with a non-null id does it set state 13, refresh signed services, shimmer the row
        // and send the unregister request; otherwise nothing more happens.
        fragment.requireContext().id()?.let {
            fragment.mQuickGlanceStat = 13
            fragment.refreshSignedServices()
            fragment.mProfileList[fragment.mQuickGlancePosition].updateShimmer = true
            fragment.mAdapter?.notifyItemChanged(fragment.mQuickGlancePosition)
            fragment.mViewModel.unregisterFromQuickGlance(it)
        }
    }

}
