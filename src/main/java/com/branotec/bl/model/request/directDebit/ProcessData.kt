/*
 * Omitted arguments give eventType "DRAFT" and a new UiSteps; an explicit null stays null.
 */
package com.branotec.bl.model.request.directDebit

data class ProcessData(val eventType: String? = "DRAFT", val uiSteps: UiSteps? = UiSteps())
