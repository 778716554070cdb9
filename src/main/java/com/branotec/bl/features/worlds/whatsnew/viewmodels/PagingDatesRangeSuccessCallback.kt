/*
 * Handles a date-range paging response wrapped in a service response, building rows from its
 * whatsNewData. On success it passes the rows and two emptiness flags read from the session's
 * stored header to the model, then publishes a paging success state with the insert index. Unlike
 * the fallback callback, an error publishes no Error state: every non-success outcome calls
 * emptyBlock.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

import com.branotec.bl.features.auth.postlogin.WhatsNewCreationHelper
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat

class PagingDatesRangeSuccessCallback (private val toDate: String?, private val model : WhatsNewModel) : BranotecCallback<WhatsNewServiceResponse>() {
    override fun onSuccessResponse(returnValue: WhatsNewServiceResponse) {
        val helper = WhatsNewCreationHelper()
        val list = helper.createNewResponseList(returnValue.whatsNewData, toDate?.dateFormat("yyyyMMdd", "yyyy"))
        // Taken before updateLists so the index is one less than the end position as it stood
        // before this page was added.
        val pagingStartListIndex: Int = model.regularTransactionEndPosition - 1
        val isHeaderEmpty : Boolean = SessionManager.getInstance().getWhatsNewDataHeader().isEmpty()
        val isFooterEmpty : Boolean = SessionManager.getInstance().getWhatsNewDataHeader().isEmpty()
        model.updateLists(list, isHeaderEmpty, isFooterEmpty)
        model.mPublisher.onNext(WhatsNewState.SuccessPagingWhatsNewScreen(
            pagingStartListIndex,
            list
        ))
    }

    /**
     * A failed page is handled like an empty one, so the screen gets no Error state from this
     * path.
     */
    override fun onErrorResponse(error: BranotecException) {
        model.emptyBlock()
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
