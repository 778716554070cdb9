/*
 * Shows the read-only confirmation summary step of a direct debit flow, in a create variant and an
 * update variant. populate fills the step navigator and draws a placeholder section list. observe
 * then swaps in real content when the view model emits a confirmation state. Each confirmation
 * response is mapped into a ConfirmationSectionData, which initSectionList turns into titled
 * bullet sections. A business-block error sets mIsUserBlocked, which changes what the next
 * cleanStepOnBack does. populate and the state handlers use views that initView binds.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitSummeryStepVM
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.ConfirmCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Generic arguments tie this step to the DirectDebitPopulate shared by the flow and to
 * DirectDebitSummeryStepVM, whose mLiveData drives observe.
 */
class DirectDebitSummeryStep : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitSummeryStepVM>(DirectDebitSummeryStepVM::class.java) {

    private lateinit var mButtonConfig: BottomConfig
    /**
     * Every branch of showBusinessError sets this. cleanStepOnBack reads and clears it, so the
     * first back press after a business error skips the view model back-step call.
     */
    private var mIsUserBlocked: Boolean = false
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mScroll: ScrollView
    private lateinit var mSectionList: SectionsList
    private lateinit var mAdditionalBottomText: AppCompatTextView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mCommissionsView: NewCommissionView

    override fun getLayout(): Int = R.layout.fragment_direct_debit_step_5


    /**
     * Views are bound first, because the three init helpers that follow write to them straight
     * away.
     */
    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.direct_debit_step_5_header)
        mButtonsView = view.findViewById(R.id.direct_debit_step_5_buttons_view)
        mScroll = view.findViewById(R.id.direct_debit_step_5_scroll)
        mFlowNavigationView = view.findViewById(R.id.direct_debit_step_5_navigator)
        mSectionList = view.findViewById(R.id.direct_debit_step_5_section_list)
        mAdditionalBottomText = view.findViewById(R.id.direct_debit_step_5_bottom_text)
        mCommissionsView = view.findViewById(R.id.direct_debit_step_5_expandable_commissions)

        initTextFields()
        initProceedBtnLogic()
        initNavigation()
    }

    private fun initNavigation() {
        // Flow type 1 is the update flow, 0 the create flow
        if (getPopulatorLiveData()?.value?.directDebitFlowType == 1) {
            // The update flow hides the navigator entirely. Any flow type other than 0 or 1, or a
            // missing populator, leaves it visible but not wired to clicks.
            mFlowNavigationView.gone()
        } else if (getPopulatorLiveData()?.value?.directDebitFlowType == 0) {
            lifecycle.addObserver(mFlowNavigationView)
            // The lambda receives a step index from the navigator and forwards it so the flow
            // jumps to that step.
            mFlowNavigationView.mClicks = {
                mClickButtons?.goToStep(it)
            }
        }
    }

    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(17))
        mAdditionalBottomText.text = StaticDataManager.getStaticText(4018)
    }

    private fun initProceedBtnLogic() {
        // Only flow type 1 gets the update label. Type 0, any other value and a null populator all
        // get the create label.
        val btnText = if (getPopulatorLiveData()?.value?.directDebitFlowType == 1) {
            StaticDataManager.getStaticText(4205)
        } else {
            StaticDataManager.getStaticText(115)
        }
        lifecycle.addObserver(mButtonsView)
        // The button is built enabled, but its click handler is assigned only in
        // initScreenWithCreateData or initScreenWithUpdateData, once confirmation data has
        // arrived.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(btnText)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
    }

    override fun observe() {
        // Only the four listed states change the screen; any other state is ignored. A
        // BusinessBlock carrying a null error does nothing at all.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is DirectDebitState.ConfirmationCreateDirectDebit -> {
                    initScreenWithCreateData(it.confirmationData)
                }
                is DirectDebitState.ConfirmationUpdateDirectDebit -> {
                    initScreenWithUpdateData(it.confirmationData)
                }
                is DirectDebitState.OnError -> {
                    showErrorOnCurrentScreen()
                }
                is DirectDebitState.BusinessBlock -> {
                    it.error?.let { branotecException -> showBusinessError(branotecException) }
                }
                else -> {}
            }
        }
    }

    /**
     * All branches block the user and show the message. They differ only in the extra flags set
     * and in the second argument passed to showErrorOnBusinessBlock.
     */
    private fun showBusinessError(e: BranotecException) {
        when (e.errorCode) {
            11 -> {
                mIsUserBlocked = true
                // This flag, and frequencyEditTextFocus below, are written to the shared populator
                // only when its live data holds a value.
                getPopulatorLiveData()?.value?.accountNumEditTextFocus = true
                showErrorOnBusinessBlock(e.messageText, 0)
            }
            15 -> {
                mIsUserBlocked = true
                showErrorOnBusinessBlock(e.messageText, 0)
            }
            216 -> {
                mIsUserBlocked = true
                showErrorOnBusinessBlock(e.messageText, 0)
            }
            1213543 -> {
                mIsUserBlocked = true
                getPopulatorLiveData()?.value?.frequencyEditTextFocus = true
                showErrorOnBusinessBlock(e.messageText, 0)
            }
            1213558 -> {
                mIsUserBlocked = true
                // The create flow passes 2 here. The update flow, and any other or missing flow
                // type, pass 0.
                if (getPopulatorLiveData()?.value?.directDebitFlowType == 0) {
                    showErrorOnBusinessBlock(e.messageText, 2)
                } else {
                    showErrorOnBusinessBlock(e.messageText, 0)
                }
            }
            else -> {
                mIsUserBlocked = true
                // Only this fallback passes a callback. If the populator marks the flow as entered
                // from the lobby, the callback opens the lobby with argument 0 and plays the slide
                // transition.
                showErrorOnBusinessBlock(e.messageText, -9999999) {
                    getPopulatorLiveData()?.value?.let {
                        if (it.isCameFromLobby) {
                            startActivity(context?.let { context ->
                                DirectDebitLobbyActivity.openDirectDebitLobbyFrom(context, 0)
                            })
                            activity?.overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
                        }
                    }
                }
            }
        }
    }

    private fun initScreenWithCreateData(confirmationData: ConfirmCreateDirectDebitsResponse) {
        val sectionDataList: ConfirmationSectionData = generateCreateSectionData(confirmationData)
        initSectionList(sectionDataList, false)

        // When the disclosure has a null or empty currencySwiftCode, a copy is built from the same
        // fields with "ILS" as the last argument. Otherwise the response object is passed as is. A
        // null fullDisclosureData passes null.
        mCommissionsView.setCommissionsData(
            confirmationData.fullDisclosureData?.let { fullDisclosure ->
                if (confirmationData.fullDisclosureData?.currencySwiftCode.isNullOrEmpty()) {
                    FullDisclosure(
                        fullDisclosure.messageDescription,
                        fullDisclosure.collectionTermCommissionTotal,
                        fullDisclosure.eventCommissionAmountDisplaySwitch,
                        fullDisclosure.commissionBillingDateList,
                        fullDisclosure.currencyShortedDescription,
                        "ILS",
                    )
                } else {
                    fullDisclosure
                }
            },
            StaticDataManager.getStaticText(3998)
        )
        // The commissions view is made visible only on the create path; the update path never
        // touches it.
        mCommissionsView.visible()


        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Same as the create path but without commissions: the sections are redrawn and the proceed
     * click handler is installed.
     */
    private fun initScreenWithUpdateData(confirmationUpdateData: ConfirmationUpdateDirectDebitResponse) {
        val sectionDataList: ConfirmationSectionData = generateUpdateSectionData(confirmationUpdateData)
        initSectionList(sectionDataList, false)

        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Builds up to three navigator labels: "branch-account", the formatted amount, and the
     * frequency substituted into text 4048. Each label is added only when its source value is
     * non-null.
     */
    override fun populate(populator: DirectDebitPopulate?) {
        val list = ArrayList<String>()

        populator?.selectedAddressee?.let {
            it.deliveryBranchNumber?.let { deliveryBranchNumber ->
                list.add(deliveryBranchNumber + "-" + populator.selectedAddressee?.deliveryAccountNumber)
            }
        }

        populator?.amount?.let { list.add(it.formatCurrencyWithDoubleZero()) }

        populator?.selectedExecutingFrequency?.productLabel?.let {
            list.add(StaticDataManager.getStaticText(4048).findAndReplace(it))
        }

        // The last label is animated; with all three labels present the index is 2. With none
        // present it is -1.
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, list.size - 1)
        // Every field is an empty string rather than null, so all bullets of the first two
        // sections are drawn with blank values. Because comment is empty, there is no third
        // section. isPopulate true marks this as the placeholder pass.
        initSectionList(ConfirmationSectionData("", "", "", "", "", "", "", "", "", "", "", ""), true)
    }

    /**
     * A null model draws nothing. Otherwise the first two sections are always added, even if a
     * section ends up with no bullets. Within each section, a null field drops its bullet.
     */
    private fun initSectionList(showSectionDataModel: ConfirmationSectionData?, isPopulate: Boolean) {
        showSectionDataModel?.let {
            val sections = ArrayList<SectionData>()

            val bullets1 = ArrayList<BulletData>()
            it.beneficiaryName?.let { beneficiaryName ->
                bullets1.add(BulletData(StaticDataManager.getStaticText(4033), beneficiaryName))
            }
            it.bankName?.let { bankName ->
                bullets1.add(BulletData(StaticDataManager.getStaticText(35), bankName))
            }
            it.branch?.let { branch ->
                bullets1.add(BulletData(StaticDataManager.getStaticText(21), branch))
            }
            it.accountNumber?.let { accountNumber ->
                bullets1.add(BulletData(StaticDataManager.getStaticText(36), accountNumber))
            }
            sections.add(SectionData(StaticDataManager.getStaticText(4025), bullets1))

            val bullets2 = ArrayList<BulletData>()
            it.amount?.let { amount ->
                bullets2.add(BulletData(StaticDataManager.getStaticText(4024), if (amount.isNotBlank()) amount.formatCurrencyWithDoubleZero() else amount.formatCurrency(), 0))
            }

            it.selectedExecutingFrequency?.let { selectedExecutingFrequency ->
                bullets2.add(
                    BulletData(
                        StaticDataManager.getStaticText(4022),
                        StaticDataManager.getStaticText(4048).findAndReplace(selectedExecutingFrequency)
                    )
                )
            }

            it.selectedPaymentsTimes?.let { selectedPaymentsTimes ->
                bullets2.add(BulletData(StaticDataManager.getStaticText(4021), selectedPaymentsTimes))
            }
            it.dayInMonth?.let { dayInMonth ->
                bullets2.add(BulletData(StaticDataManager.getStaticText(4206), dayInMonth))
            }
            it.selectedStartDate?.let { selectedStartDate ->
                bullets2.add(BulletData(StaticDataManager.getStaticText(4020), selectedStartDate))
            }
            it.endData?.let { endData -> bullets2.add(BulletData(StaticDataManager.getStaticText(4019), endData)) }
            // Unlike the other fields, the linkage bullet is added unconditionally, even when
            // linkageMethodLabel is null.
            bullets2.add(BulletData(StaticDataManager.getStaticText(4026), it.linkageMethodLabel))

            sections.add(SectionData(StaticDataManager.getStaticText(4023), bullets2))

            // The comment section appears only for a non-null, non-empty comment. Only the create
            // mapping ever sets one.
            if (!it.comment.isNullOrEmpty()) {
                it.comment?.let {
                    val bullets3 = ArrayList<BulletData>()
                    bullets3.add(BulletData(it, null))
                    sections.add(SectionData(StaticDataManager.getStaticText(4017), bullets3))
                }
            }

            mSectionList.setData(sections, isPopulate)
        }
    }

    /**
     * Nothing is written back to the populator, because this step only displays data.
     */
    override fun collectData(populator: DirectDebitPopulate) {
        hideKeyboard()
    }

    /**
     * With no block pending, flow type 1 asks the view model to go back into the update edit flow.
     * This happens only if accountOrderId is non-null; otherwise nothing happens. Type 0 and any
     * other or missing type go back into the create edit flow.
     */
    override fun cleanStepOnBack(populator: DirectDebitPopulate?) {
        if (mIsUserBlocked) {
            mIsUserBlocked = false
        } else {
            when {
                populator?.directDebitFlowType == 0 -> {
                    mViewModel.backStepToEditCreateFlow()
                }
                populator?.directDebitFlowType == 1 -> {
                    populator?.accountOrderId?.let {
                        mViewModel.backStepToEditUpdateFlow(it)
                    }
                }
                else -> {
                    mViewModel.backStepToEditCreateFlow()
                }
            }
        }
    }

    /**
     * The step never holds back progression on its own check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Bank name, account, amount, frequency, payments, dates, linkage and comment come from the
     * response. Beneficiary and branch name come from the populator's selected addressee.
     * dayInMonth stays null, so the create summary shows no day-in-month bullet.
     */
    private fun generateCreateSectionData(confirmationData: ConfirmCreateDirectDebitsResponse): ConfirmationSectionData {
        val sectionData = ConfirmationSectionData()

        // startMonth and debitDayInMonth are concatenated into one string. That string is parsed
        // as yyyyMMdd and reformatted to dd.MM.yyyy, so it must read as year, month and two-digit
        // day in that order.
        val startDate = "${confirmationData.startMonth}${confirmationData.debitDayInMonth}".dateFormat(
            "yyyyMMdd",
            "dd.MM.yyyy"
        )
        val endDate = confirmationData.endDate.toString().dateFormat(
            "yyyyMMdd",
            "dd.MM.yyyy"
        )

        getPopulatorLiveData()?.value?.selectedAddressee?.beneficiaryName?.let {
            sectionData.beneficiaryName = it
        }
        sectionData.bankName = confirmationData.creditedBankName
        getPopulatorLiveData()?.value?.selectedAddressee?.branchName?.let {
            sectionData.branch = it
        }
        sectionData.accountNumber = confirmationData.creditedAccountNumber.toString()
        sectionData.amount = confirmationData.standingOrderAmount.toString()
        sectionData.selectedExecutingFrequency = confirmationData.executingFrequencyDescription
        sectionData.selectedPaymentsTimes = confirmationData.paymentsNumber.toString()
        sectionData.selectedStartDate = startDate
        sectionData.endData = endDate
        sectionData.linkageMethodLabel = confirmationData.linkageMethodDescription
        confirmationData.deliveryCreditedComment?.let { sectionData.comment = it }

        return sectionData
    }

    /**
     * Bank name and branch name come from the populator's selected addressee; everything else
     * comes from the response. Start date, end date and comment are never set here, so their
     * bullets and the comment section do not appear in the update summary.
     */
    private fun generateUpdateSectionData(confirmationUpdateData: ConfirmationUpdateDirectDebitResponse): ConfirmationSectionData {
        val sectionData = ConfirmationSectionData()

        sectionData.beneficiaryName = confirmationUpdateData.standingOrderTypes.creditedAccountName
        getPopulatorLiveData()?.value?.selectedAddressee?.bankName?.let { sectionData.bankName = it }
        // Branch is shown as "number-name", for example branch number 12 with name "Center" gives
        // "12-Center". When the populator has no branch name, branch stays null and its bullet is
        // dropped.
        getPopulatorLiveData()?.value?.selectedAddressee?.branchName?.let { branchName ->
            sectionData.branch =
                "${confirmationUpdateData.standingOrderTypes.creditedBranchNumber}-$branchName"
        }
        sectionData.accountNumber = confirmationUpdateData.standingOrderTypes.creditedAccountNumber
        sectionData.amount = confirmationUpdateData.standingOrderDetails.standingOrderAmount
        sectionData.selectedExecutingFrequency =
            confirmationUpdateData.executingFrequencyDescription
        sectionData.selectedPaymentsTimes =
            confirmationUpdateData.standingOrderDetails.paymentsNumber.toString()
        sectionData.dayInMonth =
            confirmationUpdateData.standingOrderDetails.debitDayInMonth.toString()
        sectionData.linkageMethodLabel = confirmationUpdateData.linkageMethodDescription

        return sectionData
    }

    /**
     * All fields are nullable and mutable so the two mappings can fill them one by one. A field
     * left null removes its bullet in initSectionList; linkageMethodLabel is the exception.
     */
    data class ConfirmationSectionData(
        var beneficiaryName: String? = null,
        var bankName: String? = null,
        var branch: String? = null,
        var accountNumber: String? = null,
        var amount: String? = null,
        var selectedExecutingFrequency: String? = null,
        var selectedPaymentsTimes: String? = null,
        var selectedStartDate: String? = null,
        var endData: String? = null,
        var linkageMethodLabel: String? = null,
        var comment: String? = null,
        var dayInMonth: String? = null
    )

}
