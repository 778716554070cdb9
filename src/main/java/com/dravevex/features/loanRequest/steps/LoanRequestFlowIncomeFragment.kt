/*
 * Runs the income-source step of a loan request: six cards pick an income, and cards 0 and 1 also
 * open a panel of three seniority buttons. Throttled click streams feed selectCard and
 * selectAndClear, which write codes into the first ownersListBody entry and ask mClickButtons to
 * proceed. collectData derives the seniority code and sends analytics. Labels come from the first
 * owner's value lists when the view model publishes InitViewIncome, and ReLoadLRFragQuestion
 * resets the step through cleanStepOnBack. The clicked flag is shared by cards and buttons, so
 * only the first qualifying tap proceeds until a reset.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_BTN
import com.dravevex.features.greenCredit.marketing.CREDIT_SINGLE_INCOME_ACTION
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_INCOME
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.OwnersItem
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LoanRequestFlowIncomeFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(
    LoanRequestFlowQuestionVM::class.java
) {

    /**
     * Set to true when card 0 is chosen. Together with mSelectedIndependet it tells collectData to
     * read a seniority code. Only a tap on cards 2 to 5 clears it, so choosing card 0 and then
     * card 1 leaves both flags true.
     */
    private var mSelectedWorking: Boolean = false
    /**
     * Set by card 1; it works the same way as mSelectedWorking.
     */
    private var mSelectedIndependet: Boolean = false
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout
    private lateinit var mCard4: ShadowLayout
    private lateinit var mCard5: ShadowLayout
    /**
     * Backgrounds of cards 0 and 1; the chosen one gets the card_stroke drawable and the other one
     * plain white.
     */
    private lateinit var mGreenCreditIncomeCardLayout0: LinearLayout
    private lateinit var mGreenCreditIncomeCardLayout1: LinearLayout
    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView
    private lateinit var mText4: AppCompatTextView
    private lateinit var mText5: AppCompatTextView
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mImage3: AppCompatImageView
    private lateinit var mImage4: AppCompatImageView
    private lateinit var mImage5: AppCompatImageView
    private lateinit var mButton0: AppCompatButton
    private lateinit var mButton1: AppCompatButton
    private lateinit var mButton2: AppCompatButton
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    /**
     * Shared by card and button taps. It is set on the first accepted seniority button tap and
     * after each tap on cards 2 to 5. It then blocks further button taps and the automatic proceed
     * in selectCard until cleanStepOnBack resets it.
     */
    private var clicked = false
    private lateinit var mPositionAccupation: AppCompatTextView
    /**
     * Check marks for cards 0 and 1; at most one is visible after selectCard.
     */
    private lateinit var mChopChick0: AppCompatImageView
    private lateinit var mChopChick1: AppCompatImageView

    /**
     * Seniority buttons in the order of their valueCodes 1 to 3. getSelectedExperience returns an
     * index into this list, so this order must stay in step with initButtons.
     */
    private val btnArray = ArrayList<AppCompatButton>()
    /**
     * Button subscriptions are tracked apart from the other entries in mBaseCompositeDisposable,
     * so initButtonsView can drop exactly these before subscribing again.
     */
    private val mButtonDisposables = ArrayList<Disposable>()
    /**
     * Labels of cards 2 to 5. initOtherCards fills them by position in the order the matching
     * values arrive; mImageArray holds the icons the same way.
     */
    private val mTextArray = ArrayList<AppCompatTextView>()
    private val mImageArray = ArrayList<AppCompatImageView>()

    //LAYOUTS
    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_income
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.income_title)
        // A title delivered in titlesMap wins; a null or empty one falls back to the built-in
        // static text.
        val flow = populatorLiveData?.value?.titlesMap?.get("incomeSourceCode")
        if (flow.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(5))
        } else {
            mUpperGreyHeader.setHeaderTitle(flow)
        }

        mCard0 = view.findViewById(R.id.green_credit_income_card_0)
        mCard1 = view.findViewById(R.id.green_credit_income_card_1)
        mCard2 = view.findViewById(R.id.green_credit_income_card_2)
        mCard3 = view.findViewById(R.id.green_credit_income_card_3)
        mCard4 = view.findViewById(R.id.green_credit_income_card_4)
        mCard5 = view.findViewById(R.id.green_credit_income_card_5)
        mGreenCreditIncomeCardLayout0 = view.findViewById(R.id.green_credit_income_card_layout_0)
        mGreenCreditIncomeCardLayout1 = view.findViewById(R.id.green_credit_income_card_layout_1)
        mImage0 = view.findViewById(R.id.green_credit_income_image_0)
        mImage1 = view.findViewById(R.id.green_credit_income_image_1)
        mImage2 = view.findViewById(R.id.green_credit_income_image_2)
        mImage3 = view.findViewById(R.id.green_credit_income_image_3)
        mImage4 = view.findViewById(R.id.green_credit_income_image_4)
        mImage5 = view.findViewById(R.id.green_credit_income_image_5)
        mText0 = view.findViewById(R.id.green_credit_income_text_view_0)
        mText1 = view.findViewById(R.id.green_credit_income_text_view_1)
        mText2 = view.findViewById(R.id.green_credit_income_text_view_2)
        mText3 = view.findViewById(R.id.green_credit_income_text_view_3)
        mText4 = view.findViewById(R.id.green_credit_income_text_view_4)
        mText5 = view.findViewById(R.id.green_credit_income_text_view_5)

        mButton0 = view.findViewById(R.id.income_button_0)
        mButton1 = view.findViewById(R.id.income_button_1)
        mButton2 = view.findViewById(R.id.income_button_2)

        mChopChick0 = view.findViewById(R.id.loan_switch_chopchick_0)
        mChopChick1 = view.findViewById(R.id.loan_switch_chopchick_1)

        // Must run after all text, image and button views are bound, because it copies them into
        // the arrays.
        initButtonsView()

        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)
        mPositionAccupation = view.findViewById(R.id.position_accupation)

        // throttleFirst passes the first click and drops any others within
        // Constants.BUTTON_DURATION milliseconds, so a double tap runs the handler once.
        val disposable0 = RxView.clicks(mCard0).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {
                // Card 0 opens the seniority panel and titles it from titlesMap with a static
                // fallback; card 1 does the same with its own key and fallback.
                mExpandableContainer.expand()
                val flow = populatorLiveData?.value?.titlesMap?.get("workSeniorityCode")
                if (flow.isNullOrEmpty()) {
                    mPositionAccupation.text = GreenStaticDataManager.getStaticText(6)
                } else {
                    mPositionAccupation.text = flow
                }
                selectCard(0)
                /** Accessibility */
                mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)
                // Focus moves to the panel title after 200 ms, once the expand call has been made.
                // The suffixes describe card 0 as selected and card 1 as not.
                mText0.contentDescription = mText0.text.toString() + getString(R.string.loan_open_more_options_selected_accessibility)
                mText1.contentDescription = mText1.text.toString() + getString(R.string.loan_open_more_options_accessibility)
            }

        val disposable1 = RxView.clicks(mCard1).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {
                mExpandableContainer.expand()
                val flow = populatorLiveData?.value?.titlesMap?.get("workSeniorityCode_self_employed")
                if (flow.isNullOrEmpty()) {
                    mPositionAccupation.text = GreenStaticDataManager.getStaticText(107)
                } else {
                    mPositionAccupation.text = flow
                }
                selectCard(1)
                /** Accessibility */
                mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)
                // Mirror of card 0: here card 1 is described as selected.
                mText0.contentDescription = mText0.text.toString() + getString(R.string.loan_open_more_options_accessibility)
                mText1.contentDescription = mText1.text.toString() + getString(R.string.loan_open_more_options_selected_accessibility)
            }

        val disposable2 = RxView.clicks(mCard2).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {

                // Cards 2 to 5 need no seniority, so the panel closes. selectCard runs before
                // clicked is set, which lets only the first such tap since the last reset proceed.
                mExpandableContainer.collapse()
                selectCard(2)
                clicked = true
            }

        val disposable3 = RxView.clicks(mCard3).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(3)
                clicked = true
            }

        val disposable4 = RxView.clicks(mCard4).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(4)
                clicked = true
            }

        val disposable5 = RxView.clicks(mCard5).throttleFirst(
            Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
        )
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(5)
                clicked = true
            }

        // These six card subscriptions live in the base composite. Unlike the button
        // subscriptions, they are not tracked in mButtonDisposables and are never replaced.
        mBaseCompositeDisposable.addAll(disposable0, disposable1, disposable2, disposable3, disposable4, disposable5)
    }

    /**
     * Marks one button selected with white text and resets every other button to unselected
     * blue_marine text. After 500 ms it calls onProceed on mClickButtons, so the highlight is
     * shown before the step moves on. A null argument clears all buttons and schedules nothing.
     */
    private fun selectAndClear(selected: AppCompatButton?) {
        selected?.apply {
            isSelected = true
        }

        selected?.setTextColor(ContextCompat.getColor(selected.context, R.color.white))

        // Views are compared by identity here, so only the passed button keeps its selected state.
        btnArray.forEach {
            if (it != selected) {

                it.apply {
                    isSelected = false
                }

                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }


        selected?.postDelayed({ mClickButtons?.onProceed() }, 500)
    }

    /**
     * Stores the income code for card i and updates the highlights. Cards 0 and 1 show their check
     * mark and set their flag. Cards 2 to 5 clear both highlights, both flags and every seniority
     * button, then proceed at once unless clicked is already set.
     */
    private fun selectCard(i: Int) {

        // Cards 0 and 1 take valueCode 1 and 2, and cards 2 to 5 take the values with codes 3 to 6
        // in list order, matching how initCards binds them. get(0) is guarded only against null;
        // an empty ownersListBody throws.
        val incomeValues = populatorLiveData?.value?.owners?.get(0)?.incomeSourceCode?.values?.filterNotNull()
        // Example: for i = 4 with values coded 1 to 6 in that order, the filter keeps codes 3, 4,
        // 5 and 6, and getOrNull(2) picks 5. If nothing matches, the chain yields null and
        // overwrites any earlier code with null.
        populatorLiveData?.value?.ownersListBody?.get(0)?.incomeSourceCode =
            when (i) {
                0 -> incomeValues?.firstOrNull { it.valueCode == 1 }
                1 -> incomeValues?.firstOrNull { it.valueCode == 2 }
                else -> incomeValues?.filter { it.valueCode in listOf(3, 4, 5, 6) }?.getOrNull(i - 2)
            }?.valueCode

        when (i) {
            0 -> {
                // Set selected background
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.drawable.card_stroke)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)

                // Set visiblity chopchick
                mChopChick0.visibility = View.VISIBLE
                mChopChick1.visibility = View.INVISIBLE
                mSelectedWorking = true
            }

            1 -> {
                // Set selected background
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.drawable.card_stroke)

                // Set visiblity chopchick
                mChopChick0.visibility = View.INVISIBLE
                mChopChick1.visibility = View.VISIBLE
                mSelectedIndependet = true
            }

            else -> {
                // Set normal background
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)

                // Set visiblity chopchick
                mChopChick0.visibility = View.INVISIBLE
                mChopChick1.visibility = View.INVISIBLE

                mSelectedWorking = false
                mSelectedIndependet = false

                btnArray.forEach {
                    it.run {
                        isSelected = false
                        setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
                    }
                }

                // The first card tap proceeds from here, because the card handler sets clicked
                // only after this call returns.
                if (!clicked) mClickButtons?.onProceed()

            }
        }
    }

    /**
     * Only when card 0 or 1 was chosen is the seniority code stored and the single-income event
     * sent. The two multi-income events are sent in every case.
     */
    override fun collectData(populateData: LoanRequestPopulate) {
        if (mSelectedWorking || mSelectedIndependet) {
            // Expects a seniority button to be selected. Its index (0 to 2) selects valueCode 1 to
            // 3, matching how initButtons labels the buttons.
            populateData?.ownersListBody?.get(0)?.workSeniorityCode = populateData?.owners
                ?.get(0)
                ?.workSeniorityCode
                ?.values
                ?.firstOrNull { it.valueCode == getSelectedExperience() + 1 }
                ?.valueCode

            // The label is the seniority code plus "_year": button index 1 gives valueCode 2 and
            // "2_year". With no button selected the index is -1, so the search looks for valueCode
            // 0. A missing match becomes "null_year" through toString on a null value.
            CREDIT_SINGLE_INCOME_ACTION.second?.put(
                "button", populateData?.owners
                    ?.get(0)
                    ?.workSeniorityCode
                    ?.values
                    ?.firstOrNull { it.valueCode == getSelectedExperience() + 1 }?.valueCode.toString() + "_year"
            )

            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_SINGLE_INCOME_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
        }

        // Both remaining events carry the income code read from populatorLiveData, not from
        // populateData. For example, code 3 gives credit_multichannel_decision_3_quest_income_3,
        // and a null code appears as the text null.
        CREDIT_MULTI_INCOME_BTN.second?.put(
            "button",
            "credit_multichannel_decision_3_quest_income_" + populatorLiveData?.value?.ownersListBody?.get(
                0
            )?.incomeSourceCode
        )

        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_INCOME_BTN,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        LoansAnalytics.reporter?.reportCustomEvent(
            "credit_multichannel_3_income_" + populatorLiveData?.value?.ownersListBody?.get(
                0
            )?.incomeSourceCode,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
    }


    /**
     * Returns true regardless of what is selected.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Returns the step to its unanswered state. It rebuilds the arrays and button subscriptions,
     * rebinds labels, clears both stored codes and clicked, and unselects every button. It also
     * closes the panel and clears card highlights and selected descriptions. mSelectedWorking and
     * mSelectedIndependet keep their values.
     */
    override fun cleanStepOnBack(populateData: LoanRequestPopulate) {
        // Runs before initCards so that initOtherCards indexes freshly filled arrays.
        initButtonsView()
        initCards()
        initButtons()
        populateData?.ownersListBody?.get(0)?.incomeSourceCode = null
        populateData?.ownersListBody?.get(0)?.workSeniorityCode = null
        clicked = false

        btnArray.forEach {
            it.run {
                isSelected = false
                setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }

        if (mExpandableContainer.isExpanded) mExpandableContainer.collapse()

        mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
        mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
        mChopChick0.visibility = View.INVISIBLE
        mChopChick1.visibility = View.INVISIBLE
        // Both cards get the unselected suffix, undoing the selected marker set in the card
        // handlers.
        mText0.contentDescription = mText0.text.toString() + getString(R.string.loan_open_more_options_accessibility)
        mText1.contentDescription = mText1.text.toString() + getString(R.string.loan_open_more_options_accessibility)
    }

    /**
     * Handles only two states. A reload whose data has a non-null value resets the step, and
     * InitViewIncome binds the labels; every other state is ignored. The subscription is held in
     * the base composite.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher
                .subscribe {
                    when (it) {
                        is LoanRequestOrderState.ReLoadLRFragQuestion -> it.data?.value?.let { cleanStepOnBack(it) }
                        is LoanRequestOrderState.InitViewIncome -> initData(it.data)
                        else -> {}
                    }
                }
        )
    }

    //TRAKING
    override fun getScreenName(): String? = null

    /**
     * Records the screen change for reporting. The previous screen takes the current one, and the
     * current one becomes a fixed number chosen by mMultiOwners. The path then gains that number
     * after a comma, so on the single-owner branch a path "A" becomes "A,22". A null path becomes
     * "null,22" through nullable string concatenation.
     */
    override fun populate(populateData: LoanRequestPopulate?) {
        // The branch is chosen from the argument while every write goes to populatorLiveData. A
        // null argument, or one with mMultiOwners false or null, takes the single-income branch.
        if (populateData?.mMultiOwners == true) {
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 62
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            // Screen and custom events are sent only while the fragment has an activity.
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent(
                    "decision_tool_multi_income",
                    it
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "decision_tool_multi_income",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        } else {
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 22
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent(
                    "decision_tool_single_income",
                    it
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    DECISION_TOOL_SINGALE_INCOME,
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }

        // The values just written are read back so that reportDwh receives the updated current and
        // previous screens.
        val incomeSourceCodePathValue =
            populatorLiveData?.value?.mDwhCurrentScreen
        val incomeSourceCodePreviousValue =
            populatorLiveData?.value?.mDwhPrevScreen
        val flow = populatorLiveData?.value?.mDwhFlow
        val integrityCode = SessionManager.getInstance().integrityHeader
        // Four parts are joined by " @@ ", and any null part appears as the text null.
        val activeComponent =
            populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization

        val mCreditProductId =
            populatorLiveData?.value?.mSuggestionSelected?.creditProductId

        mViewModel.reportDwh(
            incomeSourceCodePathValue,
            300,
            incomeSourceCodePreviousValue,
            flow,
            integrityCode,
            10454,
            activeComponent,
            10396,
            0,
            "",
            0,
            mCreditProductId,
            ""
        )

    }

    /**
     * Returns the index of the first selected button in btnArray (0 to 2), or -1 when none is
     * selected.
     */
    private fun getSelectedExperience(): Int {
        btnArray.forEach {
            if (it.isSelected) {
                return btnArray.indexOf(it)
            }
        }
        return -1
    }

    /**
     * Rebuilds the card and button lists from the bound views and replaces the button
     * subscriptions. Old ones are removed from the composite, which in RxJava 2 also disposes
     * them, so repeated calls do not stack click handlers.
     */
    private fun initButtonsView() {
        mTextArray.clear()
        mImageArray.clear()
        btnArray.clear()

        mTextArray.add(mText2)
        mTextArray.add(mText3)
        mTextArray.add(mText4)
        mTextArray.add(mText5)

        mImageArray.add(mImage2)
        mImageArray.add(mImage3)
        mImageArray.add(mImage4)
        mImageArray.add(mImage5)

        btnArray.add(mButton0)
        btnArray.add(mButton1)
        btnArray.add(mButton2)

        // Must come before the new subscriptions are added, or the fresh ones would be removed
        // with the old.
        mButtonDisposables.forEach { mBaseCompositeDisposable.remove(it) }
        mButtonDisposables.clear()

        btnArray.forEach { btn ->

            val disposable = RxView.clicks(btn).throttleFirst(
                Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
            )
                .subscribe {
                    // After the first accepted tap, later taps on any button are ignored until
                    // clicked is reset.
                    if (!clicked) {
                        clicked = true
                        selectAndClear(btn)
                    }
                }

            mBaseCompositeDisposable.add(disposable)
            mButtonDisposables.add(disposable)
        }
    }

    //DATAOPERATORS
    private fun initData(data: MutableLiveData<LoanRequestPopulate>?) {
        // The argument is not read; cards and buttons are bound from populatorLiveData.
        initCards()

        initButtons()
    }

    /**
     * Binds cards 0 and 1 from the first owner's income values, then hands the same null-free list
     * to initOtherCards. Values with other codes are skipped here, and a missing code leaves that
     * card's earlier text. An empty owners list throws at get(0).
     */
    private fun initCards() {
        val item: OwnersItem? =
            populatorLiveData?.value?.owners?.get(0)
        val values: List<ValuesItem>? =
            item?.incomeSourceCode?.values?.filterNotNull()
        values?.forEach {
            // Cards 0 and 1 are bound by valueCode 1 and 2. They are not bound by list position.
            if (it.valueCode == 1) {
                mText0.text = it.valueLongDescription
                mText0.contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription + getString(R.string.loan_open_more_options_accessibility)
                mImage0.setImageResource(R.drawable.ic_icon_pay)
            } else if (it.valueCode == 2) {
                mText1.text = it.valueLongDescription
                mText1.contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription + getString(R.string.loan_open_more_options_accessibility)
                mImage1.setImageResource(R.drawable.ic_icon_store)
            }
        }
        initOtherCards(values)
    }

    /**
     * Fills cards 2 to 5 in list order, because i advances only on codes 3 to 6. For example,
     * values 3, 6, 4 fill cards 2, 3 and 4 and leave card 5 untouched. More than four such values
     * would index past the four-element arrays.
     */
    private fun initOtherCards(values: List<ValuesItem>?) {
        var i = 0
        values?.forEach {
            if (it.valueCode == 3) {
                mImageArray[i].setImageResource(R.drawable.ic_icon_pension)
                mTextArray[i].text = it.valueLongDescription
                mTextArray[i].contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription
                i++
            } else if (it.valueCode == 4) {
                mImageArray[i].setImageResource(R.drawable.ic_icon_none)
                mTextArray[i].text = it.valueLongDescription
                mTextArray[i].contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription
                i++
            } else if (it.valueCode == 5) {
                mImageArray[i].setImageResource(R.drawable.ic_icon_other)
                mTextArray[i].text = it.valueLongDescription
                mTextArray[i].contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription
                i++
            } else if (it.valueCode == 6) {
                mImageArray[i].setImageResource(R.drawable.ic_icon_leumi)
                mTextArray[i].text = it.valueLongDescription
                mTextArray[i].contentDescription = getString(R.string.accessibility_income_work_me) + it.valueLongDescription
                i++
            }
        }
    }

    /**
     * Labels the three seniority buttons by valueCode 1 to 3, matching the btnArray order that
     * getSelectedExperience relies on. Codes outside 1 to 3 are ignored.
     */
    private fun initButtons() {
        val item: OwnersItem? =
            populatorLiveData?.value?.owners?.get(0)

        val values: List<ValuesItem>? =
            item?.workSeniorityCode?.values

        values?.forEach {
            if (it.valueCode == 1) {
                mButton0.text = it.valueLongDescription
                // context is nullable here; without it the description starts with the text null.
                mButton0.contentDescription = this@LoanRequestFlowIncomeFragment.context?.getString(R.string.accessibility_income_work) + it.valueLongDescription
            } else if (it.valueCode == 2) {
                mButton1.text = it.valueLongDescription
                mButton1.contentDescription = this@LoanRequestFlowIncomeFragment.context?.getString(R.string.accessibility_income_work) + it.valueLongDescription
            } else if (it.valueCode == 3) {
                mButton2.text = it.valueLongDescription
                mButton2.contentDescription = this@LoanRequestFlowIncomeFragment.context?.getString(R.string.accessibility_income_work) + it.valueLongDescription
            }
        }
    }

    //ACCESIBILITY
    override fun requestViewForAccessibility(): View? {
        // The header is the view returned for accessibility.
        return mUpperGreyHeader
    }


}
