/*
 * Holds mutable state for a new-deposit flow. It keeps the product number and name, the step 1,
 * interest-info and step 2 responses, and the step 2 request body. It also keeps interest routes
 * as nested section lists, interest bullet details, and several flags and numeric codes.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositInterestInfoResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep1Response
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData

import java.util.ArrayList

/**
 * Strings default to empty and responses to null. isStep5RunService starts true, commisionStatus
 * starts at 1, the other flags start false, and both original codes start at 0. The generated
 * equals and copy cover only these constructor fields, not anything inherited from BasePopulate.
 */
data class NewDepositFlowPopulate(
    var productNumber: String = "",
    var productName: String = "",
    var step1Response: NewDepositStep1Response? = null,
    var interestInfoResponse: NewDepositInterestInfoResponse? = null,
    var step2requestBody: OpenNewDepositStep2Body? = null,
    var step2Response: NewDepositStep2Response? = null,
    var interestRoutes: ArrayList<ArrayList<SectionData>>? = null,
    var interestDetails: ArrayList<BulletData>? = null,
    var isWhenToDepositDateChanged: Boolean = false,
    var isSkipStep2Request: Boolean = false,
    var backByBubble: Boolean = false,
    var pdfRestUrl: String = "",
    var depositTypeFromDL: String = "",
    var originalInterestCreditedMethodCode: Int = 0,
    var originalInterestPaymentCode: Int = 0,
    var isStep5RunService: Boolean = true,
    var commisionStatus: Int = 1,
    var iscommisionStatus203Block: Boolean = false
) : BasePopulate()
