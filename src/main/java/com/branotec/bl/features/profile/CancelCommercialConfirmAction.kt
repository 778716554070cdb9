/*
 * Confirm handler: closes the GenericDialog if it is shown, then asks the profile view model to
 * remove the marketing subscription.
 */
package com.branotec.bl.features.profile

import com.branotec.utils.dialog.GenericDialog

internal class CancelCommercialConfirmAction(private val dialog: GenericDialog, private val fragment: ProfileFragment) : () ->Unit {
    override fun invoke() {
        dialog.mDialog?.dismiss()
        fragment.mViewModel.removeMarketingSubscription()
    }

}
