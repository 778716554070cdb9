/*
 * Shows the last screen of the new-deposit flow. Placeholder shimmer views run from initView until
 * the view model emits Step7Success. initData then fills the text views from the
 * OpenNewDepositFinishResponse, records which of the four optional rows to show, and calls
 * stopShimmering to swap the placeholders for content. initView must run first because every view
 * field is lateinit. Each button and toolbar action sets an activity result and publishes a
 * WorldFowardWrapper through WhatsNewUpdateRequestLiveData, and the step adds nothing to the
 * populate object.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep7VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * NewDepositStep7VM::class.java is handed to the base class, which supplies the mViewModel read in
 * observe.
 */
class NewDepositStep7 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep7VM>(NewDepositStep7VM::class.java){

    /**
     * The real content views start hidden behind their shimmer counterparts and are only shown by
     * stopShimmering.
     */
    private lateinit var mFinishLottie: LottieAnimationView
    private lateinit var mSuccessTitle: AppCompatTextView
    private lateinit var mDepositName: AppCompatTextView
    private lateinit var mMaxAmountText: AppCompatTextView
    private lateinit var mMonthAmountText: AppCompatTextView
    private lateinit var mEarlyWithdrawalDateText: AppCompatTextView
    private lateinit var mRepaymentDateText: AppCompatTextView
    private lateinit var mDateAndTimeOfDepositText: AppCompatTextView
    private lateinit var mEventIdOfDepositText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mFinishLottieShimmering: ShimmerProfile
    private lateinit var mSuccessTitleShimmering: ShimmerTextView
    private lateinit var mDepositNameShimmering: ShimmerTextView
    private lateinit var mMaxAmountShimmering: ShimmerTextView
    private lateinit var mMonthAmountShimmering: ShimmerTextView
    private lateinit var mEarlyWithdrawalDateShimmering: ShimmerTextView
    private lateinit var mRepaymentDateShimmering: ShimmerTextView
    private lateinit var mDateAndTimeOfDepositShimmering: ShimmerTextView
    private lateinit var mEventIdOfDepositShimmering: ShimmerTextView

    /**
     * These flags carry the row decisions from initData to stopShimmering. initData must set them
     * before it calls stopShimmering, or the rows would follow the defaults of false and stay
     * hidden.
     */
    private var mMaxAmountIsVisible = false
    private var mMonthAmountIsVisible = false
    private var mEarlyWithdrawalDateIsVisible = false
    private var mRepaymentDateIsVisible = false

    override fun getLayout(): Int = R.layout.fragment_new_deposit_flow_card_step7

    override fun observe() {
        with(mViewModel) {
            // The fragment itself is the lifecycle owner, so updates stop when it is destroyed.
            mLiveData.observe(this@NewDepositStep7) {
                // Only Step7Success fills the screen. Any other state leaves the shimmer
                // placeholders running.
                when (it) {
                    is OpenNewDepositState.Step7Success -> {
                        initData(it.data)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Sets every text first, then reveals the views through stopShimmering, then records the
     * operation. This runs once for each Step7Success delivered to the observer.
     */
    private fun initData(data: OpenNewDepositFinishResponse) {
        mSuccessTitle.text = StaticDataManager.getStaticText(2342)
        mDepositName.text = StaticDataManager.getStaticText(3637).findAndReplace(
            data.fullProductName.orEmpty()
        )

        // The row is shown only when the metadata flag is exactly the string "true". A null
        // metadata, attributes or field object makes the comparison false and hides the row.
        if(data.metadata?.attributes?.depositingAmount?.disabled == "true") {
            mMaxAmountText.text = StaticDataManager.getStaticText(3686) + " " +
                    data.depositingAmount?.toString()?.formatCurrencyWithDoubleZero(getString(R.string.nis_symbol))
            mMaxAmountIsVisible = true
        } else {
            mMaxAmountIsVisible = false
        }
        // Uses the same rule as the amount above: a string "true" flag shows the monthly row, and
        // anything else, null included, hides it.
        if(data.metadata?.attributes?.standingOrderAmount?.disabled == "true") {
            mMonthAmountText.text = StaticDataManager.getStaticText(3687) + " " +
                    data.standingOrderAmount?.toString()?.formatCurrencyWithDoubleZero(getString(R.string.nis_symbol))
            mMonthAmountIsVisible = true
        } else {
            mMonthAmountIsVisible = false
        }
        // Needs the flag and also a nextExitDate different from paymentDate, so the same date
        // never appears in both the early-withdrawal and repayment rows.
        if(data.metadata?.attributes?.nextExitDate?.disabled == "true" && data.nextExitDate!= data.paymentDate) {
            mEarlyWithdrawalDateText.text =
                StaticDataManager.getStaticText(3694) + " " +
                        data.nextExitDate?.toString()
                            ?.dateFormat("yyyyMMdd", "dd.MM.yy")
            mEarlyWithdrawalDateIsVisible = true
        } else {
            mEarlyWithdrawalDateIsVisible = false
        }
        // dateFormat reads the value as yyyyMMdd and writes it as dd.MM.yy, so an eight-digit date
        // becomes day, month and two-digit year separated by dots.
        if(data.metadata?.attributes?.paymentDate?.disabled == "true") {
            mRepaymentDateText.text =
                StaticDataManager.getStaticText(3691) + " " + data.paymentDate?.toString()
                    ?.dateFormat("yyyyMMdd", "dd.MM.yy")
            mRepaymentDateIsVisible = true
        } else {
            mRepaymentDateIsVisible = false
        }
        // Always shown. A null date or time becomes an empty string through orEmpty before
        // findAndReplace inserts the two values, date first and time second.
        mDateAndTimeOfDepositText.text =
            StaticDataManager.getStaticText(4318).findAndReplace(
                data.executingDate?.toString()?.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                ).orEmpty(),
                data.executingTime?.toString()?.formatTime(6)
                    ?.dateFormat("HHmmss", "HH:mm").orEmpty()
            )

        // Always shown, and built by plain string concatenation of the static label and
        // eventNumber.
        mEventIdOfDepositText.text =
            StaticDataManager.getStaticText(2339) + " " + data.eventNumber

        // Called only after all four visibility flags are set above.
        stopShimmering()
        // Records one NEW_DEPOSIT operation each time a success response is shown.
        UserDataManager.setUserOperationsCount(
            requireContext(),
            ActionTypeEnum.NEW_DEPOSIT.id
        )
    }

    /**
     * The base initView runs first, then every lookup, and only then startShimmering and
     * initBottomConfig, because both read lateinit fields that are unset until findViewById
     * assigns them.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.apply {
            mFinishLottie = findViewById(R.id.new_deposit_step7_finish_lottie)
            mSuccessTitle = findViewById(R.id.new_deposit_step7_success_title)
            mDepositName = findViewById(R.id.new_deposit_step7_deposit_name)
            mMaxAmountText = findViewById(R.id.new_deposit_step7_max_amount)
            mMonthAmountText = findViewById(R.id.new_deposit_step7_month_amount)
            mEarlyWithdrawalDateText = findViewById(R.id.new_deposit_step7_early_withdrawal_date)
            mRepaymentDateText = findViewById(R.id.new_deposit_step7_repayment_date)
            mDateAndTimeOfDepositText = findViewById(R.id.new_deposit_step7_date_and_time)
            mEventIdOfDepositText = findViewById(R.id.new_deposit_step7_event_id)
            mButtonsView = findViewById(R.id.new_deposit_step7_buttons_view)

            mFinishLottieShimmering = findViewById(R.id.new_deposit_step7_finish_lottie_shimmering)
            mSuccessTitleShimmering = findViewById(R.id.new_deposit_step7_success_title_shimmering)
            mDepositNameShimmering = findViewById(R.id.new_deposit_step7_deposit_name_shimmering)
            mMaxAmountShimmering = findViewById(R.id.new_deposit_step7_max_amount_shimmering)
            mMonthAmountShimmering = findViewById(R.id.new_deposit_step7_month_amount_shimmering)
            mEarlyWithdrawalDateShimmering = findViewById(R.id.new_deposit_step7_early_withdrawal_date_shimmering)
            mRepaymentDateShimmering = findViewById(R.id.new_deposit_step7_repayment_date_shimmering)
            mDateAndTimeOfDepositShimmering = findViewById(R.id.new_deposit_step7_date_and_time_shimmering)
            mEventIdOfDepositShimmering = findViewById(R.id.new_deposit_step7_event_id_shimmering)

            startShimmering()
            initBottomConfig()
        }
    }

    /**
     * Starts all nine placeholders. Visibility is left unchanged here, so the placeholders' layout
     * visibility applies while data is awaited.
     */
    private fun startShimmering() {
        with(mFinishLottieShimmering) {
            startShimmering()
        }
        with(mSuccessTitleShimmering) {
            startShimmering()
        }
        with(mDepositNameShimmering) {
            startShimmering()
        }
        with(mMaxAmountShimmering) {
            startShimmering()
        }
        with(mMonthAmountShimmering) {
            startShimmering()
        }
        with(mEarlyWithdrawalDateShimmering) {
            startShimmering()
        }
        with(mRepaymentDateShimmering) {
            startShimmering()
        }
        with(mDateAndTimeOfDepositShimmering) {
            startShimmering()
        }
        with(mEventIdOfDepositShimmering) {
            startShimmering()
        }
    }

    /**
     * Works in three passes: stop each placeholder, hide all nine with GONE so they free their
     * space, then show the content. Rows with no flag are always made VISIBLE.
     */
    private fun stopShimmering() {
        with(mFinishLottieShimmering) {
            stopShimmering()
        }
        with(mSuccessTitleShimmering) {
            stopShimmering()
        }
        with(mDepositNameShimmering) {
            stopShimmering()
        }
        with(mMaxAmountShimmering) {
            stopShimmering()
        }
        with(mMonthAmountShimmering) {
            stopShimmering()
        }
        with(mEarlyWithdrawalDateShimmering) {
            stopShimmering()
        }
        with(mRepaymentDateShimmering) {
            stopShimmering()
        }
        with(mDateAndTimeOfDepositShimmering) {
            stopShimmering()
        }
        with(mEventIdOfDepositShimmering) {
            stopShimmering()
        }
        // GONE rather than INVISIBLE, so the hidden placeholders take no layout space once the
        // content appears.
        with(mFinishLottieShimmering) {
            visibility = View.GONE
        }
        with(mSuccessTitleShimmering) {
            visibility = View.GONE
        }
        with(mDepositNameShimmering) {
            visibility = View.GONE
        }
        with(mMaxAmountShimmering) {
            visibility = View.GONE
        }
        with(mMonthAmountShimmering) {
            visibility = View.GONE
        }
        with(mEarlyWithdrawalDateShimmering) {
            visibility = View.GONE
        }
        with(mRepaymentDateShimmering) {
            visibility = View.GONE
        }
        with(mDateAndTimeOfDepositShimmering) {
            visibility = View.GONE
        }
        with(mEventIdOfDepositShimmering) {
            visibility = View.GONE
        }
        with(mFinishLottie) {
            visibility = View.VISIBLE
        }
        with(mSuccessTitle) {
            visibility = View.VISIBLE
        }
        with(mDepositName) {
            visibility = View.VISIBLE
        }


        // Each optional row is set to VISIBLE or GONE explicitly in both branches, so a later call
        // always resets the row to match the current flag.
        if (mMaxAmountIsVisible) {
            with(mMaxAmountText) {
                visibility = View.VISIBLE
            }
        } else {
            with(mMaxAmountText) {
                visibility = View.GONE
            }
        }
        if (mMonthAmountIsVisible) {
            with(mMonthAmountText) {
                visibility = View.VISIBLE
            }
        } else {
            with(mMonthAmountText) {
                visibility = View.GONE
            }
        }
        if (mEarlyWithdrawalDateIsVisible) {
            with(mEarlyWithdrawalDateText) {
                visibility = View.VISIBLE
            }
        } else {
            with(mEarlyWithdrawalDateText) {
                visibility = View.GONE
            }
        }
        if (mRepaymentDateIsVisible) {
            with(mRepaymentDateText) {
                visibility = View.VISIBLE
            }
        } else {
            with(mRepaymentDateText) {
                visibility = View.GONE
            }
        }
        with(mDateAndTimeOfDepositText) {
            visibility = View.VISIBLE
        }
        with(mEventIdOfDepositText) {
            visibility = View.VISIBLE
        }

        // The animation plays only once the content is shown, so it starts with the data and not
        // during loading.
        with(mFinishLottie) {
            playAnimation()
        }
    }

    /**
     * Builds two enabled buttons that share a style and the NEXT action and differ only in static
     * text. Click handling is attached separately through setMLeftClicked and setMRightClicked.
     */
    private fun initBottomConfig() {
        val esouDomestic =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(26))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        val nextBottomButton =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(29))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        // nextBottomButton is passed first and esouDomestic second. Swapping them changes which
        // text each position of BottomConfig shows.
        val bottomConfig =
            BottomConfig(
                nextBottomButton,
                esouDomestic
            )

        mButtonsView.setBottomConfig(bottomConfig)

        // stayInTheSameView sets the result before finishWizrd is reached, so the result is in
        // place when the wizard closes. Nothing runs when mClickButtons is null.
        mButtonsView.setMLeftClicked {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }

        // Sets the result with go_to_inner_world 1 and no zero-state extra, publishes the matching
        // wrapper, then closes the wizard.
        mButtonsView.setMRightClicked {
            val intent = Intent()
            // The extra value 1 and result code 2 match goToInnerWorld and resultCode in
            // the wrapper below. Change them together.
            intent.putExtra("go_to_inner_world", 1)
            activity?.setResult(2, intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                goToInnerWorld = 1,
                resultCode = 2,
                requestCode = 8
            ))
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Result code -1 is Activity.RESULT_OK. No intent or extras are attached, and the wrapper
     * carries only resultCode.
     */
    override fun toolbarBackListeners() {
        activity?.setResult(-1)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
        WorldFowardWrapper(
            resultCode = -1
        ))

    }

    /**
     * Unlike the right button, this path also puts go_to_zero_state true into the intent. Only the
     * intent carries that flag, because the wrapper has no matching field.
     */
    private fun stayInTheSameView() {
        val intent = Intent()
        // The extra value 4 and result code 2 match goToInnerWorld and resultCode in the
        // wrapper below. Change them together.
        intent.putExtra("go_to_inner_world", 4)
        intent.putExtra("go_to_zero_state", true)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                goToInnerWorld = 4,
                resultCode = 2,
                requestCode = 8
            ))
    }

    /**
     * Same result and wrapper as toolbarBackListeners, so closing and going back report the same
     * outcome.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(-1)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
        WorldFowardWrapper(
            resultCode = -1
        ))
    }


    /**
     * Left empty: this step adds nothing to the populate object, and cleanStepOnBack and populate
     * below are empty for the same reason.
     */
    override fun collectData(populate: NewDepositFlowPopulate) {

    }

    override fun cleanStepOnBack(populate: NewDepositFlowPopulate?) {

    }

    /**
     * Always true, so nothing on this step ever blocks the flow.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(populate: NewDepositFlowPopulate?) {

    }
}
