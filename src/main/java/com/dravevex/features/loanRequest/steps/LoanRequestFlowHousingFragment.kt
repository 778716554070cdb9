/*
 * Runs one loan-request step with three yes/no housing questions: owning the home, a mortgage and
 * rent. A yes on mortgage or rent expands a field for the monthly amount. Button taps write answer
 * codes into the shared LoanRequestPopulate in populatorLiveData. The bottom button then validates
 * with conditionSatisfied, copies accommodation codes and amounts with collectDataFromScreen, and
 * adds the approve steps once its loading animation ends. For multi-owner requests a not-sure
 * dialog, and states from mViewModel.mPublisher, route to view-model calls, the approve steps or
 * the branch steps. Every route updates the mDwh screen fields, reports, and ends in proceed.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.createGenericDialog

import android.app.ActivityManager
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
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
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
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

/**
 * The generic arguments tie this step to LoanRequestPopulate as the shared request data and to
 * LoanRequestFlowQuestionVM as its view model, whose class is passed to the base constructor.
 */
class LoanRequestFlowHousingFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>
    (LoanRequestFlowQuestionVM::class.java)
{

    /**
     * Filled in initView from loan_request_housing_title and handed out by
     * requestViewForAccessibility.
     */
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    /**
     * Index 0, 1 and 2 of the cards, images and texts belong to the ownership, mortgage and rent
     * questions, in the order that populate gives them titles and icons and conditionSatisfied
     * names them in its error text.
     */
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    /**
     * mBtn1/mBtn2 answer ownership (mHousingOwn), mBtn3/mBtn4 answer mortgage (mHousingMortgage)
     * and mBtn5/mBtn6 answer rent (mHousingRent). The first button of each pair is yes and the
     * second is no.
     */
    private lateinit var mBtn1: AppCompatButton
    private lateinit var mBtn2: AppCompatButton
    private lateinit var mBtn3: AppCompatButton
    private lateinit var mBtn4: AppCompatButton
    private lateinit var mBtn5: AppCompatButton
    private lateinit var mBtn6: AppCompatButton
    /**
     * One shared error line for all three questions. conditionSatisfied shows it for the first
     * unanswered question, and any answer tap hides it again.
     */
    private lateinit var mError: TextView
    /**
     * Shown and wired only in the multi-owner branch of populate.
     */
    private lateinit var mBtnNotSure: Button
    private lateinit var mExpandableContainerMortgage: ExpandableLayoutContainer
    private lateinit var mExpandableContainerRent: ExpandableLayoutContainer
    /**
     * Amount fields inside the two expandable containers. They are read through moneyValue in
     * conditionSatisfied and collectDataFromScreen.
     */
    lateinit var mMortgageEditText: FocuseCurrencyEditText
    lateinit var mRentEditText: FocuseCurrencyEditText
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private var mIsLengthValidRent = false
    private var mIsLengthValidMortgage = false
    private var mIsOwnSelected = false
    private var mIsMortgageSelected = false
    private var mIsRentSelected = false
    /**
     * Written by proceed from the process importance; proceed reads it only within the same call.
     */
    private var appBackground = false
    /**
     * Set to true by the not-sure tap. While true, conditionSatisfied passes every check for a
     * multi-owner request, and goToBranchFlow picks addBranchFlow over the other-banks form.
     */
    var mNotSureSelected = false
    /**
     * Holds the not-sure dialog so it outlives the click handler that builds and shows it.
     */
    var mErrorDialog: AlertDialog? = null

    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }

    override fun getLayout() = R.layout.fragment_loan_request_housing

    /**
     * Binds the views and sets the header title. It wires the six throttled answer handlers,
     * installs the bottom button config and then enables its left button.
     */
    override fun initView(view: View) {
        super.initView(view)

        val loanRequestHousingHeader = view.findViewById<UpperGreyHeader>(R.id.loan_request_housing_title)
        mUpperGreyHeader = loanRequestHousingHeader

        // A non-empty "residenceCode" entry in the populate titles map wins as the header title; a
        // null populate, map or entry, or an empty string, falls back to static text.
        var apartmentCodeTitle = populatorLiveData?.value?.titlesMap?.get("residenceCode")

        if (apartmentCodeTitle.isNullOrEmpty()) {
            loanRequestHousingHeader.setHeaderTitle(
                GreenStaticDataManager.getStaticText(13)
            )
        } else {
            loanRequestHousingHeader.setHeaderTitle(apartmentCodeTitle)
        }

        mScrollView = view.findViewById(R.id.loan_request_housing_scroll)
        mError = view.findViewById(R.id.loan_request_housing_error)
        mCard0 = view.findViewById(R.id.loan_request_housing_card_0)
        mCard1 = view.findViewById(R.id.loan_request_housing_card_1)
        mCard2 = view.findViewById(R.id.loan_request_housing_card_2)
        mImage0 = view.findViewById(R.id.loan_request_housing_image_0)
        mImage1 = view.findViewById(R.id.loan_request_housing_image_1)
        mImage2 = view.findViewById(R.id.loan_request_housing_image_2)
        mText0 = view.findViewById(R.id.loan_request_housing_text_view_0)
        mText1 = view.findViewById(R.id.loan_request_housing_text_view_1)
        mText2 = view.findViewById(R.id.loan_request_housing_text_view_2)
        mBtn1 = view.findViewById(R.id.lr_income_button_0_layout_0)
        mBtn2 = view.findViewById(R.id.lr_income_button_1_layout_0)
        mBtn3 = view.findViewById(R.id.lr_income_button_0_layout_1)
        mBtn4 = view.findViewById(R.id.lr_income_button_1_layout_1)
        mBtn5 = view.findViewById(R.id.lr_income_button_0_layout_2)
        mBtn6 = view.findViewById(R.id.lr_income_button_1_layout_2)
        mBtnNotSure = view.findViewById(R.id.lr_btn_not_sure)
        mExpandableContainerMortgage = view.findViewById(R.id.lr_expandable_layout_container_mortgage)
        mExpandableContainerRent = view.findViewById(R.id.lr_expandable_layout_container_rent)
        mMortgageEditText = view.findViewById(R.id.lr_mortgage_edit_text)
        mMortgageEditText.setInitialHint(GreenStaticDataManager.getStaticText(12))
        mRentEditText = view.findViewById(R.id.lr_rent_edit_text)
        mRentEditText.setInitialHint(GreenStaticDataManager.getStaticText(12))
        // IME_ACTION_DONE on the inner edit texts gives the keyboard a done action instead of
        // moving to another field.
        mMortgageEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        mRentEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // answer codes: 0 = yes button, 1 = no button
        val disposable = RxView.clicks(mBtn1)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // throttleFirst lets the first tap through and drops further taps for
                // Constants.BUTTON_DURATION milliseconds. Each handler selects its own button and
                // unselects its partner, so each pair holds at most one selection, and
                // conditionSatisfied relies on this.
                mBtn1.isSelected = true
                mBtn2.isSelected = false
                // If populatorLiveData or its value is null, the answer code is not stored, but
                // the button still shows as selected.
                populatorLiveData?.value?.mHousingOwn = 0
                setButtonTextColor(mBtn1, mBtn2)

                mError.visibility = View.INVISIBLE
            }

        val disposable2 = RxView.clicks(mBtn2)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mBtn2.isSelected = true
                mBtn1.isSelected = false
                populatorLiveData?.value?.mHousingOwn = 1
                setButtonTextColor(mBtn2, mBtn1)

                mError.visibility = View.INVISIBLE
            }

        val disposable3 = RxView.clicks(mBtn3)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mBtn3.isSelected = true
                mBtn4.isSelected = false
                populatorLiveData?.value?.mHousingMortgage = 0
                setButtonTextColor(mBtn3, mBtn4)

                // The listener is attached before expand() so that the EXPANDED state from this
                // expansion is caught. The amount field is prompted only after the container has
                // fully opened.
                mExpandableContainerMortgage.setOnExpansionUpdateListener { _, state -> if (state == ExpandableLayoutContainer.EXPANDED) mortgageExpandCallback() }
                mExpandableContainerMortgage.expand()

                mError.visibility = View.INVISIBLE
            }

        val disposable4 = RxView.clicks(mBtn4)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mBtn4.isSelected = true
                mBtn3.isSelected = false
                populatorLiveData?.value?.mHousingMortgage = 1
                setButtonTextColor(mBtn4, mBtn3)

                // Collapsing keeps any amount already typed. collectDataFromScreen reads the
                // mortgage field only when mHousingMortgage is 0, so that stale text is not
                // stored.
                mExpandableContainerMortgage.collapse()

                mError.visibility = View.INVISIBLE
            }

        val disposable5 = RxView.clicks(mBtn5)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mBtn5.isSelected = true
                mBtn6.isSelected = false
                populatorLiveData?.value?.mHousingRent = 0
                setButtonTextColor(mBtn5, mBtn6)

                // Same expand-then-prompt order as the mortgage yes handler, for the rent field.
                mExpandableContainerRent.setOnExpansionUpdateListener { _, state -> if (state == ExpandableLayoutContainer.EXPANDED) rentExpandCallback() }
                mExpandableContainerRent.expand()

                mError.visibility = View.INVISIBLE
            }

        val disposable6 = RxView.clicks(mBtn6)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mBtn6.isSelected = true
                mBtn5.isSelected = false
                populatorLiveData?.value?.mHousingRent = 1
                setButtonTextColor(mBtn6, mBtn5)

                mExpandableContainerRent.collapse()

                mError.visibility = View.INVISIBLE
            }



        // Adding all six subscriptions to mBaseCompositeDisposable hands their disposal to the
        // base fragment, together with the not-sure and mPublisher subscriptions added later.
        mBaseCompositeDisposable.addAll(disposable, disposable2, disposable3, disposable4, disposable5,disposable6)

        mButtonsView = view.findViewById(R.id.loan_request_housing_buttons_view)

        // initBtnLogic installs a config that starts in the DISABLED state, so enableLeftButton
        // must run after it for the bottom button to be tappable.
        initBtnLogic()

        mButtonsView.enableLeftButton()

    }

    /**
     * Runs after the bottom-button loading animation ends, or from a SuccessApprovalInit state. It
     * stops the animation, marks the request as coming from the questionnaire, appends the approve
     * steps, reports, and continues through proceed.
     */
    private fun addApproveFlow() {
        mButtonsView.stopLoadingAnimation()
        populatorLiveData?.value?.isFromQuestionnaire = true
        // addStepsToFlow receives whatever step list mViewModel.addApproveFlow returns.
        addStepsToFlow(mViewModel.addApproveFlow())


        // The previous screen takes the old current value, the current screen becomes 120 and the
        // flow 110. Then ",120" is appended to the path; for example, a path of "26" becomes
        // "26,120".
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 120
        populatorLiveData?.value?.mDwhFlow = 110
        populatorLiveData?.value?.mDwhCurrentScreenPath += "," + populatorLiveData?.value?.mDwhCurrentScreen
        // The free-text argument joins path, integrity header, unitedCreditTypeCode and
        // secondarySymbolization with " @@ ", for example "26,120 @@ <header> @@ <code> @@
        // <symbol>". A null piece reached through the safe calls appears as the text "null".
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300, populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow, SessionManager.getInstance().integrityHeader,
            10454, populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " +
                    SessionManager.getInstance().integrityHeader + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
            null, null, null, null, null, null
        )

        // Turns the six answer buttons and both amount fields on before the fragment moves on.
        setEditable(true)

        // Only mMultiOwners equal to true picks the multi-owner event; false or null reports the
        // single-owner one.
        if( populatorLiveData?.value?.mMultiOwners != null && populatorLiveData?.value?.mMultiOwners == true){
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS,
                Providers.LoansAnalyticCustomEventProvider.Firebase,
                Providers.LoansAnalyticCustomEventProvider.Facebook)

        } else {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS,
                Providers.LoansAnalyticCustomEventProvider.Firebase,
                Providers.LoansAnalyticCustomEventProvider.Facebook)
        }

        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_complete_registration", null)

        // Both addApproveFlow and goToBranchFlow end here, after their steps have been added.
        proceed()
    }

    /**
     * Positive button of the not-sure dialog. It routes on the optionTypeCode of the stored
     * question response; a null response reaches checkFlow as null and takes the branch route.
     */
    private fun btnClickedPositive() {
        checkFlow(populatorLiveData?.value?.mQuestionResponse?.optionTypeCode)
    }

    /**
     * The negative and close buttons both go straight to the branch steps without any view-model
     * call.
     */
    private fun btnClickedNegative() {
        ndlBranchFlow()
    }

    private fun btnClickedClose() {
        ndlBranchFlow()
    }

    /**
     * Called only from the mortgage container's listener once it reports EXPANDED, passing null as
     * the error text.
     */
    private fun mortgageExpandCallback() {
        mMortgageEditText.showErrorAndRaiseKeyboard(null)
    }

    private fun rentExpandCallback() {
        mRentEditText.showErrorAndRaiseKeyboard(null)
    }

    /**
     * Passed to startLoadingAnimation, so the approve steps are added only after the animation
     * finishes.
     */
    private fun loadingAnimationCallback() {
        addApproveFlow()
    }

    /**
     * Acts only on the QUICK and BRANCH types; any other mFlowProccedType value does nothing.
     * checkFlow always sets one of the two before calling here.
     */
    private fun manageFlowSteps() {
        when {
            //flow is quick approve
            populatorLiveData?.value?.mFlowProccedType == FlowType.QUICK.type -> {
                // Quick route. The SaveCreditSuccess state that observeState receives from the
                // view model then leads to goToBranchFlow.
                mViewModel.saveRequest(populatorLiveData)
            }

            //flow is branch approve
            populatorLiveData?.value?.mFlowProccedType == FlowType.BRANCH.type -> {

                //set not sure flag
                populatorLiveData?.value?.mNotSureClicked = true

                // Branch route. mNotSureClicked is set on the populate before approveLoanRequest,
                // so the view model sees it. observeState then handles SuccessApprovalInit and
                // routes by option type.
                mViewModel.approveLoanRequest(populatorLiveData)
            }

        }

    }

    /**
     * Marks the request as BRANCH before goToBranchFlow, so later steps see the branch type even
     * when no view-model call ran.
     */
    private fun ndlBranchFlow() {
        populatorLiveData?.value?.mFlowProccedType = FlowType.BRANCH.type
        goToBranchFlow()
    }

    /**
     * Colors the chosen button white and its partner blue_marine. cleanStepOnBack sets all six
     * back to blue_marine.
     */
    private fun setButtonTextColor(btn1: Button, btn2: Button) {
        btn1.setTextColor(
            ContextCompat.getColor(
                btn1.context,
                R.color.white
            )
        )
        btn2.setTextColor(
            ContextCompat.getColor(
                btn2.context,
                R.color.blue_marine
            )
        )
    }


    /**
     * Called from the dialog's positive button and from QuestionSuccess. A null code is not 11, so
     * it takes the branch type.
     */
    private fun checkFlow(optionTypeCode: Int?) {
        // option type 11 goes to quick approval, anything else to the branch
        when {
            optionTypeCode == 11 -> populatorLiveData?.value?.mFlowProccedType =
                FlowType.QUICK.type

            else -> populatorLiveData?.value?.mFlowProccedType = FlowType.BRANCH.type
        }

        manageFlowSteps()
    }

    /**
     * Stops the loading animation and flags the populate for shimmering in branch approval. It
     * then adds either the other-banks form steps or the branch steps, reports screen 99 and
     * continues through proceed.
     */
    private fun goToBranchFlow() {
        mButtonsView.stopLoadingAnimation()
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
        // The other-banks form is used only when not-sure was never tapped and
        // LoansSDK.getOtherIncomeExpensesKey() is true; otherwise the branch steps are used.
        if(!mNotSureSelected && LoansSDK.getOtherIncomeExpensesKey()){
            addStepsToFlow(mViewModel.addOtherBanksFormFlow())
        } else {
            addStepsToFlow(mViewModel.addBranchFlow())
        }

        setEditable(true)
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        // Screen 99 is appended to the path in the same way as in addApproveFlow. mDwhFlow keeps
        // its current value here. This report also passes the selected suggestion's
        // creditProductId.
        populatorLiveData?.value?.mDwhCurrentScreen = 99
        populatorLiveData?.value?.mDwhCurrentScreenPath += "," + populatorLiveData?.value?.mDwhCurrentScreen
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300, populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            SessionManager.getInstance().integrityHeader,
            10454, populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " +
                    SessionManager.getInstance().integrityHeader + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
            null, null, null, null, populatorLiveData?.value?.mSuggestionSelected?.creditProductId, null
        )
        // Both branches report a fail event, multi-owner only when mMultiOwners is true, and both
        // call proceed.
        if( populatorLiveData?.value?.mMultiOwners != null && populatorLiveData?.value?.mMultiOwners == true){
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL,
                Providers.LoansAnalyticCustomEventProvider.Firebase,
                Providers.LoansAnalyticCustomEventProvider.Facebook)

            proceed()
        } else {
            LoansAnalytics.reporter?.reportCustomEvent(
                DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL,
                Providers.LoansAnalyticCustomEventProvider.Firebase,
                Providers.LoansAnalyticCustomEventProvider.Facebook)

            proceed()
        }



    }

    /**
     * Toggles the enabled state of the six answer buttons and of the inner edit texts of both
     * amount fields; the containers and the bottom button are left as they are.
     */
    private fun setEditable(enable: Boolean) {
        //toogle all buttons
        mBtn1.isEnabled = enable
        mBtn2.isEnabled = enable
        mBtn3.isEnabled = enable
        mBtn4.isEnabled = enable
        mBtn5.isEnabled = enable
        mBtn6.isEnabled = enable
        mMortgageEditText.mEditText.isEnabled = enable
        mRentEditText.mEditText.isEnabled = enable
    }

    private fun initBtnLogic() {
        // Registering mButtonsView as a lifecycle observer lets it follow this fragment's
        // lifecycle.
        lifecycle.addObserver(mButtonsView)

        val bottomButtonConfig = BottomButtonConfig.Builder()
            .setText(  GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()

        mButtonConfig = BottomConfig(bottomButtonConfig)

        mButtonsView.setBottomConfig(mButtonConfig)

        // The left-button tap runs validation; the next steps start only when conditionSatisfied
        // returns true.
        mButtonsView.mLeftClicked = { conditionLeftSatisfied() }
    }

    /**
     * The screen data is copied into the populate before the animation starts, so addApproveFlow
     * and the steps it adds see the final answers.
     */
    private fun conditionLeftSatisfied() {
        if (conditionSatisfied()) {
            collectDataFromScreen(populatorLiveData?.value)
            mButtonsView.startLoadingAnimation{ loadingAnimationCallback() }
        }
    }


    /**
     * Writes accommodation codes for one or two owners and the rent and mortgage amounts into the
     * populate. It also sends one Firebase and one Facebook event per question.
     */
    private fun collectDataFromScreen(populate: LoanRequestPopulate?) {

        //housing qestion
        var isSecondOwnerExist = false
        var ApartmentCode : Int = 0

        // A second owner counts only when mMultiOwners is true and ownersListBody holds more than
        // one entry.
        val mIsMultyFamily : Boolean? = populatorLiveData?.value?.mMultiOwners
        //if itsMultyFamilly
        isSecondOwnerExist = if(mIsMultyFamily == true){
            // For a multi-owner request, ownersListBody must be non-null here, because its size is
            // force-unwrapped.
            if(populate?.ownersListBody?.size!! > 1){
                true
            } else {
                false
            }
        } else false


        //own apartment
        if (populate?.mHousingOwn == 0) {

            //yes, accommodation code by mortgage answer
            when {
                // Mortgage answer 0 gives code 2; answer 1, or no answer, gives 3. For example,
                // own=0 with mortgage=1 writes 3 to owner 0 and, when a second owner exists, to
                // owner 1.
                populate.mHousingMortgage == 0 -> ApartmentCode = 2
                else -> ApartmentCode = 3
            }

            // A non-null ownersListBody needs at least one entry, because get(0) is unchecked.
            populate.ownersListBody?.get(0)?.accommodationTypeCode = ApartmentCode

            if(isSecondOwnerExist) {
                populate.ownersListBody?.get(1)?.accommodationTypeCode = ApartmentCode
            }


            //if buton is yes
            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_HOUSING_OWNERSHIP_YES_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            // Firebase gets the event constant, while Facebook gets this literal name.
            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_apartment_yes",
                Providers.LoansAnalyticCustomEventProvider.Facebook)
        } else if (populate?.mHousingOwn == 1) {

            //if no
            ApartmentCode = 1

            // Not owning gives code 1 regardless of the mortgage answer. If mHousingOwn is neither
            // 0 nor 1, for example after a multi-owner not-sure skip, no accommodation code is
            // written.
            populate.ownersListBody?.get(0)?.accommodationTypeCode = ApartmentCode

            if(isSecondOwnerExist) {
                populate.ownersListBody?.get(1)?.accommodationTypeCode = ApartmentCode
            }

            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_HOUSING_OWNERSHIP_NO_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_apartment_no",
                Providers.LoansAnalyticCustomEventProvider.Facebook)
        }

        //rent apartment
        if (populate?.mHousingRent != 0) {

            // Any value other than 0 lands here, including a null answer or a null populate, and
            // is reported as rent no.
            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_RENT_NO_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_rent_no",
                Providers.LoansAnalyticCustomEventProvider.Facebook)

        } else {

            // Reaching the else branch means populate?.mHousingRent equalled 0, so populate is
            // non-null here. The amount is stored through moneyValue.toInt().
            populate.rentExpenseMonthlyAmount = mRentEditText.moneyValue.toInt()

            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_RENT_YES_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_rent_yes",
                Providers.LoansAnalyticCustomEventProvider.Facebook)
        }

        //mortgage
        if (populate?.mHousingMortgage != 0) {

            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_MORTGAGE_NO_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_mortgage_no",
                Providers.LoansAnalyticCustomEventProvider.Facebook)

        } else {

            // conditionSatisfied has already rejected a zero amount here, except on the
            // multi-owner not-sure path, which skips that check.
            populate.mortgageMonthlyPaymentAmt = mMortgageEditText.moneyValue.toInt()

            LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_MORTGAGE_YES_ACTION,
                Providers.LoansAnalyticCustomEventProvider.Firebase)

            LoansAnalytics.reporter?.reportCustomEvent("credit_multichannel_3_mortgage_yes",
                Providers.LoansAnalyticCustomEventProvider.Facebook)
        }




    }

    override fun conditionSatisfied(): Boolean {
        // A multi-owner applicant who tapped "not sure" skips every check below, including the
        // amount checks. A null mMultiOwners counts as single-owner here.
        if( populatorLiveData?.value?.mMultiOwners == true && mNotSureSelected){
            return true
        }

        // The questions are checked in screen order, and the first unanswered one stops the check.
        // Its question text goes into the error line's content description before focus is
        // requested, so accessibility reads which question is missing.
        if (!(mBtn1.isSelected || mBtn2.isSelected)) {
            mError.visibility = View.VISIBLE
            mError.clearFocus()
            mError.contentDescription =
                getString(R.string.error_no_selection) + getString(R.string.accessibility_housing_no_choice) + mText0.text
            mError.requestFocus()
            return false
        }

        if (!(mBtn3.isSelected || mBtn4.isSelected)) {
            mError.visibility = View.VISIBLE
            mText1.clearFocus()
            mError.contentDescription =
                getString(R.string.error_no_selection) + getString(R.string.accessibility_housing_no_choice) + mText1.text
            mError.requestFocus()
            return false
        }

        if (!(mBtn5.isSelected || mBtn6.isSelected)) {
            mError.visibility = View.VISIBLE
            mText2.clearFocus()
            mError.contentDescription =
                getString(R.string.error_no_selection) + getString(R.string.accessibility_housing_no_choice) + mText2.text
            mError.requestFocus()
            return false
        }

        // A yes on mortgage or rent needs a non-zero amount after toInt(). The error comes from
        // static text 123 with "5" passed to findAndReplace.
        if (mBtn3.isSelected && mMortgageEditText.moneyValue.toInt() == 0) {
            mMortgageEditText.showErrorAndRaiseKeyboard(
                (GreenStaticDataManager
                        .getStaticText(123)).findAndReplace("5")
            )
            return false
        }

        if (mBtn5.isSelected && mRentEditText.moneyValue.toInt() == 0) {

            mRentEditText.showErrorAndRaiseKeyboard(
                (GreenStaticDataManager
                        .getStaticText(123)).findAndReplace("5")
            )
            return false
        }

        return true
    }

    /**
     * Fills the question texts, accessibility descriptions and icons for either the multi-owner or
     * the single-owner variant. It reports a screen view and sets that variant's mDwh screen, then
     * sends one reportDwh shared by both variants.
     */
    override fun populate(populate: LoanRequestPopulate?) {

        val mIsMultyFamily : Boolean? = populate?.mMultiOwners
        if(mIsMultyFamily == true){

            //if multy-family
            var ownerOneviewStr : String ?= populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2")
            // Each of the three texts prefers its titles-map entry. When the entry is null or
            // empty, static text with the second owner's first name substituted is used instead.
            var isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()


            if (isSubtitlesEmpty){
                // populate.owners[1] supplies the name, and an empty string is used when populate,
                // owners or the name is null. A non-null owners list needs a second entry, because
                // get(1) is unchecked.
                val viewStr = findAndReplace(GreenStaticDataManager.getStaticText(22), populate?.owners?.get(1)?.partyFirstName
                    ?: "")
                mText0.text = viewStr
            } else {
                mText0.text = ownerOneviewStr
            }

            ownerOneviewStr = populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2Mortgage")
            isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()

            if (isSubtitlesEmpty){
                val viewStr = findAndReplace(GreenStaticDataManager.getStaticText(23), populate?.owners?.get(1)?.partyFirstName
                    ?: "")
                mText1.text = viewStr
            } else {
                mText1.text = ownerOneviewStr
            }


            ownerOneviewStr = populatorLiveData?.value?.titlesMap?.get("residenceCodeOwner2Appartment")
            isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()

            if (isSubtitlesEmpty){
                val viewStr = findAndReplace(GreenStaticDataManager.getStaticText(24), populate?.owners?.get(1)?.partyFirstName ?: "")
                mText2.text = viewStr
            } else {
                mText2.text = ownerOneviewStr
            }

            //change error text
            mError.text = GreenStaticDataManager.getStaticText(26)
            //text for acc
            mBtn1.contentDescription = "" + getString(R.string.accessibility_housing_apartment_us_yes)
            // Accessibility descriptions use the plural variants here; the single-owner branch
            // sets the singular ones.
            mBtn2.contentDescription = "" + getString(R.string.accessibility_housing_apartment_us_no)

            mBtn3.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_us_yes)
            mBtn4.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_us_no)

            mBtn5.contentDescription = "" + getString(R.string.accessibility_housing_rent_us_yes)
            mBtn6.contentDescription = "" + getString(R.string.accessibility_housing_rent_us_no)

            //add button not sure
            mBtnNotSure.visibility = View.VISIBLE
            // The not-sure button exists only in this branch, so mNotSureSelected can become true
            // only for multi-owner requests.
            mBtnNotSure.text = GreenStaticDataManager
                .getStaticText(21)

            // The throttled not-sure tap sets mNotSureSelected before the dialog is built, so the
            // flag stays set whichever dialog button is then pressed.
            val disposable = RxView.clicks(mBtnNotSure)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {

                    //click  not sure button
                    //set flag not sure in order to enable continue btn
                    mNotSureSelected = true

                    // The dialog cannot be dismissed by cancelling, so one of its three buttons
                    // must be pressed. context!! requires the fragment to be attached when the tap
                    // arrives.
                    mErrorDialog = createGenericDialog(context!!) {
                        cancelable = false
                        isBgTransparent = false
                        setTitle(getString(R.string.general_attention))
                        setMessage(
                            GreenStaticDataManager
                                .getStaticText(109)
                        )

                        setPositiveBtnText(
                            GreenStaticDataManager
                                .getStaticText(110)
                        )

                        setNegativeBtnText(
                            GreenStaticDataManager
                                .getStaticText(111)
                        )

                        setIconResource(R.drawable.ic_info_icon)
                        // Keeps this fragment open after the dialog closes, since each button
                        // routes onward itself.
                        isCloseFragmentAfterError = false

                        positiveClickListener { btnClickedPositive() }

                        negativeClickListener { btnClickedNegative() }

                        closeClickListener { btnClickedClose() }
                    }.create()
                    mErrorDialog?.show()
                }
            mBaseCompositeDisposable.add(disposable)

            //report analytics
            activity?.let {
                // Screen-view reporting needs the activity, so both reports are skipped when the
                // fragment is detached.
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_family_3_quest", it)
                LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_3_QUEST, Providers.LoansAnalyticCustomEventProvider.Facebook)
            }

            //report dwh
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            // Multi-owner screen 74 is recorded before the shared reportDwh call below; the
            // single-owner branch records 26 instead.
            populatorLiveData?.value?.mDwhCurrentScreen = 74
            populatorLiveData?.value?.mDwhCurrentScreenPath += "," + populatorLiveData?.value?.mDwhCurrentScreen
        } else {

            //if single family
            var ownerOneviewStr = populatorLiveData?.value?.titlesMap?.get("residenceCodeAppartment")
            var isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()

            if (isSubtitlesEmpty){
                // Single-owner titles fall back to plain static text with no name substitution.
                mText0.text = GreenStaticDataManager.getStaticText(9)
            } else {
                mText0.text = ownerOneviewStr
            }


            ownerOneviewStr = populatorLiveData?.value?.titlesMap?.get("residenceCodeMortgage")
            isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()

            if (isSubtitlesEmpty){
                mText1.text = GreenStaticDataManager.getStaticText(10)
            } else {
                mText1.text = ownerOneviewStr
            }


            ownerOneviewStr = populatorLiveData?.value?.titlesMap?.get("residnceCodeExpences")
            isSubtitlesEmpty = ownerOneviewStr.isNullOrEmpty()

            if (isSubtitlesEmpty){
                mText2.text = GreenStaticDataManager.getStaticText(11)
            } else {
                mText2.text = ownerOneviewStr
            }

            //change error text
            mError.text = GreenStaticDataManager.getStaticText(26)
            //text for acc
            mBtn1.contentDescription = "" + getString(R.string.accessibility_housing_apartment_me_yes)
            mBtn2.contentDescription = "" + getString(R.string.accessibility_housing_apartment_me_no)

            mBtn3.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_me_yes)
            mBtn4.contentDescription = "" + getString(R.string.accessibility_housing_mortgage_me_no)

            mBtn5.contentDescription = "" + getString(R.string.accessibility_housing_rent_me_yes)
            mBtn6.contentDescription = "" + getString(R.string.accessibility_housing_rent_me_no)

            //report analytics
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_family_3_quest", it)
                LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_3_QUEST, Providers.LoansAnalyticCustomEventProvider.Facebook)
            }

            //report dwh
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 26
            populatorLiveData?.value?.mDwhCurrentScreenPath += "," + populatorLiveData?.value?.mDwhCurrentScreen


        }


        // Runs for both variants after the branch above has set mDwhCurrentScreen and appended it
        // to the path.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300, populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow, SessionManager.getInstance().integrityHeader,
            10454, populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " +
                    SessionManager.getInstance().integrityHeader + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " +
                    populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
            null, null, null, null, null, null
        )


        // Icons are fixed in code: home, coin and rent, for questions 0, 1 and 2.
        mImage0.setImageResource(R.drawable.ic_icons_home)
        mImage1.setImageResource(R.drawable.ic_icons_coin)
        mImage2.setImageResource(R.drawable.ic_icons_rent)


    }

    /**
     * Only clears mSeenQuestioneryFlow; the answers reach the populate through the tap handlers
     * and collectDataFromScreen.
     */
    override fun collectData(populate: LoanRequestPopulate) {
        populate?.mSeenQuestioneryFlow = false

    }

    /**
     * Resets the screen to unanswered: selections, colors, amount texts, expanded containers, the
     * error line and the local flags. The mHousing answer codes already stored in the populate are
     * left as they are.
     */
    override fun cleanStepOnBack(populate: LoanRequestPopulate) {
        mBtn1.isSelected = false
        mBtn2.isSelected = false
        mBtn3.isSelected = false
        mBtn4.isSelected = false
        mBtn5.isSelected = false
        mBtn6.isSelected = false

        mBtn1.setTextColor(ContextCompat.getColor(mBtn1.context, R.color.blue_marine))
        mBtn2.setTextColor(ContextCompat.getColor(mBtn2.context, R.color.blue_marine))
        mBtn3.setTextColor(ContextCompat.getColor(mBtn3.context, R.color.blue_marine))
        mBtn4.setTextColor(ContextCompat.getColor(mBtn4.context, R.color.blue_marine))
        mBtn5.setTextColor(ContextCompat.getColor(mBtn5.context, R.color.blue_marine))
        mBtn6.setTextColor(ContextCompat.getColor(mBtn5.context, R.color.blue_marine))

        //clean edit text
        mMortgageEditText.setText("")
        // The fields are emptied before their containers collapse, so a later yes reopens an empty
        // amount field.
        mRentEditText.setText("")


        // Collapse runs only when the container is expanded.
        if (mExpandableContainerRent.isExpanded) {
            mExpandableContainerRent.collapse()
        }

        if (mExpandableContainerMortgage.isExpanded) {
            mExpandableContainerMortgage.collapse()
        }


        mError.visibility = View.INVISIBLE

        mIsLengthValidMortgage = false
        mIsOwnSelected = false
        mIsLengthValidRent = false
        mIsMortgageSelected = false
        mIsRentSelected = false

    }


    /**
     * Each LoanRequestOrderState published by the view model is routed through observeState; the
     * subscription is held by mBaseCompositeDisposable.
     */
    override fun observe() {

        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { state ->
                observeState(
                    state
                )
            })
    }

    private fun observeState(it: LoanRequestOrderState) = when (it) {

        is LoanRequestOrderState.ReLoadLRFragQuestion -> {
            // The reload state carries populate data, and the screen is reset only when that value
            // is non-null.
            it.data?.value?.let { cleanStepOnBack(it) }
        }

        is LoanRequestOrderState.SaveCreditSuccess -> {
            // Reached after saveRequest on the quick route; it adds the other-banks or branch
            // steps.
            goToBranchFlow()
        }

        is LoanRequestOrderState.QuestionSuccess -> {
            // Routes on the option type of the returned question data, as the dialog's positive
            // button does.
            checkFlow(it.data?.optionTypeCode)
        }

        is LoanRequestOrderState.QuestionBusinessBlock -> {
            // A business block opens a dialog whose buttons end the activity.
            handlesBlockError(it.e)
        }

        is LoanRequestOrderState.SuccessApprovalInit -> {
            // option type 3 routes to the branch flow
            if (it.data?.optionTypeCode == 3) {
                // Any other option type, including null data, adds the approve steps.
                ndlBranchFlow()
            } else
                addApproveFlow()
        }

        else -> {
        }

    }

    /**
     * Title and button text come from account static texts, loaded only while a context is
     * available, and the message comes from the exception's messageText. Both the positive and
     * close buttons finish the hosting activity.
     */
    private fun handlesBlockError(e: BranotecException) {
        val mAlertDialog = createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            setIconResource(R.drawable.ic_trumpet)
            setIconSize()
            setTitle(this@LoanRequestFlowHousingFragment.context?.let {
                GreenStaticDataManager.getAccountStaticText(88, it)
            })
            setMessage(e.messageText)
            setPositiveBtnText(this@LoanRequestFlowHousingFragment.context?.let {
                GreenStaticDataManager.getAccountStaticText(
                    8,
                    it
                )
            })

            positiveClickListener { activity?.finish() }

            closeClickListener { activity?.finish() }
        }

        mAlertDialog?.create()?.show()
    }

    /**
     * Returns no screen name; screen views are reported in populate instead.
     */
    override fun getScreenName(): String? {
        return null
    }

    /**
     * Stops the loading animation in every case, but advances through mClickButtons only while the
     * process is in the foreground. Otherwise the fragment stays on this step.
     */
    private fun proceed() {
        val myProcess = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the importance of the passed RunningAppProcessInfo; any value
        // other than IMPORTANCE_FOREGROUND counts as background.
        ActivityManager.getMyMemoryState(myProcess)
        appBackground = (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

        if (appBackground) stopLoader()
        else {
            stopLoader()
            mClickButtons?.onProceed()
        }
    }

    private fun stopLoader(){
        mButtonsView.stopLoadingAnimation()
    }


}
