/*
 * Flow response that carries population, loan-request and switch codes, an optional proposal
 * bundle id, a nested ranges output and model details.
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName
import com.ralraro.response.loan.wso2.AdvancedModelDetails

/**
 * advancedModelDetails has no SerializedName, so Gson uses its field name as the key; the five Int
 * codes are non-nullable and have no defaults.
 */
data class RangesAndGoalsResponse(
   @SerializedName("PopulationTypeCode")
   val populationTypeCode:Int,
   @SerializedName("ImmediateLoanRequest")
   val immediateLoanRequest:Int,
   @SerializedName("ImmediateLoanAmount")
   val immediateLoanAmount:Int,
   @SerializedName("SupportingToolQuetionnaireSwitch")
   val supportingToolQuetionnaireSwitch:Int,
   @SerializedName("CreditRequestExistenceSwitch")
   val creditRequestExistenceSwitch:Int,
   @SerializedName("CreditProposalBundleId")
   val creditProposalBundleId:String? = null,
   @SerializedName("RangesWso2Output")
   var rangesWso2Output: RangesWso2Output? = null,
   var advancedModelDetails: AdvancedModelDetails? = null
) : BaseFlowResponse()
