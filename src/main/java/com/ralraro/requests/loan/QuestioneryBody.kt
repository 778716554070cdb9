/*
 * Gathers questionnaire answers: work mode, product purpose, housing payments, party id and a
 * nullable list of owners.
 */
package com.ralraro.requests.loan

import com.ralraro.requests.loan.data.Owners

import java.util.ArrayList

/**
 * questionnaireId and questionnaireTypeCode default to 0 and serviceTypeCode defaults to 1;
 * because these sit among parameters with no default, skipping one means passing the rest by name.
 */
class QuestioneryBody(
    var workModeCode: Int?,
    var questionnaireId: Int? = 0,
    var productPurposeCode: String?,
    var serviceTypeCode: Int? = 1,
    var mortgageMonthlyPaymentAmt : Int? ,
    var owners: ArrayList<Owners>?,
    var questionnaireTypeCode: Int? = 0,
    var partyId: String?,
    var rentExpenseMonthlyAmount: Int?


)
