/*
 * Holds one response payload mapped by Gson, grouping customer data, customer preferences and
 * their keys, note preferences, phone prefix and numbers, countries, process data and a product
 * maximum amount. It adds these fields on top of those BaseFlowResponse carries.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.PhoneNumberPrefix
import com.branotec.bl.model.response.general.ProcessData

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON is read as null.
 * Callers must null-check each field before use, and lists may be null as well as empty.
 */
data class WithdrawStep2Response(
    @SerializedName("accountRelationCode")
    val accountRelationCode: AccountRelationCode? = null,

    @SerializedName("phoneNumberPrefix")
    val phoneNumberPrefix: PhoneNumberPrefix? = null,

    @SerializedName("customerPreferences")
    val customerPreferences: CustomerPreferences? = null,

    @SerializedName("processData")
    val processData: ProcessData? = null,

    @SerializedName("notesPreferences")
    val notesPreferences: List<notesPreferencesObject>? = null,

    @SerializedName("customerPreferencesKeys")
    val customerPreferencesKeys: List<CustomerPreferencesKeys>? = null,

    @SerializedName("productMaxAmount")
    val productMaxAmount: ProductMaxAmount? = null,

    @SerializedName("customerData")
    val customerData: CustomerData? = null,

    @SerializedName("countries")
    val countries: List<CountriesItem>? = null,

    @SerializedName("phoneNumbers")
    val phoneNumbers: PhoneNumbers? = null

): BaseFlowResponse()
