/*
 * Runs a loan repayment flow as a fragment-manager activity with two steps: a loans display step
 * with the toolbar hidden, then a selection step. In observe, the view model's populator gets a
 * fresh LoanRepaymentPopulate. Its publisher can deliver LoansSuccess or EmptyState, and its live
 * data only LoansSuccess. A success stores the loans response in the populator and shows the first
 * step. An empty state fills and reveals the zero-state view instead. Back press closes the
 * activity outright until a loans response has been stored.
 */
package com.dravevex.features.loanRepayment

import android.preference.PreferenceManager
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
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowDisplayLoansFragment
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowSelectionFragment
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentActivityVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import java.util.UUID

class LoanRepaymentFlowActivity : BaseFMActivity<LoanRepaymentPopulate, LoanRepaymentActivityVM>() {

    /**
     * Assigned in initView and used only by the empty-state path.
     */
    private lateinit var mCreditZeroState: CreditEmptyView

    override fun getStartingFragmentSteps(): MutableList<FMFlow<LoanRepaymentPopulate>> {
        return startingFragmentStepsFromIntent
    }

    /**
     * The getter builds a new list with new fragment instances on each access, and the list order
     * sets the step order.
     */
    private val startingFragmentStepsFromIntent: MutableList<FMFlow<LoanRepaymentPopulate>>
        get() {
            val fragments: ArrayList<FMFlow<LoanRepaymentPopulate>> = arrayListOf()

            fragments.add(FMFlow(LoanRepaymentFlowDisplayLoansFragment(), ToolbarConfig(false)))

            fragments.add(FMFlow(LoanRepaymentFlowSelectionFragment()))

            return fragments
        }

    override fun getLayoutConfig(): LayoutConfig {
        // findViewById needs the layout already inflated; the bottom bar is added as a lifecycle
        // observer so it receives this activity's lifecycle events.
        val bottomView = findViewById<CreditBottomBarView>(R.id.fm_bottom_view)
        lifecycle.addObserver(bottomView)

        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setToolbar(findViewById<ToolbarViewTribe>(R.id.fm_toolbar))
            .build()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from the static text table and the subtitle is the user's nickname.
        return ToolbarConfig.Builder()
            .setTitle(GreenStaticDataManager.getStaticText(400))
            .setSubtitle(UserDataManager.partyNickName)
            .build()
    }

    override fun observe() {
        // Set before the subscriptions below are made.
        mViewModel.populator.value = LoanRepaymentPopulate()

        // The subscription goes into mBaseCompositeDisposable so it can be disposed together with
        // the activity's other subscriptions.
        mViewModel.mPublisher.subscribe {
            when (it) {
                is LoanRepaymentOrderState.LoansSuccess -> getLoansSuccess(it.data)
                is LoanRepaymentOrderState.EmptyState -> onEmptyState(it.staticText, it.showBtn, it.goToLoanRequest)
                else -> {}
            }
        }.also { mBaseCompositeDisposable.add(it) }

        // This path reacts only to LoansSuccess; an empty state reaches the screen only through
        // the publisher.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is LoanRepaymentOrderState.LoansSuccess -> getLoansSuccess(it.data)
                else -> {}
            }
        }
    }

    /**
     * A null text is shown as an empty string. The button is configured only when showBtn is true,
     * and goToLoanRequest picks its action: open the credit lobby, or finish with result code 409.
     * With showBtn false the view shows only text and animation.
     */
    private fun onEmptyState(
        text: String?,
        showBtn: Boolean,
        goToLoanRequest: Boolean
    ) {
        mCreditZeroState.setTextEmptyPage(text ?: "")
        mCreditZeroState.setLottieEmptyPage(R.raw.coffe_and_documnet)

        if (showBtn) {
            if (goToLoanRequest) {
                initEmptyStateLogic(GreenStaticDataManager.getStaticText(446))
                mCreditZeroState.setClickListener {
                    // The same nickname is passed as both of the last two arguments.
                    val isMale = GreenStaticDataManager.isMale
                    startActivity(
                        LoansSDK.getCreditLobbyIntent(
                            this,
                            isMale,
                            UserDataManager.partyNickName,
                            UserDataManager.partyNickName
                        )
                    )
                    // Finishing after the launch means back from the lobby does not return to this
                    // empty state.
                    finish()
                }
            } else {
                initEmptyStateLogic("להלוואות שלי")
                mCreditZeroState.setClickListener {
                    // Ends the activity and hands result code 409 to the caller.
                    finishSetResult(409)
                }
            }
        }
        mCreditZeroState.visible()
        mCreditZeroState.startEnterAnimation(lifecycle)
    }

    /**
     * The response is stored before showFirstStep so the first step can read it.
     */
    private fun getLoansSuccess(response: LoansRepaymentLoansResponse) {
        populator.value?.mLoansRepaymentLoansResponse = response
        showFirstStep()
    }


    /**
     * Every empty-state button shares this size, NEXT action and DISABLED behaviour state; only
     * the text differs.
     */
    private fun initEmptyStateLogic(text: String) {
        val config = BottomButtonConfig.Builder()
            .setText(text)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mCreditZeroState.setButtonConfigEmptyPage(config)
    }

    /**
     * generateUserConfig runs before the view lookups; the pager and leaving dialog are both
     * switched off for this flow.
     */
    override fun initView() {
        generateUserConfig()

        mCreditZeroState = findViewById(R.id.credit_intro_zero_state)

        mStartPager = false
        mShowLeavingDialog = false
    }

    /**
     * Until a loans response is stored there are no steps to go back through, so back simply
     * closes the activity.
     */
    override fun onBackPressed() {
        if (populator.value?.mLoansRepaymentLoansResponse == null) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_loan_repayment_flow
    }

    /**
     * Writes a random id only when the key is absent, so the value stays the same across launches;
     * a UUID string minus its four dashes gives 32 hex characters.
     */
    private fun generateUserConfig() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        if (prefs.getString("AndroidIdPref", null) == null) {
            val longRandomString = UUID.randomUUID().toString().replace("-", "")
            prefs.edit().putString("AndroidIdPref", longRandomString).apply()
        }
    }

    /**
     * Container into which the flow's step fragments are placed.
     */
    override fun getFrameLayout(): Int = R.id.main_frame

    override fun getViewModelClass(): Class<LoanRepaymentActivityVM>? {
        return LoanRepaymentActivityVM::class.java
    }
}
