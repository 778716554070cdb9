/*
 * Runs the step where the user chooses an amount to load onto a card, checks it against the
 * allowed range and shows the card balance plus that amount. initView binds the views, sets up
 * listeners and leaves the input disabled. populate fills the header and restores an earlier
 * amount. observe passes view model states on: Loading shows shimmers, SuccessChargeStep1 goes to
 * initData, which stores the limits and enables input, and ValidationError goes to
 * showValidationError. The BigDecimal limit fields written in initData are read by the validation
 * calls, by conditionSatisfied and by the add-to-max button, and collectData writes the amount
 * back into the shared populate object.
 */
package com.branotec.bl.features.flows.upCard.charge.steps

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardChargeStep1VM
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.upcard.UpCardDepositStep1Response
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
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

class UpCardChargeStep1 : BaseVMFlowFragment<UpCardPopulate, UpCardChargeStep1VM>(UpCardChargeStep1VM::class.java) {

    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mAnimatedProgressBar: AnimatedProgressBar
    private lateinit var mCurrencyInput: CurrencyEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAmountTitleText: AppCompatTextView
    private lateinit var mAmountValueText: AppCompatTextView
    private lateinit var mAddToMaxButton: AppCompatButton
    private lateinit var mMinValueText: AppCompatTextView
    private lateinit var mMaxValueText: AppCompatTextView
    private lateinit var mHintShimmer: ShimmerTextView
    private lateinit var mButtonShimmer: ShimmerTextView
    private lateinit var mMinShimmer: ShimmerTextView
    private lateinit var mMaxShimmer: ShimmerTextView
    private lateinit var mExtraValueShimmer: ShimmerTextView

    /**
     * Card balance taken from the step response; it is the base that the entered amount is added
     * to for the total label, and it starts at zero until initData sets it.
     */
    private var mPlasticCardBalanceAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Lower bound taken from bracketMinAmount; while it is still zero, conditionSatisfied accepts
     * any amount that is not negative and does not exceed mRemainingAmount.
     */
    private var mMinInputAmount: BigDecimal = BigDecimal.ZERO
    private var mMaxInputAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Upper bound used by both validations, conditionSatisfied and the add-to-max button; a null
     * remainingLoadAmount leaves it at zero, so any positive amount then fails the upper check.
     */
    private var mRemainingAmount: BigDecimal = BigDecimal.ZERO

    /**
     * Labels for the flow navigation; whether the list is empty decides if initData sets them with
     * or without animation.
     */
    private var mBubbles: MutableList<String> = mutableListOf()

    /**
     * Shows a dialog that cannot be cancelled; the positive button and the close action both
     * dismiss it and step back through mClickButtons, so the user cannot stay on this step after a
     * business block.
     */
    private fun showErrorBusinessBlock(ex: BranotecException) {
        createGenericDialog {
            cancelable = false
            isBgTransparent = false
            isCloseFragmentAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(ex.messageText)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            positiveClickListener {
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
            closeClickListener {
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
        }
    }

    override fun getLayout() = R.layout.fragment_up_card_charge_step1_layout

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpCardState.Loading -> startLoading()
                is UpCardState.Error -> showError(it.error)
                is UpCardState.SuccessChargeStep1 -> initData(it.data)
                is UpCardState.ValidationError -> showValidationError(it.int, it.error)
                is UpCardState.BusinessBlock -> showErrorBusinessBlock(it.error)
                else -> {}
            }
        }
    }

    /**
     * A null response skips all the setup inside let, but the text-change subscription below is
     * still added.
     */
    private fun initData(response: UpCardDepositStep1Response?) {
        response?.let {
            stopLoading()
            enableLeftButtonWitAnimation()

            // Hint under the input showing the formatted minimum and remaining amounts, the same
            // bounds that validation uses.
            mCurrencyInput.bottomText = getString(
                R.string.up_card_charge_step1_min_max,
                it.bracketMinAmount?.formatCurrency(), it.remainingLoadAmount?.formatCurrency()
            )
            // Both branches build the same two labels; only the first load animates them, and
            // later loads (for example after a retry) replace them without animation.
            if (mBubbles.isEmpty()) {
                mBubbles = mutableListOf(
                    getString(R.string.up_card_step1_card_bubble, it.plasticCardNumberSuffix),
                    getString(R.string.up_card_charge_step1_load)
                )
                mFlowNavigation.setItems(mBubbles)
            } else {
                mBubbles = mutableListOf(
                    getString(R.string.up_card_step1_card_bubble, it.plasticCardNumberSuffix),
                    getString(R.string.up_card_charge_step1_load)
                )
                mFlowNavigation.setItemsWithoutAnimations(mBubbles)
            }
            // Tapping the navigation goes back one step rather than jumping to a chosen bubble.
            mFlowNavigation.mClicks = {
                mClickButtons?.onBack()
            }
            mRemainingAmount = it.remainingLoadAmount?.toBigDecimal() ?: BigDecimal.ZERO
            // The progress bar's maximum comes from maxAmount; if it is null, both the previous
            // max and mMaxInputAmount are kept.
            it.maxAmount?.toBigDecimal()?.let { maxAmount ->
                mMaxInputAmount = maxAmount
                mAnimatedProgressBar.setMaxProgress(maxAmount.toFloat())
            }

            // The balance is drawn as primary progress, and updateAmountValue then recomputes the
            // total label and secondary progress from the current input.
            it.plasticCardBalanceAmount?.let { plasticCardBalanceAmount ->
                mPlasticCardBalanceAmount = plasticCardBalanceAmount.toBigDecimal()
                mAnimatedProgressBar.setProgress(plasticCardBalanceAmount.toFloat())
                updateAmountValue()
            }
            it.bracketMinAmount?.let { bracketMinAmount ->
                mMinInputAmount = bracketMinAmount.toBigDecimal()
            }

            mAddToMaxButton.text = StaticDataManager.getStaticText(1155) + it.maxAmount?.formatCurrency()

            // The input was disabled in initView and is enabled only once limits are known.
            mCurrencyInput.mEditText.isEnabled = true

            // The lower label always shows zero with the currency symbol, not bracketMinAmount.
            mMinValueText.text = "${getString(R.string.nis_symbol)}0"
            mMaxValueText.text = it.maxAmount?.formatCurrency()

            // Throttled so repeated taps within BUTTON_DURATION ms count once. The input is filled
            // with mRemainingAmount, not maxAmount. Example: balance 100 and remaining 400 give an
            // input of 400, secondary progress 400 and a total label of 500. The button is then
            // disabled until the text changes again.
            mBaseCompositeDisposable.add(
                RxView.clicks(mAddToMaxButton)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val value = mRemainingAmount.toString()
                        mCurrencyInput.setText(value.formatCurrency(""))
                        mAnimatedProgressBar.setSecondaryProgress(mRemainingAmount.toFloat())
                        mAmountValueText.formatCurrency(mPlasticCardBalanceAmount.add(mCurrencyInput.moneyValue).toString(), 0.7f)
                        mAddToMaxButton.isClickable = false
                        mAddToMaxButton.isEnabled = false
                        mAddToMaxButton.setTextColor(Color.parseColor("#7A7A7A"))
                    }
            )
        }
        // Any edit to the amount enables the add-to-max button again and restores its text color.
        mBaseCompositeDisposable.add(
            mCurrencyInput.mOnTextChanged.subscribe {
                mAddToMaxButton.isClickable = true
                mAddToMaxButton.isEnabled = true
                mAddToMaxButton.setTextColor(Color.parseColor("#03294c"))
            }
        )
    }

    override fun initView(view: View) {
        super.initView(view)

        mAccountBalanceView = view.findViewById(R.id.up_card_charge_1_header)
        mButtonsView = view.findViewById(R.id.up_card_charge_1_buttons_view)
        mAmountTitleText = view.findViewById(R.id.up_card_charge_1_extra)
        mAmountValueText = view.findViewById(R.id.up_card_charge_1_extra_value)
        mCurrencyInput = view.findViewById(R.id.up_card_charge_1_amount)
        mAddToMaxButton = view.findViewById(R.id.up_card_charge_1_card_button)
        mMaxValueText = view.findViewById(R.id.up_card_amount_max_value)
        mMinValueText = view.findViewById(R.id.up_card_amount_min_value)
        mAnimatedProgressBar = view.findViewById(R.id.up_card_amount_progress)
        mHeaderTitle = view.findViewById(R.id.up_card_charge_1_how_much_title)
        mFlowNavigation = view.findViewById(R.id.up_card_charge_1_navigation)

        mHintShimmer = view.findViewById(R.id.up_card_charge_1_amount_shimmer)
        mButtonShimmer = view.findViewById(R.id.up_card_charge_1_card_button_shimmer)
        mMinShimmer = view.findViewById(R.id.up_card_charge_1_amount_min_value_shimmer)
        mMaxShimmer = view.findViewById(R.id.up_card_charge_1_amount_max_value_shimmer)
        mExtraValueShimmer = view.findViewById(R.id.up_card_charge_1_extra_value_shimmer)

        mCurrencyInput.setErrorGravity(Gravity.CENTER_HORIZONTAL)
        // Stays disabled until initData receives a response, so no amount can be typed before the
        // limits exist.
        mCurrencyInput.mEditText.isEnabled = false
        mAnimatedProgressBar.setProgressColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue_marine
            )
        )
        mAnimatedProgressBar.setNewBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.grey_text_color_opaque
            )
        )

        mHeaderTitle.text = StaticDataManager.getStaticText(1126)
        mAmountTitleText.text = StaticDataManager.getStaticText(1109)

        // The next button starts disabled; stopLoading or enableLeftButtonWitAnimation enables it.
        val builder = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(builder)
        mButtonsView.setBottomConfig(mButtonConfig)

        // The inner EditText gets a fixed id, and the keyboard shows a done action instead of a
        // line break.
        mCurrencyInput.mEditText.id = R.id.up_card_step_1_amount
        mCurrencyInput.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        initListeners()
        // These widgets are registered as lifecycle observers so they can react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
        lifecycle.addObserver(mFlowNavigation)
        lifecycle.addObserver(mAnimatedProgressBar)
    }

    override fun getName(): String {
        // Matches the event name that reportToAnalytic sends.
        return "deposit_sum_step2"
    }

    override fun toolbarCloseListeners() {
        // Closing from the toolbar reports RESULT_OK to the hosting activity.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent("deposit_sum_step2", Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * The next button only asks to proceed; the base class decides between conditionSatisfied and
     * onConditionNotSatisfied. Typing checks only the upper bound, so a small partial amount shows
     * no error while it is typed, and the enter key checks both bounds.
     */
    private fun initListeners() {
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        mBaseCompositeDisposable.addAll(
            mCurrencyInput.mOnTextChanged
                .skip(1)
                .subscribe {
                    mViewModel.validateMaxOnly(mRemainingAmount, mCurrencyInput.moneyValue)
                },
            mCurrencyInput.onEnterKeyEvent.subscribe {
                mViewModel.validateMinMaxValue(mMinInputAmount, mRemainingAmount, mCurrencyInput.moneyValue)
            }
        )
    }

    /**
     * The title switches once a positive amount is entered. The total is balance plus input, and
     * the secondary progress is the input alone. Example: balance 150 and input 50 give a label of
     * 200 and secondary progress of 50.
     */
    private fun updateAmountValue() {
        if (mCurrencyInput.moneyValue > BigDecimal.ZERO) {
            mAmountTitleText.text = StaticDataManager.getStaticText(1818)
        } else {
            mAmountTitleText.text = StaticDataManager.getStaticText(1109)
        }
        mAmountValueText.formatCurrency(mPlasticCardBalanceAmount.add(mCurrencyInput.moneyValue).toString(), 0.7f)
        mAnimatedProgressBar.setSecondaryProgress(mCurrencyInput.moneyValue.toFloat())
    }

    /**
     * Hides the min and max labels behind shimmers and disables the next button until stopLoading
     * reverses both.
     */
    private fun startLoading() {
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
        mButtonsView.disableLeftButton()
    }

    /**
     * Every view that startLoading changed is restored here, and the next button is enabled with
     * animation.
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
     * A null error means the amount passed: the totals are refreshed, the error is cleared and
     * next is enabled. A non-null error is shown only when code is 0; it then resets the total to
     * the balance alone and clears secondary progress. Other codes that have an error change
     * nothing here.
     */
    private fun showValidationError(code: Int, error: String?) {
        if (error == null) {
            updateAmountValue()
            mCurrencyInput.error = null
            enableLeftButtonWitAnimation()
        } else {
            if (code == 0) {
                mCurrencyInput.error = error
                mAmountValueText.formatCurrency(mPlasticCardBalanceAmount.toString(), 0.7f)
                mAnimatedProgressBar.setSecondaryProgress(0f)
            }
        }
    }

    /**
     * Ends the loading state first, so the shimmers do not stay visible behind the error shown on
     * the previous screen.
     */
    private fun showError(error: BranotecException?) {
        stopLoading()
        showErrorOnPreviousScreen(error?.messageText)
    }

    override fun conditionSatisfied(): Boolean {
        // Both bounds are inclusive. Example: with min 50 and remaining 400, the amounts 50 and
        // 400 pass, while 49.99 and 400.01 fail.
        return mCurrencyInput.moneyValue >= mMinInputAmount && mCurrencyInput.moneyValue <= mRemainingAmount
    }

    override fun onConditionNotSatisfied() {
        // Runs the full min/max validation so that the failing bound produces a visible error
        // through the ValidationError state.
        mViewModel.validateMinMaxValue(mMinInputAmount, mRemainingAmount, mCurrencyInput.moneyValue)
    }

    /**
     * Header slot one shows the current account balance and slot two the card balance from the
     * populate object; nulls are passed through to InfoHeaderModel.
     */
    override fun populate(populate: UpCardPopulate?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(74),
                    populate?.balanceAndCreditLimit?.currentBalance
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(1109),
                    populate?.upCardDataItem?.plasticCardBalanceAmount
                )
            )
            .build()

        mAccountBalanceView.applyConfig(mInfoHeaderConfig)
        // Restores an amount saved by an earlier collectData, for example when the user returns to
        // this step.
        populate?.chargeAmount?.let { mCurrencyInput.setText(it) }
        // Clears the secondary progress even when an amount was restored; it is drawn again once
        // updateAmountValue runs after a validation.
        mAnimatedProgressBar.setSecondaryProgress(0f)
    }

    override fun cleanStepOnBack(populate: UpCardPopulate?) {
        super.cleanStepOnBack(populate)
        // Resets the stored amount to "0" after the base cleanup, so going back and returning does
        // not refill the input with the old value.
        populate?.chargeAmount = "0"
    }

    override fun collectData(populate: UpCardPopulate) {
        // Stores the input's string form of the amount in the shared populate object for the steps
        // that follow.
        populate?.chargeAmount = mCurrencyInput.moneyValueString
    }
}
