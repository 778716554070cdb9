/*
 * Callable that decides what step 1 shows next, based on an institution details response that may
 * be null.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse

internal class ChargeMyAccountStep1StopButtonLoading(
        private val data: ChargeMyAccountInstitutionDetailsResponse?,
        private val step: ChargeMyAccountStep1
) : () -> Unit {
    override fun invoke() {
        // An approval message whose code is anything but "0" marks an existing debit permission
        // and opens its pop-up; a null response or message falls through to the details view.
        if (data?.existApprovalMessage != null && data.existApprovalMessage?.messageCode != "0") {
            step.mIsExistDebitPermissionForThisInstitute = true
            step.openExistApprovalPopUp(data)
        } else {
            step.showInstitutionDetails(data)
        }
    }
}
