/*
 * Lobby step of a credit-card wizard: it shows the user's cards in a list, lets the user pick one,
 * and hands the pick to later steps through the shared view model. onStepDoViewModelOperations
 * copies the shared card list into the lobby data object, and onStepDisplayData renders that
 * object: header, note, button and list. States published by the lobby view model drive the other
 * screens. These are a version-block dialog, an empty state when there are no cards, and error
 * popups for two cancellation states. Text comes from message responses and the static-text
 * manager.
 */
package com.velvitra.features.flows.trackerCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.base.dialog.CreditCardExplanationDialogTribeTextsOnly
import com.velvitra.databinding.FragmentTrackerCreditCardLobbyBinding
import com.velvitra.features.flows.trackerCreditCard.adapter.TrackerCreditCardAdapter
import com.velvitra.features.flows.trackerCreditCard.model.TrackerCreditCardLobbyObj
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardLimitState
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardLobbyVM
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardSharedVM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.dynatrace.android.callback.Callback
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
import com.velvitra.helpers.Constants

class TrackerCreditCardLobby :
    BaseWizardFragment<FragmentTrackerCreditCardLobbyBinding,
            TrackerCreditCardLobbyObj,
            TrackerCreditCardLobbyVM,
            TrackerCreditCardSharedVM>(TrackerCreditCardLobbyVM::class.java, TrackerCreditCardSharedVM::class.java) {

    /**
     * Built in onStepDisplayData, so it stays null until card data has been displayed;
     * onStepStateChanged treats null as having no list and ends the flow.
     */
    private var mAdapter: TrackerCreditCardAdapter? = null
    private var mBlockUser = false
    private var mMoreDetailsDialog: CreditCardExplanationDialogTribeTextsOnly? = null
    /**
     * Kept in a field so that the store, right and close listeners can close the same dialog
     * instance.
     */
    private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null

    override fun stepType() = Wizard.Step.Type.LOBBY

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Lobby"
        )
    }

    /**
     * Only a non-null shared list is copied, so the lobby object keeps whatever card list it
     * already had when the shared view model has none.
     */
    override fun onStepDoViewModelOperations() {
        viewModelShared.cardsList?.let {
            viewModel.trackerCreditCardLobbyObj.creditCardsResponse = it
        }
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subscription is added to stepDisposable, which ties its lifetime to that container
        // rather than to this lambda.
        stepDisposable.add(viewModel.mPublisher.subscribe { limitState ->
            when (limitState) {

                is TrackerCreditCardLimitState.ShowVersionDialog -> {
                    showBlockDialog()
                }

                is TrackerCreditCardLimitState.TrackerCardsFlowCreated -> {
                    // Once the cards flow exists, the view model is asked for the current version;
                    // a ShowVersionDialog state may follow, and that leads to showBlockDialog.
                    viewModel.getCurrentVersion(requireContext())
                }

                is TrackerCreditCardLimitState.NoCards -> {
                    // If message 208 is not found, no empty state is drawn, but mBlockUser is
                    // still set.
                    getMessage(viewModel.trackerCreditCardLobbyObj.messagesResponse, 208)?.let {
                        setEmptyState(it, null, CreditCardStaticDataManager.getStaticText(36))
                    }
                    mBlockUser = true
                }

                else -> {
                    // The header, initial content and close text are looked up for every other
                    // state, even though only CancelRequest and CancelCard go on to use them.
                    val header = getMessage(viewModel.trackerCreditCardLobbyObj.messagesResponse, 210)
                    val contentInitial = getMessage(viewModel.trackerCreditCardLobbyObj.messagesResponse, 212)
                    val close = CreditCardStaticDataManager.getStaticText(313)
                    when (limitState) {
                        is TrackerCreditCardLimitState.CancelRequest -> {
                            val content1 = getMessage(viewModel.trackerCreditCardLobbyObj.messagesResponse, 211)
                            showGeneralErrorPopup(header, content1, contentInitial, close)
                        }

                        is TrackerCreditCardLimitState.CancelCard -> {
                            val last = limitState.last
                            // The state's last value is substituted into message 209 to form the
                            // main popup text; a missing message leaves contentFinal null, and the
                            // popup then shows no main content line.
                            val contentFinal =
                                getMessage(viewModel.trackerCreditCardLobbyObj.messagesResponse, 209)?.findAndReplace(last)
                            showGeneralErrorPopup(header, contentFinal, contentInitial, close)
                        }

                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * set the grey header at the top of the page with the number of cards
     */
    private fun setGrayHeader(cards: Int, messages: ArrayList<CreditCardMessagesResponse>?) {
        // Any count other than 1, zero included, takes the else branch.
        if (cards == 1) {
            wizardSetUpperGreyHeader(getMessage(messages, 200).orEmpty())
        } else {
            // The count is put into message 201 as text, so 3 cards substitutes "3"; a missing
            // message gives an empty header through orEmpty.
            val m = getMessage(messages, 201)?.findAndReplace(cards.toString())
            wizardSetUpperGreyHeader(m.orEmpty())
        }
    }

    override fun onStepDisplayData(data: TrackerCreditCardLobbyObj) {
        // The shimmer is hidden before the null check, so it disappears even when there is no card
        // response to show.
        hideShimmering()
        data.creditCardsResponse?.let {
            // The messages are stored on the shared view model before the list is built, so later
            // steps can read the same messages.
            viewModelShared.messagesResponse = data.messagesResponse
            setGrayHeader(it.size, data.messagesResponse)

            /** set bottom button if there is only one card */
            if (it.size == 1) {
                // With a single card there is no need to pick from the list; onStepStateChanged
                // takes that card as the choice on NEXT.
                val button = WizardButtonConfig(text = CreditCardStaticDataManager.getStaticText(3))
                stepSetButtons(WizardButtonsViewConfig(button))
            }
            binding.trackerCreditCardLobbyNote.text = CreditCardStaticDataManager.getStaticText(316)

            //set the note group and their click listener
            binding.trackerCreditCardLobbyNoteGroup.visible()
            // The click goes through instrumentedNoteGroupClick rather than straight to
            // onNoteGroupClick, so every note tap is wrapped by the Callback enter and exit calls.
            binding.trackerCreditCardLobbyNoteGroup.setOnClickListener { view ->
                instrumentedNoteGroupClick(this, data, view)
            }

            /**  setting the adapter of the recycle view */
            mAdapter = TrackerCreditCardAdapter(lifecycle) { creditCardId ->
                /**  put on the viewModelShared the chosen card info */
                viewModelShared.chosenCardId = creditCardId
                // The chosen id, its item and the list size are written to the shared view model
                // before wizardNext, so the next step reads the pick made here.
                viewModelShared.data = mAdapter!!.mItems[getPosition(creditCardId)]
                viewModelShared.listCount = mAdapter!!.itemCount
                /**  send the user to the next page */
                wizardNext()
            }
            binding.trackerCreditCardLobbyCreditCardsList.layoutManager = LinearLayoutManager(requireContext())
            binding.trackerCreditCardLobbyCreditCardsList.adapter = mAdapter
            // Clearing the view animation and fixing the size keep the list static while the
            // adapter is filled.
            binding.trackerCreditCardLobbyCreditCardsList.animation = null
            binding.trackerCreditCardLobbyCreditCardsList.setHasFixedSize(true)

            // The list is sorted in place before it is handed over, so the response list in data
            // is reordered as well.
            mAdapter?.setItems(bubbleSort(it))

        }
    }

    /** Open the "more details" dialog */
    private fun onNoteGroupClick(lobby: TrackerCreditCardLobby, data: TrackerCreditCardLobbyObj, it: View) {
        // A dialog that is still showing is left as it is, so repeated taps do not stack new
        // dialogs.
        if (mMoreDetailsDialog?.isShowing == true) {
            return
        }
        // A fresh dialog is built on each open and replaces the field, so its texts are reloaded
        // from the current data.
        mMoreDetailsDialog = CreditCardExplanationDialogTribeTextsOnly(requireContext(), lifecycle)
        mMoreDetailsDialog?.setCloseButtonImage(R.drawable.ic_close_gray)
        mMoreDetailsDialog?.setTitle(CreditCardStaticDataManager.getStaticText(305))
        mMoreDetailsDialog?.setText1(getMessage(data.messagesResponse, 202).orEmpty())
        mMoreDetailsDialog?.setText2(getMessage(data.messagesResponse, 218).orEmpty())
        mMoreDetailsDialog?.setDialogIcon(
            resources.getDrawable(
                R.drawable.ic_question_mark, requireContext().theme))
        mMoreDetailsDialog?.setBackgroundDialog(R.color.transparent)
        mMoreDetailsDialog?.setLeftButtonsListener(getString(R.string.general_close)) {
            mMoreDetailsDialog?.dismiss()
        }
        mMoreDetailsDialog?.setCloseButtonsListener {
            mMoreDetailsDialog?.dismiss()
        }
    }

    /**  sort the list so that cards with a card suffix are at the bottom of the list  */
    private fun bubbleSort(cardsList: ArrayList<TrackerCreditCardCardsArrayListResponse>): ArrayList<TrackerCreditCardCardsArrayListResponse> {
        var swapped: Boolean
        // Each pass swaps only a suffixed card that sits directly above an unsuffixed one, so both
        // groups keep their own order. For example, A(s), B, C(s), D becomes B, A, D, C after pass
        // one, B, D, A, C after pass two, and pass three makes no swap and ends the loop.
        do {
            //set swapped at the beginning of the cycle as false
            swapped = false
            // For an empty or one-item list, max is -1 or 0, the range is empty, and the loop
            // stops after one pass.
            val max: Int = cardsList.size - 1
            //run for the size the array
            for (i in 0 until max) {
                //if [i] item has a suffix and [i+1] item has none :
                if (cardsList[i].cardSuffix.orEmpty().isNotEmpty()
                    && cardsList[i+1].cardSuffix.orEmpty().isEmpty() ) {
                    //swap the items
                    val temp: TrackerCreditCardCardsArrayListResponse = cardsList[i]
                    cardsList[i] = cardsList[i+1]
                    cardsList[i+1] = temp
                    //mark that a swap happened in this cycle
                    swapped = true
                }
            }
        } while (swapped)
        // The same list object is returned, already reordered.
        return cardsList
    }

    /**  return the position in the list of the card with the given serial id, or 0 if not found */
    private fun getPosition(chosenCardId: String): Int {
        var position = 0
        val list = mAdapter!!.mItems
        // For an empty list the range 0..-1 is empty, so position stays 0.
        for (item in 0..list.size.minus(1)) {
            val card = list[item]
            if (card.creditCardSerialId == chosenCardId) {
                position = item
                break
            }
        }
        return position
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            // Only NEXT is handled; every other state falls through with no action.
            Wizard.Step.State.NEXT -> {
                //disable left button
                stepGetButtonsView()?.disableLeftButton()

                //if the list has exactly one card take it as the chosen card
                mAdapter?.let { adapter ->
                    if (adapter.mItems.size.minus(1) == 0) {
                        // A size of one (size minus 1 equals 0) means the lone card is set as the
                        // choice, in place of the choice that a list click would otherwise set.
                        viewModelShared.chosenCardId =
                            adapter.mItems[0].creditCardSerialId
                        viewModelShared.data =
                            adapter.mItems[0]
                    }
                } ?: run {
                    // With no adapter, no card data was ever displayed, so the activity is
                    // finished and the wizard ended as OK.
                    activity?.finish()
                    wizardEnd(Wizard.Result.ENDED_OK)
                }
            }

            else -> {
            }
        }
        // false is returned for every state, including NEXT.
        return false
    }

    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    private fun setEmptyState(
        emptyStateHeaderText: String,
        emptyStateContentText: String?,
        bottomButtonText: String
    ) {
        hideShimmering()
        binding.trackerCreditCardLobbyEmptyStateText.text = emptyStateHeaderText
        binding.trackerCreditCardLobbyEmptyStateSubText.text = emptyStateContentText.orEmpty()
        stepSetButtons(
            buttonsViewConfig = WizardButtonsViewConfig(
                WizardButtonConfig(text = bottomButtonText)
            )
        )
        // Only the left button is wired; it sets Constants.RESULT_CODE_WORLD_CREDIT_CARD on the
        // activity before ending the wizard, so the caller can tell this exit apart.
        stepGetButtonsView()?.setLeftClickListener {
            activity?.setResult(Constants.RESULT_CODE_WORLD_CREDIT_CARD)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        binding.trackerCreditCardLobbyEmptyStateGroup.visible()
        binding.trackerCreditCardLobbyEmptyStateSubGroup.visible()
    }

    private fun showShimmering() { binding.trackerCreditCardCreditLobbyShimmerGroup.visible() }

    private fun hideShimmering() { binding.trackerCreditCardCreditLobbyShimmerGroup.gone() }


    /**
     * The texts are shown as given; a null title, content or close text just leaves that part of
     * the dialog unset.
     */
    private fun showGeneralErrorPopup(title: String?, contentFinal: String?, contentInitial: String?, creditCardLimitCloseStringId: String?) {
        hideShimmering()
        val dialog = DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
            }
        )
        // The dialog is set up and shown only when the step's data object has messages; otherwise
        // it is created and then dropped without being shown.
        if (stepGetDataObj()?.messagesResponse != null) {
            dialog.cancelable = false
            dialog.setLottie(R.raw.bird_exclamation_mark)
            title?.let { dialog.setTitleText(title) }

            if (contentFinal != null) {
                // Two line breaks are added after the main content to set it apart from the light
                // initial text shown below it.
                dialog.setContentText(contentFinal + "\n\n")
            }

            contentInitial?.let { dialog.setLightContentText(it) }

            creditCardLimitCloseStringId?.let {
                dialog.buttonConfig(it, null, R.style.FlowProceedButton, true)
            }

            // The button exit records wizard result 411 before ending the wizard, which the close
            // icon does not do.
            dialog.leftButtonClickListener {
                dialog.close()
                wizardSetResult(411)
                wizardEnd(Wizard.Result.ENDED_OK)
            }

            // The close icon ends the wizard without setting a wizard result.
            dialog.closeClickListener {
                dialog.close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }

            dialog.create()?.show()
        }
    }

    /**
     * The dialog is not cancelable, so it can only be left through one of its three listeners, and
     * each of them ends the wizard.
     */
    private fun showBlockDialog() {
        val dialog = DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
            }
        )
        mBlockVersionDialog = dialog
        mBlockVersionDialog?.cancelable = false
        mBlockVersionDialog?.setLottie(R.raw.phone_and_leaves_pink)
        mBlockVersionDialog?.setTitleText(CreditCardStaticDataManager.getStaticText(942))
        mBlockVersionDialog?.setContentText(CreditCardStaticDataManager.getStaticText(943))
        mBlockVersionDialog?.buttonConfig(
            CreditCardStaticDataManager.getStaticText(940),
            CreditCardStaticDataManager.getStaticText(941)
        )

        //open the store page of the app
        mBlockVersionDialog?.leftButtonClickListener {
            // The store page is opened and the wizard ended without closing the dialog here,
            // unlike the other two exits.
            viewModel.openGooglePlay(requireContext(), "com.renletix.hapoalim")
            wizardEnd(Wizard.Result.ENDED_OK)
        }

        // The right button and the close icon both close the dialog before ending the wizard as
        // OK.
        mBlockVersionDialog?.rightButtonClickListener {
            mBlockVersionDialog?.close()
            wizardEnd(Wizard.Result.ENDED_OK)
        }

        mBlockVersionDialog?.closeClickListener {
            mBlockVersionDialog?.close()
            wizardEnd(Wizard.Result.ENDED_OK)
        }
        mBlockVersionDialog?.create()?.show()
    }

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup) =
        FragmentTrackerCreditCardLobbyBinding.inflate(layoutInflater, parent, false)


    /**
     * Callback.onClick_EXIT is in a finally block, so the exit call is made even if the click
     * handler throws.
     */
    private fun instrumentedNoteGroupClick(attachedClass: TrackerCreditCardLobby, attachedParam1: TrackerCreditCardLobbyObj, attachedParam2: View){
                Callback.onClick_ENTER(attachedParam2)
                try {
                    onNoteGroupClick(attachedClass,attachedParam1,attachedParam2)

                } finally {
                    Callback.onClick_EXIT()
                }
            }

    companion object {
        /**
         * The fragment is built with no arguments; its data comes from the view models.
         */
        fun newInstance() = TrackerCreditCardLobby()
    }
}
