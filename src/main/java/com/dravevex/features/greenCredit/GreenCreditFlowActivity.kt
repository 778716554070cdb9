/*
 * Hosts the green credit flow as ViewPager pages run by BaseFlowActivity, which gets its layout,
 * view model class, toolbar and step list through these overrides. observe() builds a
 * GreenCreditPopulate from intent extras and publishes it on the view model's populator.
 * getFragments() picks the steps from the "loan_approved" extra: the target and loan steps when it
 * is false or missing, otherwise the approval, agreement and success steps. setBackEnable lets
 * steps block the back button and hide the toolbar's back arrow together.
 */
package com.dravevex.features.greenCredit

import androidx.viewpager.widget.ViewPager
import com.dravevex.R
import com.dravevex.base.flow.BaseFlowActivity
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowApproval
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoan
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanAgreement
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanTarget
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowSuccess
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * Parent class of the green credit flow.
 */
class GreenCreditFlowActivity : BaseFlowActivity<GreenCreditPopulate, GreenCreditActivityVM>() {

    protected override fun getLayout(): Int = R.layout.activity_green_credit_flow

    protected override fun initView() {
        mAnimateLastPage = false
        mShowAbandonDialogInAllScreensExceptLast = true
    }

    override fun getViewModelClass(): Class<GreenCreditActivityVM>? =
            GreenCreditActivityVM::class.java

    /**
     * Left empty so steps cannot change the toolbar text; the title stays the static text and the
     * subtitle the party nick name from getToolbarConfig.
     */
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
        // Rebuilds the toolbar config so the back arrow matches the flag, e.g.
        // setBackEnable(false) hides the arrow and makes onBackPressed do nothing.
        updateToolbarConfig(getToolbarConfig().apply { isBackShown = backEnabled })
    }

    override fun onBackPressed() {
        if (backEnabled)
            super.onBackPressed()
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.credit_bottom_view)
        // The bottom bar becomes an observer of this activity's lifecycle before it is handed to
        // the layout config.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
                .setBottomView(bottomView)
                .setStepsView(findViewById(R.id.credit_steps_view))
                .setToolbar(findViewById(R.id.credit_toolbar))
                .build()
    }

    override fun getFragments() = ArrayList<Flow<GreenCreditPopulate>>().apply {
        val loanApproved = intent.getBooleanExtra("loan_approved", false)
        if (!loanApproved) {
            // targets and initial loan
            add(Flow(GreenCreditFlowLoanTarget()))
            add(Flow(GreenCreditFlowLoan()))
        } else if (loanApproved) {
            // Safe calls skip these flags when the populator holds no value yet; mNewCustomer is
            // false when the "new_customer" extra is absent.
            populator.value?.mFromStatus = true
            populator.value?.mNewCustomer = intent.getBooleanExtra("new_customer", false)

            // loan approval
            add(Flow(GreenCreditFlowApproval()))

            // signing steps
            add(Flow(GreenCreditFlowLoanAgreement()))
            add(Flow(GreenCreditFlowSuccess()))
        }
    }

    override fun observe() {
        val populator = GreenCreditPopulate().apply {
            // A missing string extra leaves its field null.
            mCreditProductId = intent.getStringExtra("credit_id")
            mLoanRemaining = intent.getStringExtra("loan_remaining")
            mCreditGroupCode = intent.getStringExtra("creditGroupCode")
            mUnitedCreditTypeCode = intent.getStringExtra("united_credit_card_type")
        }
        mViewModel.populator.value = populator
    }
}
