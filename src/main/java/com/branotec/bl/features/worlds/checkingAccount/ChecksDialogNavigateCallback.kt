/*
 * A callback for a ChecksOperationsDialog choice: true starts the check deposit action through
 * NavigatorHelper, and false dismisses the dialog.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import java.lang.ref.WeakReference

internal class ChecksDialogNavigateCallback(
    val dialog: ChecksOperationsDialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            // requireContext and requireActivity throw if the dialog is not attached. The privacy
            // flag is read from the hosting activity, which is passed by weak reference.
            NavigatorHelper().startAction(
                dialog.requireContext(),
                QuaterenIDHelper().isPrivacyEnabled(WeakReference(dialog.requireActivity())),
                ActionTypeEnum.CHECK_DEPOSIT
            )
        } else {
            dialog.dismiss()
        }
    }
}
