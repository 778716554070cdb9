/*
 * Runs the loan-request step that asks for the second owner's income source (owner index 1) and,
 * for the first two sources, that owner's work seniority. initView binds the views and throttled
 * click streams, and observe routes view-model states. The InitViewIncome state fills the cards
 * and seniority buttons from that owner's value lists, and ReLoadLRFragQuestion resets everything
 * through cleanStepOnBack. A card tap writes the chosen income code into ownersListBody[1] and
 * either expands the seniority buttons (cards 0 and 1) or moves on (cards 2–5). The shared clicked
 * flag stops taps on the seniority buttons, and on cards 2–5, from advancing the flow a second
 * time, and collectData later copies the selected seniority code and sends analytics.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_BTN
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader

import java.util.concurrent.TimeUnit

import unnamed.createGenericDialog

class LoanRequestFlowIncomePartnerFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(LoanRequestFlowQuestionVM::class.java) {


    /**
     * Label above the seniority buttons; its text depends on whether card 0 or card 1 was tapped.
     */
    private lateinit var mPositionAccupation: AppCompatTextView
    /**
     * Seniority buttons in fixed order; a button's position here is the index that
     * getSelectedExperience returns and collectData uses in the workSeniorityCode value list.
     */
    private val btnArray = ArrayList<AppCompatButton>()
    /**
     * Text and image views of cards 2–5, in card order, filled one after another by
     * initOtherCards.
     */
    private val mTextArray = ArrayList<AppCompatTextView>()
    private val mImageArray = ArrayList<AppCompatImageView>()
    /**
     * Set by selectCard for card 0 and card 1 respectively; collectData writes a seniority code
     * only when at least one is true, and only the else branch of selectCard or cleanStepOnBack
     * clears them, so both can be true at once.
     */
    private var mSelectedWorking = false
    private var mSelectedIndependet = false
    /**
     * Once true, seniority button taps are ignored and selectCard's else branch no longer calls
     * onProceed; it is set by the dialog's negative button, by cards 2–5 and by the first accepted
     * button tap, and only cleanStepOnBack sets it back to false.
     */
    private var clicked = false

    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout
    private lateinit var mCard4: ShadowLayout
    private lateinit var mCard5: ShadowLayout

    private lateinit var mGreenCreditIncomeCardLayout0: LinearLayout
    private lateinit var mGreenCreditIncomeCardLayout1: LinearLayout

    private lateinit var mChopChick0: AppCompatImageView
    private lateinit var mChopChick1: AppCompatImageView

    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mImage3: AppCompatImageView
    private lateinit var mImage4: AppCompatImageView
    private lateinit var mImage5: AppCompatImageView

    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView
    private lateinit var mText4: AppCompatTextView
    private lateinit var mText5: AppCompatTextView

    private lateinit var mButton0: AppCompatButton
    private lateinit var mButton1: AppCompatButton
    private lateinit var mButton2: AppCompatButton
    /**
     * Kept as a field so the dialog's own positive and close listeners can dismiss it.
     */
    internal var mErrorDialog: AlertDialog? = null

    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mBtnnNotSure: Button

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_income
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Every lateinit view is bound here, so this must run before initData, selectCard or
     * cleanStepOnBack touch them.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.income_title)

        mGreenCreditIncomeCardLayout0 = view.findViewById(R.id.green_credit_income_card_layout_0)
        mGreenCreditIncomeCardLayout1 = view.findViewById(R.id.green_credit_income_card_layout_1)

        mCard0 = view.findViewById(R.id.green_credit_income_card_0)
        mCard1 = view.findViewById(R.id.green_credit_income_card_1)
        mCard2 = view.findViewById(R.id.green_credit_income_card_2)
        mCard3 = view.findViewById(R.id.green_credit_income_card_3)
        mCard4 = view.findViewById(R.id.green_credit_income_card_4)
        mCard5 = view.findViewById(R.id.green_credit_income_card_5)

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

        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)
        mPositionAccupation = view.findViewById(R.id.position_accupation)

        mBtnnNotSure = view.findViewById(R.id.btn_not_sure)
        mBtnnNotSure.visibility = View.VISIBLE
        mBtnnNotSure.setText(GreenStaticDataManager.getStaticText(21))



        // Throttled stream that opens a non-cancelable dialog; the subscription is kept in
        // btnClicked and added to the composite disposable together with the card streams below.
        val btnClicked = RxView.clicks(mBtnnNotSure)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mErrorDialog = createGenericDialog(context!!) {
                    cancelable = false
                    isBgTransparent = false
                    setTitle(getString(R.string.general_attention))
                    setMessage(GreenStaticDataManager.getStaticText(109))
                    setPositiveBtnText(GreenStaticDataManager.getStaticText(110))
                    setNegativeBtnText(GreenStaticDataManager.getStaticText(111))
                    setIconResource(R.drawable.ic_info_icon)
                    isCloseFragmentAfterError = false
                    negativeClickListener {
                        // Setting clicked before proceeding without validation stops later
                        // seniority taps from calling onProceed a second time.
                        clicked = true
                        mClickButtons?.onProceedNoValidation()
                    }
                    positiveClickListener {
                        mErrorDialog?.dismiss()
                    }

                    closeClickListener {
                        mErrorDialog?.dismiss()
                    }
                }.create()
                // The dialog is stored before show(), so the positive and close listeners find it
                // through mErrorDialog.
                mErrorDialog?.show()
            }

        // Fills btnArray before any card can be tapped, because selectCard and selectAndClear loop
        // over it.
        initButtonsView()

        mBaseCompositeDisposable.addAll(
            RxView.clicks(mCard0).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.expand()


                    // A server-supplied title under this key takes priority; otherwise static text
                    // 105 is used with owner 1's first name substituted, or an empty string if the
                    // name is missing.
                    val questionText: String? = populatorLiveData?.value?.titlesMap?.get("workSeniorityCodeOwner2")

                    if (!questionText.isNullOrEmpty()) {
                        mPositionAccupation.text = questionText
                    } else {

                        val staticText = GreenStaticDataManager.getStaticText(105).findAndReplace(*arrayOf(populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?:""))

                        mPositionAccupation.text = staticText
                    }
                    // Writes incomeSourceCode from position 0 of owner 1's income value list and
                    // highlights card 0.
                    selectCard(0)

                    // Posted on the container with a 200 ms delay rather than sent at once, so
                    // accessibility focus reaches the label after the expand has started.
                    mExpandableContainer.postDelayed({
                        mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }, 200)

                    // Marks card 0 as the selected option for screen readers and card 1 as
                    // unselected.
                    mText0.setContentDescription("${mText0.text}${getString(R.string.loan_open_more_options_selected_accessibility)}")
                    mText1.setContentDescription("${mText1.text}${getString(R.string.loan_open_more_options_accessibility)}")
                },
            RxView.clicks(mCard1).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.expand()


                    // Same fallback as card 0, using the self-employed title key and static text
                    // 106.
                    val questionText: String? = populatorLiveData?.value?.titlesMap?.get("workSeniorityCodeOwner2_self_employed")

                    if (!questionText.isNullOrEmpty()) {
                        mPositionAccupation.text = questionText
                    } else {
                        val staticText = GreenStaticDataManager.getStaticText(106).findAndReplace(*arrayOf(populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?:""))

                        mPositionAccupation.text = staticText
                    }
                    selectCard(1)

                    mExpandableContainer.postDelayed({
                        mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }, 200)

                    mText0.setContentDescription("${mText0.text}${getString(R.string.loan_open_more_options_accessibility)}")
                    // Mirror of card 0: card 1 is announced as selected and card 0 as unselected.
                    mText1.setContentDescription("${mText1.text}${getString(R.string.loan_open_more_options_selected_accessibility)}")
                },
            RxView.clicks(mCard2).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // selectCard runs before clicked is set, so the first tap proceeds. For
                    // example, with clicked false a tap on card 3 makes the else branch call
                    // onProceed, and clicked then becomes true, so a later tap on card 4 only
                    // updates the stored code.
                    mExpandableContainer.collapse()
                    selectCard(2)
                    clicked = true
                },
            RxView.clicks(mCard3).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(3)
                    clicked = true
                },
            RxView.clicks(mCard4).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(4)
                    clicked = true
                },
            RxView.clicks(mCard5).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(5)
                    clicked = true
                },
            btnClicked)
    }

    /**
     * Highlights the tapped seniority button in white, turns every other button back to unselected
     * blue, and then advances the flow. If clickedBtn is null, all buttons are cleared and nothing
     * is scheduled.
     */
    private fun selectAndClear(clickedBtn: AppCompatButton?) {
        clickedBtn?.isSelected = true
        clickedBtn?.setTextColor(ContextCompat.getColor(clickedBtn.context, R.color.white))
        for (button in btnArray) {
            if (button != clickedBtn) {
                button.isSelected = false
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.blue_marine
                    )
                )
            }
        }

        // onProceed runs 500 ms later through the button's handler, not at once.
        clickedBtn?.postDelayed({
            mClickButtons?.onProceed()
        }, 500)
    }

    /**
     * The card index doubles as the position in owner 1's incomeSourceCode value list. Cards 0 and
     * 1 highlight their own layout and check mark and set their flag without clearing the other
     * flag. Every other index clears both highlights, both flags and all seniority buttons, and
     * advances if clicked is still false.
     */
    private fun selectCard(index: Int) {
        when (index) {
            0 -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.drawable.card_stroke)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
                mChopChick0.visibility = View.VISIBLE
                mChopChick1.visibility = View.INVISIBLE
                mSelectedWorking = true
            }
            1 -> {
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.drawable.card_stroke)
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mChopChick0.visibility = View.INVISIBLE
                mChopChick1.visibility = View.VISIBLE
                mSelectedIndependet = true
            }
            else -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
                mChopChick0.visibility = View.INVISIBLE
                mChopChick1.visibility = View.INVISIBLE
                mSelectedWorking = false
                mSelectedIndependet = false

                for (button in btnArray) {
                    button.isSelected = false
                    button.setTextColor(
                        ContextCompat.getColor(
                            button.context,
                            R.color.blue_marine
                        )
                    )
                }
                if (!clicked) {
                    mClickButtons?.onProceed()
                }
            }
        }
        // Copies the value code at the same position into the request body. For example, card 3
        // stores values[3].valueCode in ownersListBody[1].incomeSourceCode; this happens for every
        // index, including 0 and 1.
        populatorLiveData?.value?.ownersListBody?.get(1)
            ?.incomeSourceCode = populatorLiveData?.value?.owners?.get(1)?.incomeSourceCode?.values?.get(index)?.valueCode
    }

    /**
     * Reports the screen to analytics only while attached to an activity, then moves the DWH
     * screen history forward and reports it.
     */
    override fun populate(populate: LoanRequestPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportCustomEvent(
                "decision_tool_multi_income_2",
                Providers.LoansAnalyticCustomEventProvider.Facebook
            );
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "decision_tool_multi_income_2",
                it
            );
        }
        // The three steps must run in this order: the previous screen is saved before current is
        // overwritten, and the path is extended after the new current is set. For example, path
        // "12,40" with current 40 becomes prev 40, current 66 and path "12,40,66".
        populatorLiveData?.value?.apply {
            mDwhPrevScreen = mDwhCurrentScreen
        }

        populatorLiveData?.value?.apply {
            mDwhCurrentScreen = 66
        }

        populatorLiveData?.value?.apply {
            mDwhCurrentScreenPath = "${mDwhCurrentScreenPath},${mDwhCurrentScreen}"
        }

        // The free-text argument joins the path, the session integrity header, the united credit
        // type code and the secondary symbolization with " @@ ".
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            SessionManager.getInstance().integrityHeader,
            10454,
            "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ ${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}",

            10396,
            0,
            "",
            0,
            0,
            ""
        )
    }

    /**
     * Called with the populate object when the flow collects this step's answers; it writes
     * seniority only if card 0 or card 1 was chosen, and always reports the income-source event.
     */
    override fun collectData(populate: LoanRequestPopulate) {
        if (mSelectedWorking || mSelectedIndependet) {

            // The index of the selected button selects the seniority value. For example, if
            // mButton1 is selected, getSelectedExperience returns 1 and values[1].valueCode is
            // stored.
            populate?.ownersListBody?.get(1)?.workSeniorityCode = populate?.owners?.get(
                1
            )?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode

            (CREDIT_MULTI_INCOME_ACTION.second as ArrayMap<String, String>?)?.put(
                "button",
                populate?.owners?.get(1)?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode.toString() + "_year"
            )
            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_MULTI_INCOME_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
        }
        (CREDIT_MULTI_INCOME_BTN.second as ArrayMap<String, String>?)?.put(
            "button",
            "credit_multichannel_decision_3_quest_income_${populatorLiveData?.value?.ownersListBody?.get(1)!!.incomeSourceCode}"
        )



        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_INCOME_BTN,
            Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * Returns the position of the first selected button in btnArray (0 to 2), or -1 when none is
     * selected.
     */
    private fun getSelectedExperience(): Int {
        for (button in btnArray) {
            if (button.isSelected) {

                return btnArray.indexOf(button)
            }
        }
        return -1
    }


    /**
     * ReLoadLRFragQuestion resets the step with the populate data carried by the state,
     * InitViewIncome fills the views, SaveCreditSuccess switches to the branch flow, and any other
     * state is ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is LoanRequestOrderState.ReLoadLRFragQuestion -> {
                        it.data?.value?.let { cleanStepOnBack(it) }
                    }
                    is LoanRequestOrderState.InitViewIncome -> {
                        initData(it.data)
                    }
                    is LoanRequestOrderState.SaveCreditSuccess -> {
                        goToBrunchFlow()
                    }
                    else -> {}
                }
            })
    }

    /**
     * Sets two flags on the shared populate object, replaces this step with the steps from
     * addBranchFlow, records DWH screen 99 the same way populate records 66, and only then calls
     * onProceed, so the flow is already changed when it advances.
     */
    private fun goToBrunchFlow() {
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
        removeStep()
        addStepsToFlow(mViewModel.addBranchFlow())



        populatorLiveData?.value?.apply {
            mDwhPrevScreen = mDwhCurrentScreen
        }

        populatorLiveData?.value?.apply {
            mDwhCurrentScreen = 99
        }

        populatorLiveData?.value?.apply {
            mDwhCurrentScreenPath = "${mDwhCurrentScreenPath},${mDwhCurrentScreen}"
        }

        // Unlike the call in populate, this report passes the selected suggestion's
        // creditProductId as the second-to-last argument.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            SessionManager.getInstance().integrityHeader,
            10454,
            "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ ${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ ${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}",

            10396,
            0,
            "",
            0,
            populatorLiveData?.value?.mSuggestionSelected?.creditProductId,
            ""
        )
        mClickButtons?.onProceed()

    }

    /**
     * Cards and buttons are filled before the header. The title comes from titlesMap in the live
     * data, while the fallback name is read from the data argument.
     */
    private fun initData(data: MutableLiveData<LoanRequestPopulate>?) {
        initCards()
        initButtons()
        val questionText: String? = populatorLiveData?.value?.titlesMap?.get("incomeSourceCodeOwner2")
        if (!questionText.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(questionText)
        } else {
            // Fallback header: static text 20 with owner 1's first name, or an empty string if the
            // name is missing.
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(20).findAndReplace(*arrayOf((data?.value?.owners?.get(1)?.partyFirstName ?:""))))
        }
    }

    override fun requestViewForAccessibility(): View? {
        return mUpperGreyHeader
    }

    /**
     * Returns the step to its unanswered state: it rebuilds the view lists, refills the texts,
     * clears both stored codes for owner 1 and resets clicked so taps can advance again.
     */
    override fun cleanStepOnBack(populate: LoanRequestPopulate) {
        super.cleanStepOnBack(populate)
        initButtonsView()
        initCards()
        initButtons()
        populate?.ownersListBody?.get(1)?.workSeniorityCode = null
        populate?.ownersListBody?.get(1)?.incomeSourceCode = null
        clicked = false

        // Clears the seniority selection, so getSelectedExperience returns -1 until the next tap.
        for (button in btnArray) {
            button.isSelected = false
            button.setTextColor(ContextCompat.getColor(button.context, R.color.blue_marine))
        }

        // Collapses only if expanded, hiding the seniority section that cards 0 and 1 opened.
        if (mExpandableContainer.isExpanded) {
            mExpandableContainer.collapse()
        }

        mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
        mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)

        mChopChick0.visibility = View.INVISIBLE
        mChopChick1.visibility = View.INVISIBLE

        // Both cards are announced as unselected again.
        mText0.setContentDescription("${mText0.text}${getString(R.string.loan_open_more_options_accessibility)}")
        mText1.setContentDescription("${mText1.text}${getString(R.string.loan_open_more_options_accessibility)}")

        mSelectedWorking = false
        mSelectedIndependet = false


        val questionText: String? = populatorLiveData?.value?.titlesMap?.get("incomeSourceCodeOwner2")
        if (!questionText.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(questionText)
        } else {
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(20).findAndReplace(*arrayOf((populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?:""))))
        }

    }

    /**
     * Each list is cleared before refilling, so repeated calls keep exactly three buttons and four
     * card views in the same order.
     */
    private fun initButtonsView() {
        btnArray.clear()
        btnArray.add(mButton0)
        btnArray.add(mButton1)
        btnArray.add(mButton2)

        mTextArray.clear()
        mTextArray.add(mText2)
        mTextArray.add(mText3)
        mTextArray.add(mText4)
        mTextArray.add(mText5)

        mImageArray.clear()
        mImageArray.add(mImage2)
        mImageArray.add(mImage3)
        mImageArray.add(mImage4)
        mImageArray.add(mImage5)

        // Each button gets a throttled stream; only a tap while clicked is false is accepted, and
        // it sets clicked first so a second tap during the 500 ms delay is ignored.
        for (button in btnArray) {
            mBaseCompositeDisposable.add(
                RxView.clicks(button)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (!clicked) {
                            clicked = true
                            selectAndClear(button)

                        }
                    })
        }

    }

    /**
     * Value codes 1 and 2 fill cards 0 and 1 with the pay and store icons, and their descriptions
     * include owner 1's first name. Other codes are skipped here and passed on to initOtherCards
     * with the full list.
     */
    private fun initCards() {
        for (item in (populatorLiveData?.value?.owners?.get(1)?.incomeSourceCode?.values?.filterNotNull())
            ?: arrayListOf()) {
            when (item.valueCode) {
                1 -> {
                    mText0.text = item.valueLongDescription
                    mText0.setContentDescription("${getString(R.string.accessibility_income_work_partner)
                        .findAndReplace(*arrayOf((populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?:"")))}${item.valueLongDescription}${getString(R.string.loan_open_more_options_accessibility)}")
                    mImage0.setImageResource(R.drawable.ic_icon_pay)
                }
                2 -> {
                    mText1.text = item.valueLongDescription
                    mText1.setContentDescription("${getString(R.string.accessibility_income_work_partner)
                        .findAndReplace(*arrayOf((populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?:"")))}${item.valueLongDescription}${getString(R.string.loan_open_more_options_accessibility)}")

                    mImage1.setImageResource(R.drawable.ic_icon_store)
                }
            }
        }
        initOtherCards((populatorLiveData?.value?.owners?.get(1)?.incomeSourceCode?.values))
    }

    /**
     * Cards 2–5 get codes 3 to 6 in list order. For example, codes [1, 2, 4, 6] put code 4 on
     * mText2/mImage2 and code 6 on mText3/mImage3, and codes 1 and 2 take no slot.
     */
    private fun initOtherCards(list: List<ValuesItem?>?) {
        // the remaining cards are filled in the order their codes appear
        var index = 0
        for (item in (list?.filterNotNull()) ?: arrayListOf()) {
            when (item.valueCode) {
                3 -> {
                    mImageArray[index].setImageResource(R.drawable.ic_icon_pension)
                    mTextArray[index].text = item.valueLongDescription
                    mTextArray[index].setContentDescription("${getString(R.string.accessibility_income_work_partner)}${item.valueLongDescription}")
                }
                4 -> {
                    mImageArray[index].setImageResource(R.drawable.ic_icon_none)
                    mTextArray[index].text = item.valueLongDescription
                    mTextArray[index].setContentDescription("${getString(R.string.accessibility_income_work_partner)}${item.valueLongDescription}")
                }
                5 -> {
                    mImageArray[index].setImageResource(R.drawable.ic_icon_other)
                    mTextArray[index].text = item.valueLongDescription
                    mTextArray[index].setContentDescription("${getString(R.string.accessibility_income_work_partner)}${item.valueLongDescription}")
                }
                6 -> {
                    mImageArray[index].setImageResource(R.drawable.ic_icon_leumi)
                    mTextArray[index].text = item.valueLongDescription
                    mTextArray[index].setContentDescription("${getString(R.string.accessibility_income_work_partner)}${item.valueLongDescription}")
                }
                else -> continue
            }
            // Reached only after a matched code, because the else branch continues the loop before
            // the slot index moves.
            index++
        }
    }

    /**
     * Value codes 1, 2 and 3 set the text and accessibility label of mButton0, mButton1 and
     * mButton2, which lines them up with positions 0 to 2 in btnArray. Any other code is ignored.
     */
    private fun initButtons() {

        for (item in (populatorLiveData?.value?.owners?.get(1)?.workSeniorityCode?.values) ?: arrayListOf()) {
            when (item.valueCode) {
                1 -> {
                    mButton0.text = item.valueLongDescription
                    mButton0.setContentDescription("${context?.getString(R.string.accessibility_income_work)}${item.valueLongDescription}")

                }
                2 -> {
                    mButton1.text = item.valueLongDescription
                    mButton1.setContentDescription("${context?.getString(R.string.accessibility_income_work)}${item.valueLongDescription}")

                }
                3 -> {
                    mButton2.text = item.valueLongDescription
                    mButton2.setContentDescription("${context?.getString(R.string.accessibility_income_work)}${item.valueLongDescription}")
                }
            }
        }
    }
}
