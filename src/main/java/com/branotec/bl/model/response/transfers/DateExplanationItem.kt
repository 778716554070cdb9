/*
 * Holds one message entry read from JSON by Gson. Each field is nullable with a null default, so a
 * key missing from the JSON stays null.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so renaming a property does not change the
 * JSON key it maps to.
 */
data class DateExplanationItem (

  @Expose
  @SerializedName("bankFromBnhpGroupSwitch") val bankFromBnhpGroupSwitch: Int? = null,
  @Expose
  @SerializedName("messageTypeCode") val messageTypeCode: String? = null,
  @Expose
  @SerializedName("constantPartyMaxAmount") val constantPartyMaxAmount: Int? = null,
  @Expose
  @SerializedName("projectMessageCode") val projectMessageCode: String? = null,
  @Expose
  @SerializedName("messageCode") val messageCode: Int? = null,
  @Expose
  @SerializedName("messageDescription") val messageDescription: String? = null

)
