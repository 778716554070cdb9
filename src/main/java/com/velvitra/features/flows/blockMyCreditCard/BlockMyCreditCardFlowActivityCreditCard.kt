/*
 * Drives a four-step wizard whose steps come from onWizardGetSteps in display order, lobby first.
 * Wizard results arrive in onWizardSateChanged. CREATE sets the header titles. ABANDONED opens a
 * confirmation dialog that either closes the activity or only dismisses itself, leaving the user
 * in the flow.
 */
package com.velvitra.features.flows.blockMyCreditCard

import com.velvitra.R
import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener

class BlockMyCreditCardFlowActivityCreditCard :
    CreditCardBaseWizardFlowActivity<BlockMyCreditCardSharedVM>(BlockMyCreditCardSharedVM::class.java) {




    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> {
        return arrayListOf(
            BlockMyCreditCardLobby.newInstance(),
            BlockMyCreditCardStep1.newInstance(),
            BlockMyCreditCardStep2.newInstance(),
            BlockMyCreditCardStep3.newInstance(),
        )
    }

    /**
     * The values 2 and 3 match the positions of Step2 and Step3 in onWizardGetSteps, counting the
     * lobby as 0.
     */
    override fun wizardApplyConfig(): WizardConfig {
        return WizardConfig(
            completeStepsIndex = arrayListOf(2,3),

        )
    }
    /**
     * Returns true only for ABANDONED, after the dialog is shown; CREATE and all other results
     * fall through to false.
     */
    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {
        when (wizardResult) {
            Wizard.Result.CREATE -> {
                // With no nickname the let skips the call, so the titles stay as they were.
                CreditCardUserData.partyNickName?.let {
                    wizardSetTitles(CreditCardStaticDataManager.getStaticText(100), it)
                }
            }
            Wizard.Result.ABANDONED->{
                showAbandonDialog()
                return true}
            else -> {}
        }
        return  false
    }
    fun showAbandonDialog() {
        val dialog = GenericLottieDialog(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        dialog.cancelable = false
        val staticDataManager:CreditCardStaticDataManager = CreditCardStaticDataManager
        // The animation resource is picked by the gender flag of the static data manager.
        val lottiePath: Int =
            if (staticDataManager.isMale()) R.raw.abandonments_animation else R.raw.abandonments_animation_woman


        dialog.setLottie(lottiePath, false)
        dialog.setMessageText(staticDataManager.getStaticText(129))
        dialog.setPositiveBtnText(staticDataManager.getStaticText(130))
        dialog.setNegativeBtnText(staticDataManager.getStaticText(131))
        // Negative and close only dismiss the dialog and keep the wizard open; mDialog may be
        // null, and the safe call then skips the dismissal.
        dialog.negativeClickListener {
            dialog.mDialog?.dismiss()
        }
        // Positive finishes the whole activity rather than just the dialog.
        dialog.positiveClickListener {
            finish()
        }
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
        dialog.create()?.show()
    }


}
