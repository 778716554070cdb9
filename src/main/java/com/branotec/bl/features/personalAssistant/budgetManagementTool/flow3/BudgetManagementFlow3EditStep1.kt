/*
 * Shows one budget category for editing, using the category stored in the shared populator
 * LiveData. initView fills the amount field, its average-spending hint and the large category
 * icon, then wires two bottom buttons. The left button sets shouldDelete to false and proceeds.
 * The right button opens a confirmation dialog; its delete choice sets shouldDelete to true,
 * raises removeCategory and proceeds. conditionSatisfied checks the entered amount unless
 * removeCategory is raised, and collectData turns shouldDelete into the request stored in
 * categoryRequestSetting.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow3EditCategoryVM2
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.bl.model.request.personalAssistance.CategoryData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class BudgetManagementFlow3EditStep1 : BaseVMFlowFragment<BudgetManagementPopulate, BudgetManagementFlow3EditCategoryVM2>(BudgetManagementFlow3EditCategoryVM2::class.java) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mBudgetAmount: CurrencyEditText
    private lateinit var mCategoryIcon: AppCompatImageView

    private lateinit var mButtonsView: BottomBarView

    /**
     * These four values are copied from the category data in initData. They stay null when the
     * populator has no category item or that item's data is null.
     */
    private var mBudgetKey: String? = null
    private var mBudgetAmountValue: Float? = null
    private var mAvgSpendingAmount: Float? = null
    private var mCategoryName: String? = null

    private var categoryIconResource: Int = 0

    /**
     * Kept so that a later tap on the right button can dismiss a dialog that is still showing
     * before it builds a new one.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mButtonConfig: BottomConfig? = null

    /**
     * Only the dialog's delete button raises this flag, so the next conditionSatisfied call skips
     * amount checks. That call lowers the flag again.
     */
    var removeCategory: Boolean = false


    override fun getLayout(): Int {
        return R.layout.activity_budget_management_flow3_edit_category
    }

    override fun initView(view: View) {
        super.initView(view)

        mTitle = view.findViewById(R.id.budget_management_flow3_edit_category_title)
        mSubTitle = view.findViewById(R.id.budget_management_flow3_edit_category_sub_title)
        mBudgetAmount = view.findViewById(R.id.budget_management_flow3_edit_category_budget_amount)
        mCategoryIcon = view.findViewById(R.id.budget_management_flow3_edit_category_category_icon)
        mButtonsView = view.findViewById(R.id.budget_management_flow3_edit_category_buttons_view)

        // initData has to run after the findViewById calls, because confBudgetAmountView and
        // setCategoryIcon write into those views.
        initData()
        setTexts()
        setBottomButtons()
    }

    private fun initData() {
        val budgetCategoryItem = getPopulatorLiveData()?.value?.budgetCategoryItem
        when(budgetCategoryItem) {
            null -> {}

            else -> {
                budgetCategoryItem.data?.apply {
                    mBudgetKey = this.budgetKey
                    mBudgetAmountValue = this.budgetAmount
                    mCategoryName = this.budgetKeyDisplayName
                    mAvgSpendingAmount = this.budgetAvgMonthlySpending
                }
            }
        }
        // Missing values fall back to 0, so the field and hint show zero. A present float such as
        // 250f becomes the string "250.0" before it is formatted.
        confBudgetAmountView((mBudgetAmountValue?:0).toString(), (mAvgSpendingAmount ?: 0).toString())
        setCategoryIcon(mBudgetKey)
    }

    override fun observe() {
        /** Not in use */
    }

    override fun toolbarCloseListeners() {
        // Closing from the toolbar ends the whole host activity with result code 8 instead of
        // stepping back.
        activity?.setResult(8)
        activity?.finish()
    }

    override fun populate(population: BudgetManagementPopulate?) {
        /** Not in use */
    }

    override fun collectData(populate: BudgetManagementPopulate) {
        populate?.apply {
            // This when works on a Boolean?. Only an explicit false builds an update with the
            // entered amount. Both true and null fall into the else branch, which turns budgeting
            // off for this key. If budgetCategoryItem or its data is null, categoryRequestSetting
            // becomes null.
            val categoryRequestSetting = when(getPopulatorLiveData()?.value?.shouldDelete) {
                false -> {
                    this.isBudgeted = true
                    this.budgetActivation = true
                    // The amount is read from the field at collection time, so it holds what the
                    // user typed rather than mBudgetAmountValue.
                    budgetCategoryItem?.data?.let { CategoryData(budgetKey = it.budgetKey, budgetAmount = mBudgetAmount.moneyValue?.toFloat()) }
                }
                else -> {
                    this.isBudgeted = true
                    this.budgetActivation = false
                    budgetCategoryItem?.data?.let { CategoryData(budgeted = false, budgetKey = it.budgetKey) }
                }
            }
            /** Set data for save settings request */
            this.categoryRequestSetting = categoryRequestSetting
        }
    }

    override fun conditionSatisfied(): Boolean {
        val budgetAvgMonthlySpending = getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.budgetAvgMonthlySpending

        // The order matters: the delete bypass comes first, so a zero or oversized amount cannot
        // block a removal.
        when {
            removeCategory -> {
                removeCategory = false
                return true
            }

            mBudgetAmount.moneyValue.toFloat() == 0f -> {
                mBudgetAmount.setError(StaticDataManager.getStaticText(5026))
                return false
            }

            // The cap is twice the average monthly spending and applies only when that average is
            // known and non-zero. For example, with an average of 500, an entry of 1200 exceeds
            // 1000. The error then shows 1000 formatted as currency, and accessibility focus moves
            // to it. An entry of exactly 1000 passes.
            budgetAvgMonthlySpending != null && budgetAvgMonthlySpending != 0f && mBudgetAmount.moneyValue.toFloat() > 2 * budgetAvgMonthlySpending -> {
                mBudgetAmount.setError(StaticDataManager.getStaticText(465).findAndReplace(((2 * budgetAvgMonthlySpending).toString()).formatCurrency("\u20aa")))
                mBudgetAmount.setAccessibilityFocusOnErrorText()
                return false
            }

            else -> {
                return true
            }
        }
    }

    private fun setTexts() {
        mTitle.text = StaticDataManager.getStaticText(4946)
        mSubTitle.text = StaticDataManager.getStaticText(4947)
    }

    private fun confBudgetAmountView(budgetAmount: String, avgSpending: String) {
        mBudgetAmount.startState = false
        mBudgetAmount.setCurrencySymbolAndText(getString(R.string.nis_symbol), budgetAmount)
        // The placeholder in the hint text is replaced by the average spending, formatted as
        // currency.
        mBudgetAmount.setBottomText(StaticDataManager.getStaticText(4918).findAndReplace(avgSpending.formatCurrency()))
    }

    private fun setCategoryIcon(budgetKey: String?) {
        categoryIconResource = BUDGET_MANAGEMENT_CATEGORY.getCategoryBigIcon(budgetKey)
        mCategoryIcon.setImageResource(categoryIconResource)
    }

    private fun setBottomButtons() {
        // Both buttons use the NEXT action. What each one does comes from the click handlers set
        // below, not from this config.
        val buttonBegin = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(16)).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        val buttonEnd = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(133)).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()

        val bottomConfig = BottomConfig(buttonBegin, buttonEnd)
        mButtonConfig = bottomConfig

        mButtonsView.setBottomConfig(bottomConfig)
        // Save path: clears the delete flag on the shared populate object before proceeding, so
        // collectData builds an amount update.
        mButtonsView.setMLeftClicked {
            (getPopulatorLiveData()?.value)?.shouldDelete = false

            mClickButtons?.onProceed()
        }
        mButtonsView.setMRightClicked {
            if (mLottieDialog?.mDialog?.isShowing == true) {
                mLottieDialog?.mDialog?.dismiss()
                mLottieDialog = null
            }
            // A new dialog is built on every tap. Because cancelable is false, it cannot be
            // dismissed by tapping outside it.
            requireContext().let { context ->
                mLottieDialog = DialogWithLottieHeaderTitleAndContent(context, object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                        return SessionManager.getInstance().isLoggedIn()
                    }
                }).apply {
                    this.cancelable = false
                    setContentImage(R.drawable.ic_info_icon)
                    // An empty name is used in the title when the category name is missing.
                    setTitleText(StaticDataManager.getStaticText(4933).findAndReplace(mCategoryName ?: ""))
                    this.hideSeparator()
                    this.hideContentText()
                    this.buttonConfig(StaticDataManager.getStaticText(4935), StaticDataManager.getStaticText(4934))
                    // Delete path: raises removeCategory so the checks pass, and sets shouldDelete
                    // so collectData builds the deactivation request.
                    this.leftButtonClickListener {
                        this@BudgetManagementFlow3EditStep1.removeCategory = true

                        (getPopulatorLiveData()?.value)?.shouldDelete = true

                        // Delete category from budget
                        mClickButtons?.onProceed()
                    }
                    // The right button and the close icon both just close the dialog and leave the
                    // flags unchanged.
                    this.rightButtonClickListener {
                        this.close()
                    }
                    this.closeClickListener {
                        this.close()
                    }
                }
                mLottieDialog?.create()?.show()
            }
        }

        // Registers the bottom bar as an observer of this fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
    }
}
