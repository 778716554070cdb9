/*
 * Hosts the increase-credit-limit wizard: it returns four steps in order (the lobby, then steps 1
 * to 3) and applies the wizard configuration. On CREATE it sets the title and subtitle, but only
 * when a party nickname exists. On ABANDONED it shows a confirmation dialog: the positive button
 * finishes the activity, and the negative and close buttons only dismiss the dialog. The order of
 * onWizardGetSteps is the wizard's step order, so reordering that list changes the flow.
 */
package com.velvitra.features.flows.increaseCredit

import com.velvitra.R
import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener

class IncreaseCreditLimitFlowActivityCreditCard :
    CreditCardBaseWizardFlowActivity<IncreaseCreditLimitSharedVM>(IncreaseCreditLimitSharedVM::class.java) {


    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> = arrayListOf(
        IncreaseCreditLimitLobby.newInstance(),
        IncreaseCreditLimitStep1.newInstance(),
        IncreaseCreditLimitStep2.newInstance(),
        IncreaseCreditLimitStep3.newInstance()
    )

    override fun wizardApplyConfig(): WizardConfig {
        return WizardConfig(
            excludedPositions = arrayListOf(2, 3),
            showSteps = true
        )
    }

    /**
     * Returns true only for ABANDONED, after the dialog has been shown; every other state, CREATE
     * included, returns false.
     */
    override fun onWizardSateChanged(state: Wizard.Result): Boolean {
        when (state) {
            Wizard.Result.CREATE -> {
                // The title and the subtitle are set together, and only when partyNickName is
                // non-null; without a nickname neither is set.
                CreditCardUserData.partyNickName?.let { wizardSetTitles(title = CreditCardStaticDataManager.getStaticText(4), subTitle = it) }
            }

            Wizard.Result.ABANDONED -> {
                showAbandonDialog()
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Builds a new dialog on each call; the wizard state handler calls it when the flow is
     * abandoned.
     */
    fun showAbandonDialog() {
        val dialog = GenericLottieDialog(this@IncreaseCreditLimitFlowActivityCreditCard, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
        }).apply {
            cancelable = false

            // The animation is chosen by isMale, and both variants play once without looping.
            if (CreditCardStaticDataManager.isMale()){
                setLottie(R.raw.abandonments_animation, loop = false)
            }else{
                setLottie(R.raw.abandonments_animation_woman, loop = false)
            }

            setMessageText(CreditCardStaticDataManager.getStaticText(129))
            setPositiveBtnText(CreditCardStaticDataManager.getStaticText(130))
            setNegativeBtnText(CreditCardStaticDataManager.getStaticText(131))
            // The negative and close buttons only dismiss the dialog, so the user stays in the
            // flow.
            negativeClickListener {
                mDialog?.dismiss()

            }
            // Only the positive button leaves the flow, by finishing the whole activity.
            positiveClickListener {
                this@IncreaseCreditLimitFlowActivityCreditCard.finish()
            }
            closeClickListener { mDialog?.dismiss() }
            create()?.show()
        }
    }
}
