/*
 * First step of the budget category flow. It shows the selected category's icon, name,
 * description, average monthly spending and tip, read from the shared populator, plus one bottom
 * button that moves on. It writes nothing back: collectData, observe and populate are empty, and
 * conditionSatisfied always allows proceeding. Closing from the toolbar ends the whole host
 * activity rather than just this step.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow1Step1VM
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class BudgetManagementFlow1Step1 :
    BaseVMFlowFragment<BudgetManagementPopulate, BudgetManagementFlow1Step1VM>(
        BudgetManagementFlow1Step1VM::class.java
    ) {

    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mAvgTitle: AppCompatTextView
    private lateinit var mAvg: AppCompatTextView
    private lateinit var mTipTitle: AppCompatTextView
    private lateinit var mTip: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int = R.layout.fragment_budget_managment_flow1_step1

    override fun observe() {

    }

    /**
     * No input is taken here, so proceeding is never blocked.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun collectData(data: BudgetManagementPopulate) {

    }

    /**
     * Views are bound after the base setup, and all display text is filled once here, because
     * populate does nothing.
     */
    override fun initView(view: View) {
        super.initView(view)
        mIcon = view.findViewById(R.id.budget_management_flow1_step1_icon)
        mTitle = view.findViewById(R.id.budget_management_flow1_step1_title)
        mSubTitle = view.findViewById(R.id.budget_management_flow1_step1_sub_title)
        mAvgTitle = view.findViewById(R.id.budget_management_flow1_step1_avg_title)
        mAvg = view.findViewById(R.id.budget_management_flow1_step1_avg)
        mTipTitle = view.findViewById(R.id.budget_management_flow1_step1_tip_title)
        mTip = view.findViewById(R.id.budget_management_flow1_step1_tip)

        mButtonsView = view.findViewById(R.id.budget_management_flow1_step1_button)

        // Any null link from the populator down to data leaves every text view as laid out, since
        // all the filling below sits inside this check.
        val data = getPopulatorLiveData()?.value?.budgetCategoryItem?.data
        if (data != null) {
            // The budget key alone picks the icon, description and tip; without it those keep
            // their layout values, while the title and labels are still filled.
            data.budgetKey?.let {
                mIcon.setImageResource(BUDGET_MANAGEMENT_CATEGORY.getCategoryIcon(it))
                mSubTitle.text = BUDGET_MANAGEMENT_CATEGORY.getCategoryInfo(it)
                mTip.text = BUDGET_MANAGEMENT_CATEGORY.getCategoryTip(it)
            }
            data.budgetKeyDisplayName?.let {
                mTitle.text = it
            }
            mAvgTitle.text = StaticDataManager.getStaticText(4914)
            data.budgetAvgMonthlySpending?.let {
                // The numeric average is turned into its string form before currency formatting.
                mAvg.formatCurrency(it.toString(), 0.7f)
            }
            mTipTitle.text = StaticDataManager.getStaticText(4939)
        }

        // The button bar is registered on this fragment's lifecycle before its config is set.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4915))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // The left button triggers the host's proceed, and if mClickButtons is null the click does
        // nothing.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun toolbarCloseListeners() {
        // Sets result code 8 on the host and finishes it, so closing leaves the whole flow, not
        // just this step.
        activity?.setResult(8)
        activity?.finish()
    }

    override fun populate(data: BudgetManagementPopulate?) {

    }
}
