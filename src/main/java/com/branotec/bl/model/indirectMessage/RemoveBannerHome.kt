/*
 * Bundles banner identifiers, null until set, with preset values for the context, stage codes and
 * status reason.
 */
package com.branotec.bl.model.indirectMessage

class RemoveBannerHome {

	var channelMarketingCode: String? = null
	var msgId: String? = null
	var offerId: String? = null
	var parentOfferId: String? = null
	var salesMethodCode: String? = null
	var context = "bannerHomePage1"
	var parentSalesStageStatus = 300
	var salesStageCode = 154
	var statusReasonCode = "300"
}
