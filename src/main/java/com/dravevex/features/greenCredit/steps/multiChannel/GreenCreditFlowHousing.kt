/*
 * Runs one step of the green credit flow that asks three yes/no housing questions: ownership,
 * mortgage and rent. The mortgage and rent questions each have an amount field that opens under
 * the yes answer. Each answer tap writes a 0 (yes) or 1 (no) code into the shared populator held
 * in populatorLiveData. The bottom bar's left button first validates with conditionSatisfied, then
 * collectDataFromScreen turns the answers and amounts into populator fields before the loading
 * animation starts. View model results come back through observe, and checkFlow, manageFlowSteps,
 * addApproveFlow and goToBrunchFlow then pick the next steps and proceed; populate needs the views
 * that initView looks up.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import unnamed.GenericDialogLoginListener

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_HOUSING_OWNERSHIP_NO_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_HOUSING_OWNERSHIP_YES_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_MORTGAGE_NO_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_MORTGAGE_YES_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_RENT_NO_ACTION
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_RENT_YES_ACTION
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_3_QUEST
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS
import com.dravevex.features.greenCredit.model.FlowType
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class GreenCreditFlowHousing : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowQuestionVM>
(GreenCreditFlowQuestionVM::class.java) {
    /**
     * These five flags are written only in cleanStepOnBack. The answers that validation reads live
     * in the buttons' isSelected state and in the populator.
     */
    private var mIsOwnSelected: Boolean = false
    private var mIsMortgageSelected: Boolean = false
    private var mIsRentSelected: Boolean = false
    private var mIsLengthValidMortgage: Boolean = false
    private var mIsLengthValidRent: Boolean = false
    /**
     * Built in initBtnLogic and handed to mButtonsView there; it is not read anywhere else.
     */
    private lateinit var mButtonConfig: BottomConfig
    /**
     * The amount is read as moneyValue.toInt() both in conditionSatisfied, which rejects 0, and in
     * collectDataFromScreen, which stores it as rentExpenseMonthlyAmount.
     */
    lateinit var mRentEditText: FocuseCurrencyEditText
    /**
     * This field is only read while mBtn3 (mortgage yes) is selected; collectDataFromScreen stores
     * its value as mortgageMonthlyPaymentAmt.
     */
    lateinit var mMortgageEditText: FocuseCurrencyEditText
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mError: TextView

    /**
     * Ownership question group: mBtn1 writes mHousingOwn = 0 (yes) and mBtn2 writes 1 (no).
     */
    private lateinit var mCard0: ShadowLayout
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mText0: AppCompatTextView
    private lateinit var mBtn1: AppCompatButton
    private lateinit var mBtn2: AppCompatButton

    /**
     * Mortgage question group: mBtn3 writes mHousingMortgage = 0 and opens the mortgage field,
     * while mBtn4 writes 1 and closes it.
     */
    private lateinit var mCard1: ShadowLayout
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mBtn3: AppCompatButton
    private lateinit var mBtn4: AppCompatButton

    /**
     * Rent question group: mBtn5 writes mHousingRent = 0 and opens the rent field, while mBtn6
     * writes 1 and closes it.
     */
    private lateinit var mCard2: ShadowLayout

    private lateinit var mImage2: AppCompatImageView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mBtn5: AppCompatButton
    private lateinit var mBtn6: AppCompatButton

    /**
     * This button is made visible and given a click handler only in the multi-owner branch of
     * populate.
     */
    private lateinit var mBtnNotSure: Button
    private lateinit var mButtonsView: BottomBarView
    /**
     * Holds the not-sure dialog once create() returns, so its button listeners can dismiss it
     * later.
     */
    var mErrorDialog: AlertDialog? = null
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mExpandableContainerMortgage: ExpandableLayoutContainer
    private lateinit var mExpandableContainerRent: ExpandableLayoutContainer

    override fun getLayout() = R.layout.fragment_green_credit_flow_housing
    /**
     * When this is true and the populator has multiple owners, conditionSatisfied passes without
     * checking any answer.
     */
    var mNotSureSelected: Boolean = false

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.card_intro_title)
        // A non-empty server title under the residenceCode key wins. A null map, a missing key or
        // an empty string falls back to the static text.
        val title = populatorLiveData?.value?.titlesMap?.get("residenceCode")
        if (title.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(
                    GreenStaticDataManager.getStaticText(
                            13
                    )
            )
        } else {
            mUpperGreyHeader.setHeaderTitle(title)
        }

        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
        mError = view.findViewById(R.id.error)

        mCard0 = view.findViewById(R.id.green_credit_housing_card_0)
        mCard1 = view.findViewById(R.id.green_credit_housing_card_1)
        mCard2 = view.findViewById(R.id.green_credit_housing_card_2)

        mImage0 = view.findViewById(R.id.green_credit_housing_image_0)
        mImage1 = view.findViewById(R.id.green_credit_housing_image_1)
        mImage2 = view.findViewById(R.id.green_credit_housing_image_2)

        mText0 = view.findViewById(R.id.green_credit_housing_text_view_0)
        mText1 = view.findViewById(R.id.green_credit_housing_text_view_1)
        mText2 = view.findViewById(R.id.green_credit_housing_text_view_2)


        mBtn1 = view.findViewById(R.id.income_button_0_layout_0)
        mBtn2 = view.findViewById(R.id.income_button_1_layout_0)
        mBtn3 = view.findViewById(R.id.income_button_0_layout_1)
        mBtn4 = view.findViewById(R.id.income_button_1_layout_1)
        mBtn5 = view.findViewById(R.id.income_button_0_layout_2)
        mBtn6 = view.findViewById(R.id.income_button_1_layout_2)

        mBtnNotSure = view.findViewById(R.id.btn_not_sure)
        mExpandableContainerMortgage =
                view.findViewById(R.id.expandable_layout_container_mortgage)
        mExpandableContainerRent = view.findViewById(R.id.expandable_layout_container_rent)
        mMortgageEditText = view.findViewById(R.id.mortgage_edit_text)
        mMortgageEditText.setInitialHint(GreenStaticDataManager.getStaticText(12))
        mRentEditText = view.findViewById(R.id.rent_edit_text)
        mRentEditText.setInitialHint(GreenStaticDataManager.getStaticText(12))
        // Both amount fields get the Done IME action, so the soft keyboard shows a Done key rather
        // than moving to another field.
        mMortgageEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        mRentEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // Each pair of answer buttons acts as a radio pair. A tap selects one button, clears its
        // partner, writes the code, recolours both and hides the error. throttleFirst drops repeat
        // taps within Constants.BUTTON_DURATION milliseconds. The subscriptions go into
        // mBaseCompositeDisposable, so they end when it is disposed.
        mBaseCompositeDisposable.addAll(
                RxView.clicks(mBtn1)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn1.isSelected = true
                            mBtn2.isSelected = false
                            // If populatorLiveData or its value is null, this write is skipped
                            // while the button still shows as selected. conditionSatisfied would
                            // then pass, but collectDataFromScreen would find no code.
                            populatorLiveData?.value?.mHousingOwn = 0
                            setButtonTextColor(mBtn1, mBtn2)

                            mError.visibility = View.INVISIBLE

                        },

                RxView.clicks(mBtn2)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn2.isSelected = true
                            mBtn1.isSelected = false
                            populatorLiveData?.value?.mHousingOwn = 1
                            setButtonTextColor(mBtn2, mBtn1)
                            mError.visibility = View.INVISIBLE
                        },

                RxView.clicks(mBtn3)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn3.isSelected = true
                            mBtn4.isSelected = false
                            populatorLiveData?.value?.mHousingMortgage = 0
                            setButtonTextColor(mBtn3, mBtn4)
                            // Opening the field and then requesting focus lets the user type the
                            // mortgage amount right after answering yes.
                            mExpandableContainerMortgage.expand()
                            // The container has no end callback: the rest runs once expanding starts.
                            run {
                                mMortgageEditText.requestFocus()
                            }
                            mError.visibility = View.INVISIBLE
                        },

                RxView.clicks(mBtn4)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn4.isSelected = true
                            mBtn3.isSelected = false
                            populatorLiveData?.value?.mHousingMortgage = 1
                            setButtonTextColor(mBtn4, mBtn3)
                            // Collapsing keeps any typed amount. That amount is ignored
                            // afterwards, because validation and collectDataFromScreen read the
                            // mortgage field only while the yes side is chosen.
                            mExpandableContainerMortgage.collapse()
                            mError.visibility = View.INVISIBLE
                        },

                RxView.clicks(mBtn5)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn5.isSelected = true
                            mBtn6.isSelected = false
                            populatorLiveData?.value?.mHousingRent = 0
                            setButtonTextColor(mBtn5, mBtn6)
                            mExpandableContainerRent.expand()
                            // The container has no end callback: the rest runs once expanding starts.
                            run {
                                mRentEditText.requestFocus()
                            }
                            mError.visibility = View.INVISIBLE
                        },

                RxView.clicks(mBtn6)
                        .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mBtn6.isSelected = true
                            mBtn5.isSelected = false
                            populatorLiveData?.value?.mHousingRent = 1
                            setButtonTextColor(mBtn6, mBtn5)
                            // As with the mortgage field, any text left in the rent field is
                            // ignored once the no side is chosen.
                            mExpandableContainerRent.collapse()
                            mError.visibility = View.INVISIBLE
                        }

        )


        // mButtonsView has to be found before initBtnLogic, which registers it and sets its
        // config. enableLeftButton then turns the left button on, even though the config was built
        // in the DISABLED state.
        mButtonsView = view.findViewById(R.id.green_credit_step3_buttons_view)
        initBtnLogic()
        mButtonsView.enableLeftButton()

    }



    /**
     * Runs when an approval result has option code 1. It builds the approve steps, records the
     * screen move for reporting, turns the inputs back on, reports success, swaps in the new steps
     * and proceeds.
     */
    private fun addApproveFlow() {
        mButtonsView.stopLoadingAnimation()
        val list = ArrayList<Flow<GreenCreditPopulate>>()
        // The view model fills this list, and clearAllAddNewFlow below installs it. Both calls
        // share the same list instance, so their order matters.
        mViewModel.addApproveFlow(list)

        // The screen trail shifts the current screen into the previous one, sets 120 and appends
        // it to the path. Example: current 26 and path "26" become previous 26, current 120 and
        // path "26,120". A null path turns into the text "null" in the template.
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 120
        populatorLiveData?.value?.mDwhFlow = 110
        populatorLiveData?.value?.mDwhCurrentScreenPath =
            "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"

        // reportDwh reads the screen fields just written, so those updates must come before this
        // call.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen, 300, populatorLiveData?.value?.mDwhPrevScreen
            , populatorLiveData?.value?.mDwhFlow, "", 0, populatorLiveData?.value?.mDwhCurrentScreenPath, 10396
        )
        setEditable(true)
        // A true mMultiOwners reports the multi-owner success event. A false or null value reports
        // the single-owner event.
        if (populatorLiveData?.value?.mMultiOwners == true) {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS,
                Providers.LoansAnalyticCustomEventProvider.Firebase, Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        } else {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS,
                Providers.LoansAnalyticCustomEventProvider.Firebase, Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        }

        clearAllAddNewFlow(list)
        // This standard registration event is sent with no parameters.
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_complete_registration", null)

        // If mClickButtons is null, the safe call skips this and the fragment does not move on.
        mClickButtons?.onProceed()

    }

    /**
     * Reacts to mFirstLiveData events for as long as this fragment's lifecycle allows. Four states
     * are handled and any other state is ignored.
     */
    override fun observe() {
        mViewModel?.mFirstLiveData?.observe(this, Observer { event ->
            when (event) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    // A reload request resets this screen's views through cleanStepOnBack.
                    cleanStepOnBack(event.data?.value)
                }

                is CreditOrderState.SaveCreditSuccess -> {
                    goToBrunchFlow()
                }

                is CreditOrderState.QuestionSuccess -> {
                    // The option code decides between the quick path and the branch path.
                    checkFlow(event.data?.optionTypeCode)
                }
                is CreditOrderState.SuccessApprovalInit -> {
                    // Only option code 1 leads to addApproveFlow; any other code takes the branch
                    // flow.
                    when (event.data.optionTypeCode) {
                        1 -> {
                            addApproveFlow()
                        }
                        else -> goToBrunchFlow()
                    }
                }

                else -> {}
            }
        })

    }

    /**
     * Maps the question result to a flow type and acts on it. Example: status 11 sets QUICK and
     * leads to saveRequest, while 5 or null sets BRANCH and leads to approveLoanRequest.
     */
    private fun checkFlow(status: Int?) {
        when (status) {
            11 -> populatorLiveData?.value?.mFlowProccedType = FlowType.QUICK.type
            else ->
                populatorLiveData?.value?.mFlowProccedType = FlowType.BRANCH.type
        }
        manageFlowSteps()
    }

    /** Moves on to the branch flow and reports the failed bright-green decision. */
    private fun goToBrunchFlow() {
        mButtonsView.stopLoadingAnimation()
        val list = ArrayList<Flow<GreenCreditPopulate>>()
        // Both flags are set on the populator before addBranchFlow builds the branch steps into
        // the list.
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
        mViewModel.addBranchFlow(list)
        setEditable(true)


        // The screen trail moves to 99. Unlike addApproveFlow, mDwhFlow is left as it is, so on
        // the branch path it still holds the 111 set in manageFlowSteps.
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 99
        populatorLiveData?.value?.mDwhCurrentScreenPath =
            "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"

        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen, 300, populatorLiveData?.value?.mDwhPrevScreen
            , populatorLiveData?.value?.mDwhFlow, "", 0, populatorLiveData?.value?.mDwhCurrentScreenPath, 10396
        )
        if (populatorLiveData?.value?.mMultiOwners == true) {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL,
                Providers.LoansAnalyticCustomEventProvider.Firebase, Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        } else {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL,
                Providers.LoansAnalyticCustomEventProvider.Firebase, Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        }
        // The list was filled by addBranchFlow above, and installing it before onProceed makes the
        // next step come from the new steps.
        clearAllAddNewFlow(list)
        mClickButtons?.onProceed()
    }

    /**
     * Only QUICK and BRANCH lead to a request. A null or unknown type does nothing, which leaves
     * the loading animation running.
     */
    private fun manageFlowSteps() {
        when (populatorLiveData?.value?.mFlowProccedType) {

            FlowType.QUICK.type ->
                mViewModel.saveRequest(populatorLiveData)

            FlowType.BRANCH.type -> {
                // Both values are set before approveLoanRequest, because it receives the same
                // populatorLiveData that carries them.
                populatorLiveData?.value?.mNotSureClicked = true
                populatorLiveData?.value?.mDwhFlow = 111
                mViewModel.approveLoanRequest(populatorLiveData)

            }
        }
    }

    /**
     * Shows the first button in white and the second in blue_marine. Callers pass the selected
     * button first.
     */
    private fun setButtonTextColor(button: Button, button1: Button) {
        button.setTextColor(
                ContextCompat.getColor(
                        button.context,
                        R.color.white
                )
        )
        button1.setTextColor(
                ContextCompat.getColor(
                        button1.context,
                        R.color.blue_marine
                )
        )
    }

    private fun initBtnLogic() {
        // Registering the bar as a lifecycle observer lets it follow this fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
        val button: BottomButtonConfig = BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        mButtonConfig = BottomConfig(button)
        mButtonsView.setBottomConfig(mButtonConfig)
        // A failed check leaves the screen as it is, with the error state that conditionSatisfied
        // set. Data is collected only after a passing check, and the loading animation starts
        // last.
        mButtonsView.mLeftClicked = {
            if (conditionSatisfied()) {
                collectDataFromScreen(
                        populatorLiveData?.value
                )
                mButtonsView.startLoadingAnimation(GreenCreditFlowHousingInitBtnLogicClick(this))
            }
        }
    }

    /**
     * Covers every answer button and both amount inputs; mBtnNotSure is not included.
     */
    private fun setEditable(enabled: Boolean) {
        mBtn1.isEnabled = enabled
        mBtn2.isEnabled = enabled
        mBtn3.isEnabled = enabled
        mBtn4.isEnabled = enabled
        mBtn5.isEnabled = enabled
        mBtn6.isEnabled = enabled
        mMortgageEditText.mEditText.isEnabled = enabled
        mRentEditText.mEditText.isEnabled = enabled
    }

    private fun collectDataFromScreen(populator: GreenCreditPopulate?) {
        // The !! operators throw a NullPointerException if mMultiOwners or ownersListBody is null.
        // The second owner is written only when there are multiple owners and more than one entry.
        val hasSecondOwner =
                populatorLiveData?.value?.mMultiOwners!! && populator?.ownersListBody?.size!! > 1
        // Ownership yes (0) gives residence code 2 with mortgage yes and 3 otherwise, while
        // ownership no (1) gives 1. Example: owns with no mortgage gives 3. A null mHousingOwn
        // writes no code and reports nothing.
        when (populator?.mHousingOwn) {
            0 -> {

                val residenceCode = when (populator.mHousingMortgage) {
                    0 -> 2
                    else ->  3
                }

                // ownersListBody.get(0) throws if the list is not null but empty.
                populator.ownersListBody?.get(0)?.accommodationTypeCode =
                        residenceCode
                if (hasSecondOwner) {
                    populator.ownersListBody?.get(1)?.accommodationTypeCode =
                            residenceCode
                }


                // Each answer is reported twice: the constant event to Firebase and a literal
                // event name to Facebook.
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_HOUSING_OWNERSHIP_YES_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_apartment_yes",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
            1 -> {
                populator.ownersListBody?.get(0)?.accommodationTypeCode = 1
                if (hasSecondOwner) {
                    populator.ownersListBody?.get(1)?.accommodationTypeCode =
                        1
                }

                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_HOUSING_OWNERSHIP_NO_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_apartment_no",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }
        // Only a 0 stores the rent amount. Any other value, including null, reports "no" and
        // leaves any earlier rentExpenseMonthlyAmount in the populator.
        when (populator?.mHousingRent) {
            0 -> {
                populator.rentExpenseMonthlyAmount = mRentEditText.moneyValue.toInt()
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_RENT_YES_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_rent_yes",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
            else -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_RENT_NO_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_rent_no",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }
        // Same rule as rent: only mHousingMortgage 0 copies the field into
        // mortgageMonthlyPaymentAmt, and any other value keeps the earlier amount.
        when (populator?.mHousingMortgage) {
            0 -> {
                populator.mortgageMonthlyPaymentAmt = mMortgageEditText.moneyValue.toInt()
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_MORTGAGE_YES_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_mortgage_yes",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
            else -> {
                LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_MORTGAGE_NO_ACTION,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
                LoansAnalytics.reporter?.reportCustomEvent(
                    "credit_multichannel_3_mortgage_no",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }
    }

    /**
     * Checks run in screen order, and the first failing one returns false, so only one error shows
     * at a time. The !! throws if mMultiOwners is null.
     */
    override fun conditionSatisfied(): Boolean {
        if (populatorLiveData?.value?.mMultiOwners!! && mNotSureSelected) {
            return true
        }

        // The error's content description is the generic message plus the unanswered question's
        // own text. Focus then moves to the error so accessibility services reach it.
        if (!mBtn1.isSelected && !mBtn2.isSelected) {
            mError.visibility = View.VISIBLE
            mError.clearFocus()
            mError.contentDescription =
                    "${getString(R.string.error_no_selection)}${getString(R.string.accessibility_housing_no_choice)}${mText0.text}"
            mError.requestFocus()
            return false
        }

        if (!mBtn3.isSelected && !mBtn4.isSelected) {
            mError.visibility = View.VISIBLE
            mText1.clearFocus()
            mError.contentDescription =
                    "${getString(R.string.error_no_selection)}${getString(R.string.accessibility_housing_no_choice)}${mText1.text}"
            mError.requestFocus()
            return false
        }

        if (!mBtn5.isSelected && !mBtn6.isSelected) {
            mError.visibility = View.VISIBLE
            mText2.clearFocus()
            mError.contentDescription =
                    "${getString(R.string.error_no_selection)}${getString(R.string.accessibility_housing_no_choice)}${mText2.text}"
            mError.requestFocus()
            return false
        }

        // Example: mortgage yes with an amount of 0 shows the error on the mortgage field, raises
        // the keyboard and returns false. The rent field is not checked until the mortgage amount
        // passes.
        if (mBtn3.isSelected)
            if (mMortgageEditText.moneyValue.toInt() == 0) {
                mMortgageEditText.showErrorAndRaiseKeyboard(
                        GreenStaticDataManager.getStaticText(123).findAndReplace("5")
                )
                return false
            }
        if (mBtn5.isSelected)
            if (mRentEditText.moneyValue.toInt() == 0) {
                mRentEditText.showErrorAndRaiseKeyboard(
                        GreenStaticDataManager.getStaticText(123).findAndReplace("5")
                )
                return false
            }
        return true
    }

    /**
     * Fills the question texts, accessibility labels, screen trail and icons. The multi-owner
     * branch also wires the not-sure button.
     */
    override fun populate(populator: GreenCreditPopulate?) {

        if (populator?.mMultiOwners != null && populator.mMultiOwners) {
            val customSecondOwnerQuest: String? = populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2")
            if (customSecondOwnerQuest.isNullOrEmpty()) {
                // The fallback text takes the second owner's first name. owners.get(1) throws if
                // the list is not null but has fewer than two entries, and a null name becomes an
                // empty string.
                mText0.text = GreenStaticDataManager.getStaticText(22).findAndReplace(
                        populator.owners?.get(1)?.partyFirstName ?: ""
                )
            } else {
                mText0.text = customSecondOwnerQuest
            }

            val customSecondOwnerMortgage: String? = populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2Mortgage")
            if (customSecondOwnerMortgage.isNullOrEmpty()) {
                mText1.text = GreenStaticDataManager.getStaticText(23).findAndReplace(
                        populator.owners?.get(1)?.partyFirstName ?: ""
                )
            } else {
                mText1.text = customSecondOwnerMortgage
            }

            val customSecondOwnerApartment: String? = populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2Appartment")
            if (customSecondOwnerApartment.isNullOrEmpty()) {
                mText2.text = GreenStaticDataManager.getStaticText(24).findAndReplace(
                        populator.owners?.get(1)?.partyFirstName ?: ""
                )
            } else {
                mText2.text = customSecondOwnerApartment
            }

            mError.text = GreenStaticDataManager.getStaticText(26)

            mBtn1.contentDescription =
                    "" + getString(R.string.accessibility_housing_apartment_us_yes)
            mBtn2.contentDescription =
                    "" + getString(R.string.accessibility_housing_apartment_us_no)

            mBtn3.contentDescription =
                    "" + getString(R.string.accessibility_housing_mortgage_us_yes)
            mBtn4.contentDescription =
                    "" + getString(R.string.accessibility_housing_mortgage_us_no)

            mBtn5.contentDescription = "" + getString(R.string.accessibility_housing_rent_us_yes)
            mBtn6.contentDescription = "" + getString(R.string.accessibility_housing_rent_us_no)


            // The not-sure button is only shown and wired here, so single-owner screens keep it in
            // its layout state.
            mBtnNotSure.visibility = View.VISIBLE
            mBtnNotSure.text = GreenStaticDataManager.getStaticText(21)
            mBaseCompositeDisposable.add(RxView.clicks(mBtnNotSure).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                // This is set on tap, before a dialog button is chosen, and the negative choice
                // resets it. cleanStepOnBack does not reset it.
                mNotSureSelected = true
                // A new dialog is built on each tap. It cannot be cancelled by touching outside or
                // pressing back.
                val dialog = GenericDialog(requireContext(), GenericDialogLoginListener())
                dialog.cancelable = false
                dialog.isBgTransparent = false
                dialog.setTitle(getString(R.string.general_attention))
                dialog.setMessage(GreenStaticDataManager.getStaticText(109))
                dialog.setNegativeBtnText(GreenStaticDataManager.getStaticText(110))
                dialog.setPositiveBtnText(GreenStaticDataManager.getStaticText(111))
                dialog.setIconResource(R.drawable.ic_info_icon)
                dialog.isCloseFragmentAfterError = false

                dialog.negativeClickListener {
                    mBtnNotSure.requestFocus()
                    mNotSureSelected = false
                    // Each dialog choice dismisses the dialog, as the close listener does.
                    mErrorDialog?.dismiss()
                }
                // The positive choice sends the second-owner notification and proceeds without the
                // answers being collected.
                dialog.positiveClickListener {
                    mViewModel.sendSecondOwnerNotification()
                    mClickButtons?.onProceed()
                    mErrorDialog?.dismiss()
                }

                dialog.closeClickListener {
                    mErrorDialog?.dismiss()
                }

                // These blocks depend on the dialog's own flags. isCloseFragmentAfterError was set
                // to false above, so the close handler that finishes the activity is not installed
                // here.
                if (dialog.isCloseFragmentAfterError) {
                    dialog.closeClickListener {
                        dialog.mDialog?.dismiss()
                        requireActivity().finish()
                    }
                }
                if (dialog.isPositiveDefaultCallback) {
                    dialog.positiveClickListener {
                        dialog.mDialog?.dismiss()
                    }
                }
                if (dialog.isNegativeDefaultCallback) {
                    dialog.negativeClickListener {
                        dialog.mDialog?.dismiss()
                    }
                }
                // The listeners above use mErrorDialog, and they work because they run on later
                // clicks, after this assignment.
                mErrorDialog = dialog.create()
                mErrorDialog?.show()
            })
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_family_3_quest", it)

                LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_3_QUEST,
                        Providers.LoansAnalyticCustomEventProvider.Facebook)

            }
            // The multi-owner screen is recorded as 74 and the single-owner screen as 26. The
            // report below then sends whichever was written.
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 74
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"

        } else {
            val residenceCodeAppartment: String? = populatorLiveData?.value?.titlesMap?.get("residenceCodeAppartment")
            if (residenceCodeAppartment.isNullOrEmpty()) {
                mText0.text = GreenStaticDataManager.getStaticText(9)
            } else {
                mText0.text = residenceCodeAppartment
            }

            val residenceCodeMortgage: String? = populatorLiveData?.value?.titlesMap?.get("residenceCodeMortgage")
            if (residenceCodeMortgage.isNullOrEmpty()) {
                mText1.text = GreenStaticDataManager.getStaticText(10)
            } else {
                mText1.text = residenceCodeMortgage
            }

            val residnceCodeExpences: String? = populatorLiveData?.value?.titlesMap?.get("residnceCodeExpences")
            if (residnceCodeExpences.isNullOrEmpty()) {
                mText2.text = GreenStaticDataManager.getStaticText(11)
            } else {
                mText2.text = residnceCodeExpences
            }

            mError.text = GreenStaticDataManager.getStaticText(26)
            mBtn1.contentDescription =
                    "" + getString(R.string.accessibility_housing_apartment_me_yes)
            mBtn2.contentDescription =
                    "" + getString(R.string.accessibility_housing_apartment_me_no)

            mBtn3.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_me_yes)
            mBtn4.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_me_no)

            mBtn5.contentDescription = "" + getString(R.string.accessibility_housing_rent_me_yes)
            mBtn6.contentDescription = "" + getString(R.string.accessibility_housing_rent_me_no)

            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_family_3_quest", it)

                LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_3_QUEST,
                        Providers.LoansAnalyticCustomEventProvider.Facebook)

            }
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 26
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"

        }
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen, 300, populatorLiveData?.value?.mDwhPrevScreen
            , populatorLiveData?.value?.mDwhFlow, "", 0, populatorLiveData?.value?.mDwhCurrentScreenPath, 10396
        )
        mImage0.setImageResource(R.drawable.ic_icons_home)
        mImage1.setImageResource(R.drawable.ic_icons_coin)
        mImage2.setImageResource(R.drawable.ic_icons_rent)
        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    /**
     * Only clears mSeenQuestioneryFlow. The answers are copied earlier by collectDataFromScreen
     * when the left button is pressed.
     */
    override fun collectData(populator: GreenCreditPopulate) {
        populator?.mSeenQuestioneryFlow = false
    }

    /**
     * Resets only this fragment's views and flags. Codes and amounts already written to the
     * populator stay there until new taps or a new collect overwrite them.
     */
    override fun cleanStepOnBack(populator: GreenCreditPopulate?) {
        mBtn1.isSelected = false
        mBtn2.isSelected = false
        mBtn3.isSelected = false
        mBtn4.isSelected = false
        mBtn5.isSelected = false
        mBtn6.isSelected = false


        mBtn1.setTextColor(
                ContextCompat.getColor(
                        mBtn1.context,
                        R.color.blue_marine
                )
        )
        mBtn2.setTextColor(
                ContextCompat.getColor(
                        mBtn2.context,
                        R.color.blue_marine
                )
        )

        mBtn3.setTextColor(
                ContextCompat.getColor(
                        mBtn3.context,
                        R.color.blue_marine
                )
        )
        mBtn4.setTextColor(
                ContextCompat.getColor(
                        mBtn4.context,
                        R.color.blue_marine
                )
        )

        mBtn5.setTextColor(
                ContextCompat.getColor(
                        mBtn5.context,
                        R.color.blue_marine
                )
        )
        mBtn6.setTextColor(
                ContextCompat.getColor(
                        mBtn5.context,
                        R.color.blue_marine
                )
        )

        // Clearing both fields means an amount left from before fails the zero check once yes is
        // chosen again.
        mMortgageEditText.setText("")
        mRentEditText.setText("")

        // Each container is collapsed only when it is expanded, so an already-closed container is
        // left alone.
        if (mExpandableContainerRent.isExpanded) {
            mExpandableContainerRent.collapse()
        }
        if (mExpandableContainerMortgage.isExpanded) {
            mExpandableContainerMortgage.collapse()
        }

        mIsOwnSelected = false
        mIsMortgageSelected = false
        mIsRentSelected = false
        mIsLengthValidMortgage = false
        mIsLengthValidRent = false
        mError.visibility = View.INVISIBLE

    }
}
