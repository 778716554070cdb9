/*
 * Pairs a mutable list of contact channels with an approval code; both are required.
 */
package com.branotec.bl.model.request.signingForms

data class UpdateMarketingMailInputDataObject(val channelsList: ArrayList<ChannelListObject>, val partyCommercialsApprovalCode: String)
