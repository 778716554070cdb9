/*
 * Holds the data shared across the rescan-check steps: the check item body that step 1 sends to
 * start the rescan, and a returned-cheque item. Both start as null.
 */
package com.branotec.bl.features.flows.rescanCheck.viewModel

import com.branotec.bl.model.request.rescanCheck.RescanCheckItemBody
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.base.BasePopulate

data class RescanCheckPopulate(
        var rescanCheckItemBody: RescanCheckItemBody? = null,
        var returnedChequesItem: ReturnedChequesItem? = null
) : BasePopulate()
