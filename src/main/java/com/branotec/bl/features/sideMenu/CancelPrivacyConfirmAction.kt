/*
 * Runs when the user confirms turning privacy off in the explanation dialog. It dismisses the
 * dialog, disables privacy through QuaterenIDHelper and reports a success result. It then switches
 * the recognition preference to two identifiers and refreshes the sign-in row text. If quick
 * glance is registered and enabled, it also starts unregistering and shows a shimmer on that row
 * while the view model handles the request.
 */
package com.branotec.bl.features.sideMenu

import com.quateren.aid.lib.AID
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.common.dialogs.ExplanationListDialog
import com.branotec.bl.features.sideMenu.viewmodel.ServiceType
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.utils.extenssion.id

import java.lang.ref.WeakReference

internal class CancelPrivacyConfirmAction(private val explanationListDialog: ExplanationListDialog, private val activity: SideMenuAllActionsActivity) : () -> Unit {
    override fun invoke() {
        explanationListDialog.dismiss()
        QuaterenIDHelper().disablePrivacy(WeakReference(activity), AID(activity))
        activity.onResultSuccess(2589, false)
        // fall back to recognition by two identifiers
        var currentPref by DelegatePrefs.preference(activity, "FAST_ENTRANCE_DEFAULT", 1)
        // The preference delegate reads FAST_ENTRANCE_DEFAULT and falls back to 1 when it is
        // unset; the value assigned here is what setRegistrationText receives below.
        currentPref = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
        // The loop does not stop at the first match: every SIGN_IN row gets the text, and
        // mCurrentUpdatePosition ends at the last one. With no SIGN_IN row, nothing changes.
        for (i in 0 until activity.mAdapter.itemCount) {
            if (activity.mAdapter.mItems[i].serviceName == ServiceType.SIGN_IN.id) {
                activity.mCurrentUpdatePosition = i
                activity.setRegistrationText(currentPref)
            }
        }

        // Both checks must hold, and if activity.id() returns null the unregister is skipped
        // without any feedback.
        if (activity.mIsRegisteredQuickGlance && StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
            activity.id()?.let { id ->
                activity.mQuickGlanceStat = 13
                activity.mAdapter.mItems[activity.mQuickGlancePosition].startShimmer = true
                activity.mAdapter.notifyItemChanged(activity.mQuickGlancePosition)
                // Unlike UnregisterQuickGlanceConfirmAction, this path also sets
                // mDisableFromPrivacy before the unregister request.
                activity.mDisableFromPrivacy = true
                activity.mViewModel.unregisterFromQuickGlance(id)
            }
        }
    }
}
