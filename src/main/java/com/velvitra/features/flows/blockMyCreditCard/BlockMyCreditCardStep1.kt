/*
 * Drives the first step of a wizard for blocking a credit card. When the step's data arrives, it
 * shows either a tappable list of cards or an empty state that stops the user from moving on.
 * Tapping a card writes its id and company code into the shared view model and advances the
 * wizard; on NEXT without a tap, the first listed card is copied instead. mBlockUser is set only
 * by the empty state, and it makes onStepCanProceedNavigation end the wizard as aborted.
 * mCardTapped links the adapter callback to onStepStateChanged so that a tapped choice is kept.
 */
package com.velvitra.features.flows.blockMyCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse
import com.velvitra.base.dialog.CreditCardExplanationListDialogTribeBlockMyCreditCard
import com.velvitra.databinding.FragmentBlockMyCreditCardStep1Binding
import com.velvitra.features.flows.blockMyCreditCard.adapter.BlockMyCreditCardCardsAdapter
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep1Obj
import com.velvitra.features.flows.blockMyCreditCard.model.CreditCardsStatus
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardSharedVM
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardStep1VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class BlockMyCreditCardStep1 : BaseWizardFragment<FragmentBlockMyCreditCardStep1Binding, BlockMyCreditCardStep1Obj, BlockMyCreditCardStep1VM, BlockMyCreditCardSharedVM>(BlockMyCreditCardStep1VM::class.java, BlockMyCreditCardSharedVM::class.java) {

    /**
     * Built again on every click of the note group in showDialog, so it only holds the most
     * recently opened dialog.
     */
    private lateinit var mMoreDetailsDialogCreditCard: CreditCardExplanationListDialogTribeBlockMyCreditCard

    private lateinit var mAdapter: BlockMyCreditCardCardsAdapter
    /**
     * Set to true only in setEmptyState and never cleared here, so once the empty state is shown,
     * every navigation attempt and frozen-group click ends the wizard.
     */
    private var mBlockUser: Boolean = false
    /**
     * Set by the adapter tap callback and cleared on each NEXT state, so a later NEXT without a
     * tap falls back to the first listed card.
     */
    private var mCardTapped: Boolean = false


    companion object {
        fun newInstance() = BlockMyCreditCardStep1()
    }

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        // This enabled left button is only the initial state; setCreditCardData and setEmptyState
        // replace it with their own configurations.
        val buttonsConfig = WizardButtonsViewConfig(leftButtonConfig = WizardButtonConfig(text = CreditCardStaticDataManager.getStaticText(3), state = Wizard.Button.State.ENABLED))
        return WizardConfigFragment("Step1", true, buttonsViewConfig = buttonsConfig)
    }


    private fun showShimmering() {
        binding.blockMyCreditCardStep1ShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.blockMyCreditCardStep1ShimmerGroup.gone()
    }

    private fun enableButton() {
        stepGetButtonsView()?.enableLeftButton()
    }

    private fun disableButton() {
        stepGetButtonsView()?.disableLeftButton()
    }

    /**
     * The shimmer is hidden whatever the status; any status not listed below leaves the step with
     * neither a list nor an empty state.
     */
    override fun onStepDisplayData(data: BlockMyCreditCardStep1Obj) {
        hideShimmering()

        when (data.creditCardsStatus) {
            CreditCardsStatus.FROZEN_CREDIT_CARDS,
            CreditCardsStatus.NO_CREDIT_CARDS -> {
                setEmptyState(data)
            }

            CreditCardsStatus.ACTIVE_CREDIT_CARDS,
            CreditCardsStatus.ACTIVE_AND_FROZEN_CREDIT_CARDS -> {
                setCreditCardData(data)
            }
            else -> {}

        }
    }

    private fun setCreditCardData(obj: BlockMyCreditCardStep1Obj) {
        wizardSetBackButtonVisibility(true)
        // cards with status 4 are not offered for blocking
        val listToDisplay = obj.creditCardsResponse.filter { it.cardStatusHapoalim != 4 }
        // The branch uses the count after filtering. For example, three cards where one has status
        // 4 leaves two, so the else branch runs. A list that is empty after filtering also takes
        // the else branch. Only a single remaining card disables the left button.
        when (listToDisplay.size) {
            1 -> {
                wizardSetUpperGreyHeader(getMessage(obj.messagesResponse, 945) ?: "", getMessage(obj.messagesResponse, 946) ?: "")
                binding.blockMyCreditCardStep1Note.text = CreditCardStaticDataManager.getStaticText(104)
                stepSetButtons(WizardButtonsViewConfig(leftButtonConfig = WizardButtonConfig(text = CreditCardStaticDataManager.getStaticText(3), state = Wizard.Button.State.DISABLED)))

            }
            else -> {
                wizardSetUpperGreyHeader(getMessage(obj.messagesResponse, 947) ?: "", getMessage(obj.messagesResponse, 901) ?: "")
                binding.blockMyCreditCardStep1Note.text = CreditCardStaticDataManager.getStaticText(105)
            }
        }
        binding.blockMyCreditCardStep1NoteGroup.visible()
        // mCardTapped is set before wizardNext, so NEXT handling in onStepStateChanged keeps the
        // tapped card rather than overwriting it with the first item.
        mAdapter = BlockMyCreditCardCardsAdapter(lifecycle) { cardId, companyCode ->
            mCardTapped = true
            viewModelShared.chosenCardId = cardId
            viewModelShared.operationalCompanyCode = companyCode
            wizardNext()
        }
        binding.blockMyCreditCardStep1NoteGroup.setOnClickListener {
            showDialog(obj)
        }
        binding.blockMyCreditCardStep1CreditCardsList.layoutManager = LinearLayoutManager(requireContext())
        binding.blockMyCreditCardStep1CreditCardsList.adapter = mAdapter
        binding.blockMyCreditCardStep1CreditCardsList.animation = null
        binding.blockMyCreditCardStep1CreditCardsList.setHasFixedSize(true)
        // Only the filtered list reaches the adapter. Status-4 cards therefore never appear in
        // mItems, and the NEXT fallback cannot pick one.
        mAdapter.setItems(listToDisplay)
    }

    private fun setEmptyState(obj: BlockMyCreditCardStep1Obj) {
        hideShimmering()
        // From here on, onStepCanProceedNavigation refuses navigation and aborts the wizard.
        mBlockUser = true
        binding.blockMyCreditCardStep1EmptyStateText.text = CreditCardStaticDataManager.getStaticText(102)
        binding.blockMyCreditCardStep1EmptyStateSubText.text = getMessage(obj.messagesResponse, 9421) ?: ""

        binding.blockMyCreditCardStep1EmptyStateSubText11.text = getMessage(obj.messagesResponse, 943) ?: ""
        binding.blockMyCreditCardStep1EmptyStateSubText12.text = getMessage(obj.messagesResponse, 944) ?: ""


        // Only the all-frozen case shows the second text group, and clicking it aborts the wizard.
        // NO_CREDIT_CARDS shows just the first three texts.
        if (obj.creditCardsStatus == CreditCardsStatus.FROZEN_CREDIT_CARDS) {
            binding.blockMyCreditCardStep1EmptyStateSubText21.text = CreditCardStaticDataManager.getStaticText(103)
            binding.blockMyCreditCardStep1EmptyStateSubText22.text = CreditCardStaticDataManager.getStaticText(109)

            binding.blockMyCreditCardStep1EmptyStateSubText2Group.visible()
            binding.blockMyCreditCardStep1EmptyStateSubText22Layout.visible()

            binding.blockMyCreditCardStep1EmptyStateSubText2Group.setOnClickListener {
                if (mBlockUser)
                    wizardEnd(Wizard.Result.ABORTED)
            }
        }

        // The left button stays disabled with static text 2. Leaving the step goes through the
        // abort paths instead.
        stepSetButtons(WizardButtonsViewConfig(leftButtonConfig = WizardButtonConfig(text = CreditCardStaticDataManager.getStaticText(2), state = Wizard.Button.State.DISABLED)))

        binding.blockMyCreditCardStep1EmptyStateGroup.visible()


    }

    private fun showDialog(obj: BlockMyCreditCardStep1Obj) {
        // A fresh dialog is built from the current obj each time, so its texts always match the
        // data last passed to setCreditCardData.
        mMoreDetailsDialogCreditCard = CreditCardExplanationListDialogTribeBlockMyCreditCard(requireContext(),
            lifecycle)
        mMoreDetailsDialogCreditCard.apply {
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(CreditCardStaticDataManager.getStaticText(106))
            setSubTitle(getMessage(obj.messagesResponse, 9421) ?: "")
            setSubTitle2(getMessage(obj.messagesResponse, 943) ?: "")
            setSubTitle3(getMessage(obj.messagesResponse, 944) ?: "")

            // Only the mixed active-and-frozen status adds the two extra subtitles, which reuse
            // the texts of the frozen empty state.
            if (obj.creditCardsStatus == CreditCardsStatus.ACTIVE_AND_FROZEN_CREDIT_CARDS) {
                setSubTitle4(CreditCardStaticDataManager.getStaticText(103))
                setSubTitle5(CreditCardStaticDataManager.getStaticText(109))
            }

            setDialogIcon(this@BlockMyCreditCardStep1.resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme))
            mMoreDetailsDialogCreditCard.setBackgroundDialog(R.color.transparent)
            setLeftButtonsListener(this@BlockMyCreditCardStep1.getString(R.string.general_close)) {
                dismiss()
            }
            setCloseButtonsListener {
                dismiss()
            }
            // Clicking the fourth subtitle group ends the whole wizard as aborted; this handler
            // itself does not dismiss the dialog.
            mMoreDetailsDialogCreditCard.onSubTitle4GroupClickListener = {
                wizardEnd(Wizard.Result.ABORTED)

            }
        }

    }


    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.NEXT -> {
                // The button is disabled first, so it stays inactive while the wizard moves on.
                disableButton()
                // Copies the first listed card into the shared view model on NEXT when no card was
                // tapped and the list holds one. mAdapter must already be set by setCreditCardData.
                val firstCard = mAdapter.mItems.firstOrNull()
                if (!mCardTapped && firstCard != null) {
                    viewModelShared.chosenCardId = firstCard.creditCardSerialId
                    viewModelShared.operationalCompanyCode = firstCard.operationalCompanyCode
                }
                mCardTapped = false
            }
            else -> {

            }
        }
        // Returns false for every state; what false means is decided by the wizard base class.
        return false
    }

    //this is where we decide if the user can move between the steps
    override fun onStepCanProceedNavigation(): Boolean {

        //block user get out of the section
        if (mBlockUser) {
            // The wizard is ended here, and false also stops the pending step navigation.
            wizardEnd(Wizard.Result.ABORTED)
            return false
        }

        return true

    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentBlockMyCreditCardStep1Binding {
        // attachToParent is false, so the view is not added to parent here; only the binding is
        // returned to the wizard base class.
        return FragmentBlockMyCreditCardStep1Binding.inflate(
            layoutInflater, parent, false
        )
    }

    override fun onStepDoViewModelOperations() {
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
    }

}
