/*
 * Shows the loan-purpose step of the loan request flow and starts the consent check that comes
 * before the next steps. initView fills a two-column grid with shimmer placeholders, then with up
 * to eight goals from the populator's ranges response. Any goals after the eighth go into a second
 * grid inside an expandable section. Picking a goal stores it in mGoalSelected, and the bottom
 * button uses that field to ask the view model for a consent type. observe() handles the view
 * model's replies: some consent codes build the next flow steps and proceed, others open an
 * agreement dialog whose outcome saves the consent, shows a not-agree dialog or closes the
 * activity.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.createGenericDialog

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.common.dialog.AgreementMoreLanguagesDialog
import com.dravevex.common.dialog.newChanna.ChannaAgreementDialog
import com.dravevex.features.greenCredit.adapter.LoanRequestAdditionalReasonListAdapter
import com.dravevex.features.greenCredit.adapter.LoanRequestReasonListAdapterShimmer
import com.dravevex.features.greenCredit.marketing.CREDIT_DATA_LAW_AGREEMENT
import com.dravevex.features.greenCredit.marketing.CREDIT_DATA_LAW_AGREEMENT_FACE
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_LOAN_PURPOSE
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowTargetVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.BulletsView
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.view.UpperGreyHeader

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The view model class is passed to the base class with the populate type, so mViewModel,
 * populatorLiveData and mBaseCompositeDisposable used below come from BaseFMVMFlowFragment.
 */
class LoanRequestFlowTargetFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowTargetVM>(
        mModelClass = LoanRequestFlowTargetVM::class.java) {
    /**
     * Kept in a field so the dialog's own button listeners and closeErrorNotAgree can dismiss the
     * not-agree dialog after it is shown.
     */
    private var mErrorDialog : AlertDialog? = null
    /**
     * Holds the first goals, up to eight; initShimmer fills it with placeholder items before the
     * real goals replace them.
     */
    private lateinit var mAdapter: LoanRequestReasonListAdapterShimmer
    /**
     * Created only in initMoreTargets, when there are more than eight goals, so the main adapter's
     * click callback checks isInitialized before using it.
     */
    private lateinit var mAdditionalAdapter: LoanRequestAdditionalReasonListAdapter
    private var mAlertDialog: AlertDialog? = null

    override fun getLayout(): Int = R.layout.fragment_loan_request_target

    /**
     * mTitle is lateinit, so this works only after initView has assigned it.
     */
    override fun requestViewForAccessibility(): View = mTitle

    override fun initView(view: View) {
        super.initView(view)
        // INIT Header
        mTitle = view.findViewById(R.id.loan_request_target_grey_header)
        mTitle.setHeaderTitle(GreenStaticDataManager.getStaticText(305))

        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
        mExpendTitle = view.findViewById(R.id.additional_reason_title)
        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)
        mMoreReasons = view.findViewById(R.id.more_credit_icon)
        mGreenAdditionalReasonList = view.findViewById(R.id.creditAdditionalReasonList)
        mGreenReasonList = view.findViewById(R.id.creditReasonList)

        bulletsView = view.findViewById(R.id.bullets_view)
        bottomBarView = view.findViewById(R.id.bottom_bar_buttons)
        darkBackground = view.findViewById(R.id.loan_request_purpose_dark_bg)
        errorTv = view.findViewById(R.id.error_tv)
        errorTv.text = getString(R.string.purpose_not_selected_error)

        // initAdapters must run before initShimmer, because initShimmer writes into mAdapter; the
        // shimmer items are then replaced in this same call by initAdapter below.
        initAdapters()
        initShimmer()

        // The !! throws NullPointerException if any link of this chain is null; the list is copied
        // into a new ArrayList held by mGoals.
        val goals = populatorLiveData?.value?.mRangesAndGoalsResponse?.rangesWso2Output?.goals?.branotecRuleEngineNativLobiProductGoals!!
        mGoals = ArrayList(goals)

        // Positions in mGoals match the grids: the main grid uses indexes 0 to 7 and the extra
        // grid is offset by 8.
        initAdapter(mGoals as ArrayList<CreditLobbyProductGoals>)

        //BOTTOM BAR
        lifecycle.addObserver(bottomBarView)

        val orderConfig = BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        bottomBarConfig = BottomConfig(orderConfig)
        bottomBarView.setBottomConfig(bottomBarConfig)

        // The loader runs and consentTypeRequest is sent only when a goal is selected; its result
        // comes back later through mPublisher in observe. With no goal, the error text is shown
        // and the view scrolls to mScrollView.top.
        bottomBarView.mLeftClicked = {
            if (conditionSatisfied()) {
                visible(darkBackground)
                bottomBarView.startLoadingAnimation {
                    mViewModel.consentTypeRequest(populatorLiveData)
                }
            } else {
                visible(errorTv)
                mScrollView.smoothScrollTo(0, mScrollView.top)
            }
        }
    }

    /**
     * Builds at most two bullets from the response messages. If code 2000018 has "A" and 11401240
     * has "B", the first bullet is "A.\nB"; without B it is "A.". B is dropped when A is missing.
     * Code 2000017 gives a separate second bullet.
     */
    override fun populate(p: LoanRequestPopulate?) {
        val bullets = arrayListOf<String>()
        populatorLiveData?.value?.mRangesAndGoalsResponse?.metadata?.messages?.apply {
            val first = firstOrNull { message ->
                message?.messageCode == 2000018
            }

            val second = firstOrNull { message ->
                message?.messageCode == 11401240
            }

            val third = firstOrNull { message ->
                message?.messageCode == 2000017
            }

            first?.messageDescription?.let { description1 ->
                var message = "$description1${"."}"
                second?.messageDescription?.let { description2 ->
                    message += "\n$description2"
                }

                bullets.add(message)
            }

            third?.messageDescription?.let { description3 ->
                bullets.add(description3)
            }
        }

        // With no bullets, bulletsView keeps whatever visibility the layout gives it.
        if (bullets.isNotEmpty()) {
            bulletsView.setBullets(bullets)
            visible(bulletsView)
        }

        // Moves the screen trail forward: with current 5 and path "3,5", the previous screen
        // becomes 5, the current one 8 and the path "3,5,8".
        p?.mDwhPrevScreen = p?.mDwhCurrentScreen
        p?.mDwhCurrentScreen = 8
        p?.mDwhFlow = 101
        p?.mDwhCurrentScreenPath = "${p?.mDwhCurrentScreenPath},${p?.mDwhCurrentScreen}"
        mViewModel.reportDwh(
                p?.mDwhCurrentScreen,
                300,
                p?.mDwhPrevScreen,
                p?.mDwhFlow,
                null, 10454, p?.mDwhCurrentScreenPath, 10454,
                populatorLiveData?.value?.mLoanAmount?.toInt(), null, null, null, null
        )

        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_goal_step2", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(
                "lobby_credit_goal_step2",
                Providers.LoansAnalyticCustomEventProvider.Facebook,
                Providers.LoansAnalyticCustomEventProvider.Firebase
        )
        // The same flag is set again in manageConsent before proceeding.
        populatorLiveData?.value?.mAfterHanna = true
    }

    override fun observe() {
        // The subscription goes into mBaseCompositeDisposable, so it lasts as long as that
        // composite does. States with no branch here are ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher
                .subscribe { state ->
                    when (state) {
                        is LoanRequestOrderState.SuccessPdfAgreement -> {
                            showAgreementPDFDialog()
                        }

                        is LoanRequestOrderState.SuccessCreditConsent -> {
                            manageConsent(state.success.consentTypeCode)
                        }

                        is LoanRequestOrderState.SuccessAgreementInit -> {
                            openAgreementDialog(state.agreementResponse)
                        }

                        is LoanRequestOrderState.SuccessCreditConsentNotAgree -> {
                            closeErrorNotAgree()
                        }

                        is LoanRequestOrderState.BlockError -> {
                            blockError(state.e.messageText)
                        }
                        else -> {}
                    }
                }
        )
    }

    private fun showAgreementPDFDialog() {
        val mPdfData = populatorLiveData?.value?.pdfData
        // A new dialog, tied to this fragment's lifecycle, is built on each call and replaces the
        // previous reference.
        mAgreementMoreLanguagesDialog = AgreementMoreLanguagesDialog(requireContext(), lifecycle)
        mAgreementMoreLanguagesDialog.showPdf(mPdfData)
    }

    /**
     * Codes 0, 1 and 4 proceed straight to the next steps. Codes 2 and 3 ask for agreement data,
     * which comes back as SuccessAgreementInit and opens openAgreementDialog. Any other code, null
     * included, matches no branch.
     */
    private fun manageConsent(consentTypeCode: Int?) {
        when (consentTypeCode) {
            0, 1, 4 -> {
                val myRunningAppProcessInfo = RunningAppProcessInfo()

                // getMyMemoryState fills importance for this process; anything other than
                // IMPORTANCE_FOREGROUND counts as background.
                ActivityManager.getMyMemoryState(myRunningAppProcessInfo)

                appBackground = myRunningAppProcessInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                // In the background the overlay is hidden and the loader stopped, but no
                // navigation happens.
                if (appBackground) {
                    gone(darkBackground)
                    stopLoader()
                } else {
                    stopLoader()
                    populatorLiveData?.value?.mAfterHanna = true
                    populatorLiveData?.value?.mGoalSelected?.let { goal ->
                        goal.loanPurpose?.let { loanPurpose ->
                            buildNavigationFlow(loanPurpose.toInt())

                            // mClickButtons is null-safe, so the steps are still added even when
                            // nothing proceeds.
                            mClickButtons?.onProceed()
                        }
                    }
                }
            }

            2, 3 -> {
                mViewModel.initAgreementDialog(populatorLiveData)
            }
        }
    }

    private fun openAgreementDialog(agreementResponse: CreditAgreementInitResponse?) {
        // Moves the trail to screen 5 before the agreement dialog opens, the same way populate
        // does for screen 8.
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 5
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
        mViewModel.reportDwh(null, null,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                null, 10454,
                populatorLiveData?.value?.mDwhCurrentScreenPath,
                10399,
                populatorLiveData?.value?.mLoanAmount?.toInt(), null, null, null, null)

        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_data_law_agreement", it)
        }

        // A new dialog is created on each call, including when the not-agree dialog reopens it.
        mAgreementProvidingDialog = ChannaAgreementDialog(requireContext(), lifecycle)
        // The three consent dates are copied from the dialog whatever the outcome, before the
        // branch runs.
        mAgreementProvidingDialog.setOnDismissListener {
            populatorLiveData?.value?.mConsentData?.mConsentExpirationDate = mAgreementProvidingDialog.getDataOldCalendar()
            populatorLiveData?.value?.mConsentData?.mNewConsentExpirationDate = mAgreementProvidingDialog.getDataCalendar()
            populatorLiveData?.value?.mConsentData?.mRequestConsentExpirationDate = mAgreementProvidingDialog.getDataRequestConsentExpirationDate()

            // mAgree is tested before mNotAgree, so if both are set agree wins. If neither is set,
            // the dialog was closed without a choice and the screen returns to its idle state.
            when {
                mAgreementProvidingDialog.mAgree -> {
                    populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
                    populatorLiveData?.value?.mDwhCurrentScreen = 6
                    populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
                    mViewModel.reportDwh(null, null,
                            populatorLiveData?.value?.mDwhPrevScreen,
                            populatorLiveData?.value?.mDwhFlow,
                            null, 10454,
                            populatorLiveData?.value?.mDwhCurrentScreenPath,
                            10398, null, null, null, null, null
                    )

                    LoansAnalytics.reporter?.reportCustomEvent(
                            CREDIT_DATA_LAW_AGREEMENT,
                            Providers.LoansAnalyticCustomEventProvider.Firebase
                    )
                    LoansAnalytics.reporter?.reportCustomEvent(
                            CREDIT_DATA_LAW_AGREEMENT_FACE,
                            Providers.LoansAnalyticCustomEventProvider.Facebook
                    )
                    // Status 1 is stored before saveConsent so the save request carries it.
                    populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 1
                    mViewModel.saveConsent(populatorLiveData)
                }

                mAgreementProvidingDialog.mNotAgree -> {
                    // Status 2 is stored, but nothing is saved until the user picks a button in
                    // the not-agree dialog.
                    populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 2
                    showErrorNotAgree()
                }

                else -> {
                    mAgreementProvidingDialog.dismiss()
                    gone(darkBackground)
                    stopLoader()
                }
            }
        }

        // Agreement data is loaded only when a response exists; the dialog is shown either way.
        agreementResponse?.let {
            mAgreementProvidingDialog.initChannaData(agreementResponse)
        }
        mAgreementProvidingDialog.show()
    }

    private fun showErrorNotAgree() {
        // context!! throws if the fragment is not attached when the dialog is built.
        mErrorDialog = createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            setMessage(
                    GreenStaticDataManager.getStaticText(958)
            )
            setNegativeBtnText(getString(R.string.green_credit_abandonment_frag_back_to_agreement_title_new_channa))           //לחזור להסכם
            setPositiveBtnText(getString(R.string.green_credit_abandonment_frag_cancel_button_new_channa))        //בטל הלוואה
            setIconResource(R.drawable.ic_info_icon)
            isCloseFragmentAfterError = false

            // Screen 7 is recorded and reported while the builder block runs, before the dialog is
            // shown.
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 7
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                    "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
            mViewModel.reportDwh(null, null,
                    populatorLiveData?.value?.mDwhPrevScreen,
                    populatorLiveData?.value?.mDwhFlow,
                    null, 10454,
                    populatorLiveData?.value?.mDwhCurrentScreenPath,
                    10400, null, null, null, null, null
            )
            // The positive button sends the consent without a consent type.
            positiveClickListener {
                mViewModel.saveConsentWithOutConsentType(populatorLiveData)
            }
            // Reopens the agreement using the response stored on the populator, not the argument
            // passed to the earlier openAgreementDialog call.
            negativeClickListener {
                (mErrorDialog)?.dismiss()
                val agreementResponse = populatorLiveData?.value?.mCreditAgreementInitResponse
                openAgreementDialog(agreementResponse)
            }
            // Closing keeps the user on this screen and stops the loader and overlay without
            // saving.
            closeClickListener {
                (mErrorDialog)?.dismiss()
                bottomBarView.stopLoadingAnimation()
                gone(darkBackground)
            }
        }.create()
        mErrorDialog?.show()
    }

    /**
     * Needs openAgreementDialog to have run first, since mAgreementProvidingDialog is lateinit and
     * reading it earlier throws UninitializedPropertyAccessException. The activity is finished
     * afterwards.
     */
    private fun closeErrorNotAgree() {
        mAgreementProvidingDialog.dismiss()
        (mErrorDialog)?.dismiss()
        bottomBarView.stopLoadingAnimation()
        activity?.finish()
    }

    private fun stopLoader() {
        bottomBarView.stopLoadingAnimation()
    }

    /**
     * Clears the goal so conditionSatisfied is false when the user comes back to this step.
     */
    override fun cleanStepOnBack(p: LoanRequestPopulate) {
        super.cleanStepOnBack(p)
        populatorLiveData?.value?.mGoalSelected = null
    }

    override fun conditionSatisfied(): Boolean {
        return populatorLiveData?.value?.mGoalSelected != null
    }

    private fun initAdapter(goals: ArrayList<CreditLobbyProductGoals>?) {
        initTargets(goals)

        // Uses greater than, not at least: with exactly 8 goals only the main grid is used. With
        // 11 goals, 8 go to the main grid and 3 to the extra grid.
        if ((goals?.size ?: 0) > 8) {
            initMoreTargets(goals)
        }
    }

    private fun initAdapters() {
        // The analytics label reads the goal from the response list by position; mGoals was copied
        // from that list, so the order matches. The shared event map's "button" entry is
        // overwritten on each click.
        mAdapter = LoanRequestReasonListAdapterShimmer(lifecycle) { position ->
            CREDIT_MULTI_LOAN_PURPOSE.second?.put("button", "credit_multichannel_purpose_${populatorLiveData?.value?.mRangesAndGoalsResponse?.rangesWso2Output?.goals?.branotecRuleEngineNativLobiProductGoals?.get(position)?.loanPurpose}")

            LoansAnalytics.reporter?.reportCustomEvent(
                    CREDIT_MULTI_LOAN_PURPOSE,
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
            )

            // Clears the other grid's selection so only one goal stays highlighted across both
            // grids.
            if (::mAdditionalAdapter.isInitialized) {
                mAdditionalAdapter.clearSelection()
            }
            invisible(errorTv)
            saveSelectedPurpose(position)
        }

        // Nested scrolling is turned off so the outer NestedScrollView scrolls both grids as one
        // page.
        mGreenReasonList.layoutManager = GridLayoutManager(mGreenReasonList.context, 2)
        mGreenReasonList.adapter = mAdapter
        mGreenReasonList.isNestedScrollingEnabled = false
    }

    private fun buildNavigationFlow(loanPurpose: Int) {
        // removeStep is called before the new steps are added.
        removeStep()

        val flow = arrayListOf<FMFlow<LoanRequestPopulate>>()
        // useAdvancedModel must be exactly false; null does not take the car branch.
        val chooseRestRequest = populatorLiveData?.value?.useAdvancedModel == false && LoansSDK.getCarLoanKey()

        // Purpose 1 or 2 on the car branch adds only the car lobby step. Any other purpose, such
        // as 3, sets purposeCode to 0 and adds three steps: check suggestions, suggestion results,
        // calculator.
        if (chooseRestRequest && (loanPurpose == 2 || loanPurpose == 1)) {
            populatorLiveData?.value?.carLoanData?.purposeCode = loanPurpose
            flow.add(
                    FMFlow(
                            LoanRequestFlowCarLobbyFragment(),
                            ToolbarConfig(false)
                    )
            )
        } else {
            populatorLiveData?.value?.carLoanData?.purposeCode = 0
            flow.add(
                    FMFlow(
                            LoanRequestFlowCheckSuggestionsFragment(),
                            ToolbarConfig(false)
                    )
            )
            flow.add(
                    FMFlow(
                            LoanRequestSuggestionsResultFragment(),
                            ToolbarConfig(false)
                    )
            )
            flow.add(
                    FMFlow(LoanRequestFlowCalculatorFragment())
            )
        }

        addStepsToFlow(flow)
    }

    private fun initShimmer() {
        mAdapter.setItems(mViewModel.getShimmerItemList())
    }

    private fun initTargets(goals: ArrayList<CreditLobbyProductGoals>?) {
        goals?.let {
            // Shows at most eight goals: 5 goals give subList(0, 5) and 12 give subList(0, 8).
            if (goals.size >= 8) {
                mAdapter.setItems(goals.subList(0, 8))
            } else {
                mAdapter.setItems(goals.subList(0, goals.size))
            }
        }
    }

    private fun initMoreTargets(goals: ArrayList<CreditLobbyProductGoals>?) {
        mExpendTitle.visibility = View.VISIBLE
        mMoreReasons.visibility = View.VISIBLE

        // Adds 8 to turn an extra-grid position into an mGoals index, so position 0 selects goal
        // 8.
        mAdditionalAdapter = LoanRequestAdditionalReasonListAdapter(lifecycle) {position: Int ->
            invisible(errorTv)
            mAdapter.clearSelection()
            saveSelectedPurpose(position + 8)

        }

        mGreenAdditionalReasonList.layoutManager = GridLayoutManager(mGreenAdditionalReasonList.context, 2)
        mGreenAdditionalReasonList.adapter = mAdditionalAdapter
        mGreenAdditionalReasonList.isNestedScrollingEnabled = false

        goals?.let {
            // subList(8, size) holds the goals after the eighth; this is only reached when there
            // are more than eight.
            mAdditionalAdapter.setItems(goals.subList(8, goals.size))
        }

        mBaseCompositeDisposable.add(RxView.clicks(mExpendTitle)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mExpandableContainer.isExpanded()) {
                        mMoreReasons.rotation = 0f
                        mExpandableContainer.collapse()
                    } else {
                        mExpandableContainer.expand()
                        mMoreReasons.rotation = 180f
                        // Set again on each expand. Once fully expanded, it scrolls toward the
                        // bottom so the extra grid comes into view.
                        mExpandableContainer.setOnExpansionUpdateListener { _, state ->
                            if (state == ExpandableLayoutContainer.EXPANDED) mScrollView.smoothScrollTo(0, mScrollView.height)
                        }
                    }
                })
    }

    private fun saveSelectedPurpose(position: Int) {
        populatorLiveData?.value?.let {
            // Throws IndexOutOfBoundsException if position is outside mGoals.
            it.mGoalSelected = mGoals[position]
        }
    }

    override fun collectData(p: LoanRequestPopulate) {}

    override fun getScreenName(): String? = null

    private lateinit var mAgreementProvidingDialog: ChannaAgreementDialog
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    /**
     * Copy of the response goals; the index space shared by both grids and saveSelectedPurpose.
     */
    private lateinit var mGoals: List<CreditLobbyProductGoals>
    /**
     * Set in manageConsent from the process importance and read only there in this code.
     */
    private var appBackground = false
    private lateinit var mAgreementMoreLanguagesDialog: AgreementMoreLanguagesDialog

    private lateinit var bulletsView: BulletsView
    private lateinit var bottomBarView: CreditBottomBarView
    private lateinit var mTitle: UpperGreyHeader
    private lateinit var mGreenReasonList: RecyclerView
    private lateinit var mExpendTitle: AppCompatTextView
    private lateinit var mMoreReasons: AppCompatImageView
    private lateinit var mGreenAdditionalReasonList: RecyclerView
    private lateinit var bottomBarConfig: BottomConfig
    private lateinit var darkBackground: View
    private lateinit var errorTv: AppCompatTextView
    private lateinit var mScrollView: NestedScrollView

    /**
     * The only button finishes the activity, and the dialog cannot be cancelled, so a block error
     * ends the flow.
     */
    private fun blockError(message: String) {
        mAlertDialog = createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            setIconResource(R.drawable.ic_channa_deny)
            setIconSize()
            setTitle(GreenStaticDataManager.getStaticText(974))
            setMessage(message)
            setNegativeBtnText(GreenStaticDataManager.getStaticText(114))
            negativeClickListener {
                mAlertDialog?.dismiss()
                activity?.finish()
            }
        }.create()
        mAlertDialog?.show()
    }
}
