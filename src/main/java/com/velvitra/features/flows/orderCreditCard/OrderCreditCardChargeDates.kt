/*
 * A wizard step that lets the user pick a card charge day from one circular button per charge day,
 * filled into four fixed buttons in the layout. Nothing is drawn until the step's view model
 * publishes SuccessGetChargeDates. On that event the loading shimmer is hidden, a default day is
 * picked, the buttons are built and the content group and bottom button are shown. The picked day
 * lives in the shared view model's chosenDate. The initial selection reads it and every button
 * click writes it, so it outlives this fragment's views.
 */
package com.velvitra.features.flows.orderCreditCard

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.ChargesDay
import com.velvitra.databinding.FragmentOrderCreditCardChargeDatesBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardChargeDatesObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardChargeDatesVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

import java.util.concurrent.TimeUnit

class OrderCreditCardChargeDates : BaseWizardFragment<FragmentOrderCreditCardChargeDatesBinding, OrderCreditCardChargeDatesObj, OrderCreditCardChargeDatesVM, OrderCreditCardSharedVM>(OrderCreditCardChargeDatesVM::class.java, OrderCreditCardSharedVM::class.java) {

    companion object {
        fun newInstance() = OrderCreditCardChargeDates()
    }

    /**
     * Rebuilt on each successful load; entry i always pairs the i-th charge day with the i-th
     * layout button.
     */
    private var mDatesButtonsList: MutableList<DateButton> = mutableListOf()

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepConfigRequest() = WizardConfigFragment("ChargeDates", true)

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup) = FragmentOrderCreditCardChargeDatesBinding.inflate(layoutInflater, parent, false)

    override fun onStepDoViewModelOperations() {}

    override fun onStepViewCreated(view: View, bundle: Bundle?) {
        getWizardBubbles().add("ישראלה ישראלי")
        wizardSetBubblesVisibility(true)

        wizardSetUpperGreyHeader(CreditCardStaticDataManager.getStaticText(507))

        // Kept in stepDisposable with the step's other subscriptions; states other than
        // SuccessGetChargeDates are ignored here.
        stepDisposable.add(
                viewModel.mPublisher.subscribe {
                    if (it is OrderCreditCardState.SuccessGetChargeDates) {
                        setSuccessGetChargeDates(it.orderCreditCardChargeDatesObj)
                    }
                }
        )

        // Bubble position 1 jumps straight to step 2 and position 2 goes back one step; other
        // positions only get logged.
        getWizardBubbles().setClicks {
            Log.d("getWizardBubbles().setClicks", it.toString())
            when (it) {
                1 -> wizardJumpToStep(2)
                2 -> wizardPrev()
            }
        }
    }

    override fun onStepDisplayData(data: OrderCreditCardChargeDatesObj) {}

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
                // Each data load trims the bubble trail with removeTo(2) before this step's
                // content is redrawn.
                getWizardBubbles().removeTo(2)
            }

            Wizard.Step.State.NEXT -> {
                // Moving forward clears chosenDeliveryMethod in the shared view model, so a later
                // step does not start with a stale delivery choice.
                viewModelShared.chosenDeliveryMethod = ""
            }
            else -> {}
        }
        return false
    }

    override fun onStepCanProceedNavigation(): Boolean = true

    private fun setSuccessGetChargeDates(obj: OrderCreditCardChargeDatesObj) {
        hideShimmering()
        if (viewModelShared.chosenDate.isNullOrEmpty())
            // Only fills in a default when nothing is chosen yet, so a date picked on an earlier
            // visit survives a reload. The default is the first charge day, or empty when the list
            // has none.
            viewModelShared.chosenDate = obj.orderCreditCardChargeDatesResponse?.chargesDay?.firstOrNull()?.chargeDayValue.orEmpty()
        // Buttons are built only when the response carries a charge-day list. The response message
        // becomes the label under every button's number.
        obj.orderCreditCardChargeDatesResponse?.chargesDay?.let {
            initDateSelectionButtons(it, viewModelShared.chosenDate, obj.orderCreditCardChargeDatesResponse?.message?.toString().orEmpty())
        }
        binding.orderCreditCardChargeDatesComment.text = obj.orderCreditCardChargeDatesResponse?.comment?.toString().orEmpty()
        binding.orderCreditCardChargeDatesGroup.visible()
        setBottomButton()
    }

    private fun showShimmering() {
        binding.orderCreditCardChargeDatesShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.orderCreditCardChargeDatesShimmerGroup.gone()
    }

    private fun setBottomButton() {
        stepSetButtons(
                WizardButtonsViewConfig(
                        leftButtonConfig = WizardButtonConfig(
                                CreditCardStaticDataManager.getStaticText(3),
                                size = Wizard.Button.Size.BIG_245
                        ))
        )
    }

    @SuppressLint("CheckResult")
    private fun initDateSelectionButtons(chargesDayList: List<ChargesDay>,
                                         chosenChargeDay: String?,
                                         cardString: String) {

        // All four month labels get the same text, including those on buttons that receive no
        // charge day.
        binding.orderCreditCardChargeDatesSelectionFirstBtnMonthText.text = cardString
        binding.orderCreditCardChargeDatesSelectionSecondBtnMonthText.text = cardString
        binding.orderCreditCardChargeDatesSelectionThirdBtnMonthText.text = cardString
        binding.orderCreditCardChargeDatesSelectionForthBtnMonthText.text = cardString

        // These three lists are parallel: one index addresses a button, its number text and its
        // month text, in layout order.
        val dateButtonsLists = listOf(
                binding.orderCreditCardChargeDatesSelectionFirstBtn,
                binding.orderCreditCardChargeDatesSelectionSecondBtn,
                binding.orderCreditCardChargeDatesSelectionThirdBtn,
                binding.orderCreditCardChargeDatesSelectionForthBtn
        )
        val dateButtonsNumList = listOf(
                binding.orderCreditCardChargeDatesSelectionFirstBtnNumText,
                binding.orderCreditCardChargeDatesSelectionSecondBtnNumText,
                binding.orderCreditCardChargeDatesSelectionThirdBtnNumText,
                binding.orderCreditCardChargeDatesSelectionForthBtnNumText
        )
        val dateButtonsMonthList = listOf(
                binding.orderCreditCardChargeDatesSelectionFirstBtnMonthText,
                binding.orderCreditCardChargeDatesSelectionSecondBtnMonthText,
                binding.orderCreditCardChargeDatesSelectionThirdBtnMonthText,
                binding.orderCreditCardChargeDatesSelectionForthBtnMonthText
        )

        // Reset before filling, so styling and lookups never touch buttons from an earlier load.
        mDatesButtonsList = mutableListOf()

        // A button starts as selected when its day equals the chosen day passed in. For example,
        // with days "2", "10" and chosen "10", only the second entry starts selected.
        chargesDayList.forEachIndexed { index, it ->
            mDatesButtonsList.add(
                    DateButton(
                            it.chargeDayValue,
                            dateButtonsLists[index],
                            dateButtonsNumList[index],
                            dateButtonsMonthList[index],
                            it.chargeDayValue == chosenChargeDay,
                    )
            )
        }

        // calIndex is captured per button, so each click selects the button it came from.
        mDatesButtonsList.forEachIndexed { calIndex, button ->
            button.numTv.text = button.date.toString()
            // throttleFirst passes the first click and drops any further clicks within
            // Constants.BUTTON_DURATION milliseconds. A click restyles the buttons and stores that
            // button's day, or an empty string when the day is null.
            RxView.clicks(button.button)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        changeRadioGroupSelectedButton(calIndex)
                        viewModelShared.chosenDate = button.date.orEmpty()
                    }
        }

        // -1 when no button shows the chosen date, which leaves every button unselected
        val selectedIndex = dateButtonsNumList.indexOfFirst { it.text == viewModelShared.chosenDate }
        // The selection is found by matching displayed number text against chosenDate. For
        // example, chosenDate "10" with the second button showing "10" gives index 1, so only that
        // button turns blue.
        changeRadioGroupSelectedButton(selectedIndex)
    }

    /**
     * Styles every built button from a single position. The matching index gets the selected
     * circle with white text, and all others get the unselected circle with blue_marine text. A
     * position of -1, or any index past the end, leaves every button unselected.
     */
    private fun changeRadioGroupSelectedButton(position: Int) {
        // Each button's isSelected flag is updated alongside its look, so the flags always agree
        // with what is drawn.
        mDatesButtonsList.forEachIndexed { index, button ->
            if (position == index) {
                button.isSelected = true
                button.button.setBackgroundResource(R.drawable.blue_circle_selected)
                button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
                button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
            } else {
                button.isSelected = false
                button.button.setBackgroundResource(R.drawable.blue_circle_unselected)
                button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
                button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
            }
        }
    }
}
