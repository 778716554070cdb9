/*
 * Drives step 1 of the credit-limit increase: the user enters a requested limit, which is
 * validated and then sent through an order-id request, a consent-type request and a consent
 * agreement dialog. Every view-model result arrives on viewModel.mPublisher and is routed in
 * onStepViewCreated to a handler that updates the screen or moves the wizard. The left button
 * stays disabled until the card details arrive; those details fill the input with the maximum
 * limit and show the notes. The first valid proceed attempt starts the order-id request and
 * returns false. proceedNextScreen later sets isOrderIdCreated and calls wizardNext.
 */
package com.velvitra.features.flows.increaseCredit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.velvitra.R
import com.velvitra.api.network.model.CreditLimitGetOrderIdBody
import com.velvitra.base.analytic.CreditCardsAnalytics
import com.velvitra.base.analytic.Providers
import com.velvitra.databinding.FragmentIncreaseCreditLimitStep1Binding
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep1Obj
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitSharedVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitState
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitStep1VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.elverio.base.flow.hana.ElveRioAgreementDialog
import com.elverio.base.flow.hana.ElveRioAgreementMoreLanguagesDialog
import com.elverio.base.flow.hana.ElveRioErrorDialog
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class IncreaseCreditLimitStep1 : BaseWizardFragment<FragmentIncreaseCreditLimitStep1Binding, IncreaseCreditLimitStep1Obj, IncreaseCreditLimitStep1VM, IncreaseCreditLimitSharedVM>(
    IncreaseCreditLimitStep1VM::class.java,
    IncreaseCreditLimitSharedVM::class.java
) {

    companion object {
        fun newInstance(): IncreaseCreditLimitStep1 {
            return IncreaseCreditLimitStep1()
        }
    }

    /**
     * Each of these dialogs is created anew every time it is shown. The dismiss listener reads
     * mAgree through this field, so the field must hold the dialog that is being dismissed.
     */
    private lateinit var mAgreementProvidingDialogCreditCard: ElveRioAgreementDialog
    private lateinit var mCreditCardAgreementMoreLanguagesDialog: ElveRioAgreementMoreLanguagesDialog
    private lateinit var mElveRioErrorDialog: ElveRioErrorDialog

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    /**
     * The left button gets static text 3; setBottomButton applies the same configuration again
     * later.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Step1",
            buttonsViewConfig = WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(
                    CreditCardStaticDataManager.getStaticText(3)
                )
            )
        )
    }

    override fun onStepDisplayData(data: IncreaseCreditLimitStep1Obj) {

    }

    override fun onStepDoViewModelOperations() {
        // Copies the card chosen earlier in the flow; a missing id becomes an empty string, and
        // that is what the order-id request later sends.
        viewModel.chosenCardId = viewModelShared.chosenCardId ?: ""
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            moreLanguagesButton.apply {
                text = CreditCardStaticDataManager.getStaticText(51)
                setOnClickListener {
                    // The web page opens only from the popup's left button; the other buttons use
                    // their default listeners.
                    showMoveToWebSitePopup {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplebank.example/he/loans/credit-data-law")))
                    }
                }
            }


        }

        // The buttons are set first and the left one is then disabled; it stays disabled until
        // successCardDetails enables it.
        setBottomButton()
        disableButton()

        // The subscription goes into stepDisposable. NotAgreeConsent ends the wizard with
        // ABOUT_TO_END and CreditCardEndFlow ends it with ENDED_OK. Any state not listed falls to
        // the empty else branch and is ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe { state ->
            when (state) {
                is IncreaseCreditLimitState.NotAuthorized -> showNotAuthorizedPopup()
                is IncreaseCreditLimitState.GotOrderId -> gotOrderId(state.orderId)
                is IncreaseCreditLimitState.SuccessConsentTypeRequest -> proceedNextScreen()
                is IncreaseCreditLimitState.SuccessAgreement -> openAgreementDialog(state.agreementResponse)
                is IncreaseCreditLimitState.NotAgreeConsent -> wizardEnd(Wizard.Result.ABOUT_TO_END)
                is IncreaseCreditLimitState.SuccessPdfAgreement -> showAgreementPDFDialog(state.generalPdfResponse)
                is IncreaseCreditLimitState.RefreshScreen -> refreshScreen()
                is IncreaseCreditLimitState.CreditCardEndFlow -> wizardEnd(Wizard.Result.ENDED_OK)
                is IncreaseCreditLimitState.SuccessCardDetails -> successCardDetails(state.step1Obj)
                else -> {}
            }
        })
    }

    /**
     * A refresh only shows the shimmer; successCardDetails hides it again.
     */
    private fun refreshScreen() {
        showShimmering()
    }

    private fun setGreyHeader() {
    }

    private fun focusOnSemanticTitle() {
        // The focus change is posted 2000 ms later. successCardDetails calls this before setNotes,
        // so by the time focus moves, setNotes has already filled the title and made it visible.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.increaseCreditLimitStep1CreditDetailsTitle.apply {
                requestFocus()
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }, 2000)
    }

    private fun showAgreementPDFDialog(generalPdfResponse: ElveRioGeneralPdfResponse) {
        // A new PDF dialog is built for every PDF response and is bound to the fragment's
        // lifecycle.
        mCreditCardAgreementMoreLanguagesDialog = ElveRioAgreementMoreLanguagesDialog(requireContext(), lifecycle)
        mCreditCardAgreementMoreLanguagesDialog.showPdf(generalPdfResponse.data)
    }

    /**
     * The shimmer is hidden and the button enabled before the input is filled.
     * focusOnSemanticTitle runs before setNotes and relies on its delay. setBottomButton then
     * reapplies the button configuration.
     */
    private fun successCardDetails(step1Obj: IncreaseCreditLimitStep1Obj) {
        CreditCardsAnalytics.reporter?.reportCustomEvent("line_cc_step2", Providers.CreditCardsAnalyticCustomEventProvider.Firebase)

        hideShimmering()
        showBubbleProgress()
        populateFlowNavigation(step1Obj)
        enableButton()

        step1Obj.creditCardDetailsResponse?.apply {
            // The input starts with the maximum allowed amount. Left unchanged, it passes the
            // over-maximum check, and it still has to exceed the current limit and be a multiple
            // of 500.
            binding.increaseCreditLimitStep1CreditLimitInput.mEditText.setText(maxCreditLimitAmount?.formatCurrency())

            binding.increaseCreditLimitStep1CreditLimitInput.apply {
                // The bottom text fills the placeholder in text 15 with the formatted maximum, or
                // with an empty string when the maximum is null.
                bottomText =
                    (CreditCardStaticDataManager.getStaticText(15)).findAndReplace(
                        maxCreditLimitAmount?.formatCurrency() ?: ""
                    )
                setErrorGravity(Gravity.CENTER_HORIZONTAL)
                visible()
            }

        }

        focusOnSemanticTitle()
        setGreyHeader()
        setNotes(step1Obj)
        setBottomButton()
    }

    private fun showBubbleProgress() {
        binding.increaseCreditLimitStep1DetailsNavigator.visibility = View.VISIBLE
    }

    private fun populateFlowNavigation(step1Obj: IncreaseCreditLimitStep1Obj) {

        // The navigator gets a single item, the card-suffix text, so the selected index list.size
        // - 1 is 0.
        val list = ArrayList<String>()

        list.add(
            (CreditCardStaticDataManager.getStaticText(58)).findAndReplace(
                step1Obj.creditCardDetailsResponse?.suffixPlasticCardNumber ?: ""
            )
        )

        binding.increaseCreditLimitStep1DetailsNavigator.setItemsWithSelectiveIndexAnimation(list, list.size - 1)

        // Tapping the navigator goes back one step through wizardPrev.
        binding.increaseCreditLimitStep1DetailsNavigator.mClicks = {
            wizardPrev()
        }

    }

    private fun setNotes(step1Obj: IncreaseCreditLimitStep1Obj) {
        // Every message shown on this screen is looked up by id in this response list with
        // getMessage.
        val messagesResponse = step1Obj.messagesResponse

        binding.apply {

            increaseCreditLimitStep1IncreaseLimitNote.text = CreditCardStaticDataManager.getStaticText(21)
            increaseCreditLimitStep1CreditIndicationMessageTitle.text =
                CreditCardStaticDataManager.getStaticText(22)
            increaseCreditLimitStep1CreditIndicationMessage.text = messagesResponse.getMessage(110)

            increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer.setTitle(
                CreditCardStaticDataManager.getStaticText(19
                )
            )

            // Two placeholders are filled in order: the utilization amount, then the credit limit
            // without a currency symbol. If either value is null, toString turns it into the text
            // null.
            increaseCreditLimitStep1CreditDetailsTitle.text = (CreditCardStaticDataManager.getStaticText(20)).findAndReplace(
                (step1Obj.creditCardDetailsResponse?.batchCreditLimitUtilizationAmount?.formatNumbers()).toString(),
                (step1Obj.creditCardDetailsResponse?.creditLimitAmount?.formatCurrency(symbol = "")).toString()
            )

            // Both bullets are inflated with no parent and are attached only by the addView calls
            // below. Each call to setNotes adds two more bullets to the container.
            val itemTextLayoutBullet = LayoutInflater.from(context).inflate(R.layout.item_text_layout_bullet, null) as LinearLayout
            val itemTextLayoutBullet2 = LayoutInflater.from(context).inflate(R.layout.item_text_layout_bullet, null) as LinearLayout

            itemTextLayoutBullet.createTextView(messagesResponse.getMessage(108))
            itemTextLayoutBullet2.createTextView(messagesResponse.getMessage(109))

            increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer.addView(itemTextLayoutBullet)
            increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer.addView(itemTextLayoutBullet2)

            increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer.visible()
            increaseCreditLimitStep1CreditDetailsTitle.visible()
            increaseCreditLimitStep1IncreaseLimitNoteStar.visible()
            increaseCreditLimitStep1IncreaseLimitNote.visible()
            increaseCreditLimitStep1CreditIndicationMessageTitle.visible()
            increaseCreditLimitStep1CreditIndicationMessage.visible()
            moreLanguagesButton.visible()
        }

    }

    /**
     * Fills the view with id text inside the inflated bullet layout, reading the color through the
     * container's resources.
     */
    private fun LinearLayout.createTextView(string: String?) {
        (findViewById<AppCompatTextView>(R.id.text)).apply {
            text = string

            textSize = 15f
            setTextColor(binding.increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer.resources.getColor(R.color.colorAccent))
        }
    }

    /**
     * Reapplies the left button used in onStepConfigRequest; it runs at view creation and again
     * once the card details arrive.
     */
    private fun setBottomButton() {
        stepSetButtons(
            WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(
                    CreditCardStaticDataManager.getStaticText(3)
                ))
        )
    }

    /**
     * The flag is set before wizardNext. As a result, onStepCanProceedNavigation no longer starts
     * another order-id request and, for a valid amount, returns true.
     */
    private fun proceedNextScreen() {
        viewModel.isOrderIdCreated = true
        wizardNext()
    }

    /**
     * Without a callback, the left button gets its default listener.
     */
    private fun showMoveToWebSitePopup(onButtonClicked: (() -> Unit)? = null) {
        DialogWithLottieTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
            .apply {
                cancelable = false
                setLottie(R.raw.move_to_web)
                setRegularContentText(CreditCardStaticDataManager.getStaticText(110))
                buttonConfig(
                    leftText = CreditCardStaticDataManager.getStaticText(112),
                    rightText = CreditCardStaticDataManager.getStaticText(111)
                )

                if (onButtonClicked != null)
                    leftButtonClickListener(onButtonClicked)
                else
                    leftButtonClickListener()

                rightButtonClickListener()

                closeClickListener()
            }
            .create()
            ?.show()
    }

    private fun showNotAuthorizedPopup() {
        DialogWithLottieHeaderTitleAndContent(requireContext(), listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
            .apply {
                // Every step here, show included, runs only when the step data object and its
                // messages response are both non-null; otherwise no popup appears.
                stepGetDataObj()?.messagesResponse?.apply {
                    cancelable = false
                    setLottie(R.raw.bird_exclamation_mark)
                    setTitleText(getMessage(105).orEmpty())
                    setContentText(getMessage(106) + "\n\n")
                    buttonConfig(
                        primaryText = CreditCardStaticDataManager.getStaticText(6),
                        style = R.style.FlowProceedButton
                    )

                    // The primary button sets result 411 before it ends the wizard; closing ends
                    // the wizard without setting a result.
                    leftButtonClickListener {
                        close()
                        wizardSetResult(411)
                        wizardEnd(Wizard.Result.ENDED_OK)
                    }

                    closeClickListener {
                        close()
                        wizardEnd(Wizard.Result.ENDED_OK)
                    }

                    create()?.show()
                }

            }
    }

    /**
     * The init response is saved on the step object first, so that the right button of
     * showErrorNotAgree can reopen the dialog with it.
     */
    internal fun openAgreementDialog(creditAgreementInitResponse: ElveRioAgreementInitResponse?) {
        stepGetDataObj()?.apply {
            this.creditAgreementInitResponse = creditAgreementInitResponse
        }

        mAgreementProvidingDialogCreditCard = ElveRioAgreementDialog(requireContext(), lifecycle).apply {
            // consent is recorded according to the checkbox the user left the dialog with
            setOnDismissListener {
                // Agree: the status becomes 1, credits and existing events are copied, and
                // saveConsent receives the input's amount string and the consent data. If there is
                // no step data, nothing is saved.
                if (mAgreementProvidingDialogCreditCard.mAgree) {
                    stepGetDataObj()?.mConsentData?.mConsentStatusCode = 1
                    stepGetDataObj()?.let {
                        stepGetDataObj()?.mConsentData?.mCredits = creditAgreementInitResponse?.credits
                        stepGetDataObj()?.mConsentData?.mExistingEvents = creditAgreementInitResponse?.existingEvents
                        viewModel.saveConsent(
                            binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValueString(),
                            it.mConsentData
                        )
                    }
                } else if (mAgreementProvidingDialogCreditCard.mNotAgree) {
                    // Not agree: the status becomes 2 and only credits are copied. The consent is
                    // sent only if the user then presses the left button of the error dialog.
                    stepGetDataObj()?.mConsentData?.mConsentStatusCode = 2
                    stepGetDataObj()?.mConsentData?.mCredits = creditAgreementInitResponse?.credits
                    showErrorNotAgree()
                } else {
                    // Neither flag is set: the loader overlay is removed, which re-enables the
                    // input and stops the button animation.
                    mAgreementProvidingDialogCreditCard.dismiss()
                    backgroundVisibilityAndInteraction(inVisible = false)
                }
            }
        }
        // With a null response the dialog is shown without init data.
        creditAgreementInitResponse?.let {
            mAgreementProvidingDialogCreditCard.initElveRioData(data = creditAgreementInitResponse)
        }
        mAgreementProvidingDialogCreditCard.show()
    }

    private fun showErrorNotAgree() {
        // The right button closes this dialog and reopens the agreement dialog with the saved init
        // response. The left button closes it and sends the not-agree consent when consent data
        // exists. The close button only closes it.
        mElveRioErrorDialog = ElveRioErrorDialog(requireContext()).apply {
            setTitleText("\u05e0\u05d3\u05e8\u05e9\u05ea \u05d4\u05e1\u05db\u05de\u05ea\u05da")
            setSubtitleText("\u05de\u05e6\u05d8\u05e2\u05e8\u05d9\u05dd, \u05d0\u05d1\u05dc \u05dc\u05dc\u05d0 \u05d4\u05e1\u05db\u05de\u05ea\u05da \u05dc\u05d0 \u05e0\u05d5\u05db\u05dc \u05dc\u05d4\u05ea\u05e7\u05d3\u05dd \u05d1\u05ea\u05d4\u05dc\u05d9\u05da \u05d4\u05d2\u05e9\u05ea \u05d4\u05d1\u05e7\u05e9\u05d4")
            buttonConfig(
                "\u05d1\u05d9\u05d8\u05d5\u05dc \u05d4\u05d1\u05e7\u05e9\u05d4",
                "\u05d7\u05d6\u05e8\u05d4 \u05dc\u05d4\u05e1\u05db\u05dd"
            )
            rightButtonClickListener {
                close()
                openAgreementDialog(stepGetDataObj()?.creditAgreementInitResponse)
            }
            leftButtonClickListener {
                close()
                stepGetDataObj()?.mConsentData?.let { viewModel.saveConsentNotAgree(it) }
            }

            closeClickListener {
                close()
            }
        }
        mElveRioErrorDialog.create()?.show()
    }

    private fun showShimmering() {
        binding.increaseCreditLimitStep1ShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.increaseCreditLimitStep1ShimmerGroup.gone()
    }

    /**
     * The order id is stored on the shared view model; the last step copies it from there. The
     * consent-type request then receives the same amount string as the order request.
     */
    private fun gotOrderId(getOrderId: String) {
        viewModelShared.orderId = getOrderId
        viewModel.getConsentType(binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValueString())
    }

    /**
     * Returns true when there is no step data or no card details. Checks run in this order: at or
     * below the current limit, above the maximum, not a multiple of 500. Example with a current
     * limit of 5000 and a maximum of 10000: 7250 passes the first two checks, but 7250 % 500 =
     * 250, so error 16 is shown; 7500 passes all three.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        var errorMessage: String? = null
        var numberToAdd: String? = null
        stepGetDataObj()?.let { step1Obj ->
            step1Obj.creditCardDetailsResponse?.apply {
                // A request that does not exceed the current limit is rejected; text 17 is shown
                // with the current limit filled in.
                if (binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValue() <= (creditLimitAmount?.toBigDecimal())) {
                    binding.increaseCreditLimitStep1CreditLimitInput.setError(
                        (CreditCardStaticDataManager.getStaticText(17)).findAndReplace(
                            creditLimitAmount?.formatCurrency() ?: ""
                        )
                    )
                    numberToAdd = creditLimitAmount?.formatCurrency()
                    errorMessage = CreditCardStaticDataManager.getStaticText(17)
                } else if (binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValue() > maxCreditLimitAmount?.toBigDecimal()) {
                    // The view model picks the text key for an over-maximum amount from the
                    // entered amount.
                    val cardLimitOutOfRangeNumber = viewModel.getNumberStaticErrorText(binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValue())

                    binding.increaseCreditLimitStep1CreditLimitInput.setError(
                        (CreditCardStaticDataManager.getStaticText(cardLimitOutOfRangeNumber)).findAndReplace(
                            maxCreditLimitAmount?.formatCurrency() ?: ""
                        )
                    )
                    numberToAdd = maxCreditLimitAmount?.formatCurrency()
                    errorMessage = CreditCardStaticDataManager.getStaticText(cardLimitOutOfRangeNumber)
                } else if (binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValue().toFloat() % 500 > 0) {
                    // the requested limit has to be a multiple of 500
                    binding.increaseCreditLimitStep1CreditLimitInput.setError(
                        CreditCardStaticDataManager.getStaticText(16)
                    )

                    errorMessage = CreditCardStaticDataManager.getStaticText(16)
                }

                errorMessage?.let {
                    // Only the first two branches set numberToAdd, so the multiple-of-500 message
                    // is used as it is. errorMessage holds the raw text, which is why the
                    // placeholder is replaced again here.
                    val finalErrorMessage = numberToAdd?.let { number -> it.findAndReplace(number) } ?: it

                    binding.increaseCreditLimitStep1CreditLimitInput.apply {
                        // The spoken description is the error text followed by the input's text
                        // formatted into accessibility_input_sum. Focus then moves to the input.
                        contentDescription = context.resources.getString(R.string.accessibility_input_sum)
                            .format(text).let {
                                finalErrorMessage + it
                            }

                        requestFocus()
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }

                    return@onStepCanProceedNavigation false
                }

                // First valid attempt: the screen is blocked and the order-id request starts
                // inside the button loading animation. Navigation is refused until GotOrderId and
                // the consent requests lead to proceedNextScreen.
                if (!viewModel.isOrderIdCreated) {
                    backgroundVisibilityAndInteraction(inVisible = true)

                    stepGetButtonsView()?.startLoadingAnimation(function = {
                        viewModel.getOrderId(
                            CreditLimitGetOrderIdBody(
                                creditCardSerialId = viewModelShared.chosenCardId,
                                maxCreditLimitAmount = maxCreditLimitAmount,
                                requestedCreditLimitAmount = binding.increaseCreditLimitStep1CreditLimitInput.getMoneyValueString()
                            )
                        )
                    })

                    return@onStepCanProceedNavigation false
                }

                // Once isOrderIdCreated is set, a valid amount lets the wizard proceed.
                return@onStepCanProceedNavigation true
            }

            return@onStepCanProceedNavigation true
        } ?: return@onStepCanProceedNavigation true
    }

    /**
     * true shows the loader overlay and disables typing; false reverses both and stops the button
     * loading animation.
     */
    private fun backgroundVisibilityAndInteraction(inVisible: Boolean) {
        if (inVisible) {
            binding.increaseCreditLimitStep1LoaderAlphaBackground.visible()
            binding.increaseCreditLimitStep1CreditLimitInput.mEditText.isEnabled = false
        } else {
            binding.increaseCreditLimitStep1LoaderAlphaBackground.gone()
            binding.increaseCreditLimitStep1CreditLimitInput.mEditText.isEnabled = true
            stepGetButtonsView()?.stopLoadingAnimation {}
        }
    }

    /**
     * Both methods act only when the buttons view exists; otherwise the button state stays as it
     * is.
     */
    private fun enableButton() {
        stepGetButtonsView()?.enableLeftButton()
    }

    private fun disableButton() {
        stepGetButtonsView()?.disableLeftButton()
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        // this step takes no action on any state change
        when (stepState) {
            Wizard.Step.State.LOAD_DATA, Wizard.Step.State.PREV, Wizard.Step.State.NEXT, Wizard.Step.State.ENDED -> {}
            else -> {}
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The view model is told about pause and resume through viewIsOnPause.
        viewModel.viewIsOnPause = true
    }

    override fun onResume() {
        super.onResume()
        viewModel.viewIsOnPause = false
    }


    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentIncreaseCreditLimitStep1Binding {
        return FragmentIncreaseCreditLimitStep1Binding.inflate(layoutInflater, parent, false)
    }
}

const val BANK_URL = "https://www.bank.example/he/loans/credit-data-law"
