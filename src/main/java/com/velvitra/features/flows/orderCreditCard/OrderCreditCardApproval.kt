/*
 * Wizard step fragment for the order-credit-card flow that collects consent choices about
 * information, actions and notifications. On view creation it adds a message bubble, shows the
 * bubbles and grey header, fills the two subtitles and subscribes to the step view model's
 * publisher. Only a SuccessGetApproval emission sets the bottom button, fills the description,
 * radio options and switch labels, and reveals the data group. Bubble clicks jump to other wizard
 * steps or go back. Entering the LOAD_DATA state calls removeTo(6) on the bubbles.
 */
package com.velvitra.features.flows.orderCreditCard

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvitra.databinding.FragmentOrderCreditCardApprovalBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardApprovalObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardApprovalVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.visible

class OrderCreditCardApproval : BaseWizardFragment<FragmentOrderCreditCardApprovalBinding,
        OrderCreditCardApprovalObj, OrderCreditCardApprovalVM, OrderCreditCardSharedVM>(OrderCreditCardApprovalVM::class.java, OrderCreditCardSharedVM::class.java)
{
    companion object
    {
        fun newInstance(): OrderCreditCardApproval = OrderCreditCardApproval()
    }

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentOrderCreditCardApprovalBinding
            = FragmentOrderCreditCardApprovalBinding.inflate(layoutInflater, parent, false)

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment("Approval",true)

    /**
     * Forward navigation is never blocked here, because no radio or switch choice is checked
     * before proceeding.
     */
    override fun onStepCanProceedNavigation(): Boolean = true

    @SuppressLint("CheckResult")
    override fun onStepViewCreated(view: View, bundle: Bundle?)
    {
        getWizardBubbles().add("חברת שליחויות")
        wizardSetBubblesVisibility(true)
        wizardSetUpperGreyHeader("קבלת מידע וביצוע פעולות מול חברת כרטיסי האשראי")

        // The subscription is collected in stepDisposable. Every state except SuccessGetApproval
        // falls into the empty branch and is ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when(it)
            {
                is OrderCreditCardState.SuccessGetApproval -> setSuccessGetApproval(it.orderCreditCardApprovalObj)
                else -> {}
            }
        })


        // message bubbles click listeners:
        getWizardBubbles().setClicks { step ->
            Log.d("", step.toString())

            // Bubble index maps to a wizard action: 1 jumps to step 2, 2 to step 3, 4 to step 4,
            // and 6 goes back one step. Any other index, such as 3 or 5, matches no branch and
            // does nothing.
            when(step)
            {
            1 -> wizardJumpToStep(2)

            2 -> wizardJumpToStep(3)

            4 -> wizardJumpToStep(4)

            //Go to previous step
            6 -> wizardPrev()
        }
        }

        // At this point only the subtitles are set, and the detailed content stays hidden until
        // the approval state arrives.
        setDataWithShimmering()
    }

    /**
     * Runs on each SuccessGetApproval emission, so a repeated emission sets the buttons again and
     * rebinds all texts and listeners.
     */
    private fun setSuccessGetApproval(obj :OrderCreditCardApprovalObj)
    {
        setBottomButton()
        setDataWithDetails(obj )
    }

    private fun setDataWithShimmering()
    {
        binding.orderCreditCardApprovalSubtitle1.text = "מידע לביצוע פעולות"
        binding.orderCreditCardApprovalSubtitle2.text = "מידע נוסף"
    }


    private fun setDataWithDetails(obj : OrderCreditCardApprovalObj)
    {
        //TODO consts strings
        //TODO where to take this text from
        binding.orderCreditCardApprovalDescription1.text = "תוכלי לקבל מידע פעולות באמצעות הטלפון בערוצים הבאים: מענה קולי, הודעה, מייל, פקס ובאתר החברה"


        binding.orderCreditCardApprovalRadioButton1Text.text = "מעוניינת לקבל מידע ולבצע פעולות"
        // The three radio buttons form one exclusive group by hand: each click unchecks the other
        // two and then checks its own. For example, tapping button 2 while button 1 is checked
        // leaves only button 2 checked.
        binding.orderCreditCardApprovalRadioButton1.setOnClickListener {
            binding.orderCreditCardApprovalRadioButton2.isChecked = false
            binding.orderCreditCardApprovalRadioButton3.isChecked = false
            binding.orderCreditCardApprovalRadioButton1.isChecked = true
        }

        binding.orderCreditCardApprovalRadioButton2Text.text = "מעוניינת לקבל מידע בלבד"
        binding.orderCreditCardApprovalRadioButton2.setOnClickListener {
            binding.orderCreditCardApprovalRadioButton1.isChecked = false
            binding.orderCreditCardApprovalRadioButton3.isChecked = false
            binding.orderCreditCardApprovalRadioButton2.isChecked = true
        }

        binding.orderCreditCardApprovalRadioButton3Text.text = "לא מעוניינת לקבל מידע ולבצע פעולות"
        binding.orderCreditCardApprovalRadioButton3.setOnClickListener {
            binding.orderCreditCardApprovalRadioButton1.isChecked = false
            binding.orderCreditCardApprovalRadioButton2.isChecked = false
            binding.orderCreditCardApprovalRadioButton3.isChecked = true
        }

        binding.orderCreditCardApprovalSwitchButton1Text.text = "מעוניינת לקבל את דפי הפירוט החודשיים של כרטיס האשראי במייל"
        binding.orderCreditCardApprovalSwitchButton1.setOnCheckedChangeListener(lifecycle) { switch, isChecked -> }

        binding.orderCreditCardApprovalSwitchButton2Text.text = "מעוניינת לקבל מידע על מבצעים והטבות במייל"
        binding.orderCreditCardApprovalSwitchButton2.setOnCheckedChangeListener(lifecycle) { switch, isChecked -> }

        binding.orderCreditCardApprovalSwitchButton3Text.text = "מעוניינת לקבל מהבנק עדכון לגבי סטטוס בקשת הכרטיס בסמס. ניתן לעקוב אחר סטטוס ההזמנה גם באתר הבנק"
        binding.orderCreditCardApprovalSwitchButton3.setOnCheckedChangeListener(lifecycle) { switch, isChecked -> }

        // The group is made visible only after every text and listener above has been set.
        binding.orderCreditCardApprovalDataGroup.visible()
    }

    private fun setBottomButton()
    {
        // The label is looked up in CreditCardStaticDataManager with key 3, and the button uses
        // the BIG_245 size.
        val bottomButton = WizardButtonConfig(CreditCardStaticDataManager.getStaticText(3), size = Wizard.Button.Size.BIG_245)
        stepSetButtons( WizardButtonsViewConfig(bottomButton) )
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean
    {
        when(stepState)
        {
            // Only LOAD_DATA triggers an action. It trims the bubbles with removeTo(6), and every
            // other state is ignored.
            Wizard.Step.State.LOAD_DATA -> getWizardBubbles().removeTo(6)
            else -> {}
        }

        // The method returns false for every state, whichever branch ran.
        return false
    }

    //region Implemented methods that are not used
    override fun onStepDisplayData(data: OrderCreditCardApprovalObj) {}
    override fun onStepDoViewModelOperations() {}
    //endregion
}
