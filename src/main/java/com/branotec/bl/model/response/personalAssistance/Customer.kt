/*
 * Customer details; Gson maps firstName from the JSON key first_name and the other fields by their
 * own names.
 */
package com.branotec.bl.model.response.personalAssistance

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Customer(
    @SerializedName("first_name")
    val firstName: String,
    var gender: String,
    var journeys: ArrayList<String>
)
