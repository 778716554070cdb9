/*
 * Handles the privacy-disable choice in order. It closes the explanation dialog, disables privacy
 * through a new QuaterenIDHelper, reports result 2589 to the fragment and rebuilds the recognition
 * row. When quick glance is registered and its remote key is on, it also starts unregistering
 * quick glance.
 */
package com.branotec.bl.features.profile

import com.quateren.aid.lib.AID
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ExplanationListDialog
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.utils.extenssion.id

import java.lang.ref.WeakReference

internal class DisablePrivacyAction(private val dialog: ExplanationListDialog, private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        QuaterenIDHelper().disablePrivacy(WeakReference(fragment.requireActivity()), AID(fragment.requireContext()))
        fragment.onResultSuccess(2589, false)
        // The list returned here replaces mProfileList before the adapter is told to redraw that
        // row.
        fragment.mProfileList = fragment.mViewModel.updateRecognitionType(fragment.mProfileList, fragment.mRecognitionPosition, recognitionType = fragment.getRecognitionType())
        fragment.mAdapter?.notifyItemChanged(fragment.mRecognitionPosition)
        if (fragment.mIsRegisteredQuickGlance && StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
            // If the context yields no id, the quick-glance row is left untouched and no
            // unregister request is sent.
            fragment.requireContext().id()?.let {
                fragment.mQuickGlanceStat = 13
                fragment.mProfileList[fragment.mQuickGlancePosition].updateShimmer = true
                fragment.mAdapter?.notifyItemChanged(fragment.mQuickGlancePosition)
                // Set before the request is sent, together with state 13 and the row's shimmer.
                fragment.mDisableFromPrivacy = true
                fragment.mViewModel.unregisterFromQuickGlance(it)
            }
        }
    }

}
