package com.velvitra.features.flows.trackerCreditCard

import android.os.Bundle

import com.velvitra.R
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.base.CreditCardBaseWizardFlowActivity
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * The card status tracker: the lobby (choose a card), then the card's timeline. The cards may
 * come with the intent ("cards_list"); without them the lobby asks the server.
 */
class TrackerCreditCardFlowActivityCreditCard : CreditCardBaseWizardFlowActivity<TrackerCreditCardSharedVM>(TrackerCreditCardSharedVM::class.java) {

    override fun wizardApplyConfig(): WizardConfig {
        return WizardConfig(
            fixedStyles = false
        )
    }

    override fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>> = arrayListOf(
        TrackerCreditCardLobby.newInstance(),
        TrackerCreditCardStep1.newInstance(),
    )

    override fun onWizardSateChanged(wizardResult: Wizard.Result): Boolean {
        when (wizardResult) {
            Wizard.Result.CREATE -> {
                wizardSetTitles(
                    title = CreditCardStaticDataManager.getStaticText(300),
                    subTitle = CreditCardUserData.partyNickName ?: return false
                )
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
        dialog.positiveClickListener {
            finish()
        }
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
        dialog.create()?.show()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lobby shows the cards handed in; with none (null) it asks the server for them.
        viewModelShared.cardsList =
            intent?.getSerializableExtra(CARDS_LIST) as? ArrayList<TrackerCreditCardCardsArrayListResponse>
    }

    companion object {
        const val CARDS_LIST = "cards_list"
    }
}
