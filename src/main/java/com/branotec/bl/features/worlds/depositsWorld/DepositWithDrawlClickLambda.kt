/*
 * Implements an (Intent) -> Unit callback that fills an Intent from one deposit list item. It
 * builds a DepositDataItem from the item's data fields and a hidden flag from the item's metadata,
 * then stores it as an extra along with a boolean flag.
 */
package com.branotec.bl.features.worlds.depositsWorld

import android.content.Intent

import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem

private class DepositWithDrawlClickLambda(
    private val itemDepositWorld: ItemDepositWorld
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // If data is null, neither extra is added and the intent stays unchanged. The hidden flag
        // becomes null when metaData or its interestTypeDescription is null.
        itemDepositWorld.data?.apply {
            intent.putExtra(
                "depositsDataItem",
                DepositDataItem(
                    this?.shortProductName,
                    this?.withdrawalEnablingIndication,
                    this?.revaluedTotalAmount,
                    this?.principalAmount,
                    this?.endExitDate,
                    this?.interestTypeCode,
                    this?.adjustedInterest,
                    this?.depositSerialId,
                    this?.objectiveAmount,
                    this?.paymentDate,
                    this?.hebrewPurposeDescription,
                    this?.productFreeText,
                    this?.productPurposeCode,
                    this?.shortSavingDepositName,
                    this?.agreementOpeningDate,
                    this?.objectiveDate,
                    this?.periodUntilNextEvent,
                    this?.timeUnitDescription,
                    this?.interestTypeDescription,
                    this?.interestCreditingMethodDescription,
                    this?.variableInterestDescription,
                    itemDepositWorld.metaData?.interestTypeDescription?.hidden,
                    additionEnablingIndication = this?.additionEnablingIndication
                )
            )
            // This flag is set only together with the depositsDataItem extra above, never on its
            // own.
            intent.putExtra("esfl", true)

        }
    }

}
