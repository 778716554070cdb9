/*
 * Shows a user's budget categories as cards in a two-column grid and opens a category's edit flow
 * when a card is tapped. initView reads the launch extras, builds the toolbar and adapter, and
 * fills the grid with placeholder cards. It then either renders the passed CategoriesResponse at
 * once or asks the view model for categories. View-model results arrive through observe and go to
 * insertCategoriesData, which pairs each budget with a matching insight option, works out a
 * progress ratio and label, and hands the rows to the adapter. Results from the edit flows come
 * back through onActivityResult, which may refresh the lobby and close this screen.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.personalAssistant.adapter.BudgetManagementLobbyCategoriesAdapter
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.BudgetManagementFlow1Activity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.REQUEST_BUDGET_DATA_CATEGORY
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.RESULT_REQUEST_CHANGE_BUDGET
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow3CategoriesVM
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceState
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.response.personalAssistance.Budgets
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.InsightsItem
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

class BudgetManagementLobbyFlow3CategoriesActivity :
    BaseVMActivity<BudgetManagementFlow3CategoriesVM>() {

    companion object {
        /**
         * Builds the launch intent. The extra keys must match the ones read in initView and, for
         * the partner flag, in the card click handler.
         */
        fun openBudgetCategoriesFlow3(context: Context, data: InsightsItem?, categoriesResponse: CategoriesResponse?, isBudgetedEnabled: Boolean, isFromFinancialPartner: Boolean = false): Intent {
            return Intent(context, BudgetManagementLobbyFlow3CategoriesActivity::class.java).apply {
                putExtra("categories_flow3_data", data)
                putExtra("categories_flow3_categories", categoriesResponse)
                putExtra("categories_flow3_is_budgeted_enabled", isBudgetedEnabled)
                putExtra("is_from_financial_partner", isFromFinancialPartner)
            }
        }
    }

    private lateinit var mCategoriesList: RecyclerView
    private lateinit var mCategoriesAdapter: BudgetManagementLobbyCategoriesAdapter
    private lateinit var mToolBar: ToolbarView
    private lateinit var mTitle: AppCompatTextView

    /**
     * Supplies the per-category options matched in insertCategoriesData. It is replaced whenever
     * reloadCategories runs.
     */
    private var mInsightsItem: InsightsItem? = null
    /**
     * When the intent carries a non-null response, no categories request is sent.
     */
    private var mCategoriesResponse: CategoriesResponse? = null
    /**
     * Defaults to true. When false, insertCategoriesData shows the error screen whatever the data
     * holds.
     */
    private var mBudgetedEnabled:Boolean = true

    override fun getViewModelClass(): Class<BudgetManagementFlow3CategoriesVM> {
        return BudgetManagementFlow3CategoriesVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_budget_management_flow3_categories
    }

    override fun observe() {
        // The subscription is held in the base class's composite disposable. States other than
        // these three are ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is PersonalAssistanceState.SuccessCategories -> {
                    insertCategoriesData(categoriesResponse = it.data)
                }
                is PersonalAssistanceState.ReloadCategories -> {
                    reloadCategories(it.categoriesData,it.talviraData)
                }
                is PersonalAssistanceState.Error -> {
                    onError()
                }
                else -> Unit
            }
        })
    }

    override fun initView() {
        mToolBar = findViewById(R.id.budget_management_flow3_categories_toolbar)
        mTitle = findViewById(R.id.budget_management_flow3_categories_title)
        mCategoriesList = findViewById(R.id.budget_management_flow3_categories_list)

        // These extras are read before the adapter is configured and before any data is inserted,
        // because both depend on them.
        mInsightsItem = intent.getParcelableExtra("categories_flow3_data")
        mCategoriesResponse = intent.getParcelableExtra("categories_flow3_categories")
        mBudgetedEnabled = intent.getBooleanExtra("categories_flow3_is_budgeted_enabled",true)

        confToolbar()
        setTexts()
        // The adapter must exist before startShimmering, because that method calls setItems on the
        // lateinit field and would throw if the field were still unset.
        confCategoriesAdapter()

        mCategoriesList.layoutManager = GridLayoutManager(this, 2)

        startShimmering()
        startEnterAnimation()
        // With no categories in the intent, the request result comes back later through observe as
        // SuccessCategories or Error.
        if (mCategoriesResponse != null) {
            mCategoriesResponse?.let { insertCategoriesData(it) }
        } else {
            mViewModel?.categoriesRequest(false)
        }
    }

    private fun confToolbar() {
        mToolBar.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(4910),
                mSubtitle = null,
                isBackShown = true
            )
        )
        // Both toolbar callbacks just finish the activity.
        mToolBar.setToolbarListeners(lifecycle, { finish() }, { finish() })
    }

    private fun setTexts() {
        mTitle.text = StaticDataManager.getStaticText(4932)
    }

    private fun confCategoriesAdapter() {
        mCategoriesAdapter = BudgetManagementLobbyCategoriesAdapter(lifecycle) {
            // The partner flag is read from the launching intent on each tap and passed on to
            // whichever flow is started.
            val isFromPartner = intent.getBooleanExtra("is_from_financial_partner",false)
            if(it.isEditable == true) {
                // Both targets use request code REQUEST_BUDGET_DATA_CATEGORY, which
                // onActivityResult relies on. Editable categories open flow 3, and the rest open
                // flow 1.
                startActivityForResult(
                    BudgetManagementFlow3Activity.startCategoryFlow3(this,it,isFromPartner),
                    REQUEST_BUDGET_DATA_CATEGORY
                )
            }
            else{
                startActivityForResult(
                    BudgetManagementFlow1Activity.startCategoryFlow1(
                        this,
                        it,
                        "4",
                        false, isFromPartner),
                REQUEST_BUDGET_DATA_CATEGORY)
            }
        }
        mCategoriesList.adapter = mCategoriesAdapter
    }

    fun startEnterAnimation() {
        val viewsToAnimate = arrayListOf(mTitle, mCategoriesList)
        EnterAnimationHelper(
            lifecycle,
            viewsToAnimate,
            100,
            0,
            800
        ) {}
    }

    // Placeholder items shown while the categories are loading
    private fun startShimmering(){
        // These six placeholder cards stay until insertCategoriesData or the error path replaces
        // them.
        val list = ArrayList<BudgetManagementCategoryItem>()
        // Placeholder rows use type 4, and real rows use type 3; a row's viewType is its bar type (5, 6 or 7).
        list.add(BudgetManagementCategoryItem(type = 4))
        list.add(BudgetManagementCategoryItem(type = 4))
        list.add(BudgetManagementCategoryItem(type = 4))
        list.add(BudgetManagementCategoryItem(type = 4))
        list.add(BudgetManagementCategoryItem(type = 4))
        list.add(BudgetManagementCategoryItem(type = 4))
        mCategoriesAdapter.setItems(list)
    }

    /**
     * The items list is used only to decide whether any budget has a positive average monthly
     * spending. The rows themselves are built from the full budgets list, with the same filter
     * applied again at the point where each row is added.
     */
    private fun insertCategoriesData(categoriesResponse: CategoriesResponse) {
        val items = ArrayList<Budgets>()
        categoriesResponse.budgets?.let {
            for (index in it.indices) {
                val item = it[index]
                if (item.budgetAvgMonthlySpending != null && item.budgetAvgMonthlySpending > 0F) {
                    items.add(item)
                }
            }
        }
        // The non-short-circuit or evaluates both operands. Either an empty filtered list or
        // disabled budgeting leads to the error screen.
        if ((items.isNullOrEmpty()) or (!mBudgetedEnabled)) showErrorOnCurrentScreen()
        else {
            val listToConfAdapter = ArrayList<BudgetManagementCategoryItem>()
            // If no teaser has this block id, optionList is null and every row falls back to the
            // average label with colour 5.
            val entitiesItem = mInsightsItem?.teasers?.firstOrNull {
                        it.blockId == "entity-selector1"
            }
            val optionList = entitiesItem?.options

            categoriesResponse.budgets.orEmpty().forEachIndexed { index, item ->

                val omitsItem = optionList?.firstOrNull { optionItem ->
                            optionItem.budgetCategoryKey == item.budgetKey
                }
                // For example, spending 150 against a budget of 200 gives 75, and spending 300
                // against 200 gives 150, which is then capped at 100 below. If either value is
                // missing or zero, the ratio becomes 1.
                var currentProgressRatio = (omitsItem?.budgetCurrentSpendingAmount ?: 1.0f) / (omitsItem?.budgetAmount ?: 1.0f) * 100.0f
                if ((
                    omitsItem?.budgetCurrentSpendingAmount == null) ||
                    (omitsItem.budgetCurrentSpendingAmount == 0.0f) ||
                    (omitsItem.budgetAmount == null) ||
                    (omitsItem.budgetAmount == 0.0f)
                ) {
                    currentProgressRatio = 1.0f
                }
                if(currentProgressRatio > 100.0f) currentProgressRatio = 100.0f
                // An exact zero is raised to 1, so the fill is never drawn as empty for that case.
                if(currentProgressRatio == 0.0f) currentProgressRatio = 1.0f

                var progressBarText: String?
                var progressBarColor: Int
                var isErrorIconRequired = false

                val targetBudgetAmount = item.budgetAmount
                val isBudgetActive = item.budgetActivation

                // The value is -1 when no option matches. When an option exists but its spending
                // is null, -1 also sends the row to the under-budget branch, because the target
                // must be positive to get there.
                val currentSpending = omitsItem?.budgetCurrentSpendingAmount ?: -1f
                val budgetAvgMonthlySpending = item.budgetAvgMonthlySpending

                // The tracked branch needs a matching option, a positive target and
                // budgetActivation set to true. For example, a target of 200 with spending 250
                // gives text 5027 and colour 6, while spending 150 gives text 4941 and colour 7.
                // Both tracked cases mark the row editable.
                if (!((omitsItem == null) || (targetBudgetAmount == null) || (targetBudgetAmount!! <= 0.0f)
                    || (isBudgetActive == null) || (isBudgetActive != true))){

                    if(currentSpending > targetBudgetAmount ){
                        progressBarText = StaticDataManager.getStaticText(5027)
                        isErrorIconRequired = true
                        progressBarColor = 6
                    }
                    else{
                        progressBarText = StaticDataManager.getStaticText(4941)
                        progressBarColor = 7
                        isErrorIconRequired = true
                    }
                }
                else{
                    // Untracked rows keep isErrorIconRequired false, so tapping them opens flow 1
                    // rather than flow 3.
                    progressBarText = "בממוצע"
                    progressBarColor = 5
                }

                if((budgetAvgMonthlySpending != null) && (budgetAvgMonthlySpending > 0.0f)){
                    listToConfAdapter.add(
                        BudgetManagementCategoryItem(
                            category = BUDGET_MANAGEMENT_CATEGORY.getCategoryById(item.budgetKey),
                            categoryName = item.budgetKeyDisplayName,
                            categoryAmount = if(progressBarColor == 5) budgetAvgMonthlySpending.toString()
                            else targetBudgetAmount?.toString(),
                            categoryComment = progressBarText,
                            type = 3,
                            isEditable = isErrorIconRequired,
                            waterPercentToDecrease = currentProgressRatio.toInt(),
                            data = item,
                            viewType = progressBarColor
                        )
                    )
                }
            }
            // This call replaces the placeholder cards with the real rows.
            mCategoriesAdapter.setItems(listToConfAdapter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BUDGET_DATA_CATEGORY) {
            // The lobby is refreshed and this screen closed only for result codes other than OK,
            // CANCELED, RESULT_REQUEST_CHANGE_BUDGET and 8.
            if ((resultCode != Activity.RESULT_OK) and
                (resultCode != Activity.RESULT_CANCELED) and
                (resultCode != RESULT_REQUEST_CHANGE_BUDGET) and
                (resultCode != 8)) {

                // The refresh event carries both codes and is posted before finishing, so it is
                // sent before this screen closes.
                WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(requestCode, resultCode)
                finish()
            }
        }
    }

    private fun onError() {
        showErrorOnCurrentScreen()
    }

    private fun reloadCategories(
        categoriesResponse: CategoriesResponse?,
        lobbyResponse: LobbyPersonalinsightResponse?
    ) {
        // If either response is missing, the error screen is shown and the current rows and
        // insight are left unchanged.
        if(categoriesResponse == null || lobbyResponse == null){
            onError()
            return
        }
        // The insight is the first one with id "BudgetTracker" and category3 equal to "Budgets".
        // If none matches, mInsightsItem becomes null and every row is drawn with the average
        // label.
        mInsightsItem = lobbyResponse.insights?.firstOrNull {
            (it.insightId == "BudgetTracker") and
            (!it.category3.isNullOrEmpty()) and
            (it.category3.equals ("Budgets"))
        }
        insertCategoriesData(categoriesResponse)
    }
}
