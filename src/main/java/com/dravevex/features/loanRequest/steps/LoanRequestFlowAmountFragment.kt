/*
 * Collects and checks the loan amount on one step of a loan-request flow. initView binds the views
 * and fills their texts. It shows the allowed min–max range under the amount field and wires the
 * bottom button. A click runs conditionSatisfied against the range stored in populatorLiveData. A
 * valid amount is written back to that shared object, input is locked, and the flow proceeds after
 * a loading animation; otherwise onConditionNotSatisfied shows the matching error. populate sends
 * analytics events and updates the screen-tracking fields on the populate object.
 */
package com.dravevex.features.loanRequest.steps

import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.paris.utils.setPaddingTop
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowAmountVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.BulletsView
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.UpperGreyHeader

class LoanRequestFlowAmountFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowAmountVM>
    (LoanRequestFlowAmountVM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mLoanAmountEditText: FocuseCurrencyEditText
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mDarkBackground: View
    private lateinit var mFYIWrapper: ConstraintLayout
    private lateinit var mFYITitleText: AppCompatTextView
    private lateinit var mHannaFyiText: AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_amount
    }

    /**
     * Gives the header as the accessibility view, so this must not be called before initView has
     * set the lateinit field.
     */
    override fun requestViewForAccessibility(): UpperGreyHeader {
        return mUpperGreyHeader
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.loan_request_amount_grey_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(300))
        mDarkBackground = view.findViewById(R.id.loan_request_amount_dark_bg)
        // Hidden at start; the click handler shows it as an overlay while the loading animation
        // runs.
        mDarkBackground.visibility = View.GONE
        mLoanAmountEditText = view.findViewById(R.id.loan_amount_edit_text)
        mFYITitleText = view.findViewById(R.id.fyi_title_text)
        mFYIWrapper = view.findViewById(R.id.fyi_wrapper)
        mButtonsView = view.findViewById(R.id.loan_request_step1_buttons_view)
        mHannaFyiText = view.findViewById(R.id.hanna_fyi_text)
        mHannaFyiText.text = GreenStaticDataManager.getStaticText(136)

        mMoreDetailsExpandable = view.findViewById(R.id.loan_request_amount_more_expandable)
        val bullets = BulletsView(requireContext(), null)
        bullets.setPaddingTop(32)
        bullets.setBullets(
            listOf(
                GreenStaticDataManager.getStaticText(602),
                GreenStaticDataManager.getStaticText(382),
                GreenStaticDataManager.getStaticText(356),
                GreenStaticDataManager.getStaticText(393)
            )
        )

        mMoreDetailsExpandable.addView(bullets)
        mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))
        // Posted so the expand runs after the expandable has been laid out with its bullets added.
        mMoreDetailsExpandable.post { mMoreDetailsExpandable.expandOnStart() }
        mButtonsView.enableLeftButton()
        mLoanAmountEditText.setErrorGravity(Gravity.CENTER_HORIZONTAL)
        // Both calls read or wire state at view creation, so populatorLiveData should already hold
        // the ranges response by then.
        setRanges()
        initBtnLogic()
    }

    private fun initBtnLogic() {
        // Lets the bottom bar follow this fragment's lifecycle before its config and click handler
        // are set.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left button is the main action. A valid amount proceeds and an invalid one only
        // shows an error.
        mButtonsView.mLeftClicked = {
            if (conditionSatisfied()) {
                // Locks the field so the amount cannot change after it is stored and while the
                // loading animation plays.
                mLoanAmountEditText.mEditText.isEnabled = false
                mLoanAmountEditText.mEditText.isClickable = false
                // toInt drops any fraction, so a money value of 1500.75 is stored as "1500".
                populatorLiveData?.value?.mLoanAmount = mLoanAmountEditText.moneyValue.toInt().toString()
                mDarkBackground.visibility = View.VISIBLE
                mLoanAmountEditText.showClearBtn(false)
                mButtonsView.startLoadingAnimation {
                    // Proceeds only once the animation finishes; if mClickButtons is null, nothing
                    // happens.
                    mClickButtons?.onProceed()
                }
            } else {
                onConditionNotSatisfied(populatorLiveData?.value)
            }
        }
    }

    private fun setRanges() {
        val range = populatorLiveData?.value?.mRangesAndGoalsResponse?.rangesWso2Output
        var bottomText = GreenStaticDataManager.getStaticText(301)
        // The min and max are each prefixed with the currency symbol, formatted, and passed to
        // findAndReplace on the hint text.
        bottomText = bottomText.findAndReplace(getString(R.string.nis_symbol) + (range?.minAmount).toString().formatCurrency(""),
            getString(R.string.nis_symbol) + (range?.maxAmount).toString().formatCurrency(""))
        mLoanAmountEditText.setBottomText(bottomText)
    }

    override fun collectData(populate: LoanRequestPopulate) {}

    override fun observe() {}

    override fun populate(populate: LoanRequestPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_sum_step1", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent("lobby_credit_sum_step1",
            Providers.LoansAnalyticCustomEventProvider.Facebook)
        // The previous screen is taken from the current one before the current one is overwritten
        // with 1, so this order matters.
        populate?.mDwhPrevScreen = populate?.mDwhCurrentScreen
        populate?.mDwhCurrentScreen = 1
        // Starts a new path when there was no previous screen, or appends otherwise. With prev 0
        // the path is "1"; with prev 3 and path "1,2,3" it becomes "1,2,3,1".
        populate?.mDwhCurrentScreenPath = if (populate?.mDwhPrevScreen == 0) {
            populate?.mDwhCurrentScreen.toString()
        } else "${populate?.mDwhCurrentScreenPath},${populate?.mDwhCurrentScreen}"
        // This is set on the live-data value rather than on the populate parameter, and reportDwh
        // then reads it back from there.
        populatorLiveData?.value?.mDwhFlow = 101
        mViewModel.reportDwh(
            populate?.mDwhCurrentScreen, 300, populate?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow,
            "", 0, populate?.mDwhCurrentScreenPath,
            10454, 0, "", 0, 0, ""
        )
    }

    override fun conditionSatisfied(): Boolean {
        // Returns false for empty input; the !! throws if the edit text's text is null.
        if (!mLoanAmountEditText.mEditText.text?.isNotEmpty()!!) {
            return false
        }
        val range = populatorLiveData?.value?.mRangesAndGoalsResponse?.rangesWso2Output
        // Both bounds are inclusive. With min 1000 and max 50000, 1000 and 50000 pass and 999
        // fails. A null range always fails, so the step cannot proceed without range data.
        if (range != null && mLoanAmountEditText.moneyValue.toDouble() >= range.minAmount!! && mLoanAmountEditText.moneyValue.toDouble() <= range.maxAmount!!) {
            return true
        }
        return false
    }

    override fun onConditionNotSatisfied(populate: LoanRequestPopulate?) {
        // Three cases: empty input, below min, above max. With no range and a non-empty value, no
        // error is shown.
        if (mLoanAmountEditText.mEditText.text?.isEmpty()!!) {
            mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(321))
            // The click event moves accessibility focus to the field before the error text is
            // announced.
            mLoanAmountEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(321))
        } else {
            val range = populatorLiveData?.value?.mRangesAndGoalsResponse?.rangesWso2Output
            if (range != null && mLoanAmountEditText.moneyValue.toDouble() < range.minAmount!!) {
                // The min amount is formatted into the error text, and the same string is shown
                // and then announced.
                mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(49).
                    findAndReplace(range.minAmount.toString().formatCurrency("")))
                mLoanAmountEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
                mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(49).
                    findAndReplace(range.minAmount.toString().formatCurrency("")))
            } else if (range != null && mLoanAmountEditText.moneyValue.toDouble() > range.maxAmount!!) {
                // Same as the below-min case, but with the max amount and its own error text.
                mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(50).
                    findAndReplace(range.maxAmount.toString().formatCurrency("")))
                mLoanAmountEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
                mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(50).
                    findAndReplace(range.maxAmount.toString().formatCurrency("")))
            }
        }
    }

    /**
     * Matches the event name used by the analytics calls in populate.
     */
    override fun getScreenName(): String? = "lobby_credit_sum_step1"

}
