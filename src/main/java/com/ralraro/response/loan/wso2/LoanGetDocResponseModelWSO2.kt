package com.ralraro.response.loan.wso2

import com.ralraro.response.common.GeneralPdfResponse

data class LoanGetDocResponseModelWSO2(val data: LoanGetDocDataModelWSO2? = null) {
    fun getRestResponse(): GeneralPdfResponse {
        // data is null when either data or docStream is.
        return GeneralPdfResponse(data = data?.docStream)
    }
}
