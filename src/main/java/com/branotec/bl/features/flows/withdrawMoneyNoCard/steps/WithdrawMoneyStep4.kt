/*
 * Shows a summary of a no-card cash withdrawal request, with amount, beneficiary and code details,
 * a commission panel and an approve button. initView binds the views, draws a placeholder summary
 * with no response and leaves the approve button disabled. When the view model emits a
 * ConfirmWithdraw state, init enables the button, fills the commission panel and rebuilds the
 * summary from the response. The response's processData is kept in mProcessData and copied into
 * the shared populate object by collectData and cleanStepOnBack. Going back resets the summary and
 * restores the loading shimmer, so a new confirmation must arrive before the user can proceed
 * again.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.soltefen.mobile.Glassbox
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.withdrawMoneyNoCard.marketing.CASH_WITHDRAWL_FOR_ANOTHER_STEP5_PAIR_SUCCESS
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney4VM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.general.ProcessData
import com.branotec.bl.model.response.withdrawMoneyNoCard.ConfirmWithdrawResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.replaceCharsWithPattern
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Step fragment whose shared flow data is WithdrawMoneyNoCardPopulate and whose view model class,
 * WithdrawMoney4VM, is passed to the base constructor.
 */
class WithdrawMoneyStep4 :
    BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney4VM>(
        WithdrawMoney4VM::class.java
    ) {
    /**
     * Stays -1 until populate copies activityTypeCode from the shared data.
     */
    private var mActivityTypeCode: Int = -1


    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mSummaryFlowView: SectionsList
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mNote: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mExpandableCommission: NewCommissionView
    private lateinit var mExpandableCommissionShimmer: ShimmerTextView
    private lateinit var mLine: View
    /**
     * Set from the response on every setSection call, so it is null until a confirmation arrives
     * and becomes null again after a placeholder rebuild.
     */
    private var mProcessData: ProcessData? = null

    override fun getLayout(): Int {
        return R.layout.fragment_withdraw_money_new_step4
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.withdraw_money_no_card_new_step4_header)
        mFlowNavigationView = view.findViewById(R.id.withdraw_money_no_card_new_step4_navigator)
        mButtonsView = view.findViewById(R.id.withdraw_money_no_card_new_step4_buttons_bar)
        mExpandableCommission =
            view.findViewById(R.id.withdraw_money_no_card_new_step4_expandable_commissions)
        mSummaryFlowView = view.findViewById(R.id.withdraw_money_no_card_new_step4_List)
        mLine = view.findViewById(R.id.withdraw_money_no_card_line)
        mScrollView = view.findViewById(R.id.withdraw_money_no_card_new_step4_scroll_view)
        mNote = view.findViewById(R.id.withdraw_money_no_card_new_step4_note)
        mBottomText = view.findViewById(R.id.withdraw_money_no_card_new_step4_bottom_text)
        mExpandableCommissionShimmer =
            view.findViewById(R.id.withdraw_money_no_card_new_step4_commissions_shimmer)

        // All views are bound before these calls. setSection(true) runs without a response, so the
        // summary is built by its else branch, with untitled sections.
        initProceedBtnLogic()
        initViewText()
        initNavigation()
        setSection(true)
    }

    private fun initViewText() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        mBottomText.text = StaticDataManager.getStaticText(1216)
        mNote.text = StaticDataManager.getStaticText(4652)
    }


    private fun initProceedBtnLogic() {

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.withdraw_new_step4_withdraw_approve))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left button proceeds through the flow's click handler. It only responds after init
        // re-enables it.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
        // Enabled once the withdraw confirmation arrives
        mButtonsView.disableLeftButtonClick()
    }

    override fun observe() {
        // Only ConfirmWithdraw and Error states are handled. Any other state is ignored and leaves
        // the screen unchanged.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.ConfirmWithdraw -> {
                    init(it.data)
                }
                is WithdrawMoneyState.Error -> {
                    showError(it.error)
                }
                else -> {}
            }
        }
    }


    private fun init(response: ConfirmWithdrawResponse) {
        mButtonsView.enableLeftButtonClick()
        // Scrolls to the top so the rebuilt summary is shown from its start.
        mScrollView.fullScroll(View.FOCUS_UP)
        // The commission panel is filled, and the shimmer stopped, only when fullDisclosureData is
        // present. Without it the shimmer keeps running and the note and bottom text stay as they
        // were.
        response.fullDisclosureData?.apply {
            prepareCommissionView(this)
        }
        setSection(false, response)
    }

    /**
     * isFirst is passed on to the list's setData. A null response sends the build to the else
     * branch below.
     */
    private fun setSection(isFirst: Boolean, response: ConfirmWithdrawResponse? = null) {
        val sections = ArrayList<SectionData>()
        val beneficiary = ArrayList<BulletData>()
        val details = ArrayList<BulletData>()
        val commentDetails = ArrayList<BulletData>()

        // The amount row is always the first bullet of the beneficiary section, whichever branch
        // runs next.
        beneficiary.add(
            BulletData(
                StaticDataManager.getStaticText(1268),
                response?.cashWithdrawalRequestDetails?.deliveryAmount.toString().formatCurrency()
            )
        )

        // A null response makes this value null, which falls to the else branch.
        when (response?.activityTypeCode) {
            1402 -> {
                // Each optional row is added only when its field is non-null, in this order: name,
                // partyId, beneficiaryPartyId.
                response.cashWithdrawalRequestDetails?.beneficiaryFullName?.let { name ->
                    beneficiary.add(
                        BulletData(
                            StaticDataManager.getStaticText(1262),
                            name
                        )
                    )
                }

                response.cashWithdrawalRequestDetails?.partyId?.let { partyId ->
                    beneficiary.add(
                        BulletData(
                            StaticDataManager.getStaticText(1263),
                            partyId
                        )
                    )
                }
                response.cashWithdrawalRequestDetails?.beneficiaryPartyId?.let { beneficiaryPartyId ->
                    beneficiary.add(
                        BulletData(
                            StaticDataManager.getStaticText(1260),
                            beneficiaryPartyId
                        )
                    )
                }

                // Only the first mobile phone is used. An empty mobilePhones list adds no phone
                // row.
                if (getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.getOrNull(0)?.phoneNumberPrefix != null && getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(
                        0
                    )?.phoneNumber != null
                ) {
                    // With prefix "050" and number "1234567" this builds "050-1234567", which is
                    // then passed through replaceCharsWithPattern(4, 8). The row goes into the
                    // beneficiary section in this branch.
                    val phoneNumber =
                        "${getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(0)?.phoneNumberPrefix}-${getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(0)?.phoneNumber}"
                    beneficiary.add(
                        BulletData(
                            StaticDataManager.getStaticText(1264),
                            phoneNumber.replaceCharsWithPattern(4, 8)
                        )
                    )
                }
                // The date row is skipped when dateCode is null, so the details section can end up
                // with fewer rows or none.
                if (getPopulatorLiveData()?.value?.dateCode != null)
                    details.add(
                        BulletData(
                            StaticDataManager.getStaticText(1265),
                            getPopulatorLiveData()?.value?.dateCode.toString()
                        )
                    )
                if (getPopulatorLiveData()?.value?.phoneCode != null)
                    details.add(
                        BulletData(
                            StaticDataManager.getStaticText(1214),
                            getPopulatorLiveData()?.value?.phoneCode.toString()
                        )
                    )
                // Both titled sections are always added in this branch. The comment section
                // follows only when deliveryComment is non-null, with the comment as the bullet
                // title and no value.
                sections.add(SectionData(StaticDataManager.getStaticText(1215), beneficiary))
                sections.add(SectionData(StaticDataManager.getStaticText(1269), details))
                if (response.cashWithdrawalRequestDetails?.deliveryComment != null) {
                    commentDetails.add(
                        BulletData(
                            response.cashWithdrawalRequestDetails?.deliveryComment.orEmpty(),
                            null
                        )
                    )
                    sections.add(SectionData(getString(R.string.general_comment), commentDetails))
                }
            }
            // Here the beneficiary section holds only the amount row. The phone row goes into
            // details, after the date.
            1401 -> {
                getPopulatorLiveData()?.value?.dateCode?.let {
                    details.add(
                        BulletData(
                            StaticDataManager.getStaticText(1265),
                            it
                        )

                    )
                }
                if (getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.getOrNull(0)?.phoneNumberPrefix != null && getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(
                        0
                    )?.phoneNumber != null
                ) {
                    val phoneNumber =
                        "${getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(0)?.phoneNumberPrefix}" + "-" + "${getPopulatorLiveData()?.value?.phoneNumbers?.mobilePhones?.get(0)?.phoneNumber}"
                    details.add(
                        BulletData(
                            StaticDataManager.getStaticText(1214),
                            phoneNumber.replaceCharsWithPattern(4, 8)
                        )
                    )
                }
                sections.add(
                    SectionData(
                        StaticDataManager.getStaticText(1215),
                        beneficiary
                    )
                )
                sections.add(
                    SectionData(
                        StaticDataManager.getStaticText(1269),
                        details
                    )
                )
            }
            else -> {
                // The date row is always added here, with an empty value when dateCode is null.
                // Both sections have no title.
                details.add(
                    BulletData(
                        StaticDataManager.getStaticText(1265),
                        getPopulatorLiveData()?.value?.dateCode ?: ""
                    )
                )

                sections.add(SectionData(null, beneficiary))

                sections.add(SectionData(null, details))
            }
        }


        // The list is marked sensitive right after it is given its new data.
        mSummaryFlowView.setData(sections, isFirst)
        Glassbox.setViewAsSensitive(mSummaryFlowView)
        // Overwritten on every call, so a call without a response clears the stored processData.
        mProcessData = response?.processData
        // The line is shown when deliveryComment is null or empty, and hidden when a comment
        // exists.
        if (response?.cashWithdrawalRequestDetails?.deliveryComment.orEmpty()
                .isNullOrEmpty()
        )
            visible(mLine)
        else gone(mLine)
    }

    private fun initNavigation() {
        // Registered as a lifecycle observer so the navigator follows this fragment's lifecycle.
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            when (it) {
                // Indices 0 and 1 jump back to those steps. Any other index is ignored.
                0 -> {
                    mClickButtons?.goToStep(0)
                }
                1 -> {
                    mClickButtons?.goToStep(1)
                }
            }
        }

    }


    private fun prepareCommissionView(fullDisclosureData: FullDisclosureData) {
        // Fills the panel with the disclosure data and a header string, then stopLoading swaps the
        // shimmer for the real content.
        mExpandableCommission.setCommissionsData(
            fullDisclosureData,
            getString(
                R.string.withdraw_intro_header_title
            )
        )
        stopLoading()

    }

    override fun populate(populate: WithdrawMoneyNoCardPopulate?) {
        populate?.apply {
            // Only slot texts that are non-null are added to the navigator items.
            mActivityTypeCode = activityTypeCode
            val flow = ArrayList<String>()

            // With code 1402, slot1 then slot2 are added and the items are set even if both are
            // null. Otherwise only slot2 is used, and the items are set only when slot2 is
            // non-null.
            if (populate.activityTypeCode == 1402) {
                slot1?.let {
                    flow.add(it)
                }
                slot2?.let {
                    flow.add(it)
                }
                mFlowNavigationView.setItemsWithoutAnimations(flow)

            } else {
                slot2?.let {
                    flow.add(it)
                    mFlowNavigationView.setItemsWithoutAnimations(flow)
                }
            }
        }
    }


    override fun collectData(populate: WithdrawMoneyNoCardPopulate) {
        // Hands the stored processData to the shared data. It is null if no confirmation has
        // arrived yet.
        populate?.processData = mProcessData
    }


    private fun showError(error: BranotecException) {
        // The error is not shown on this step. Its message text is passed to the previous screen
        // instead.
        showErrorOnPreviousScreen(error.getMessageText())
    }

    /**
     * Always true: moving on is controlled by the left button being enabled, not by this check.
     */
    override fun conditionSatisfied() = true

    override fun cleanStepOnBack(populate: WithdrawMoneyNoCardPopulate?) {
        // The placeholder rebuild runs first and sets mProcessData to null, so the assignment
        // below always writes null into the shared data.
        setSection(true)
        populate?.apply {
            processData = mProcessData
        }
        // The approve button is disabled again until the next ConfirmWithdraw state.
        mButtonsView.disableLeftButtonClick()
        // Reverses stopLoading. INVISIBLE, unlike GONE, keeps the hidden views' space in the
        // layout while loading.
        mExpandableCommissionShimmer.startShimmering()
        mExpandableCommissionShimmer.visibility = View.VISIBLE
        mBottomText.visibility = View.INVISIBLE
        mNote.visibility = View.INVISIBLE
        mExpandableCommission.visibility = View.INVISIBLE

    }

    /**
     * Called only from prepareCommissionView, so the content appears only once disclosure data has
     * been set.
     */
    private fun stopLoading() {
        mExpandableCommissionShimmer.stopShimmering()
        mExpandableCommissionShimmer.visibility = View.GONE
        mBottomText.visibility = View.VISIBLE
        mNote.visibility = View.VISIBLE
        mExpandableCommission.visibility = View.VISIBLE

    }

    override fun reportToAnalytic() {
        // Any code other than 1402, including a null populate value, reports the "myself_step4"
        // screen name.
        if (getPopulatorLiveData()?.value?.activityTypeCode != 1402) {
            activity?.let { Analytic.reportScreenViewEvent("cash_withdrawal_myself_step4", it) }
        } else {
            // Both reports are tied to code 1402. The screen view is skipped when there is no
            // activity, but the custom event is still sent.
            activity?.let { Analytic.reportScreenViewEvent("cash_withdrawal_for_another_step5", it) }
            Analytic.reportCustomEvent(
                CASH_WITHDRAWL_FOR_ANOTHER_STEP5_PAIR_SUCCESS,
                Analytic.AnalyticCustomEventProvider.Facebook
            )
        }
    }
}
