/*
 * Shows the first wizard step of a credit-card redemption flow: a list of the user's credit cards,
 * or an empty-state message when there are none to use. The step listens to the view model's
 * publisher and routes each state to a screen. A successful load fills the list. A version state
 * opens a blocking update dialog. A flow-created state asks the view model for the current
 * version, and every other state shows the empty screen. The empty-state branches set flags that
 * onStepCanProceedNavigation reads to end the wizard with an activity result instead of advancing.
 * A card picked from the list is stored in the shared view model before the step moves on.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.base.dialog.CreditCardExplanationDialogTribeTextsOnly
import com.velvitra.databinding.FragmentRedemptionCreditCardLobbyBinding
import com.velvitra.features.flows.redemptionCreditCard.adapter.RedemptionCreditCardAdapter
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardLobbyObj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardLobbyVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardState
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
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.velvitra.helpers.Constants

class RedemptionCreditCardLobby : BaseWizardFragment<FragmentRedemptionCreditCardLobbyBinding,
        RedemptionCreditCardLobbyObj,
        RedemptionCreditCardLobbyVM,
        RedemptionCreditCardSharedVM>(
    RedemptionCreditCardLobbyVM::class.java,
    RedemptionCreditCardSharedVM::class.java
) {

    companion object {
        fun newInstance(): RedemptionCreditCardLobby {
            return RedemptionCreditCardLobby()
        }
    }

     /**
      * Stops showDialog from building a second explanation dialog while one is open; the dialog's
      * close and left-button listeners reset it to false.
      */
     var isShowingDialog: Boolean = false
    /**
     * Set only by the NoCards empty state; makes the next navigation attempt end the wizard with
     * the order-card result code.
     */
    private var mBlockUserMoveToCreditCardOrder: Boolean = false
    /**
     * Set by the NoIsracardCards and NoAvailableTransactions empty states; it is checked before
     * the order flag when navigation is attempted.
     */
    private var mBlockUserMoveToCreditCardWorld: Boolean = false
    private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null

    private lateinit var mAdapter: RedemptionCreditCardAdapter
    private lateinit var mMoreDetailsDialogCreditCard: CreditCardExplanationDialogTribeTextsOnly

    override fun onStepConfigRequest() =
        WizardConfigFragment("Lobby", true)

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subscription goes into stepDisposable, so it lives as long as that container and is
        // not disposed here.
        stepDisposable.add(
            viewModel.mPublisher.subscribe {
                if (it is RedemptionCreditCardState.SuccessGetCreditCards)
                    setSuccessDataOnScreen(it.lobbyObj)
                else if (it is RedemptionCreditCardState.ShowVersionDialog)
                    showBlockDialog()
                else if (it is RedemptionCreditCardState.RedemptionCreditCardFlowCreated) {
                    // This state does not change the screen; it only asks for the version check,
                    // whose result may come back as ShowVersionDialog.
                    viewModel.getCurrentVersion(requireContext())
                } else
                    setEmptyState(it)
            })
    }

    private fun showShimmering() {
        binding.redemptionCreditCardCreditLobbyShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.redemptionCreditCardCreditLobbyShimmerGroup.gone()
    }

    override fun stepType() = Wizard.Step.Type.STEP

    override fun onStepDoViewModelOperations() {
    }

    /**
     * The dialog cannot be cancelled. Each of its three exits ends the wizard with ENDED_OK, so
     * the user cannot go on with the flow from here.
     */
    private fun showBlockDialog() {
        mBlockVersionDialog =
            DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
            }).apply {
                cancelable = false
                setLottie(R.raw.phone_and_leaves_pink) //lottie
                setTitleText(CreditCardStaticDataManager.getStaticText(942))  //titleText
                setContentText(CreditCardStaticDataManager.getStaticText(943))  //contentText
                buttonConfig(
                    CreditCardStaticDataManager.getStaticText(940),
                    CreditCardStaticDataManager.getStaticText(941)
                )

                leftButtonClickListener {
                    // Opens the store page for the given package id before ending the wizard.
                    viewModel.openGooglePlay(requireContext(), "com.renletix.hapoalim")
                    wizardEnd(Wizard.Result.ENDED_OK)
                }

                rightButtonClickListener {
                    close()
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
                closeClickListener {
                    close()
                    wizardEnd(Wizard.Result.ENDED_OK)
                }

                // create() may return null, in which case nothing is shown.
                create()?.show()

            }
    }


    private fun setSuccessDataOnScreen(model: RedemptionCreditCardLobbyObj) {
        hideShimmering()
        model.creditCardResponse.run {
            // A single card whose indication is false gets a big left button labelled with static
            // text 3. For example, one card whose indication reads "false" gets the button, while
            // two cards, or one card reading "true", get no button set here.
            if (size == 1 && !(get(0).eventShowIndication.toBoolean())) {
                stepSetButtons(
                    WizardButtonsViewConfig(
                        leftButtonConfig = WizardButtonConfig(
                            CreditCardStaticDataManager.getStaticText(3),
                            size = Wizard.Button.Size.BIG_245
                        ))
                )
            }
        }

        mAdapter =
            RedemptionCreditCardAdapter(this@RedemptionCreditCardLobby.lifecycle, {
                if (it == "note")
                    showDialog(model)
                else {
                    viewModelShared.setChosenCreditCard(mAdapter.mItems[it.toInt()])
                    wizardNext()
                }
            })
        binding.redemptionCreditCardLobbyCreditCardsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            // Clearing the animation and fixing the size both assume the list layout does not
            // change as items are set.
            animation = null
            setHasFixedSize(true)
        }
        // Items are set after the adapter is attached, so the callback's index lookups read this
        // same list.
        mAdapter.setItems(model.creditCardResponse)
    }


    /**
     * model starts as an empty object and is replaced only by the three matched states. For any
     * other state, the note dialog gets no messages and its four texts fall back to empty strings.
     */
    private fun setEmptyState(it: RedemptionCreditCardState) {
        hideShimmering()
        // The progress indicator is hidden for every empty state, whichever branch below runs.
        wizardSetProgressStepsVisibility(false)
        var model = RedemptionCreditCardLobbyObj()

        if (it is RedemptionCreditCardState.NoCards) {
            // No cards at all: navigation is redirected to the order-card result.
            mBlockUserMoveToCreditCardOrder = true
            model = it.lobbyObj
            binding.redemptionCreditCardLobbyEmptyStateText.setText(
                CreditCardStaticDataManager.getStaticText(208)
            )
            stepSetButtons(
                WizardButtonsViewConfig(
                    leftButtonConfig = WizardButtonConfig(
                        CreditCardStaticDataManager.getStaticText(212),
                        size = Wizard.Button.Size.BIG_245
                    ))
            )
        } else if (it is RedemptionCreditCardState.NoIsracardCards) {
            // This state and NoAvailableTransactions share the same button text and redirect to
            // the world-card result; only the message text differs.
            mBlockUserMoveToCreditCardWorld = true
            model = it.lobbyObj
            binding.redemptionCreditCardLobbyEmptyStateText.setText(
                CreditCardStaticDataManager.getStaticText(209)
            )
            stepSetButtons(
                WizardButtonsViewConfig(
                    leftButtonConfig = WizardButtonConfig(
                        CreditCardStaticDataManager.getStaticText(36),
                        size = Wizard.Button.Size.BIG_245
                    ))
            )
        } else if (it is RedemptionCreditCardState.NoAvailableTransactions) {
            mBlockUserMoveToCreditCardWorld = true
            model = it.lobbyObj
            binding.redemptionCreditCardLobbyEmptyStateText.setText(
                CreditCardStaticDataManager.getStaticText(210)
            )
            stepSetButtons(
                WizardButtonsViewConfig(
                    leftButtonConfig = WizardButtonConfig(
                        CreditCardStaticDataManager.getStaticText(36),
                        size = Wizard.Button.Size.BIG_245
                    ))
            )

        }

        binding.redemptionCreditCardLobbyEmptyStateNote.run {
            text = CreditCardStaticDataManager.getStaticText(211)
        }

        // The note works in every empty state and opens the same explanation dialog that the
        // list's "note" item opens.
        binding.redemptionCreditCardLobbyEmptyStateNoteGroup.setOnClickListener {
            showDialog(model)
        }

        binding.redemptionCreditCardLobbyEmptyStateGroup.visible()
    }

    /**
     * Returning false stops the wizard from advancing. If both flags were set, the world-card
     * result would win because it is checked first. After a successful load neither flag is set,
     * so navigation goes ahead.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        if (mBlockUserMoveToCreditCardWorld) {
            // The result is set on the host activity before the wizard ends, so the caller can
            // tell which redirect was meant.
            activity?.setResult(Constants.RESULT_CODE_WORLD_CREDIT_CARD)
            wizardEnd(Wizard.Result.ABORTED)
            return false
        }
        if (mBlockUserMoveToCreditCardOrder) {
            activity?.setResult(Constants.RESULT_CODE_ORDER_CREDIT_CARD)
            wizardEnd(Wizard.Result.ABORTED)
            return false
        }
        return true
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            // Reads mAdapter, which is assigned only in setSuccessDataOnScreen. With exactly one
            // card, that card is chosen automatically, since the list click path may never have
            // run.
            Wizard.Step.State.NEXT -> {
                if (mAdapter.mItems.size == 1)
                    viewModelShared.setChosenCreditCard(mAdapter.mItems[0])
                // Whether another card is selected is passed on for every NEXT, whatever the
                // number of cards.
                viewModelShared.setAnotherCreditCard(mAdapter.isAnotherCreditCard())
            }
            else -> {
            }
        }
        // Always returns false, for NEXT and for every other state alike.
        return false
    }

    /**
     * Builds a new dialog on each call that gets past the guard; the title comes from static text
     * 219 and the body from the model's messages.
     */
    private fun showDialog(model: RedemptionCreditCardLobbyObj) {
        if (!isShowingDialog) {
            isShowingDialog = true
            mMoreDetailsDialogCreditCard =
                CreditCardExplanationDialogTribeTextsOnly(requireContext(), lifecycle).apply {
                    setCloseButtonImage(R.drawable.ic_close_gray)
                    setTitle(CreditCardStaticDataManager.getStaticText(219))
                    // Messages are looked up by id in model.messagesResponse, and a missing
                    // message becomes an empty string.
                    setText1(getMessage(model.messagesResponse, 100) ?: "")
                    setText2(getMessage(model.messagesResponse, 101) ?: "")
                    setText3(getMessage(model.messagesResponse, 111) ?: "")
                    setText4(getMessage(model.messagesResponse, 102) ?: "")
                    // The question-mark icon is set only if the drawable resolves for the current
                    // theme.
                    with(requireContext()) {
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_question_mark,
                            theme
                        )?.let {
                            setDialogIcon(it)
                        }
                    }
                    setBackgroundDialog(R.color.transparent)
                }

            // Both exits dismiss the dialog and clear isShowingDialog, so the next note tap can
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


    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) = FragmentRedemptionCreditCardLobbyBinding.inflate(layoutInflater, parent, false)

    /**
     * Incoming wizard data is ignored; the screen is filled only from the view model's publisher.
     */
    override fun onStepDisplayData(data: RedemptionCreditCardLobbyObj) {}


}
