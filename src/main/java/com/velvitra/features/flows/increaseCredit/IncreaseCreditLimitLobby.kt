/*
 * Runs the first step of a wizard that lists the user's credit cards. The step may instead show an
 * empty state or a blocking dialog whose left button opens a Play Store listing. States pushed by
 * the step view model's mPublisher decide between the empty states and the dialog, and
 * onStepDisplayData fills the card list once the step's data arrives. Picking a card stores its id
 * in the shared view model and advances the wizard; with exactly one card, the NEXT state picks it
 * without a tap. The empty states set mBlockUser, and then onStepCanProceedNavigation ends the
 * wizard instead of moving on.
 */
package com.velvitra.features.flows.increaseCredit

import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardsArrayListResponse
import com.velvitra.base.analytic.CreditCardsAnalytics
import com.velvitra.base.analytic.Providers
import com.velvitra.base.dialog.CreditCardExplanationListDialogTribeSplitTitles
import com.velvitra.databinding.FragmentIncreaseCreditLimitLobbyBinding
import com.velvitra.features.flows.increaseCredit.adapter.IncreaseCreditLimitCardsAdapter
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitLobbyObj
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitLobbyVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitSharedVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitState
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
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.helpers.Constants

/**
 * The two class objects passed to the base class are the step's own view model and the view model
 * shared across wizard steps, matching the third and fourth type arguments.
 */
class IncreaseCreditLimitLobby :
    BaseWizardFragment<FragmentIncreaseCreditLimitLobbyBinding, IncreaseCreditLimitLobbyObj,
            IncreaseCreditLimitLobbyVM, IncreaseCreditLimitSharedVM>(IncreaseCreditLimitLobbyVM::class.java,
        IncreaseCreditLimitSharedVM::class.java) {

    companion object {
        fun newInstance() = IncreaseCreditLimitLobby()
    }

    override fun stepType() = Wizard.Step.Type.STEP

    override fun onStepConfigRequest() = WizardConfigFragment("STEP0", false)

    private var mAdapter: IncreaseCreditLimitCardsAdapter? = null
    /**
     * Each of the three empty states sets this to true, and nothing here resets it, so every later
     * attempt to proceed ends the wizard.
     */
    private var mBlockUser = false
    private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        wizardSetProgressStepsVisibility(false)
        // The subscription goes into stepDisposable with the step's other subscriptions; states
        // not matched below are ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is IncreaseCreditLimitState.NoCards -> {
                    // NoCards passes text 5 as the first subtext and leaves subText2 null, while
                    // both filter states pass text 5 as subText2. Text 6 is the button label in
                    // all three.
                    setEmptyState(
                        CreditCardStaticDataManager.getStaticText(7),
                        CreditCardStaticDataManager.getStaticText(5),
                        CreditCardStaticDataManager.getStaticText(6)
                    )
                    mBlockUser = true
                }
                is IncreaseCreditLimitState.FilterUtilizationCard -> {
                    setEmptyState(
                        CreditCardStaticDataManager.getStaticText(60),
                        CreditCardStaticDataManager.getStaticText(61),
                        CreditCardStaticDataManager.getStaticText(6),
                        CreditCardStaticDataManager.getStaticText(5)
                    )
                    mBlockUser = true
                }
                is IncreaseCreditLimitState.FilterUtilizationCards -> {
                    setEmptyState(
                        CreditCardStaticDataManager.getStaticText(62),
                        CreditCardStaticDataManager.getStaticText(63),
                        CreditCardStaticDataManager.getStaticText(6),
                        CreditCardStaticDataManager.getStaticText(5)
                    )
                    mBlockUser = true
                }
                is IncreaseCreditLimitState.ShowVersionDialog -> {
                    showBlockDialog()
                }
                is IncreaseCreditLimitState.IncreaseCardsFlowCreated -> {
                    // Once the flow is created, the view model is asked to check the app version;
                    // a ShowVersionDialog state can then arrive through the same publisher.
                    viewModel.getCurrentVersion(requireContext())
                }
                else -> {
                }
            }
        })
    }

    /**
     * Builds a non-cancelable dialog in which every exit ends the wizard with ENDED_OK. The left
     * button opens the store listing without closing the dialog first, while the right button and
     * the close icon close it.
     */
    private fun showBlockDialog() {
        mBlockVersionDialog = DialogWithLottieHeaderTitleAndContent(requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
            cancelable = false
            setLottie(R.raw.phone_and_leaves_pink)
            setTitleText(CreditCardStaticDataManager.getStaticText(942))
            setContentText(CreditCardStaticDataManager.getStaticText(943))
            buttonConfig(
                CreditCardStaticDataManager.getStaticText(940),
                CreditCardStaticDataManager.getStaticText(941)
            )
            leftButtonClickListener {
                viewModel.openGooglePlay(requireContext(), "com.example.mobilebank")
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
        }
        mBlockVersionDialog?.create()?.show()
    }

    private fun hideShimmering() {
        binding.increaseCreditLimitCreditLobbyShimmerGroup.gone()
    }

    private var mMoreDetailsDialogCreditCard: CreditCardExplanationListDialogTribeSplitTitles? = null

    /**
     * Sends the same analytics event as setEmptyState, so the step is reported on either path.
     * With exactly one card, the header uses messages 100 and 101 and a left button labelled with
     * static text 3 is shown. With any other count, the header uses 102 and 101 and no button is
     * set here, so the user moves on by tapping a card.
     */
    override fun onStepDisplayData(data: IncreaseCreditLimitLobbyObj) {
        CreditCardsAnalytics.reporter?.reportCustomEvent("line_cc_step1",
            Providers.CreditCardsAnalyticCustomEventProvider.Firebase)
        hideShimmering()
        wizardSetProgressStepsVisibility(true)

        if (data.creditCardsResponse.size == 1) {
            wizardSetUpperGreyHeader(
                data.messagesResponse.getMessage(100) ?: "",
                data.messagesResponse.getMessage(101) ?: ""
            )
            stepSetButtons(
                WizardButtonsViewConfig(
                    leftButtonConfig = WizardButtonConfig(CreditCardStaticDataManager.getStaticText(3)))
            )
        } else {
            wizardSetUpperGreyHeader(
                data.messagesResponse.getMessage(102) ?: "",
                data.messagesResponse.getMessage(101) ?: ""
            )
        }

        binding.increaseCreditLimitLobbyNote.text =
            CreditCardStaticDataManager.getStaticText(11)
        binding.increaseCreditLimitLobbyNoteGroup.visible()
        // A fresh adapter is made on each call; its row callback stores the tapped card's id in
        // the shared view model before wizardNext, so the next steps can read it.
        mAdapter = IncreaseCreditLimitCardsAdapter(lifecycle) {
            viewModelShared.chosenCardId = it
            wizardNext()
        }
        binding.increaseCreditLimitLobbyNoteGroup.setOnClickListener {
            // A new explanation dialog is built only when none exists yet or the previous one is
            // not showing; isShowing != true also covers a null dialog.
            if (mMoreDetailsDialogCreditCard == null || mMoreDetailsDialogCreditCard?.isShowing != true) {                    mMoreDetailsDialogCreditCard =
                    CreditCardExplanationListDialogTribeSplitTitles(requireContext(),
                        lifecycle).apply {
                        setCloseButtonImage(R.drawable.ic_close_gray)
                        setTitle(CreditCardStaticDataManager.getStaticText(10))
                        setSubTitle(CreditCardStaticDataManager.getStaticText(12))
                        setSubTitle1(data.messagesResponse.getMessage(103) ?: "")
                        setSubTitle2(CreditCardStaticDataManager.getStaticText(13))
                        // Message 104 gets the expiration date through findAndReplace; if the
                        // message is missing, the subtitle becomes an empty string.
                        setSubTitle3(data.messagesResponse.getMessage(104)
                            ?.findAndReplace(data.expirationDate) ?: "")
                        setDialogIcon(resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme))
                        setBackgroundDialog(R.color.transparent)
                        setLeftButtonsListener(getString(R.string.general_close)) {
                            dismiss()
                        }
                        setCloseButtonsListener {
                            dismiss()
                        }
                    }
            }
        }
        binding.increaseCreditLimitLobbyCreditCardsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            // Removes the view animation and declares a fixed size before the items are set.
            binding.increaseCreditLimitLobbyCreditCardsList.animation = null
            binding.increaseCreditLimitLobbyCreditCardsList.setHasFixedSize(true)
        }
        // Items are passed only after the adapter is attached to the list.
        mAdapter?.setItems(data.creditCardsResponse)
    }

    /**
     * subText2 is written only when non-null, so the NoCards state leaves that view's existing
     * text as it is. The single button is labelled with buttonText before the empty group is made
     * visible.
     */
    private fun setEmptyState(
        header: String,
        subText: String,
        buttonText: String,
        subText2: String? = null
    ) {
        CreditCardsAnalytics.reporter?.reportCustomEvent("line_cc_step1",
            Providers.CreditCardsAnalyticCustomEventProvider.Firebase)
        hideShimmering()
        binding.increaseCreditLimitLobbyEmptyStateText.text = header
        binding.increaseCreditLimitLobbyEmptyStateSubText.text = subText
        if (subText2 != null) {
            binding.increaseCreditLimitLobbyEmptyStateSubText2.text = subText2
        }
        stepSetButtons(
            WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(buttonText))
        )
        binding.increaseCreditLimitLobbyEmptyStateGroup.visible()
    }

    /**
     * For a blocked user, this sets the activity result to RESULT_CODE_MOVE_TO_BANKER, ends the
     * wizard as ABORTED and returns false so the step does not advance; otherwise navigation is
     * allowed.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return if (mBlockUser) {
            activity?.setResult(Constants.RESULT_CODE_MOVE_TO_BANKER)
            wizardEnd(Wizard.Result.ABORTED)
            false
        } else {
            true
        }
    }

    override fun onStepDoViewModelOperations() {
    }

    /**
     * On NEXT, the left button is disabled so it cannot be pressed again. If the adapter holds
     * exactly one item, that card's serial id becomes the chosen card. The first run block ends in
     * an if with no else, so it yields Unit and the elvis branch runs only when mAdapter is null,
     * meaning data was never displayed; that branch finishes the activity and ends the wizard with
     * ENDED_OK. The method returns false for every state.
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.NEXT -> {
                stepGetButtonsView()?.disableLeftButton()
                mAdapter?.run {
                    if (mAdapter?.mItems?.size == 1) viewModelShared.chosenCardId =
                        mItems[0].creditCardSerialId
                } ?: run {
                    activity?.finish()
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
            }
            else -> {
            }
        }
        return false
    }

    /**
     * The binding is inflated with attachToParent false, so it is not added to parent here.
     */
    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentIncreaseCreditLimitLobbyBinding {
        return FragmentIncreaseCreditLimitLobbyBinding.inflate(layoutInflater, parent, false)
    }
}
