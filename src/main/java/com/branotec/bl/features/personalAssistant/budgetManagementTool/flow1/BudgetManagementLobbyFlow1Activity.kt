/*
 * Shows a two-column grid of budget categories taken from a bundle that getBudgetFlow1Intent puts
 * into the launching intent. initView reads that bundle, binds the views and toolbar, and builds
 * the adapter. It then calls fillData, which either fills the grid or shows the screen's error
 * state, and finally runs the enter animation. Tapping a category opens the category flow for a
 * result, and onActivityResult decides whether that result closes this screen too.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.personalAssistant.adapter.BudgetManagementLobbyCategoriesAdapter
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementLobbyFlow1VM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

const val REQUEST_BUDGET_DATA_CATEGORY = 11
/**
 * Returned to the caller by the second toolbar callback; onActivityResult also leaves this code
 * alone rather than forwarding it.
 */
const val RESULT_REQUEST_CHANGE_BUDGET = 1983

class BudgetManagementLobbyFlow1Activity : BaseVMActivity<BudgetManagementLobbyFlow1VM>() {

	private var mCategoriesResponse: CategoriesResponse? = null
	/**
	 * Stays true when the intent carries no bundle; fillData reads it to choose between the grid
	 * and the error state.
	 */
	private var mBudgetedEnabled = true

	private lateinit var mToolBar: ToolbarView
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mSubTitle: AppCompatTextView
	private lateinit var mRecyclerView: RecyclerView
	private lateinit var mCategoriesAdapter: BudgetManagementLobbyCategoriesAdapter

	override fun getLayout(): Int {
		return R.layout.activity_budget_management_lobby_flow1
	}

	override fun getViewModelClass(): Class<BudgetManagementLobbyFlow1VM> {
		return BudgetManagementLobbyFlow1VM::class.java
	}

	override fun observe() {
	}

	override fun initView() {
		val budgetBundle = intent.getBundleExtra("budget_bundle")
		mCategoriesResponse = budgetBundle?.getParcelable("budget_categories")
		// With no bundle the elvis gives true, but a bundle without the key gives false, because
		// Bundle.getBoolean defaults to false.
		mBudgetedEnabled = budgetBundle?.getBoolean("budget_categories_enabled") ?: true

		mToolBar = findViewById(R.id.budget_management_flow1_lobby_toolbar)
		mTitle = findViewById(R.id.budget_management_flow1_lobby_title)
		mSubTitle = findViewById(R.id.budget_management_flow1_lobby_sub_title)
		mRecyclerView = findViewById(R.id.budget_management_flow1_lobby_list)

		mToolBar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(4910), null, true))
		// The first callback finishes with result 8, the second with RESULT_REQUEST_CHANGE_BUDGET.
		mToolBar.setToolbarListeners(lifecycle, {
			setResult(8)
			finish()
		}, {
			setResult(RESULT_REQUEST_CHANGE_BUDGET)
			finish()
		})

		mTitle.text = StaticDataManager.getStaticText(4911)
		mSubTitle.text = StaticDataManager.getStaticText(4912)


		// The clicked item is handed to the category flow, and its result returns under
		// REQUEST_BUDGET_DATA_CATEGORY to onActivityResult.
		mCategoriesAdapter = BudgetManagementLobbyCategoriesAdapter(lifecycle) {
			startActivityForResult(
				BudgetManagementFlow1Activity.startCategoryFlow1(
					this,
					it, "3", false),
				REQUEST_BUDGET_DATA_CATEGORY
			)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		}

		mRecyclerView.layoutManager = GridLayoutManager(this, 2)
		mRecyclerView.adapter = mCategoriesAdapter

		// Must run after the adapter is assigned, because fillData calls setItems on the lateinit
		// adapter.
		fillData()
		startEnterAnimation()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// any other result from the category flow is passed on and closes this screen
		if (requestCode == REQUEST_BUDGET_DATA_CATEGORY && resultCode != RESULT_OK && resultCode != RESULT_CANCELED
			&& resultCode != RESULT_REQUEST_CHANGE_BUDGET && resultCode != 8) {
			setResult(resultCode)
			finish()
		}
	}

	private fun fillData() {
		// Stays true when the response or its budgets is null or empty, so those cases show the
		// error state. Spending values [0, null, 12.5] set it to false because 12.5 > 0.
		var isAllZero = true
		mCategoriesResponse?.budgets?.forEach {
			// A null average counts as 0.
			if ((it.budgetAvgMonthlySpending ?: 0f) > 0) {
				isAllZero = false
			}
		}
		if (isAllZero || !mBudgetedEnabled) {
			showErrorOnCurrentScreen()
		} else {
			// One grid item is built per budget, keeping the original budget as data and the
			// average as its text form, or null.
			val categoryList = arrayListOf<BudgetManagementCategoryItem>()
			mCategoriesResponse?.budgets?.forEach {
				categoryList.add(
					BudgetManagementCategoryItem(
						category = BUDGET_MANAGEMENT_CATEGORY.getCategoryById(it.budgetKey),
						categoryName = it.budgetKeyDisplayName,
						categoryAmount = it.budgetAvgMonthlySpending?.toString(),
						categoryComment = StaticDataManager.getStaticText(4913),
						type = 1,
						data = it
					)
				)
			}
			mCategoriesAdapter.setItems(categoryList)
		}
	}

	/**
	 * Called last in initView, so the title, subtitle and list it animates are already bound.
	 */
	fun startEnterAnimation() {
		EnterAnimationHelper(lifecycle, arrayListOf(mTitle, mSubTitle, mRecyclerView), 100, 0, 800) {

		}
	}

	companion object {
		/**
		 * The bundle keys here must match those read in initView.
		 */
		fun getBudgetFlow1Intent(context: Context, categoriesResponse: CategoriesResponse?, budgetedEnabled: Boolean): Intent {
			return Intent(context, BudgetManagementLobbyFlow1Activity::class.java).apply {
				putExtra("budget_bundle", Bundle().apply {
					putParcelable("budget_categories", categoriesResponse)
					putBoolean("budget_categories_enabled", budgetedEnabled)
				})
			}
		}
	}
}
