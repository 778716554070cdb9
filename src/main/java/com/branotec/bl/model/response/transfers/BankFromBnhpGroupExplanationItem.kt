/*
 * Holds one explanation entry from a transfers response that Gson fills in. Each JSON key of the
 * same name maps onto a nullable property.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The annotations target the field because Gson reads backing fields. Every default is null, so
 * missing keys stay null and Kotlin also emits a no-argument constructor.
 */
data class BankFromBnhpGroupExplanationItem(
    @field:Expose @field:SerializedName("bankFromBnhpGroupSwitch") val bankFromBnhpGroupSwitch: Int? = null,
    @field:Expose @field:SerializedName("messageTypeCode") val messageTypeCode: String? = null,
    @field:Expose @field:SerializedName("constantPartyMaxAmount") val constantPartyMaxAmount: Int? = null,
    @field:Expose @field:SerializedName("projectMessageCode") val projectMessageCode: String? = null,
    @field:Expose @field:SerializedName("messageCode") val messageCode: Int? = null,
    @field:Expose @field:SerializedName("messageDescription") val messageDescription: String? = null
)
