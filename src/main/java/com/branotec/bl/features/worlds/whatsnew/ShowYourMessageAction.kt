/*
 * Starts the your-message navigation action, then closes the check operations listener and cleans
 * the WhatsNewFragment2 dialog, in that order.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import java.lang.ref.WeakReference

internal class ShowYourMessageAction(
        private val checkOperationsFragment: CheckOperationsFragment,
        private val fragment: WhatsNewFragment2) : () -> Unit {

    override fun invoke() {
        // The privacy flag is computed here from the fragment's activity, held only through a
        // WeakReference, and passed as the second argument to startAction.
        NavigatorHelper().startAction(checkOperationsFragment.requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(checkOperationsFragment.requireActivity())), ActionTypeEnum.YOUR_MESSAGE)
        checkOperationsFragment.closeFragmentListener()
        fragment.cleanDialog()
    }
}
