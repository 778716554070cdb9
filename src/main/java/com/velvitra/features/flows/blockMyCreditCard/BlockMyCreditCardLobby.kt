/*
 * Shows the lobby step: a list of three "what happened" options whose texts come from the message
 * lines in the step data. When the wizard delivers data, onStepDisplayData builds the adapter,
 * hides the shimmer placeholder and fills the list through getDisclaimerString. A tap on an option
 * stores its code in the shared view model. Depending on the code, the step then moves to the next
 * step or ends the whole flow with a cancel result code on the activity.
 */
package com.velvitra.features.flows.blockMyCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse
import com.velvitra.databinding.FragmentBlockMyCreditCardLobbyBinding
import com.velvitra.features.flows.blockMyCreditCard.adapter.BlockMyCreditCardLobbyAdapter
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardLobbyObj
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardWhatHappenedOptionItem
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardLobbyVM
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.velvitra.helpers.Constants
import com.velvitra.features.flows.blockMyCreditCard.adapter.CREDIT_CARD_LOST
import com.velvitra.features.flows.blockMyCreditCard.adapter.CREDIT_CARD_OTHER
import com.velvitra.features.flows.blockMyCreditCard.adapter.CREDIT_CARD_STOLEN_MALE

class BlockMyCreditCardLobby :
    BaseWizardFragment<FragmentBlockMyCreditCardLobbyBinding, BlockMyCreditCardLobbyObj, BlockMyCreditCardLobbyVM, BlockMyCreditCardSharedVM>(
        BlockMyCreditCardLobbyVM::class.java,
        BlockMyCreditCardSharedVM::class.java
    ) {

    /**
     * Assigned in onStepDisplayData; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BlockMyCreditCardLobbyAdapter

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.LOBBY
    }

    /**
     * Hides the back button and pairs static text 101 with an empty string for the gray header
     * titles.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Lobby",
            isShowBackButton = false,
            upperGrayHeaderTitles = Pair(CreditCardStaticDataManager.getStaticText(101), "")
        )
    }

    /**
     * No view-model work is started here; the step builds its list from the data passed to
     * onStepDisplayData.
     */
    override fun onStepDoViewModelOperations() {

    }

    override fun onStepDisplayData(data: BlockMyCreditCardLobbyObj) {

        // The callback writes the tapped code, as a string, to the view model shared across steps
        // before branching. Code 51 advances the wizard. Code 10 sets the cancel result on the
        // activity and ends the wizard as ENDED_OK. Any other code is stored but triggers no
        // navigation.
        mAdapter = BlockMyCreditCardLobbyAdapter(lifecycle) { itemCode ->

            viewModelShared.cardStatReasonBranotec = itemCode.toString()
            when (itemCode) {
                51 -> {
                    wizardNext()
                }

                10 -> {
                    activity?.setResult(Constants.RESULT_CODE_CANCEL_CREDIT_CARD)
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
            }
        }
        binding.blockMyCreditCardLobbyOptionsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            isNestedScrollingEnabled = false
            animation = null
        }
        // Hidden as soon as data arrives, before the items are set.
        hideShimmering()
        // Three items in fixed order: lost, stolen, other. Each gets three texts looked up by
        // message code. The other option passes null as its second text. Where two codes are
        // given, the first response in list order that matches either code wins. For example, a
        // 9052 entry listed before a 9051 entry gives the 9052 line.
        mAdapter.apply {
            setItems(
                listOf(
                    BlockMyCreditCardWhatHappenedOptionItem(
                        CREDIT_CARD_LOST,
                        getDisclaimerString(data.whatHappenedOptionsResponse, arrayOf(904)),
                        getDisclaimerString(
                            data.whatHappenedOptionsResponse, arrayOf(9041)
                        ),
                        getDisclaimerString(data.whatHappenedOptionsResponse, arrayOf(901))
                    ),
                    BlockMyCreditCardWhatHappenedOptionItem(
                        CREDIT_CARD_STOLEN_MALE,
                        getDisclaimerString(
                            data.whatHappenedOptionsResponse, arrayOf(905)
                        ),
                        getDisclaimerString(
                            data.whatHappenedOptionsResponse, arrayOf(9051, 9052)
                        ),
                        getDisclaimerString(data.whatHappenedOptionsResponse, arrayOf(902))
                    ),
                    BlockMyCreditCardWhatHappenedOptionItem(CREDIT_CARD_OTHER,
                        getDisclaimerString(
                            data.whatHappenedOptionsResponse, arrayOf(906)
                        ),
                        null,
                        getDisclaimerString(
                            data.whatHappenedOptionsResponse, arrayOf(9031, 9032)
                        )
                    ),
                )
            )
        }
    }

    // Returns the line of the first response whose message code is one of the given codes.
    private fun getDisclaimerString(
        list: List<BlockMyCreditCardWhatHappenedOptionsResponse>?,
        messageCodes: Array<Int>
    ): String? {
        // A null list, or a list with no match, yields an empty string rather than null.
        list?.forEach { item ->
            messageCodes.forEach { messageCode ->

                if (item.messageCode == messageCode) {
                    // forEach is inline, so this return leaves getDisclaimerString at once, not
                    // just the lambda.
                    return item.messageLine
                }
            }
        }
        return ""
    }

    override fun onStepBindingRequest(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentBlockMyCreditCardLobbyBinding {
        // attachToParent is false, so the inflated view is not added to container here.
        return FragmentBlockMyCreditCardLobbyBinding.inflate(inflater, container, false)
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {}

    /**
     * Every branch is empty, and the method returns false for any state.
     */
    override fun onStepStateChanged(resultState: Wizard.Step.State): Boolean {
        when (resultState) {
            Wizard.Step.State.LOAD_DATA -> {

            }

            Wizard.Step.State.PREV -> {

            }

            Wizard.Step.State.NEXT -> {

            }

            Wizard.Step.State.ENDED -> {

            }

            else -> {}
        }
        return false
    }

    /**
     * Always true, so this step never blocks wizard navigation.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    private fun showShimmering() {
        binding.blockMyCreditCardLobbyOptionsListShimmer.root.visible()
    }

    private fun hideShimmering() {
        binding.blockMyCreditCardLobbyOptionsListShimmer.root.gone()
    }


    companion object {
        /**
         * Creates the step with no arguments; the activity's onWizardGetSteps calls it.
         */
        fun newInstance() = BlockMyCreditCardLobby()
    }

}
