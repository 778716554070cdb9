/*
 * Runs the first step of the card discharge flow, where the user picks an amount to move off the
 * card. The view model drives it: Loading shows shimmer placeholders, SuccessDischargeStep1 passes
 * the response to initData, which sets the limits and enables the input, and ValidationError
 * updates the error text and the next button. Each text change checks only the upper limit. The
 * Done key and a failed conditionSatisfied run the full min-to-balance check. The chosen amount
 * reaches the shared UpCardPopulate in collectData, and every method relies on the lateinit views
 * that initView assigns.
 */
package com.branotec.bl.features.flows.upCard.discharge.steps

import android.app.Activity.RESULT_OK
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.discharge.viewmodels.UpCardDischargeStep1VM
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.upcard.UpCardDischargeStep1Response
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.AnimatedProgressBar
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * UpCardPopulate is the object shared between flow steps, and the view model class is passed to
 * the base so it can create mViewModel.
 */
class UpCardDischargeStep1 : BaseVMFlowFragment<UpCardPopulate, UpCardDischargeStep1VM>(UpCardDischargeStep1VM::class.java) {

    private lateinit var mAmountTitleText: AppCompatTextView
    private lateinit var mAmountValueText: AppCompatTextView
    private lateinit var mCurrencyInput: CurrencyEditText
    private lateinit var mAddToMaxButton: AppCompatButton
    private lateinit var mMinValueText: AppCompatTextView
    private lateinit var mMaxValueText: AppCompatTextView
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAnimatedProgressBar: AnimatedProgressBar
    private lateinit var mHeaderTitle: AppCompatTextView
    /**
     * Upper bound used by conditionSatisfied and validateMinMaxValue, and the value the max button
     * fills in; it stays zero until a response brings plasticCardBalanceAmount.
     */
    private var mPlasticCardBalanceAmount = BigDecimal.ZERO
    /**
     * Lower bound for the amount, taken from bracketMinAmount and zero until then.
     */
    private var mMinInputAmount = BigDecimal.ZERO
    /**
     * Set from the response maxAmount at the same time as the progress bar maximum.
     */
    private var mMaxInputAmount = BigDecimal.ZERO
    /**
     * Limit passed to validateMaxOnly on each text change; it falls back to zero when the response
     * has no card balance.
     */
    private var mRemainingAmount = BigDecimal.ZERO
    /**
     * Stays empty until the first initData, and that emptiness decides whether the navigation
     * bubbles animate in.
     */
    private var mBubbles: List<String> = mutableListOf()
    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mHintShimmer: ShimmerTextView
    private lateinit var mButtonShimmer: ShimmerTextView
    private lateinit var mMinShimmer: ShimmerTextView
    private lateinit var mMaxShimmer: ShimmerTextView
    private lateinit var mExtraValueShimmer: ShimmerTextView
    private lateinit var mScroll: ScrollView

    override fun getLayout(): Int = R.layout.fragment_up_card_charge_step1_layout

    /**
     * Clears the typed amount and resets chargeAmount to "0", so going back leaves no stale amount
     * in the shared populate.
     */
    override fun cleanStepOnBack(populate: UpCardPopulate?) {
        mCurrencyInput.setText("")
        populate?.chargeAmount = "0"
    }

    /**
     * Closing from the toolbar reports RESULT_OK to the host activity.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(RESULT_OK)
    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which the keyboard scroller
        // set up in initScrollsEditTexts needs.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun initView(view: View) {
        super.initView(view)
        mAccountBalanceView = view.findViewById(R.id.up_card_charge_1_header)
        mButtonsView = view.findViewById(R.id.up_card_charge_1_buttons_view)
        mAmountTitleText = view.findViewById(R.id.up_card_charge_1_extra)
        mAmountValueText = view.findViewById(R.id.up_card_charge_1_extra_value)
        mCurrencyInput = view.findViewById(R.id.up_card_charge_1_amount)
        mCurrencyInput.errorGravity = Gravity.CENTER_HORIZONTAL
        mAddToMaxButton = view.findViewById(R.id.up_card_charge_1_card_button)
        mMaxValueText = view.findViewById(R.id.up_card_amount_max_value)
        mMinValueText = view.findViewById(R.id.up_card_amount_min_value)
        mAnimatedProgressBar = view.findViewById(R.id.up_card_amount_progress)
        mHintShimmer = view.findViewById(R.id.up_card_charge_1_amount_shimmer)
        mButtonShimmer = view.findViewById(R.id.up_card_charge_1_card_button_shimmer)
        mMinShimmer = view.findViewById(R.id.up_card_charge_1_amount_min_value_shimmer)
        mMaxShimmer = view.findViewById(R.id.up_card_charge_1_amount_max_value_shimmer)
        mExtraValueShimmer = view.findViewById(R.id.up_card_charge_1_extra_value_shimmer)
        mScroll = view.findViewById(R.id.up_card_charge_1_scroll)

        mAnimatedProgressBar.setProgressColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
        mAnimatedProgressBar.setNewBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_text_color_opaque))

        mHeaderTitle = view.findViewById(R.id.up_card_charge_1_how_much_title)
        mFlowNavigation = view.findViewById(R.id.up_card_charge_1_navigation)

        mHeaderTitle.text = StaticDataManager.getStaticText(1127)
        mAmountTitleText.text = StaticDataManager.getStaticText(1819)

        val bottomButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(bottomButtonConfig)

        mButtonsView.setBottomConfig(mButtonConfig)

        mCurrencyInput.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Input stays disabled until initData enables it, so no amount can be typed before the
        // limits are known.
        mCurrencyInput.mEditText.isEnabled = false

        initListeners()
        initScrollsEditTexts()

        // Registering these views as lifecycle observers lets them follow the fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        lifecycle.addObserver(mFlowNavigation)
        lifecycle.addObserver(mAnimatedProgressBar)
    }

    private fun initScrollsEditTexts() {
        mCurrencyInput.registerEditTextToKeyboardFixScroller(mScroll)
    }

    private fun initListeners() {
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        // skip(1) drops the first text emission, so only later edits are validated, and only
        // against the upper limit.
        val dispose1 = mCurrencyInput.mOnTextChanged.skip(1)
            .subscribe {
                mViewModel.validateMaxOnly(mRemainingAmount, mCurrencyInput.moneyValue)
            }

        // Done on the keyboard runs the full range check from mMinInputAmount up to the card
        // balance.
        val dispose2 = mCurrencyInput.onEnterKeyEvent.subscribe {
            mViewModel.validateMinMaxValue(mMinInputAmount, mPlasticCardBalanceAmount, mCurrencyInput.moneyValue)
        }

        mBaseCompositeDisposable.addAll(dispose1, dispose2)
    }

    /**
     * Switches the title by whether the amount is positive, then shows balance minus amount; a
     * balance of 500 and an input of 120 show 380 and move the progress bar to 380.
     */
    private fun updateAmountValue() {
        when {
            mCurrencyInput.moneyValue > BigDecimal.ZERO -> {
                mAmountTitleText.text = StaticDataManager.getStaticText(1819)
            }
            else -> {
                mAmountTitleText.text = StaticDataManager.getStaticText(1109)
            }
        }
        val newRemaining = mPlasticCardBalanceAmount - mCurrencyInput.moneyValue
        mAmountValueText.formatCurrency(newRemaining.toString(), 0.7f)
        mAnimatedProgressBar.setProgress(newRemaining.toFloat())
    }

    /**
     * Loading ends before the views are filled, so the real labels replace the shimmers at once.
     */
    private fun initData(response: UpCardDischargeStep1Response?) {
        stopLoading()
        enableLeftButtonWitAnimation()

        // Hint under the input shows the formatted minimum and card balance; a missing field gives
        // null to the format string.
        mCurrencyInput.setBottomText(getString(R.string.up_card_discharge_step1_min_max, response?.bracketMinAmount?.formatCurrency(),
            response?.plasticCardBalanceAmount?.formatCurrency()))

        // The first response animates the bubbles in, and later responses replace them without
        // animation; the order is card suffix first, return item second.
        if (mBubbles.isEmpty()) {
            val item2 = getString(R.string.up_card_step1_card_bubble, response?.plasticCardNumberSuffix)
            val item1 = getString(R.string.up_card_discharge_step1_return)

            mBubbles = mutableListOf(item2, item1)
            mFlowNavigation.setItems(mBubbles)

        } else {
            val item2 = getString(R.string.up_card_step1_card_bubble, response?.plasticCardNumberSuffix)
            val item1 = getString(R.string.up_card_discharge_step1_return)

            mBubbles = mutableListOf(item2, item1)
            mFlowNavigation.setItemsWithoutAnimations(mBubbles)
        }

        // Tapping a bubble moves the flow back one step.
        mFlowNavigation.mClicks = { mClickButtons?.onBack() }

        mRemainingAmount = response?.plasticCardBalanceAmount?.toBigDecimal() ?: BigDecimal.ZERO
        // A maxAmount of 1000 with a balance of 400 sets the bar maximum to 1000, and the code
        // below starts the bar at 400.
        response?.maxAmount?.toBigDecimal()?.let {
            mMaxInputAmount = it
            mAnimatedProgressBar.setMaxProgress(it.toFloat())
        }

        response?.bracketMinAmount?.toBigDecimal()?.let { mMinInputAmount = it }

        // updateAmountValue runs only after mPlasticCardBalanceAmount is set, so the remaining
        // figure is computed from the new balance.
        response?.plasticCardBalanceAmount?.let {
            mPlasticCardBalanceAmount = it.toBigDecimal()
            mAnimatedProgressBar.setProgress(it.toFloat())
            updateAmountValue()
        }

        mAddToMaxButton.text = StaticDataManager.getStaticText(1820)
        // Input is enabled only now that the limits are in place.
        mCurrencyInput.mEditText.isEnabled = true

        // The left label always shows zero with the currency symbol, and the right one shows
        // maxAmount.
        mMinValueText.text = "${getString(R.string.nis_symbol)}0"
        mMaxValueText.text = response?.maxAmount?.formatCurrency()

        // throttleFirst ignores repeat taps within BUTTON_DURATION milliseconds. A tap fills the
        // input with the whole card balance, so the remaining value becomes zero, then greys out
        // the button.
        val dispose = RxView.clicks(mAddToMaxButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mCurrencyInput.startState = false
                mCurrencyInput.setText(mPlasticCardBalanceAmount.toString().formatCurrency(""))
                updateAmountValue()
                // These lines run after setText, so the button ends disabled even if setText
                // itself fires the text listener below.
                mAddToMaxButton.isClickable = false
                mAddToMaxButton.isEnabled = false
                mAddToMaxButton.setTextColor(Color.parseColor("#7A7A7A"))
            }
        mBaseCompositeDisposable.add(dispose)

        // Any later edit makes the max button usable again, since the amount may no longer equal
        // the balance.
        val disposable = mCurrencyInput.mOnTextChanged.subscribe {
            mAddToMaxButton.isClickable = true
            mAddToMaxButton.isEnabled = true
            mAddToMaxButton.setTextColor(Color.parseColor("#03294c"))
        }
        mBaseCompositeDisposable.add(disposable)
    }

    override fun observe() {
        // States not listed here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpCardState.Loading -> {
                    startLoading()
                }
                is UpCardState.Error -> {
                    showError(it.error)
                }
                is UpCardState.SuccessDischargeStep1 -> {
                    initData(it.data)
                }
                is UpCardState.ValidationError -> {
                    showValidationError(it.int, it.error)
                }
                else -> {}
            }
        }
    }

    /**
     * Labels use invisible rather than gone so their space is kept while the shimmers stand in for
     * them.
     */
    private fun startLoading() {
        mButtonsView.disableLeftButton()
        mMaxValueText.invisible()
        mMinValueText.invisible()
        mHintShimmer.visible()
        mHintShimmer.startShimmering()
        mButtonShimmer.visible()
        mButtonShimmer.startShimmering()
        mMinShimmer.visible()
        mMinShimmer.startShimmering()
        mMaxShimmer.visible()
        mMaxShimmer.startShimmering()
        mExtraValueShimmer.visible()
        mExtraValueShimmer.startShimmering()
    }

    /**
     * Reverses startLoading: shimmers are stopped and removed, labels return, and the next button
     * is enabled with animation.
     */
    private fun stopLoading() {
        mMaxValueText.visible()
        mMinValueText.visible()
        mHintShimmer.stopShimmering()
        mHintShimmer.gone()
        mButtonShimmer.stopShimmering()
        mButtonShimmer.gone()
        mMinShimmer.stopShimmering()
        mMinShimmer.gone()
        mMaxShimmer.stopShimmering()
        mMaxShimmer.gone()
        mExtraValueShimmer.stopShimmering()
        mExtraValueShimmer.gone()
        mButtonsView.enableLeftButtonWithAnimation()
    }

    /**
     * A null message means the amount passed, so the remaining value is refreshed, the error is
     * cleared and the next button is enabled. Type 0 with a message shows the error, resets the
     * extra value to the full balance, clears the secondary progress and disables the button. Any
     * other type with a message changes nothing.
     */
    private fun showValidationError(errorType: Int, s: String?) {
        when {
            s == null -> {
                updateAmountValue()
                mCurrencyInput.setError(null)
                enableLeftButton()
            }
            errorType == 0 -> {
                mCurrencyInput.setError(s)
                mAmountValueText.formatCurrency(mPlasticCardBalanceAmount.toString(), 0.7f)
                mAnimatedProgressBar.setSecondaryProgress(0f)
                disableLeftButton()
            }

        }
    }

    /**
     * Clears the shimmers first so the generic error state is not shown over loading placeholders.
     */
    private fun showError(e: BranotecException) {
        stopLoading()
        showErrorOnCurrentScreen()
    }

    /**
     * Both bounds are inclusive and the upper one is the card balance, not maxAmount: with a
     * minimum of 50 and a balance of 300, the inputs 50 and 300 pass but 49.99 and 300.01 fail.
     */
    override fun conditionSatisfied(): Boolean {
        return (mCurrencyInput.moneyValue >= mMinInputAmount && mCurrencyInput.moneyValue <= mPlasticCardBalanceAmount)
    }

    /**
     * Runs the same check as the Done key, so the view model's ValidationError puts the reason on
     * the input.
     */
    override fun onConditionNotSatisfied() {
        mViewModel.validateMinMaxValue(mMinInputAmount, mPlasticCardBalanceAmount, mCurrencyInput.moneyValue)
    }

    /**
     * The header shows the account's current balance in slot one and the card balance from the
     * shared populate in slot two.
     */
    override fun populate(populate: UpCardPopulate?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(74), populate?.balanceAndCreditLimit?.currentBalance))
            .setSlotTwo(InfoHeaderModel(StaticDataManager.getStaticText(1109), populate?.upCardDataItem?.plasticCardBalanceAmount))
            .build()
        mAccountBalanceView.applyConfig(mInfoHeaderConfig)

        // The flag is cleared before opening the keyboard, so a step 2 error reopens input here
        // only once.
        if (populate?.hasErrorOnStep2 == true) {
            populate.hasErrorOnStep2 = false
            requireContext().showKeyboard(mCurrencyInput.mEditText)
        }
    }

    /**
     * The amount is stored as a string in chargeAmount, the field cleanStepOnBack resets to "0".
     */
    override fun collectData(populate: UpCardPopulate) {
        populate?.chargeAmount = mCurrencyInput.moneyValueString
    }
}
