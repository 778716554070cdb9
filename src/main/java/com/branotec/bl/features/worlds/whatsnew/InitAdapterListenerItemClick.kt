/*
 * Builds an explanation dialog for a tapped row of the what's-new list. It reads the row at the
 * clicked position from the adapter, stores a new dialog on the fragment's mExplanationDialog, and
 * fills the dialog only when the row carries both a title and an explanation text. No show call is
 * made here.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.model.WhatsNewRowItem

internal class InitAdapterListenerItemClick(private val adapter: WhatsNewAdapter2, private val fragment: WhatsNewFragment2): (Int) -> Unit {
    override fun invoke(position: Int) {
        val current = adapter.mItems[position]
        // A new dialog replaces any earlier one on every click, and it is tied to the adapter's
        // lifecycle rather than the fragment's.
        fragment.mExplanationDialog = ExplanationDialog(fragment.requireContext(), adapter.lifecycle)
        fragment.mExplanationDialog?.setCloseButton(StaticDataManager.getStaticText(8))
        val titleForExplanationDialog = current.whatsNewTransactionRow?.dialogTitle?.titleForExplanationDialog
        // If either the title or the explanation text is null, the dialog keeps only its
        // close-button text.
        if (titleForExplanationDialog != null) {
            if (current.whatsNewTransactionRow?.explanationTextDialog != null) {
                fragment.mExplanationDialog?.setDialogTexts(
                    current.whatsNewTransactionRow?.dialogTitle?.titleForExplanationDialog.orEmpty(),
                    current.whatsNewTransactionRow?.explanationTextDialog.orEmpty()
                )
            }
        }
    }
}
