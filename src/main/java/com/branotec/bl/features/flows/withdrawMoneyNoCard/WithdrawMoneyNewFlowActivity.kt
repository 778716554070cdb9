/*
 * Hosts the no-card cash withdrawal flow as a ViewPager of step fragments, wiring the toolbar,
 * steps view and bottom bar from its layout into the base flow activity. The launching intent
 * drives the flow: one flag decides whether an extra who-withdraws step is put first, and observe
 * copies the balance, history, type code, amount buttons and duplicate-request extras into the
 * view model's populate object before publishing it. initView sets the result code, postpones the
 * enter transition and installs slide transitions from a block posted to the window's decor view.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard

import android.transition.Slide
import android.view.Gravity
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.withdrawMoneyNoCard.steps.WithdrawMoneyStep1
import com.branotec.bl.features.flows.withdrawMoneyNoCard.steps.WithdrawMoneyStep2WhoWithdraw
import com.branotec.bl.features.flows.withdrawMoneyNoCard.steps.WithdrawMoneyStep3
import com.branotec.bl.features.flows.withdrawMoneyNoCard.steps.WithdrawMoneyStep4
import com.branotec.bl.features.flows.withdrawMoneyNoCard.steps.WithdrawMoneyStep5
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyFlowVM
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class WithdrawMoneyNewFlowActivity : BaseFlowActivity<WithdrawMoneyNoCardPopulate, WithdrawMoneyFlowVM>() {


    override fun getLayout() = R.layout.activity_withdraw_money_new_no_card_flow

    override fun getViewModelClass(): Class<WithdrawMoneyFlowVM> {
        return WithdrawMoneyFlowVM::class.java
    }

    /**
     * The subtitle is read from UserDataManager each time the config is built, and the back
     * control is shown even on the first step.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(getString(R.string.withdraw_intro_header_title))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
    }

    /**
     * Views are looked up by id here and in getLayoutConfig, so both need the layout from
     * getLayout to be set as the content view first.
     */
    override fun getViewPager(): ViewPager {
        return findViewById(R.id.withdraw_money_no_card_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.withdraw_money_no_card_buttons_view))
                .setStepsView(findViewById<StepsView>(R.id.withdraw_money_no_card_step_view))
                .setToolbar(findViewById<ToolbarView>(R.id.withdraw_money_no_card_toolbar))
                .build()
    }

    override fun getFragments(): MutableList<Flow<WithdrawMoneyNoCardPopulate>> = mutableListOf<Flow<WithdrawMoneyNoCardPopulate>>().apply {

        // The built config is not attached to any step
        BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        // A missing other_withdraw extra counts as false; when true, the who-withdraws step comes
        // before step 1, so the flow has five steps instead of four and every later step moves up
        // one index.
        if (intent.getBooleanExtra("other_withdraw", false))
            add(Flow(WithdrawMoneyStep2WhoWithdraw()))
        add(Flow(WithdrawMoneyStep1()))
        add(Flow(WithdrawMoneyStep3()))
        add(Flow(WithdrawMoneyStep4()))
        add(Flow(WithdrawMoneyStep5()))

    }

    override fun observe() {
        mViewModel.getPopulatorValue().run {
            totalBalancesResponse = intent.getParcelableExtra<BalanceAndCreditLimit>("bac")
            // A missing history extra becomes an empty list rather than null.
            beneficiaryHistoryList = intent.getParcelableArrayListExtra("history_list") ?: arrayListOf()
            // Without a type_code extra the code defaults to 1402, so the abandon-dialog call
            // below also runs when the extra is absent.
            activityTypeCode = intent.getIntExtra("type_code", 1402)
            if (activityTypeCode == 1402)
                stepToShowAbandonDialog(*arrayOf(3).toIntArray())
            // Unlike the history list this has no fallback, so the field stays null when the extra
            // is missing.
            listOfAmountButtons = intent.getIntegerArrayListExtra("amount_btn")
            withdrawRequestDetailsItem = intent.getParcelableExtra<WithdrawalRequestDetailsItem>("duplicate_data")

            // Publishing comes after every field is filled, so observers of populator get the
            // complete object in one update.
            mViewModel.populator.value = this
        }
    }

    override fun initView() {

        setMAnimateLastPage(false)
        setResult(3)
        // The enter transition is held back and only restarted inside the block posted to the
        // decor view, which is also where both transitions are set.
        postponeEnterTransition()
        window.decorView.post {
            startPostponedEnterTransition()
            // START and END are turned into absolute gravities from the current layout direction,
            // so in a right-to-left layout entry slides from the right and exit toward the left.
            window.enterTransition = Slide(
                GravityCompat.getAbsoluteGravity(
                    Gravity.START,
                    resources.configuration.layoutDirection
                )
            ).apply {
                // The status and navigation bar backgrounds are excluded so they do not slide with
                // the content.
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
            }

            window.exitTransition = Slide(
                GravityCompat.getAbsoluteGravity(
                    Gravity.END,
                    resources.configuration.layoutDirection
                )
            ).apply {
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
            }

            setScreenName(WithdrawMoneyNewFlowActivity::class.java.simpleName)
        }

        stepToShowAbandonDialog(*arrayOf(2).toIntArray())
    }


    companion object

}
