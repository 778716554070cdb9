/*
 * Runs the first step of a new-deposit wizard, where the user enters the amount, start date,
 * period, renewal count and how interest is credited. initView binds the views, shows shimmer
 * placeholders and wires the listeners. observe then routes view-model states: the step-1 response
 * fills the fields in onSuccess and picks the period layout, and each confirmed input asks for
 * fresh interest data through setInterests. A rate response fills two row groups, and a business
 * error leads through a popup to focusOnView. Before moving on, conditionSatisfied validates the
 * inputs and collectData writes the request body and summary into the shared NewDepositPopulate
 * object.
 */
package com.branotec.bl.features.flows.newDeposit.steps

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.newDeposit.adapter.NewDepositPeriodAdapter
import com.branotec.bl.features.flows.newDeposit.marketing.NEW_DEPOSIT_CUSTOM_REPORT_STEP_2
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositState
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositStep1VM
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.request.NewDeposit.NewDepositStep2Body
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.newDeposit.Deposit
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.bl.model.response.newDeposit.DepositStep1Response
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatForPercent
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.PeriodEditText
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchButtonBarView
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Step fragment typed on the populate object shared by the wizard's steps and on the step's view
 * model, which posts NewDepositState values back to observe.
 */
class NewDepositStep1 : BaseVMFlowFragment<NewDepositPopulate, NewDepositStep1VM>(NewDepositStep1VM::class.java) {

    private lateinit var mFloatingButtons: FlowNavigationView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAccountBalance: AccountBalanceView
    private var mInfoHeaderConfig: InfoHeaderConfig? = null
    private lateinit var mInfoComment: AppCompatTextView
    private lateinit var mAmountEditText: CurrencyEditText
    /**
     * Holds the start date as dd.MM.yy text, or as the today-labelled string from
     * setEditTextValues. setInterests and buildBody both test whether this text contains today's
     * dd.MM.yy date.
     */
    lateinit var mWhenEditText: BaseEditText
    private lateinit var mRecyclerView: RecyclerView
    private var mPeriodAdapter: NewDepositPeriodAdapter? = null
    private lateinit var mListTitle: AppCompatTextView
    private lateinit var mPeriodOtherEditText: PeriodEditText
    private lateinit var mPeriodEditText: PeriodEditText
    private lateinit var mCancelOtherPeriodContainer: View
    private lateinit var mCancelOther: AppCompatTextView
    private lateinit var mRepeatToggle: SmallAnimatedSwitchButton
    private lateinit var mRepeatTitleFirst: AppCompatTextView
    private lateinit var mRepeatTitleSecond: AppCompatTextView
    private lateinit var mRepeatEditText: BaseEditText
    private lateinit var mChargeTitle: AppCompatTextView
    private lateinit var mChargeButtons: SwitchButtonBarView
    lateinit var mWhenContainer: View
    private lateinit var mView: NestedScrollView
    private lateinit var mInterestTitle: AppCompatTextView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mInterestSubTitle: AppCompatTextView
    private lateinit var mInterestSubBg: View
    private lateinit var mInterestTitle1: AppCompatTextView
    private lateinit var mInterest1SubTitle: AppCompatTextView
    private lateinit var mInterestTitle2: AppCompatTextView
    private lateinit var mInterest2SubTitle: AppCompatTextView
    private lateinit var mInterestTitle3: AppCompatTextView
    private lateinit var mInterest3SubTitle: AppCompatTextView
    private lateinit var mInterestTitle4: AppCompatTextView
    private lateinit var mInterest4SubTitle: AppCompatTextView
    private lateinit var mInterestTitle5: AppCompatTextView
    private lateinit var mInterest5SubTitle: AppCompatTextView
    private lateinit var mInterestGroup1: Group
    private lateinit var mInterestGroup2: Group

    /**
     * Step-1 response kept by onSuccess. It is null until then, and every reader falls back to a
     * default or does nothing while it is null.
     */
    private var mData: DepositStep1Response? = null
    /**
     * Deposit product chosen earlier in the wizard, read from the populator in initFields. Its
     * productId (206 or 116) selects the period list and the value getPeriod returns.
     */
    private var mDeposit: Deposit? = null
    /**
     * Selected period-list position. It is -1 before any list is shown, and 0 means the custom
     * "other" entry. getPeriod and otherPeriodValidation treat any value below 1 as "read the
     * typed period".
     */
    private var mCurrentPeriodPos: Int = -1
    /**
     * Last list position above 0 that the user picked. showListFlow restores it after the custom
     * entry is cancelled, and uses position 1 while it is still -1.
     */
    private var mCurrentPeriodPosPrev: Int = -1
    /**
     * Minimum deposit amount, set in setEditTextValues only when the metadata flag allows it.
     * While it is 0, amountErrorValidation accepts any amount of 0 or more.
     */
    private var mMinAmount = 0
    private var mButtonConfig: BottomConfig? = null
    /**
     * Interest-crediting method code sent as the third field of buildBody. It stays 0 until a
     * charge button click maps it from the response's values list.
     */
    private var mCurrentMethodCode = 0
    private var mInterestResponse: DepositInterestResponse? = null
    /**
     * List title and single-period hint. It is assigned only in setRenewalData, so that method
     * must run before showSecondFlow reads it, as onSuccess ensures.
     */
    private lateinit var mStaticTitle: String
    private lateinit var mInterestContainer: View
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mWhenShimmer: ShimmerTextView
    private lateinit var mListShimmer1: ShimmerProfile
    private lateinit var mListShimmer2: ShimmerProfile
    private lateinit var mListShimmer3: ShimmerProfile
    private lateinit var mListShimmer4: ShimmerProfile
    private lateinit var mInterestShimmer: ShimmerTextView

    /**
     * Binds every view, then starts the shimmer placeholders, which stay on until onSuccess.
     * initFields runs before initListeners, so mDeposit is set before any listener can use it.
     */
    override fun initView(view: View) {
        super.initView(view)

        mFloatingButtons = view.findViewById(R.id.new_deposit_step1_floating_buttons)
        mButtonsView = view.findViewById(R.id.new_deposit_step1_bottom_view)
        mAccountBalance = view.findViewById(R.id.new_deposit_step1_exchange_header)
        mInfoComment = view.findViewById(R.id.new_deposit_step1_info_title)
        mAmountEditText = view.findViewById(R.id.new_deposit_step1_amount_edit_text)
        mWhenContainer = view.findViewById(R.id.new_deposit_step1_when_container)
        mWhenEditText = view.findViewById(R.id.new_deposit_step1_when_edit_text)
        mRecyclerView = view.findViewById(R.id.new_deposit_step1_period_list)
        mListTitle = view.findViewById(R.id.new_deposit_step1_period_list_title)
        mPeriodOtherEditText = view.findViewById(R.id.new_deposit_step1_other_period_edit_text)
        mPeriodEditText = view.findViewById(R.id.new_deposit_step1_period_edit_text)
        mCancelOtherPeriodContainer = view.findViewById(R.id.new_deposit_step1_cancel_other_container)
        mCancelOther = view.findViewById(R.id.new_deposit_step1_cancel_other_period)
        mRepeatToggle = view.findViewById(R.id.new_deposit_step1_repeated_deposit_toggle)
        mRepeatTitleSecond = view.findViewById(R.id.new_deposit_step1_repeated_deposit)
        mRepeatTitleFirst = view.findViewById(R.id.new_deposit_step1_repeated_deposit_top)
        mRepeatEditText = view.findViewById(R.id.new_deposit_step1_repeat_edit_text)
        mChargeTitle = view.findViewById(R.id.new_deposit_step1_charge_title)
        mChargeButtons = view.findViewById(R.id.new_deposit_step1_charge_buttons)
        mChargeExpandLayout = view.findViewById(R.id.new_deposit_step1_repeat_charge_expand_layout)
        mView = view.findViewById(R.id.new_deposit_step1_scroll_view)
        mInterestTitle = view.findViewById(R.id.new_deposit_step1_interest_title)
        mInterestSubTitle = view.findViewById(R.id.new_deposit_step1_interest_sub_title)
        mInterestSubBg = view.findViewById(R.id.new_deposit_step1_interest_sub_bg)
        mExpandableAttention = view.findViewById(R.id.new_deposit_step1_attention)
        mWhenEditText.mEditText.id = R.id.new_deposit_step1_when_edit_text
        mAmountEditText.mEditText.id = R.id.new_deposit_step1_amount_edit_text
        Glassbox.disableViewSensitivity(
            mAmountEditText.mEditText
        )
        Glassbox.disableViewSensitivity(
            mWhenEditText.mEditText
        )

        // The rate rows sit inside the included interest container, so they are looked up from
        // that view rather than from the fragment root.
        mInterestContainer = view.findViewById(R.id.interest_info_container)
        mInterestGroup1 = mInterestContainer.findViewById(R.id.container_1_group)
        mInterestGroup2 = mInterestContainer.findViewById(R.id.container_2_group)
        mInterestTitle1 = mInterestContainer.findViewById(R.id.interest_title_1)
        mInterestTitle2 = mInterestContainer.findViewById(R.id.interest_title_2)
        mInterestTitle3 = mInterestContainer.findViewById(R.id.interest_title_3)
        mInterestTitle4 = mInterestContainer.findViewById(R.id.interest_title_4)
        mInterestTitle5 = mInterestContainer.findViewById(R.id.interest_title_5)
        mInterest1SubTitle = mInterestContainer.findViewById(R.id.interest_sub_title_1)
        mInterest2SubTitle = mInterestContainer.findViewById(R.id.interest_sub_title_2)
        mInterest3SubTitle = mInterestContainer.findViewById(R.id.interest_sub_title_3)
        mInterest4SubTitle = mInterestContainer.findViewById(R.id.interest_sub_title_4)
        mInterest5SubTitle = mInterestContainer.findViewById(R.id.interest_sub_title_5)

        // shimmering
        mAmountShimmer = view.findViewById(R.id.new_deposit_step1_amount_edit_text_shimmer)
        mWhenShimmer = view.findViewById(R.id.new_deposit_step1_when_edit_text_shimmer)
        mListShimmer1 = view.findViewById(R.id.new_deposit_step1_period_list_shimmer1)
        mListShimmer2 = view.findViewById(R.id.new_deposit_step1_period_list_shimmer2)
        mListShimmer3 = view.findViewById(R.id.new_deposit_step1_period_list_shimmer3)
        mListShimmer4 = view.findViewById(R.id.new_deposit_step1_period_list_shimmer4)
        mInterestShimmer = view.findViewById(R.id.new_deposit_step1_interest_info_shimmer)
        handleShimmering(true)

        // Result code 100 is set on the host activity as soon as this step's views are built,
        // before any data arrives.
        initFields()
        initListeners()
        activity?.setResult(100)

        // keyboard fixer
        mPeriodOtherEditText.registerEditTextToKeyboardFixScroller(mView)
        mRepeatEditText.registerEditTextToKeyboardFixScroller(mView)

        mPeriodOtherEditText.mEditText.id = R.id.new_deposit_step1_other_period_edit_text
    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the scroll view
        // can still reach the fields below it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    /**
     * Hides the rate rows and shows the placeholder subtitle (static text 1157). Validation
     * failures, interest errors and responses with nothing to show all lead here.
     */
    private fun clearInterests() {
        mInterestSubTitle.text = StaticDataManager.getStaticText(1157)
        mInterestContainer.visibility = View.GONE
        mInterestSubBg.visibility = View.VISIBLE
        mInterestSubTitle.visibility = View.VISIBLE
    }

    /**
     * Picks the period source in priority order. The single-period field wins while visible
     * (second flow). Next comes the custom field when the list position is below 1. Otherwise the
     * entry at the selected position of the product's fixed list is used. For example, product 206
     * at position 2 yields PRIME_PERIOD_LIST[2], and any other product with a list position yields
     * "".
     */
    private fun getPeriod() = when {
        mPeriodEditText.isVisible -> {
            mPeriodEditText.periodValue.toString()
        }
        mCurrentPeriodPos < 1 -> {
            mPeriodOtherEditText.periodValue.toString()
        }
        mDeposit?.productId == 206 -> PRIME_PERIOD_LIST[mCurrentPeriodPos]
        mDeposit?.productId == 116 -> FIXED_INTEREST_PERIOD_LIST[mCurrentPeriodPos]
        else -> ""
    }

    /**
     * Runs the full period-and-amount validation first, which also shows field errors and scrolls.
     * Only a start date of today triggers a server request; a later date shows static text 1164
     * instead of rates. The reply comes back through observe to showInterestsData or
     * showInterestsError, which stop the shimmer started here.
     */
    fun setInterests() {
        if (!interestValidation()) {
            clearInterests()
        } else {

            if (mWhenEditText.mEditText.text.toString()
                    .contains(
                        "dd.MM.yy".todayDate()
                    )
            ) {
                mInterestSubTitle.visibility = View.GONE
                mInterestContainer.visibility = View.VISIBLE
                mInterestSubBg.visibility = View.VISIBLE
                mInterestGroup1.gone()
                mInterestGroup2.gone()
                mInterestShimmer.visible()
                mInterestShimmer.startShimmering()
                mViewModel.getInterestsData(buildBody())
            } else {
                mInterestSubTitle.text = StaticDataManager.getStaticText(1164)
                mInterestContainer.visibility = View.GONE
                mInterestSubBg.visibility = View.VISIBLE
                mInterestSubTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the request from the current field state. When the date text contains today, today is
     * sent as yyyyMMdd; otherwise the dd.MM.yy text is parsed and reformatted to yyyyMMdd. The
     * same date string fills both date slots of the body. childFlow is 2 and the typed renewal
     * count is sent only while the repeat toggle is on; otherwise childFlow is 1 and renewal is
     * "0".
     */
    private fun buildBody(): NewDepositStep2Body {
        val depositType = if (mWhenEditText.mEditText.text.toString()
                .contains("dd.MM.yy".todayDate())
        ) {
            "yyyyMMdd".todayDate()
        } else {
            mWhenEditText.mEditText.text.toString().parseToDate("dd.MM.yy")
                ?.formatToPattern("yyyyMMdd").toString()
        }

        val childFlow = if (mRepeatToggle.isChecked()) 2 else 1
        val renewal = if (mRepeatToggle.isChecked()) {
            mRepeatEditText.mEditText.text.toString()
        } else {
            "0"
        }

        return NewDepositStep2Body(
            0,
            mAmountEditText.moneyValue.toString(),
            mCurrentMethodCode,
            mData?.interestPaymentCode?.code ?: 0,
            depositType,
            getPeriod(),
            mDeposit?.productId ?: 0,
            childFlow,
            renewal,
            1,
            depositType
        )
    }

    /**
     * Sets static labels and the initial enabled state. The amount text stays hidden and the date
     * container stays disabled until onSuccess and setEditTextValues open them. If the chosen
     * deposit or its product name is null, the early return leaves the floating header unset.
     */
    private fun initFields() {
        mAmountEditText.hideText()
        mInterestTitle.text = StaticDataManager.getStaticText(1158)
        mChargeTitle.text = StaticDataManager.getStaticText(1159)
        mRepeatTitleSecond.text = StaticDataManager.getStaticText(2330)
        mRepeatTitleFirst.text = StaticDataManager.getStaticText(2329)
        mInfoComment.text = StaticDataManager.getStaticText(1161)
        mRepeatEditText.setHint(StaticDataManager.getStaticText(1163))
        mCancelOther.text = StaticDataManager.getStaticText(59)

        mWhenContainer.isEnabled = false
        mWhenEditText.mEditText.isEnabled = false
        mWhenEditText.showClearBtn(false)
        mPeriodOtherEditText.showClearBtn(false)
        mPeriodEditText.showClearBtn(true)
        mRepeatEditText.showClearBtn(true)
        mAmountEditText.showClearBtn(true)
        mDeposit = getPopulatorLiveData()?.value?.deposit
        mFloatingButtons.setItemsWithSelectiveIndexAnimation(
            mutableListOf(
                mDeposit?.fullProductName ?: return
            ), 0
        )
    }

    /**
     * Wires every input. Button clicks use throttleFirst with Constants.BUTTON_DURATION
     * milliseconds, so repeat taps inside that window are dropped. All subscriptions go into
     * mBaseCompositeDisposable so they are released together with it.
     */
    private fun initListeners() {
        lifecycle.addObserver(mButtonsView)
        mBaseCompositeDisposable.addAll(RxView.clicks(mCancelOther).throttleFirst(
            Constants.BUTTON_DURATION.toLong(),
            TimeUnit.MILLISECONDS
        ).subscribe {
            // Cancelling the custom period returns to the list and restores the previous position
            // without a new interest request.
            hideKeyboard()
            showListFlow()
        },
        RxView.clicks(mWhenContainer).throttleFirst(
            Constants.BUTTON_DURATION.toLong(),
            TimeUnit.MILLISECONDS
        ).subscribe {
            // The calendar returns the date as dd.MM.yyyy, which is shortened to dd.MM.yy so
            // buildBody and the today check can read it. Rates are then reloaded.
            hideKeyboard()
            DateCalenderDialog(
                lifecycle
            ).show(requireContext(), 0, true) { date: String ->
                mWhenEditText.mEditText.setText(date.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                setInterests()
            }
        })

        val amountEventSubscribe =
            mAmountEditText.onEnterKeyEvent.subscribe {
                // Only a positive amount triggers validation and a rate request; an empty or zero
                // amount just closes the keyboard.
                if (mAmountEditText.moneyValue > BigDecimal.ZERO) {
                    amountErrorValidation()
                    setInterests()
                }
                hideKeyboard()
            }
        val periodOtherEventSubscribe =
            mPeriodOtherEditText.onEnterKeyEvent.subscribe {
                // Both period fields share the same validation and interest refresh, since only
                // one of them is visible at a time.
                otherPeriodValidation()
                setInterests()
                hideKeyboard()
            }
        val periodEventSubscribe =
            mPeriodEditText.onEnterKeyEvent.subscribe {
                otherPeriodValidation()
                setInterests()
                hideKeyboard()
            }
        val repeatSubscribe =
            mRepeatEditText.onEnterKeyEvent.subscribe {
                // The renewal count is validated on Enter but does not refresh interest, because
                // the interest request depends only on the other fields.
                repeatErrorValidation()
                hideKeyboard()
            }

        val chargeButtonsEventSubscribe =
            mChargeButtons.onButtonClick.subscribe {
                // Button 1 takes the second entry's code and button 2 the first entry's. If the
                // list is too short, or the entry's code is null, the method code falls back to 0.
                // A null values list leaves the previous code untouched.
                when (it) {
                    1 -> {
                        mData?.interestCreditedMethodCode?.values?.let { values ->
                            mCurrentMethodCode =
                                if (values.size > 1) {
                                    values[1].interestCreditedMethodCode ?: 0
                                } else {
                                    0
                                }
                        }
                    }
                    2 -> {
                        mData?.interestCreditedMethodCode?.values?.let { values ->
                            mCurrentMethodCode =
                                if (values.size > 0) {
                                    values[0].interestCreditedMethodCode ?: 0
                                } else {
                                    0
                                }
                        }
                    }
                }
            }

        mBaseCompositeDisposable.addAll(
            amountEventSubscribe,
            periodOtherEventSubscribe,
            periodEventSubscribe,
            repeatSubscribe,
            chargeButtonsEventSubscribe
        )

        // The Next button starts DISABLED, and onSuccess enables it once the step data has loaded.
        // Its click hands control to the wizard's onProceed, which is expected to check
        // conditionSatisfied.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )

        mButtonsView.setBottomConfig(mButtonConfig ?: return)
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        mRepeatToggle.setOnCheckedChangeListener(lifecycle) { _, isChecked ->
            if (isChecked) {
                val str: CharSequence = mRepeatEditText.mEditText.text.toString()
                mData?.requestedRenewalNumber?.let {
                    if (str.isEmpty()) mRepeatEditText.setText(it)
                }
                mRepeatEditText.visibility = View.VISIBLE
                mChargeExpandLayout.expand()
            } else {
                mRepeatEditText.visibility = View.GONE
                mChargeExpandLayout.collapse()
            }
        }

        // The floating header's click steps the wizard back.
        mFloatingButtons.mClicks = {
            mClickButtons?.onBack()
        }
    }

    /**
     * Toggles the loading placeholders for the amount, the date and four list cards. The period
     * list uses isInvisible rather than gone, so it keeps its space while the placeholders cover
     * it.
     */
    private fun handleShimmering(loader: Boolean) {
        if (loader) mAmountShimmer.startShimmering() else mAmountShimmer.stopShimmering()
        if (loader) mWhenShimmer.startShimmering() else mWhenShimmer.stopShimmering()
        if (loader) mListShimmer1.startShimmering() else mListShimmer1.stopShimmering()
        if (loader) mListShimmer2.startShimmering() else mListShimmer2.stopShimmering()
        if (loader) mListShimmer3.startShimmering() else mListShimmer3.stopShimmering()
        if (loader) mListShimmer4.startShimmering() else mListShimmer4.stopShimmering()
        mAmountShimmer.isVisible = loader
        mWhenShimmer.isVisible = loader
        mListShimmer1.isVisible = loader
        mListShimmer2.isVisible = loader
        mListShimmer3.isVisible = loader
        mListShimmer4.isVisible = loader
        mRecyclerView.isInvisible = loader
    }

    /**
     * Fails when the amount is below mMinAmount, and shows static text 464 with its placeholder
     * replaced by R.string.nis_symbol followed by the minimum. For example, a minimum of 1000
     * renders as that symbol plus "1000".
     */
    private fun amountErrorValidation(): Boolean {
        if (mAmountEditText.moneyValue < BigDecimal.valueOf(mMinAmount.toLong())) {
            mAmountEditText.error = StaticDataManager.getStaticText(464).findAndReplace(
                "${getString(R.string.nis_symbol)}$mMinAmount"
            )
            return false
        }
        return true
    }

    /**
     * Checks the period only when no list entry above 0 is selected. The value comes from the
     * single-period field if it is visible and non-empty, else from the custom field if that is
     * non-empty, else it is 0, and anything below 1 fails. For example, in the second flow with
     * both fields empty the value is 0, so the error goes on mPeriodEditText. The error text is
     * 1167 for renewal indication 2 and 1168 otherwise.
     */
    private fun otherPeriodValidation(): Boolean {
        val isFirstFlow = mPeriodEditText.visibility == View.VISIBLE
        if (mCurrentPeriodPos <= 0 && (if (isFirstFlow && mPeriodEditText.text.isNotEmpty()) mPeriodEditText.periodValue else if (mPeriodOtherEditText.text.isNotEmpty()) mPeriodOtherEditText.periodValue else 0) < 1) {
            val errorMessage =
                if (mData?.productRenewalIndication == 2) StaticDataManager.getStaticText(1167) else StaticDataManager.getStaticText(
                    1168
                )
            if (isFirstFlow)
                mPeriodEditText.error = errorMessage
            else
                mPeriodOtherEditText.error = errorMessage
            return false
        }
        return true
    }

    private fun repeatErrorValidation(): Boolean {
        // Applies only while renewal is on. An empty field counts as 0, so it fails with text 1169
        // and scrolls to the custom period block's grandparent view.
        if (mRepeatToggle.isChecked()) {
            var renewal = 0
            if (mRepeatEditText.text.isNotEmpty()) {
                renewal = mRepeatEditText.text.toInt()
            }
            if (renewal < 1) {
                mRepeatEditText.error = StaticDataManager.getStaticText(1169)
                mView.scrollTo(
                    mPeriodOtherEditText.x.toInt(),
                    (mPeriodOtherEditText.parent.parent as View).y.toInt()
                )
                return false
            }
        }
        return true
    }

    /**
     * Dispatches view-model states. BlockBuissnesError goes through the same path as an interest
     * error, and any other state is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is NewDepositState.GetDepositInfoSuccess -> {
                    onSuccess(it.data)
                }
                is NewDepositState.GetBalanceInfoSuccess -> {
                    onBalanceSuccess(it.data)
                }
                is NewDepositState.GetBalanceInfoFailed -> {
                    onBalanceFailed(it.error)
                }
                is NewDepositState.GetError -> {
                    onError(it.error)
                }
                is NewDepositState.GetInterestsSuccess -> {
                    showInterestsData(it.data)
                }
                is NewDepositState.GetInterestsError -> {
                    showInterestsError(it.error)
                }
                is NewDepositState.ScrollToAmount -> {
                    scrollToAmount()
                }
                is NewDepositState.ScrollToPeriod -> {
                    scrollToPeriod()
                }
                is NewDepositState.ScrollTop -> {
                    scrollTop()
                }
                is NewDepositState.setFocuse -> {
                    focusOnView(it.data)
                }
                is NewDepositState.BlockBuissnesError -> {
                    showInterestsError(it.error)
                }
                else -> {}
            }
        }
    }

    private fun scrollTop() {
        mView.scrollTo(0, 0)
    }

    private fun scrollToAmount() {
        // Resets the populate flag that requested this scroll before scrolling to the amount
        // field's position.
        getPopulatorLiveData()?.value?.scrollToAmount = false
        mView.scrollTo(mAmountEditText.x.toInt(), mAmountEditText.y.toInt())
    }

    private fun scrollToPeriod() {
        // Resets the populate flag that requested this scroll before scrolling to the
        // single-period field.
        getPopulatorLiveData()?.value?.scrollToPeriod = false
        mView.scrollTo(mPeriodEditText.x.toInt(), mPeriodEditText.y.toInt())
    }

    /**
     * Stops the rate shimmer even when the data is null. Only the first entry of
     * depositInterestDataList is read. Each row is shown only when its metadata attribute is
     * present with disabled == true, and rows inside a shown group are otherwise left blank.
     * Percent values are formatted with formatForPercent plus "%".
     */
    private fun showInterestsData(data: DepositInterestResponse?) {
        mInterestShimmer.stopShimmering()
        mInterestShimmer.gone()
        if (data == null) return
        mInterestResponse = data
        // An empty entry list shows the placeholder, as a response with no flagged rows does.
        if (data.depositInterestDataList?.isEmpty() == true) {
            clearInterests()
            return
        }
        // Group 1 holds the interest type, the stated annual rate and the adjusted interest, and
        // is shown only when the type description is flagged.
        if (data.depositInterestDataList?.get(0)?.metadata?.attributes?.interestTypeDescription != null &&
            data.depositInterestDataList?.get(0)?.metadata?.attributes?.interestTypeDescription?.disabled == true
        ) {
            var title = data.depositInterestDataList?.get(0)?.interestTypeDescription ?: ""
            mInterestTitle1.text = StaticDataManager.getStaticText(2338)
            mInterest1SubTitle.text = title
            title = ""
            if (data.depositInterestDataList?.get(0)?.metadata?.attributes?.statedAnnualInterestRate != null &&
                data.depositInterestDataList?.get(0)?.metadata?.attributes?.statedAnnualInterestRate?.disabled == true
            ) {
                val interestRate =
                    data.depositInterestDataList?.get(0)?.statedAnnualInterestRate
                title = if (interestRate != null) {
                    interestRate.formatForPercent() + "%"
                } else ""
            }
            mInterestTitle2.text = StaticDataManager.getStaticText(2337)
            mInterest2SubTitle.text = title
            title = ""
            if (data.depositInterestDataList?.get(0)?.metadata?.attributes?.adjustedInterest != null &&
                data.depositInterestDataList?.get(0)?.metadata?.attributes?.adjustedInterest?.disabled == true
            ) {
                val adjustedInterest = data.depositInterestDataList?.get(0)?.adjustedInterest
                title = if (adjustedInterest != null) {
                    adjustedInterest.formatForPercent() + "%"
                } else ""
            }
            mInterestTitle3.text = StaticDataManager.getStaticText(2336)
            mInterest3SubTitle.text = title
            mInterestGroup1.visibility = View.VISIBLE
        } else {
            mInterestGroup1.visibility = View.GONE
        }
        // Group 2 holds the interest base and the spread percent, and depends only on the base
        // description's flag, independent of group 1.
        if (data.depositInterestDataList?.get(0)?.metadata?.attributes?.interestBaseDescription != null &&
            data.depositInterestDataList?.get(0)?.metadata?.attributes?.interestBaseDescription?.disabled == true
        ) {
            var title: String = data.depositInterestDataList?.get(0)?.interestBaseDescription ?: ""
            mInterestTitle4.text = StaticDataManager.getStaticText(2335)
            mInterest4SubTitle.text = title
            title = ""
            if (data.depositInterestDataList?.get(0)?.metadata?.attributes?.spreadPercent != null &&
                data.depositInterestDataList?.get(0)?.metadata?.attributes?.spreadPercent?.disabled == true
            ) {
                val spreadPercent = data.depositInterestDataList?.get(0)?.spreadPercent
                title = if (spreadPercent != null) {
                    spreadPercent.formatForPercent() + "%"
                } else ""
            }


            mInterestTitle5.text = StaticDataManager.getStaticText(2334)
            mInterest5SubTitle.text = title
            mInterestGroup2.visibility = View.VISIBLE
        } else {
            mInterestGroup2.visibility = View.GONE
        }

        // With neither group flagged, the response is treated like an empty list and the
        // placeholder returns.
        if (mInterestGroup1.visibility == View.GONE && mInterestGroup2.visibility == View.GONE) {
            clearInterests()
        }
    }

    /**
     * Shared by interest errors and business-block errors. It stops the shimmer, shows the error
     * popup, restores the placeholder, then scrolls to the custom period block.
     */
    private fun showInterestsError(it: BranotecException?) {
        mInterestShimmer.stopShimmering()
        mInterestShimmer.gone()
        showErrorPopUp(it)
        clearInterests()
        // The scroll is queued with post, so it runs after the visibility changes made by
        // clearInterests have been handled.
        mView.post {
            mView.scrollTo(
                mPeriodOtherEditText.x.toInt(),
                (mPeriodOtherEditText.parent.parent as View).y.toInt()
            )
        }
    }

    /**
     * Layout for products without a fixed list: the list, its title and the cancel link are
     * hidden, and one period field is shown. The field length is the range description's length
     * plus 4, or 8 when there is no description; for example, a 6-character description allows 10
     * characters.
     */
    private fun showSecondFlow() {
        mListTitle.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mCancelOtherPeriodContainer.visibility = View.GONE
        mPeriodEditText.visibility = View.VISIBLE
        mPeriodEditText.setHint(mStaticTitle)
        mPeriodEditText.setEditTextLength(
            mData?.periodRangeDescription?.let { it.length + 4 } ?: 8
        )
        mPeriodEditText.setPeriodAndValue(
            mData?.periodRangeDescription ?: "", mData?.periodUntilNextEvent ?: ""
        )

    }

    //----------end of first flow----------//
    private fun showOtherFlow() {
        mRecyclerView.visibility = View.GONE
        mPeriodEditText.visibility = View.GONE
        mCancelOtherPeriodContainer.visibility = View.VISIBLE
        mListTitle.visibility = View.VISIBLE
        mPeriodOtherEditText.setEditTextLength(
            mData?.periodRangeDescription?.let { it.length + 4 } ?: 8
        )
        mPeriodOtherEditText.setPeriodAndValue(
            mData?.periodRangeDescription ?: "", mData?.periodUntilNextEvent ?: ""
        )
    }
    //----------end of other flow----------//

    private fun showListFlow() {
        if (mRecyclerView.adapter == null) {
            // A tap on position 0 switches to the custom field without recording it as previous.
            // Any other tap is remembered for later restoring, and either way the rates are
            // refreshed.
            mPeriodAdapter = NewDepositPeriodAdapter { pos ->
                mCurrentPeriodPos = pos
                if (mCurrentPeriodPos == 0) {
                    showOtherFlow()
                } else {
                    mCurrentPeriodPosPrev = pos
                }
                setInterests()

            }
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            mRecyclerView.adapter = mPeriodAdapter

            if (mDeposit?.productId == 206) {
                (mPeriodAdapter ?: return).setItems(PRIME_PERIOD_LIST)
            } else (mPeriodAdapter ?: return).setItems(
                FIXED_INTEREST_PERIOD_LIST
            )

            lifecycle.addObserver(mPeriodAdapter ?: return)
        }
        // Restores the last real choice, or position 1 the first time, and pushes it into the
        // adapter so its highlight matches.
        mCurrentPeriodPos = if (mCurrentPeriodPosPrev == -1) 1 else mCurrentPeriodPosPrev

        mPeriodAdapter?.mCurrentPeriodPos = mCurrentPeriodPos

        mListTitle.visibility = View.VISIBLE
        mRecyclerView.visibility = View.VISIBLE
        mCancelOtherPeriodContainer.visibility = View.GONE
        mPeriodEditText.visibility = View.GONE

        // Re-applies the renewal field and charge layout state from the toggle, with the same
        // empty-field prefill rule as the toggle listener.
        if (mRepeatToggle.isChecked()) {
            val str: CharSequence = mRepeatEditText.mEditText.text.toString()
            mData?.requestedRenewalNumber?.let {
                if (str.isEmpty()) mRepeatEditText.setText(it)
            }
            mRepeatEditText.visibility = View.VISIBLE
            mChargeExpandLayout.expand()
        } else {
            mRepeatEditText.visibility = View.GONE
            mChargeExpandLayout.collapse()
        }
    }

    /**
     * On a balance failure, both header slots show static text 6920 with the false flag instead of
     * amounts.
     */
    private fun onBalanceFailed(error: String) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder().setSlotOne(
            InfoHeaderModel(
                StaticDataManager.getStaticText(74),
                StaticDataManager.getStaticText(6920),
                false
            )
        ).setSlotTwo(
            InfoHeaderModel(
                getString(R.string.terminal_exchange_slot2_title),
                StaticDataManager.getStaticText(6920),
                false
            )
        ).build()
        mAccountBalance.applyConfig(mInfoHeaderConfig ?: return)
    }


    /**
     * Fills the header with the current balance and the withdrawal balance, and either may be null
     * if the response is missing.
     */
    private fun onBalanceSuccess(data: BalanceAndCreditLimit?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder().setSlotOne(
            InfoHeaderModel(
                StaticDataManager.getStaticText(74),
                data?.currentBalance
            )
        ).setSlotTwo(
            InfoHeaderModel(
                getString(R.string.terminal_exchange_slot2_title),
                data?.withdrawalBalance
            )
        ).build()
        mAccountBalance.applyConfig(mInfoHeaderConfig ?: return)
    }

    /**
     * Codes 1 and 3 get fixed static labels. Any other code uses the server's description, or an
     * empty string.
     */
    private fun initChargeButtons(code: Int?, string: String?): String {
        return when (code) {
            1 -> StaticDataManager.getStaticText(2332)
            3 -> StaticDataManager.getStaticText(2333)
            else -> string ?: ""
        }
    }


    /**
     * The first method goes on the right button, which is preselected, and a second method, if
     * present, goes on the left. A null list hides the bar, while an empty list leaves the bar's
     * visibility unchanged.
     */
    private fun setChargeButtons() {
        if (mData?.interestCreditedMethodCode?.values != null) {
            if (mData?.interestCreditedMethodCode?.values?.size!! > 0) {
                mChargeButtons.setRightButtonText(
                    initChargeButtons(
                        mData?.interestCreditedMethodCode?.values?.get(
                            0
                        )?.interestCreditedMethodCode,
                        mData?.interestCreditedMethodCode?.values?.get(
                            0
                        )?.interestCreditingMethodDescription
                    )
                )
                mChargeButtons.visibility = View.VISIBLE
                mChargeButtons.setRightButtonClicked()
                if (mData?.interestCreditedMethodCode?.values?.size!! > 1) {
                    mChargeButtons.setLeftButtonText(
                        initChargeButtons(
                            mData?.interestCreditedMethodCode?.values?.get(
                                1
                            )?.interestCreditedMethodCode,
                            mData?.interestCreditedMethodCode?.values?.get(1)?.interestCreditingMethodDescription
                        )
                    )
                }
            }
        } else {
            mChargeButtons.visibility = View.GONE
        }
    }

    /**
     * Converts validityDate from yyyyMMdd to dd.MM.yy. If it equals today, or if it is missing,
     * the today-labelled string is shown so the today check in setInterests matches. The date
     * picker is enabled here.
     */
    private fun setEditTextValues() {
        if (mData != null) {
            if (mData?.validityDate != null) {
                val date =
                    mData?.validityDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                if (date != "dd.MM.yy".todayDate()) {
                    mWhenEditText.mEditText.setText(
                        mData?.validityDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
                    )

                } else {
                    mWhenEditText.mEditText.setText(
                        getString(
                            R.string.new_deposit_date_today,
                            "dd.MM.yy".todayDate()
                        )
                    )
                }
            } else {
                mWhenEditText.mEditText.setText(
                    getString(
                        R.string.new_deposit_date_today,
                        "dd.MM.yy".todayDate()
                    )
                )
            }
            mWhenContainer.isEnabled = true
            // The minimum applies only when the metadata flag is disabled == true. The hint text
            // appears only for a minimum above 0, but mMinAmount is stored either way.
            if (mData?.metadata?.attributes?.minDepositAmount?.disabled == true) {
                mData?.minDepositAmount?.toInt()?.let { minAmount ->
                    if (minAmount > 0) {
                        mAmountEditText.setBottomText(
                            StaticDataManager.getStaticText(2680).findAndReplace(
                                getString(R.string.nis_symbol) + minAmount
                            )
                        )
                    }
                    mMinAmount = minAmount
                }
            }
        }
        // The accessibility description combines the date label, the current date text and static
        // text 2295, and is set even when mData is null.
        mWhenContainer.contentDescription =
            getString(R.string.transfers_on_date) + mWhenEditText.mEditText.text + StaticDataManager.getStaticText(
                2295
            )
    }

    /**
     * A hidden flag removes the toggle and its two titles, a disabled flag switches the toggle off
     * and removes them, and otherwise they are shown and enabled. Indication 1 unchecks the
     * toggle, while indication 2 checks it and toggles the charge layout.
     */
    private fun setRenewalData() {
        if (mData != null) {
            if (mData?.metadata?.attributes?.productRenewalIndication?.hidden == true) {
                mRepeatTitleSecond.visibility = View.GONE
                mRepeatToggle.visibility = View.GONE
                mRepeatTitleFirst.visibility = View.GONE
            } else {
                if (mData?.metadata?.attributes?.productRenewalIndication?.disabled == true) {
                    mRepeatToggle.setEnableAndChangeToggle(false)
                    mRepeatTitleSecond.visibility = View.GONE
                    mRepeatToggle.visibility = View.GONE
                    mRepeatTitleFirst.visibility = View.GONE
                } else {
                    mRepeatTitleSecond.visibility = View.VISIBLE
                    mRepeatTitleFirst.visibility = View.VISIBLE
                    mRepeatToggle.visibility = View.VISIBLE
                    mRepeatToggle.setEnableAndChangeToggle(true)
                }
                if (mData?.productRenewalIndication == 1) mRepeatToggle.setChecked(false)
                else if (mData?.productRenewalIndication == 2) {
                    mRepeatToggle.setChecked(true)
                    mChargeExpandLayout.toggle()
                }
            }
            // Indication 2 chooses title 1162 and fills the renewal count while the toggle is
            // checked. Any other value chooses title 1166 and hides the count field.
            if (mData?.productRenewalIndication == 2) {
                mStaticTitle = StaticDataManager.getStaticText(1162)
                if (mRepeatToggle.isChecked()) {
                    mRepeatEditText.mEditText.setText(mData?.requestedRenewalNumber)
                    mRepeatEditText.visibility = View.VISIBLE
                } else mRepeatEditText.visibility = View.GONE
            } else {
                mStaticTitle = StaticDataManager.getStaticText(1166)
                mRepeatEditText.visibility = View.GONE
            }
            mListTitle.text = mStaticTitle
        }
    }

    /**
     * Stores the response and stops the placeholders. setRenewalData runs before the flow choice
     * because showSecondFlow reads mStaticTitle. Products 206 and 116 use the period list, and
     * every other product uses the single field.
     */
    private fun onSuccess(data: DepositStep1Response?) {
        mData = data
        if (mData == null) return
        handleShimmering(false)
        mAmountEditText.setInitialHint(StaticDataManager.getStaticText(2296))
        mAmountEditText.showText()
        mWhenEditText.setHint(StaticDataManager.getStaticText(2295))
        setEditTextValues()
        setRenewalData()
        if (mDeposit?.productId == 206 || mDeposit?.productId == 116) {
            showListFlow()
        } else {
            showSecondFlow()
        }
        setChargeButtons()
        clearInterests()

        // Joins every server message, each followed by a newline, into one TextView at 13sp that
        // is added to the attention panel. Each call adds another view.
        val messageDescription = StringBuilder()
        data?.messages?.let {
            for (message in it) {
                messageDescription.append(message.messageDescription + "\n")
            }
        }
        mExpandableAttention.addView(
            LayoutInflater.from(context).inflate(R.layout.item_text_layout, null).apply {
                (this as TextView).let {
                    it.text = messageDescription.toString()
                    it.textSize = 13f
                }
            }
        )
        mButtonsView.enableLeftButton()
    }


    private fun onError(it: BranotecException) {
        showErrorPopUp(it)
    }

    /**
     * The renewal check is stored first, so its error still shows when interestValidation returns
     * false and the && short-circuits.
     */
    override fun conditionSatisfied(): Boolean {
        hideKeyboard()
        val repeatValidation = repeatErrorValidation()
        return interestValidation() && repeatValidation
    }

    /**
     * Runs both the period and the amount checks without short-circuiting, so both errors appear
     * together. The amount scroll comes last, so when both fail the view ends on the amount field.
     * The try block guards the cast of the custom field's grandparent.
     */
    private fun interestValidation(): Boolean {
        val periodValidation = otherPeriodValidation()
        if (!periodValidation) {
            if (mPeriodOtherEditText.visibility == View.VISIBLE) {
                try {
                    mView.scrollTo(
                        mPeriodOtherEditText.x.toInt(),
                        (mPeriodOtherEditText.parent.parent as View).y.toInt()
                    )
                } catch (e: Exception) {
                }
            } else {
                mView.scrollTo(
                    mPeriodEditText.x.toInt(),
                    mPeriodEditText.y.toInt()
                )
            }
        }
        val amountValidation = amountErrorValidation()
        if (!amountValidation) {
            mView.scrollTo(
                mAmountEditText.x.toInt(),
                mAmountEditText.y.toInt()
            )
        }
        return amountValidation && periodValidation
    }

    /**
     * Acts only when the step was flagged with an error. It clears the flag first, so the focus
     * happens once, then routes the error string to focusOnView.
     */
    override fun populate(screenData: NewDepositPopulate?) {
        if (screenData?.hasErrorOnStep1 != true) return
        screenData.hasErrorOnStep1 = false
        focusOnView(
            screenData.errorString ?: ""
        )
    }

    /**
     * Writes the request body, the amount, and a three-line summary: the product name, the amount
     * text, and the period joined with the range description through general_first_var_second_var.
     */
    override fun collectData(populate: NewDepositPopulate) {
        if (populate != null) {
            populate.step2Body = buildBody()
            populate.floatingButtons = arrayListOf(
                populate.deposit?.fullProductName ?: "",
                mAmountEditText.text,
                getString(
                    R.string.general_first_var_second_var,
                    getPeriod(),
                    mData?.periodRangeDescription
                )
            )
            populate.amount = mAmountEditText.moneyValue.toString()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_new_deposit_step1

    /**
     * Maps server error codes to field actions, and unknown codes do nothing. Each action is
     * posted so it runs after the popup and layout settle. Codes 19/20 re-enable and open the date
     * picker; 22/23/31 focus the amount; 70 scrolls to the top; 71 and 72 focus the custom period
     * and the renewal count; 115/116/406 end the wizard.
     */
    private fun focusOnView(string: String) {
        when (string) {
            "19", "20" -> {
                mView.post {
                    mView.scrollTo(
                        0,
                        0
                    )
                    mWhenContainer.isEnabled = true
                    mWhenContainer.performClick()
                }
            }
            "22", "23", "31" -> {
                mView.post {
                    mView.scrollTo(
                        0,
                        0
                    )
                    requireContext().showKeyboard(mAmountEditText.mEditText)
                }
            }
            "70" -> {
                mView.post {
                    mView.scrollTo(
                        0,
                        0
                    )
                }
            }
            "71" -> {
                mView.post {
                    mView.scrollTo(
                        0,
                        mPeriodOtherEditText.y.toInt()
                    )
                    requireContext().showKeyboard(mPeriodOtherEditText.mEditText)
                }
            }
            "72" -> {
                mView.post {
                    mView.scrollTo(
                        0,
                        mRepeatEditText.y.toInt()
                    )
                    requireContext().showKeyboard(mRepeatEditText.mEditText)
                }
            }
            "115", "116", "406" -> {
                mClickButtons?.finishWizrd() ?: return
            }
        }
    }

    /**
     * Shows the message, then routes the error code through focusOnView from the popup's callback.
     * With a null exception the code becomes the string "null", which matches no case.
     */
    private fun showErrorPopUp(it: BranotecException?) {
        showErrorOnBusinessBlock(it?.messageText, 0) {
            focusOnView(it?.errorCode.toString())
        }
    }


    /**
     * Bound in initView. The toggle listener, showListFlow and setRenewalData all expand or
     * collapse it, so none of them may run before initView.
     */
    private lateinit var mChargeExpandLayout: ExpandableLayoutContainer

    /**
     * Reports the NEW_DEPOSIT_CUSTOM_REPORT_STEP_2 custom event through the Firebase provider.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            NEW_DEPOSIT_CUSTOM_REPORT_STEP_2, Analytic.AnalyticCustomEventProvider.Firebase
        )
    }


    override fun getName() = "new_deposit_sum_step2"
}
