/*
 * Handles a date-range paging response that arrives as a bare list of responses. On success it
 * builds rows with WhatsNewCreationHelper, appends them through the model and publishes a paging
 * success state. An error publishes an Error state; empty and business-block outcomes all call
 * emptyBlock.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

import com.branotec.bl.features.auth.postlogin.WhatsNewCreationHelper
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat

class PagingDatesRangeFallbackCallback (private val toDate: String?, private val model : WhatsNewModel): BranotecCallback<List<WhatsNewResponse>>() {
    override fun onSuccessResponse(returnValue: List<WhatsNewResponse>) {
        val helper = WhatsNewCreationHelper()
        // toDate is reformatted from yyyyMMdd to a four-digit year before row building; a null
        // toDate passes null.
        val list = helper.createNewResponseList(returnValue, toDate?.dateFormat("yyyyMMdd", "yyyy"))
        // Read before updateLists runs, one less than the current end position; with an end
        // position of 10 the published index is 9.
        val pagingStartListIndex: Int = model.regularTransactionEndPosition - 1
        model.updateLists(list)
        model.mPublisher.onNext(WhatsNewState.SuccessPagingWhatsNewScreen(
            pagingStartListIndex,
            list
        ))
    }

    override fun onErrorResponse(error: BranotecException) {
        model.mPublisher.onNext(WhatsNewState.Error(error))
    }

    override fun onEmptyState() {
        model.emptyBlock()
    }

    override fun onBusinessBlock(error: BranotecException) {
        model.emptyBlock()
    }

    override fun onMultiBusinessBlock(errors: BranotecException) {
        model.emptyBlock()
    }

}
