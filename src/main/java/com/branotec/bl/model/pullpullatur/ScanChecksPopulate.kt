/*
 * Mutable state for scanning checks, extending BasePopulate: text fields and the init response
 * start null, while the BigDecimal amount and both check counters start at zero, so a no-argument
 * instance is usable.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.utils.base.BasePopulate
import java.math.BigDecimal

data class ScanChecksPopulate(
    var fullNumber: String? = null,
    var phoneNumber: String? = null,
    var phoneNumberPrefix: String? = null,
    var globalChecksAmount: BigDecimal = BigDecimal.ZERO,
    var scanChecksInitResponse: ScanChecksInitResponse? = null,
    var failedChecksCount: Int = 0,
    var successChecksCount: Int = 0,
    var dwRandNum: Int = 0,
    var hideBackButtonOnStep: Int = 0
) : BasePopulate()
