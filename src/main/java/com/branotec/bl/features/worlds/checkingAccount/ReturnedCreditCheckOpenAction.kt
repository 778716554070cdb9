/*
 * Opens a returned credit check. With no check list, it sets up the checks loader and shows its
 * error state; otherwise the view model builds the checks list and the viewer opens at the first
 * check.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.model.response.checkingAccount.ChecksResponse

internal class ReturnedCreditCheckOpenAction (
        val data: ChecksResponse?,
        val fragment: CheckingAccountWorldFragment,
        val eventDate: String?
) : () -> Unit {
    override fun invoke() {
        if (data?.list == null) {
            fragment.apply {
                // The loader is initialised first so that the showError call has a dialog to act
                // on.
                initChecksDialogLoader()
                loader?.showError()
            }
        } else {
            data?.list?.let {
                // A null eventDate is passed on as an empty string.
                val checksList = fragment.mViewModel.getCheckList(it, eventDate ?: "")
                fragment.startChecksViewerActivity(checksList, 0)
            }
        }
    }
}
