/*
 * Shows the loan offers computed for the client as a list and lets the user pick one, in either a
 * regular-loan or a car-loan mode. initView reads the shared populator once to choose the mode,
 * wires both adapters, the help dialog and, for car loans, a high-amount dialog. populate then
 * fills the list from the populator, adds the expandable info section, advances the
 * screen-tracking fields and sends analytics. Picking an item writes the chosen product into the
 * populator and calls onProceed to move the flow on. All state passes through
 * getPopulatorLiveData().value, which other steps of the flow read as well.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.paris.utils.setPaddingTop
import com.dravevex.R
import com.dravevex.base.dialog.DialogVerticalButtons
import com.dravevex.base.dialog.ExplanationListDialogTribe
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.adapters.CarLoanSuggestionsAdapter
import com.dravevex.features.loanRequest.adapters.LoanSuggestionsAdapter
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowSuggestionsResultsVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.BulletsView
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers.LoansAnalyticCustomEventProvider
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.SuggestionsResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import java.util.concurrent.TimeUnit

class LoanRequestSuggestionsResultFragment :
        BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowSuggestionsResultsVM>(LoanRequestFlowSuggestionsResultsVM::class.java) {

    /**
     * One RecyclerView serves both modes. It starts with mSuggestionsAdapter, and
     * initCarLoanSuggestions swaps in mCarSuggestionsAdapter.
     */
    private lateinit var mLoanRequestSuggestionsList: RecyclerView
    private lateinit var mSuggestionsAdapter: LoanSuggestionsAdapter
    private lateinit var mCarSuggestionsAdapter:CarLoanSuggestionsAdapter
    private lateinit var mLoanRequestTitle: AppCompatTextView

    private lateinit var mSuggestHowItWorksIcon: AppCompatImageView
    private lateinit var mSuggestHowItWorksWrapper: LinearLayout
    private lateinit var mSuggestHowItWorksTv: AppCompatTextView
    private lateinit var mHowItWorksDialogTribe: ExplanationListDialogTribe

    private lateinit var moreInfoExpandableLayout: ExpandableLayoutWithTitle

    /**
     * Set in initView and read by populate and openDialog, so it must be set before populate runs
     * for the right branch to be taken.
     */
    private var mIsCarLoan = false
    /**
     * Keeps the current high-amount dialog so a new one can close the previous one first, and so
     * the button handlers can close it.
     */
    private var mLottieDialog: DialogVerticalButtons? = null

    override fun getLayout() = R.layout.fragment_loan_request_loans_suggestions


    override fun initView(view: View) {
        super.initView(view)

        // A non-zero agencyCode selects the car flow. A missing populator, carLoanData or
        // agencyCode falls through to false and is treated as a regular loan.
        mIsCarLoan = getPopulatorLiveData()?.value?.carLoanData?.agencyCode?.let { it != 0 }?:false

        mSuggestHowItWorksTv = view.findViewById(R.id.suggestion_how_it_works_text)
        mSuggestHowItWorksIcon = view.findViewById(R.id.suggestion_how_it_works_mark)
        mSuggestHowItWorksWrapper = view.findViewById<LinearLayout>(R.id.suggestion_how_it_works_wrapper)
        mLoanRequestTitle = view.findViewById(R.id.suggestion_loan_request_title)
        mLoanRequestSuggestionsList = view.findViewById(R.id.suggestion_loans_recyclerview)
        moreInfoExpandableLayout = view.findViewById(R.id.more_info_expandable_layout)
        // Clears the requested period and the earlier loan-request response each time this view is
        // built, so later steps start from fresh values.
        getPopulatorLiveData()?.value?.requestedLoanPeriod = null
        getPopulatorLiveData()?.value?.mLoanRequestResponse = null

        mSuggestHowItWorksTv.text = GreenStaticDataManager.getStaticText(345)

        // The screen reader gets the label text followed by an extra accessibility string instead
        // of the label alone.
        mSuggestHowItWorksTv.contentDescription = "${mSuggestHowItWorksTv.text}${getString(R.string.accessibility_suggestion_more)}"


        // On a regular-loan pick, stores the product id as a string and the whole suggestion, and
        // resets the first payment date and actual amount. It then advances the flow. If
        // mClickButtons is null, the data is still written but the flow does not move.
        mSuggestionsAdapter = LoanSuggestionsAdapter(lifecycle) { suggestion ->
            getPopulatorLiveData()?.value?.mCreditProductId = suggestion.creditProductId.toString()
            getPopulatorLiveData()?.value?.mSuggestionSelected = suggestion
            getPopulatorLiveData()?.value?.firstPaymentDate = null
            getPopulatorLiveData()?.value?.mActualRequestAmount = null
            mClickButtons?.onProceed()
        }

        // The car variant stores the pick in carLoanData.selectedOptionDetails instead of
        // mSuggestionSelected. If carLoanData is null, that write is skipped but the product id is
        // still stored.
        mCarSuggestionsAdapter = CarLoanSuggestionsAdapter(lifecycle) { suggestion ->
            getPopulatorLiveData()?.value?.mCreditProductId = suggestion.creditProductId.toString()
            getPopulatorLiveData()?.value?.carLoanData?.selectedOptionDetails = suggestion
            getPopulatorLiveData()?.value?.firstPaymentDate = null
            getPopulatorLiveData()?.value?.mActualRequestAmount = null
            mClickButtons?.onProceed()
        }


        mLoanRequestSuggestionsList.apply {
            layoutManager = LinearLayoutManager(mLoanRequestSuggestionsList.context)
            adapter = mSuggestionsAdapter
            // Turns off nested scrolling so the list hands scroll gestures to its parent instead
            // of scrolling on its own.
            setNestedScrollingEnabled(false)
        }

        // throttleFirst keeps only the first click in each BUTTON_DURATION window of milliseconds,
        // so a quick double tap builds the dialog once.
        mBaseCompositeDisposable.add(RxView.clicks(mSuggestHowItWorksWrapper)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { openDialog() })

        // Only an explicit false opens the dialog. A null carLoanData or a null flag skips it. The
        // red button sets the flag to true, so the dialog does not come back when the view is
        // rebuilt.
        if(mIsCarLoan && getPopulatorLiveData()?.value?.carLoanData?.continueWithLowerAmount == false){
            openHighAmountDialog()
        }
    }

    /**
     * A purposeCode of exactly 0 steps back one screen. Any other value, including null when
     * carLoanData is missing, jumps back two steps.
     */
    override fun goFragmentBack() {
        if( getPopulatorLiveData()?.value?.carLoanData?.purposeCode == 0){
            super.goFragmentBack()
        }else{
            mClickButtons?.jumpBackwardOverNumberOfSteps(2)
        }
    }

    /**
     * Builds a new explanation dialog on each call and replaces mHowItWorksDialogTribe. The list
     * holds six static texts in this fixed order, and the title reuses the text shown on the
     * how-it-works label. Both the left button and the close button dismiss it.
     */
    private fun openDialog() {
        val dataList = ArrayList<String>()
        dataList.add(GreenStaticDataManager.getStaticText(342))
        dataList.add(GreenStaticDataManager.getStaticText(58))
        dataList.add(GreenStaticDataManager.getStaticText(329))
        dataList.add(GreenStaticDataManager.getStaticText(344))
        dataList.add(GreenStaticDataManager.getStaticText(346))
        dataList.add(GreenStaticDataManager.getStaticText(347))

        mHowItWorksDialogTribe = ExplanationListDialogTribe(requireContext(), lifecycle).apply {
            setTitle(GreenStaticDataManager.getStaticText(345))
            setCloseButtonImage(R.drawable.ic_close_dark)
            setSubTitle(GreenStaticDataManager.getStaticText(340))
            setSubTitle1(GreenStaticDataManager.getStaticText(341))
            setData(dataList)
            setDialogIcon(
                    resources.getDrawable(
                            R.drawable.ic_question_mark,
                            requireContext().theme
                    )
            )
            setLeftButtonsListener(getString(R.string.general_close)) {
                dismiss()
            }
            setCloseButtonsListener {
                dismiss()
            }
        }

        // In car mode, opening the help also sends a Firebase event.
        if(mIsCarLoan) reportDialogEvent()
    }

    /**
     * purposeCode 2 maps to the new-car event names and 1 to the old-car ones. Any other value, or
     * null, reports nothing. The other car report methods below use the same mapping.
     */
    private fun reportDialogEvent(){
        when (getPopulatorLiveData()?.value?.carLoanData?.purposeCode) {
            2 -> {
                reportCustomEvent("loan_new_car_action", "loan_new_car_qa")
            }
            1 -> {
                reportCustomEvent("loan_old_car_action", "loan_old_car_qa")
            }
        }
    }

    /**
     * recommendationsQuantity of 1, 2 or 3 each picks its own title text, and any other count
     * blanks the title. A null response leaves the title unchanged. The adapter is updated only
     * when the nested suggestion list is non-null, so a missing list leaves the adapter's items as
     * they were.
     */
    private fun initLoanSuggestions(suggestionsResponse: SuggestionsResponse?) {

        if (suggestionsResponse != null) {
            mLoanRequestTitle.text = when (suggestionsResponse.recommendationsQuantity) {
                1 -> GreenStaticDataManager.getStaticText(307)
                2 -> GreenStaticDataManager.getStaticText(306)
                3 -> GreenStaticDataManager.getStaticText(358)
                else -> ""
            }
        }

        suggestionsResponse?.suggestions?.branotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput?.let {
            mSuggestionsAdapter.setItems(it)
        }

    }

    /**
     * Adds a new BulletsView holding four static texts on every call, and populate calls this each
     * time it runs. The expand call is posted so it runs on a later pass of the UI thread, after
     * the new child has been added.
     */
    private fun initMoreInfoLayout() {
        moreInfoExpandableLayout.visible()

        val list = listOf(
                GreenStaticDataManager.getStaticText(383),
                GreenStaticDataManager.getStaticText(384),
                GreenStaticDataManager.getStaticText(385),
                GreenStaticDataManager.getStaticText(387)
        )

        val bulletsView = BulletsView(requireContext(), null).apply {
            setPaddingTop(32)
            setBullets(list)
        }

        moreInfoExpandableLayout.addView(bulletsView)
        moreInfoExpandableLayout.post {
            moreInfoExpandableLayout.expandOnStart()
        }
    }

    override fun observe() {

    }

    /**
     * Swaps the list to the car adapter and sets one fixed title, whatever the number of options.
     * A null loanOptions leaves the car adapter unfilled.
     */
    private fun initCarLoanSuggestions(it: CarLoanSuggestionsResponse) {
        mLoanRequestSuggestionsList.adapter = mCarSuggestionsAdapter
        mLoanRequestTitle.text = GreenStaticDataManager.getStaticText(540)
        it.loanOptions?.let{
            mCarSuggestionsAdapter.setItems(it)
        }
    }

    override fun collectData(populate: LoanRequestPopulate) {

    }


    override fun getScreenName(): String? {
        return null
    }
    /** This functions executed to focus page on this view if accessibility talk back is on
     * @return View to requestFocus initially
     */
    override fun requestViewForAccessibility(): View {
        return mLoanRequestTitle
    }

    /**
     * The car branch reads carLoanData from the populateData argument, while the regular branch
     * reads mSuggestionsForClient from the live data value. Both branches then add the info
     * section and update the tracking fields.
     */
    override fun populate(populateData: LoanRequestPopulate?) {

        if(mIsCarLoan) {
            val data = populateData?.carLoanData
            data?.suggestionResponse?.let {
                initCarLoanSuggestions(it)
            }

            reportCarLoanEvent()
        }else {
            initLoanSuggestions(getPopulatorLiveData()?.value?.mSuggestionsForClient)

            reportEvent()
        }

        initMoreInfoLayout()

        // Shifts the screen history by one step. The previous screen takes the old current value,
        // the current screen becomes 11, and 11 is appended to the path. For example, a path of
        // "3,7" becomes "3,7,11".
        populateData?.mDwhPrevScreen = populateData?.mDwhCurrentScreen
        populateData?.mDwhCurrentScreen = 11
        populateData?.mDwhFlow = 101
        populateData?.mDwhCurrentScreenPath = populateData?.mDwhCurrentScreenPath + "," + populateData?.mDwhCurrentScreen
        // The recommendation count is turned into a string with a null-safe toString. In car mode,
        // where mSuggestionsForClient may be null, this sends "null".
        mViewModel.reportDwh(populateData?.mDwhCurrentScreen,
                300,
                populateData?.mDwhPrevScreen,
                populateData?.mDwhFlow,
                "",
                10454,
                populateData?.mDwhCurrentScreenPath,
                10454,
                populateData?.mLoanAmount?.toInt(),
                getPopulatorLiveData()?.value?.mSuggestionsForClient?.recommendationsQuantity.toString(),
                getPopulatorLiveData()?.value?.mGoalSelected?.loanPurpose,
                0,
                "")
    }

    /**
     * The screen-view event is sent only while the fragment is attached to an activity. The
     * Facebook custom event is sent either way. If reporter is null, nothing is sent.
     */
    private fun reportEvent() {
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_result_step3", it) }
        LoansAnalytics.reporter?.reportCustomEvent("lobby_credit_result_step3", LoansAnalyticCustomEventProvider.Facebook)
    }

    /**
     * Car result screens send the custom event to both Facebook and Firebase, unlike the regular
     * result, which uses Facebook only.
     */
    private fun reportCarLoanEvent() {
        when (getPopulatorLiveData()?.value?.carLoanData?.purposeCode) {
            2 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_new_car_result",
                            it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_new_car_result",
                        LoansAnalyticCustomEventProvider.Facebook,
                        LoansAnalyticCustomEventProvider.Firebase)
            }
            1 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_old_car_result",
                            it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_old_car_result",
                        LoansAnalyticCustomEventProvider.Facebook,
                        LoansAnalyticCustomEventProvider.Firebase)
            }
        }
    }

    private fun openHighAmountDialog() {
        // Both values start empty. If several messages carry the same code, the last one wins. The
        // dialog opens only when a title was found, and the subtitle may stay empty.
        var title =""
        var subtitle = ""
        // The dialog title and content come from the suggestion response metadata messages
        getPopulatorLiveData()?.value?.carLoanData?.suggestionResponse?.metadata?.messages?.forEach { message->
            when(message?.messageCode){
                2000100 ->{
                    title = message?.messageDescription.toString()
                }
                2000101 ->{
                    subtitle = message?.messageDescription.toString()
                }
            }
        }
        if(title.isNotEmpty()) {
            // Closes any dialog still held from an earlier call before the reference is replaced.
            mLottieDialog?.close()

            mLottieDialog = DialogVerticalButtons(requireContext()).apply {
                // The high-amount analytics are sent while the dialog is being configured, before
                // create and show.
                reportHighAmountDialog()
                // Not cancelable, so the user has to use one of the buttons or the close control.
                setCancelable(false)
                setTitleText(title)
                setContentText(subtitle)
                setRedButtonText(GreenStaticDataManager.getStaticText(560))
                setBlueButtonText(GreenStaticDataManager.getStaticText(570))
                // The blue button reports the choice, sets backToLoanWithoutLien, closes the
                // dialog and jumps to step index 2. The close control makes the same jump without
                // setting that flag.
                blueButtonClickListener {
                    reportChooseAnotherLoan()
                    getPopulatorLiveData()?.value?.backToLoanWithoutLien = true
                    mLottieDialog?.close()
                    showNextStepByIndex(2)
                }
                redButtonClickListener {
                    // Marks the lower amount as accepted and stays on this screen with the current
                    // suggestions.
                    getPopulatorLiveData()?.value?.carLoanData?.continueWithLowerAmount = true
                    mLottieDialog?.close()
                }
                closeClickListener {
                    reportCancelPopup()
                    mLottieDialog?.close()
                    showNextStepByIndex(2)
                }
            }

            mLottieDialog?.create()?.show()
        }
    }

    private fun reportCancelPopup() {
        when (getPopulatorLiveData()?.value?.carLoanData?.purposeCode) {
            2 -> {
                reportCustomEvent("loan_new_car_action","loan_new_car_x")
            }
            1 -> {
                reportCustomEvent("loan_old_car_action","loan_old_car_x")
            }
        }
    }

    private fun reportChooseAnotherLoan() {
        when (getPopulatorLiveData()?.value?.carLoanData?.purposeCode) {
            2 -> {
                reportCustomEvent("loan_new_car_action","loan_new_car_choose_another_loan")
            }
            1 -> {
                reportCustomEvent("loan_old_car_action","loan_old_car_choose_another_loan")
            }
        }
    }
    private fun reportHighAmountDialog() {

        when (getPopulatorLiveData()?.value?.carLoanData?.purposeCode) {
            2 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_new_car_result_high",
                            it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_new_car_result_high",
                        LoansAnalyticCustomEventProvider.Facebook)

            }
            1 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_old_car_result_high",
                            it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_old_car_result_high",
                        LoansAnalyticCustomEventProvider.Facebook)
            }
        }
    }


    /**
     * Wraps the action in a one-entry map under the key "action" and sends the id and map as a
     * pair to Firebase only.
     */
    private fun reportCustomEvent(id: String, action: String) {
        val analyticsParams = ArrayMap<String, String>()
        analyticsParams["action"] = action
        LoansAnalytics.reporter?.reportCustomEvent(Pair(id, analyticsParams), LoansAnalyticCustomEventProvider.Firebase)
    }

    override fun conditionSatisfied() = true
}
