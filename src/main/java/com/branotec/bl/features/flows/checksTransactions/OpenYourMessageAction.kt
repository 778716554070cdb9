/*
 * Starts the your-message action with the privacy flag computed for this activity, then dismisses
 * the info operations dialog if the activity holds one.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper

import java.lang.ref.WeakReference

internal class OpenYourMessageAction(private val activity: ChecksTransactionsLobbyActivity) :
    Function0<Unit> {
    override fun invoke() {
        NavigatorHelper().startAction(activity, QuaterenIDHelper().isPrivacyEnabled(
            WeakReference(
                activity
            )), ActionTypeEnum.YOUR_MESSAGE)
        activity.mInfoChecksOperationsDialog?.dismiss()
    }
}
