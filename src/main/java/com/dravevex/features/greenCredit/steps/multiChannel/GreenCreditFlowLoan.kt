/*
 * Runs the loan-details step of a multi-step credit flow, where the user enters an amount, picks a
 * repayment period and chooses a first payment date. The period comes from four preset circles or
 * from a free-entry field. The date comes from a calendar dialog bounded by dates in
 * mLoanRequestInit. On Next, the view model validates the inputs and returns a condition number:
 * errors go to showError, and success locks the inputs and starts a consent request. Results come
 * back through mFirstLiveData in observe, which routes them through the consent, agreement-dialog
 * and flow-selection methods. Those methods install quick, question or branch follow-up steps,
 * tracked by currentFlow, and then stop the loading animation and re-enable the inputs.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.common.dialog.AgreementMoreLanguagesDialog
import com.dravevex.common.dialog.AgreementProvidingDialog
import com.dravevex.common.dialog.AgreementRequestDialog
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS_PAYMENT_12_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS_PAYMENT_24_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS_PAYMENT_36_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS_PAYMENT_60_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_DETAILS_PAYMENT_OTHER_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_DATA_LAW_AGREEMENT
import com.dravevex.features.greenCredit.marketing.CREDIT_DATA_LAW_AGREEMENT_FACE
import com.dravevex.features.greenCredit.model.FlowType
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.CreditFiveCirclesView.CreditFourCirclesClicks
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers.LoansAnalyticCustomEventProvider
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.model.Flow
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

import java.util.concurrent.TimeUnit

import unnamed.GenericDialogLoginListener
import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick

/**
 * The view model class is handed to BaseVMFlowFragment, which supplies mViewModel,
 * populatorLiveData, mClickButtons and mBaseCompositeDisposable used throughout.
 * GreenCreditPopulate is the data object shared across the flow's steps.
 */
class GreenCreditFlowLoan :
    BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowLoanVM>(GreenCreditFlowLoanVM::class.java) {

    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mLoanAmountEditText: FocuseCurrencyEditText
    /**
     * Transparent cover over the date field that receives taps and the accessibility description.
     * The date field beneath it is made non-clickable and non-focusable in initView.
     */
    lateinit var mCreditCalendarEditTextCover: View
    private lateinit var mLoanAmountTitle: AppCompatTextView
    /**
     * Its text is read on Next in "dd.MM.yy" form and converted to "yyyyMMdd" for
     * requestedPaymentDate. The calendar result handler receives this fragment, so the field is
     * public.
     */
    lateinit var mPaymentDateEditText: BaseEditText
    private lateinit var mAgreementCalendarImage: AppCompatImageView
    private lateinit var mButtonConfig: BottomConfig
    private var mAgreementRequestDialog: AgreementRequestDialog?=null
    /**
     * Free-entry period field, shown only after the fifth circle is chosen. On Next, its text
     * becomes requestedLoanPeriod when lastCircleSelected is true.
     */
    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mScrollView: NestedScrollView
    /**
     * Row of five period circles. Its circleSelected and lastCircleSelected values are passed to
     * the view model's validation on Next.
     */
    private lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mMoreBackButton: AppCompatTextView
    /**
     * Assigned only in openAgreementDialog. Reading it before that method has run, as
     * closeErrorNotAgree does, throws UninitializedPropertyAccessException.
     */
    private lateinit var mAgreementProvidingDialog: AgreementProvidingDialog
    /**
     * Starts at 0 and is set to a FlowType type value whenever a follow-up set of steps is
     * installed. initQuestionSuccess and goToBrunchFlow compare against it so the same set is not
     * installed twice in a row.
     */
    private var currentFlow = 0
    private lateinit var mButtonsView: BottomBarView
    /**
     * Shared by getError and getPeriodSelectedError; each call overwrites it with the newest
     * dialog.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Holds the not-agree dialog from showErrorNotAgree, so closeErrorNotAgree and that dialog's
     * own buttons can dismiss it.
     */
    private var mErrorDialog: AlertDialog? = null
    private lateinit var mMoreSplitCreditLine: View
    private lateinit var mLoanAmountEditTextDescription: AppCompatTextView
    private lateinit var mAppCompatImageView6: AppCompatImageView
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    private lateinit var mHannaText: AppCompatTextView
    /**
     * Assigned when the agreement dialog's more-languages button is pressed.
     * showAgreementPDFDialog reads it, so a PDF result is only expected after that press.
     */
    private lateinit var mAgreementMoreLanguagesDialog: AgreementMoreLanguagesDialog

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_loan
    }

    /**
     * Binds every view, fills static texts and circle labels, and wires throttled click streams
     * for the calendar cover and the more-back button. It then builds the Next button logic. Both
     * streams are added to the base composite disposable so they end with it.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.let {
            mLoanAmountTitle = it.findViewById(R.id.loan_amount_title)
            mPaymentDateEditText = it.findViewById(R.id.credit_calendar_edit_text)
            mCreditCalendarEditTextCover = it.findViewById<View>(R.id.credit_calendar_edit_text_cover)

            // The same static text serves as the date field's hint and as the start of the cover's
            // content description below.
            mPaymentDateEditText.setHint(GreenStaticDataManager.getStaticText(31))
            // The inner edit text is hidden from accessibility and cannot be tapped or focused by
            // touch. Taps and screen readers therefore reach the cover view, which opens the
            // calendar.
            mPaymentDateEditText.mEditText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mPaymentDateEditText.mEditText.isClickable = false
            mPaymentDateEditText.mEditText.isFocusableInTouchMode = false

            mCreditCalendarEditTextCover.contentDescription =
                GreenStaticDataManager.getStaticText(31) + " לפתיחת תאריכון "

            mFilterList = it.findViewById(R.id.loan_amount_split_list)
            mButtonsView = it.findViewById(R.id.green_credit_step6_buttons_view)
            mLoanAmountEditText = it.findViewById(R.id.loan_amount_edit_text)
            mAgreementCalendarImage = it.findViewById(R.id.agreement_calendar_image)
            mMoreSplitCreditLine = it.findViewById(R.id.more_split_credit_line_view)
            mOtherPeriod = it.findViewById(R.id.more_edit_text)
            mOtherPeriod.mErrorText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mMoreBackButton = it.findViewById(R.id.more_back)
            mLoanAmountEditTextDescription = it.findViewById(R.id.loan_amount_edit_text_description)
            mLoanAmountEditTextDescription.text = GreenStaticDataManager.getStaticText(30)
            mAppCompatImageView6 = it.findViewById(R.id.appCompatImageView6)
            mLegalText = it.findViewById(R.id.legal_text)
            mGreenCreditAccountBalanceView=it.findViewById(R.id.mGreenCreditAccountBalanceView)
            mHannaText=it.findViewById(R.id.hana_text)
            mHannaText.setText(GreenStaticDataManager.getStaticText(136))
            mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
            // The first four labels are numeric strings. The circle listener in populate parses
            // them with toInt() and compares them with loanMaxPeriod, and collectData matches them
            // as "12", "24", "36" and "60". The fifth label is not numeric and opens the
            // free-entry field instead.
            mFilterList.setCircle1Text("12")
            mFilterList.setCircle2Text("24")
            mFilterList.setCircle3Text("36")
            mFilterList.setCircle4Text("60")
            mFilterList.setCircle5Text("אחר")
            mFilterList.setCircle5TextSize(14)
            // throttleFirst lets only the first tap in each BUTTON_DURATION millisecond window
            // through, so a burst of taps opens a single calendar.
            val disPosPayEvent = RxView.clicks(mCreditCalendarEditTextCover)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    // Skips the tap when the fragment has no context.
                    context?.let {
                        hideKeyboard()
                        val dialog = DateCalenderDialog(lifecycle)
                        // Minimum, maximum and initial dates come from mLoanRequestInit as
                        // "yyyyMMdd" strings. If the populator, its value or mLoanRequestInit is
                        // null, toString() on the null produces the text "null". The chosen date
                        // is delivered to GreenCreditFlowLoanPayDate, which receives this
                        // fragment.
                        dialog.show(
                            requireContext(),
                            populatorLiveData?.value?.mLoanRequestInit?.possibleMinFirstPaymentDate.toString(),
                            "yyyyMMdd",
                            populatorLiveData?.value?.mLoanRequestInit?.possibleMaxFirstPaymentDate.toString(),
                            "yyyyMMdd",
                            populatorLiveData?.value?.mLoanRequestInit?.firstPaymentDate.toString(),
                            GreenCreditFlowLoanPayDate(this)
                        )
                    }
                }
            // Leaves free-entry mode by showing the circle row again and clearing its selection.
            // INVISIBLE keeps the hidden line's space in the layout, so the page does not jump.
            val disMoreEvent = RxView.clicks(mMoreBackButton)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    mFilterList.visibility = View.VISIBLE
                    mMoreSplitCreditLine.visibility = View.INVISIBLE
                    mFilterList.setAllButtonsUnselected()
                }
            // initBtnLogic installs a config whose initial state is DISABLED; enableLeftButton is
            // called after it.
            initBtnLogic()
            mButtonsView.enableLeftButton()
            mBaseCompositeDisposable.addAll(disMoreEvent,disPosPayEvent)
            // Shows a Done action on the amount keyboard.
            mLoanAmountEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * Locks or unlocks every input together: amount, date cover, free period and circles. For the
     * period and date widgets, both the wrapper and its inner edit text are toggled. It is called
     * with false while a request runs, and with true when a flow result arrives or a dialog path
     * is abandoned.
     */
    private fun setEditable(enable :Boolean) {
        mLoanAmountEditText.mEditText.isEnabled = enable
        mLoanAmountEditText.mEditText.isClickable = enable
        mCreditCalendarEditTextCover.isEnabled = enable
        mCreditCalendarEditTextCover.isClickable = enable
        mOtherPeriod.isEnabled = enable
        mOtherPeriod.isClickable = enable
        mOtherPeriod.mEditText.isEnabled = enable
        mOtherPeriod.mEditText.isClickable = enable
        mPaymentDateEditText.isEnabled = enable
        mPaymentDateEditText.isClickable = enable
        mPaymentDateEditText.mEditText.isEnabled = enable
        mPaymentDateEditText.mEditText.isClickable = enable
        mFilterList.setButtonClickable(enable)
    }

    /**
     * Registers the bottom bar as a lifecycle observer and gives it a big NEXT button. It then
     * attaches the Next click handler that validates and submits the step.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig =
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(GreenStaticDataManager.getStaticText(98))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        mButtonsView.setBottomConfig(
            mButtonConfig
        )
        // The amount is written to mLoanAmount before validation, so it is stored even when an
        // error follows. isConditionSatisfied receives the amount, date text, selected circle,
        // free-entry flag and free period text, and returns a number matched against
        // ConditionError.conditionNumber.
        mButtonsView.mLeftClicked = {
           populatorLiveData?.value?.mLoanAmount=mLoanAmountEditText.moneyValue.toInt().toString()
           when (mViewModel.isConditionSatisfied(
                populatorLiveData,
                mLoanAmountEditText.moneyValue.toInt(),
                mPaymentDateEditText.text,
                mFilterList.circleSelected,
                mFilterList.lastCircleSelected,
                mOtherPeriod.text
            )) {
                // Error numbers 1 to 8 are passed unchanged to showError. NINE has no branch, so 9
                // or any unlisted value falls to the empty else and the tap has no visible effect.
                ConditionError.ONE.conditionNumber -> {
                    showError(ConditionError.ONE.conditionNumber)
                }
                ConditionError.TWO.conditionNumber -> {
                    showError(ConditionError.TWO.conditionNumber)
                }
                ConditionError.THREE.conditionNumber -> {
                    showError(ConditionError.THREE.conditionNumber)
                }
                ConditionError.FOUR.conditionNumber -> {
                    showError(ConditionError.FOUR.conditionNumber)
                }
                ConditionError.FIVE.conditionNumber -> {
                    showError(ConditionError.FIVE.conditionNumber)
                }
                ConditionError.SIX.conditionNumber -> {
                    showError(ConditionError.SIX.conditionNumber)
                }
                ConditionError.SEVEN.conditionNumber -> {
                    showError(ConditionError.SEVEN.conditionNumber)
                }
                ConditionError.EIGHT.conditionNumber -> {
                    showError(ConditionError.EIGHT.conditionNumber)
                }
               // For a preset circle, requestedLoanPeriod already holds the value stored by the
               // circle listener in populate. Only free entry copies the typed text here.
               ConditionError.NO_ERROR.conditionNumber -> {
                   if (mFilterList.lastCircleSelected) {
                       populatorLiveData?.value?.requestedLoanPeriod =
                           mOtherPeriod.text
                   }
                   // Converts the displayed date into the request format. For example, "05.03.24"
                   // with pattern "dd.MM.yy" becomes "20240305".
                   populatorLiveData?.value?.requestedPaymentDate =
                       CreditTimeUtils().convertDateFormat(
                           mPaymentDateEditText.mEditText.text.toString(),
                           "dd.MM.yy",
                           "yyyyMMdd"
                       )
                   // Inputs and back navigation are locked while the consent request runs.
                   // setEditable(true) is restored by the flow-switching and dialog-close paths;
                   // back is re-enabled in populate.
                   setEditable(false)
                   (activity as GreenCreditFlowActivity).setBackEnable(false)
                   // The consent request is issued from the callback of the loading animation. Its
                   // result arrives later as a CreditOrderState in observe.
                   mButtonsView.startLoadingAnimation {
                       mViewModel.consentTemporalRequest(populatorLiveData)
                   }
               }
                else -> {

                }
            }
        }
    }

    /**
     * Maps a condition number to the field it concerns and shows the matching static message.
     * Placeholders are filled through findAndReplace. "%,d" groups digits with the default
     * locale's separator, and the trailing 0.6f is an extra argument that String.format ignores.
     * For example, a max amount of 50000 is shown as "50,000" in the error, while the announcement
     * uses the ungrouped toString() form "50000".
     */
    fun showError(errorCon: Int) {
        if (errorCon == ConditionError.ONE.conditionNumber) {
            mLoanAmountEditText.showErrorAndRaiseKeyboard(
                GreenStaticDataManager.getStaticText(50).findAndReplace(*mutableListOf(
                        String.format(
                            "%,d",
                            populatorLiveData?.value?.mLoanRequestInit?.possibleMaxLoanAmount,
                            0.6f
                        ),
                    ).toTypedArray())
            )
            mLoanAmountEditText.announceForAccessibility(
                GreenStaticDataManager.getStaticText(50).findAndReplace(*mutableListOf(
                        populatorLiveData?.value?.mLoanRequestInit?.possibleMaxLoanAmount.toString()
                    ).toTypedArray())
            )
        } else if (errorCon == ConditionError.TWO.conditionNumber) {
            // Marks the circle row with circleError at index 0 and an empty message.
            mFilterList.circleError(0, "")
        }
        else if (errorCon == ConditionError.THREE.conditionNumber) {
            // setError must run first because the message passed to showErrorAndRaiseKeyboard is
            // read back from mErrorText. The page then scrolls to the calendar image's y position.
            mOtherPeriod.setError(GreenStaticDataManager.getStaticText(55))
            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.y.toInt())
        } else if (errorCon == ConditionError.FOUR.conditionNumber) {
            // Same pattern as THREE, but the message template is filled with loanMinPeriod.
            mOtherPeriod.setError(
                GreenStaticDataManager.getStaticText(51).findAndReplace(*mutableListOf(
                        String.format(
                            "%,d",
                            populatorLiveData?.value?.mLoanRequestInit?.loanMinPeriod,
                            0.6f
                        )
                    ).toTypedArray())
            )
            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.y.toInt())
        }
        else if (errorCon == ConditionError.EIGHT.conditionNumber) {
            // Same pattern, with loanMaxPeriod as the placeholder value.
            mOtherPeriod.setError(
                GreenStaticDataManager.getStaticText(52).findAndReplace(*mutableListOf(
                        String.format(
                            "%,d",
                            populatorLiveData?.value?.mLoanRequestInit?.loanMaxPeriod,
                            0.6f
                        )
                    ).toTypedArray())
            )
            mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            mScrollView.smoothScrollTo(0, mAgreementCalendarImage.y.toInt())
        } else if (errorCon == ConditionError.FIVE.conditionNumber) {
            // The date's inner edit text is hidden from accessibility, so the cover announces its
            // description and takes focus instead.
            mPaymentDateEditText.setError(context?.getString(R.string.error_no_selection))
            mCreditCalendarEditTextCover.announceForAccessibility(mCreditCalendarEditTextCover.contentDescription)
            mCreditCalendarEditTextCover.requestFocus()
        } else if (errorCon == ConditionError.SIX.conditionNumber) {
            // Same pattern as ONE, but for the minimum amount, with possibleMinLoanAmount as the
            // placeholder.
            mLoanAmountEditText.showErrorAndRaiseKeyboard(
                GreenStaticDataManager.getStaticText(49).findAndReplace(*mutableListOf(
                        String.format(
                            "%,d",
                            populatorLiveData?.value?.mLoanRequestInit?.possibleMinLoanAmount,
                            0.6f
                        ),
                    ).toTypedArray())
            )

            mLoanAmountEditText.announceForAccessibility(
                GreenStaticDataManager.getStaticText(49).findAndReplace(*mutableListOf(
                        populatorLiveData?.value?.mLoanRequestInit?.possibleMinLoanAmount.toString()
                    ).toTypedArray())
            )
        }
        else if (errorCon == ConditionError.SEVEN.conditionNumber) {
            // Uses a fixed static text with no placeholder, for both the visible error and the
            // announcement.
            mLoanAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(53))
            mLoanAmountEditText.announceForAccessibility(
                GreenStaticDataManager.getStaticText(
                    53
                )
            )
        }
    }


    /**
     * Called when the step is shown. It reports analytics, advances the step-tracking fields,
     * fills titles, comments, icon and the balance header, and installs the period-circle
     * listener. Last, it re-enables back navigation.
     */
    override fun populate(populatorData: GreenCreditPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_approval_details", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_DETAILS,
            LoansAnalyticCustomEventProvider.Facebook,
            LoansAnalyticCustomEventProvider.Firebase
        )
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_achievement_unlocked", null)
        // The previous screen becomes the current one, the current becomes 2, and 2 is appended to
        // the path. For example, path "1" with current 1 becomes prev 1, current 2 and path "1,2".
        // A null path yields "null,2", because Kotlin's String?.plus turns null into "null".
        populatorData?.mDwhPrevScreen=populatorData?.mDwhCurrentScreen
        populatorData?.mDwhCurrentScreen=2
        populatorData?.mDwhCurrentScreenPath=populatorData?.mDwhCurrentScreenPath+","+populatorData?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhFlow=101
        // Reports the updated tracking fields along with fixed numeric codes; report2Dwh below
        // repeats the same argument layout.
        mViewModel.reportDwh(populatorData?.mDwhCurrentScreen, 300, populatorData?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow, "", 0,populatorData?.mDwhCurrentScreenPath,10396)
        // A null purpose reaches setImage as null and selects the general icon.
        setImage(populatorData?.loanPurpose?.toInt())
        mOtherPeriod.setBottomText(populatorData?.mLoanRequestInit?.periodCommentText)
        mLoanAmountEditText.setBottomText(populatorData?.mLoanRequestInit?.amountCommentText)
        // The title template's placeholder takes the purpose description, or an empty string when
        // it is missing.
        mLoanAmountTitle.text = GreenStaticDataManager.getStaticText(29).findAndReplace(*mutableListOf(populatorData?.loanPurposeDescription ?: "").toTypedArray())
        mOtherPeriod.mEditText.contentDescription = "" + getString(R.string.green_credit_accessibility_repayment) + populatorData?.mLoanRequestInit?.periodCommentText
        // Two header slots, the current balance and the account limits amount, each with a title
        // from string resources.
        mInfoHeaderConfig=InfoHeaderConfig.Builder().setSlotOne(InfoHeaderModel(
            getString(R.string.green_credit_osh_slot1_title),
            populatorData?.currentBalance)).setSlotTwo(InfoHeaderModel(
            getString(R.string.green_credit_osh_slot2_title),
            populatorData?.currentAccountLimitsAmount)
        ).build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)

        // Tapping any circle hides the keyboard first. Circles 1 to 4 carry their label as
        // itemTitle, which is compared with loanMaxPeriod.
        mFilterList.setListener(
            lifecycle
        ) { state: CreditFourCirclesClicks, itemTitle: String ->
            hideKeyboard()
            when (state) {
                is CreditFourCirclesClicks.Circle1,is CreditFourCirclesClicks.Circle2,is CreditFourCirclesClicks.Circle3,is CreditFourCirclesClicks.Circle4 -> {
                    // The !! throws a NullPointerException if the populator, its value,
                    // mLoanRequestInit or loanMaxPeriod is null. For example, with loanMaxPeriod
                    // 36, tapping "60" gives 36 < 60 and shows the dialog, while tapping "24"
                    // stores "24".
                    if (populatorLiveData?.value?.mLoanRequestInit?.loanMaxPeriod!!.toInt() < itemTitle.toInt()) {
                        getPeriodSelectedError(
                            GreenStaticDataManager.getStaticText(168).findAndReplace(*mutableListOf(
                                    populatorLiveData?.value?.mLoanRequestInit?.loanMaxPeriod.toString(),
                                ).toTypedArray())
                        )
                    } else {
                        populatorLiveData?.value?.requestedLoanPeriod = itemTitle
                    }
                }
                is CreditFourCirclesClicks.Circle5 -> {
                    // Swaps the circle row for the free-entry line and focuses it. No period is
                    // stored here; it is read from mOtherPeriod on Next.
                    mFilterList.visibility = View.INVISIBLE
                    mMoreSplitCreditLine.visibility = View.VISIBLE
                    mOtherPeriod.mEditText.requestFocus()
                }
            }

        }
        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    /**
     * Picks the purpose icon by numeric code. The legal text is hidden first and shown only for
     * code 10. A null or unlisted code gets the general icon.
     */
    private fun setImage(source: Int?) {
        mLegalText.visibility=View.GONE
        when (source) {
            1 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_car_used)
            }
            2 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_carnew)
            }
            4 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_school)
            }
            8 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_vacation)
            }
            10 -> {
                mLegalText.visibility=View.VISIBLE
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_debtcoverage03)
            }
            31 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_groceries)
            }
            32 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_store)
            }
            33 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_paycheckcharts)
            }
            34 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_creditreplacement02)
            }
            37 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_medicalcare)
            }
            43 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_building)
            }
            42 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_invoicefinancing)
            }
            41 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_storenew)
            }
            44 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_giveback)
            }
            47 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent01)
            }
            48 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent03)
            }
            49 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_sent)
            }
            36 -> {
                mAppCompatImageView6.setImageResource(R.drawable.new_ic_one_time_expense)
            }
            else -> {
                mAppCompatImageView6.setImageResource(R.drawable.ic_general_icon)
            }
        }
    }

    /**
     * Reports an analytics event chosen by the stored period string. A free-entry value typed as
     * exactly "24" also reports the 24 event, and null or any other value reports the OTHER event.
     */
    override fun collectData(populatorData: GreenCreditPopulate) {
        when (populatorLiveData?.value?.requestedLoanPeriod) {
            "12" -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_DETAILS_PAYMENT_12_ACTION,
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Firebase
                )
            }
            "24" -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_DETAILS_PAYMENT_24_ACTION,
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Firebase
                )
            }
            "36" -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_DETAILS_PAYMENT_36_ACTION,
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Firebase
                )
            }
            "60" -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_DETAILS_PAYMENT_60_ACTION,
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Firebase
                )
            }
            else ->{
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_DETAILS_PAYMENT_OTHER_ACTION,
                    LoansAnalyticCustomEventProvider.Facebook,
                    LoansAnalyticCustomEventProvider.Firebase
                )
            }
        }
    }

    /**
     * Always true for the base class. The real validation runs in the Next handler through
     * isConditionSatisfied.
     */
    override fun conditionSatisfied(): Boolean = true


    /**
     * Dispatches each view-model state to its handler, with this fragment as the lifecycle owner.
     * States not listed are ignored.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this, Observer {
            when (it) {
                is CreditOrderState.SuccessApprovalInit -> {
                    // option type 3 continues in the branch flow
                    when (it.data.optionTypeCode) {
                        3 ->{
                            NdlBranchFlow()
                        }
                        else ->{
                            initApprovalSuccess()
                        }
                    }
                }
                is CreditOrderState.SuccessInit -> {
                    // The question data feeds initQuestionSuccess, which installs the
                    // questionnaire steps.
                    initQuestionSuccess(it.data)
                }
                is CreditOrderState.SaveCreditSuccess -> {
                    // The saved-request result decides which follow-up flow type to use.
                    saveClientsRequest190(it.data)
                }
                is CreditOrderState.SuccessCreditConsent -> {
                    // The consent type code decides between direct approval and the agreement
                    // dialog.
                    manageConsent(it.success.consentTypeCode)
                }
                is CreditOrderState.SuccessPdfAgreement -> {
                    showAgreementPDFDialog()
                }
                is CreditOrderState.SuccessAgreementInit -> {
                    openAgreementDialog(it.agreementResponse)
                }
                is CreditOrderState.LoanRequestError -> getError(it.error?.messageText)
                is CreditOrderState.SuccessCreditConsentNotAgree -> closeErrorNotAgree()
                else -> {}
            }
        })
    }

    /**
     * Ends the wizard after the user declines. It dismisses the agreement and not-agree dialogs,
     * stops loading and unlocks the inputs before finishWizrd.
     */
    private fun closeErrorNotAgree() {
        (mAgreementProvidingDialog).dismiss()
        mErrorDialog?.dismiss()
        mButtonsView.stopLoadingAnimation()
        setEditable(true)
        mClickButtons?.finishWizrd()
    }

    /**
     * Records a move to the branch screen, then installs the branch flow. The appended path uses
     * the current screen before the update. For example, path "1,2" with current 2 becomes prev 2,
     * current 99 and path "1,2,2".
     */
    private fun NdlBranchFlow() {
        report2Dwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            99,
            "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}",
            105
        )
        goToBrunchFlow()
    }

    /**
     * Sets mFlowProccedType from the response, checking the conditions in order. Option codes 1
     * and 2 win over the questionnaire switch, and the switch wins over code 3. For example, code
     * 3 with the switch at 1 yields QUESTION, and a null response yields QUICK. Every branch sets
     * one of the three types before addScreensToFlow runs.
     */
    private fun saveClientsRequest190(response: CheckLoanResponse?) {
        when {
            response?.optionTypeCode == 1 -> {
                populatorLiveData?.value?.mFlowProccedType= FlowType.QUICK.type
                report2Dwh(
                    populatorLiveData?.value?.mDwhCurrentScreen,
                    120,
                    "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}",
                    102
                )
            }
            response?.optionTypeCode == 2 -> {
                populatorLiveData?.value?.mFlowProccedType= FlowType.QUICK.type
                report2Dwh(
                    populatorLiveData?.value?.mDwhCurrentScreen,
                    120,
                    "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}",
                    102
                )
            }
            response?.supportingToolQuestionnaireSwitch == 1 -> {
                populatorLiveData?.value?.mFlowProccedType = FlowType.QUESTION.type
            }
            response?.optionTypeCode == 3 -> {
                populatorLiveData?.value?.mFlowProccedType = FlowType.BRANCH.type
                report2Dwh(
                    populatorLiveData?.value?.mDwhCurrentScreen,
                    99,
                    "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}",
                    105
                )
            }
            else -> {
                populatorLiveData?.value?.mFlowProccedType = FlowType.QUICK.type
            }
        }
        addScreensToFlow()
    }

    /**
     * Writes the four tracking fields first, then reports by reading them back. The report
     * therefore always reflects what is stored in the populator.
     */
    private fun report2Dwh(prevScreen: Int?, currScreen: Int, path: String, flow: Int) {

        populatorLiveData?.value?.mDwhPrevScreen=prevScreen
        populatorLiveData?.value?.mDwhCurrentScreen=currScreen
        populatorLiveData?.value?.mDwhCurrentScreenPath=path
        populatorLiveData?.value?.mDwhFlow=flow
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            "",
            0,
            populatorLiveData?.value?.mDwhCurrentScreenPath,
            10396
        )

    }

    /**
     * QUICK requests approval init, QUESTION requests questionnaire data, and BRANCH switches at
     * once. The first two continue when their results reach observe.
     */
    private fun addScreensToFlow() {
        when {
            populatorLiveData?.value?.mFlowProccedType == FlowType.QUICK.type -> {
                mViewModel.initApprovalRequest(populatorLiveData)
            }
            populatorLiveData?.value?.mFlowProccedType == FlowType.QUESTION.type -> {
                mViewModel.initQuestionData()
            }
            populatorLiveData?.value?.mFlowProccedType == FlowType.BRANCH.type -> {
                goToBrunchFlow()
            }
        }
    }

    /**
     * The approval steps replace the following steps, and currentFlow is set to QUICK.
     */
    private fun initApprovalSuccess() {
        val disFlows: MutableList<Flow<GreenCreditPopulate>> = mutableListOf()
        // The view model fills the empty list with the approval steps, which then replace what
        // follows.
        mViewModel.addApproveFlow(disFlows)
        clearAllAddNewFlow(disFlows)
        currentFlow = FlowType.QUICK.type
        // After the swap, loading stops, inputs unlock and onProceed moves to the next step.
        // Unlike the question and branch paths, no currentFlow check guards the swap.
        mButtonsView.stopLoadingAnimation()
        setEditable(true)
        mClickButtons?.onProceed()

    }

    /**
     * Copies owners without null entries, and titlesMap with null values replaced by empty
     * strings. mMultiOwners is set true when response.owners has more than one entry and is never
     * set false here. A null owners list counts as 0.
     */
    private fun initQuestionSuccess(response: CreditInitResponse) {

        populatorLiveData?.value?.also {
            it.owners = response.owners?.filterNotNull()
            it.titlesMap = response.titlesMap?.mapValues { entry -> entry.value.orEmpty() }
            if (response.owners?.size ?: 0 > 1) {
                it.mMultiOwners = true
            }
        }
        // Reinstalls the questionnaire steps only when a different flow was active. Otherwise it
        // just proceeds with the steps already in place.
        if (currentFlow != FlowType.QUESTION.type) {
            clearFromCurrentFlow()
            currentFlow = FlowType.QUESTION.type

            val disFlows: MutableList<Flow<GreenCreditPopulate>> = mutableListOf()
            mViewModel.addQuestionFlow(disFlows,populatorLiveData)
            replaceFlows(disFlows)
        }
        mButtonsView.stopLoadingAnimation()
        setEditable(true)
        mClickButtons?.onProceed()

    }

    /**
     * Installs the branch steps once, clearing mFromStatus before the view model builds them. Even
     * when branch is already active, it still stops loading, unlocks inputs and proceeds.
     */
    private fun goToBrunchFlow() {

        when {
            currentFlow !=FlowType.BRANCH.type -> {
                clearFromCurrentFlow()
                currentFlow = FlowType.BRANCH.type
                val disFlows: MutableList<Flow<GreenCreditPopulate>> = mutableListOf()
                populatorLiveData?.value?.mFromStatus = false
                mViewModel.addBranchFlow(disFlows)
                clearAllAddNewFlow(disFlows)
            }

        }
        mButtonsView.stopLoadingAnimation()
        setEditable(true)
        mClickButtons?.onProceed()
    }

    /**
     * Codes 0, 1 and 4 go straight to loan approval, and codes 2 and 3 first open the agreement
     * dialog. Any other value, including null, triggers neither call.
     */
    private fun manageConsent(typeCode: Int?) {

        if (typeCode == 0 || typeCode == 1 || typeCode == 4) {
            mViewModel.approveLoanRequest(populatorLiveData)
        }

        if (typeCode == 2 || typeCode == 3) {
            mViewModel.initAgreementDialog(populatorLiveData)
        }
    }

    /**
     * Needs mAgreementMoreLanguagesDialog to have been assigned by the more-languages button in
     * openAgreementDialog.
     */
    private fun showAgreementPDFDialog() {
        mAgreementMoreLanguagesDialog.showPdf(populatorLiveData?.value?.pdfData)
    }

    /**
     * Advances step tracking to 5, then builds a new agreement dialog on every call. The positive
     * path of showErrorNotAgree reopens it this way. The dismiss listener reads the user's choice
     * and dates back into mConsentData.
     */
    private fun openAgreementDialog(response: CreditAgreementInitResponse?) {
        populatorLiveData?.value?.mDwhPrevScreen=populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen=5
        populatorLiveData?.value?.mDwhCurrentScreenPath=populatorLiveData?.value?.mDwhCurrentScreenPath+","+populatorLiveData?.value?.mDwhCurrentScreen
        mViewModel.reportDwh(0,0, populatorLiveData?.value?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow, "",10396, populatorLiveData?.value?.mDwhCurrentScreenPath, 10399)
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_data_law_agreement", it)
        }
        mAgreementProvidingDialog =
            AgreementProvidingDialog(
                requireContext(),
                lifecycle
            )
        mAgreementProvidingDialog.setOnDismissListener {
            // If mConsentData is null, none of the three dates is stored.
            val data = populatorLiveData?.value?.mConsentData
            data?.mConsentExpirationDate = (mAgreementProvidingDialog).collectDataOldCalendar()
            populatorLiveData?.value?.mConsentData?.mNewConsentExpirationDate = (mAgreementProvidingDialog).collectDataCalendar()
            populatorLiveData?.value?.mConsentData?.mRequestConsentExpirationDate =
                 (mAgreementProvidingDialog).collectDataRequestConsentExpirationDate()

            // Agree saves consent with status 1, and not-agree stores status 2 and asks for
            // confirmation. Closing without either stops loading and unlocks the inputs.
            when {
                (mAgreementProvidingDialog).mAgree -> {
                    // Same step-tracking update as above, moving to screen 6 before the agree
                    // report.
                    populatorLiveData?.value?.mDwhPrevScreen=populatorLiveData?.value?.mDwhCurrentScreen
                    populatorLiveData?.value?.mDwhCurrentScreen=6
                    populatorLiveData?.value?.mDwhCurrentScreenPath=populatorLiveData?.value?.mDwhCurrentScreenPath+","+populatorLiveData?.value?.mDwhCurrentScreen
                    mViewModel.reportDwh(0,0, populatorLiveData?.value?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow, "",10396, populatorLiveData?.value?.mDwhCurrentScreenPath, 10398)
                    LoansAnalytics.reporter?.reportCustomEvent(
                        CREDIT_DATA_LAW_AGREEMENT,
                        LoansAnalyticCustomEventProvider.Firebase
                    )
                    LoansAnalytics.reporter?.reportCustomEvent(
                        CREDIT_DATA_LAW_AGREEMENT_FACE,
                        LoansAnalyticCustomEventProvider.Facebook
                    )

                    (mAgreementProvidingDialog).collectDataCalendar()
                    populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 1
                    mViewModel.saveConsentWithoutType(populatorLiveData)
                }
                (mAgreementProvidingDialog).mNotAgree -> {
                    populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 2
                    showErrorNotAgree()
                }
                else -> {
                    mAgreementProvidingDialog.dismiss()
                    mButtonsView.stopLoadingAnimation()
                    setEditable(true)
                }
            }

        }

        // Adapters are filled only when the init response is present.
        response?.let {
            mAgreementProvidingDialog.initAdapters(it)
        }
        // Each press creates a fresh more-languages dialog before requesting the PDF, which
        // showAgreementPDFDialog later shows.
        mAgreementProvidingDialog.setMoreLanguagesButton {
            mAgreementMoreLanguagesDialog = AgreementMoreLanguagesDialog(
                requireContext(),
                lifecycle
            )
            mViewModel.getPdf(populatorLiveData)
        }
        mAgreementProvidingDialog.show()
    }

    /**
     * Does nothing for a null message. Inside apply, this is the message string, so the listeners
     * receive this@GreenCreditFlowLoan explicitly. The dialog's default-callback flags decide
     * which close-fragment listeners are attached.
     */
    private fun getError(str: String?) {
        str?.apply {
            val dialog = GenericDialog(requireContext(), GenericDialogLoginListener())
            dialog.cancelable = false
            dialog.isBgTransparent = false
            dialog.setTitle(getString(R.string.general_attention))
            dialog.setMessage(this)
            dialog.setNegativeBtnText(getString(R.string.general_close))

            if (dialog.isCloseFragmentAfterError) {
                val closeButtonClickListener = GenericDialogCloseFragmentOnCloseClick(dialog, this@GreenCreditFlowLoan)
                dialog.closeClickListener(closeButtonClickListener)
            }
            if (dialog.isPositiveDefaultCallback) {
                val positiveButtonClickListener = GenericDialogCloseFragmentOnPositiveClick(dialog, this@GreenCreditFlowLoan)
                dialog.positiveClickListener(positiveButtonClickListener)
            }

            if (dialog.isNegativeDefaultCallback) {
                val negativeButtonClickListener = GenericDialogCloseFragmentOnNegativeClick(dialog, this@GreenCreditFlowLoan)
                dialog.negativeClickListener(negativeButtonClickListener)
            }
            mAlertDialog = dialog.create()
            mAlertDialog?.show()


        }
    }

    /**
     * Warns that a preset period exceeds the allowed maximum. The circle selection is cleared
     * before the dialog shows, so no rejected period stays selected. The negative handler
     * dismisses mAlertDialog, which is assigned to this dialog before it can be clicked.
     */
    private fun getPeriodSelectedError(str: String?) {

        val dialog = GenericDialog(requireContext(), GenericDialogLoginListener())
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(getString(R.string.general_attention))
        dialog.setMessage(str)
        dialog.setNegativeBtnText(GreenStaticDataManager.getStaticText(169))
        mFilterList.setAllButtonsUnselected()
        dialog.negativeClickListener {
            mAlertDialog?.dismiss()
        }
        if (dialog.isCloseFragmentAfterError) {
            val closeButtonClickListener = GenericDialogCloseFragmentOnCloseClick(dialog, this@GreenCreditFlowLoan)
            dialog.closeClickListener(closeButtonClickListener)
        }
        if (dialog.isPositiveDefaultCallback) {
            val positiveButtonClickListener = GenericDialogCloseFragmentOnPositiveClick(dialog, this@GreenCreditFlowLoan)
            dialog.positiveClickListener(positiveButtonClickListener)
        }

        if (dialog.isNegativeDefaultCallback) {
            val negativeButtonClickListener = GenericDialogCloseFragmentOnNegativeClick(dialog, this@GreenCreditFlowLoan)
            dialog.negativeClickListener(negativeButtonClickListener)
        }
        mAlertDialog = dialog.create()
        mAlertDialog?.show()



    }

    /**
     * After the base cleanup, clears the amount, date and period from the populator and the
     * screen. Returning to this step then starts empty.
     */
    override fun cleanStepOnBack(populatorData: GreenCreditPopulate?) {
        super.cleanStepOnBack(populatorData)
        populatorData?.requestedPaymentDate = null
        populatorData?.mLoanAmount = null
        populatorData?.requestedLoanPeriod = null
        mLoanAmountEditText.setText("")
        mPaymentDateEditText.setText("")
        mOtherPeriod.mEditText.setText("")
        mFilterList.setAllButtonsUnselected()
    }

    /**
     * Asks the user to confirm declining consent and records screen 7 first. Cancel saves the
     * decline, since the dismiss listener already set status 2. Back-to-agreement reopens the
     * agreement dialog with the stored init response while inputs stay locked, and close unlocks
     * them.
     */
    private fun showErrorNotAgree() {
        val dialog = GenericDialog(requireContext(), GenericDialogLoginListener())
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setTitle(getString(R.string.green_credit_abandonment_frag_title))
        dialog.setMessage(getString(R.string.green_credit_abandonment_frag_sub_title))
        dialog.setPositiveBtnText(getString(R.string.green_credit_abandonment_frag_back_to_agreement_title))
        dialog.setNegativeBtnText(getString(R.string.green_credit_abandonment_frag_cancel_button))
        dialog.setIconResource(R.drawable.ic_info_icon)
        // Set false so the isCloseFragmentAfterError check below skips the close-fragment
        // listener, keeping the custom close handler.
        dialog.isCloseFragmentAfterError = false

        populatorLiveData?.value?.also {
            it.mDwhPrevScreen=it.mDwhCurrentScreen
        }
        populatorLiveData?.value?.mDwhCurrentScreen=7
        populatorLiveData?.value?.mDwhCurrentScreenPath=populatorLiveData?.value?.mDwhCurrentScreenPath+","+populatorLiveData?.value?.mDwhCurrentScreen
        mViewModel.reportDwh(0,0, populatorLiveData?.value?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow, "",10396, populatorLiveData?.value?.mDwhCurrentScreenPath, 10400)

        dialog.negativeClickListener {
                mViewModel.saveConsentWithoutType(populatorLiveData)

        }
        dialog.positiveClickListener{
            mErrorDialog?.dismiss()
            setEditable(false)
            openAgreementDialog(populatorLiveData?.value?.mCreditAgreementInitResponse)
        }
        dialog.closeClickListener{
            mErrorDialog?.dismiss()
            mButtonsView.stopLoadingAnimation()
            setEditable(true)
        }
        if (dialog.isCloseFragmentAfterError) {
            val closeButtonClickListener = GenericDialogCloseFragmentOnCloseClick(dialog, this@GreenCreditFlowLoan)
            dialog.closeClickListener(closeButtonClickListener)
        }
        if (dialog.isPositiveDefaultCallback) {
            val positiveButtonClickListener = GenericDialogCloseFragmentOnPositiveClick(dialog, this@GreenCreditFlowLoan)
            dialog.positiveClickListener(positiveButtonClickListener)
        }

        if (dialog.isNegativeDefaultCallback) {
            val negativeButtonClickListener = GenericDialogCloseFragmentOnNegativeClick(dialog, this@GreenCreditFlowLoan)
            dialog.negativeClickListener(negativeButtonClickListener)
        }
        // Stored so closeErrorNotAgree and this dialog's own positive and close handlers can
        // dismiss it.
        mErrorDialog = dialog.create()
        mErrorDialog?.show()


    }

    /**
     * Numbers returned by isConditionSatisfied. ONE to EIGHT select a message in showError, NINE
     * has no handler in the Next click, and NO_ERROR (10) submits the step.
     */
    enum class ConditionError( var conditionNumber: Int) {
        ONE(1),TWO(2),THREE(3),FOUR(4),FIVE(5),SIX(6),SEVEN(7),EIGHT(8),NINE(9),NO_ERROR(10);

    }

}
