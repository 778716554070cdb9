/*
 * Shows one budget category's screen, where the user confirms or edits a monthly amount. The
 * budget comes either from the shared populator, when it already holds data, or from the view
 * model: its SuccessCategories event picks the matching budget, stores it back in the populator
 * and fills the screen. conditionSatisfied checks the typed amount against a reference value. An
 * amount above the reference opens a dialog, and that dialog's proceed button sets mProceed so the
 * next check lets the amount through. collectData then writes the chosen amount into the populator
 * as CategoryData, and a type of 2 changes the wording, the reference value and the request shape.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow1Step2VM
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceState
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.bl.model.request.personalAssistance.CategoryData
import com.branotec.bl.model.response.personalAssistance.Budgets
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class BudgetManagementFlow1Step2: BaseVMFlowFragment<BudgetManagementPopulate, BudgetManagementFlow1Step2VM>(BudgetManagementFlow1Step2VM::class.java) {
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mAmountEditText : CurrencyEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Kept so that a dialog still showing can be dismissed before a new one replaces it.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    /**
     * Set to true only by the dialog's proceed button, letting one later validation skip the
     * above-reference warning; every validation that passes resets it to false.
     */
    private var mProceed: Boolean = false

    /**
     * The subscription joins mBaseCompositeDisposable. Only Error and SuccessCategories states are
     * handled, and any other state is ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is PersonalAssistanceState.Error -> {
                        onError()
                        return@subscribe
                    }
                    is PersonalAssistanceState.SuccessCategories -> {
                        onSuccess(it.data)
                    }
                    else -> {}
                }

            }
        )
    }

    override fun initView(view: View) {
        super.initView(view)
        mIcon = view.findViewById(R.id.budget_management_flow1_step2_icon)
        mTitle = view.findViewById(R.id.budget_management_flow1_step2_title)
        mSubTitle = view.findViewById(R.id.budget_management_flow1_step2_sub_title)
        mAmountEditText = view.findViewById(R.id.budget_management_flow1_step2_amount)
        mButtonsView = view.findViewById(R.id.budget_management_flow1_step2_button)

        mTitle.text = StaticDataManager.getStaticText(4916)

        // When the populator already carries a budget item with data, the screen is filled at once
        // without a request. Otherwise loadData runs and filling waits for the SuccessCategories
        // event in observe.
        if (getPopulatorLiveData()?.value?.budgetCategoryItem != null && getPopulatorLiveData()?.value?.budgetCategoryItem?.data != null && getPopulatorLiveData()?.value?.budgetCategoryItem?.data != null) {
            val data = getPopulatorLiveData()?.value?.budgetCategoryItem?.data
            data?.let {
                fillData(it)
            }
        } else {
            mViewModel.loadData()
        }

        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(16))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).build()
            .run { BottomConfig(this) }

        mButtonsView.setBottomConfig(mButtonConfig)
        // The bottom button does not validate here; it only forwards to the flow's proceed
        // callback.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Looks up the budget whose budgetKey equals the populator item's key, taking the first match
     * if several share it; a null budgets list or no match ends in the error screen.
     */
    fun onSuccess(data: CategoriesResponse) {
        val budget = data.budgets?.firstOrNull { budget ->
            budget.budgetKey == getPopulatorLiveData()?.value?.budgetCategoryItem?.budgetKey
        }

        if (budget != null) {
            // Replaces the populator item with a type 2 item built from the fetched budget. The
            // fillData call below and later validation therefore take their type 2 branches.
            getPopulatorLiveData()?.value?.budgetCategoryItem = BudgetManagementCategoryItem(
                category = BUDGET_MANAGEMENT_CATEGORY.getCategoryById(budget.budgetKey),
                categoryName = budget.budgetKeyDisplayName,
                categoryAmount = budget.budgetAvgMonthlySpending?.toString(),
                categoryComment = null,
                type = 2,
                data = budget,
                budgetKey = budget.budgetKey
            )
            fillData(budget)
        } else {
            onError()
        }
    }

    /**
     * Sets the subtitle, icon and suggested amount. Each part is skipped when its source field
     * (display name, key, average spending) is null.
     */
    fun fillData(data: Budgets) {
        val budgetKeyDisplayName = data.budgetKeyDisplayName
        if (budgetKeyDisplayName != null) {
            if (getPopulatorLiveData()?.value?.budgetCategoryItem?.type != null) {
                when (getPopulatorLiveData()?.value?.budgetCategoryItem?.type) {
                    // Type 2 uses static text 4924 with no category name, while every other type,
                    // including a null type, inserts the display name into text 4917.
                    2 -> {
                        mSubTitle.text = StaticDataManager.getStaticText(4924)
                    }
                    else -> {
                        mSubTitle.text = StaticDataManager.getStaticText(4917).findAndReplace(budgetKeyDisplayName)
                    }
                }
            } else {
                mSubTitle.text = StaticDataManager.getStaticText(4917).findAndReplace(budgetKeyDisplayName)
            }
        }
        data.budgetKey?.let {
            mIcon.setImageResource(BUDGET_MANAGEMENT_CATEGORY.getCategoryBigIcon(it))
        }
        data.budgetAvgMonthlySpending?.apply {
            // Suggested amount: 90% of the average spending, rounded up to a multiple of ten
            val amount: String = if (this.toFloat() != 0f) {
                val recommended =
                    (this.toFloat() * 0.9f)
                if (recommended.rem(10) != 0f) {
                    ((kotlin.math.floor((recommended / 10f).toDouble()) + 1) * 10).toInt()
                        .toString()
                } else {
                    recommended.toInt().toString()
                }
            } else 0.toString()
            if (getPopulatorLiveData()?.value?.budgetCategoryItem?.type != null) {
                when (getPopulatorLiveData()?.value?.budgetCategoryItem?.type) {
                    2 -> {
                        val budgetRecommendedAmount = data.budgetRecommendedAmount
                        // Type 2 prefers a positive budgetRecommendedAmount, shown via its own
                        // toString, over the computed suggestion. The helper line is then skipped
                        // only when the fallback suggestion is "0".
                        val budgetAmount: String = if (budgetRecommendedAmount != null && budgetRecommendedAmount > 0f) {
                            budgetRecommendedAmount.toString()
                        } else {
                            amount
                        }
                        mAmountEditText.startState = false
                        mAmountEditText.setCurrencySymbolAndText(getString(R.string.nis_symbol), budgetAmount)
                        if (budgetAmount != "0")
                            mAmountEditText.setBottomText(
                                StaticDataManager.getStaticText(4918).findAndReplace("${getString(R.string.nis_symbol)}${data.budgetAvgMonthlySpending}")
                            )
                    }
                    else -> {
                        mAmountEditText.startState = false
                        mAmountEditText.setCurrencySymbolAndText(getString(R.string.nis_symbol), amount)
                        mAmountEditText.setBottomText(
                            StaticDataManager.getStaticText(4918).findAndReplace("${getString(R.string.nis_symbol)}${this.toFloat()}")
                        )
                    }
                }
            } else {
                mAmountEditText.startState = false
                mAmountEditText.setCurrencySymbolAndText(getString(R.string.nis_symbol), amount)
                mAmountEditText.setBottomText(
                    StaticDataManager.getStaticText(4918).findAndReplace("${getString(R.string.nis_symbol)}${this.toFloat()}")
                )
            }
        }
    }

    fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Rejects a zero amount first. It then rejects amounts above twice a reference value, with an
     * inline error and accessibility focus. Amounts above the reference itself open the
     * confirmation dialog unless mProceed is set.
     */
    override fun conditionSatisfied(): Boolean {
        val budgetAvgMonthlySpending = getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.budgetAvgMonthlySpending
        if (mAmountEditText.moneyValue.toFloat() == 0F) {
            mAmountEditText.setError(StaticDataManager.getStaticText(5026))
            return false
        } else if (getPopulatorLiveData()?.value?.budgetCategoryItem?.type != null && getPopulatorLiveData()?.value?.budgetCategoryItem?.type == 2) {
            val recommended = getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.budgetRecommendedAmount
            val amountBugget = getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.budgetAvgMonthlySpending
            // Type 2 reference: a positive recommended amount, otherwise a positive average
            // spending, otherwise 0. Example: a recommended amount of 1500 rejects 3500 (above
            // 3000) and sends 2000 to the dialog.
            val validateNumber = if (recommended != null && recommended > 0) {
                recommended
            } else if (amountBugget != null && amountBugget > 0) {
                amountBugget
            } else 0F

            // With no positive reference, any nonzero amount passes, and mProceed is left as it
            // was.
            if (validateNumber == 0F)
                return true

            if (mAmountEditText.moneyValue.toFloat() > (validateNumber * 2)) {
                mAmountEditText.setError(
                    StaticDataManager.getStaticText(465).findAndReplace(((validateNumber * 2).toString()).formatCurrency("\u20aa"))
                )
                mAmountEditText.setAccessibilityFocusOnErrorText()
                return false
            }

            if (!mProceed && mAmountEditText.moneyValue.toFloat() > validateNumber) {
                openBudgetDialog()
                return false
            }
            mProceed = false
            return true
        } else {
            // Other types compare against average spending only. When it is null, only the zero
            // check applies, and when it is 0 the doubling check is skipped.
            if (budgetAvgMonthlySpending != null && budgetAvgMonthlySpending.toFloat() != 0f && mAmountEditText.moneyValue.toFloat() > (budgetAvgMonthlySpending * 2)) {
                mAmountEditText.setError(
                    StaticDataManager.getStaticText(465).findAndReplace(((budgetAvgMonthlySpending * 2).toString()).formatCurrency("\u20aa"))
                )
                mAmountEditText.setAccessibilityFocusOnErrorText()
                return false
            }

            // With average spending of 0, any positive amount reaches this dialog check.
            if (!mProceed && budgetAvgMonthlySpending != null && mAmountEditText.moneyValue.toFloat() > budgetAvgMonthlySpending) {
                openBudgetDialog()
                return false
            }
            mProceed = false
            return true
        }
    }

    override fun populate(populate: BudgetManagementPopulate?) {}

    /**
     * Always marks the populator as budgeted and activated, whatever the budget's own flags are.
     */
    override fun collectData(populate: BudgetManagementPopulate) {
        populate?.apply {
            val budget = this.budgetCategoryItem?.data
            this.isBudgeted = true
            this.budgetActivation = true
            categoryRequestSetting = when {
                budget == null -> null
                // A budget that is active but not yet budgeted gets a full request, with fixed
                // level, cycle, type and nickname strings plus the typed amount.
                budget.budgetActivation == true && budget.budgeted == false -> {
                    CategoryData(
                        budgeted = true,
                        budgetActivation = true,
                        budgetLevel = "Party",
                        budgetCycle = "Monthly",
                        budgetType = "CategoryGroup",
                        budgetKey = budget.budgetKey,
                        budgetNickName = "A",
                        budgetAmount = mAmountEditText.moneyValue?.toFloat(),
                        budgetInitiationMode = this.budgetInitiationMode,
                        budgetAvgMonthlySpending = budget.budgetAvgMonthlySpending,
                        budgetRecommendedAmount = budget.budgetRecommendedAmount
                    )
                }
                else -> {
                    // Every other budget sends only its key and the typed amount, with all other
                    // fields null. A null budget leaves categoryRequestSetting null.
                    CategoryData(
                        budgeted = null,
                        budgetActivation = null,
                        budgetLevel = null,
                        budgetCycle = null,
                        budgetType = null,
                        budgetKey = budget.budgetKey,
                        budgetNickName = null,
                        budgetAmount = mAmountEditText.moneyValue?.toFloat(),
                        budgetUserInput = null,
                        budgetInitiationMode = null,
                        budgetAvgMonthlySpending = null,
                        budgetRecommendedAmount = null
                    )
                }
            }
        }
    }

    /**
     * Dismisses and drops any dialog still showing, so only one confirmation is on screen at a
     * time.
     */
    private fun openBudgetDialog() {
        if (mLottieDialog?.mDialog?.isShowing == true) {
            mLottieDialog?.mDialog?.dismiss()
            mLottieDialog = null
        }
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })
        mLottieDialog?.apply {
            // The dialog cannot be dismissed by cancelling; only its buttons and close icon end
            // it.
            cancelable = false
            getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.budgetKey?.let {
                setLottie(BUDGET_MANAGEMENT_CATEGORY.getCategoryLottie(it))
            }
            setContentText(StaticDataManager.getStaticText(4919))
            hideTitleText()
            buttonConfig(StaticDataManager.getStaticText(103), StaticDataManager.getStaticText(131))
            // Sets mProceed before calling the flow's proceed callback, so the repeated validation
            // skips the above-reference warning.
            leftButtonClickListener {
                mProceed = true
                mClickButtons?.onProceed()
            }
            // Closing leaves mProceed false, so the next attempt with the same amount shows the
            // dialog again.
            rightButtonClickListener {
                close()
            }
            closeClickListener {
                close()
            }
            create()?.show()
        }

    }

    /**
     * Closing from the toolbar ends the whole activity with result code 8 instead of going back a
     * step.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(8)
        activity?.finish()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_budget_managment_flow1_step2
    }
}
