/*
 * Carries one summary row: an id plus three display texts.
 */
package com.branotec.bl.features.flows.upCard.adapter

data class UpCardChargeSummaryItem(val id: Int, val titleText: String, val mainText: String, val smallText: String)
