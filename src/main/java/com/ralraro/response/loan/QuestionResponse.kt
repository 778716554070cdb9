/*
 * Gson reads a questionnaire payload into this class, and most keys match the property names
 * exactly.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

/**
 * titlesMap is filled from the questionnaireText key as a string-to-string map, and a missing key
 * leaves it null.
 */
data class QuestionResponse(
   @SerializedName("optionTypeCode")
   var optionTypeCode: Int? = null ,
   @SerializedName("questionnaireId")
   var questionnaireId: Long? = null,
   @SerializedName("eventSerialId")
   var eventSerialId: Long? = null,
   @SerializedName("questionnaireType")
   var questionnaireType: Int? = null,
   @SerializedName("questionnaireText")
   var titlesMap: Map<String,String>? = null
)
