/*
 * Runs a five-step credit card ordering wizard on top of the shared view model
 * OrderCreditCardSharedVM. The base activity pulls the step fragments and config from here and
 * reports wizard state changes to onWizardSateChanged. On CREATE the titles are set from static
 * text 503 and the party nickname. On ABANDONED a confirmation dialog is shown that either closes
 * itself or finishes the activity. All texts come from CreditCardStaticDataManager by numeric id.
 */
package com.velvitra.features.flows.orderCreditCard

import com.velvitra.R
import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.dialog.CreditCardGenericLottieDialog
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class OrderCreditCardFlowActivity : CreditCardBaseWizardFlowActivity<OrderCreditCardSharedVM>(OrderCreditCardSharedVM::class.java) {

    /**
     * Each call builds new fragment instances through newInstance, in the order listed.
     */
    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> {
        return arrayListOf(OrderCreditCardLobby.newInstance(),
                OrderCreditCardCreditCardProposal.newInstance(),
                OrderCreditCardPersonalDetails.newInstance(),
                OrderCreditCardChargeDates.newInstance(),
                OrderCreditCardDeliveryMethods.newInstance())
    }

    override fun wizardApplyConfig(): WizardConfig {
        return getWizardConfig()
    }

    /**
     * Only ABANDONED returns true, after showing the dialog; CREATE and every other state return
     * false.
     */
    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {

        when (wizardResult) {
            Wizard.Result.CREATE -> {
                // When the nickname is null, no titles are set here.
                CreditCardUserData.partyNickName?.let {
                    wizardSetTitles(CreditCardStaticDataManager.getStaticText(503), it)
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
        CreditCardGenericLottieDialog(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }

        }).apply {
            cancelable = false
            // The animation variant depends on the isMale flag, and both are passed false as the
            // second argument.
            if (CreditCardStaticDataManager.isMale) {
                setLottie(R.raw.abandonments_animation, false)
            } else {
                setLottie(R.raw.abandonments_animation_woman, false)
            }
            setMessageText(CreditCardStaticDataManager.getStaticText(129))
            positiveBtnText = CreditCardStaticDataManager.getStaticText(130)
            negativeBtnText = CreditCardStaticDataManager.getStaticText(131)
            // The negative and close actions only dismiss the dialog and leave the wizard open;
            // only the positive action finishes the activity.
            negativeClickListener {
                mDialog?.dismiss()
            }
            positiveClickListener {
                finish()
            }
            closeClickListener {
                mDialog?.dismiss()
            }
        }.create()?.show()
    }

    private fun getWizardConfig(): WizardConfig {
        return WizardConfig(showBubble = true, type = Wizard.BubblesVisibility.SHOW_IN_STEP_ONLY)
    }
}
