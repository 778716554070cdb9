/*
 * Second wizard step that shows a loading shimmer until its data arrives, then shows the
 * freeze-period text and two message bullets and lets the user use the left button.
 * onStepViewCreated puts the screen into a loading state, and onStepDisplayData undoes each of
 * those changes once the data object is delivered. Before loading, onStepDoViewModelOperations
 * copies the company code and reason from the shared view model into this step's view model. On
 * display, the step writes the maximum freeze period back into the shared view model, so other
 * users of that shared model can read it.
 */
package com.velvitra.features.flows.blockMyCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.databinding.FragmentBlockMyCreditCardStep2Binding
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep2Obj
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardSharedVM
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardStep2VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class BlockMyCreditCardStep2 :
    BaseWizardFragment<FragmentBlockMyCreditCardStep2Binding, BlockMyCreditCardStep2Obj, BlockMyCreditCardStep2VM, BlockMyCreditCardSharedVM>(
        BlockMyCreditCardStep2VM::class.java,
        BlockMyCreditCardSharedVM::class.java
    ) {

    private var mBlockUser = false

    companion object {

        /**
         * Only the values 2 and 3 of maxPeriodFreezeCard get a header text in setBullets; any
         * other value, or null, leaves the header empty.
         */
        private const val DAYS_TO_MAX_PERIOD_3 = 3
        private const val DAYS_TO_MAX_PERIOD_2 = 2

        fun newInstance(): BlockMyCreditCardStep2 {
            return BlockMyCreditCardStep2()
        }
    }

    // region ####################### Wizard Lifecycle ###########################

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    /**
     * The three loading changes here (shimmer shown, text group hidden, left button disabled) are
     * undone in onStepDisplayData, so the button cannot be used before the texts are filled.
     */
    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        showShimmering()
        hideText()
        disableButton()
    }

    /**
     * Only the left button is configured; its label is read by id from the static text store, as
     * in the other steps.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Step2",
            buttonsViewConfig = WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(CreditCardStaticDataManager.getStaticText(3)),
            )
        )
    }

    override fun onStepDoViewModelOperations() {
        // The elvis operators turn a missing shared value into an empty string, so this step's
        // view model always receives a string rather than null.
        viewModel.operationalCompanyCode = viewModelShared.operationalCompanyCode ?: ""
        viewModel.cardStatReasonBranotec = viewModelShared.cardStatReasonBranotec ?: ""
    }

    override fun onStepDisplayData(data: BlockMyCreditCardStep2Obj) {
        hideShimmering()
        // The period is stored as a string, so a value of 3 reaches the shared view model as "3".
        viewModelShared.freezeCardReqDays = data.dataResponse?.maxPeriodFreezeCard.toString()

        // The texts are filled before showText makes their group visible, so the user never sees
        // empty or stale text.
        setBullets(data)

        binding.apply {
            showText()
            enableButton()
        }
    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentBlockMyCreditCardStep2Binding {
        return FragmentBlockMyCreditCardStep2Binding.inflate(
            layoutInflater, parent, false
        )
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
        }
        return false
    }

    /**
     * When mBlockUser is true, the wizard is ended with ABORTED and false is returned, so the
     * normal forward navigation does not also run.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return if (mBlockUser) {
            wizardEnd(Wizard.Result.ABORTED)
            false
        } else {
            true
        }
    }

    // endregion

    // region ####################### Private ###########################

    private fun showShimmering() {
        binding.apply {
            blockMyCreditCardStep2ShimmerGroup.visible()
        }
    }

    private fun hideShimmering() {
        binding.apply {
            blockMyCreditCardStep2ShimmerGroup.gone()
        }
    }

    private fun showText() {
        binding.apply {
            blockMyCreditCardStep2Group.visible()
        }
    }

    private fun hideText() {
        binding.apply {
            blockMyCreditCardStep2Group.gone()
        }
    }

    private fun enableButton() {
        stepGetButtonsView()?.enableLeftButton()
    }

    private fun disableButton()
    {
        stepGetButtonsView()?.disableLeftButton()
    }

    /**
     * The header text is chosen by the period: 2 gives static text 107, 3 gives static text 108,
     * and any other value, such as 5, gives an empty string.
     */
    private fun setBullets(data: BlockMyCreditCardStep2Obj) {
        val maxPeriodFreezeCard = data.dataResponse?.maxPeriodFreezeCard
        binding.apply {
            blockMyCreditCardStep2Text.text = when (maxPeriodFreezeCard) {
                DAYS_TO_MAX_PERIOD_2 -> CreditCardStaticDataManager.getStaticText(107)
                DAYS_TO_MAX_PERIOD_3 -> CreditCardStaticDataManager.getStaticText(108)
                else -> ""
            }

            // Both bullet texts are looked up by numeric id in the same messagesResponse through
            // getMessage.
            val messages = data.messagesResponse
            blockMyCreditCardStep2BulletText.text = getMessage(
                messages,
                9621
            )
            blockMyCreditCardStep2BulletText2.text = getMessage(
                messages,
                922
            )
        }

    }

    // endregion
}
