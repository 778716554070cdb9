/*
 * Runs a multi-step loan request screen on top of BaseFMActivity and implements ILeaveListener.
 * initView reads intent extras into a new LoanRequestPopulate on the view model's populator. It
 * then either keeps the main frame for the step fragments or swaps it for an empty-state view.
 * getStartingFragmentStepsFromIntent picks one of two fragment sequences from the "loan_approved"
 * extra. On the status path it also writes intent data into the shared LoansSession and the base
 * class's populator. onLeaveDialog reports an abandonment analytics event whose name depends on
 * the populator's mAfterHanna flag.
 */
package com.dravevex.features.loanRequest

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.widget.FrameLayout
import android.view.View
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.common.CreditEmptyView
import com.dravevex.base.configs.LayoutConfig
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMActivity
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.base.view.ToolbarViewTribe
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAgreementFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAmountFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSuccessFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSummaryFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowTargetFragment
import com.dravevex.features.loanRequest.viewModels.LoanRequestActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralraro.LoansSession
import com.ralraro.model.LegacyLoanData
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import java.util.ArrayList
import java.util.UUID

class LoanRequestFlowActivity : BaseFMActivity<LoanRequestPopulate, LoanRequestActivityVM>(), ILeaveListener {

    private lateinit var mCreditZeroState: CreditEmptyView
    private lateinit var mMainFrame: FrameLayout

    override fun onLeaveDialog() {
        // Comparing with true sends a missing populator value or a null flag to the "before"
        // event. The same event is reported to three providers. Nothing is reported when the
        // reporter is null.
        if (mViewModel.populator.value?.mAfterHanna == true) {
            LoansAnalytics.reporter?.reportCustomEvent("abandonment_loan_after_hana", Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Acoustic, Providers.LoansAnalyticCustomEventProvider.Firebase)
        } else {
            LoansAnalytics.reporter?.reportCustomEvent("abandonment_loan_before_hana", Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Acoustic, Providers.LoansAnalyticCustomEventProvider.Firebase)
        }

    }

    override fun getLayout(): Int {

        return R.layout.activity_loan_request_flow
    }

    override fun initView() {
        generateUserConfig()
        mMainFrame = findViewById(R.id.main_frame)
        // Shown by default so the step fragments are visible. onEmptyState can hide it again later
        // in this method.
        mMainFrame.visibility = View.VISIBLE
        mCreditZeroState = findViewById(R.id.credit_intro_zero_state)
        // Turned on here and turned off only by onEmptyState, so the normal flow asks before
        // leaving.
        mShowLeavingDialog = true
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false)
        // Each initView replaces any earlier populate object. The assignments below write into
        // this new instance.
        mViewModel.populator.value = LoanRequestPopulate()
        // Parsing is skipped when the extra is missing, empty, or the literal text "null".
        if (!intent.getStringExtra("rangesAndGoals").isNullOrEmpty() && intent.getStringExtra("rangesAndGoals") != "null") {
            // Gson throws on malformed JSON, and nothing here catches it.
            val rangesAndGoalsCreditResponse: RangesAndGoalsResponse = Gson().fromJson(intent.getStringExtra("rangesAndGoals"), object : TypeToken<RangesAndGoalsResponse>() {}.type)
            mViewModel.populator.value?.mRangesAndGoalsResponse = rangesAndGoalsCreditResponse

        } else if (intent.getStringExtra("emptyStateText") != null) {
            onEmptyState(intent.getStringExtra("emptyStateText"), intent.getBooleanExtra("emptyStateShowButton", false))
        }

        // Set after the branches, so it is applied even when the empty state is shown.
        mViewModel.populator.value?.useAdvancedModel = intent.getBooleanExtra("useAdvancedModel", false)
    }


    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(GreenStaticDataManager.getStaticText(1))
                .setSubtitle(UserDataManager.partyNickName)
                .build()
    }

    override fun getLayoutConfig(): LayoutConfig {
        // The bottom bar is added as a lifecycle observer on every call, so repeated calls
        // register it again.
        val view = findViewById<CreditBottomBarView>(R.id.fm_bottom_view)
        lifecycle.addObserver(view)
        return LayoutConfig.Builder()
                .setBottomView(view)
                .setToolbar(findViewById<ToolbarViewTribe>(R.id.fm_toolbar))
                .build()
    }

    override fun getFrameLayout(): Int {
        return R.id.main_frame
    }

    override fun getStartingFragmentSteps(): MutableList<FMFlow<LoanRequestPopulate>> {
        return getStartingFragmentStepsFromIntent()

    }

    private fun getStartingFragmentStepsFromIntent(): MutableList<FMFlow<LoanRequestPopulate>> {
        val steps = ArrayList<FMFlow<LoanRequestPopulate>>()
        // A missing extra counts as false, which leads to the amount-then-target sequence.
        val toLoanStatus = intent.getBooleanExtra("loan_approved", false)
        if (!toLoanStatus) {
            // Only the first step gets ToolbarConfig(false). The target step uses FMFlow's other
            // constructor.
            steps.add(FMFlow(LoanRequestFlowAmountFragment(), ToolbarConfig(false)))
            steps.add(FMFlow(LoanRequestFlowTargetFragment()))
        } else if (toLoanStatus) {
            // Overwrites the shared session value. It becomes null if the extra is absent.
            LoansSession.instance.legacyLoanData = intent.getParcelableExtra<LegacyLoanData>("legacy_loan_data")
            // The safe calls mean these flags are silently skipped when the base populator has no
            // value yet.
            populator?.value?.mFromStatus = true
            populator?.value?.mNewCustomer = intent.getBooleanExtra("new_customer", false)
            // The status path runs summary, agreement and success in that order. Summary and
            // success get ToolbarConfig(false).
            steps.add(FMFlow(LoanRequestFlowSummaryFragment(), ToolbarConfig(false)))
            steps.add(FMFlow(LoanRequestFlowAgreementFragment()))
            steps.add(FMFlow(LoanRequestFlowSuccessFragment(), ToolbarConfig(false)))
        }
        return steps
    }

    override fun getViewModelClass(): Class<LoanRequestActivityVM> {
        return LoanRequestActivityVM::class.java
    }

    override fun observe() {
        // The subscription is held in the base composite disposable so it is released together
        // with the other subscriptions.
        mBaseCompositeDisposable.add(
                mViewModel.mPublisher.subscribe { }
        )
    }

    private fun onEmptyState(emptyStateText: String?, showButton: Boolean) {
        // Turns off the leave prompt, because the flow steps are not shown in this state.
        mShowLeavingDialog = false
        // A null text becomes the string "null" through toString.
        mCreditZeroState.setTextEmptyPage(emptyStateText.toString())
        mCreditZeroState.setLottieEmptyPage(R.raw.coffe_and_documnet)
        mCreditZeroState.visible()
        // Hides the fragment container so only the empty-state view remains visible.
        mMainFrame.visibility = View.GONE
        mCreditZeroState.startEnterAnimation(lifecycle)

        if (showButton) {
            val configButton = BottomButtonConfig.Builder()
                    .setText(GreenStaticDataManager.getStaticText(348))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            mCreditZeroState.setButtonConfigEmptyPage(configButton)
            // Opens the loan status screen and finishes this activity so Back does not return to
            // the empty state.
            mCreditZeroState.setClickListener{
                startActivity(LoansSDK.getLoanStatusIntent(this, GreenStaticDataManager.isMale, UserDataManager.partyNickName, UserDataManager.partyNickName))
                finish()
            }
        }
    }

    // Stores a random device id once, if none is saved yet
    private fun generateUserConfig() {
        // Uses the app-wide default preferences, so the saved id is shared with any other reader
        // of the "AndroidIdPref" key.
        val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPref.getString("AndroidIdPref", null) == null) {
            val deviceId: String = UUID.randomUUID().toString()
            // Removing the hyphens turns the 36-character UUID text into 32 hex characters. apply
            // writes the value asynchronously.
            val result = deviceId.replace("-", "")
            sharedPref.edit().putString("AndroidIdPref", result).apply()
        }

    }
}
