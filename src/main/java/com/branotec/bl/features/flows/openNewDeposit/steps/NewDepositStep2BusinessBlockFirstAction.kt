/*
 * Runs as a dialog button action on a NewDepositStep2. It first dismisses the dialog, then acts on
 * the behaviour code, and any code other than 1 to 4 does nothing more.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog
import kotlin.jvm.functions.Function0

// Closes the business-block dialog and reacts according to the block's behaviour code.
internal class NewDepositStep2BusinessBlockFirstAction(
      private val dialog: GenericDialog,
      private val behaviour: Int,
      private val step: NewDepositStep2,
) : Function0<Unit> {
   override fun invoke() {
      dialog.mDialog?.dismiss()

      when (behaviour) {
         // Stops the shimmer, shows the period view in the layout chosen by
         // isDepositViewWith3Plants, and re-enables the renewal switch.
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
         // Restores the screen as in code 1 and clears the business-block flag, then marks
         // iscommisionStatus203Block before proceeding. A null populator or value skips the mark
         // but still proceeds.
         4 -> {
            step.mDepositPeriodView.setShimmering(false)
            step.mDepositPeriodView.displayView(step.isDepositViewWith3Plants)
            step.mRenewalSwitch.enable(true)
            step.isBusinessBlockReceived = false
            step.getPopulatorLiveData()?.value?.iscommisionStatus203Block = true
            step.mClickButtons?.onProceed()
         }
      }
   }
}
