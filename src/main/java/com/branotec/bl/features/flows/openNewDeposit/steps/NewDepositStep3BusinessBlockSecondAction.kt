/*
 * Serves as a NewDepositStep3 dialog action that closes the dialog first. Then code 1 calls
 * businessBlockClosed, 2 calls onBack, 3 finishes with RESULT_OK, and other codes stop there.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog
import kotlin.jvm.functions.Function0

// Closes the business-block dialog and reacts according to the block's behaviour code.
internal class NewDepositStep3BusinessBlockSecondAction(
   private val dialog: GenericDialog,
   private val behaviour: Int,
   private val step: NewDepositStep3,
) : Function0<Unit> {
   override fun invoke() {
      dialog.mDialog?.dismiss()

      when (behaviour) {
         1 -> step.businessBlockClosed()
         // A null mClickButtons skips going back, so the dialog only closes.
         2 -> step.mClickButtons?.onBack()
         3 -> {
            step.activity?.setResult(Activity.RESULT_OK)
            step.activity?.finish()
         }
      }
   }
}
