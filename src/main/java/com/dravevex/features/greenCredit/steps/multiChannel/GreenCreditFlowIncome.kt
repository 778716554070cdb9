/*
 * Drives the income step of a green-credit question flow: one card per income source and, under
 * the first two cards, an expandable row of three work-seniority buttons. The view model's first
 * live data sends either an init state, which fills the cards and buttons from the first owner's
 * value lists, or a reload state, which clears this step. Card and button taps write the chosen
 * value codes into the first entry of the shared populate's owners body and move the flow on
 * through mClickButtons. The clicked flag links the two kinds of tap, so that the flow moves on
 * only once per visit until cleanStepOnBack resets it. When the step is shown and when its data is
 * collected, it reports screen and event analytics and DWH screen tracking.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.util.ArrayMap
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_BTN
import com.dravevex.features.greenCredit.marketing.CREDIT_SINGLE_INCOME_ACTION
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_INCOME
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class GreenCreditFlowIncome : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowQuestionVM>(GreenCreditFlowQuestionVM::class.java) {

    /**
     * Set by a tap on a lower card or a button and cleared only in cleanStepOnBack. While true,
     * button taps are ignored and a lower-card selection does not call onProceed again.
     */
    private var clicked: Boolean = false
    /**
     * True after card 0 is chosen and false after a lower card is chosen. Together with the next
     * flag, it decides whether collectData stores a work-seniority code.
     */
    private var mSelectedWorking: Boolean = false
    private var mSelectedIndependet: Boolean = false
    /**
     * Holds the three seniority buttons in order 0..2. getSelectedExperience uses a button's
     * position here as its index into the workSeniorityCode values.
     */
    private val btnArray = ArrayList<AppCompatButton>()
    /**
     * Holds the texts of cards 2..5 in order, and mImageArray below holds their images, so
     * initOtherCards can fill the lower cards by slot rather than by value code.
     */
    private val mTextArray = ArrayList<AppCompatTextView>()
    private val mImageArray = ArrayList<AppCompatImageView>()

    private lateinit var mPositionAccupation: AppCompatTextView

    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout
    private lateinit var mCard4: ShadowLayout
    private lateinit var mCard5: ShadowLayout

    private lateinit var mUpperGreyHeader: UpperGreyHeader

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


    private lateinit var mExpandableContainer: ExpandableLayoutContainer


    private lateinit var mGreenCreditIncomeCardLayout0: LinearLayout
    private lateinit var mGreenCreditIncomeCardLayout1: LinearLayout

    private lateinit var mChopChick0: AppCompatImageView
    private lateinit var mChopChick1: AppCompatImageView

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_income
    }

    /**
     * Only two states are handled here; every other CreditOrderState from the shared live data is
     * ignored by this step.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    cleanStepOnBack(it.data?.value)
                }
                is CreditOrderState.InitViewIncome -> {
                    initData(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Both lists come from the first owner only; a null populate or missing code lists reach
     * initCards and initButtons as null, and those then leave the views unchanged.
     */
    private fun initData(data: MutableLiveData<GreenCreditPopulate>?) {

        val value = data?.value
        val incomeSource = value?.owners?.get(0)?.incomeSourceCode?.values
        initCards(incomeSource)


        val workSeniority = value?.owners?.get(0)?.workSeniorityCode?.values

        initButtons(workSeniority)

    }

    /**
     * Binds every view, fills the fixed lookup lists and subscribes to all taps; the subscriptions
     * are handed to mBaseCompositeDisposable so the base class owns their disposal.
     */
    override fun initView(view: View) {
        super.initView(view)


        mUpperGreyHeader = view.findViewById(R.id.income_title)
        // A server title for the key incomeSourceCode takes priority; a null or empty one falls
        // back to the static text entry 5.
        val title = populatorLiveData?.value?.titlesMap?.get("incomeSourceCode")
        if (title.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(5))
        } else {
            mUpperGreyHeader.setHeaderTitle(title)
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

        // Only cards 2..5 go into these lists; cards 0 and 1 are filled directly in initCards.
        mTextArray.add(mText2)
        mTextArray.add(mText3)
        mTextArray.add(mText4)
        mTextArray.add(mText5)


        mImageArray.add(mImage2)
        mImageArray.add(mImage3)
        mImageArray.add(mImage4)
        mImageArray.add(mImage5)


        mButton0 = view.findViewById(R.id.income_button_0)
        mButton1 = view.findViewById(R.id.income_button_1)
        mButton2 = view.findViewById(R.id.income_button_2)

        mChopChick0 = view.findViewById(R.id.loan_switch_chopchick_0)
        mChopChick1 = view.findViewById(R.id.loan_switch_chopchick_1)

        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)

        mPositionAccupation = view.findViewById(R.id.position_accupation)


        // Every card tap is throttled by Constants.BUTTON_DURATION milliseconds, so repeated taps
        // within that window produce one event.
        val clickView1 = RxView.clicks(mCard0)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.expand()

                    val text = populatorLiveData?.value?.titlesMap?.get("workSeniorityCode")
                    if (text.isNullOrEmpty()) {
                        mPositionAccupation.text = GreenStaticDataManager.getStaticText(6)
                    } else {
                        mPositionAccupation.text = text
                    }
                    // Card 0 does not set clicked, so the step waits for a seniority button
                    // instead of moving on.
                    selectCard(0)
                    // The focus event is delayed 200 ms, after the container has started
                    // expanding, so accessibility services land on the seniority question.
                    mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)


                    // Descriptions are rebuilt on each tap so that only the chosen of the first
                    // two cards reads with the selected suffix.
                    mText0.contentDescription = "${mText0.text}" +
                            "${getString(R.string.loan_open_more_options_selected_accessibility)}"

                    mText1.contentDescription = "${mText1.text}" +
                            "${getString(R.string.loan_open_more_options_accessibility)}"

                }

        val clickView2 = RxView.clicks(mCard1)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.expand()

                    val text = populatorLiveData?.value?.titlesMap?.get("workSeniorityCode_self_employed")
                    if (text.isNullOrEmpty()) {
                        mPositionAccupation.text = GreenStaticDataManager.getStaticText(107)
                    } else {
                        mPositionAccupation.text = text
                    }
                    selectCard(1)
                    mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)


                    mText0.contentDescription = "${mText0.text}" +
                            "${getString(R.string.loan_open_more_options_accessibility)}"

                    mText1.contentDescription = "${mText1.text}" +
                            "${getString(R.string.loan_open_more_options_selected_accessibility)}"

                }

        // Cards 2..5 need no seniority, so the container closes. selectCard runs before clicked is
        // set, so a first tap on one of these cards calls onProceed at once from selectCard's else
        // branch.
        val clickView3 = RxView.clicks(mCard2)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(2)
                    clicked = true
                }

        val clickView4 = RxView.clicks(mCard3)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(3)
                    clicked = true
                }

        val clickView5 = RxView.clicks(mCard4)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(4)
                    clicked = true

                }

        val clickView6 = RxView.clicks(mCard5)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mExpandableContainer.collapse()
                    selectCard(5)
                    clicked = true
                }


        // Buttons are subscribed the same way as cards, but each tap is gated by the clicked flag
        // below.
        btnArray.add(mButton0)
        btnArray.add(mButton1)
        btnArray.add(mButton2)

        for (button in btnArray) {

            val btnSubscribe = RxView.clicks(button)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The first button tap after a reset wins; later taps do nothing until
                        // cleanStepOnBack sets clicked back to false.
                        if (!clicked) {
                            clicked = true
                            selectAndClear(button)
                        }
                    }

            mBaseCompositeDisposable.add(btnSubscribe)

        }



        mBaseCompositeDisposable.addAll(clickView1, clickView2, clickView3, clickView4, clickView5, clickView6)


    }

    /**
     * Highlights the tapped button with white text and resets the others to blue_marine, then
     * moves the flow on after a delay. With a null button, every entry in btnArray is reset and
     * the flow does not move on.
     */
    private fun selectAndClear(button: Button?) {


        if (button != null) {
            button.isSelected = true
        }
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(button.context, R.color.white));
        }



        for (other in btnArray) {

            if (other != button) {
                other.isSelected = false
                other.setTextColor(ContextCompat.getColor(other.context, R.color.blue_marine));



            }
        }

        //next movement after 0.5 s
        if (button != null) {
            // The 500 ms delay lets the selected state show before onProceed leaves the step.
            button.postDelayed(Runnable {
                mClickButtons?.onProceed()
            }, 500)
        }

    }

    /**
     * Stores the chosen income source and updates the two upper cards' highlight and check marks.
     * index is a position in the first owner's incomeSourceCode values, so card 3 stores the
     * valueCode of the fourth list entry.
     */
    private fun selectCard(index: Int) {


        populatorLiveData?.value?.ownersListBody?.get(0)?.incomeSourceCode = populatorLiveData?.value?.owners?.get(0)?.incomeSourceCode?.values?.get(index)?.valueCode

        when (index) {
            0 -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.drawable.card_stroke)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
                mChopChick0.visibility = VISIBLE
                mChopChick1.visibility = INVISIBLE
                mSelectedWorking = true
            }
            1 -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.drawable.card_stroke)
                mChopChick0.visibility = INVISIBLE
                mChopChick1.visibility = VISIBLE
                mSelectedIndependet = true

            }
            else -> {
                // Any lower card clears both upper highlights and both selection flags, and
                // deselects the seniority buttons so no stale seniority is kept.
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
                mChopChick0.visibility = INVISIBLE
                mChopChick1.visibility = INVISIBLE
                mSelectedWorking = false
                mSelectedIndependet = false
                //zero all next
                for (button in btnArray) {
                    button.isSelected = false
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.blue_marine));
                }

                // Moves on only if no button or lower card has set clicked yet; the lower-card
                // listeners set it right after this call.
                if (!clicked) {
                    mClickButtons?.onProceed()
                }
            }

        }

    }

    /**
     * Runs when the step is shown: reports analytics, advances DWH screen tracking on the shared
     * populate and re-enables back navigation on the host activity.
     */
    override fun populate(populate: GreenCreditPopulate?) {

        activity?.let {

            // Both reports need a non-null activity; without one they are skipped and the DWH code
            // below still runs.
            LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_income", it)

            /* Update Facebook that reach to screen */
            LoansAnalytics
                    .reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_INCOME, Providers.LoansAnalyticCustomEventProvider.Facebook)
        }

        // The multi-owner flow records screen 62 and the single-owner flow records 22.
        if (populate?.mMultiOwners == true) {
            populatorLiveData?.value?.apply {
                mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
                mDwhCurrentScreen = 62
                // The current screen was already replaced above, so the new screen is appended.
                // For example, path "10,20" with current 20 becomes previous 20, current 22 and
                // path "10,20,22".
                mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath}," +
                        "${populatorLiveData?.value?.mDwhCurrentScreen}"
            }
        } else {
            populatorLiveData?.value?.apply {
                mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
                mDwhCurrentScreen = 22
                mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath}," +
                        "${populatorLiveData?.value?.mDwhCurrentScreen}"
            }
        }

        mViewModel.reportDwh(populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            "",
            0,
            populatorLiveData?.value?.mDwhCurrentScreenPath,
            10396)


        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }

    /**
     * Copies the seniority choice into the first owner body when an upper card was chosen, then
     * reports the income choice. With neither flag set, no seniority code is written here.
     */
    override fun collectData(populate: GreenCreditPopulate) {


        //SINGLE_OWNER
        if (mSelectedWorking || mSelectedIndependet) {
            // The selected button's position indexes the workSeniorityCode values, so button 1
            // stores the second entry's valueCode.
            populate?.ownersListBody?.get(0)?.workSeniorityCode = populate?.owners?.get(0)?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode

            (CREDIT_SINGLE_INCOME_ACTION.second as ArrayMap<String, String>?)?.put("button", "${populate?.owners?.get(0)?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode}_year")

            LoansAnalytics
                    .reporter?.reportCustomEvent(CREDIT_SINGLE_INCOME_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
        }

        (CREDIT_MULTI_INCOME_BTN.second as ArrayMap<String, String>?)?.put("button", "credit_multichannel_decision_3_quest_income_${populatorLiveData?.value?.ownersListBody?.get(0)?.incomeSourceCode}")

        // The button field was set just above to the stored income code; for code 3 it ends in
        // "_income_3", and a null code produces "_income_null".
        LoansAnalytics
                .reporter?.reportCustomEvent(CREDIT_MULTI_INCOME_BTN, Providers.LoansAnalyticCustomEventProvider.Firebase)

        // The same income code goes to Facebook inside the event name itself rather than as a
        // parameter.
        LoansAnalytics
                .reporter?.reportCustomEvent("credit_multichannel_3_income_${populatorLiveData?.value?.ownersListBody?.get(0)?.incomeSourceCode}", Providers.LoansAnalyticCustomEventProvider.Facebook)


    }


    /**
     * Undoes this step when the flow comes back to it: clears both stored codes, unlocks taps,
     * deselects the buttons, collapses the container and restores the unselected card look and
     * descriptions.
     */
    override fun cleanStepOnBack(populate: GreenCreditPopulate?) {
        populate?.ownersListBody?.get(0)?.incomeSourceCode = null
        populate?.ownersListBody?.get(0)?.workSeniorityCode = null

        // Without this reset, button taps would stay ignored and lower cards would not call
        // onProceed on a second visit.
        clicked = false

        for (button in btnArray) {
            button.isSelected = false
            button.setTextColor(ContextCompat.getColor(button.context, R.color.blue_marine));

        }

        // The check avoids collapsing a container that is already closed.
        if (mExpandableContainer.isExpanded()) {
            mExpandableContainer.collapse()
        }

        mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
        mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
        mChopChick0.visibility = INVISIBLE
        mChopChick1.visibility = INVISIBLE

        //contentDescription
        mText0.contentDescription = "${mText0.text}" +
                "${getString(R.string.loan_open_more_options_accessibility)}"

        mText1.contentDescription = "${mText1.text}" +
                "${getString(R.string.loan_open_more_options_accessibility)}"
    }

    /**
     * This step sets no condition of its own, so the base flow always treats it as satisfied.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Value code 1 fills card 0 and code 2 fills card 1, whatever their place in the list; other
     * codes are left to initOtherCards.
     */
    private fun initCards(incomeSource: List<ValuesItem?>?) {
        incomeSource?.let {
            for (i in incomeSource.filterNotNull()) {
                when (i.valueCode) {
                    1 -> {
                        mText0.setText(i.valueLongDescription)
                        mText0.contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription + getString(R.string.loan_open_more_options_accessibility)
                        mImage0.setImageResource(R.drawable.ic_icon_pay)
                    }
                    2 -> {
                        mText1.setText(i.valueLongDescription)
                        mText1.contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription + getString(R.string.loan_open_more_options_accessibility)
                        mImage1.setImageResource(R.drawable.ic_icon_store)

                    }
                }
            }
            // Gets the full list, null entries included; initOtherCards filters them out itself.
            initOtherCards(incomeSource)
        }

    }

    /**
     * Fills the lower cards in the order their codes appear, each code with its own icon. For
     * codes [1, 2, 4, 6], code 4 goes to slot 0 (card 2) and code 6 to slot 1 (card 3).
     */
    private fun initOtherCards(incomeSource: List<ValuesItem?>?) {
        if (incomeSource == null) {
            return
        }

        // count only advances for the cards placed in the lower rows
        var count = 0
        // Only four slots exist, so at most four entries with codes 3..6 fit; slots with no
        // matching entry keep their layout content.
        for (i in incomeSource.filterNotNull()) {
            when (i.valueCode) {
                3 -> {
                    mImageArray[count].setImageResource(R.drawable.ic_icon_pension)
                    mTextArray[count].setText(i.valueLongDescription)
                    mTextArray[count].contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription
                    count++

                }
                4 -> {
                    mImageArray[count].setImageResource(R.drawable.ic_icon_none)
                    mTextArray[count].setText(i.valueLongDescription)
                    mTextArray[count].contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription
                    count++

                }
                5 -> {
                    mImageArray[count].setImageResource(R.drawable.ic_icon_other)
                    mTextArray[count].setText(i.valueLongDescription)
                    mTextArray[count].contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription
                    count++

                }
                6 -> {
                    mImageArray[count].setImageResource(R.drawable.ic_icon_leumi)
                    mTextArray[count].setText(i.valueLongDescription)
                    mTextArray[count].contentDescription = getString(R.string.accessibility_income_work_me) + i.valueLongDescription
                    count++

                }
            }
        }
    }

    /**
     * Value codes 1..3 label buttons 0..2 and any other code is skipped; the stored seniority is
     * still taken by button position in collectData.
     */
    private fun initButtons(list: List<ValuesItem>?) {
        list?.let {

            for (i in it) {
                when (i.valueCode) {
                    1 -> {
                        mButton0.setText(i.valueLongDescription)
                        mButton0.contentDescription = context?.getString(R.string.accessibility_income_work) + i.valueLongDescription
                    }
                    2 -> {
                        mButton1.setText(i.valueLongDescription)
                        mButton1.contentDescription = context?.getString(R.string.accessibility_income_work) + i.valueLongDescription

                    }
                    3 -> {
                        mButton2.setText(i.valueLongDescription)
                        mButton2.contentDescription = context?.getString(R.string.accessibility_income_work) + i.valueLongDescription
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Returns the position of the first selected button in btnArray, or -1 when none is selected.
     */
    private fun getSelectedExperience(): Int {
        btnArray.forEachIndexed { index, button ->
            if (button.isSelected) {
                return btnArray.indexOf(button)
            }
        }
        return -1
    }
}
