/*
 * Shows the summary step of the new-deposit flow. When populate() finds the populate object's
 * isStep5RunService flag set, it clears the flag, builds the navigation bubbles, shows a
 * placeholder details list and asks the view model to send the step-2 request. The view model's
 * Step2Success state reaches observe(), and initData() stores the response in the shared populate
 * object before the conf methods build the details, interest note, routes, future-date comment,
 * nickname and commission views from it. populate() also shows or hides the interest-gap block
 * from whatever step2Response the populate object holds at that moment, and the bottom button
 * hands control to mClickButtons.onProceed().
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.openNewDeposit.adapter.InterestRoutesListAdapter
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep5VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.bl.model.response.peri.DepositInterestGapMessage
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Fragment bound to NewDepositStep5VM through the base class; every conf method reads from
 * getPopulatorLiveData().value, so that object is the shared state between the service result and
 * the views.
 */
class NewDepositStep5 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep5VM>(NewDepositStep5VM::class.java) {

    // general
    private lateinit var mNestedScroll : NestedScrollView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mBottomBarView: BottomBarView

    // details
    private lateinit var mDetailsSectionList: SectionsList
    private lateinit var mInterestNote: AppCompatTextView
    private lateinit var mInterestRoutesList: RecyclerView
    private lateinit var mInterestRoutesAdapter: InterestRoutesListAdapter
    private lateinit var mFutureDateCommentStar: AppCompatImageView
    private lateinit var mFutureDateComment: AppCompatTextView
    private lateinit var mNicknameSectionList: SectionsList
    private lateinit var mCommission: NewCommissionView

    // interest gap
    private lateinit var mGapText: AppCompatTextView
    private lateinit var mGapTitle: AppCompatTextView
    private lateinit var mGapView: View

    /**
     * Layout resource that holds every view id looked up in initView.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_new_deposit_flow_card_step5
    }

    /**
     * Only Step2Success is acted on; every other state is ignored, so loading and error handling
     * are left to the base class or the view model.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is OpenNewDepositState.Step2Success -> {
                    initData(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Binds all views and sets the header and bottom bar. The navigation bubbles wait for
     * populate(), because they need the populate object's data.
     */
    override fun initView(view: View) {
        super.initView(view)

        // init objects
        mNestedScroll = view.findViewById(R.id.new_deposit_step5_nested_scroll)
        mFlowNavigationView = view.findViewById(R.id.new_deposit_step5_flow_nav)
        mUpperGreyHeader = view.findViewById(R.id.new_deposit_step5_grey_header)
        mDetailsSectionList = view.findViewById(R.id.new_deposit_step5_details_list)
        mInterestNote = view.findViewById(R.id.new_deposit_step5_interest_note)
        mInterestRoutesList = view.findViewById(R.id.new_deposit_step5_interest_routes_list)
        mFutureDateCommentStar = view.findViewById(R.id.new_deposit_step5_future_date_comment_star)
        mFutureDateComment = view.findViewById(R.id.new_deposit_step5_future_date_comment)
        mNicknameSectionList = view.findViewById(R.id.new_deposit_step5_nickname)
        mCommission = view.findViewById(R.id.new_deposit_step5_commission)
        mBottomBarView = view.findViewById(R.id.new_deposit_step5_bottom_bar)
        mGapText = view.findViewById(R.id.new_deposit_step5_interest_gap_text)
        mGapTitle = view.findViewById(R.id.new_deposit_step5_interestGapTitle)
        mGapView = view.findViewById(R.id.new_deposit_step5_interestGapIcon)

        // init data
        initStaticTexts()
        initBottomBar()
    }

    /**
     * Builds the bubble labels: product name, then formatted deposit amount, then "<period>
     * <periodRangeDescription>" only when the period attribute exists and is neither hidden nor
     * disabled. For example, period 12 and description "D" give "12 D". The second argument is 2
     * in that case and 1 otherwise. If the attribute or step1Response is null, the call at the
     * bottom uses 1. Nothing is set when the populate value is null.
     */
    private fun initFlowNavigationView() {
        // Registers the navigation view as a lifecycle observer each time this runs, which
        // populate() limits to runs where isStep5RunService is set.
        lifecycle.addObserver(mFlowNavigationView)
        // set elements
        val steps = ArrayList<String>()
        getPopulatorLiveData()?.value?.let {
            steps.add(it.productName)          // Step1
            it.step2requestBody?.depositingAmount?.let { amount ->
                steps.add(amount.formatCurrencyWithDoubleZero())
            }
            it.step1Response?.metadata?.attributes?.periodUntilNextEvent?.let { periodIndicator ->
                if (periodIndicator.hidden != true &&
                    periodIndicator.disabled != true){
                    // If the request body or its period is null, no period bubble is added, yet
                    // the index passed below is still 2.
                    it.step2requestBody?.periodUntilNextEvent?.toInt()?.let {period ->
                        steps.add("$period " + it.step1Response?.periodRangeDescription)  // Step2
                    }
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(steps, 2)
                } else {
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(steps, 1)
                }
            }
            if (it.step1Response?.metadata?.attributes?.periodUntilNextEvent == null) {
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(steps, 1)
            }
        }
        // set on click listener
        mFlowNavigationView.mClicks = {position ->
            when(position){
                TITLE_INDEX -> mClickButtons?.finishWizrd()
                BUBBLE_2_INDEX ->{
                    getPopulatorLiveData()?.value?.backByBubble = true
                    mClickButtons?.goToStep(0)
                }
                BUBBLE_3_INDEX -> mClickButtons?.goToStep(1)
            }
        }
    }

    private fun initStaticTexts() {
        // set header
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(STATIC_HEADER_TITLE))
    }

    private fun initBottomBar() {
        // Cancels the bar's enter animation before applying the config, so the button appears
        // without it on this step.
        mBottomBarView.cancelEnterAnimation()
        val buttonKConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(STATIC_BOTTOM_BAR))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val bottomConfig = BottomConfig(buttonKConfig)
        mBottomBarView.setBottomConfig(bottomConfig)
        // The clicked view argument is not used; every tap simply forwards to onProceed.
        mBottomBarView.setMLeftClicked { v -> mClickButtons?.onProceed() }
    }

    /**
     * Always true, so this step never blocks proceeding.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * This step writes nothing back into the populate object when leaving.
     */
    override fun collectData(populate: NewDepositFlowPopulate) {}

    /**
     * Runs the service only once per set flag. The interest-gap part runs on every call.
     */
    override fun populate(populate: NewDepositFlowPopulate?) {
        populate?.apply {
            if (isStep5RunService) {
                // Cleared before the request, so a later populate() call with the same object
                // neither re-sends the request nor restarts the placeholder.
                isStep5RunService = false
                initFlowNavigationView()
                // call service for data population
                startShimmering()
                // If step2requestBody is null, no request is sent and the placeholder stays on
                // screen.
                getPopulatorLiveData()?.value?.step2requestBody?.let { stepRequest ->
                    mViewModel.sendOpenDepositStep2(stepRequest)
                }
            }
            // show interestGap
            step2Response?.let {
                // Only the value 1 shows the gap block; any other value, 0 included, hides its
                // three views. A null step2Response leaves their visibility unchanged.
                if (it.interestRateGapSwitch == 1)
                    showGap(it.interestRatesMessages)
                else {
                    // hide interestGap
                    gone(mGapView)
                    gone(mGapTitle)
                    gone(mGapText)
                }
            }
        }
    }

    /**
     * Hides every view that the conf methods later make visible. It then fills the details list
     * with one titled section of blank rows, so something is drawn while the request is pending.
     */
    private fun startShimmering() {
        // hide views
        gone(mInterestNote)
        gone(mInterestRoutesList)
        gone(mFutureDateCommentStar)
        gone(mFutureDateComment)
        gone(mNicknameSectionList)
        gone(mCommission)

        // init shimmering
        val shimmeringKListBulletData = ArrayList<BulletData>()
        val shimmeringDetailsSectionList = ArrayList<SectionData>()
        // The range 0..2 is inclusive, giving three placeholder rows.
        for (i in 0..2) {
            shimmeringKListBulletData.add(BulletData(" ", null))
        }

        shimmeringDetailsSectionList.add(
            SectionData(
                StaticDataManager.getStaticText(STATIC_DETAILS_SECTION),
                shimmeringKListBulletData
            )
        )
        // The placeholder call passes true, while the real data calls in this class pass false.
        mDetailsSectionList.setData(shimmeringDetailsSectionList, true)
    }

    private fun initData(newDepositStep2Response: NewDepositStep2Response) {
        // Stored in the shared populate object first, because every conf method below reads
        // step2Response from getPopulatorLiveData() rather than from this parameter.
        getPopulatorLiveData()?.value?.step2Response = newDepositStep2Response

        confDetailsSectionList()
        confInterestNote()
        confInterestRoutesList()
        confFutureDateComment()
        confNicknameSectionList()
        confCommissionView()

        // Posted so the scroll runs after the newly filled views are laid out, returning the
        // summary to its top.
        mNestedScroll.post { mNestedScroll.scrollTo(0, 0) }
    }

    /**
     * Builds three sections: deposit details, deposit dates and interest. Each row is added only
     * when its metadata attribute's disabled flag is exactly true. A section is added even when it
     * has no rows. If attributes is null, an empty list is set, which still replaces the
     * placeholder.
     */
    private fun confDetailsSectionList() {

        val openDepositDetailsList = ArrayList<BulletData>()
        val depositDatesList = ArrayList<BulletData>()
        val interestCalculateList = ArrayList<BulletData>()
        val sectionList = ArrayList<SectionData>()

        getPopulatorLiveData()?.value?.step2Response?.metadata?.attributes?.let {
            if (it.fullProductName?.disabled == true){
                openDepositDetailsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_PRODUCT_NAME),
                        getPopulatorLiveData()?.value?.step2Response?.fullProductName
                    )
                )
            }
            if (it.depositingAmount?.disabled == true){
                openDepositDetailsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_AMOUNT_TO_DEPOSIT),
                        getPopulatorLiveData()?.value?.step2Response?.depositingAmount?.formatCurrencyWithDoubleZero()
                    )
                )
            }
            if (it.standingOrderAmount?.disabled == true){
                openDepositDetailsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_STANDING_ORDER_AMOUNT),
                        getPopulatorLiveData()?.value?.step2Response?.standingOrderAmount?.formatCurrencyWithDoubleZero()
                    )
                )
            }

            if (it.currencyDescription?.disabled == true){
                openDepositDetailsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_CURRENCY_DESCRIPTION),
                        getPopulatorLiveData()?.value?.step2Response?.currencyDescription
                    )
                )
            }

            // Needs both the period and range-description flags. The value is a string template,
            // so each part appears in its toString form. For example, 12 and "D" give "12 D".
            if (it.periodUntilNextEvent?.disabled == true){
                if (it.periodRangeDescription?.disabled == true) {
                    openDepositDetailsList.add(
                        BulletData(
                            StaticDataManager.getStaticText(STATIC_PERIOD_UNTIL_NEXT_EVENT),
                            "${getPopulatorLiveData()?.value?.step2Response?.periodUntilNextEvent} ${getPopulatorLiveData()?.value?.step2Response?.periodRangeDescription}",
                            FIRST_BULLET
                        )
                    )
                }
            }

            // A renewal indication of 1 selects the rollover text; any other value, null included,
            // selects the non-rollover text.
            if (it.productRenewalIndication?.disabled == true){
                if (getPopulatorLiveData()?.value?.step2Response?.productRenewalIndication == 1){
                    openDepositDetailsList.add(
                        BulletData(
                            StaticDataManager.getStaticText(STATIC_PRODUCT_RENEWAL_INDICATION),
                            StaticDataManager.getStaticText(STATIC_ROLLOVER)
                        )
                    )
                } else {
                    openDepositDetailsList.add(
                        BulletData(
                            StaticDataManager.getStaticText(STATIC_PRODUCT_RENEWAL_INDICATION),
                            StaticDataManager.getStaticText(STATIC_NON_ROLLOVER)
                        )
                    )
                }
            }

            sectionList.add(
                SectionData(
                    StaticDataManager.getStaticText(STATIC_OPEN_DEPOSIT_DETAilS),
                    openDepositDetailsList
                )
            )

            // deposit dates

            if (it.validityDate?.disabled == true){
                depositDatesList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_DEPOSIT_START_DATE),
                        getPopulatorLiveData()?.value?.step2Response?.validityDate?.let {
                            // Converts the raw date from yyyyMMdd to dd.MM.yy through the
                            // dateFormat extension.
                            it.dateFormat("yyyyMMdd", "dd.MM.yy")
                        }
                    )
                )
            }
            if (it.paymentDate?.disabled == true){
                depositDatesList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_PAYMENT_DATE),
                        getPopulatorLiveData()?.value?.step2Response?.paymentDate?.let {
                            it.dateFormat("yyyyMMdd", "dd.MM.yy")
                        }
                    )
                )
            }
            if (it.periodUntilNextEvent?.disabled == true){
                if (it.periodRangeDescription?.disabled == true) {
                    val periodUntilNextEvent =
                        "${getPopulatorLiveData()?.value?.step2Response?.periodUntilNextEvent} ${getPopulatorLiveData()?.value?.step2Response?.periodRangeDescription}"
                    // Here the value 2 selects the rollover template and any other value the
                    // non-rollover one. The period string built above is substituted into the
                    // template by findAndReplace.
                    if (getPopulatorLiveData()?.value?.step2Response?.productRenewalIndication == 2) {
                        depositDatesList.add(
                            BulletData(
                                StaticDataManager.getStaticText(STATIC_NEXT_DEPOSIT_PERIOD_TITLE),
                                StaticDataManager.getStaticText(STATIC_NEXT_DEPOSIT_PERIOD_ROLOVER).findAndReplace(periodUntilNextEvent)
                            )
                        )
                    } else {
                        depositDatesList.add(
                            BulletData(
                                StaticDataManager.getStaticText(STATIC_NEXT_DEPOSIT_PERIOD_TITLE),
                                StaticDataManager.getStaticText(STATIC_NEXT_DEPOSIT_PERIOD_NON_ROLOVER).findAndReplace(periodUntilNextEvent)
                            )
                        )
                    }

                }
            }
            if (it.requestedRenewalNumber?.disabled == true){
                depositDatesList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_REQUESTED_RENEWAL_NUMBER),
                        getPopulatorLiveData()?.value?.step2Response?.requestedRenewalNumber
                    )
                )
            }
            // The next-exit row needs its flag and a nextExitDate that differs from paymentDate.
            // The raw strings are compared before formatting, so two nulls count as equal and skip
            // the row.
            getPopulatorLiveData()?.value?.step2Response?.let { response ->
                if ((it.nextExitDate?.disabled == true && response.nextExitDate != response.paymentDate)) {
                    depositDatesList.add(
                        BulletData(
                            StaticDataManager.getStaticText(STATIC_PAYMENT_DATE_USER_ROLOVER),
                            getPopulatorLiveData()?.value?.step2Response?.nextExitDate?.let {
                                it.dateFormat("yyyyMMdd", "dd.MM.yy")
                            }
                        )
                    )
                }
            }
            sectionList.add(
                SectionData(
                    StaticDataManager.getStaticText(STATIC_DEPOSIT_DATES),
                    depositDatesList
                )
            )

            // interest

            if (it.interestCreditingMethodDescription?.disabled == true){
                interestCalculateList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_INTEREST_CREDITING_METHOD_DESCRIPTION),
                        getPopulatorLiveData()?.value?.step2Response?.interestCreditingMethodDescription
                    )
                )
            }
            if (it.interestPaymentDescription?.disabled == true){
                interestCalculateList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_INTEREST_PAYMENT_DESCRIPTION),
                        getPopulatorLiveData()?.value?.step2Response?.interestPaymentDescription
                    )
                )
            }
            if (it.interestCalculatingMethodDescription?.disabled == true){
                interestCalculateList.add(
                    BulletData(
                        StaticDataManager.getStaticText(STATIC_INTEREST_CALCULATING_METHOD_DESCRIPTION),
                        getPopulatorLiveData()?.value?.step2Response?.interestCalculatingMethodDescription
                    )
                )
            }
            // interest details
            getPopulatorLiveData()?.value?.interestDetails?.let { interests ->
                for (interest in interests) {
                    interestCalculateList.add(interest)
                }
            }
            sectionList.add(
                SectionData(
                    StaticDataManager.getStaticText(STATIC_INTEREST_CALCULATING_METhOD_TITLE),
                    interestCalculateList
                )
            )
        }
        // Replaces the placeholder rows with the built sections.
        mDetailsSectionList.setData(sectionList, false)
    }

    /**
     * Only the first interest-info entry is used. The note becomes visible only when its comment
     * attribute is not hidden and the text is non-empty; otherwise it stays gone from
     * startShimmering.
     */
    private fun confInterestNote() {
        getPopulatorLiveData()?.value?.interestInfoResponse?.let { interestInfoResponse ->
            interestInfoResponse.interestInfoList?.firstOrNull()?.let { interestInfo ->
                val shouldHide = interestInfo.metadata?.attributes?.interestCommentText?.hidden == true
                if (!shouldHide && !interestInfo.interestCommentText.isNullOrEmpty()) {
                    mInterestNote.text = interestInfo.interestCommentText
                    visible(mInterestNote)
                }
            }
        }
    }

    /**
     * A new adapter is created on every call. An empty or null routes list leaves the list gone.
     */
    private fun confInterestRoutesList() {
        getPopulatorLiveData()?.value?.interestRoutes?.let {
            if (it.isNotEmpty()) {
                mInterestRoutesAdapter = InterestRoutesListAdapter()
                mInterestRoutesList.run {
                    layoutManager = LinearLayoutManager(this.context)
                    adapter = mInterestRoutesAdapter
                    isNestedScrollingEnabled = false
                }

                getPopulatorLiveData()?.value?.interestRoutes?.let {
                    mInterestRoutesAdapter.setItems(it)
                    visible(mInterestRoutesList)
                }
            }
        }
    }

    /**
     * The star and comment become visible only when the populate object marks the deposit date as
     * changed; otherwise they stay gone.
     */
    private fun confFutureDateComment() {
        if (getPopulatorLiveData()?.value?.isWhenToDepositDateChanged == true){
            mFutureDateComment.text = StaticDataManager.getStaticText(STATIC_FUTURE_DATE)
            visible(mFutureDateCommentStar)
            visible(mFutureDateComment)
        }
    }
    /**
     * Shows one nickname row, with the free text as its label and no value, only when the
     * productFreeText flag is true. A null text becomes an empty label.
     */
    private fun confNicknameSectionList() {
        val nicknamesArray = ArrayList<BulletData>()
        val sectionList = ArrayList<SectionData>()
        if (getPopulatorLiveData()?.value?.step2Response?.metadata?.attributes?.productFreeText?.disabled == true) {
            nicknamesArray.add(
                BulletData(
                    getPopulatorLiveData()?.value?.step2Response?.productFreeText ?: "",
                    null
                )
            )
            sectionList.add(
                SectionData(
                    StaticDataManager.getStaticText(STATIC_NICKNAMES_TITLE),
                    nicknamesArray
                )
            )
            mNicknameSectionList.setData(sectionList, false)
            visible(mNicknameSectionList)
        }
    }

    /**
     * The commission view is always made visible, and fullDisclosureData is passed through even
     * when null.
     */
    private fun confCommissionView() {
        val fullDisclosureData = getPopulatorLiveData()?.value?.step2Response?.fullDisclosureData
        mCommission.setCommissionsData(fullDisclosureData, StaticDataManager.getStaticText(STATIC_COMMISSION_DESCRIPTION))
        visible(mCommission)
    }

    /**
     * Collects gap texts by messageLocationDetails. Entries with a null screenCommentText and
     * unknown keys are skipped, and a repeated key keeps its last value. Missing parts stay empty,
     * so only L1 "a" and L3 "c" give "a\n\n\n\nc\n\n".
     */
    private fun showGap(messages: List<DepositInterestGapMessage>) {
        visible(mGapView)
        visible(mGapTitle)
        visible(mGapText)

        var kn = ""
        var kz = ""
        var l1 = ""
        var l2 = ""
        var l3 = ""
        var l4 = ""

        messages.forEach {
            val value = it.screenCommentText ?: return@forEach
            when (it.messageLocationDetails) {
                "INTERESTDIFFERENCEKN" -> kn = value
                "INTERESTDIFFERENCEKZ" -> kz = value
                "INTERESTDIFFERENCEL1" -> l1 = value
                "INTERESTDIFFERENCEL2" -> l2 = value
                "INTERESTDIFFERENCEL3" -> l3 = value
                "INTERESTDIFFERENCEL4" -> l4 = value
            }
        }

        // The title takes the KZ text when StaticDataManager.isMale is true, else the KN text.
        mGapTitle.text = if (StaticDataManager.isMale) kz else kn
        mGapText.text = "$l1\n\n$l2\n\n$l3\n\n$l4"
    }

    /**
     * Static-text ids passed to StaticDataManager.getStaticText. STATIC_DETAILS_SECTION and
     * STATIC_OPEN_DEPOSIT_DETAilS share one value, so the placeholder title matches the first real
     * section title.
     */
    companion object {

        const val STATIC_HEADER_TITLE = 17
        const val STATIC_BOTTOM_BAR = 3
        const val STATIC_DETAILS_SECTION = 3684
        const val STATIC_OPEN_DEPOSIT_DETAilS = 3684
        const val STATIC_INTEREST_CALCULATING_METhOD_TITLE = 3672
        const val STATIC_NICKNAMES_TITLE = 3642
        const val STATIC_COMMISSION_DESCRIPTION = 2343
        const val STATIC_DEPOSIT_DATES = 3659


        const val STATIC_INTEREST_CREDITING_METHOD_DESCRIPTION = 3671
        const val STATIC_INTEREST_PAYMENT_DESCRIPTION = 3673
        const val STATIC_INTEREST_CALCULATING_METHOD_DESCRIPTION = 3683

        const val STATIC_PRODUCT_NAME = 3685
        const val STATIC_AMOUNT_TO_DEPOSIT = 3686
        const val STATIC_STANDING_ORDER_AMOUNT = 3687
        const val STATIC_CURRENCY_DESCRIPTION = 3688
        const val STATIC_PRODUCT_RENEWAL_INDICATION = 3689
        const val STATIC_ROLLOVER = 38
        const val STATIC_NON_ROLLOVER = 37

        const val STATIC_DEPOSIT_START_DATE = 3690
        const val STATIC_PAYMENT_DATE = 3691
        const val STATIC_NEXT_DEPOSIT_PERIOD_TITLE = 3692
        const val STATIC_REQUESTED_RENEWAL_NUMBER = 3693
        const val STATIC_PAYMENT_DATE_USER_ROLOVER = 3694
        const val STATIC_PERIOD_UNTIL_NEXT_EVENT = 3675

        const val STATIC_NEXT_DEPOSIT_PERIOD_ROLOVER = 3644
        const val STATIC_NEXT_DEPOSIT_PERIOD_NON_ROLOVER = 3645

        const val STATIC_FUTURE_DATE= 3699

        /**
         * Passed as the third BulletData argument, only for the period row in the details section.
         */
        const val FIRST_BULLET = 4

        /**
         * Bubble positions matched against the mClicks callback in initFlowNavigationView.
         */
        const val TITLE_INDEX = 0
        const val BUBBLE_2_INDEX = 1
        const val BUBBLE_3_INDEX = 2

    }
}
