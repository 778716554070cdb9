/*
 * Hosts the redemption credit card wizard. It supplies six step fragments in a fixed order and a
 * config chosen from a stored preference, and it reacts to wizard state changes. On creation it
 * sets the titles from static text and the party nickname. On abandonment it shows a dialog that
 * either closes the activity or returns the user to the flow.
 */
package com.velvitra.features.flows.redemptionCreditCard

import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.dialog.CreditCardGenericLottieDialog
import com.velvitra.base.extensions.DelegatePrefs
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class RedemptionCreditCardFlowActivityCreditCard :
    CreditCardBaseWizardFlowActivity<RedemptionCreditCardSharedVM>(RedemptionCreditCardSharedVM::class.java) {

    /**
     * This order fixes the step indexes used by WizardConfig: 0 is the intro, 1 the lobby, and 2
     * to 5 are Step1 to Step4.
     */
    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> = arrayListOf(
        RedemptionCreditCardIntro.newInstance(),
        RedemptionCreditCardLobby.newInstance(),
        RedemptionCreditCardStep1.newInstance(),
        RedemptionCreditCardStep2.newInstance(),
        RedemptionCreditCardStep3.newInstance(),
        RedemptionCreditCardStep4.newInstance()
    )

    override fun wizardApplyConfig(): WizardConfig = getWizardConfig()

    /**
     * Returns true only for ABANDONED, after the dialog is shown; every other result returns
     * false.
     */
    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {
        when (wizardResult) {
            Wizard.Result.CREATE -> {
                // The titles are set only when a nickname exists, so a null nickname leaves them
                // unchanged.
                CreditCardUserData.partyNickName?.let {
                    wizardSetTitles(
                        CreditCardStaticDataManager.getStaticText(200),
                        it
                    )
                }
            }
            Wizard.Result.ABANDONED -> {
                showAbandonDialog()
                return true
            }
            else -> {
            }
        }
        return false
    }

    fun showAbandonDialog() {
        val dialog = CreditCardGenericLottieDialog(this, object : IDialogListener {

            // The listener's only override reports the login state from SessionManager.
            override fun onBaseDialogIsUserLoggedIn(): Boolean =
                SessionManager.getInstance().isLoggedIn
        })

        // The dialog can't be cancelled, so the user must use one of its buttons or close.
        dialog.cancelable = false
        // Picks the abandonment animation variant from isMale.
        if (CreditCardStaticDataManager.isMale()) {
            dialog.setLottie(com.velvitra.R.raw.abandonments_animation, false)
        } else {
            dialog.setLottie(com.velvitra.R.raw.abandonments_animation_woman, false)
        }

        dialog.setMessageText(CreditCardStaticDataManager.getStaticText(129))
        dialog.positiveBtnText = CreditCardStaticDataManager.getStaticText(130)
        dialog.negativeBtnText = CreditCardStaticDataManager.getStaticText(131)

        dialog.negativeClickListener {
            dialog.mDialog?.dismiss()
        }

        // Only the positive button finishes the activity; the negative and close buttons just
        // dismiss the dialog and keep the wizard open.
        dialog.positiveClickListener {
            finish()
        }

        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }

        dialog.create()?.show()
    }

    private fun getWizardConfig(): WizardConfig {
        // Read through DelegatePrefs under this key; it is true when nothing is stored.
        val displayRedemptionIntro by DelegatePrefs.preference(
            this,
            "DISPLAY_REDEMPTION_INTRO",
            true
        )
        // Both branches hide back navigation on indexes 4 and 5, which are Step3 and Step4; they
        // differ only in skipSteps.
        return if (displayRedemptionIntro) {
            WizardConfig(
                hideBackSteps = arrayListOf(4, 5),
                isRtl = true
            )
        } else {
            // The intro step (index 0) is skipped once it has been shown
            WizardConfig(
                skipSteps = arrayListOf(0),
                hideBackSteps = arrayListOf(4, 5),
                isRtl = true
            )
        }
    }
}
