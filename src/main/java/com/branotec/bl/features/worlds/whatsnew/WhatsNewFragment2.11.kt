package com.branotec.bl.features.worlds.whatsnew

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.IndirectMessagesWebViewDialog
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.flows.updatePersonalInformation.dialog.UpdateInfoDialog
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewState
import com.branotec.bl.model.WhatsNewRowItem

class WhatsNewFragment2: BaseWorldFragment<WhatsNewModel>() {

    private var mBackgroundImage: AppCompatImageView? = null
    private var mBottomHider: View? = null
    private var mContainerDialog: ContainerDialog? = null
    private var transferListDialog: SimilarActionsListDialog? = null
    private var mCurrentOptionalMessage: String? = null

    private var mExplanationDialog: ExplanationDialog? = null
    private var mChecksLoader: ChecksLoadingDialog? = null
    private var mChecksOperationsDialog: ChecksOperationsDialog? = null

    private var mLayoutManager: LinearLayoutManager? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var mWhatNewUnderLineRV: RecyclerView? = null
    private var mIndirectMessagesWebViewDialog: IndirectMessagesWebViewDialog? = null
    private var mIndirectMessagesObserver: Observer<WhatsNewState>? = null
    private var mUpdateInfoDialog: UpdateInfoDialog? = null

    private fun fadeInCards() {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                (it.mItems[it.WHATS_NEW_HEADER_ITEM_CARD_LIST] as WhatsNewRowItem).headerCardsListShouldFadeIn = true
                // The flag alone changes nothing on screen; the adapter must rebind this position
                // for the header to pick it up.
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_CARD_LIST)
            }
        }
    }

    private fun fadeOutCards() {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                (it.mItems[it.WHATS_NEW_HEADER_ITEM_CARD_LIST] as WhatsNewRowItem).headerCardsListShouldFadeOut = true
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_CARD_LIST)
            }
        }
    }

    private fun rotateMainCardArrow(shouldDirectUp: Boolean) {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                (it.mItems[it.WHATS_NEW_HEADER_ITEM_FIRST_CARD] as WhatsNewRowItem).shouldMainCardArrowDirectUp = shouldDirectUp
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_FIRST_CARD)
            }
        }
    }

    override fun cleanAllView() {
        // Observers are detached before the dialogs are cleared and nulled, so lifecycle events
        // can't reach a dialog that is already torn down.
        with(lifecycle) {
            mExplanationDialog?.let { removeObserver(it) }
            mChecksLoader?.let { removeObserver(it) }
            mContainerDialog?.let { removeObserver(it) }
            transferListDialog?.let { removeObserver(it) }
            mChecksOperationsDialog?.let { removeObserver(it) }

        }
        mExplanationDialog?.clear()
        mExplanationDialog = null

        mWhatsNewAdapter?.clean()
        mWhatsNewAdapter = null

        mChecksLoader?.onClear()
        mChecksLoader = null

        mContainerDialog?.onClear()
        mContainerDialog = null

        transferListDialog?.clear()
        transferListDialog = null

        mIndirectMessagesWebViewDialog?.clear()
        mIndirectMessagesWebViewDialog = null

        mUpdateInfoDialog?.dismiss()
        mUpdateInfoDialog = null

        mChecksOperationsDialog?.clear()
        mChecksOperationsDialog = null
        mCurrentOptionalMessage = null

        // Detach the adapter from the list before dropping both references, so the list no longer
        // holds the adapter.
        mWhatNewUnderLineRV?.adapter = null
        mWhatNewUnderLineRV = null
        mBackgroundImage = null
        mLayoutManager = null
        mBottomHider = null

        // The shared view model can outlive this view, so its observer must be removed here.
        mIndirectMessagesObserver?.let { observer -> mAllFeaturesSharedVM.mPreLoaded?.removeObserver(observer) }
    }

    // Stores that the user agreed to receive notifications
    private fun successRegisterFcm() {
        // A delegated local backed by preferences, so the assignment below writes the stored flag.
        var mUserAgreedToNotifications by DelegatePrefs.preference(requireContext(), USER_AGREED_TO_GET_NOTIFICATION2, false)
        mUserAgreedToNotifications = true
    }

    companion object {
        /**
         * This is the stored preference key. Renaming it loses previously saved values.
         */
        private const val USER_AGREED_TO_GET_NOTIFICATION2 = "USER_AGREED_TO_GET_NOTIFICATION2"

    }
}
