/*
 * Runs a multi-step point-of-sale loan flow inside a fragment-manager base activity, picking its
 * steps and starting state from intent extras. initView puts a fresh PointOfSalePopulate in the
 * view model's populator and then, depending on the extras, either hides the step frame behind one
 * of two empty-state views or seeds the populator with a proposal parsed from JSON.
 * getStartingFragmentSteps returns either the details, calculator and legal steps or, for an
 * approved loan, the summary, agreement and success steps. Both paths write into the same
 * populator that the steps share.
 */
package com.dravevex.features.pointOfSale

import android.view.View
import android.widget.FrameLayout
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
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowAgreementFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowCalculatorFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowDetailsFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowLegalFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSuccessFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSummeryFragment
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralraro.LoansSession
import com.ralraro.model.LegacyLoanData
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig

class PointOfSaleFlowActivity : BaseFMActivity<PointOfSalePopulate, PointOfSaleActivityVM>() {


    /**
     * Container for the step fragments; either empty-state handler sets it to GONE.
     */
    private lateinit var mMainFrame: FrameLayout
    private lateinit var mPosZeroState: CreditEmptyView
    private lateinit var mPosOtherZeroState: PosEmptyView

    override fun initView() {
        mMainFrame = findViewById(R.id.main_frame)

        mMainFrame.visibility = View.VISIBLE
        mPosZeroState = findViewById(R.id.pos_zero_state)
        mPosOtherZeroState = findViewById(R.id.pos_other_zero_state)
        // Starts true for the normal flow; onEmptyState and onPosEmptyState set it back to false.
        mShowLeavingDialog = true

        PointOfSaleDataManager.apply {
            // True only when both values are non-null: an account number with a null branch number
            // gives false.
            isAccountChanged = accountNumber != null && brunchNumber != null
        }


        mViewModel.apply {
            // Replaces any earlier populator value, so the writes below all land on this new
            // object.
            populator.value = PointOfSalePopulate()

            // The two empty-state checks are independent: if both texts are present, both views
            // are shown, and the one emptyStateShowButton flag controls both buttons.
            if (intent.getStringExtra("emptyStateText") != null) {
                onEmptyState(
                    intent.getStringExtra("emptyStateText").toString(),
                    intent.getBooleanExtra("emptyStateShowButton", false)
                )
            }
            if (intent.getStringExtra("emptyStateTextPos") != null) {
                onPosEmptyState(
                    intent.getStringExtra("emptyStateTextPos").toString(),
                    intent.getBooleanExtra("emptyStateShowButton", false)
                )
            }

            // Parses only when the extra is present, non-empty and not the literal text "null".
            if (!intent.getStringExtra("credit_proposal").isNullOrEmpty() && intent.getStringExtra(
                    "credit_proposal"
                ) != "null"
            ) {
                val proposal: CreditProposalSuppliersResponseModelWSO2 =
                    Gson().fromJson<CreditProposalSuppliersResponseModelWSO2>(
                        intent.getStringExtra("credit_proposal"),
                        object : TypeToken<CreditProposalSuppliersResponseModelWSO2>() {}.type
                    )
                mViewModel.populator.value?.proposalSuppliersResponse = proposal
                // Only the first proposal becomes the current one; a null or empty list leaves it
                // null.
                mViewModel.populator.value?.mProposalObject =
                    proposal.proposalList?.firstOrNull()
            }



            // Exact match on the deep-link "obSrc" value; a missing key gives false.
            populator.value?.isPosOfCarFlow = PointOfSaleDataManager.posDeepLinkParams["obSrc"] == "PUBLIC_CAR"
        }


    }

    override fun getLayout() = R.layout.activity_pos_flow

    override fun getViewModelClass() = PointOfSaleActivityVM::class.java

    override fun getToolbarConfig() =
        ToolbarConfig.Builder()
            .setTitle(GreenStaticDataManager.getStaticText(1))
            .setSubtitle(UserDataManager.partyNickName)
            .build()


    override fun getLayoutConfig() = LayoutConfig.Builder()
        .setBottomView(
            findViewById<CreditBottomBarView>(R.id.fm_bottom_view).also {
                // Registering the bottom bar lets it receive this activity's lifecycle events.
                this.lifecycle.addObserver(it)
            }
        )
        .setToolbar(
            findViewById<ToolbarViewTribe>(R.id.fm_toolbar)
        )
        .build()

    override fun observe() = Unit

    override fun getFrameLayout() = R.id.main_frame

    override fun getStartingFragmentSteps(): MutableList<FMFlow<PointOfSalePopulate>> {
        return getStartingFragmentStepsFromIntent()
    }

    /**
     * The step list depends only on the "loan_approved" extra, which defaults to false when
     * absent.
     */
    private fun getStartingFragmentStepsFromIntent() = mutableListOf<FMFlow<PointOfSalePopulate>>().apply {
        val loanApproved = intent.getBooleanExtra("loan_approved", false)

        if (!loanApproved) {

            add(FMFlow(PointOfSaleFlowDetailsFragment()))
            add(FMFlow(PointOfSaleFlowCalculatorFragment()))
            add(FMFlow(PointOfSaleFlowLegalFragment()))

        } else if (loanApproved) {
            // Uses a safe call, so if the populator holds no value yet, the status flag is not
            // set.
            populator.value?.mFromStatus = true

            LoansSession.instance.apply {
                // Stored on the session singleton for the later steps; it is null if the extra is
                // absent.
                legacyLoanData = intent.getParcelableExtra<LegacyLoanData>("legacy_loan_data")
            }

            add(FMFlow(PointOfSaleFlowSummeryFragment()))
            add(FMFlow(PointOfSaleFlowAgreementFragment()))
            add(FMFlow(PointOfSaleFlowSuccessFragment()))

        }
    }

    /**
     * Shows the credit empty view with text, an animation and an enter animation tied to this
     * lifecycle, in place of the step frame.
     */
    private fun onEmptyState(text: String, showButton: Boolean) {
        mShowLeavingDialog = false
        mPosZeroState.setTextEmptyPage(text)
        mPosZeroState.setLottieEmptyPage(R.raw.coffe_and_documnet)
        mPosZeroState.visible()
        mMainFrame.visibility = View.GONE
        mPosZeroState.startEnterAnimation(lifecycle)
        if (showButton) {
            val label = GreenStaticDataManager.getStaticText(348)
            val config = BottomButtonConfig.Builder()
                .setText(label)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            mPosZeroState.setButtonConfigEmptyPage(config)
            // The button opens the loan status screen and then finishes this activity, so going
            // back does not return to the empty state.
            mPosZeroState.setClickListener {
                startActivity(
                    LoansSDK.getLoanStatusIntent(
                        this,
                        GreenStaticDataManager.isMale,
                        UserDataManager.partyNickName,
                        UserDataManager.partyNickName
                    )
                )
                finish()
            }
        }

    }

    /**
     * Like onEmptyState, but with a static image and no enter animation, and its button only
     * closes this activity.
     */
    private fun onPosEmptyState(text: String, showButton: Boolean) {
        mShowLeavingDialog = false
        mPosOtherZeroState.setTextEmptyPage(text)
        mPosOtherZeroState.setImageEmptyPage(R.drawable.ic_man_1)
        mPosOtherZeroState.visible()
        mMainFrame.visibility = View.GONE
        if (showButton) {
            val label = GreenStaticDataManager.getStaticText(114)
            val config = BottomButtonConfig.Builder()
                .setText(label)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            mPosOtherZeroState.setButtonConfigEmptyPage(config)
            mPosOtherZeroState.setClickListener {
                finish()
            }
        }

    }

}
