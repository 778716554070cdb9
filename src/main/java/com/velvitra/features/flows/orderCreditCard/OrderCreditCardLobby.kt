/*
 * Drives the lobby step of a card-ordering wizard by subscribing to the step view model's state
 * stream and turning each state into screen content, a blocking dialog or a rewrite of the
 * wizard's step list. A flow-created state starts a version check, whose result can come back as a
 * non-cancelable dialog that ends the wizard. A lobby result fills the first offer, an info dialog
 * and an optional expandable second offer. Choosing an offer, or taking the other-cards route,
 * replaces the steps from index 1 with a new sequence and then advances. A no-cards result shows
 * an empty state and sets a flag that makes the next proceed check abort the wizard.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.velvitra.R
import com.velvitra.base.dialog.OrderCreditCardExplanationDialogBulletTexts
import com.velvitra.base.utils.CreditCardExpandableViewUtils
import com.velvitra.databinding.FragmentOrderCreditCardLobbyBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLobbyObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardLobbyVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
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

class OrderCreditCardLobby : BaseWizardFragment<
        FragmentOrderCreditCardLobbyBinding,
        OrderCreditCardLobbyObj,
        OrderCreditCardLobbyVM,
        OrderCreditCardSharedVM
        >(
    OrderCreditCardLobbyVM::class.java,
    OrderCreditCardSharedVM::class.java
) {

    // Guards showDialog so that repeated taps on the note group build only one explanation dialog.
    // It is set to true before the dialog is built and cleared only by the dialog's close and
    // left-button listeners.
    private var isShowingDialog: Boolean = false
    // Holds the last dialog built by showBlockDialog.
    private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null

    companion object {
        fun newInstance() = OrderCreditCardLobby()
    }

    // Created in onStepViewCreated before the subscription starts, so it already exists when a
    // SuccessGetLobby emission reaches setExpandableWithDetails.
    private lateinit var mCreditCardExpandableViewUtils: CreditCardExpandableViewUtils
    // Assigned each time showDialog builds a new explanation dialog. Being lateinit, it must not
    // be read before the first note-group tap.
    private lateinit var mMoreDetailsDialogCreditCard: OrderCreditCardExplanationDialogBulletTexts
    // Set only by setEmptyState and never cleared here. Once it is true,
    // onStepCanProceedNavigation aborts instead of proceeding.
    private var mBlockUser = false


    override fun stepType() = Wizard.Step.Type.LOBBY

    override fun onStepBindingRequest(    layoutInflater: LayoutInflater,
                               parent: ViewGroup) = FragmentOrderCreditCardLobbyBinding.inflate(layoutInflater, parent, false)

    override fun onStepConfigRequest() = WizardConfigFragment("Lobby", false)

    // Left empty because the screen is filled from the view model's state stream in
    // onStepViewCreated.
    override fun onStepDisplayData(data: OrderCreditCardLobbyObj) {

    }
    override fun onStepDoViewModelOperations() {}

    // Order matters: the expandable-view helper must exist before subscribing, because a
    // SuccessGetLobby emission uses it. The subscription is added to stepDisposable, and any state
    // not listed falls to the empty else branch and is ignored.
    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        mCreditCardExpandableViewUtils = CreditCardExpandableViewUtils(requireContext())
            stepDisposable.add(viewModel.mPublisher.subscribe {

                when (it) {

                    is OrderCreditCardState.ShowVersionDialog -> {

                        showBlockDialog()
                    }
                    is OrderCreditCardState.OrderCreditCardFlowCreated -> {

                        // A created flow only starts the version check. The outcome arrives as a
                        // later emission on the same publisher, for example ShowVersionDialog.
                        viewModel.getCurrentVersion(requireContext())
                    }

                    is OrderCreditCardState.SuccessGetLobby -> {
                        setSuccessGetLobby(it.orderCreditCardLobbyObj)
                    }
                    is OrderCreditCardState.SuccessGetOtherCards -> {
                        setSuccessGetOtherCards(it.orderCreditCardLobbyObj)
                    }

                    is OrderCreditCardState.NoCards -> {
                        setEmptyState(it.orderCreditCardLobbyObj)
                    }

                    is OrderCreditCardState.RefreshScreen -> {

                        setRefreshScreen()
                    }

                    else -> {}
                }

            })

    }


    private fun showShimmering(){
        binding.orderCreditCardCreditLobbyShimmerGroup.visible()
    }

    private fun hideShimmering(){
        binding.orderCreditCardCreditLobbyShimmerGroup.gone()
    }


    // Builds a dialog marked non-cancelable, with three actions that each end the wizard with
    // ENDED_OK. The left action first asks the view model to open the store page for the given
    // package. The right and close actions close the dialog before ending. All of its texts come
    // from CreditCardStaticDataManager by numeric key.
    private fun showBlockDialog() {
        val dialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
        })
        mBlockVersionDialog = dialog
        dialog.apply {
            cancelable = false
            setLottie(R.raw.phone_and_leaves_pink)
            setTitleText(CreditCardStaticDataManager.getStaticText(942))
            setContentText(CreditCardStaticDataManager.getStaticText(943))
            buttonConfig(CreditCardStaticDataManager.getStaticText(940), CreditCardStaticDataManager.getStaticText(941))
            leftButtonClickListener {
                this@OrderCreditCardLobby.viewModel.openGooglePlay(requireContext(), "com.example.mobilebank")
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            rightButtonClickListener {
                dialog.close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            closeClickListener {
                dialog.close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
        }.create()?.show()
    }

    // Fills the lobby from the first entry of creditLobbyObjects: its description, the first three
    // items of expendDesc as the three bullets, and the info title as the note. Each list is read
    // by fixed index, so the response needs at least one lobby object with three expendDesc
    // entries.
    private  fun setSuccessGetLobby(orderCreditCardLobbyObj: OrderCreditCardLobbyObj){

        hideShimmering()

        binding.orderCreditCardCreditLobbyNoteText.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.info?.title}"

        binding.orderCreditCardLobbyChooseCreditCardDescription.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(0)?.description}"

        binding.orderCreditCardLobbyChooseCreditCardBulletText1.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(0)?.expendDesc?.get(0)}"
        binding.orderCreditCardLobbyChooseCreditCardBulletText2.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(0)?.expendDesc?.get(1)}"
        binding.orderCreditCardLobbyChooseCreditCardBulletText3.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(0)?.expendDesc?.get(2)}"

        binding.orderCreditCardLobbyChooseCreditCardButton.text = CreditCardStaticDataManager.getStaticText(500)
        binding.orderCreditCardLobbyChooseCreditCardButton.setOnClickListener {

            // Stored before the steps are rebuilt, so the chosen type is already in shared state
            // when the wizard advances. A missing type becomes an empty string through orEmpty.
            viewModelShared.chosenCardType = orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(0)?.creditLobbyCardType.orEmpty()

            // Trims the steps back to index 1 and inserts the eight ordering steps from there,
            // proposal first and summary last. wizardNext then advances.
            wizardRemoveStepsTo(1)
            wizardAddStepFrom(1, arrayListOf(
                OrderCreditCardCreditCardProposal.newInstance(),
                OrderCreditCardPersonalDetails.newInstance(),
                OrderCreditCardChargeDates.newInstance(),
                OrderCreditCardDeliveryMethods.newInstance(),
                OrderCreditCardApproval.newInstance(),
                OrderCreditCardConfirmation.newInstance(),
                OrderCreditCardLegalAgreement.newInstance(),
                OrderCreditCardSummary.newInstance()
            ))
            wizardNext()
        }

        // The note group is revealed only here, so the info dialog can be reached only after a
        // successful lobby load.
        binding.orderCreditCardCreditLobbyNoteGroup.visible()

        binding.orderCreditCardCreditLobbyNoteGroup.setOnClickListener {
            showDialog(orderCreditCardLobbyObj)
        }

        binding.orderCreditCardLobbyChooseCreditCardShadowLayout.visible()

        // Runs last. It returns early when there is no second lobby object, leaving the expandable
        // container untouched.
        setExpandableWithDetails(orderCreditCardLobbyObj)
    }

    // Copies the other-cards response into the shared view model before rebuilding the steps, so
    // the response is already in shared state when the wizard advances to the inserted
    // OtherCardsLobby step.
    private  fun setSuccessGetOtherCards(orderCreditCardLobbyObj: OrderCreditCardLobbyObj){

        viewModelShared.orderCreditCardOtherCardsLobbyResponse = orderCreditCardLobbyObj.orderCreditCardOtherCardsLobbyResponse

        wizardRemoveStepsTo(1)
        wizardAddStepFrom(1 , arrayListOf(OrderCreditCardOtherCardsLobby.newInstance()))
        wizardNext()
    }

    private fun setExpandableWithDetails(orderCreditCardLobbyObj: OrderCreditCardLobbyObj){

        // The second lobby object feeds the expandable section; a lobby with one entry has none.
        if (orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.getOrNull(1) == null) return

        binding.orderCreditCardLobbyExpandableLayoutContainer.setTitle("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(1)?.title}")

        // Builds the expandable body from the second entry's description and a button labelled
        // with a static text. The trailing lambda is that button's action: it routes to the
        // other-cards lobby like setSuccessGetOtherCards, but writes nothing to the shared view
        // model.
        mCreditCardExpandableViewUtils.createExpandableLinearLayoutWithTextViewAndButton(
            binding.orderCreditCardLobbyExpandableLayoutContainer,
            orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(1)?.description.toString(),
            CreditCardStaticDataManager.getStaticText(501)
        ) {
            wizardRemoveStepsTo(1)
            wizardAddStepFrom(1, arrayListOf(OrderCreditCardOtherCardsLobby.newInstance()))
            wizardNext()
        }

        binding.orderCreditCardLobbyExpandableLayoutContainer.visible()
    }

    // Switches the lobby into its no-cards state. It hides the loading placeholder and the
    // progress steps, shows the zero-state title and first message, and replaces the step buttons
    // with one big button that has no enter animation.
    private  fun setEmptyState(orderCreditCardLobbyObj: OrderCreditCardLobbyObj){

        // Set first, so that any later proceed check in onStepCanProceedNavigation ends the flow
        // instead of moving forward.
        mBlockUser = true

        hideShimmering()

        wizardSetProgressStepsVisibility(false)

        binding.orderCreditCardLobbyEmptyStateTitle.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.zeroState?.title}"

        // Only the first zero-state message is shown, and it is read by fixed index.
        binding.orderCreditCardLobbyEmptyStateText.text = "${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.zeroState?.messages?.get(0)}"

        val config = WizardButtonsViewConfig(
            WizardButtonConfig(CreditCardStaticDataManager.getStaticText(2), size = Wizard.Button.Size.BIG_245),
            doEnterAnimation = false,
            isShown = true
        )

        stepSetButtons(config)

        binding.orderCreditCardLobbyEmptyStateGroup.visible()

    }

    // Unlike setSuccessGetOtherCards, this neither copies a response into the shared view model
    // nor calls wizardNext, so the wizard stays on this step.
    private fun setRefreshScreen() {

        // Trims the list back to index 1 and then adds the other-cards lobby at index 1, in that
        // order.
        wizardRemoveStepsTo(1)
        wizardAddStepFrom(1, arrayListOf(OrderCreditCardOtherCardsLobby.newInstance()))

    }

    // Returns true in the normal case. When the no-cards flag is set, it records a result code on
    // the hosting activity if there is one, ends the wizard as ABORTED, and returns false so no
    // advance follows.
    override fun onStepCanProceedNavigation(): Boolean {

        // A user without cards leaves the flow with result code 412
        if (mBlockUser) {
            activity?.setResult(Constants.RESULT_CODE_WORLD_CREDIT_CARD)
            wizardEnd(Wizard.Result.ABORTED)
            return false
        }
        return true
    }

    // Every state, including the else branch, returns false.
    override fun onStepStateChanged(stepState: Wizard.Step.State) =
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
                false
            }
            Wizard.Step.State.PREV -> {
                false
            }
            Wizard.Step.State.NEXT -> {
                false
            }
            Wizard.Step.State.ENDED -> {
                false
            }
            else -> false
        }


    // Builds the info dialog from two message blocks. The first is the info title with its first
    // three messages; the second is the additionalInfo title as subtitle with its first three
    // messages. Does nothing while isShowingDialog is true.
    private fun showDialog(orderCreditCardLobbyObj: OrderCreditCardLobbyObj) {


            if (!isShowingDialog) {
                isShowingDialog = true
                mMoreDetailsDialogCreditCard = OrderCreditCardExplanationDialogBulletTexts(requireContext(), this.lifecycle)
                    .apply {
                        setCloseButtonImage(R.drawable.ic_close_gray)

                        setTitle("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.info?.title}")

                        setText1("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.info?.messages?.get(0)}")
                        setText2("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.info?.messages?.get(1)}")
                        setText3("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.info?.messages?.get(2)}")

                        setSubtitle("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.additionalInfo?.title}")

                        setText4("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.additionalInfo?.messages?.get(0)}")
                        setText5("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.additionalInfo?.messages?.get(1)}")
                        setText6("${orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.additionalInfo?.messages?.get(2)}")


                        // The question-mark icon is set only when the drawable resolves to a
                        // non-null value.
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_question_mark,
                            requireContext().theme
                        )?.let {
                            setDialogIcon(
                                it
                            )
                        }
                        setBackgroundDialog(R.color.transparent)
                        // Both exit paths dismiss the dialog and then clear isShowingDialog, which
                        // lets the next note-group tap build a fresh dialog.
                        setLeftButtonsListener(getString(R.string.general_close)) {
                            dismiss()
                            isShowingDialog = false
                        }
                        setCloseButtonsListener {
                            dismiss()
                            isShowingDialog = false
                        }
                    }
            }
    }

}
