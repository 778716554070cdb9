/*
 * Shows the closing success screen of the new-deposit flow. It starts with shimmer placeholders in
 * place of the real views. When the view model's live data emits FinalStepSuccess, onSuccess fills
 * in the amount (read from the populator live data), the period text, the reference number and an
 * expandable details table (from the DepositInterestResponse). It then swaps the placeholders for
 * the real views and plays the check animation. Each bottom button and the toolbar close/back
 * handlers set an activity result and push a WorldFowardWrapper to WhatsNewUpdateRequestLiveData,
 * and the buttons then ask mClickButtons to finish the wizard.
 */
package com.branotec.bl.features.flows.newDeposit.steps

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.newDeposit.marketing.NEW_DEPOSIT_CUSTOM_REPORT_STEP_5_SUCCESS
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositState
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositStep4VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.model.TableItem
import java.util.Locale

class NewDepositStep4 : BaseVMFlowFragment<NewDepositPopulate, NewDepositStep4VM>(NewDepositStep4VM::class.java) {

    /**
     * Real content views, hidden until stopShimmering makes them visible; all lateinit, so they
     * must be bound in initView before onSuccess, populate or stopShimmering touch them.
     */
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmountTitle: AppCompatTextView
    private lateinit var mPeriodTitle: AppCompatTextView
    private lateinit var mReferenceNumberTitle: AppCompatTextView
    private lateinit var mExpandDetails: ExpandableLayoutWithTitle
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCheckAnim: LottieAnimationView

    /**
     * Loading placeholders shown until a successful result arrives; onError leaves them in place.
     */
    private lateinit var mShimmerTitle: ShimmerTextView
    private lateinit var mShimmerTitle2: ShimmerTextView
    private lateinit var mShimmerAmountTitle: ShimmerTextView
    private lateinit var mShimmerPeriodTitle: ShimmerTextView
    private lateinit var mShimmerReferenceNumberTitle: ShimmerTextView
    private lateinit var mShimmerExpandDetails: ShimmerTextView
    private lateinit var mShimmerApprove: ShimmerProfile

    /**
     * Holds the two-button bar setup built in initView and handed to mButtonsView.
     */
    private lateinit var mButtonConfig: BottomConfig

    override fun getName() = "new_deposit_step5_success"

    /**
     * Sends one Firebase custom event and one Facebook standard event for this screen.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(NEW_DEPOSIT_CUSTOM_REPORT_STEP_5_SUCCESS,Analytic.AnalyticCustomEventProvider.Firebase)
        Analytic.reportFacebookStandardEvent("fb_mobile_add_to_cart")
    }

    override fun observe() {
        // Only FinalStepSuccess and GetError change the screen; every other NewDepositState is
        // ignored here.
        mViewModel.mLiveData.observe(this){
            when(it){
                is NewDepositState.FinalStepSuccess -> onSuccess(it.data)
                is NewDepositState.GetError ->  onError()
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        mCheckAnim = view.findViewById(R.id.new_deposit_step4_check_animation)
        mButtonsView = view.findViewById(R.id.new_deposit_step4_bottom_view)
        mTitle = view.findViewById(R.id.new_deposit_step4_title)
        mAmountTitle = view.findViewById(R.id.new_deposit_step4_amount)
        mPeriodTitle = view.findViewById(R.id.new_deposit_step4_period_title)
        mReferenceNumberTitle = view.findViewById(R.id.new_deposit_step4_reference_num_title)
        mExpandDetails = view.findViewById(R.id.new_deposit_step4_details)

        mShimmerTitle = view.findViewById(R.id.new_deposit_step4_title_shimmer)
        mShimmerTitle2 = view.findViewById(R.id.new_deposit_step4_title2_shimmer)
        mShimmerAmountTitle = view.findViewById(R.id.new_deposit_step4_amount_shimmer)
        mShimmerPeriodTitle = view.findViewById(R.id.new_deposit_step4_period_title_shimmer)
        mShimmerReferenceNumberTitle = view.findViewById(R.id.new_deposit_step4_reference_num_title_shimmer)
        mShimmerExpandDetails = view.findViewById(R.id.new_deposit_step4_details_shimmer)
        mShimmerApprove = view.findViewById(R.id.new_deposit_step4_approve_shimmer)

        // Registered as a lifecycle observer so the bottom bar follows this fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
        // Both buttons share the same enabled state, NEXT action, size and style and differ only
        // in their text; behaviour comes from mLeftClicked and mRightClicked below.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.new_deposit_step4_deposits_button))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build(),
            BottomButtonConfig.Builder()
                .setText(getString(R.string.general_main_button))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The result is set inside stayInTheSameView before finishWizrd runs, so it is already in
        // place when the wizard closes; if mClickButtons is null the wizard is not finished.
        mButtonsView.mLeftClicked = {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }
        // Sets result code 2 with go_to_inner_world = 1 and pushes a wrapper whose first argument
        // is 1. Unlike the left button it adds no go_to_zero_state extra. The wizard is then
        // finished.
        mButtonsView.mRightClicked = {
            val intent = Intent()
            intent.putExtra("go_to_inner_world", 1)
            activity?.setResult(2, intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(1, 0, true, 2, 8)
            )
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Pushes a wrapper whose first argument is 4, then sets result code 2 with go_to_inner_world =
     * 4 and go_to_zero_state = true. If the fragment has no activity, the result is skipped but
     * the live-data update still happens.
     */
    private fun stayInTheSameView() {
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(4, 0, true, 2, 8)
        )

        val intent = Intent()
        intent.putExtra("go_to_inner_world", 4)
        intent.putExtra("go_to_zero_state", true)
        activity?.setResult(2, intent)
    }

    /**
     * Close sets RESULT_OK with no intent data and pushes a wrapper built with (0, 0, false, -1,
     * 0), unlike the (…, true, 2, 8) wrappers sent by the bottom buttons.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)

        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(0, 0, false, -1, 0)
        )
    }

    /**
     * Back is handled exactly like close.
     */
    override fun toolbarBackListeners() {
        toolbarCloseListeners()
    }

    /**
     * With a null response nothing is rendered and the placeholders stay. The operations count at
     * the end of the method is still updated, because that call sits outside response?.let.
     */
    private fun onSuccess(response: DepositInterestResponse?) {
        response?.let {
            // The amount comes from the flow's shared populator, not from the response, so it
            // reflects what earlier steps stored there.
            getPopulatorLiveData()?.apply {
                value?.let {
                    it.amount?.let {
                        // Whole amounts drop the decimals, e.g. 1500.0 becomes "1,500". Others
                        // keep two places, e.g. 1500.5 becomes "1,500.50". Both use Locale.US, so
                        // grouping is always a comma and the decimal mark a dot whatever the
                        // device locale.
                        it.toFloat().let { amount ->
                            if (amount == amount.toInt().toFloat()){
                                mAmountTitle.formatPreFixSymbol(
                                    getString(R.string.nis_symbol),
                                    String.format(Locale.US, "%,d", (amount).toInt()),
                                    0.6f
                                )
                            }else{
                                mAmountTitle.formatPrefixAndDecimalPoint(
                                    getString(R.string.nis_symbol),
                                    String.format(Locale.US, "%,.2f", amount),
                                    0.6f
                                )
                            }
                        }
                    }
                }
            }

            // Converts executingDate from the yyyyMMdd form to day.month.two-digit-year.
            val date = it.executingDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")

            // The format arguments are passed in this fixed order: range description, period until
            // next event, formatted date, then executing time.
            mPeriodTitle.text = getString(
                R.string.new_deposit_step4_info_title,
                it.periodRangeDescription,
                it.periodUntilNextEvent,
                "$date",
                it.formattedExecutingTime
            )

            // Groups the reference number in blocks of four digits separated by "-"
            buildString {
                // Example: "123456789" becomes "1234-5678-9". A null reference number leaves the
                // builder empty, so the label shows only the static text and its spaces.
                it.referenceNumber?.forEachIndexed { index, c ->
                    if (index != 0 && index % 4 == 0) append("-")
                    append(c)
                }
            }.let { referenceNumber ->
                mReferenceNumberTitle.text = StaticDataManager.getStaticText(2340) + " " + referenceNumber + " "
            }

            // requireContext throws if the fragment is no longer attached when the result arrives.
            requireContext().let { ct ->

                val tableView = TableView(ct)

                // Rows appear in the order they are added below, which is the order shown in the
                // details table.
                val tableItems = arrayListOf<TableItem>()

                // Event number and validity date are added whenever present; the rows after them
                // also depend on metadata.
                it.eventNumber?.let {
                    tableItems.add(TableItem(StaticDataManager.getStaticText(2339), it))
                }
                it.validityDate?.let {
                    val validityDate = it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                    tableItems.add(TableItem(StaticDataManager.getStaticText(2284), "$validityDate"))
                }
                // Each row in this block is added only when its metadata attribute exists with
                // disabled == true and the matching response value is non-null. A null or false
                // flag skips the row.
                it.metadata?.attributes?.let { metaData ->
                    metaData.standingOrderAmount?.let { attr ->
                        if (attr.disabled == true) {
                            it.standingOrderAmount?.let {
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2285), it))
                            }
                        }
                    }
                    metaData.currencyDescription?.let { attr ->
                        if (attr.disabled == true) {
                            it.currencyDescription?.let {
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2286), it))
                            }
                        }
                    }
                    metaData.paymentDate?.let { attr ->
                        if (attr.disabled == true) {
                            it.paymentDate?.let {
                                val paymentDate = it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2287), "$paymentDate"))
                            }
                        }
                    }
                    metaData.productRenewalIndication?.let { attr ->
                        if (attr.disabled == true) {
                            // Only 1 (no) and 2 (yes) produce a row; any other value, including
                            // null, adds nothing.
                            when(it.productRenewalIndication) {
                                1 ->  {
                                    tableItems.add(TableItem(StaticDataManager.getStaticText(2288), getString(R.string.general_no)))
                                }
                                2 ->{
                                    tableItems.add(TableItem(StaticDataManager.getStaticText(2288), getString(R.string.general_yes)))
                                }
                            }

                        }
                    }
                    metaData.requestedRenewalNumber?.let { attr ->
                        if (attr.disabled == true) {
                            it.requestedRenewalNumber?.let {
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2289), it))
                            }
                        }
                    }
                    metaData.interestCreditingMethodDescription?.let { attr ->
                        if (attr.disabled == true) {
                            it.interestCreditingMethodDescription?.let {
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2291), it))
                            }
                        }
                    }
                    metaData.interestPaymentDescription?.let { attr ->
                        if (attr.disabled == true) {
                            it.interestPaymentDescription?.let {
                                tableItems.add(TableItem(StaticDataManager.getStaticText(2292), it))
                            }
                        }
                    }
                }

                // An item built with true is always added between the deposit rows and the
                // interest rows, even when both groups are empty.
                tableItems.add(TableItem(true))

                // Only the first entry of depositInterestDataList is read; later entries are
                // ignored. Each interest row follows the same metadata rule as above, and numeric
                // rates are formatted through the general_percentage string.
                it.depositInterestDataList?.firstOrNull()?.let { interestData ->
                    interestData.metadata?.attributes?.let {
                        it.statedAnnualInterestRate?.let {
                            if(it.disabled == true) {
                                interestData.statedAnnualInterestRate?.let {
                            tableItems.add(TableItem(StaticDataManager.getStaticText(2293), getString(R.string.general_percentage, it)))
                                }
                            }
                        }
                        it.adjustedInterest?.let {
                            if(it.disabled == true) {
                                interestData.adjustedInterest?.let {
                            tableItems.add(TableItem(StaticDataManager.getStaticText(2346), getString(R.string.general_percentage, it)))
                                }
                            }
                        }
                        it.interestTypeDescription?.let {
                            if(it.disabled == true) {
                                interestData.interestTypeDescription?.let {
                            tableItems.add(TableItem(StaticDataManager.getStaticText(2347), it))
                                }
                            }
                        }
                        it.baseInterestRate?.let {
                            if(it.disabled == true) {
                                interestData.baseInterestRate?.let {
                            tableItems.add(TableItem(StaticDataManager.getStaticText(2348), getString(R.string.general_percentage, it)))
                                }
                            }
                        }
                        it.spreadPercent?.let {
                            if(it.disabled == true) {
                                interestData.spreadPercent?.let {
                            tableItems.add(TableItem(StaticDataManager.getStaticText(2349), getString(R.string.general_percentage, it)))
                                }
                            }
                        }
                    }
                }

                // addView appends, so another FinalStepSuccess emission would add a second table
                // below the first rather than replacing it.
                tableView.setTableItem(tableItems)
                tableView.setTextColor(R.color.blue_marine)
                tableView.setTextSize(13f)
                mExpandDetails.addView(tableView)
                mExpandDetails.setTitleWithGravity(StaticDataManager.getStaticText(2341), Gravity.CENTER_HORIZONTAL)
                mExpandDetails.setTextColor(R.color.blue_marine)

                // Called only after all text and the table are filled, so the real views become
                // visible already holding their data.
                stopShimmering()

                // The animation view is made visible again here and started.
                mCheckAnim.visibility = View.VISIBLE
                mCheckAnim.playAnimation()
            }

        }

        // Runs for every FinalStepSuccess, whether or not the response was null, passing the
        // NEW_DEPOSIT action id.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.NEW_DEPOSIT.id)
    }

    /**
     * Delegates to the base fragment; the placeholders are not stopped, so they stay on screen.
     */
    private fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Stops all seven placeholders, hides them, then shows the six real views, so loading and
     * content never appear together.
     */
    private fun stopShimmering() {
        mShimmerApprove.stopShimmering()
        mShimmerTitle.stopShimmering()
        mShimmerTitle2.stopShimmering()
        mShimmerAmountTitle.stopShimmering()
        mShimmerPeriodTitle.stopShimmering()
        mShimmerReferenceNumberTitle.stopShimmering()
        mShimmerExpandDetails.stopShimmering()

        mShimmerApprove.visibility = View.GONE
        mShimmerTitle.visibility = View.GONE
        mShimmerTitle2.visibility = View.GONE
        mShimmerAmountTitle.visibility = View.GONE
        mShimmerPeriodTitle.visibility = View.GONE
        mShimmerReferenceNumberTitle.visibility = View.GONE
        mShimmerExpandDetails.visibility = View.GONE

        mTitle.visibility = View.VISIBLE
        mAmountTitle.visibility = View.VISIBLE
        mPeriodTitle.visibility = View.VISIBLE
        mReferenceNumberTitle.visibility = View.VISIBLE
        mExpandDetails.visibility = View.VISIBLE
        mCheckAnim.visibility = View.VISIBLE
    }

    /**
     * The title is filled only when deposit and fullProductName are both non-null; otherwise it
     * keeps its layout text. The product name is inserted into static text 2342 through
     * findAndReplace.
     */
    override fun populate(populate: NewDepositPopulate?) {
        populate?.deposit?.fullProductName?.let {
            mTitle.text = StaticDataManager.getStaticText(2342).findAndReplace(it)
        }
    }

    /**
     * This last step writes nothing back into the populator.
     */
    override fun collectData(populate: NewDepositPopulate) {

    }

    /**
     * Always true: this screen has no input to validate.
     */
    override fun conditionSatisfied() = true

    override fun getLayout() = R.layout.fragment_new_deposit_step4

    /**
     * The Lottie animation is cancelled before the base class tears down the view, so it does not
     * keep running on a destroyed view.
     */
    override fun onDestroyView() {
        mCheckAnim.cancelAnimation()

        super.onDestroyView()
    }
}
