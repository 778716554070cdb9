/*
 * Maps partnership car-loan entries into a CarAgenciesInfoResponse holding two parallel lists.
 * Each entry adds one Agency from its partnershipCode and one CarLoanPurpose from its
 * loanPurposeCode, so both lists keep the input's order and length.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.Agency
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanPurpose

data class ResponceExternalPartnershipCarLoanModelWSO2(
        val data: ArrayList<ExternalPartnershipCarLoanModel>
) {
    fun getRestResponse(): CarAgenciesInfoResponse {

        var agencyArr = ArrayList<Agency>()
        var loanPurposeArr = ArrayList<CarLoanPurpose>()

        // Empty data skips the loop and returns two empty lists; null codes still add items, just
        // with null fields.
        if (data.size > 0) {
            for (x in data) {

                var newAgency = Agency()
                newAgency.valueCode = x.partnershipCode?.code
                newAgency.valueLongDescription = x.partnershipCode?.desc
                agencyArr.add(newAgency)


                var purpose = CarLoanPurpose()
                purpose.loanRequestedPurposeDescription = x.loanPurposeCode?.desc
                purpose.loanPurpose = x.loanPurposeCode?.code
                loanPurposeArr.add(purpose)
            }
        }

        return CarAgenciesInfoResponse(agencyArr, loanPurposeArr)
    }
}
