/*
 * Runs the second step of a credit limit increase wizard, which shows a summary of the request or
 * a refusal dialog. When the view is created, the step shows a shimmering placeholder summary,
 * sets the left button and disables it, and subscribes to the step view model's publisher. A
 * SuccessStep2 state fills the summary table, the flow navigator and two message bullets, then
 * enables the button and reports an analytics event. A NotApprovedStep2 state instead opens a
 * dialog that cannot be cancelled, and both of its actions end the wizard. The step view model
 * takes its orderId from the shared view model.
 */
package com.velvitra.features.flows.increaseCredit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.velvitra.R
import com.velvitra.api.network.response.increaseCreditLimit.CustomerScoreOutput
import com.velvitra.base.analytic.CreditCardsAnalytics
import com.velvitra.base.analytic.Providers
import com.velvitra.databinding.FragmentIncreaseCreditLimitStep2Binding
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep2Obj
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitSharedVM
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitState
import com.velvitra.features.flows.increaseCredit.viewModel.IncreaseCreditLimitStep2VM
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
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData

class IncreaseCreditLimitStep2 : BaseWizardFragment<FragmentIncreaseCreditLimitStep2Binding, IncreaseCreditLimitStep2Obj, IncreaseCreditLimitStep2VM, IncreaseCreditLimitSharedVM>(IncreaseCreditLimitStep2VM::class.java, IncreaseCreditLimitSharedVM::class.java) {


    companion object {
        fun newInstance() = IncreaseCreditLimitStep2()
    }

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    /**
     * The initial left button uses static text 3. setBottomButton later replaces this
     * configuration with static text 30.
     */
    override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment(
            name = "Step2",
            buttonsViewConfig = WizardButtonsViewConfig(
                    leftButtonConfig = WizardButtonConfig(CreditCardStaticDataManager.getStaticText(3))
            )
    )

    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentIncreaseCreditLimitStep2Binding =
            FragmentIncreaseCreditLimitStep2Binding.inflate(layoutInflater, parent, false)

    /**
     * This is left empty because the screen is filled from the view model publisher subscribed in
     * onStepViewCreated.
     */
    override fun onStepDisplayData(data: IncreaseCreditLimitStep2Obj) {
    }

    override fun onStepDoViewModelOperations() {
        // A missing order id in the shared view model becomes an empty string rather than null.
        viewModel.orderId = viewModelShared.orderId ?: ""
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.increaseCreditLimitStep2TextHeader.text = CreditCardStaticDataManager.getStaticText(23)
        setDetailsSummaryTableWithShimmering()
        setBottomButton()
        // The left button stays disabled until a SuccessStep2 state arrives and setDataOnScreen
        // enables it.
        disableButton()
        // The subscription is added to stepDisposable. States other than the two handled below are
        // ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe { output ->
            when (output) {
                is IncreaseCreditLimitState.SuccessStep2 -> setDataOnScreen(output.step2Obj)
                is IncreaseCreditLimitState.NotApprovedStep2 -> setBlockedPopup(output.customerScore)
                else -> {}
            }
        })
    }

    private fun setBlockedPopup(customerScore: CustomerScoreOutput?) {
        var message = ""
        var dialogMessage = ""
        // When messagesResponse is null, both strings stay empty and the dialog still opens with a
        // blank title and content.
        stepGetDataObj()?.messagesResponse?.let {
            message = getMessage(it, 105).toString()
            // An agencyCode of null or 0 shows only the trimmed description. For example,
            // agencyCode 7 builds static text 55, a blank line, static text 56, a space, and the
            // description with agencyName substituted. A null agencyName makes that last part
            // empty.
            dialogMessage = if (customerScore?.agencyCode == null || customerScore.agencyCode == 0) {
                customerScore?.messageDescription?.trim().orEmpty()
            } else {
                CreditCardStaticDataManager.getStaticText(55) + "\n\n" +
                        CreditCardStaticDataManager.getStaticText(56) + " " +
                        customerScore.agencyName?.let { agencyName -> customerScore.messageDescription?.findAndReplace(agencyName) }.orEmpty()
            }
        }
        // The listener only reports the current login state taken from SessionManager.
        val mAlertGeneralError = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
        }
        DialogWithLottieHeaderTitleAndContent(requireContext(), mAlertGeneralError).run {
            cancelable = false
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(message)
            setContentText(dialogMessage)
            buttonConfig(
                    CreditCardStaticDataManager.getStaticText(2),
                    style = R.style.FlowProceedButton,
                    big = true
            )
            // The button and the close icon behave the same way: both close the dialog and end the
            // wizard with ENDED_OK, so the user never returns to this step from here.
            leftButtonClickListener {
                close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            closeClickListener {
                close()
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            // If create() returns null, no dialog is shown.
            create()?.show()
        }
    }

    /**
     * The navigator has exactly two entries. The first is static text 58 with the card number
     * suffix substituted. The second is the formatted requested amount, or an empty string when it
     * is missing.
     */
    private fun populateFlowNavigation(data: IncreaseCreditLimitStep2Obj) {
        val navigatorList = mutableListOf<String>()

        navigatorList.add(
                CreditCardStaticDataManager.getStaticText(58)
                        .findAndReplace(data.creditApprovalResponse?.suffixPlasticCardNumber.orEmpty())
        )
        navigatorList.add(data.creditApprovalResponse?.requestedCreditLimitAmount?.formatCurrency()?:"")

        // The selective animation index is navigatorList.size - 1, which is always 1 here, the
        // requested-amount entry.
        binding.increaseCreditLimitStep2DetailsNavigator.setItemsWithSelectiveIndexAnimation(navigatorList, navigatorList.size - 1)
        binding.increaseCreditLimitStep2DetailsNavigator.mClicks = { position ->
            when (position) {
                // Tapping the card entry jumps to step index 1. Tapping the amount entry goes back
                // one step.
                0 -> wizardJumpToStep(1)
                1 -> wizardPrev()
            }
        }
    }

    /**
     * The table, navigator and bullets are filled first. The bottom button configuration is then
     * set again before the left button is enabled.
     */
    private fun setDataOnScreen(obj: IncreaseCreditLimitStep2Obj) {
        setDetailsSummaryTableWithDetails(obj)
        populateFlowNavigation(obj)
        setBullets(obj)
        setBottomButton()
        enableButton()

        // An analytics event goes to the Firebase provider each time success data is shown.
        CreditCardsAnalytics.reporter?.reportCustomEvent("line_cc_step3", Providers.CreditCardsAnalyticCustomEventProvider.Firebase)

    }

    private fun setGreyHeader() {

    }

    /**
     * The placeholder uses the same section titles and row labels as
     * setDetailsSummaryTableWithDetails, with empty values. As a result, the shimmer layout
     * matches the final table row for row.
     */
    private fun setDetailsSummaryTableWithShimmering() {
        val detailsSummaryAdapterList: ArrayList<SectionData> = arrayListOf()
        val firstSectionContentsList = arrayListOf<BulletData>()
        val secondSectionContentsList = arrayListOf<BulletData>()

        firstSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(25), ""))
        detailsSummaryAdapterList.add(SectionData(CreditCardStaticDataManager.getStaticText(24), firstSectionContentsList))

        secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(28), ""))
        secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(8), ""))
        secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(29), ""))
        secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(26), ""))
        detailsSummaryAdapterList.add(SectionData(CreditCardStaticDataManager.getStaticText(27), secondSectionContentsList))

        binding.increaseCreditLimitStep2DetailsSummary.setData(
                sections = detailsSummaryAdapterList,
                isShimmer = true
        )
    }

    private fun setDetailsSummaryTableWithDetails(obj: IncreaseCreditLimitStep2Obj) {
        // Without messagesResponse the method returns early, so the shimmer placeholder stays on
        // screen.
        obj.messagesResponse ?: return

        val detailsSummaryAdapterList: ArrayList<SectionData> = arrayListOf()
        val firstSectionContentsList = arrayListOf<BulletData>()
        val secondSectionContentsList = arrayListOf<BulletData>()

        // When creditApprovalResponse is null, no sections are built and setData receives an empty
        // list with shimmer turned off.
        obj.creditApprovalResponse?.run {
            // creditLimit is the current limit, shown in the second section. The first section
            // shows the requested amount instead.
            val creditLimit = creditLimitAmount?.formatCurrency()
            firstSectionContentsList.add(
                    BulletData(
                            name = CreditCardStaticDataManager.getStaticText(25),
                            value = requestedCreditLimitAmount?.formatCurrency())
            )
            detailsSummaryAdapterList.add(SectionData(CreditCardStaticDataManager.getStaticText(24),
                    firstSectionContentsList))

            secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(28), cardVendorProductName))
            secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(8), suffixPlasticCardNumber))
            secondSectionContentsList.add(
                    BulletData(CreditCardStaticDataManager.getStaticText(29), "$partyFirstName $partyLastName")
            )
            secondSectionContentsList.add(BulletData(CreditCardStaticDataManager.getStaticText(26), creditLimit))
            detailsSummaryAdapterList.add(SectionData(CreditCardStaticDataManager.getStaticText(27), secondSectionContentsList))
        }

        binding.increaseCreditLimitStep2DetailsSummary.setData(
                sections = detailsSummaryAdapterList,
                isShimmer = false
        )
    }

    private fun setBottomButton() {
        stepSetButtons(
                WizardButtonsViewConfig(
                        leftButtonConfig = WizardButtonConfig(
                                CreditCardStaticDataManager.getStaticText(30)
                        ),
                        isShown = true
                )
        )
    }

    /**
     * Each call inflates two new bullet rows and appends them to the container. A second
     * SuccessStep2 state would therefore add another pair rather than replace the first.
     */
    private fun setBullets(obj: IncreaseCreditLimitStep2Obj) {

        binding.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer.setTitle(CreditCardStaticDataManager.getStaticText(19))
        // The rows are inflated without a parent and are attached later with addView.
        val linearLayoutFirstBullet = LayoutInflater.from(context).inflate(R.layout.item_text_layout_bullet, null) as LinearLayout
        val linearLayoutSecondBullet = LayoutInflater.from(context).inflate(R.layout.item_text_layout_bullet, null) as LinearLayout
        // When messagesResponse is null, the rows keep their layout text and the message title is
        // not set, but all of them are still made visible and added.
        obj.messagesResponse?.let { messages ->
            createTextView(linearLayoutFirstBullet, getMessage(messages, 111))
            val userInput = obj.creditApprovalResponse?.expirationDate
            // The second bullet is message 104 with the card expiration date substituted. It
            // becomes null when either the date or the message is missing.
            val text = userInput?.let { getMessage(messages, 104)?.findAndReplace(it) }
            createTextView(linearLayoutSecondBullet, text)
            binding.increaseCreditLimitStep2DetailsSummaryMessageTitle.text = getMessage(messages, 117)
        }
        binding.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer.visible()
        binding.increaseCreditLimitStep2DetailsSummaryMessageTitle.visible()

        binding.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer.addView(linearLayoutFirstBullet)
        binding.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer.addView(linearLayoutSecondBullet)

    }

    /**
     * The text is put into the row's view with id text. The size is 15 in the TextView's default
     * scaled-pixel unit, and the color is read through the container's resources.
     */
    private fun createTextView(linearLayoutFirstBullet: LinearLayout, text: String?) {
        linearLayoutFirstBullet.findViewById<AppCompatTextView>(R.id.text).apply {
            setText(text)
            textSize = 15f
            setTextColor(binding.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer.resources.getColor(R.color.colorAccent))
        }
    }

    private fun enableButton() {
        // The safe call does nothing when no buttons view is available.
        stepGetButtonsView()?.enableLeftButton()
    }
    private fun disableButton() {
        stepGetButtonsView()?.disableLeftButton()
    }

    /**
     * Navigation is allowed unconditionally. The button's enabled state is the only thing that
     * gates progress.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        // No state needs handling on this step
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> { }
            Wizard.Step.State.PREV -> { }
            Wizard.Step.State.NEXT -> { }
            Wizard.Step.State.ENDED -> { }
            else -> { }
        }
        // false is returned for every state, including states not listed above.
        return false
    }

}
