/*
 * Response for a cheque scan: serial number, paying bank and branch numbers, action code and
 * metadata, all nullable strings except metadata.
 */
package com.branotec.bl.model.response.scanChecks

import com.branotec.networkmanager.base.BaseResponse

data class ScanCheckValidationResponse(
    val metadata: ValidationMetadata? = null,
    val chequeSerialNumber: String? = null,
    val payingBankNumber: String? = null,
    val actionCode: String? = null,
    val payingBranchNumber: String? = null,
) : BaseResponse()
