/*
 * This is a wizard step that shows the outcome of a credit card order. Before its view work
 * starts, it copies the offer id from the shared view model into its own view model. It then
 * listens to that view model's publisher for a successful submit state. On success it fills fixed
 * texts, hides the shimmer placeholder and reveals the approved content and action buttons. Each
 * button ends the wizard with result 412 and ENDED_OK.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.databinding.FragmentOrderCreditCardSummaryBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardSummaryObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSummaryVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class OrderCreditCardSummary : BaseWizardFragment<FragmentOrderCreditCardSummaryBinding, OrderCreditCardSummaryObj, OrderCreditCardSummaryVM, OrderCreditCardSharedVM>(OrderCreditCardSummaryVM::class.java , OrderCreditCardSharedVM::class.java) {

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        // The step is configured with the title "Summary" and the flag false.
        return WizardConfigFragment("Summary" , false)
    }

    override fun onStepBindingRequest(layoutInflater: LayoutInflater , parent: ViewGroup): FragmentOrderCreditCardSummaryBinding {
        return FragmentOrderCreditCardSummaryBinding.inflate(layoutInflater , parent , false)
    }

    /**
     * This gives the step's view model the same offerId the earlier wizard steps stored in the
     * shared view model.
     */
    override fun onStepDoViewModelOperations() {
        viewModel.offerId = viewModelShared.offerId
    }

    override fun onStepViewCreated(view: View , savedInstanceState: Bundle?) {
        // The progress steps stay hidden while the step waits for a result. setSuccessDataOnScreen
        // turns them back on.
        wizardSetProgressStepsVisibility(false)
        // The subscription is held in stepDisposable, so it is released together with the step.
        // Every state other than SuccessSubmitOrderCreditCard is ignored, which leaves the screen
        // unchanged.
        stepDisposable.add(viewModel.mPublisher.subscribe { state ->
            when (state) {
                is OrderCreditCardState.SuccessSubmitOrderCreditCard -> {
                    setSuccessDataOnScreen(state.orderCreditCardSummaryObj)
                }
                else -> {
                }
            }
        })
    }

    override fun onStepDisplayData(data: OrderCreditCardSummaryObj) {
    }

    companion object {
        fun newInstance(): OrderCreditCardSummary {
            return OrderCreditCardSummary()
        }
    }

    /**
     * All texts here are fixed strings written directly onto the binding, not values read from the
     * summary object.
     */
    private fun setSuccessDataOnScreen(data: OrderCreditCardSummaryObj) {
        wizardSetProgressStepsVisibility(true)
        hideShimmering()
        binding.orderCreditCardSummaryTitle.text = "הבקשה שלך לכרטיס אשראי התקבלה בהצלחה"
        binding.orderCreditCardSummarySubtitle.text = "הכרטיס יישלח אליך באמצעות שליח"
        binding.orderCreditCardSummaryItemTextBulletText1.text = "עד שהכרטיס יגיע אליך פיזית הוא פעיל דיגיטלי וכבר ניתן להשתמש בו אונליין"
        binding.orderCreditCardSummaryItemTextBulletText2.text = "בלחיצה על ׳לצפייה בפרטי הכרטיס׳ תוכלי לקבל את כל המידע שתצטרכי בשביל להתחיל להשתמש בכרטיס כבר עכשיו"
        binding.orderCreditCardSummaryCardDetailsBtn.text = "לצפייה בפרטי הכרטיס"
        // This button sets the same result code and end result as both buttons in setButtons. The
        // wizard's result alone therefore doesn't reveal which of the three was pressed.
        binding.orderCreditCardSummaryCardDetailsBtn.setOnClickListener {
            wizardSetResult(412)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        setButtons()
        // The approved and content layouts are made visible only after every text and listener is
        // in place, so the user never sees a half-filled screen.
        binding.orderCreditCardSummaryApprovedLayout.visible()
        binding.orderCreditCardSummaryContentLayout.visible()
    }

    private fun setNotApprovedDataOnScreen(data: OrderCreditCardSummaryObj?) {
        hideShimmering()
        // The title comes from the static data manager by numeric id instead of being hard-coded.
        binding.orderCreditCardSummaryTitle.text = CreditCardStaticDataManager.getStaticText(244)
        // Both not-approved texts are joined with a comma and set on the first view, so a screen
        // reader announces them as one item. For example, "A" and "B" become "A,B".
        binding.orderCreditCardSummaryNotApprovedText1.contentDescription = binding.orderCreditCardSummaryNotApprovedText1.text.toString() + "," +
                binding.orderCreditCardSummaryNotApprovedText2.text.toString()
        setButtons()
        binding.orderCreditCardSummaryNotApprovedLayout.visible()
        binding.orderCreditCardSummaryContentLayout.visible()
    }

    /**
     * This method is shared by both outcome screens. Its two buttons finish the wizard the same
     * way, and the button row is shown only after both listeners are set.
     */
    private fun setButtons() {
        binding.orderCreditCardSummaryDeliveryBtn.text = "לתיאום שליחות"
        binding.orderCreditCardSummaryDeliveryBtn.setOnClickListener {
            wizardSetResult(412)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        binding.orderCreditCardSummaryOtherActionsBtn.text = "לפעולות נוספות"
        binding.orderCreditCardSummaryOtherActionsBtn.setOnClickListener {
            wizardSetResult(412)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        binding.orderCreditCardSummaryButtonsLayout.visible()
    }

    private fun showShimmering() {
        binding.orderCreditCardSummaryShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.orderCreditCardSummaryShimmerGroup.gone()
    }

    /**
     * This step never blocks wizard navigation.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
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
        // Every state falls through to returning false.
        return false
    }
}
