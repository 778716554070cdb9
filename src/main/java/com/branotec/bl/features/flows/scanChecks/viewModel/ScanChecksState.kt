/*
 * Defines the closed set of outcomes the scan-cheques view models post through their LiveData,
 * each success carrying its payload and each failure an optional or required BranotecException.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.request.scanChecks.ChequeDepositData
import com.branotec.bl.model.response.scanChecks.ContactInfoOtpResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ScanChecksState {
    data class SuccessInit(val initData: ScanChecksInitResponse): ScanChecksState()
    /**
     * contactData is null when the OTP contact request fails, because Step2 posts Success rather
     * than Error in that case.
     */
    data class Success(val contactData: ContactInfoOtpResponse?): ScanChecksState()
    data class Error(val error: BranotecException? = null): ScanChecksState()
    data class SuccessCommission(val data: FullDisclosure): ScanChecksState()
    data class ErrorCommission(val error: BranotecException? = null): ScanChecksState()
    data class SuccessDeposits(val data: ChequeDepositData): ScanChecksState()
    data class ErrorDeposits(val error: BranotecException): ScanChecksState()
}
