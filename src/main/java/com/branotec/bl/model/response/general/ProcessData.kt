/*
 * Groups an event's id, type, update time and UiSteps, all optional and defaulting to null.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.response.withdrawMoneyNoCard.UiSteps

data class ProcessData(
		val id: String? = null,
		val eventType: String? = null,
		val updateTimestamp: String? = null,
		val uiSteps: UiSteps? = null
)
