/*
 * Runs one step of a credit request flow where the user enters a loan amount, picks a repayment
 * period and picks a first payment date, then walks through a consent dialog before the loan is
 * approved. Views are bound once in initView, and populate fills them from the shared
 * MomentCreditPopulate and wires the period picker. The next button checks the inputs through the
 * view model and either shows a field error or locks the form and asks for agreement data. The
 * view model's replies arrive as MomentCreditOrderState values in observe, which opens the consent
 * dialog, shows the PDF, routes the consent result, or moves the flow on. populatorLiveData's
 * value is the shared state: handlers write the amount, period, consent data and screen-tracking
 * fields into it.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import unnamed.GenericDialogLoginListener

import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.base.view.FlowNavigationView
import com.dravevex.common.dialog.AgreementMoreLanguagesDialog
import com.dravevex.common.dialog.AgreementProvidingDialog
import com.dravevex.common.dialog.AgreementRequestDialog
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.*
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoan
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowLoanVM
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.*
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import android.view.View
import android.view.inputmethod.EditorInfo
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Fragment typed by the flow's populate model and its view model class. The lateinit fields below
 * are bound in initView and then read by the click handlers, populate and the state observer.
 */
class MomentCreditFlowLoan : BaseVMFlowFragment<MomentCreditPopulate, MomentCreditFlowLoanVM>
(MomentCreditFlowLoanVM::class.java) {

    private lateinit var mLoanAmountTitle: AppCompatTextView
    private lateinit var mLoanAmountEditTextDescription: AppCompatTextView
    lateinit var mCreditCalendarEditTextCover: View
    /**
     * The date field only displays the chosen date; taps are caught by
     * mCreditCalendarEditTextCover, which lies over it and opens the calendar.
     */
    lateinit var mPaymentDateEditText: BaseEditText
    /**
     * Five-option period picker. The fifth option switches to free entry in mOtherPeriod instead
     * of storing a period.
     */
    private lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mLoanAmountEditText: FocuseCurrencyEditText
    /**
     * Handle to the warning dialog from getPeriodSelectedError, kept so its button listener can
     * dismiss it.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Handle to the consent-declined dialog from showErrorNotAgree, kept so its listeners and
     * closeErrorNotAgree can dismiss it.
     */
    private var mErrorDialog: AlertDialog? = null
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAgreementCalendarImage: AppCompatImageView
    /**
     * Free-entry period row. Its visibility is always swapped against mFilterList: it is shown
     * when the fifth circle is picked and hidden by the back button.
     */
    private lateinit var mMoreSplitCreditLine: View
    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mMoreBackButton: AppCompatTextView
    private var mAgreementRequestDialog: AgreementRequestDialog? = null
    /**
     * Rebuilt on every openAgreementDialog call. closeErrorNotAgree dismisses it, so that call
     * needs an earlier openAgreementDialog.
     */
    private lateinit var mAgreementProvidingDialog: AgreementProvidingDialog
    /**
     * Created only in the more-languages button handler, and read by showAgreementPDFDialog.
     */
    private lateinit var mAgreementMoreLanguagesDialog: AgreementMoreLanguagesDialog
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mHannaText: AppCompatTextView
    private lateinit var mExpandablePrimeView: ExpandableLayoutContainer
    private lateinit var mInterestAmountPercentage: AppCompatTextView
    private lateinit var mPrimeRateArrow: AppCompatImageView
    private lateinit var mAppCompatImageView6: AppCompatImageView
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mScrollView: NestedScrollView





    override fun getLayout(): Int {
        return R.layout.fragment_moment_credit_flow_loan
    }

    /**
     * Binds all views, fills static texts and accessibility labels, sets the default circle labels
     * and subscribes the throttled click streams. It then sets up the next button and the
     * navigation bar. It must run before populate, which reads these lateinit fields.
     */
    override fun initView(view: View) {
        super.initView(view)
        mLoanAmountTitle = view.findViewById(R.id.loan_amount_title)
        mLoanAmountEditTextDescription = view.findViewById(R.id.loan_amount_edit_text_description)
        mPaymentDateEditText = view.findViewById(R.id.credit_calendar_edit_text)
        mCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover)
        mFilterList = view.findViewById(R.id.loan_amount_split_list)
        mButtonsView = view.findViewById(R.id.green_credit_step6_buttons_view)
        mLoanAmountEditText = view.findViewById(R.id.loan_amount_edit_text)
        mAgreementCalendarImage = view.findViewById(R.id.agreement_calendar_image)
        mMoreSplitCreditLine = view.findViewById(R.id.more_split_credit_line_view)
        mOtherPeriod = view.findViewById(R.id.more_edit_text)
        // Takes the other-period error label out of accessibility so screen readers do not read it
        // as a separate element.
        mOtherPeriod.mErrorText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mMoreBackButton = view.findViewById(R.id.more_back)
        mExpandablePrimeView = view.findViewById(R.id.expandable_prime_view)
        mInterestAmountPercentage = view.findViewById(R.id.interest_amount_percentage)
        mPrimeRateArrow = view.findViewById(R.id.prime_rate_arrow)
        mAppCompatImageView6 = view.findViewById(R.id.appCompatImageView6)
        mFlowNavigationView = view.findViewById(R.id.credit_moment_loan_navigator)
        mLegalText = view.findViewById(R.id.legal_text)

        // The hint and the cover's content description both use static text 31, so what is spoken
        // matches what is shown.
        mPaymentDateEditText.setHint(GreenStaticDataManager.getStaticText(31))
        mLoanAmountEditTextDescription.text = GreenStaticDataManager.getStaticText(30)
        // The inner date edit text can't take taps or touch focus and is hidden from
        // accessibility, so all interaction goes through the cover view's click stream below.
        mPaymentDateEditText.mEditText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mPaymentDateEditText.mEditText.isClickable = false
        mPaymentDateEditText.mEditText.isFocusableInTouchMode = false
        mCreditCalendarEditTextCover.contentDescription =
                (GreenStaticDataManager.getStaticText(31) + " לפתיחת תאריכון ")
        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)
        mHannaText = view.findViewById(R.id.hana_text)
        mHannaText.text = GreenStaticDataManager.getStaticText(136)

        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
        // Default month options. populate relabels the first four when the maximum period is 12,
        // and the fifth stays as the free-entry option.
        mFilterList.setCircle1Text("12")
        mFilterList.setCircle2Text("24")
        mFilterList.setCircle3Text("36")
        mFilterList.setCircle4Text("60")
        mFilterList.setCircle5Text("אחר")
        mFilterList.setCircle5TextSize(14)

        // throttleFirst keeps only the first tap in each BUTTON_DURATION window, so a quick double
        // tap opens one calendar.
        val subscribe2 = RxView.clicks(mCreditCalendarEditTextCover)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    hideKeyboard()
                    val dialog = DateCalenderDialog(lifecycle)
                    val context = requireContext()
                    // Arguments: the minimum date as a full timestamp with its pattern, the
                    // maximum date as yyyy-MM-dd, the preselected first payment date, and a
                    // callback. dropLast(14) removes a trailing THH:mm:ss.SSSZ part (1 + 8 + 4 + 1
                    // = 14 characters), leaving only the yyyy-MM-dd prefix that the second pattern
                    // expects.
                    dialog.show(context, populatorLiveData?.value?.mInitLoanRequestResponse?.formattedPossibleMinFirstPaymentDate
                            .toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", populatorLiveData?.value?.mInitLoanRequestResponse?.formattedPossibleMaxFirstPaymentDate?.dropLast(14).toString(), "yyyy-MM-dd", populatorLiveData?.value?.mInitLoanRequestResponse?.firstPaymentDate.toString(), MomentCreditFlowLoanInitViewMPayDate(this))
                }

        // Leaves free-entry mode: shows the circles again, hides the typed-period row and clears
        // the selection, so no circle looks chosen.
        val subscribe1 = RxView.clicks(mMoreBackButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mFilterList.visibility = View.VISIBLE
                    mMoreSplitCreditLine.visibility = View.INVISIBLE
                    mFilterList.setAllButtonsUnselected()
                }
        // Toggles the prime-rate panel. The arrow is set to 270 degrees when collapsed and 90 when
        // expanded, so it always matches the panel's state.
        val subscribe = RxView.clicks(mInterestAmountPercentage)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mExpandablePrimeView.isExpanded){
                        mExpandablePrimeView.collapse()
                        mPrimeRateArrow.rotation = 270f
                    }
                    else {
                        mExpandablePrimeView.expand()
                        mPrimeRateArrow.rotation = 90f
                    }
                }

        // initBtnLogic installs a config built in the DISABLED state, so enabling the left button
        // has to come after it.
        initBtnLogic()
        mButtonsView.enableLeftButton()

        // Registering the three subscriptions with the base composite lets them be disposed
        // together instead of leaking click listeners.
        mBaseCompositeDisposable.addAll(
                subscribe,
                subscribe1,
                subscribe2

        )



        // Gives the amount keyboard a Done action rather than Next.
        mLoanAmountEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        initNavigation()
    }

    /**
     * Hooks the navigation bar to the fragment lifecycle and routes its click to the flow's back
     * callback. If mClickButtons is null, the click does nothing.
     */
    private fun initNavigation() {
        mFlowNavigationView.apply {
            lifecycle.addObserver(mFlowNavigationView)

            mClicks = {
                mClickButtons?.onBack()
            }
        }

    }

    /**
     * Builds the bottom button and its click handler, which is the main submit path of this step.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build())

        mButtonsView.setBottomConfig(mButtonConfig)

        // On next: stores the amount and any typed period, asks the view model for a condition
        // code, and either shows that code's error or starts the agreement request.
        mButtonsView.mLeftClicked = {

            populatorLiveData?.value?.mLoanAmount = mLoanAmountEditText.getMoneyValue().toInt().toString()

            if (mFilterList.lastCircleSelected) {
                // An empty typed period leaves requestedLoanPeriod as it was. After the fifth
                // circle is tapped, that value is "", which the check then sees.
                if (mOtherPeriod.getText().length > 0) {
                    populatorLiveData?.value?.requestedLoanPeriod = mOtherPeriod.text
                }
            }

            val condition = mViewModel.isConditionSatisfied(populatorLiveData,
                    mLoanAmountEditText.getMoneyValue().toInt(),
                    mPaymentDateEditText.getText(),
                    mFilterList.circleSelected,
                    mFilterList.lastCircleSelected, mOtherPeriod.getText())

            when (condition) {
                // Each error branch passes its number through to showError. A code with no branch
                // here falls through without any UI change.
                ConditionError.ONE.conditionNumber -> showError(ConditionError.ONE.conditionNumber)
                ConditionError.TWO.conditionNumber -> showError(ConditionError.TWO.conditionNumber)
                ConditionError.THREE.conditionNumber -> showError(ConditionError.THREE.conditionNumber)
                ConditionError.FOUR.conditionNumber -> showError(ConditionError.FOUR.conditionNumber)
                ConditionError.FIVE.conditionNumber -> showError(ConditionError.FIVE.conditionNumber)
                GreenCreditFlowLoan.ConditionError.SIX.conditionNumber -> showError(GreenCreditFlowLoan.ConditionError.SIX.conditionNumber)
                GreenCreditFlowLoan.ConditionError.SEVEN.conditionNumber -> showError(GreenCreditFlowLoan.ConditionError.SEVEN.conditionNumber)
                ConditionError.EIGHT.conditionNumber -> showError(ConditionError.EIGHT.conditionNumber)
                // Success path: locks the inputs and the activity's back, then starts the button's
                // loading animation. initAgreementDialog runs in its callback, and the reply comes
                // back as SuccessAgreementInit in observe.
                ConditionError.NO_ERROR.conditionNumber -> {
                    setEditable(false)
                    (activity as MomentCreditFlowActivity).setBackEnable(false)
                    mButtonsView.startLoadingAnimation {
                        mViewModel.initAgreementDialog(populatorLiveData)
                    }
                }
            }
        }
    }

    /**
     * Shows the error for one condition number on the field it concerns. Numbers with no branch
     * here do nothing.
     */
    fun showError(i1: Int) {
        if (i1 == ConditionError.ONE.conditionNumber) {
            // Amount above the maximum. The shown text gets the maximum with grouping separators
            // ("%,d" turns 50000 into 50,000 in an English locale). The spoken version below uses
            // the plain number.
            mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(50).findAndReplace(String.format("%,d",
                    populatorLiveData?.value?.mInitLoanRequestResponse?.possibleMaxLoanAmount, 0.6f)))

            mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(50).findAndReplace(populatorLiveData?.value?.mInitLoanRequestResponse?.possibleMaxLoanAmount.toString()))
        } else if (i1 == ConditionError.TWO.conditionNumber) {
            // Period not chosen: marks the circle picker with an error at index 0 and no message
            // text.
            mFilterList.circleError(0, "")
        } else if (i1 == ConditionError.THREE.conditionNumber) {
            // Typed period invalid: puts the error on the free-entry field, raises the keyboard,
            // and scrolls to the calendar image's Y so the field area comes into view.
            mOtherPeriod.setError(GreenStaticDataManager.getStaticText(55))
            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())

            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.getY().toInt())
        } else if (i1 == ConditionError.FOUR.conditionNumber) {
            // Typed period below the minimum. The message is static text 51 with loanMinPeriod
            // formatted using grouping separators.
            mOtherPeriod.setError(GreenStaticDataManager.getStaticText(51).findAndReplace(java.lang.String.format("%,d",
                    populatorLiveData?.value?.mInitLoanRequestResponse?.loanMinPeriod, 0.6f)))

            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.getY().toInt())
        } else if (i1 == ConditionError.EIGHT.conditionNumber) {
            // Typed period above the maximum. The message is static text 52 with loanMaxPeriod
            // filled in the same way.
            mOtherPeriod.setError(GreenStaticDataManager.getStaticText(52).findAndReplace(java.lang.String.format("%,d",
                    populatorLiveData?.value?.mInitLoanRequestResponse?.loanMaxPeriod, 0.6f)))
            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.getY().toInt())
        } else if (i1 == ConditionError.FIVE.conditionNumber) {
            // No first payment date: shows the error on the date field, reads out the cover's
            // description and moves focus to the cover, so accessibility users land on the control
            // that opens the calendar.
            mPaymentDateEditText.setError(context?.getString(R.string.error_no_selection))
            mCreditCalendarEditTextCover.announceForAccessibility(mCreditCalendarEditTextCover.contentDescription)
            mCreditCalendarEditTextCover.requestFocus()
        } else if (i1 == ConditionError.SIX.conditionNumber) {
            // Amount below the minimum, handled like the maximum case but with static text 49 and
            // possibleMinLoanAmount.
            mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(49).findAndReplace(String.format("%,d",
                    populatorLiveData?.value?.mInitLoanRequestResponse?.possibleMinLoanAmount, 0.6f)))
            mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(49).findAndReplace(populatorLiveData?.value?.mInitLoanRequestResponse?.possibleMinLoanAmount.toString()))

        } else if (i1 == ConditionError.SEVEN.conditionNumber) {
            // A fixed amount message from static text 53, with no number filled in.
            mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(53))
            mLoanAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(53))
        }
    }


    /**
     * Called with the flow's data. It reports the screen view and events, advances the
     * screen-tracking fields, then fills the title, hints, header, circle labels and period
     * listener. Finally it re-enables the activity's back, which the submit path turns off.
     */
    override fun populate(populate: MomentCreditPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_details", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS, Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_add_payment_info", null)

        // Screen tracking: the current screen becomes previous, this screen is 2, and ",2" is
        // appended to the path. For example, a path of "1" becomes "1,2".
        populate?.mDwhPrevScreen = populate?.mDwhCurrentScreen
        populate?.mDwhCurrentScreen = 2
        populate?.mDwhCurrentScreenPath = populate?.mDwhCurrentScreenPath.plus(",".plus(populate?.mDwhCurrentScreen))
        mViewModel.reportDwh(populate?.mDwhCurrentScreen, 300, populate?.mDwhPrevScreen, null, "", 0, populate?.mDwhCurrentScreenPath, 10397)

        // mLoanPurpose picks the header image; a null purpose falls to the default icon in
        // setImage.
        setImage(populate?.mLoanPurpose?.toInt())

        val max = populate?.mInitLoanRequestResponse?.loanMaxPeriod
        val min = populate?.mInitLoanRequestResponse?.loanMinPeriod
        // The list holds at most one item, the purpose description, and the navigation bar is told
        // to select index list.size.
        val list: ArrayList<String> = ArrayList()
        populate?.mLoanRequestedPurposeDescription?.let {
            list.add(it)
        }

        // The title is static text 29 with the purpose description replaced in, or an empty string
        // when there is none.
        mLoanAmountTitle.text = findAndReplace(GreenStaticDataManager.getStaticText(29), populate?.mLoanRequestedPurposeDescription ?: "")

        // The amount hint shows the allowed range, with both bounds passed through formatCurrency.
        mLoanAmountEditText.setBottomText(GreenStaticDataManager.getStaticText(108).findAndReplace(populate?.mInitLoanRequestResponse?.possibleMinLoanAmount.toString().formatCurrency(""), populate?.mInitLoanRequestResponse?.possibleMaxLoanAmount.toString().formatCurrency("")))

        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, list.size)

        // The period hint and its accessibility label use the same resource with max, min and the
        // months word, so the spoken text matches the visible one.
        mOtherPeriod.setBottomText(getString(R.string.loan_period_description, max.toString(), min.toString(), getString(R.string.months)))
        mOtherPeriod.mEditText.contentDescription = getString(R.string.green_credit_accessibility_repayment) + getString(
                R.string.loan_period_description, max.toString(), min.toString(), getString(R.string.months))
        // The header's two slots show the current balance and the account limit.
        val infoHeaderModelOSH = InfoHeaderModel(getString(R.string.green_credit_osh_slot1_title), populate?.currentBalance)
        val infoHeaderModelLimit = InfoHeaderModel(getString(R.string.green_credit_osh_slot2_title), populate?.currentAccountLimitsAmount)
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(infoHeaderModelOSH)
                .setSlotTwo(infoHeaderModelLimit)
                .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)

        // Only when the maximum period is exactly 12 do the options become 1, 3, 6 and 12.
        // Otherwise they stay 12, 24, 36 and 60.
        if (max==12){
            mFilterList.setCircle1Text("1")
            mFilterList.setCircle2Text("3")
            mFilterList.setCircle3Text("6")
            mFilterList.setCircle4Text("12")
        }

        // Circles 1 to 4 each check itemDate against loanMaxPeriod. For example, with a maximum of
        // 36, picking 60 opens the warning dialog and stores nothing, while picking 36 stores
        // "36". The limit is read from the populate captured here, and the `!!` requires a loaded
        // init response with a maximum period.
        mFilterList.setListener(lifecycle) { creditFourCirclesClicks, itemDate ->
            hideKeyboard()
            if (creditFourCirclesClicks is CreditFiveCirclesView.CreditFourCirclesClicks.Circle1) {
                if (populate?.mInitLoanRequestResponse?.loanMaxPeriod!! < itemDate.toInt()) {
                    getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(populate?.mInitLoanRequestResponse?.loanMaxPeriod.toString()))
                } else {
                    populatorLiveData?.value?.requestedLoanPeriod = itemDate
                }
            } else if (creditFourCirclesClicks is CreditFiveCirclesView.CreditFourCirclesClicks.Circle2) {
                if (populate?.mInitLoanRequestResponse?.loanMaxPeriod!! < itemDate.toInt()) {
                    getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(populate?.mInitLoanRequestResponse?.loanMaxPeriod.toString()))
                } else {
                    populatorLiveData?.value?.requestedLoanPeriod = itemDate
                }
            } else if (creditFourCirclesClicks is CreditFiveCirclesView.CreditFourCirclesClicks.Circle3) {
                if (populate?.mInitLoanRequestResponse?.loanMaxPeriod!! < itemDate.toInt()) {
                    getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(populate?.mInitLoanRequestResponse?.loanMaxPeriod.toString()))
                } else {
                    populatorLiveData?.value?.requestedLoanPeriod = itemDate
                }
            } else if (creditFourCirclesClicks is CreditFiveCirclesView.CreditFourCirclesClicks.Circle4) {
                if (populate?.mInitLoanRequestResponse?.loanMaxPeriod!! < itemDate.toInt()) {
                    getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(populate?.mInitLoanRequestResponse?.loanMaxPeriod.toString()))
                } else {
                    populatorLiveData?.value?.requestedLoanPeriod = itemDate
                }
            } else if (creditFourCirclesClicks is CreditFiveCirclesView.CreditFourCirclesClicks.Circle5) {
                // The fifth circle clears any stored period and swaps the circles for the
                // free-entry row. The typed value is read only when next is pressed.
                populatorLiveData?.value?.requestedLoanPeriod = ""
                mFilterList.visibility = View.INVISIBLE
                mMoreSplitCreditLine.visibility = View.VISIBLE
                mOtherPeriod.mEditText.requestFocus()
            }
        }
        (getActivity() as MomentCreditFlowActivity).setBackEnable(true)
    }

    /**
     * Maps purpose codes to the header image. The legal text is hidden first and shown only for
     * code 10, so it never stays visible from an earlier call. Unknown codes and null get the
     * general icon.
     */
    private fun setImage(loanPurpose: Int?) {
            mLegalText.visibility=View.GONE
            when(loanPurpose){
                1->mAppCompatImageView6.setImageResource(R.drawable.new_ic_car_used)
                2->mAppCompatImageView6.setImageResource(R.drawable.new_ic_carnew)
                4->mAppCompatImageView6.setImageResource(R.drawable.new_ic_school)
                8->mAppCompatImageView6.setImageResource(R.drawable.new_ic_vacation)
                10->{mAppCompatImageView6.setImageResource(R.drawable.new_ic_debtcoverage03)
                    mLegalText.visibility=View.VISIBLE}
                31->mAppCompatImageView6.setImageResource(R.drawable.new_ic_groceries)
                32->mAppCompatImageView6.setImageResource(R.drawable.new_ic_store)
                33->mAppCompatImageView6.setImageResource(R.drawable.new_ic_paycheckcharts)
                34->mAppCompatImageView6.setImageResource(R.drawable.new_ic_creditreplacement02)
                36->mAppCompatImageView6.setImageResource(R.drawable.new_ic_one_time_expense)
                37->mAppCompatImageView6.setImageResource(R.drawable.new_ic_medicalcare)
                41->mAppCompatImageView6.setImageResource(R.drawable.new_ic_storenew)
                42->mAppCompatImageView6.setImageResource(R.drawable.new_ic_invoicefinancing)
                43->mAppCompatImageView6.setImageResource(R.drawable.new_ic_building)
                44->mAppCompatImageView6.setImageResource(R.drawable.new_ic_giveback)
                47->mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent01)
                48->mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent03)
                49->mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent)
                else -> mAppCompatImageView6.setImageResource(R.drawable.ic_general_icon)
            }


    }


    /**
     * Sends one Firebase and one Facebook event for the chosen period. Periods outside the seven
     * listed values, including empty, null and most typed values, are reported as "other". A typed
     * value that equals a listed option, such as "12", counts under that option.
     */
    override fun collectData(populate: MomentCreditPopulate) {
        when (populatorLiveData?.value?.requestedLoanPeriod) {
            "1" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_1_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_1", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "3" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_3_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_3", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "6" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_6_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_6", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "12" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_12_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_12", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "24" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_24_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_24", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "36" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_36_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_36", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            "60" -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_60_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_60", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }

            else -> {
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_IMMEDIATELY_DETAILS_PAYMENT_OTHER_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_details_payment_other", Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
        }


    }

    /**
     * Turns view model states into UI steps: agreement data opens the consent dialog, a PDF shows
     * it, a consent result goes to manageConsent, approval unlocks the form and proceeds, and a
     * saved refusal closes the flow. Any other state is ignored.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is MomentCreditOrderState.SuccessAgreementInit -> {
                    openAgreementDialog(it.agreementResponse)
                }
                is MomentCreditOrderState.SuccessPdfAgreement -> {
                    showAgreementPDFDialog()
                }
                is MomentCreditOrderState.SuccessCreditConsent -> {
                    manageConsent(it.success.consentTypeCode)
                }
                is MomentCreditOrderState.ApproveCreditSuccess -> {

                    // Stops the loading and unlocks the form before proceeding, so the step is
                    // usable again if the user returns to it.
                    mButtonsView.stopLoadingAnimation()
                    setEditable(true)
                    mClickButtons?.onProceed()

                }
                is MomentCreditOrderState.SuccessCreditConsentNotAgree -> {
                    closeErrorNotAgree()
                }
                else -> {}
            }
        }
    }

    /**
     * Locks or unlocks every input on the step: the amount, the date cover, the typed period and
     * the circles. Submission calls it with false, and each path back to editing calls it with
     * true.
     */
    private fun setEditable(boolean: Boolean) {
        mLoanAmountEditText.mEditText.isEnabled = boolean
        mLoanAmountEditText.mEditText.isClickable = boolean
        mCreditCalendarEditTextCover.isEnabled = boolean
        mCreditCalendarEditTextCover.isClickable = boolean
        mOtherPeriod.isEnabled = boolean
        mOtherPeriod.isClickable = boolean
        mFilterList.setButtonClickable(boolean)
    }

    /**
     * Numbers compared with the Int from isConditionSatisfied. NO_ERROR is 10, and the others are
     * field-specific failures that showError handles.
     */
    enum class ConditionError private constructor(var conditionNumber: Int) {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), NO_ERROR(10)
    }

    /**
     * Codes 0, 1 and 4 go on to approval. Codes 2 and 3 request the agreement data again, which
     * reopens the consent dialog through observe. Any other code, including null, does nothing, so
     * the loading animation keeps running and the form stays locked.
     */
    private fun manageConsent(consentStatusCode: Int?) {
        when (consentStatusCode) {
            0, 4, 1 -> {
                mViewModel.approveMomentLoanRequest(populatorLiveData)
            }
            2, 3 -> {
                mViewModel.initAgreementDialog(populatorLiveData)
            }
        }
    }

    /**
     * Needs mAgreementMoreLanguagesDialog to exist already. It is created just before getPdf is
     * called, so a PDF state without that tap would hit an uninitialized lateinit and throw
     * UninitializedPropertyAccessException.
     */
    private fun showAgreementPDFDialog() {
        mAgreementMoreLanguagesDialog.showPdf(populatorLiveData?.value?.pdfData)
    }

    /**
     * Reports the consent screen, records it as tracking screen 5, and builds a fresh consent
     * dialog whose dismiss listener decides the next step. The form stays locked while it is open.
     */
    private fun openAgreementDialog(agreementInit: CreditAgreementInitResponse?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_data_law_agreement", it)
        }

        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 5
        populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath.plus(",".plus(populatorLiveData?.value?.mDwhCurrentScreen))
        mViewModel.reportDwh(0, 0, populatorLiveData?.value?.mDwhPrevScreen, null, "", 10397, populatorLiveData?.value?.mDwhCurrentScreenPath, 10399)

        mAgreementProvidingDialog = AgreementProvidingDialog(requireContext(), lifecycle)
        // On any dismissal, the three expiration dates are copied from the dialog into the consent
        // data before the agree/decline flags are checked.
        mAgreementProvidingDialog.setOnDismissListener {
            populatorLiveData?.value?.mConsentData?.mConsentExpirationDate = mAgreementProvidingDialog.collectDataOldCalendar()
            populatorLiveData?.value?.mConsentData?.mNewConsentExpirationDate = mAgreementProvidingDialog.collectDataCalendar()
            populatorLiveData?.value?.mConsentData?.mRequestConsentExpirationDate = mAgreementProvidingDialog.collectDataRequestConsentExpirationDate()
            // Agree: records tracking screen 6, sends the agreement events, sets status code 1 and
            // saves the consent through the view model.
            if (mAgreementProvidingDialog.mAgree) {
                populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
                populatorLiveData?.value?.mDwhCurrentScreen = 6
                populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath.plus(",".plus(populatorLiveData?.value?.mDwhCurrentScreen))
                mViewModel.reportDwh(0, 0, populatorLiveData?.value?.mDwhPrevScreen, null, "", 10397, populatorLiveData?.value?.mDwhCurrentScreenPath, 10398)

                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_DATA_LAW_AGREEMENT, Providers.LoansAnalyticCustomEventProvider.Firebase)
                LoansAnalytics.reporter?.reportCustomEvent(CREDIT_DATA_LAW_AGREEMENT_FACE, Providers.LoansAnalyticCustomEventProvider.Facebook)
                mAgreementProvidingDialog.collectDataCalendar()
                populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 1
                mViewModel.saveConsentWithoutType(populatorLiveData)
            } else if (mAgreementProvidingDialog.mNotAgree) {
                populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 2
                showErrorNotAgree()
            } else {
                // Close clicked
                mButtonsView.stopLoadingAnimation()
                setEditable(true)
            }
        }
        // Adapters are filled only when agreement data came back; a null response shows the dialog
        // without them.
        agreementInit?.let {
            mAgreementProvidingDialog.initAdapters(it)
        }

        // More languages: creates the PDF dialog first and then requests the PDF, so the dialog
        // exists when SuccessPdfAgreement arrives.
        mAgreementProvidingDialog.setMoreLanguagesButton {
            mAgreementMoreLanguagesDialog = AgreementMoreLanguagesDialog(requireContext(), lifecycle)
            mViewModel.getPdf(populatorLiveData)
        }
        // Shown only after both listeners are attached, so no dismissal or button tap is missed.
        mAgreementProvidingDialog.show()
    }

    /**
     * Non-cancelable dialog confirming the declined consent, recorded as tracking screen 7.
     * Negative saves the consent with the status 2 set earlier. Positive relocks the form and
     * reopens the consent dialog from the stored agreement data. Close unlocks the form and stops
     * the loading.
     */
    private fun showErrorNotAgree() {
        val dialog = GenericDialog(context!!, GenericDialogLoginListener())
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setTitle(getString(R.string.green_credit_abandonment_frag_title))
        dialog.setMessage(getString(R.string.green_credit_abandonment_frag_sub_title))
        dialog.setPositiveBtnText(getString(R.string.green_credit_abandonment_frag_back_to_agreement_title))
        dialog.setNegativeBtnText(getString(R.string.green_credit_abandonment_frag_cancel_button))
        dialog.setIconResource(R.drawable.ic_info_icon)
        // With this set to false, the finishing close listener below is not installed, so close
        // keeps the unlock behaviour set above.
        dialog.isCloseFragmentAfterError = false
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 7
        populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath.plus(",".plus(populatorLiveData?.value?.mDwhCurrentScreen))
        mViewModel.reportDwh(0, 0, populatorLiveData?.value?.mDwhPrevScreen, null, "", 10397, populatorLiveData?.value?.mDwhCurrentScreenPath, 10400)
        dialog.negativeClickListener { mViewModel.saveConsentWithoutType(populatorLiveData) }
        dialog.positiveClickListener {
            mErrorDialog?.dismiss()
            mButtonsView.startLoadingAnimation()
            setEditable(false)
            openAgreementDialog(populatorLiveData?.value?.mCreditAgreementInitResponse)
        }
        dialog.closeClickListener {
            mErrorDialog?.dismiss()
            mButtonsView.stopLoadingAnimation()
            setEditable(true)
        }
        if (dialog.isCloseFragmentAfterError) {
            dialog.closeClickListener {
                mErrorDialog?.dismiss()
                requireActivity().finish()
            }
        }
        if (dialog.isPositiveDefaultCallback) {
            dialog.positiveClickListener {
                mErrorDialog?.dismiss()
                requireActivity().finish()
            }
        }
        if (dialog.isNegativeDefaultCallback) {
            dialog.negativeClickListener { mErrorDialog?.dismiss() }
        }
        // The listeners above dismiss through mErrorDialog, so it must be assigned here before any
        // button can be tapped.
        mErrorDialog = dialog.create()
        mErrorDialog?.show()
    }


    /**
     * Runs after a declined consent is saved. It dismisses both dialogs, unlocks the form and
     * finishes the activity, which ends the flow.
     */
    private fun closeErrorNotAgree() {
        mAgreementProvidingDialog.dismiss()
        mErrorDialog?.dismiss()
        mButtonsView.stopLoadingAnimation()
        setEditable(true)
        activity?.finish()
    }

    /**
     * Going back clears the amount, period and first payment date from the shared data and empties
     * the matching inputs and circle selection, so the step opens blank next time.
     */
    override fun cleanStepOnBack(populate: MomentCreditPopulate?) {
        super.cleanStepOnBack(populate)
        populate?.firstPaymentDate = null
        populate?.mLoanAmount = null
        populate?.requestedLoanPeriod = null
        mLoanAmountEditText.setText("")
        mPaymentDateEditText.setText("")
        mOtherPeriod.mEditText.setText("")
        mFilterList.setAllButtonsUnselected()
    }

    /**
     * Returns true unconditionally; this step's checks run through isConditionSatisfied in the
     * left-button handler instead.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Warning for a circle longer than the allowed maximum. It clears the circle selection so the
     * rejected option doesn't stay highlighted, and its single negative button only dismisses it.
     */
    private fun getPeriodSelectedError(errorMessage: String?) {
        val dialog = GenericDialog(context!!, GenericDialogLoginListener())
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(getString(R.string.general_attention))
        dialog.setMessage(errorMessage)
        dialog.setNegativeBtnText(GreenStaticDataManager.getStaticText(169))
        mFilterList.setAllButtonsUnselected()
        dialog.negativeClickListener { mAlertDialog?.dismiss() }
        if (dialog.isCloseFragmentAfterError) {
            dialog.closeClickListener {
                mAlertDialog?.dismiss()
                requireActivity().finish()
            }
        }
        if (dialog.isPositiveDefaultCallback) {
            dialog.positiveClickListener {
                mAlertDialog?.dismiss()
                requireActivity().finish()
            }
        }
        if (dialog.isNegativeDefaultCallback) {
            dialog.negativeClickListener { mAlertDialog?.dismiss() }
        }
        mAlertDialog = dialog.create()
        mAlertDialog?.show()
    }

}
