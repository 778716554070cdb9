/*
 * Hosts a wizard flow whose steps are concentration-limit lobby fragments sharing one
 * ConcentrationLimitCreditCardSharedVM. On creation it copies the DataConcentrationLimit extra
 * from the launching intent into that shared view model so the steps can read it. Wizard state
 * callbacks set the header on CREATE and turn ABANDONED into a confirmation dialog that can finish
 * the activity.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard

import android.os.Bundle

import com.velvitra.R
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.concentrationLimitCreditCard.viewModel.ConcentrationLimitCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener

class ConcentrationLimitCreditCardFlowActivityCreditCard : CreditCardBaseWizardFlowActivity<ConcentrationLimitCreditCardSharedVM>(ConcentrationLimitCreditCardSharedVM::class.java) {

    override fun wizardApplyConfig(): WizardConfig {
        return WizardConfig(
            fixedStyles = false
        )
    }
    /**
     * Each step gets its own fresh fragment instance, even though both come from the same factory.
     */
    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> = arrayListOf(
        ConcentrationLimitCreditCardLobby.newInstance(),
        ConcentrationLimitCreditCardLobby.newInstance(),
    )

    /**
     * Returns true only for ABANDONED, after showing the dialog; every other state, including a
     * CREATE without a nickname, returns false.
     */
    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {

        when (wizardResult) {

            Wizard.Result.CREATE -> {
                wizardSetTitles(
                    title = CreditCardStaticDataManager.getStaticText(400),
                    subTitle = CreditCardUserData.partyNickName ?: return false
                )
            }
            Wizard.Result.ABANDONED ->{
                showAbandonDialog()
                return true
            }
            else -> {}
        }
        return false
    }

    fun showAbandonDialog() {

        val dialog = GenericLottieDialog(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        // Not cancelable, so the user must pick a button or the close control.
        dialog.cancelable = false
        if (CreditCardStaticDataManager.isMale()) {
            dialog.setLottie(R.raw.abandonments_animation, false)
        } else {
            dialog.setLottie(R.raw.abandonments_animation_woman, false)
        }
        dialog.setMessageText(CreditCardStaticDataManager.getStaticText(129))
        dialog.setPositiveBtnText(CreditCardStaticDataManager.getStaticText(130))
        dialog.setNegativeBtnText(CreditCardStaticDataManager.getStaticText(131))
        dialog.negativeClickListener {
            dialog.mDialog?.dismiss()
        }
        // Confirming abandonment finishes the activity; the negative and close actions only
        // dismiss the dialog.
        dialog.positiveClickListener {
            finish()
        }
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
        dialog.create()?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            // Null when the extra is missing; the shared view model then holds null.
            val data = it.getParcelableExtra<DataConcentrationLimit>(DATA_FROM_ACCOUNT_V3)
            viewModelShared.data = data
        }
    }
}
