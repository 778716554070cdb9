/*
 * Pairs an approval code with an optional, mutable list of channel entries.
 */
package com.branotec.bl.model.request.marketing

import java.util.ArrayList

data class MarketingMailStepSummery(
    var partyCommercialsApprovalCode: Int = 0,
    var channelsList: ArrayList<ChannelsListItem>? = null
)
