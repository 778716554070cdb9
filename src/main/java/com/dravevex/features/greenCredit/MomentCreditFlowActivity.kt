/*
 * Hosts the moment credit flow in the same ViewPager layout as the green credit flow, supplying
 * the view model class, toolbar and step list to BaseFlowActivity. Unlike the green flow,
 * getFragments() always returns five steps in a fixed order: target, loan, approval, agreement and
 * success. observe() fills a MomentCreditPopulate from intent extras and publishes it on the view
 * model's populator, and setBackEnable lets steps block back navigation.
 */
package com.dravevex.features.greenCredit

import androidx.viewpager.widget.ViewPager
import com.dravevex.R
import com.dravevex.base.flow.BaseFlowActivity
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowApproval
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowLoan
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowLoanAgreement
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowLoanTarget
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowSuccess
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * Parent class of the moment credit flow.
 */
class MomentCreditFlowActivity : BaseFlowActivity<MomentCreditPopulate, MomentCreditActivityVM>() {

    /**
     * Shares the green credit layout, so the pager, toolbar, steps view and bottom bar ids used
     * below come from it.
     */
    protected override fun getLayout(): Int = R.layout.activity_green_credit_flow

    protected override fun initView() {
        // mAnimateLastPage is not set here, so it keeps the base class value.
        mShowAbandonDialogInAllScreensExceptLast = true
    }

    override fun getViewModelClass(): Class<MomentCreditActivityVM>? =
            MomentCreditActivityVM::class.java

    override fun changeFlowToolBarTitleAndSubTitle(title: String, subTitle: String) {}

    override fun getToolbarConfig() = ToolbarConfig.Builder()
            .setTitle(GreenStaticDataManager.getStaticText(1))
            .setSubtitle(UserDataManager.partyNickName)
            .build()

    override fun getViewPager(): ViewPager = findViewById(R.id.credit_pager)

    override fun setStepViewVisibility(visibility: Int) {
    }

    private var backEnabled = true
    fun setBackEnable(backEnabled: Boolean) {
        this.backEnabled = backEnabled
        // The toolbar config is rebuilt with the back arrow shown only while back is enabled;
        // onBackPressed ignores presses while it is disabled.
        updateToolbarConfig(getToolbarConfig().apply { isBackShown = backEnabled })
    }

    override fun onBackPressed() {
        if (backEnabled)
            super.onBackPressed()
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.credit_bottom_view)
        // The bottom bar follows this activity's lifecycle as an observer.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
                .setBottomView(bottomView)
                .setStepsView(findViewById(R.id.credit_steps_view))
                .setToolbar(findViewById(R.id.credit_toolbar))
                .build()
    }

    override fun getFragments() = ArrayList<Flow<MomentCreditPopulate>>().apply {
        // targets
        add(Flow(MomentCreditFlowLoanTarget()))

        // initial loan
        add(Flow(MomentCreditFlowLoan()))

        // loan approval
        add(Flow(MomentCreditFlowApproval()))

        // signing steps
        add(Flow(MomentCreditFlowLoanAgreement()))
        add(Flow(MomentCreditFlowSuccess()))
    }

    override fun observe() {
        val populator = MomentCreditPopulate().apply {
            // mCreditProductId is set only when the "credit_id" extra is present, so a missing
            // extra keeps the populate object's own default.
            intent.getStringExtra("credit_id")?.let {
                mCreditProductId = intent.getStringExtra("credit_id")
            }
            mUnitedCreditTypeCode = intent.getStringExtra("united_credit_card_type")
            // Missing extras leave these two fields null.
            mCreditGroupCode = intent.getStringExtra("creditGroupCode")
        }
        mViewModel.populator.value = populator
    }
}
