/*
 * Acts as a dialog button action for a NewDepositStep2. After the dialog closes, codes 1 to 4
 * restore, go back, finish or proceed, and any other code stops after dismissing.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog
import kotlin.jvm.functions.Function0

// Closes the business-block dialog and reacts according to the block's behaviour code.
internal class NewDepositStep2BusinessBlockSecondAction(
   private val dialog: GenericDialog,
   private val behaviour: Int,
   private val step: NewDepositStep2,
) : Function0<Unit> {
   override fun invoke() {
      dialog.mDialog?.dismiss()

      when (behaviour) {
         // Ends the loading state: shimmer off, the period view shown with the step's layout
         // choice, and the renewal switch usable again.
         1 -> {
            step.mDepositPeriodView.setShimmering(false)
            step.mDepositPeriodView.displayView(step.isDepositViewWith3Plants)
            step.mRenewalSwitch.enable(true)
         }
         2 -> step.mClickButtons?.onBack()
         3 -> {
            step.activity?.setResult(Activity.RESULT_OK)
            step.activity?.finish()
         }
         // Like code 1, and it also sets iscommisionStatus203Block when the populator data exists
         // and resets isBusinessBlockReceived before onProceed runs.
         4 -> {
            step.mDepositPeriodView.setShimmering(false)
            step.mDepositPeriodView.displayView(step.isDepositViewWith3Plants)
            step.mRenewalSwitch.enable(true)
            step.getPopulatorLiveData()?.value?.iscommisionStatus203Block = true
            step.isBusinessBlockReceived = false
            step.mClickButtons?.onProceed()
         }
      }
   }
}
