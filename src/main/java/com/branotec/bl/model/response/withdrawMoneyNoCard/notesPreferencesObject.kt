/*
 * Pairs a bank note value with an amount. Gson reads both as nullable strings, so callers must
 * parse them to get numbers.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.google.gson.annotations.SerializedName

data class notesPreferencesObject(
   @SerializedName("bankNoteValue")
   val bankNoteValue: String? = null,

   @SerializedName("bankNoteAmount")
   val bankNoteAmount: String? = null

)
