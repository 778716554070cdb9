/*
 * Shows a deposit-opening step where the user picks where interest is credited and when it is
 * paid, from two radio lists. It also shows a details list of fixed values, an optional
 * description and note, and either extra detail bullets or a carousel of interest routes, all read
 * from the shared flow populate object. populate() builds every section from the step 1 and step 2
 * responses, then applies the stored commisionStatus to the crediting list. Each radio change
 * writes the chosen code into step2requestBody and resends step 2 through the view model.
 * observe() sends a success to step2Success, which rebuilds the results, and sends a business
 * block to a dialog; the chosen (row, code) pairs link the adapters, conditionSatisfied,
 * sendStep2Request and collectData.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.openNewDeposit.adapter.InterestRoutesCarouselAdapter
import com.branotec.bl.features.flows.openNewDeposit.adapter.WhenInterestIsPaidRadioGroupAdapter
import com.branotec.bl.features.flows.openNewDeposit.adapter.WhereInterestIsTransferredRadioGroupAdapter
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep3VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * The view model class is passed to the base so that mViewModel is typed as NewDepositStep3VM; the
 * populate object that this step shares with the other steps is read through
 * getPopulatorLiveData() each time it is needed, not cached.
 */
class NewDepositStep3 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep3VM>(NewDepositStep3VM::class.java) {
    override fun getLayout(): Int {
        return R.layout.fragment_new_deposit_flow_card_step3
    }

    override fun observe() {
        // Passing this fragment as owner makes the observer lifecycle-bound. Only the step 2
        // success and business-block states are handled; any other state falls through the empty
        // else branch and leaves the screen unchanged.
        mViewModel.mLiveData.observe(this) { t ->
            when (t) {
                is OpenNewDepositState.Step2Success -> {
                    // The response is stored on the populate object inside step2Success before any
                    // section is rebuilt, because every section builder reads step2Response from
                    // there.
                    step2Success(t.data)
                }
                is OpenNewDepositState.OnBusinessBlock -> {
                    // The behaviour value decides whether closing the dialog restores the views
                    // hidden while the request was pending; only 1 does.
                    onBusinessBlock(t.e.messageText, t.behaviour)
                }
                else -> {}
            }
        }
    }

    /**
     * Set by onBusinessBlock and cleared by sendStep2Request and cleanStepOnBack;
     * conditionSatisfied reads it to show the block dialog again instead of letting the user
     * proceed.
     */
    private var isBusinessBlockReceived = false
    /**
     * Holds the last block message so that conditionSatisfied can show it again without a new
     * response.
     */
    private var businessBlockError = ""

    private lateinit var mFlowNavigationView: FlowNavigationView

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mDescription: AppCompatTextView

    private lateinit var mWhereInterestIsTransferredGroup: Group
    private lateinit var mWhereInterestIsTransferredTitle: AppCompatTextView
    private lateinit var mWhereInterestIsTransferredRadioButtonsList: RecyclerView
    private lateinit var mWhereInterestIsTransferredRadioButtonsAdapter: WhereInterestIsTransferredRadioGroupAdapter
    /**
     * Each Triple is (label, preselected flag, crediting code) for one row. The list stays empty
     * until the section is built in the editable case, and step2Success only builds the section
     * while the list is still empty.
     */
    private var mWhereInterestIsTransferredOptionsList: ArrayList<Triple<String, Boolean, Int>> =
        ArrayList()

    private lateinit var mWhenInterestIsPaidGroup: Group
    private lateinit var mWhenInterestIsPaidTitle: AppCompatTextView
    private lateinit var mWhenInterestIsPaidButtonsList: RecyclerView
    private lateinit var mWhenInterestIsPaidRadioButtonsAdapter: WhenInterestIsPaidRadioGroupAdapter
    /**
     * Same shape as the crediting options: (label, preselected flag, payment code) for each row,
     * filled only in the editable case.
     */
    private var mWhenInterestIsPaidOptionsList: ArrayList<Triple<String, Boolean, Int>> =
        ArrayList()

    private lateinit var mDetailsList: SectionsList
    private var detailsSectionDataList = ArrayList<SectionData>()
    /**
     * Several builders append to this list in call order. It is replaced with a fresh list before
     * each full rebuild, so bullets from an earlier response are not shown twice.
     */
    private var detailsSectionBullets = ArrayList<BulletData>()

    private lateinit var mNoteGroup: Group
    private lateinit var mNote: AppCompatTextView

    private lateinit var mInterestRoutesViewPager: ViewPager2
    private lateinit var mInterestRoutesCarouselAdapter: InterestRoutesCarouselAdapter
    private lateinit var mInterestRoutesViewPagerIndicator: DotsIndicator
    /**
     * Made visible while a step 2 request is pending and hidden again by step2Success or
     * businessBlockClosed.
     */
    private lateinit var mInterestRoutesShimmer: Group

    private lateinit var mBottomBarView: BottomBarView

    /**
     * First is the row index in the options list and second is that row's code; -1 means unset.
     * Writers of the request body and of step1Response skip a -1 code, so an unset choice leaves
     * the existing value in place.
     */
    private var chosenWhereInterestIsTransferredButton: Pair<Int, Int> = -1 to -1
    private var chosenWhenInterestIsPaidButton: Pair<Int, Int> = -1 to -1

    /**
     * Starts true. sendStep2Request sets it false, and step2Success or businessBlockClosed set it
     * back, so conditionSatisfied can hold the user on the step while a reply is outstanding.
     */
    private var isFinishedWithNetworkRequest = true

    /**
     * Binds every view once, sets the static header and bottom bar, and creates both radio
     * adapters. Data is not filled in here; that waits for populate().
     */
    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.new_deposit_step3_flow_nav)
        mUpperGreyHeader = view.findViewById(R.id.new_deposit_step3_grey_header)
        mDescription = view.findViewById(R.id.new_deposit_step3_description)

        mWhereInterestIsTransferredGroup =
            view.findViewById(R.id.new_deposit_step3_where_interest_is_transferred_group)
        mWhereInterestIsTransferredTitle =
            view.findViewById(R.id.new_deposit_step3_where_interest_is_transferred_title)
        mWhereInterestIsTransferredRadioButtonsList =
            view.findViewById(R.id.new_deposit_step3_where_interest_is_transferred_radio_buttons_list)

        mWhenInterestIsPaidGroup =
            view.findViewById(R.id.new_deposit_step3_when_interest_is_paid_group)
        mWhenInterestIsPaidTitle =
            view.findViewById(R.id.new_deposit_step3_when_interest_is_paid_title)
        mWhenInterestIsPaidButtonsList =
            view.findViewById(R.id.new_deposit_step3_when_interest_is_paid_radio_buttons_list)

        mDetailsList = view.findViewById(R.id.new_deposit_step3_details_list)

        mNoteGroup = view.findViewById(R.id.new_deposit_step3_note_group)
        mNote = view.findViewById(R.id.new_deposit_step3_note)

        mInterestRoutesViewPager =
            view.findViewById(R.id.new_deposit_step3_interest_routes_view_pager)
        mInterestRoutesViewPagerIndicator =
            view.findViewById(R.id.new_deposit_step3_interest_routes_view_pager_indicator)
        mInterestRoutesShimmer =
            view.findViewById(R.id.new_deposit_step3_interest_routes_shimmer_group)

        mBottomBarView = view.findViewById(R.id.new_deposit_step3_bottom_bar)

        initStaticTexts()
        initBottomBar()

        // Each adapter must be created before its list is configured, because the configure method
        // reads the lateinit adapter field and would throw if it were still unset.
        createWhereInterestIsTransferredAdapter()
        confWhereInterestIsTransferredRadioButtonsList()

        createWhenInterestIsPaidAdapter()
        confWhenInterestIsPaidRadioButtonsList()
    }

    /**
     * Builds the bubble labels from the populate object: the product name first, then the
     * formatted deposit amount if the request body has one, then a period label when the step 1
     * period indicator is visible. The nav view is also registered as a lifecycle observer, and
     * this runs on every initData call.
     */
    private fun initFlowNavigationView() {
        lifecycle.addObserver(mFlowNavigationView)
        val stepNames = arrayListOf<String>()
        (getPopulatorLiveData()?.value)?.let {
            stepNames.add(it.productName)
            // The amount bubble is skipped when the request body or its amount is null, which
            // shifts any later bubble down by one.
            it.step2requestBody?.depositingAmount?.let { amount ->
                stepNames.add(amount.formatCurrencyWithDoubleZero())
            }
            // The period label is the request's period, a space, and the step 1 range description,
            // so a period of 12 gives "12 " followed by that description.
            it.step1Response?.metadata?.attributes?.periodUntilNextEvent?.let { periodIndicator ->
                if (periodIndicator.hidden != true && periodIndicator.disabled != true) {
                    it.step2requestBody?.periodUntilNextEvent?.let { period ->
                        stepNames.add("$period ${it.step1Response?.periodRangeDescription}")
                    }
                    // The period bubble is added only when the period indicator is neither hidden
                    // nor disabled, and the selected index follows the number of bubbles.
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(stepNames, 2)
                } else {
                    // A hidden or disabled period indicator gives no period bubble, so index 1 is
                    // selected.
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(stepNames, 1)
                }
            }
            // A response without any period indicator skips the block above entirely and also
            // selects index 1.
            if (it.step1Response?.metadata?.attributes?.periodUntilNextEvent == null) {
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(stepNames, 1)
            }
        }
        // Bubble 0 finishes the wizard, bubble 1 marks backByBubble on the populate object and
        // then jumps to step 0, and bubble 2 goes back one step. Any other index is ignored.
        mFlowNavigationView.mClicks = {
            when (it) {
                0 -> mClickButtons?.finishWizrd()
                1 -> { (getPopulatorLiveData()?.value)?.backByBubble = true; mClickButtons?.goToStep(0) }
                2 -> mClickButtons?.onBack()
            }
        }
    }

    private fun initStaticTexts() {
        // The header text comes from the static text table by numeric id; the same lookup is used
        // for every label in this step.
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(3672))
    }

    /**
     * Sets up a single enabled NEXT button with its entry animation cancelled. Its click calls
     * onProceed on the flow callbacks, which may be null, in which case nothing happens.
     */
    private fun initBottomBar() {
        mBottomBarView.cancelEnterAnimation()
        val config =
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3)).setBehaviourStates(
                BottomButtonConfig.BottomBehaviourStates.ENABLED
            ).setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        mBottomBarView.setBottomConfig(BottomConfig(config))
        mBottomBarView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    /**
     * Fills the whole screen from the current populate object. The carousel is hidden first and
     * shown again only when confInterestRoutesCarousel finds more than one route with details.
     */
    private fun initData() {
        mInterestRoutesViewPager.gone()
        mInterestRoutesViewPagerIndicator.gone()

        // Reset before the builders run, because each of them appends to this list rather than
        // replacing it.
        detailsSectionBullets = arrayListOf()

        initFlowNavigationView()
        // The call order sets the order of the detail bullets: crediting method, payment timing,
        // withdrawal text, calculation method, then single-route fields. The description and the
        // note do not add bullets.
        confWhereInterestIsTransferredSection()
        confWhenInterestIsPaidSection()
        displayDescriptionIfNeeded()
        displayWithdrawalOptionsIfNeeded()
        displayInterestCalculationMethodIfNeeded()
        displayNoteIfNeeded()
        confInterestRoutesCarousel()

        // With no bullets, the details list keeps whatever visibility and data it already had; it
        // is not hidden here.
        if (detailsSectionBullets.isNotEmpty()) {
            mDetailsList.visible()
            detailsSectionDataList = arrayListOf()
            detailsSectionDataList.add(SectionData(title = null, bulletsList = detailsSectionBullets))
            mDetailsList.setData(detailsSectionDataList, false)
        }
    }

    /**
     * Returning false keeps the user on this step. In the matching case below, the request body
     * gets the fixed crediting method and any chosen payment code, then step 2 is sent again and
     * the step is not left, unless the crediting method is already 3. The network and
     * business-block checks after it run when no request is sent here.
     */
    override fun conditionSatisfied(): Boolean {
        (getPopulatorLiveData()?.value)?.let {
            // Product 206 with renewal indication 1 credits the interest by method 3 and re-sends step 2
            if (it.commisionStatus == 3 && it.step2requestBody?.productRenewalIndication == 1 && it.productNumber == "206") {
                // Nothing in this branch runs when the request body is null, so the method falls
                // through to the network and block checks.
                it.step2requestBody?.let { body ->
                    if (body.interestCreditedMethodCode != 3) {
                        body.interestCreditedMethodCode = 3
                        // An unset payment choice keeps the body's existing payment code.
                        if (chosenWhenInterestIsPaidButton.second != -1) {
                            body.interestPaymentCode = chosenWhenInterestIsPaidButton.second
                        }
                        mViewModel.sendOpenDepositStep2(body)
                        return false
                    }
                }
                // A request sent here or by a radio change is still outstanding, so the user stays
                // on the step.
                if (!isFinishedWithNetworkRequest) {
                    return false
                } else {
                    if (isBusinessBlockReceived) {
                        // Behaviour 1 is passed so that closing the dialog restores the result
                        // views.
                        onBusinessBlock(businessBlockError, 1)
                        return false
                    }
                }
            }
        }
        // Any other product, status or renewal indication passes without checks.
        return true
    }

    /**
     * handleBlockFlow must run after initData, because it compares against the chosen crediting
     * row that confWhereInterestIsTransferredSection sets during initData.
     */
    override fun populate(populate: NewDepositFlowPopulate?) {
        initData()
        handleBlockFlow(populate)
    }

    /**
     * When step 1 has no crediting indicator, nothing here runs and the group keeps its layout
     * visibility. A hidden indicator hides the group. A disabled indicator hides the group but
     * shows the first value's description as a detail bullet. Otherwise the radio list is built.
     */
    private fun confWhereInterestIsTransferredSection() {
        (getPopulatorLiveData()?.value)?.step1Response?.metadata?.attributes?.interestCreditedMethodCode?.let { interestCreditedMethodIndicator ->
            if (interestCreditedMethodIndicator.hidden == true) {
                mWhereInterestIsTransferredGroup.gone()
            } else {
                if (interestCreditedMethodIndicator.disabled == true) {
                    mWhereInterestIsTransferredGroup.gone()

                    detailsSectionBullets.add(
                        BulletData(
                            name = StaticDataManager.getStaticText(3671),
                            value = (getPopulatorLiveData()?.value)?.step1Response?.interestCreditedMethodCode?.values?.get(
                                0
                            )?.interestCreditingMethodDescription ?: ""
                        )
                    )
                } else {
                    mWhereInterestIsTransferredTitle.setText(StaticDataManager.getStaticText(3670))

                    // The step 1 code marks which row starts selected; collectData writes the
                    // user's choice back into this code, so the choice survives a return to this
                    // step.
                    val chosenOption: Int? =
                        (getPopulatorLiveData()?.value)?.step1Response?.interestCreditedMethodCode?.code
                    (getPopulatorLiveData()?.value)?.step1Response?.interestCreditedMethodCode?.values?.let { interestMethods ->
                        mWhereInterestIsTransferredOptionsList = arrayListOf()
                        // Reset so that a rebuild does not keep an index from an earlier options
                        // list.
                        chosenWhereInterestIsTransferredButton = -1 to -1
                        // Each row whose code equals the step 1 code is flagged true and records
                        // its index, so with duplicate codes several rows are flagged and the last
                        // match's index is kept.
                        interestMethods.indices.forEach { index ->
                            if (chosenOption == interestMethods[index].interestCreditedMethodCode) {
                                chosenWhereInterestIsTransferredButton =
                                    chosenWhereInterestIsTransferredButton.copy(first = index)
                                mWhereInterestIsTransferredOptionsList.add(
                                    Triple(
                                        interestMethods[index].interestCreditingMethodDescription
                                            ?: "", true, interestMethods[index].interestCreditedMethodCode ?: 0
                                    )
                                )
                            } else {
                                mWhereInterestIsTransferredOptionsList.add(
                                    Triple(
                                        interestMethods[index].interestCreditingMethodDescription
                                            ?: "", false, interestMethods[index].interestCreditedMethodCode ?: 0
                                    )
                                )
                            }
                        }

                        // The adapter receives the rows with their preselected flags before any
                        // extra toggle below.
                        mWhereInterestIsTransferredRadioButtonsAdapter.setItems(
                            mWhereInterestIsTransferredOptionsList
                        )

                        // When no row matches the step 1 code, row 0 becomes the choice and is
                        // toggled on in the adapter.
                        if (chosenWhereInterestIsTransferredButton.first == -1) {
                            chosenWhereInterestIsTransferredButton =
                                chosenWhereInterestIsTransferredButton.copy(first = 0)
                            mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(0)
                        }

                        // The code is taken from the chosen row. For example, codes [1, 3] with
                        // step 1 code 3 give the pair (1, 3); with step 1 code 5 they give (0, 1).
                        chosenWhereInterestIsTransferredButton =
                            chosenWhereInterestIsTransferredButton.copy(
                                second = mWhereInterestIsTransferredOptionsList[chosenWhereInterestIsTransferredButton.first].third
                            )
                    }
                }
            }
        }
    }

    /**
     * The callback value's first is the tapped row index and second is that row's code, matching
     * the pair held in chosenWhereInterestIsTransferredButton.
     */
    private fun createWhereInterestIsTransferredAdapter() {
        mWhereInterestIsTransferredRadioButtonsAdapter = WhereInterestIsTransferredRadioGroupAdapter(
            lifecycle
        ) {
            // Tapping the row that is already chosen sends no request; only the commisionStatus
            // update below runs.
            if (chosenWhereInterestIsTransferredButton.first != it.first) {
                // The previously chosen row is toggled first and then the tapped row, so the
                // adapter ends with the tapped row selected.
                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(
                    chosenWhereInterestIsTransferredButton.first
                )

                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(it.first)

                chosenWhereInterestIsTransferredButton = chosenWhereInterestIsTransferredButton.copy(
                    first = it.first,
                    second = it.second
                )

                // The pair must be updated before this call, because sendStep2Request reads its
                // code into the request body.
                sendStep2Request()

            }

            // This runs on every tap, repeated or not, and keys on row position rather than code:
            // row 0 sets commisionStatus to 1 and clears iscommisionStatus203Block, and any other
            // row sets it to 3. conditionSatisfied and handleBlockFlow read that status later.
            if (it.first == 0) {
                (getPopulatorLiveData()?.value)?.commisionStatus = 1
                (getPopulatorLiveData()?.value)?.iscommisionStatus203Block = false
            } else {
                (getPopulatorLiveData()?.value)?.commisionStatus = 3
            }
        }
    }

    /**
     * The list uses a vertical LinearLayoutManager, and nested scrolling is turned off so that it
     * scrolls with its parent instead of on its own.
     */
    private fun confWhereInterestIsTransferredRadioButtonsList() {
        mWhereInterestIsTransferredRadioButtonsList.layoutManager =
            LinearLayoutManager(mWhereInterestIsTransferredRadioButtonsList.context)
        mWhereInterestIsTransferredRadioButtonsList.adapter =
            mWhereInterestIsTransferredRadioButtonsAdapter
        mWhereInterestIsTransferredRadioButtonsList.isNestedScrollingEnabled = false
    }

    /**
     * Follows the same hidden, disabled and editable cases as the crediting section, but reads the
     * payment indicator, uses valueDescription as the label and interestPaymentCode as the code.
     * It also does not touch commisionStatus.
     */
    private fun confWhenInterestIsPaidSection() {
        (getPopulatorLiveData()?.value)?.step1Response?.metadata?.attributes?.interestPaymentCode?.let { interestPaymentIndicator ->
            if (interestPaymentIndicator.hidden == true) {
                mWhenInterestIsPaidGroup.gone()
            } else {
                if (interestPaymentIndicator.disabled == true) {
                    mWhenInterestIsPaidGroup.gone()

                    detailsSectionBullets.add(
                        BulletData(
                            name = StaticDataManager.getStaticText(3673),
                            value = (getPopulatorLiveData()?.value)?.step1Response?.interestPaymentCode?.values?.get(
                                0
                            )?.valueDescription ?: ""
                        )
                    )
                } else {
                    mWhenInterestIsPaidTitle.setText(StaticDataManager.getStaticText(3696))

                    val chosenOption: Int? =
                        (getPopulatorLiveData()?.value)?.step1Response?.interestPaymentCode?.code
                    (getPopulatorLiveData()?.value)?.step1Response?.interestPaymentCode?.values?.let { interestPaymentMethods ->
                        mWhenInterestIsPaidOptionsList = arrayListOf()
                        // Reset so that a rebuild does not keep an index from an earlier options
                        // list.
                        chosenWhenInterestIsPaidButton = -1 to -1
                        interestPaymentMethods.indices.forEach { index ->
                            if (chosenOption == interestPaymentMethods[index].interestPaymentCode) {
                                chosenWhenInterestIsPaidButton =
                                    chosenWhenInterestIsPaidButton.copy(first = index)
                                mWhenInterestIsPaidOptionsList.add(
                                    Triple(
                                        interestPaymentMethods[index].valueDescription ?: "", true, interestPaymentMethods[index].interestPaymentCode ?: 0
                                    )
                                )
                            } else {
                                mWhenInterestIsPaidOptionsList.add(
                                    Triple(
                                        interestPaymentMethods[index].valueDescription ?: "", false, interestPaymentMethods[index].interestPaymentCode ?: 0
                                    )
                                )
                            }
                        }

                        mWhenInterestIsPaidRadioButtonsAdapter.setItems(mWhenInterestIsPaidOptionsList)

                        // When no row matches the step 1 payment code, row 0 becomes the choice
                        // and is toggled on.
                        if (chosenWhenInterestIsPaidButton.first == -1) {
                            chosenWhenInterestIsPaidButton =
                                chosenWhenInterestIsPaidButton.copy(first = 0)
                            mWhenInterestIsPaidRadioButtonsAdapter.toggleRadioButton(0)
                        }

                        // For example, payment codes [2, 4] with step 1 code 4 give the pair (1,
                        // 4).
                        chosenWhenInterestIsPaidButton = chosenWhenInterestIsPaidButton.copy(
                            second = mWhenInterestIsPaidOptionsList[chosenWhenInterestIsPaidButton.first].third
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike the crediting adapter, a tap here only moves the selection and resends step 2; it
     * leaves commisionStatus unchanged.
     */
    private fun createWhenInterestIsPaidAdapter() {
        mWhenInterestIsPaidRadioButtonsAdapter = WhenInterestIsPaidRadioGroupAdapter(lifecycle) {
            // Re-tapping the chosen row sends no request.
            if (chosenWhenInterestIsPaidButton.first != it.first) {
                mWhenInterestIsPaidRadioButtonsAdapter.toggleRadioButton(chosenWhenInterestIsPaidButton.first)

                mWhenInterestIsPaidRadioButtonsAdapter.toggleRadioButton(it.first)

                chosenWhenInterestIsPaidButton = chosenWhenInterestIsPaidButton.copy(
                    first = it.first,
                    second = it.second
                )

                sendStep2Request()
            }
        }
    }

    private fun confWhenInterestIsPaidRadioButtonsList() {
        mWhenInterestIsPaidButtonsList.layoutManager =
            LinearLayoutManager(mWhenInterestIsPaidButtonsList.context)
        mWhenInterestIsPaidButtonsList.adapter = mWhenInterestIsPaidRadioButtonsAdapter
        mWhenInterestIsPaidButtonsList.isNestedScrollingEnabled = false
    }

    /**
     * Scans the interest info entries in order and shows the first comment text that is not hidden
     * and not empty.
     */
    private fun displayDescriptionIfNeeded() {
        (getPopulatorLiveData()?.value)?.interestInfoResponse?.let { interestInfoResponse ->
            interestInfoResponse.interestInfoList?.let { interestInfos ->
                interestInfos.indices.forEach {
                    // A null entry gives a null text, so isNullOrEmpty skips it even though its
                    // hidden check passes.
                    if (interestInfos[it]?.metadata?.attributes?.interestCommentText?.hidden != true && !interestInfos[it]?.interestCommentText.isNullOrEmpty()) {
                        mDescription.text = interestInfos[it]?.interestCommentText

                        mDescription.visible()

                        // The return stops at the first match. If nothing matches, the description
                        // keeps its layout visibility and text.
                        return
                    }
                }
            }
        }
    }

    /**
     * Adds a withdrawal bullet only when the step 2 period indicator is disabled. Step 1's renewal
     * indication of 2 picks one template and any other value picks the other; both are filled with
     * the step 2 period and range description joined by a space.
     */
    private fun displayWithdrawalOptionsIfNeeded() {
        (getPopulatorLiveData()?.value)?.step2Response?.metadata?.attributes?.let { attributes ->
            if (attributes.periodUntilNextEvent?.disabled == true) { // cannot choose
                    detailsSectionBullets.add(
                        BulletData(
                            name = StaticDataManager.getStaticText(3692),
                            value = if ((getPopulatorLiveData()?.value)?.step1Response?.productRenewalIndication == 2) {
                                StaticDataManager.getStaticText(3644).findAndReplace("${(getPopulatorLiveData()?.value)?.step2Response?.periodUntilNextEvent} ${(getPopulatorLiveData()?.value)?.step2Response?.periodRangeDescription}")
                            } else {
                                StaticDataManager.getStaticText(3645).findAndReplace("${(getPopulatorLiveData()?.value)?.step2Response?.periodUntilNextEvent} ${(getPopulatorLiveData()?.value)?.step2Response?.periodRangeDescription}")
                            }
                        )
                    )
                }
            }

    }

    /**
     * Shows the step 2 calculation-method description as a bullet only when its indicator is
     * disabled. The value is passed through as is, even if null.
     */
    private fun displayInterestCalculationMethodIfNeeded() {
        (getPopulatorLiveData()?.value)?.step2Response?.metadata?.attributes?.let {
            if (it.interestCalculatingMethodDescription?.disabled == true) {
                detailsSectionBullets.add(
                    BulletData(
                        name = StaticDataManager.getStaticText(3683),
                        value = (getPopulatorLiveData()?.value)?.step2Response?.interestCalculatingMethodDescription
                    )
                )
            }
        }
    }

    /**
     * The note text is set only here. businessBlockClosed later checks whether this text is empty
     * before showing the group again.
     */
    private fun displayNoteIfNeeded() {
        if ((getPopulatorLiveData()?.value)?.isWhenToDepositDateChanged == true) {
            mNoteGroup.visible()
            mNote.text = StaticDataManager.getStaticText(3699)

        } else {
            mNoteGroup.gone()
        }
    }

    /**
     * The number of step 2 interest routes decides the layout. With more than one route, each
     * route becomes a carousel page. With exactly one route, its fields become extra detail
     * bullets and are also stored in interestDetails. With none, nothing is added.
     */
    private fun confInterestRoutesCarousel() {
        (getPopulatorLiveData()?.value)?.step2Response?.depositInterestDataList?.let { interestRoutesList ->
            val interestRoutes = arrayListOf<ArrayList<SectionData>>()
            if (interestRoutesList.size > 1) {
                interestRoutesList.indices.forEach { routeIndex ->
                    (getPopulatorLiveData()?.value)?.interestDetails = null
                    val interestDetails = arrayListOf<BulletData>()
                    interestRoutesList[routeIndex].metadata?.attributes?.apply {
                        // Each field of a route is shown only when its indicator exists and is
                        // disabled. The same ten checks repeat below in a fixed order, which sets
                        // the bullet order on every page.
                        if (startDate != null && startDate?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(2153),
                                    value = interestRoutesList[routeIndex].startDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                                )
                            )
                        }
                        if (endDate != null && endDate?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(2154),
                                    value = interestRoutesList[routeIndex].endDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                                )
                            )
                        }
                        if (interestBaseDescription != null && interestBaseDescription?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(2335),
                                    value = interestRoutesList[routeIndex].interestBaseDescription
                                )
                            )
                        }
                        if (baseInterestRate != null && baseInterestRate?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3646),
                                    value = "${interestRoutesList[routeIndex].baseInterestRate}%"
                                )
                            )
                        }
                        if (statedAnnualInterestRate != null && statedAnnualInterestRate?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3676),
                                    value = "${interestRoutesList[routeIndex].statedAnnualInterestRate}%"
                                )
                            )
                        }
                        if (adjustedInterest != null && adjustedInterest?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3677),
                                    value = "${interestRoutesList[routeIndex].adjustedInterest}%"
                                )
                            )
                        }
                        if (interestTypeDescription != null && interestTypeDescription?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3678),
                                    value = interestRoutesList[routeIndex].interestTypeDescription
                                        ?: ""
                                )
                            )
                        }
                        if (spreadPercent != null && spreadPercent?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3647),
                                    value = "${interestRoutesList[routeIndex].spreadPercent}%"
                                )
                            )
                        }
                        if (variableInterestPercent != null && variableInterestPercent?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(2671),
                                    value = "${interestRoutesList[routeIndex].variableInterestPercent}%"
                                )
                            )
                        }
                        if (linkagePercent != null && linkagePercent?.disabled == true) {
                            interestDetails.add(
                                BulletData(
                                    name = StaticDataManager.getStaticText(3643),
                                    value = "${interestRoutesList[routeIndex].linkagePercent}%"
                                )
                            )
                        }
                    }
                    // A route with no shown fields gets no page.
                    if (interestDetails.isNotEmpty()) {
                        // The page number is the route index plus one, so a skipped route leaves a
                        // gap; routes 0 and 2 with fields give pages numbered 1 and 3.
                        val titleWithIndex =
                            StaticDataManager.getStaticText(3674)
                                .findAndReplace((routeIndex + 1).toString())
                        interestRoutes.add(
                            arrayListOf(
                                SectionData(
                                    title = titleWithIndex,
                                    bulletsList = interestDetails
                                )
                            )
                        )
                    }
                }

                // interestRoutes on the populate object is replaced only when at least one page
                // was built, and businessBlockClosed later uses it to decide whether to show the
                // carousel again.
                if (interestRoutes.isNotEmpty()) {
                    (getPopulatorLiveData()?.value)?.interestRoutes = interestRoutes
                    confAndSetInterestRoutesAdapterAndList(interestRoutes)
                }
            } else if (interestRoutesList.size == 1) {
                (getPopulatorLiveData()?.value)?.interestDetails = arrayListOf()
                // Runs the same ten checks as the multi-route branch, in the same order.
                interestRoutesList[0].metadata?.attributes?.apply {
                    if (startDate != null && startDate?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(2153),
                            value = interestRoutesList[0].startDate?.parseToDate("yyyyMMdd")
                                ?.formatToPattern("dd.MM.yy")
                        )
                        // The same bullet object goes into both the details list and
                        // interestDetails on the populate object.
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (endDate != null && endDate?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(2154),
                            value = interestRoutesList[0].endDate?.parseToDate("yyyyMMdd")
                                ?.formatToPattern("dd.MM.yy")
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (interestBaseDescription != null && interestBaseDescription?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(2335),
                            value = interestRoutesList[0].interestBaseDescription
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (baseInterestRate != null && baseInterestRate?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3646),
                            value = "${interestRoutesList[0].baseInterestRate}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (statedAnnualInterestRate != null && statedAnnualInterestRate?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3676),
                            value = "${interestRoutesList[0].statedAnnualInterestRate}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (adjustedInterest != null && adjustedInterest?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3677),
                            value = "${interestRoutesList[0].adjustedInterest}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (interestTypeDescription != null && interestTypeDescription?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3678),
                            value = interestRoutesList[0].interestTypeDescription
                                ?: ""
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (spreadPercent != null && spreadPercent?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3647),
                            value = "${interestRoutesList[0].spreadPercent}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (variableInterestPercent != null && variableInterestPercent?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(2671),
                            value = "${interestRoutesList[0].variableInterestPercent}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                    if (linkagePercent != null && linkagePercent?.disabled == true) {
                        val bullet = BulletData(
                            name = StaticDataManager.getStaticText(3643),
                            value = "${interestRoutesList[0].linkagePercent}%"
                        )
                        detailsSectionBullets.add(bullet)
                        (getPopulatorLiveData()?.value)?.interestDetails?.add(bullet)
                    }
                }
            }
        }
    }

    /**
     * A new adapter is built for every call. Tapping a page moves the pager to that page's index.
     */
    private fun confAndSetInterestRoutesAdapterAndList(interestRoutes: ArrayList<ArrayList<SectionData>>) {
        mInterestRoutesCarouselAdapter = InterestRoutesCarouselAdapter(lifecycle) {
            mInterestRoutesViewPager.currentItem = it
        }
        mInterestRoutesCarouselAdapter.setItems(interestRoutes)
        mInterestRoutesViewPager.adapter = mInterestRoutesCarouselAdapter
        // Turning off padding and child clipping lets neighbouring pages show beside the current
        // one, and offscreenPageLimit 3 keeps up to three pages on each side built.
        mInterestRoutesViewPager.clipToPadding = false
        mInterestRoutesViewPager.clipChildren = false
        mInterestRoutesViewPager.offscreenPageLimit = 3

        val transformerComposite = CompositePageTransformer()
        // MarginPageTransformer takes its margin in pixels, so pages are separated by 30 px on
        // every screen density.
        transformerComposite.addTransformer(MarginPageTransformer(
            30
        ))

        mInterestRoutesViewPager.setPageTransformer(transformerComposite)

        // Binds the dots to the pager, so the dot count follows the adapter's page count.
        mInterestRoutesViewPagerIndicator.setViewPager2(mInterestRoutesViewPager)

        mInterestRoutesViewPager.visible()
        mInterestRoutesViewPagerIndicator.visible()
    }

    /**
     * Marks a request as pending, clears any earlier block, and hides the results behind the
     * shimmer until a reply arrives.
     */
    private fun sendStep2Request() {
        isFinishedWithNetworkRequest = false
        isBusinessBlockReceived = false
        mDetailsList.gone()
        mNoteGroup.gone()
        mInterestRoutesViewPager.gone()
        mInterestRoutesViewPagerIndicator.gone()
        mInterestRoutesShimmer.visible()
        (getPopulatorLiveData()?.value)?.apply {
            // The request is sent only when a request body exists. Without one, the pending flag
            // stays false until businessBlockClosed runs.
            step2requestBody?.let {
                // A -1 code leaves the body's existing crediting code unchanged; the same rule
                // applies to the payment code below.
                if (chosenWhereInterestIsTransferredButton.second != -1) {
                    it.interestCreditedMethodCode = chosenWhereInterestIsTransferredButton.second
                }
                if (chosenWhenInterestIsPaidButton.second != -1) {
                    it.interestPaymentCode = chosenWhenInterestIsPaidButton.second
                }
                mViewModel.sendOpenDepositStep2(it)
            }
        }
    }

    /**
     * Rebuilds the result sections from a new step 2 response. The description and the navigation
     * bubbles are not rebuilt here.
     */
    private fun step2Success(data: NewDepositStep2Response) {
        (getPopulatorLiveData()?.value)?.step2Response = data
        isFinishedWithNetworkRequest = true

        // Fresh list, so bullets from the previous response are not repeated.
        detailsSectionBullets = arrayListOf()

            mInterestRoutesShimmer.gone()

            // A filled radio list is not rebuilt, which keeps the user's current choice. A
            // disabled section never fills its list, so its bullet is added again on every
            // success.
            if (mWhereInterestIsTransferredOptionsList.isEmpty()) {
                confWhereInterestIsTransferredSection()
            }

            if (mWhenInterestIsPaidOptionsList.isEmpty()) {
                confWhenInterestIsPaidSection()
            }

            // These builders run in the same order as in initData, so the bullet order matches.
            displayWithdrawalOptionsIfNeeded()
            displayInterestCalculationMethodIfNeeded()
            displayNoteIfNeeded()
            confInterestRoutesCarousel()

            // With no bullets, the details list stays hidden after sendStep2Request hid it.
            if (detailsSectionBullets.isNotEmpty()) {
                mDetailsList.visible()
                detailsSectionDataList = arrayListOf()
                detailsSectionDataList.add(SectionData(title = null, bulletsList = detailsSectionBullets))
                mDetailsList.setData(detailsSectionDataList, false)
            }
    }

    /**
     * Restores the views that sendStep2Request hid, as if the request had finished, so that
     * conditionSatisfied moves on to its block check. The details list is shown even when it has
     * no data.
     */
    fun businessBlockClosed() {
        isFinishedWithNetworkRequest = true

        mInterestRoutesShimmer.gone()
        mDetailsList.visible()
        // The note comes back only if displayNoteIfNeeded set text on it earlier.
        if (!mNote.text.isNullOrEmpty()) {
            mNoteGroup.visible()
        }
        (getPopulatorLiveData()?.value)?.interestRoutes?.let {
            mInterestRoutesViewPager.visible()
            mInterestRoutesViewPagerIndicator.visible()
        }
    }

    /**
     * Clears the block flag, asks the flow to skip the step 2 request, and empties interestDetails
     * before the base class handling runs.
     */
    override fun cleanStepOnBack(populate: NewDepositFlowPopulate?) {
        isBusinessBlockReceived = false
        populate?.isSkipStep2Request = true
        (getPopulatorLiveData()?.value)?.interestDetails?.clear()
        super.cleanStepOnBack(populate)
    }

    override fun toolbarCloseListeners() {
        // Closing from the toolbar reports a cancelled result to the host activity.
        activity?.setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Copies the chosen codes into step 1's code fields, so that a later rebuild of either section
     * preselects the user's rows. Unset (-1) codes and missing code objects leave step 1
     * unchanged.
     */
    override fun collectData(populate: NewDepositFlowPopulate) {

        populate?.apply {
            this.step1Response?.let {

                if (chosenWhereInterestIsTransferredButton.second != -1) {
                    it.interestCreditedMethodCode?.code = chosenWhereInterestIsTransferredButton.second
                }

                if (chosenWhenInterestIsPaidButton.second != -1) {
                    it.interestPaymentCode?.code = chosenWhenInterestIsPaidButton.second
                }

            }

        }

    }

    /**
     * Records the block so that conditionSatisfied can show it again, then shows a non-cancelable
     * dialog that closes neither the activity nor the fragment.
     */
    private fun onBusinessBlock(errDescription: String, behaviour: Int) {
        isBusinessBlockReceived = true
        businessBlockError = errDescription
        val mAlertDialog = createGenericDialog {
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            cancelable = false
            isBgTransparent = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(errDescription)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            // Both the button and the close control dismiss the dialog. Only behaviour 1 also
            // restores the views; any other value leaves the shimmer showing and the request still
            // marked pending.
            positiveClickListener {
                mDialog?.dismiss()
                if (behaviour == 1) {
                    businessBlockClosed()
                }
            }
            closeClickListener {
                mDialog?.dismiss()
                if (behaviour == 1) {
                    businessBlockClosed()
                }
            }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * Applies to product "206" only. It aligns the crediting choice with commisionStatus: status 3
     * forces row 1 with code 3, and status 1 forces row 0 with code 1, unless that row is already
     * chosen. The codes are fixed here rather than read from the options list, and no step 2
     * request is sent.
     */
    private fun handleBlockFlow(populate: NewDepositFlowPopulate?) {
        if (populate?.productNumber == "206") {
            if ((populate?.commisionStatus == 3) && (chosenWhereInterestIsTransferredButton.first != 1)) {
                // Row 0 and then row 1 are toggled, which moves the adapter's selection from the
                // first row to the second.
                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(0)
                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(1)
                chosenWhereInterestIsTransferredButton = chosenWhereInterestIsTransferredButton.copy(first = 1, second = 3)
            } else if ((populate?.commisionStatus == 1) && (chosenWhereInterestIsTransferredButton.first != 0)) {
                // The reverse toggle order moves the selection from row 1 back to row 0.
                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(1)
                mWhereInterestIsTransferredRadioButtonsAdapter.toggleRadioButton(0)
                chosenWhereInterestIsTransferredButton = chosenWhereInterestIsTransferredButton.copy(first = 0, second = 1)
            }
        }
    }

}
