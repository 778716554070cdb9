/*
 * Runs the first step of the credit card redemption wizard, where the user picks how much to
 * repay. Before the view exists it builds the calculation request body on the step view model from
 * the card stored in the shared view model. Once the view is created it listens to the step view
 * model's publisher: a successful calculation fills the amount field, balances, notes, navigator
 * and bottom button, while a no-balance result opens a blocking popup that sends the user back.
 * Moving on is allowed only after onStepCanProceedNavigation checks the entered amount and stores
 * it in the shared view model.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.content.res.ResourcesCompat

import com.velvitra.R
import com.velvitra.api.network.model.RedemptionCreditCardCalculationBody
import com.velvitra.base.dialog.CreditCardExplanationDialogTribeTextsOnly
import com.velvitra.databinding.FragmentRedemptionCreditCardStep1Binding
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep1Obj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardState
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardStep1VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible

import java.math.BigDecimal

class RedemptionCreditCardStep1 : BaseWizardFragment<FragmentRedemptionCreditCardStep1Binding,
    RedemptionCreditCardStep1Obj,
    RedemptionCreditCardStep1VM,
    RedemptionCreditCardSharedVM>
    (
    RedemptionCreditCardStep1VM::class.java,
    RedemptionCreditCardSharedVM::class.java
) {

    companion object {
        fun newInstance(): RedemptionCreditCardStep1 {
            return RedemptionCreditCardStep1()
        }

    }

    /**
     * Assigned only inside showDialog, each time the guard there lets a new dialog be built;
     * reading it before the first assignment would throw.
     */
    private lateinit var mMoreDetailsDialogCreditCard: CreditCardExplanationDialogTribeTextsOnly
    /**
     * Keeps a second explanation dialog from being built while one is open; only the dialog's
     * close and left buttons set it back to false.
     */
    var isShowingDialog = false
    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment("Step1", true)
    }

    override fun onStepDoViewModelOperations() {

        // Each null card field becomes an empty string, so the body never carries nulls; a card
        // with no cardSuffix sends cardSuffix = "".
        viewModel.redemptionCalculationBody =
            RedemptionCreditCardCalculationBody(
                cardIssuingSpCode = viewModelShared.chosenCreditCard.operationalCompanyCode ?: "",
                creditCardSerialId = viewModelShared.chosenCreditCard.creditCardSerialId ?: "",
                cardSuffix = viewModelShared.chosenCreditCard.cardSuffix ?: "",
                partyFirstName = viewModelShared.chosenCreditCard.partyFirstName ?: "",
                partyLastName = viewModelShared.chosenCreditCard.partyLastName ?: "",
                cardVendorProductName = viewModelShared.chosenCreditCard.cardVendorProductName ?: ""
            )
    }

    override fun onStepBindingRequest(inflater: LayoutInflater, container: ViewGroup): FragmentRedemptionCreditCardStep1Binding {
        return FragmentRedemptionCreditCardStep1Binding.inflate(inflater, container, false)
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses static text 225, the same text setNotes puts in the title, so screen readers hear
        // the field's label.
        binding.redemptionCreditCardStep1RedemptionAmountInput.setAdditionalAccessibilityText(
            CreditCardStaticDataManager.getStaticText(225)
        )
        // Added to stepDisposable so the subscription lives only as long as the step; states other
        // than these two are ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is RedemptionCreditCardState.SuccessRedemptionCalculation -> {
                    successCardDetails(it.step1Obj)
                }

                is RedemptionCreditCardState.NoAvailableBalance -> {
                    showNoAvailableBalancePopup()
                }
                else -> {}
            }
        })
    }

    /**
     * The amount field is filled only when the response is present, but the navigator, notes and
     * button are always set up, with empty or null values standing in for a missing response.
     */
    private fun successCardDetails(step1Obj: RedemptionCreditCardStep1Obj) {
        hideShimmering()
        val redemptionCalculationResponse = step1Obj.redemptionCalculationResponse
        if (redemptionCalculationResponse != null) {
            // Prefills the raw repaymentAmt string, so the field starts at the largest amount the
            // check in onStepCanProceedNavigation allows.
            binding.redemptionCreditCardStep1RedemptionAmountInput.mEditText.setText(redemptionCalculationResponse.repaymentAmt)
            // Static text 226 with the formatted repayment amount put in; the same string is the
            // over-maximum error below.
            binding.redemptionCreditCardStep1RedemptionAmountInput.setBottomText(
                CreditCardStaticDataManager.getStaticText(226).findAndReplace(
                    redemptionCalculationResponse.repaymentAmt?.formatCurrency() ?: ""
                )
            )
            binding.redemptionCreditCardStep1RedemptionAmountInput.setErrorGravity(1)
            binding.redemptionCreditCardStep1RedemptionAmountInput.visible()
        }
        showBubbleProgress()
        populateFlowNavigation(step1Obj)
        setNotes(step1Obj)
        setBottomButton()
    }

    private fun setNotes(step1Obj: RedemptionCreditCardStep1Obj?) {
        binding.redemptionCreditCardStep1TextHeader1.text = CreditCardStaticDataManager.getStaticText(223)
        // Draws the amount after a currency symbol, passing 0.8f as the size factor
        // formatToSmallSymbol takes.
        binding.redemptionCreditCardStep1TextHeader1Amount.formatToSmallSymbol(
            "\u20aa",
            step1Obj?.redemptionCalculationResponse?.currentBalance,
            0.8f
        )
        // Joins label and amount with a comma so a screen reader reads them as one phrase.
        binding.redemptionCreditCardStep1TextHeader1.contentDescription = binding.redemptionCreditCardStep1TextHeader1.text.toString() + "," + binding.redemptionCreditCardStep1TextHeader1Amount.text
        binding.redemptionCreditCardStep1TextHeader2.text = CreditCardStaticDataManager.getStaticText(224)
        binding.redemptionCreditCardStep1TextHeader2Amount.formatToSmallSymbol(
            "\u20aa",
            step1Obj?.redemptionCalculationResponse?.withdrawalBalance,
            0.8f
        )
        binding.redemptionCreditCardStep1TextHeader2.contentDescription = binding.redemptionCreditCardStep1TextHeader2.text.toString() + "," + binding.redemptionCreditCardStep1TextHeader2Amount.text
        binding.redemptionCreditCardStep1HeaderLayout.visible()
        binding.redemptionCreditCardStep1Title.text = CreditCardStaticDataManager.getStaticText(225)
        binding.redemptionCreditCardStep1Title.visible()
        binding.redemptionCreditCardStpe1NoteGroupText.text = CreditCardStaticDataManager.getStaticText(228)
        binding.redemptionCreditCardStpe1NoteGroup.visible()
        binding.redemptionCreditCardStpe1NoteGroup.setOnClickListener {
            showDialog(step1Obj)
        }
        // Message 105 from the response; left empty when there is no step object.
        binding.redemptionCreditCardStep1Note.text = step1Obj?.run { messagesResponse.getMessage(105) } ?: ""

        // The starred note stays hidden while the field text equals the formatted repayment amount
        // and shows once the user changes it; the comparison uses formatCurrency output, not the
        // raw string, because that is what the comparison is made against.
        stepDisposable.add(binding.redemptionCreditCardStep1RedemptionAmountInput.mOnTextChanged.subscribe { text ->
            if (text == step1Obj?.redemptionCalculationResponse?.repaymentAmt?.formatCurrency()) {
                binding.redemptionCreditCardStep1NoteStar.invisible()
                binding.redemptionCreditCardStep1Note.invisible()
            } else {
                binding.redemptionCreditCardStep1NoteStar.visible()
                binding.redemptionCreditCardStep1Note.visible()
            }
        })
    }

    private fun showBubbleProgress() {
        binding.redemptionCreditCardStep1Navigator.visible()
    }

    private fun populateFlowNavigation(step1Obj: RedemptionCreditCardStep1Obj) {
        val items: MutableList<String> = mutableListOf()
        items.add(
            CreditCardStaticDataManager.getStaticText(222).findAndReplace(
                step1Obj.redemptionCalculationResponse?.cardSuffix ?: ""
            )
        )
        // With a single item, items.size - 1 is 0, so the only bubble is the one selected.
        binding.redemptionCreditCardStep1Navigator.setItemsWithSelectiveIndexAnimation(items, items.size - 1)
        // Tapping the navigator goes back one wizard step.
        binding.redemptionCreditCardStep1Navigator.mClicks = {
            wizardPrev()
        }
    }

    private fun setBottomButton() {
        // One big button with static text 3, shown at once without an enter animation.
        stepSetButtons(
            WizardButtonsViewConfig(
                WizardButtonConfig(
                    text = CreditCardStaticDataManager.getStaticText(3),
                    size = Wizard.Button.Size.BIG_245
                ),
                doEnterAnimation = false,
                isShown = true
            )
        )
    }

    private fun showShimmering() {
        binding.redemptionCreditCardStep1ShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.redemptionCreditCardStep1ShimmerGroup.gone()
    }

    /*
        There are 2 possible error states:
            1.
                If the user has typed nothing or less than 100
                the error message of static text 227 will be displayed.
            2.
                If the user has typed more than the calculated
                repayment amount, the error message of static text 226
                will be displayed.
    */
    override fun onStepCanProceedNavigation(): Boolean {
        // All checks run only when a calculation response exists; without one the current field
        // value is stored with no bounds check.
        val obj = stepGetDataObj()
        if (obj?.redemptionCalculationResponse != null) {
            // Check If the value is less than 100
            val min = 100.toBigDecimal()
            // An empty field or any value under 100 fails; 99.99 is rejected and 100 passes, since
            // BigDecimal comparison ignores scale, so 100.00 also passes.
            if (binding.redemptionCreditCardStep1RedemptionAmountInput.moneyValueString.isEmpty() ||
                binding.redemptionCreditCardStep1RedemptionAmountInput.moneyValue < min
            ) {
                binding.redemptionCreditCardStep1RedemptionAmountInput.setLineColor(R.color.colorPrimary)
                binding.redemptionCreditCardStep1RedemptionAmountInput.setError(
                    CreditCardStaticDataManager.getStaticText(227)
                )
                // Focus plus the focused event lets accessibility services move to the field and
                // read the error.
                binding.redemptionCreditCardStep1RedemptionAmountInput.requestFocus()
                binding.redemptionCreditCardStep1RedemptionAmountInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                return false
            }
            // Check If the value is more than the calculation
            val max =
                obj.redemptionCalculationResponse?.repaymentAmt?.let { BigDecimal(it) }
            if (binding.redemptionCreditCardStep1RedemptionAmountInput.moneyValue > max!!) {
                binding.redemptionCreditCardStep1RedemptionAmountInput.setLineColor(R.color.colorPrimary)
                binding.redemptionCreditCardStep1RedemptionAmountInput.setError(
                    CreditCardStaticDataManager.getStaticText(226).findAndReplace(
                        obj.redemptionCalculationResponse?.repaymentAmt?.formatCurrency() ?: ""
                    )
                )
                binding.redemptionCreditCardStep1RedemptionAmountInput.requestFocus()
                binding.redemptionCreditCardStep1RedemptionAmountInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                return false
            }
        }
        // Reached only after both checks pass or were skipped; the value is stored as BigDecimal
        // text for later steps.
        viewModelShared.setRequiredRepaymentAmount(binding.redemptionCreditCardStep1RedemptionAmountInput.moneyValue.toString())
        return true
    }

    /**
     * Every state branch is empty and the method returns false for all of them.
     */
    override fun onStepStateChanged(state: Wizard.Step.State): Boolean {
        when (state) {
            Wizard.Step.State.LOAD_DATA -> {
            }

            Wizard.Step.State.PREV -> {
            }

            Wizard.Step.State.NEXT -> {
            }

            Wizard.Step.State.ENDED -> {
            }

            else -> {
            }
        }
        return false
    }


    override fun onStepDisplayData(data: RedemptionCreditCardStep1Obj) {

    }

    /**
     * Hides the loading placeholder first, so it is gone even when no popup can be shown.
     */
    private fun showNoAvailableBalancePopup() {
        hideShimmering()
        val dialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        // The popup is built and shown only when messages exist; otherwise the user stays on the
        // step with nothing shown.
        stepGetDataObj()?.messagesResponse?.let { messages ->
            dialog.cancelable = false
            dialog.setLottie(R.raw.bird_exclamation_mark)
            dialog.setTitleText(
                messages.getMessage(103)
            )

            // Message 104 with two line breaks added after it.
            dialog.setContentText(
                messages.getMessage(104) + "\n\n"
            )

            dialog.buttonConfig(
                primaryText = CreditCardStaticDataManager.getStaticText(2),
                big = true
            )

            dialog.leftButtonClickListener {
                dialog.close()
                wizardPrev()
            }

            dialog.closeClickListener {
                dialog.close()
                wizardPrev()
            }
            // create() may return null, and then show is skipped.
            dialog.create()?.show()
        }
    }

    private fun showDialog(step1Obj: RedemptionCreditCardStep1Obj?) {
        // A fresh dialog instance is built each time the guard is false, replacing the earlier
        // reference.
        if (!isShowingDialog) {
            isShowingDialog = true
            mMoreDetailsDialogCreditCard = CreditCardExplanationDialogTribeTextsOnly(requireContext(), lifecycle)
            mMoreDetailsDialogCreditCard.setCloseButtonImage(R.drawable.ic_close_gray)
            // Title and text come from messages 106 and 107, each falling back to an empty string;
            // with no messages they are left unset.
            step1Obj?.messagesResponse?.let { messages ->
                mMoreDetailsDialogCreditCard.setTitle(
                    messages.getMessage(106) ?: ""
                )
                mMoreDetailsDialogCreditCard.setText1(
                    messages.getMessage(107) ?: ""
                )
            }
            // The question mark icon is set only if the drawable resolves under the current theme.
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_question_mark, requireContext().theme
            )?.let {
                mMoreDetailsDialogCreditCard.setDialogIcon(it)
            }
            mMoreDetailsDialogCreditCard.setBackgroundDialog(R.color.transparent)
            // Both buttons dismiss the dialog and clear isShowingDialog, so the note group can
            // build a new one.
            mMoreDetailsDialogCreditCard.setLeftButtonsListener(getString(R.string.general_close)) {
                mMoreDetailsDialogCreditCard.dismiss()
                isShowingDialog = false
            }
            mMoreDetailsDialogCreditCard.setCloseButtonsListener {
                mMoreDetailsDialogCreditCard.dismiss()
                isShowingDialog = false
            }
        }
    }
}
