/*
 * Shows a loan-flow question screen about the second owner's income: six income-source cards and,
 * for the first two cards, an expandable set of three work-seniority buttons. The view model's
 * mFirstLiveData drives it: an InitViewIncome state fills texts, icons and header from owners[1],
 * a ReLoadFragQuestion state resets the screen, and SaveCreditSuccess builds the branch flow and
 * proceeds. Card and button taps write the chosen incomeSourceCode into ownersListBody[1] and call
 * onProceed through mClickButtons, while collectData later adds the seniority code and sends
 * analytics. The clicked flag and the two selection flags are the state shared between the tap
 * handlers, selectCard, collectData and cleanStepOnBack.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import unnamed.createGenericDialog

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
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_INCOME_BTN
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
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * Fragment bound to GreenCreditPopulate as the flow data and GreenCreditFlowQuestionVM as the view
 * model class passed to the base constructor.
 */
class GreenCreditFlowIncomePartner : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowQuestionVM>(GreenCreditFlowQuestionVM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mGreenCreditIncomeCardLayout0: LinearLayout
    private lateinit var mGreenCreditIncomeCardLayout1: LinearLayout
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout
    private lateinit var mCard4: ShadowLayout
    private lateinit var mCard5: ShadowLayout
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
    private lateinit var mChopChick0: AppCompatImageView
    private lateinit var mChopChick1: AppCompatImageView
    private lateinit var mPositionAccupation: AppCompatTextView
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mBtnnNotSure: Button
    /**
     * Holds the not-sure dialog so its own listeners can dismiss it; a new dialog replaces it on
     * each tap of the not-sure button.
     */
    internal var mErrorDialog: AlertDialog? = null
    /**
     * Set by cards 2 to 5 and by the first seniority-button tap; while true, further button taps
     * are ignored and selectCard's else branch does not call onProceed again. Only cleanStepOnBack
     * sets it back to false.
     */
    private var clicked = false
    /**
     * mSelectedWorking and mSelectedIndependet are set by selectCard for cards 0 and 1 and cleared
     * only by its else branch and by cleanStepOnBack; collectData records seniority only while one
     * of them is true.
     */
    private var mSelectedWorking = false
    private var mSelectedIndependet = false

    /**
     * The three seniority buttons in order; an index here is also the position collectData reads
     * from workSeniorityCode.values.
     */
    private val btnArray = ArrayList<AppCompatButton>()
    /**
     * Texts and, below, images of cards 2 to 5, filled by initOtherCards in the order the matching
     * codes arrive.
     */
    private val mTextArray = ArrayList<AppCompatTextView>()
    private val mImageArray = ArrayList<AppCompatImageView>()

    override fun getLayout() = R.layout.fragment_green_credit_flow_income

    /**
     report the screen to analytics and DWH
     */
    override fun populate(populate: GreenCreditPopulate?) {
        // analytics
        activity?.let { activityValue ->
            LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_INCOME, Providers.LoansAnalyticCustomEventProvider.Facebook)
            LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_income", activityValue)
        }
        // DWH
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        // Shifts the data-warehouse trail: the old current screen becomes the previous one, the
        // current becomes 66, and 66 is appended to the comma-separated path, e.g. a path of 12,40
        // becomes 12,40,66.
        populatorLiveData?.value?.mDwhCurrentScreen = 66
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath}," +
                "${populatorLiveData?.value?.mDwhCurrentScreen}"
        // Sends the updated screen ids and path with the fixed arguments shown; goToBranchFlow
        // repeats the same pattern with screen 99.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen, 300,
            populatorLiveData?.value?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow,
            "", 0, populatorLiveData?.value?.mDwhCurrentScreenPath, 10396
        )

        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    override fun observe() {

        // Routes each state of mFirstLiveData, observed with this fragment as lifecycle owner; any
        // other state is ignored.
        mViewModel.mFirstLiveData.observe(this) {
            when(it){
                is CreditOrderState.ReLoadFragQuestion->{
                    // Resets the screen using the populate object held in the state's LiveData.
                    cleanStepOnBack(it.data?.value)
                }
                is CreditOrderState.InitViewIncome ->{
                    // The state carries the LiveData whose value holds the owners used to fill the
                    // cards, buttons and header.
                    initData(it.data)
                }
                is CreditOrderState.SaveCreditSuccess ->{
                    goToBranchFlow()
                }
                else -> {}
            }
        }
    }

    /**
     * Moves on after a successful save: marks the populate object as not coming from status, asks
     * for shimmer on the approval screen, has the view model add the branch steps, logs screen 99,
     * then replaces the remaining flow and proceeds.
     */
    private fun goToBranchFlow() {
        val flows = ArrayList<Flow<GreenCreditPopulate>>()
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true // add shimmer animation in approval screen

        // The empty list goes to addBranchFlow and then the same list object to
        // clearAllAddNewFlow, so any steps addBranchFlow adds to it are the ones passed on.
        mViewModel.addBranchFlow(flows)
        //DWH
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 99
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath}," +
                "${populatorLiveData?.value?.mDwhCurrentScreen}"
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen, 300,
            populatorLiveData?.value?.mDwhPrevScreen, populatorLiveData?.value?.mDwhFlow,
            "", 0, populatorLiveData?.value?.mDwhCurrentScreenPath, 10396
        )
        clearAllAddNewFlow(flows)
        // Proceeds only after the flow has been replaced; when mClickButtons is null nothing
        // advances.
        mClickButtons?.onProceed()
    }

    /**
     * Fills the screen from the second owner, index 1 of owners: income-source values go to the
     * cards, seniority values to the buttons.
     */
    private fun initData(populateList: MutableLiveData<GreenCreditPopulate>?) {
        initCards(populateList?.value?.owners?.get(1)?.incomeSourceCode?.values)
        initButtons(populateList?.value?.owners?.get(1)?.workSeniorityCode?.values)
        // The header uses the incomeSourceCodeOwner2 title when it is non-empty; otherwise static
        // text 20 with the owner's first name put in by findAndReplace, or an empty string when no
        // name is present.
        mUpperGreyHeader.setHeaderTitle(populatorLiveData?.value?.titlesMap?.get("incomeSourceCodeOwner2").let {
            if (it.isNullOrEmpty()) findAndReplace(GreenStaticDataManager.getStaticText(20), populateList?.value?.owners?.get(1)?.partyFirstName
                ?: "") else it
        })

    }

    /**
     initialize all the views in the layout
     */
    override fun initView(view: View) {
        // Every lateinit view is looked up here; the tap handlers, initData and cleanStepOnBack
        // all read them, and reading one before it is assigned throws.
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
        mPositionAccupation = view.findViewById(R.id.position_accupation) // describes the owner
        //view not Sure button
        mBtnnNotSure = view.findViewById(R.id.btn_not_sure)
        // The not-sure button is forced visible and labelled with static text 21.
        mBtnnNotSure.visibility = View.VISIBLE
        mBtnnNotSure.text = GreenStaticDataManager.getStaticText(21)
        // attention dialog when the user doesn't know what to choose
        val disposeNotSureBtn = RxView.clicks(mBtnnNotSure)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // Each tap, throttled so only the first within Constants.BUTTON_DURATION ms
                // counts, builds a new dialog that cannot be cancelled, with title, message and
                // button labels from the string resource and static texts 109 to 111.
                mErrorDialog = createGenericDialog(context!!) {
                    cancelable = false
                    isBgTransparent = false
                    setTitle(getString(R.string.general_attention))
                    setMessage(GreenStaticDataManager.getStaticText(109))
                    setPositiveBtnText(GreenStaticDataManager.getStaticText(110))
                    setNegativeBtnText(GreenStaticDataManager.getStaticText(111))
                    setIconResource(R.drawable.ic_info_icon)
                    isCloseFragmentAfterError = false
                    // The negative choice clears mFromStatus and mIsUserWantToApprove, then on the
                    // main-thread scheduler rebuilds the flow with the branch steps and proceeds,
                    // like goToBranchFlow but without the warehouse report or shimmer flag.
                    negativeClickListener {
                        populatorLiveData?.value?.mFromStatus = false
                        populatorLiveData?.value?.mIsUserWantToApprove = false
                        //inside ui thread to change the UI
                        Completable.fromAction(object : Action {
                            @Throws(Exception::class)
                            override fun run() {
                                //add here all the fragment to be opened
                                val flows = ArrayList<Flow<GreenCreditPopulate>>()
                                mViewModel.addBranchFlow(flows)
                                clearAllAddNewFlow(flows)
                                mClickButtons?.onProceed()
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()

                        mErrorDialog?.dismiss()
                    }
                    // Positive and close only dismiss, leaving the user on this screen with
                    // nothing changed.
                    positiveClickListener {
                        mErrorDialog?.dismiss()
                    }
                    closeClickListener {
                        mErrorDialog?.dismiss()
                    }
                }.create()
                // The dialog is stored in mErrorDialog before showing so every listener above can
                // dismiss it.
                mErrorDialog?.show()
            }

        // Card 0 opens the seniority buttons: it expands the container, sets the question from
        // workSeniorityCodeOwner2 or static text 105 with the owner's name, and marks card 0
        // selected; it does not set clicked, so the next button tap still counts.
        val disposeCard0 = RxView.clicks(mCard0)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.expand()
                mPositionAccupation.text = populatorLiveData?.value?.titlesMap?.get("workSeniorityCodeOwner2").let {
                    if (it.isNullOrEmpty()) findAndReplace(GreenStaticDataManager.getStaticText(105), populatorLiveData?.value?.owners?.get(1)?.partyFirstName
                        ?: "") else it
                }
                selectCard(0)
                // After 200 ms a focus event is sent on the question view, once the container has
                // had time to expand, so accessibility services are pointed at it.
                mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)
                // Both card descriptions are rebuilt from their text so only card 0 carries the
                // selected suffix; card 1 mirrors this below.
                mText0.contentDescription = "${mText0.text}${getString(R.string.loan_open_more_options_selected_accessibility)}"
                mText1.contentDescription = "${mText1.text}${getString(R.string.loan_open_more_options_accessibility)}"
            }
        // Card 1 does the same with the self-employed title key, static text 106 and its own
        // index.
        val disposeCard1 = RxView.clicks(mCard1)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.expand()
                mPositionAccupation.text = populatorLiveData?.value?.titlesMap?.get("workSeniorityCodeOwner2_self_employed").let {
                    if (it.isNullOrEmpty()) findAndReplace(GreenStaticDataManager.getStaticText(106), populatorLiveData?.value?.owners?.get(1)?.partyFirstName
                        ?: "") else it
                }
                selectCard(1)
                mExpandableContainer.postDelayed({ mPositionAccupation.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 200)
                mText0.contentDescription = "${mText0.text}${getString(R.string.loan_open_more_options_accessibility)}"
                mText1.contentDescription = "${mText1.text}${getString(R.string.loan_open_more_options_selected_accessibility)}"
            }
        // Cards 2 to 5 have no follow-up question: they collapse the buttons and call selectCard
        // before setting clicked, so the first such tap proceeds at once and later ones do not.
        val disposeCard2 = RxView.clicks(mCard2)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(2)
                clicked = true
            }
        val disposeCard3 = RxView.clicks(mCard3)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(3)
                clicked = true
            }
        val disposeCard4 = RxView.clicks(mCard4)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(4)
                clicked = true
            }
        val disposeCard5 = RxView.clicks(mCard5)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mExpandableContainer.collapse()
                selectCard(5)
                clicked = true
            }

        //buttons Click Listener on button or Text+ image
        btnArray.add(mButton0)
        // The add order fixes the indexes: buttons 0 to 2 at 0 to 2, and the text and image of
        // cards 2 to 5 at indexes 0 to 3.
        btnArray.add(mButton1)
        btnArray.add(mButton2)
        mTextArray.add(mText2)
        mTextArray.add(mText3)
        mTextArray.add(mText4)
        mTextArray.add(mText5)
        mImageArray.add(mImage2)
        mImageArray.add(mImage3)
        mImageArray.add(mImage4)
        mImageArray.add(mImage5)

        btnArray.forEach { btn ->
            val myDisposable = RxView.clicks(btn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only the first button tap after a reset is handled, so onProceed is
                    // scheduled at most once until cleanStepOnBack clears the flag.
                    if (!clicked) {
                        clicked = true
                        selectAndClear(btn)
                    }
                }
            // Each button subscription joins mBaseCompositeDisposable, as do the card and not-sure
            // subscriptions below.
            mBaseCompositeDisposable.add(myDisposable)
        }

        mBaseCompositeDisposable.addAll(
            disposeCard0, disposeCard1, disposeCard2, disposeCard3,
            disposeCard4, disposeCard5, disposeNotSureBtn
        )


    }

    /**
     mark the btn as clicked and clear the others
     */
    private fun selectAndClear(clickedBtn: Button?) {
        // Selection and white text mark the chosen button; every other button in btnArray is
        // unselected with blue_marine text, so at most one stays selected, which
        // getSelectedExperience relies on.
        clickedBtn?.isSelected = true
        clickedBtn?.setTextColor(ContextCompat.getColor(clickedBtn.context, R.color.white))
        btnArray.forEach {
            if (it != clickedBtn) {
                it.isSelected = false
                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }
        //call onProceed()
        clickedBtn?.postDelayed(
            {
                mClickButtons?.onProceed()
            }, 500
        )

    }

    /**
     * Highlights the chosen card and records its income source: 0 and 1 each stroke their own
     * layout and show their check image; any other index clears both, unselects all seniority
     * buttons, and proceeds unless clicked is already true.
     */
    private fun selectCard(which: Int) {
        when (which) {
            0 -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.drawable.card_stroke)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
                mChopChick0.visibility = View.VISIBLE
                mChopChick1.visibility = View.INVISIBLE
                // Choosing card 0 leaves mSelectedIndependet unchanged and card 1 leaves
                // mSelectedWorking unchanged; both are cleared together only in the else branch.
                mSelectedWorking = true
            }
            1 -> {
                mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
                mGreenCreditIncomeCardLayout1.setBackgroundResource(R.drawable.card_stroke)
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

                //clear the selected seniority buttons
                btnArray.forEach {
                    it.isSelected = false
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
                }
                if (!clicked) {
                    mClickButtons?.onProceed()
                }
            }


        }
        // The code is read at list position which of owners[1].incomeSourceCode.values, the same
        // number as the card index; e.g. tapping card 3 stores values[3].valueCode into
        // ownersListBody[1].
        populatorLiveData?.value?.ownersListBody?.get(1)?.incomeSourceCode = populatorLiveData?.value?.owners?.get(1)?.incomeSourceCode?.values?.get(which)?.valueCode
    }

    /**
     collect the data from view
     and put it into model
     */
    override fun collectData(populate: GreenCreditPopulate) {
        //get how much years he working
        if (mSelectedWorking || mSelectedIndependet) {
            // getSelectedExperience gives the index of the selected button, used as the position
            // in the seniority values; e.g. with mButton2 selected the stored code is
            // values[2].valueCode.
            populate?.ownersListBody?.get(1)?.workSeniorityCode = populate?.owners?.get(1)?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode
            // The analytics parameter is that code followed by _year, put into the second part of
            // CREDIT_MULTI_INCOME_ACTION before the event is reported.
            CREDIT_MULTI_INCOME_ACTION.second?.put("button", "${populate?.owners?.get(1)?.workSeniorityCode?.values?.get(getSelectedExperience())?.valueCode}_year")
            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_INCOME_ACTION, Providers.LoansAnalyticCustomEventProvider.Firebase)
        }
        //report the selected income source
        CREDIT_MULTI_INCOME_BTN.second?.put("button", "credit_multichannel_decision_3_quest_income_${populatorLiveData?.value?.ownersListBody?.get(1)!!.incomeSourceCode}")
        // The income-source event is sent on every collect, built from the code selectCard stored
        // for the second owner.
        LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_INCOME_BTN, Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)

    }

    /**
     * clean the flow fragment on go back
     */
    override fun cleanStepOnBack(populate: GreenCreditPopulate?) {
        // Runs when stepping back to this screen: after the base cleanup it clears both codes for
        // the second owner and returns every view and flag to the unselected state, so the next
        // tap is handled as a first tap.
        super.cleanStepOnBack(populate)
        populate?.ownersListBody?.get(1)?.workSeniorityCode = null
        populate?.ownersListBody?.get(1)?.incomeSourceCode = null
        clicked = false
        btnArray.forEach {
            it.isSelected = false
            it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
        }

        if (mExpandableContainer.isExpanded)
            mExpandableContainer.collapse()
        mGreenCreditIncomeCardLayout0.setBackgroundResource(R.color.white)
        mGreenCreditIncomeCardLayout1.setBackgroundResource(R.color.white)
        mChopChick0.visibility = View.INVISIBLE
        mChopChick1.visibility = View.INVISIBLE
        // Both card descriptions get the not-selected suffix, matching the cleared highlights.
        mText0.contentDescription = "${mText0.text}${getString(R.string.loan_open_more_options_accessibility)}"
        mText1.contentDescription = "${mText1.text}${getString(R.string.loan_open_more_options_accessibility)}"
        mSelectedWorking = false
        mSelectedIndependet = false
        // The header is rebuilt the same way as in initData.
        mUpperGreyHeader.setHeaderTitle(populatorLiveData?.value?.titlesMap?.get("incomeSourceCodeOwner2").let {
            if (it.isNullOrEmpty()) findAndReplace(GreenStaticDataManager.getStaticText(20), populatorLiveData?.value?.owners?.get(1)?.partyFirstName
                ?: "") else it
        })
    }

    /**
     * Only valueCode 1 and 2 fill cards 0 and 1 here, each with its own icon and a description
     * that starts with the owner's name; other codes are skipped and placed by initOtherCards,
     * which receives the full list.
     */
    private fun initCards(values: List<ValuesItem?>?) {
        values?.let {
            for (i in it.filterNotNull()) {
                when (i.valueCode) {
                    1 -> {
                        mText0.text = i.valueLongDescription
                        mText0.contentDescription = "${findAndReplace(getString(R.string.accessibility_income_work_partner), populatorLiveData?.value?.owners?.get(1)?.partyFirstName
                            ?: "")}${i.valueLongDescription}${getString(R.string.loan_open_more_options_accessibility)}"
                        mImage0.setImageResource(R.drawable.ic_icon_pay)
                    }
                    2 -> {
                        mText1.text = i.valueLongDescription
                        mText1.contentDescription = "${findAndReplace(getString(R.string.accessibility_income_work_partner), populatorLiveData?.value?.owners?.get(1)?.partyFirstName
                            ?: "")}${i.valueLongDescription}${getString(R.string.loan_open_more_options_accessibility)}"
                        mImage1.setImageResource(R.drawable.ic_icon_store)
                    }
                }

            }
            initOtherCards(it)
        }

    }

    /**
     * Places codes 3 to 6 on cards 2 to 5 in the order they occur, each code with its own icon;
     * e.g. codes 1, 2, 4, 6 put code 4 on card 2 and code 6 on card 3, leaving cards 4 and 5 as
     * laid out.
     */
    private fun initOtherCards(values: List<ValuesItem?>?) {
        var i = 0
        values?.let {
            for (value in it.filterNotNull()) {
                when (value.valueCode) {
                    // Unlike cards 0 and 1, these descriptions use the partner string as it is,
                    // without putting in the owner's name.
                    3 -> {
                        mImageArray[i].setImageResource(R.drawable.ic_icon_pension)
                        mTextArray[i].text = value.valueLongDescription
                        mTextArray[i].contentDescription = "${getString(R.string.accessibility_income_work_partner)}${value.valueLongDescription}"
                    }
                    4 -> {
                        mImageArray[i].setImageResource(R.drawable.ic_icon_none)
                        mTextArray[i].text = value.valueLongDescription
                        mTextArray[i].contentDescription = "${getString(R.string.accessibility_income_work_partner)}${value.valueLongDescription}"
                    }
                    5 -> {
                        mImageArray[i].setImageResource(R.drawable.ic_icon_other)
                        mTextArray[i].text = value.valueLongDescription
                        mTextArray[i].contentDescription = "${getString(R.string.accessibility_income_work_partner)}${value.valueLongDescription}"
                    }
                    6 -> {
                        mImageArray[i].setImageResource(R.drawable.ic_icon_leumi)
                        mTextArray[i].text = value.valueLongDescription
                        mTextArray[i].contentDescription = "${getString(R.string.accessibility_income_work_partner)}${value.valueLongDescription}"

                    }
                    // only the cards filled here take a slot
                    else -> continue
                }
                i++
            }
        }
    }


    /**
     * Maps seniority codes 1, 2 and 3 to buttons 0, 1 and 2; other codes are ignored, and a button
     * whose code is missing keeps its layout text.
     */
    private fun initButtons(values: List<ValuesItem>?) {
        values?.let {
            for (value in it) {
                when (value.valueCode) {
                    1 -> {
                        mButton0.text = value.valueLongDescription
                        mButton0.contentDescription = getContext()?.getString(R.string.accessibility_income_work) + value.valueLongDescription
                    }
                    2 -> {
                        mButton1.text = value.valueLongDescription
                        mButton1.contentDescription = getContext()?.getString(R.string.accessibility_income_work) + value.valueLongDescription
                    }
                    3 -> {
                        mButton2.text = value.valueLongDescription
                        mButton2.contentDescription = getContext()?.getString(R.string.accessibility_income_work) + value.valueLongDescription
                    }
                }
            }

        }


    }

    /**
     * Always returns true, so this step adds no condition of its own before proceeding.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
    /**
     * Returns the btnArray index of the first selected button, or -1 when none is selected;
     * collectData calls it only when card 0 or 1 was chosen.
     */
    private fun getSelectedExperience(): Int {
        btnArray.forEach {
            if (it.isSelected)
                return btnArray.indexOf(it)
        }
        return -1
    }
}
