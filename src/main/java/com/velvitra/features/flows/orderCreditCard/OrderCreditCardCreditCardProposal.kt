/*
 * Runs one wizard step that shows a credit card proposal, lets the user pick the offered card, and
 * then gathers credit-data consent before moving on. onStepViewCreated subscribes to the step view
 * model's publisher, and each state it emits drives the screen. A loaded proposal reveals the
 * choose button, an agreement response opens the agreement dialog, a consent-type success advances
 * the wizard, and two other states end it. The chosen card is kept on the shared view model so the
 * consent save can read its credit limit. Forward navigation stays blocked until proceedNextScreen
 * sets isOrderIdCreated.
 */
package com.velvitra.features.flows.orderCreditCard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.R
import com.velvitra.databinding.FragmentOrderCreditCardCreditCardProposalBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardCreditCardProposalObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardCreditCardProposalVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.elverio.base.flow.hana.ElveRioAgreementDialog
import com.elverio.base.flow.hana.ElveRioErrorDialog
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

/**
 * The step view model is scoped to this fragment, while OrderCreditCardSharedVM carries selections
 * across the wizard's steps.
 */
class OrderCreditCardCreditCardProposal : BaseWizardFragment<FragmentOrderCreditCardCreditCardProposalBinding,
        OrderCreditCardCreditCardProposalObj,
        OrderCreditCardCreditCardProposalVM,
        OrderCreditCardSharedVM>(OrderCreditCardCreditCardProposalVM::class.java,
    OrderCreditCardSharedVM::class.java) {

    /**
     * Replaced by a new dialog on every openAgreementDialog call; the dismiss listener reads the
     * mAgree and mNotAgree flags of whichever instance is current.
     */
    private lateinit var mAgreementProvidingDialogCreditCard: ElveRioAgreementDialog
    /**
     * Created fresh on each showErrorNotAgree call, and that call's button listeners close this
     * field's dialog.
     */
    private lateinit var mElveRioErrorDialog: ElveRioErrorDialog

    companion object {
        fun newInstance() = OrderCreditCardCreditCardProposal()
    }

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment( "CreditCardProposal",
            true)

    override fun onStepDoViewModelOperations() {
        // Copies the card type chosen in an earlier step into the step view model, as a string,
        // before the step's view model operations run.
        viewModel.cardType = viewModelShared.chosenCardType.toString()
    }

    override fun onStepViewCreated(view: View, bundle: Bundle?) {
        // The button only opens a confirmation popup; the browser intent is passed as that popup's
        // left-button action and runs only if the user presses it.
        binding.orderCreditCardProposalMoreLanguagesButton.apply {
            text = CreditCardStaticDataManager.getStaticText(51)
            setOnClickListener {
                showMoveToWebSitePopup {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.bank.example/he/loans/credit-data-law")
                        )
                    )
                }
            }
        }

        // The subscription is added to stepDisposable, so it is disposed with the step; states not
        // matched below fall into the empty else and are ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is OrderCreditCardState.NotAuthorized -> {
                    showNotAuthorizedPopup(it.message)
                }
                is OrderCreditCardState.SuccessConsentTypeRequest -> {
                    proceedNextScreen()
                }
                is OrderCreditCardState.SuccessAgreement -> {
                    openAgreementDialog(it.agreementResponse)
                }
                is OrderCreditCardState.NotAgreeConsent -> {
                    // Declining consent ends the wizard with ABOUT_TO_END, while CreditCardEndFlow
                    // ends it with ENDED_OK.
                    wizardEnd(Wizard.Result.ABOUT_TO_END)
                }
                is OrderCreditCardState.CreditCardEndFlow -> {
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
                is OrderCreditCardState.SuccessGetCreditCardProposal -> {
                    setSuccessGetCreditCardProposal(it.orderCreditCardCreditCardProposalObj)
                }
                else -> {}
            }
        })
    }

    /**
     * Hides the loader and reveals the choose button; its click handler reads the proposal from
     * the step data object rather than from the argument.
     */
    private fun setSuccessGetCreditCardProposal(data: OrderCreditCardCreditCardProposalObj){
        hideLoader()
        binding.orderCreditCardProposalChooseCreditCardButton.apply {
            text =  CreditCardStaticDataManager.getStaticText(500)
            visible()
            setOnClickListener {
                // Takes the first card in the proposal's card details; if any link in the
                // null-safe chain is null, chosenCard becomes null. The consent-type request then
                // goes out with a fixed code.
                viewModelShared.chosenCard = stepGetDataObj()?.orderCreditCardCreditCardProposalResponse?.cardType?.cardDetails?.get(0)
                viewModel.getConsentType("2500")
            }
        }
    }

    private fun showLoader() {
        binding.orderCreditCardCreditCardProposalLoaderLayout.visible()
    }

    private fun hideLoader() {
        binding.orderCreditCardCreditCardProposalLoaderLayout.gone()
    }


    /**
     * If readMore is given, it becomes the left button's action; otherwise the left button gets
     * the default listener. The right and close buttons always use their defaults.
     */
    private fun showMoveToWebSitePopup(readMore: (() -> Unit)? = null) =
            requireContext().let {
                val baseDialog =
                    DialogWithLottieTitleAndContent(it, object: IDialogListener {
                        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
                    }).apply {
                    cancelable = false
                    setLottie(R.raw.move_to_web)
                    setRegularContentText(CreditCardStaticDataManager.getStaticText(110))
                    buttonConfig(CreditCardStaticDataManager.getStaticText(112), CreditCardStaticDataManager.getStaticText(111), null, false)
                    readMore?.let {
                        leftButtonClickListener(it)
                    } ?: run {
                        leftButtonClickListener()
                    }
                    rightButtonClickListener()
                    closeClickListener()
                }
                // create() may return null, and in that case no dialog is shown.
                baseDialog.create()?.let {
                    it.show()
                }
            }
    /**
     * A non-cancelable popup that shows the server message. Its left button records result 411
     * before ending the wizard, while the close icon ends it without setting a result.
     */
    private fun showNotAuthorizedPopup(message: String) =
        requireContext().let {
            val baseDialog =
                DialogWithLottieHeaderTitleAndContent(it, object: IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
                }).apply {
                    cancelable = false
                    setLottie(R.raw.bird_exclamation_mark)
                    setTitleText(CreditCardStaticDataManager.getStaticText(974))
                    setContentText(message)
                    buttonConfig(CreditCardStaticDataManager.getStaticText(2), null,
                        R.style.FlowProceedButton, true)
                    leftButtonClickListener {
                        close()
                        wizardSetResult(411)
                        wizardEnd(Wizard.Result.ENDED_OK)
                    }
                    closeClickListener {
                        close()
                        wizardEnd(Wizard.Result.ENDED_OK)
                    }
                }
            baseDialog.create()?.let {
                it.show()
            }
        }

    /**
     * Caches the response on the step data so showErrorNotAgree can reopen the agreement with the
     * same data, then builds a new dialog whose dismiss outcome picks one of three branches.
     */
    private fun openAgreementDialog(iElveRioAgreementInit: ElveRioAgreementInitResponse?) {
        stepGetDataObj()?.creditAgreementInitResponse = iElveRioAgreementInit

        mAgreementProvidingDialogCreditCard = ElveRioAgreementDialog(
            requireContext(), lifecycle
        )
        mAgreementProvidingDialogCreditCard.setOnDismissListener {
            if (mAgreementProvidingDialogCreditCard.mAgree) {
                // On agreement the status code is set to 1, credits and existing events are copied
                // from the response, and the consent is saved with the chosen card's credit limit
                // as a string.
                stepGetDataObj()?.mConsentData?.mConsentStatusCode = 1
                stepGetDataObj()?.let {
                    it.mConsentData?.mCredits = iElveRioAgreementInit?.credits
                    it.mConsentData?.mExistingEvents = iElveRioAgreementInit?.existingEvents
                    val chosenCreditLimit = viewModelShared.chosenCard?.creditLimitAmount
                    viewModel.saveConsent(chosenCreditLimit.toString(),it.mConsentData)
                }
            } else if (mAgreementProvidingDialogCreditCard.mNotAgree) {
                // On refusal the status code is set to 2 and only credits are copied before the
                // refusal dialog opens.
                stepGetDataObj()?.mConsentData?.mConsentStatusCode = 2
                stepGetDataObj()?.mConsentData?.mCredits = iElveRioAgreementInit?.credits
                showErrorNotAgree()
            } else {
                // When neither flag is set, the dialog closes and the overlay and button loading
                // started by onStepCanProceedNavigation are undone.
                mAgreementProvidingDialogCreditCard.dismiss()
                backgroundVisibilityAndInteraction(false)
            }
        }

        // The dialog is filled with data only when a response exists, but it is shown either way.
        iElveRioAgreementInit?.let { mAgreementProvidingDialogCreditCard.initElveRioData(it) }
        mAgreementProvidingDialogCreditCard.show()
    }

    /**
     * true shows the alpha overlay; false hides it and also stops the buttons view's loading
     * animation.
     */
    private fun backgroundVisibilityAndInteraction(visible: Boolean) {
        if(visible){
            binding.orderCreditCardProposalLoaderAlphaBackground.visible()
        } else {
            binding.orderCreditCardProposalLoaderAlphaBackground.gone()
            stepGetButtonsView()?.stopLoadingAnimation {}
        }
    }

    /**
     * The right button reopens the agreement from the cached response, the left button saves a
     * not-agree consent, and the close icon only dismisses.
     */
    private fun showErrorNotAgree() {
        mElveRioErrorDialog = ElveRioErrorDialog(requireContext())
        mElveRioErrorDialog.setTitleText("נדרשת הסכמתך")
        mElveRioErrorDialog.setSubtitleText("מצטערים, אבל ללא הסכמתך לא נוכל להתקדם בתהליך הגשת הבקשה")
        mElveRioErrorDialog.buttonConfig("ביטול הבקשה", "חזרה להסכם")
        mElveRioErrorDialog.rightButtonClickListener {
            mElveRioErrorDialog.close()
            openAgreementDialog(stepGetDataObj()?.creditAgreementInitResponse)
        }
        mElveRioErrorDialog.leftButtonClickListener {
            mElveRioErrorDialog.close()
            // A not-agree save is sent only when both the step data and its consent data exist;
            // otherwise the dialog just closes.
            if (stepGetDataObj()!=null && stepGetDataObj()?.mConsentData!=null) {
                stepGetDataObj()?.mConsentData?.let {
                    viewModel.saveConsentNotAgree(mConsentData = it)
                }
            }
        }
        mElveRioErrorDialog.closeClickListener {
            mElveRioErrorDialog.close()
        }

        mElveRioErrorDialog.create()?.let {
            it.show()
        }
    }

    private fun proceedNextScreen() {
        // The flag must be set before wizardNext so that onStepCanProceedNavigation lets this
        // navigation through.
        viewModel.isOrderIdCreated = true
        wizardNext()
    }

    /**
     * Until a consent-type success sets the flag, a proceed attempt is refused: the overlay
     * appears and the buttons start loading while the view model's result is awaited.
     */
    override fun onStepCanProceedNavigation(): Boolean = if(viewModel.isOrderIdCreated) true else {
        backgroundVisibilityAndInteraction(true)
        stepGetButtonsView()?.startLoadingAnimation {  }
        false
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
                // Clears all wizard bubbles when the step loads its data.
                getWizardBubbles().removeAll()
            }
            Wizard.Step.State.NEXT -> {
                // Moving forward resets the email, phone and address held on the shared view model
                // to empty strings.
                viewModelShared.chosenEmail = ""
                viewModelShared.chosenPhone = ""
                viewModelShared.chosenAddress =""
            }
            else -> {
            }
        }
        // Returns false for every state.
        return false
    }

    /**
     * Display is driven by publisher states rather than by this callback, so it is left empty.
     */
    override fun onStepDisplayData(data: OrderCreditCardCreditCardProposalObj) {}

    /**
     * Inflated with attachToRoot false, so the wizard base class handles attaching the view.
     */
    override fun onStepBindingRequest(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentOrderCreditCardCreditCardProposalBinding = FragmentOrderCreditCardCreditCardProposalBinding.inflate(inflater, container, false)
}
