/*
 * Runs a two-step wizard flow backed by the shared ElveRioSharedVM, with step progress shown. The
 * base wizard asks onWizardGetSteps for its steps and reports state changes to
 * onWizardSateChanged. On creation, that method sets the titles from static text 4 and the party
 * nickname. On abandonment, it opens a non-cancelable dialog whose positive button finishes the
 * activity.
 */
package com.elverio.features.flows.elveRio

import com.elverio.R
import com.elverio.base.ElveRioBaseWizardFlowActivity
import com.elverio.base.model.ElveRioUserData
import com.elverio.features.flows.elveRio.viewModel.ElveRioSharedVM
import com.elverio.staticloader.ElveRioStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener

class ElveRioFlowActivity :
    ElveRioBaseWizardFlowActivity<ElveRioSharedVM>(ElveRioSharedVM::class.java) {

    /**
     * Builds a fresh instance of each step on every call, listed Step1 then Step2.
     */
    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> {
        return arrayListOf(
            ElveRioStep1.newInstance(),
            ElveRioStep2.newInstance()
        )
    }

    override fun wizardApplyConfig(): WizardConfig {
        // only the fourth config option is set, the rest keep their defaults
        return WizardConfig(isShowProgressSteps = true)
    }

    /**
     * Returns true only for ABANDONED, after showing the dialog; every other result returns false.
     */
    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {
        when (wizardResult) {
            Wizard.Result.CREATE -> {
                // Titles are set only when a nickname exists; with a null nickname they stay
                // unchanged.
                ElveRioUserData.partyNickName?.let {
                    this.wizardSetTitles(
                        ElveRioStaticDataManager.getStaticText(4),
                        it
                    )
                }
            }
            Wizard.Result.ABANDONED -> {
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

        dialog.cancelable = false

        // Picks the male or woman animation variant from the isMale flag.
        if(ElveRioStaticDataManager.isMale)
            dialog.setLottie(R.raw.abandonments_animation, false)
         else
            dialog.setLottie(R.raw.abandonments_animation_woman, false)


        // static text ids of the abandon dialog's message and buttons
        dialog.setMessageText(ElveRioStaticDataManager.getStaticText(129))
        dialog.setPositiveBtnText(ElveRioStaticDataManager.getStaticText(130))
        dialog.setNegativeBtnText(ElveRioStaticDataManager.getStaticText(131))

        // Negative and close both only dismiss the dialog and leave the flow running, while
        // positive finishes the activity.
        dialog.negativeClickListener {
            dialog.mDialog?.dismiss()
        }

        dialog.positiveClickListener {
            finish()
        }

        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
        // Because of the safe call, nothing is shown if create returns null.
        dialog.create()?.show()
    }
}
