/*
 * Runs one wizard step of the credit card order flow that shows the customer's English name,
 * address, phone and email, and lets them pick which address, phone or email to use. Data arrives
 * as states on the step view model's publisher: a success state fills the screen through
 * setSuccessGetPersonalDetails, while an empty state opens the missing-details dialog. The chosen
 * address, phone and email live in the shared view model, so they outlast this fragment and are
 * copied back into the text views whenever the picker dialog is dismissed. Labels come from
 * CreditCardStaticDataManager by numeric key.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.R
import com.velvitra.base.dialog.CreditCardExplanationDialogWithTextAndBullet
import com.velvitra.databinding.FragmentOrderCreditCardPersonalDetailsBinding
import com.velvitra.features.flows.orderCreditCard.enum_.PersonalDetailsType
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardPersonalDetailsObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardPersonalDetailsVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible

class OrderCreditCardPersonalDetails :
    BaseWizardFragment<FragmentOrderCreditCardPersonalDetailsBinding, OrderCreditCardPersonalDetailsObj, OrderCreditCardPersonalDetailsVM, OrderCreditCardSharedVM>(
        OrderCreditCardPersonalDetailsVM::class.java,
        OrderCreditCardSharedVM::class.java
    ) {

    /**
     * One flag guards both dialogs, so only one of them can be open at a time. Each dialog
     * clears it when it is closed, so a later tap can open a dialog again.
     */
    private var isShowingDialog = false
    /**
     * Turned on when any of the three lists has two or more entries and its edit icon is shown; in
     * this class it is only ever set to true.
     */
    private var isShowingEditIcon = false
    /**
     * Created anew on each call to showMissingPersonalDetailsDialog and declared lateinit, so it
     * must not be read before the first such call.
     */
    private lateinit var creditCardExplanationDialogWithTextAndBullet: CreditCardExplanationDialogWithTextAndBullet
    /**
     * Holds the picker dialog most recently built by showPersonalDetailsDialog; each new build
     * replaces it, and its dismiss listener copies the shared choices back to the screen.
     */
    private var orderCreditCardPersonalDetailsDialog: OrderCreditCardPersonalDetailsDialog? = null

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment("PersonalDetails", true)
    }

    /**
     * No view model work is started here; data reaches this step only through the publisher
     * subscription set up in onStepViewCreated.
     */
    override fun onStepDoViewModelOperations() {}

    /**
     * Returns true unconditionally, so this hook never holds the user on this step.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentOrderCreditCardPersonalDetailsBinding {

        // attachToParent is false, so the inflated view is not added to parent here; adding it is
        // left to the caller.
        return FragmentOrderCreditCardPersonalDetailsBinding.inflate(
            layoutInflater,
            parent,
            false
        )
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adds this step's label to the wizard bubble trail; the label is a fixed string rather
        // than a static-text key.
        getWizardBubbles().add("\u05de\u05d0\u05e1\u05d8\u05e8\u05e7\u05d0\u05e8\u05d3 \u05d2\u05d5\u05dc\u05d3");
        wizardSetBubblesVisibility(true);


        // The header title and subtitle, and the four section titles below, are looked up in
        // CreditCardStaticDataManager by numeric key, so their wording is changed there, not here.
        wizardSetUpperGreyHeader(
            title = CreditCardStaticDataManager.getStaticText(505),
            subTitle = CreditCardStaticDataManager.getStaticText(506)

        )


        binding.orderCreditCardPersonalDetailsNameTitle.text =
            CreditCardStaticDataManager.getStaticText(509)

        binding.orderCreditCardPersonalDetailsAddressTitle.text =
            CreditCardStaticDataManager.getStaticText(510)

        binding.orderCreditCardPersonalDetailsPhoneTitle.text =
            CreditCardStaticDataManager.getStaticText(511)

        binding.orderCreditCardPersonalDetailsEmailTitle.text =
            CreditCardStaticDataManager.getStaticText(512)

        // The subscription is kept in stepDisposable so it can be disposed together with the
        // step's other subscriptions; states other than the two handled below are ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is OrderCreditCardState.SuccessGetPersonalDetails -> {
                    setSuccessGetPersonalDetails(it.orderCreditCardPersonalDetailsObj)
                }

                is OrderCreditCardState.EmptyStatePersonalDetails -> {
                    // The empty state carries the same object type as the success state, so the
                    // missing-details dialog reads its title, texts and button label from it.
                    showMissingPersonalDetailsDialog(it.orderCreditCardPersonalDetailsObj)
                }

                else -> {}
            }
        })

        // tapping the previous bubble goes back one step
        getWizardBubbles().setClicks { indexClick: Int ->
            Log.d("getWizardBubbles().setClicks", indexClick.toString())
            // Only index 1 is acted on; taps on any other bubble index are only logged.
            when (indexClick) {
                1 -> wizardPrev()
            }
        }
    }

    /**
     * Fills the screen from a successful response: it seeds the shared choices, removes the
     * shimmer, writes each value and decides per list whether its edit icon is hidden, shown with
     * a picker, or replaced by the missing-details dialog, then sets the bottom button. Calling it
     * again with a new response keeps any earlier choice, because of the isNullOrEmpty checks.
     */
    private fun setSuccessGetPersonalDetails(orderCreditCardPersonalDetailsObj: OrderCreditCardPersonalDetailsObj) {

        // Fills the shared choice only when nothing is chosen yet, so a value picked earlier in
        // the shared view model survives a return to this step. If the list is missing or empty,
        // an empty value is stored, so this branch can still fill that field later.
        if (viewModelShared.chosenAddress.isNullOrEmpty()) {
            viewModelShared.chosenAddress =
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.addressesDetails?.getOrNull(
                    0
                )?.displayString.orEmpty()
        }

        // Same rule as the address: for example, with two phones and no earlier choice, the first
        // phone's displayString is stored; with a choice already set, the list is not read at all.
        if (viewModelShared.chosenPhone.isNullOrEmpty()) {
            viewModelShared.chosenPhone =
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.mobilesDetails?.getOrNull(
                    0
                )?.displayString.orEmpty()
        }

        if (viewModelShared.chosenEmail.isNullOrEmpty()) {
            viewModelShared.chosenEmail =
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.emailsDetails?.getOrNull(
                    0
                )?.displayString.orEmpty()
        }

        // Must run before the size checks below, because it makes all three edit icons visible and
        // a list with exactly one entry then hides its icon again; in the other order every icon
        // would end up showing.
        hideShimmering()

        // The name is read straight from the response rather than from the shared view model,
        // since there is no choice to make for it.
        binding.orderCreditCardPersonalDetailsNameValue.text =
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.englishName?.value.toString()

        // Shows the shared choice, not the first list entry, so a pick made earlier is what the
        // user sees here.
        binding.orderCreditCardPersonalDetailsAddressValue.text = viewModelShared.chosenAddress

        val size =
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.addressesDetails?.size

        // Chooses by list size: 0 opens the missing-details dialog, 1 hides the edit icon because
        // there is nothing else to pick, and 2 or more shows the icon and wires it to the address
        // picker.
        when (size) {
            0 -> {
                // When several lists are empty this can be reached up to three times in one call;
                // isShowingDialog lets only the first of those calls open a dialog.
                showMissingPersonalDetailsDialog(orderCreditCardPersonalDetailsObj)
            }

            1 -> {
                binding.orderCreditCardPersonalDetailsAddressEditIcon.invisible()
            }

            else -> {
                isShowingEditIcon = true
                binding.orderCreditCardPersonalDetailsAddressEditIcon.visible()
                // The listener captures this response object, so the picker lists entries from the
                // response that set it; a later success state sets a new listener with the new
                // object.
                binding.orderCreditCardPersonalDetailsAddressEditIcon.setOnClickListener {
                    showPersonalDetailsDialog(
                        orderCreditCardPersonalDetailsObj,
                        PersonalDetailsType.ADDRESS
                    )
                }
            }
        }

        binding.orderCreditCardPersonalDetailsPhoneValue.text = viewModelShared.chosenPhone

        val size1 =
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.mobilesDetails?.size
        // Same size rule as the address, applied to the mobile list and the phone picker.
        when (size1) {
            0 -> {
                showMissingPersonalDetailsDialog(orderCreditCardPersonalDetailsObj)
            }

            1 -> {
                binding.orderCreditCardPersonalDetailsPhoneEditIcon.invisible()
            }

            else -> {
                isShowingEditIcon = true
                binding.orderCreditCardPersonalDetailsPhoneEditIcon.visible()
                binding.orderCreditCardPersonalDetailsPhoneEditIcon.setOnClickListener {
                    showPersonalDetailsDialog(
                        orderCreditCardPersonalDetailsObj,
                        PersonalDetailsType.PHONE
                    )
                }
            }
        }

        binding.orderCreditCardPersonalDetailsEmailValue.text = viewModelShared.chosenEmail

        val size2 =
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.emailsDetails?.size
        // Same size rule again, applied to the email list and the email picker.
        when (size2) {

            0 -> {
                showMissingPersonalDetailsDialog(orderCreditCardPersonalDetailsObj)
            }

            1 -> {
                binding.orderCreditCardPersonalDetailsEmailEditIcon.invisible()
            }

            else -> {
                isShowingEditIcon = true
                binding.orderCreditCardPersonalDetailsEmailEditIcon.visible()
                binding.orderCreditCardPersonalDetailsEmailEditIcon.setOnClickListener {
                    showPersonalDetailsDialog(
                        orderCreditCardPersonalDetailsObj,
                        PersonalDetailsType.EMAIL
                    )
                }
            }
        }

        // The description and the note below both come from the response's info block.
        binding.orderCreditCardPersonalDetailsDescription.text =
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.info?.additionalInfoTitle.toString()

        if (isShowingEditIcon) {
            binding.orderCreditCardPersonalDetailsNoteText.text =
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.info?.additionalInfoDescription.toString()
        } else {
            binding.orderCreditCardPersonalDetailsNoteText.text =
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.info?.additionalInfoDescription.toString()
        }

        // stepSetButtons is reached only through this call, so the bottom button is configured
        // only once a success state has arrived.
        setBottomButton()
    }

    private fun showShimmering() {
        binding.orderCreditCardPersonalDetailsShimmerGroup.visible()
    }

    /**
     * Ends the loading look: hides the shimmer group and shows every value, all three edit icons,
     * the description and the note layout. The edit icons are shown unconditionally here;
     * setSuccessGetPersonalDetails hides the ones it does not need afterwards.
     */
    private fun hideShimmering() {
        binding.orderCreditCardPersonalDetailsShimmerGroup.gone()
        binding.orderCreditCardPersonalDetailsEmailValue.visible()
        binding.orderCreditCardPersonalDetailsPhoneValue.visible()
        binding.orderCreditCardPersonalDetailsAddressEditIcon.visible()
        binding.orderCreditCardPersonalDetailsPhoneEditIcon.visible()
        binding.orderCreditCardPersonalDetailsAddressValue.visible()
        binding.orderCreditCardPersonalDetailsEmailEditIcon.visible()
        binding.orderCreditCardPersonalDetailsNameValue.visible()
        binding.orderCreditCardPersonalDetailsDescription.visible()
        binding.orderCreditCardPersonalDetailsNoteClickableLayout.visible()
    }

    /**
     * Left empty; the screen is filled from the publisher states instead.
     */
    override fun onStepDisplayData(data: OrderCreditCardPersonalDetailsObj) {

    }

    /**
     * Sets a single big button in the left slot, its label looked up by static-text key; no click
     * handling is attached here.
     */
    private fun setBottomButton() {

        val creditCardNexButton = WizardButtonConfig(
            text = CreditCardStaticDataManager.getStaticText(3),
            size = Wizard.Button.Size.BIG_245

        )

        stepSetButtons(
            WizardButtonsViewConfig(
                leftButtonConfig = creditCardNexButton
            )


        )
    }


    /**
     * Builds the picker for one detail type unless another dialog is already open. It makes a
     * fresh dialog, fills title, subtitle and note from that type's block of the response, finds
     * which entry matches the current shared choice, and passes the list and that index to
     * setAdapter. If the list is null, the texts are still set but no adapter is given.
     */
    private fun showPersonalDetailsDialog(
        orderCreditCardPersonalDetailsObj: OrderCreditCardPersonalDetailsObj,
        personalDetailsType: PersonalDetailsType,
    ) {

        if (!isShowingDialog) {
            // -1 means no entry matches the current choice; it stays -1 when the choice is empty
            // or not in the list, and setAdapter then receives -1.
            var indexChecked = -1

            // Set before the dialog is built and cleared only by the dismiss listener at the end
            // of this method.
            isShowingDialog = true

            // The dialog is given viewModelShared; the matching below reads the current choice
            // through the dialog's sharedVM, and the dismiss listener re-reads the choices from
            // viewModelShared.
            orderCreditCardPersonalDetailsDialog =
                OrderCreditCardPersonalDetailsDialog(requireContext(), lifecycle, viewModelShared)

            orderCreditCardPersonalDetailsDialog?.setCloseButtonImage(R.drawable.ic_close_gray)

            when (personalDetailsType) {
                PersonalDetailsType.ADDRESS -> {

                    orderCreditCardPersonalDetailsDialog?.setTitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.editTitle.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setSubtitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.update1.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setNote(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.update2.toString()
                    )
                    val addressesDetails =
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.addressesDetails
                    if (addressesDetails != null) {
                        val infoDescription =
                            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.infoDescription.toString()

                        // Keeps the first match only: with entries A, B, B and chosenAddress B,
                        // indexChecked ends as 1, not 2.
                        addressesDetails.forEachIndexed { i, value ->

                            if (indexChecked == -1 && value.displayString == orderCreditCardPersonalDetailsDialog?.sharedVM?.chosenAddress) {
                                indexChecked = i
                            }
                        }

                        orderCreditCardPersonalDetailsDialog?.setAdapter(
                            data = addressesDetails,
                            s = infoDescription,
                            personalDetailsType = personalDetailsType,
                            i = indexChecked

                        )
                    }

                }

                PersonalDetailsType.PHONE -> {
                    orderCreditCardPersonalDetailsDialog?.setTitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.editTitle.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setSubtitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.update1.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setNote(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.update2.toString()
                    )
                    // The variable name is reused from the address branch, but here it holds the
                    // mobile list.
                    val addressesDetails =
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.mobilesDetails
                    if (addressesDetails != null) {
                        val infoDescription =
                            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.infoDescription.toString()

                        // Matches against chosenPhone with the same first-match rule as the
                        // address branch.
                        addressesDetails.forEachIndexed { i, value ->

                            if (indexChecked == -1 && value.displayString == orderCreditCardPersonalDetailsDialog?.sharedVM?.chosenPhone) {
                                indexChecked = i
                            }
                        }

                        orderCreditCardPersonalDetailsDialog?.setAdapter(
                            data = addressesDetails,
                            s = infoDescription,
                            personalDetailsType = personalDetailsType,
                            i = indexChecked

                        )
                    }

                }

                PersonalDetailsType.EMAIL -> {
                    orderCreditCardPersonalDetailsDialog?.setTitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.editTitle.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setSubtitle(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.update1.toString()
                    )

                    orderCreditCardPersonalDetailsDialog?.setNote(
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.update2.toString()
                    )
                    // Here the reused name holds the email list.
                    val addressesDetails =
                        orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.emailsDetails
                    if (addressesDetails != null) {
                        val infoDescription =
                            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.infoDescription.toString()

                        // Matches against chosenEmail with the same first-match rule.
                        addressesDetails.forEachIndexed { i, value ->

                            if (indexChecked == -1 && value.displayString == orderCreditCardPersonalDetailsDialog?.sharedVM?.chosenEmail) {
                                indexChecked = i
                            }
                        }

                        orderCreditCardPersonalDetailsDialog?.setAdapter(
                            data = addressesDetails,
                            s = infoDescription,
                            personalDetailsType = personalDetailsType,
                            i = indexChecked

                        )
                    }

                }
            }

            // The dialog gets a transparent background and no button row, so the close button is
            // its only built-in way out.
            orderCreditCardPersonalDetailsDialog?.setBackgroundDialog(R.color.transparent)
            orderCreditCardPersonalDetailsDialog?.hideButtonsContainer()
            // The close button only dismisses; any change to the shared choices reaches the screen
            // through the dismiss listener below.
            orderCreditCardPersonalDetailsDialog?.setCloseButtonsListener() {
                orderCreditCardPersonalDetailsDialog?.dismiss()
            }

            // Re-reads all three shared choices, not only the edited type, then clears the flag so
            // a later tap can open a dialog again.
            orderCreditCardPersonalDetailsDialog?.setOnDismissListener {
                binding.orderCreditCardPersonalDetailsAddressValue.text =
                    viewModelShared.chosenAddress
                binding.orderCreditCardPersonalDetailsPhoneValue.text = viewModelShared.chosenPhone
                binding.orderCreditCardPersonalDetailsEmailValue.text = viewModelShared.chosenEmail

                isShowingDialog = false
            }

        }
    }


    /**
     * Shows an explanation dialog built from the response's missingDetails block, unless a dialog
     * is already open. A new dialog object is made on each call and stored in the lateinit field.
     */
    private fun showMissingPersonalDetailsDialog(
        orderCreditCardPersonalDetailsObj: OrderCreditCardPersonalDetailsObj
    ) {

        if (!isShowingDialog) {
            isShowingDialog = true
            creditCardExplanationDialogWithTextAndBullet =
                CreditCardExplanationDialogWithTextAndBullet(requireContext(), lifecycle)
            // Not cancelable, so the action button and the close button are the ways out, and each
            // of them clears isShowingDialog.
            creditCardExplanationDialogWithTextAndBullet.cancelable = false
            creditCardExplanationDialogWithTextAndBullet.setTitle(
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.missingDetails?.title.toString()
            )

            creditCardExplanationDialogWithTextAndBullet.setText1(
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.missingDetails?.description.toString()
            )

            creditCardExplanationDialogWithTextAndBullet.setText2(
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.missingDetails?.remark.toString()
            )

            creditCardExplanationDialogWithTextAndBullet.setButtonText(
                orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.missingDetails?.actionButton.toString()
            )

            // The action button only dismisses; it does not move the wizard or reload data.
            creditCardExplanationDialogWithTextAndBullet.buttonClickListener {
                creditCardExplanationDialogWithTextAndBullet.mDialog?.dismiss()
                isShowingDialog = false
            }
            creditCardExplanationDialogWithTextAndBullet.closeClickListener {
                creditCardExplanationDialogWithTextAndBullet.mDialog?.dismiss()
                isShowingDialog = false
            }

            creditCardExplanationDialogWithTextAndBullet.create()?.show()
        }


    }

    /**
     * Reacts to wizard state changes and returns false in every case.
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
                // On LOAD_DATA the bubble trail is cut back with removeTo(1).
                getWizardBubbles().removeTo(1)
            }

            Wizard.Step.State.NEXT -> {
                // On NEXT only the shared chosenDate is cleared to an empty string; the address,
                // phone and email choices are kept.
                viewModelShared.chosenDate = ""

            }

            else -> {

            }
        }
        return false
    }


    companion object {
        /**
         * Plain factory with no arguments; the step takes its data from the view models, not from
         * a Bundle.
         */
        fun newInstance(): OrderCreditCardPersonalDetails {
            return OrderCreditCardPersonalDetails()
        }
    }


}
