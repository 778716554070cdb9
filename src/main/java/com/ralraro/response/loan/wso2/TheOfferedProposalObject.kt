/*
 * Optional codes and product type describing an offered proposal; every field defaults to null.
 */
package com.ralraro.response.loan.wso2

data class TheOfferedProposalObject(

    var creditProductUniqueCode: CreditProductUniqueCodeObject? = null,

    var loanTypeCode: LoanTypeCodeObject? = null,

    var loanFamilyCode: Int? = null,

    var productType: String? = null

)
