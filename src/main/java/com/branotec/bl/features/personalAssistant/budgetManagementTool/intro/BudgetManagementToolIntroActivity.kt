/*
 * Shows a four-page swipeable intro to the budget tool and starts the budget flow, either from the
 * button on the last page or at once when the caller asks for it. getBudgetIntroIntent packs the
 * categories response and two flags into one nested bundle, and initView unpacks them before it
 * builds the pager. initView must find the views before initData and initAnimationData use
 * mViewPager. Selecting a page flips its playLottie from null to true and rebinds it, so each
 * animation plays on its first visit only. Both launches use request code 11, which
 * onActivityResult checks to decide whether to refresh the tabs and close.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.BudgetManagementLobbyFlow1Activity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.RESULT_REQUEST_CHANGE_BUDGET
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementToolIntroVM
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

class BudgetManagementToolIntroActivity : BaseVMActivity<BudgetManagementToolIntroVM>() {
    private lateinit var mData: ArrayList<ViewPagerModal>
    private lateinit var mViewPager: ViewPager2
    private lateinit var mToolBar: ToolbarView
    private lateinit var mViewPagerAdapter: BudgetManagementToolIntroAdapter
    /**
     * Passed unchanged to the budget flow intent; it is null when the caller passed none or no
     * bundle arrived.
     */
    private var mCategoriesResponse : CategoriesResponse? = null
    /**
     * When true, initView starts the budget flow straight away, on top of the intro.
     */
    private var mOpenCategoriesDirect = false
    /**
     * The initial true is overwritten in initView, and a missing bundle leaves it false.
     */
    private var mBudgetedEnabled = true


    companion object {
        /**
         * All three values go inside a nested bundle under one extra key, and initView reads them
         * back with the same keys, so changing a key on one side only yields null or false on the
         * other.
         */
        fun getBudgetIntroIntent(context: Context, catResponse: CategoriesResponse?, openCatFromIntro: Boolean = false, isBudgetSectionExist:Boolean = true) =
            Intent(context, BudgetManagementToolIntroActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable("budget_categories", catResponse)
                bundle.putBoolean("budget_categories_direct", openCatFromIntro)
                bundle.putBoolean("budget_categories_enabled", isBudgetSectionExist)
                putExtra("budget_bundle",bundle)
            }
    }
    private fun initData() {
        // Four pages, and only the last has isButton, so only that page gets the button that
        // starts the budget flow.
        mData = arrayListOf(
            ViewPagerModal(R.raw.empty, StaticDataManager.getStaticText(4905)),
            ViewPagerModal(R.raw.transfers_lobby_0_status, StaticDataManager.getStaticText(4906)),
            ViewPagerModal(R.raw.saving_box_with_coin, StaticDataManager.getStaticText(4907)),
            ViewPagerModal(R.raw.wallet, StaticDataManager.getStaticText(4908), isButton = true)
        )
        // The click starts the budget flow with request code 11, the same code that
        // onActivityResult filters on.
        mViewPagerAdapter = BudgetManagementToolIntroAdapter(this, mData) {
            startActivityForResult(BudgetManagementLobbyFlow1Activity.getBudgetFlow1Intent(this, mCategoriesResponse, mBudgetedEnabled), 11)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        mViewPager.adapter = mViewPagerAdapter
    }

    private fun initAnimationData() {
        // With clipping off, neighbouring pages can draw outside the pager's padding. An offscreen
        // limit of 3 with four pages keeps every page bound while any one is shown.
        mViewPager.apply {
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
            // Child 0 is the pager's inner RecyclerView, and this turns off its overscroll effect.
            getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        }

        val compositePageTransformer = CompositePageTransformer()
        // Puts a 50 px gap between adjacent pages while swiping.
        compositePageTransformer.addTransformer(MarginPageTransformer(50))
        mViewPager.setPageTransformer(compositePageTransformer)

    }

    override fun observe() {

    }

    override fun initView() {
        // Every read tolerates a missing bundle, so the response becomes null and both flags
        // become false.
        val bundle = intent.getBundleExtra("budget_bundle")
        mCategoriesResponse = bundle?.getParcelable("budget_categories")
        mOpenCategoriesDirect = bundle?.getBoolean("budget_categories_direct") ?: false
        mBudgetedEnabled = bundle?.getBoolean("budget_categories_enabled") ?: false
        // Views must be found before initData and initAnimationData run, because both use
        // mViewPager.
        mViewPager = findViewById(R.id.budget_tool_viewPager)
        mToolBar = findViewById(R.id.budget_tool_toolbar)
        mToolBar.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(4910), "", false
            )
        )


        // Back closes the intro, and the second listener does nothing.
        mToolBar.setToolbarListeners(this.lifecycle, {finish()}, {})
        initData()
        initAnimationData()
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only a page never selected before is changed. Null becomes true here, the bind
                // plays the animation and sets the flag to false, and false never matches again,
                // so returning to a page replays nothing.
                if (mData[position].playLottie == null) {
                    mData[position].playLottie = true
                    mViewPagerAdapter.notifyItemChanged(position)
                }
            }
        })
        // The intro is still built underneath, so returning from the flow with a result it ignores
        // leaves the user on the intro.
        if (mOpenCategoriesDirect){
            startActivityForResult(BudgetManagementLobbyFlow1Activity.getBudgetFlow1Intent(this, mCategoriesResponse, mBudgetedEnabled), 11)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun getLayout() = R.layout.activity_personal_assistante_start_budget_management_tool

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            // OK, cancelled and RESULT_REQUEST_CHANGE_BUDGET leave the intro open and do nothing.
            when (resultCode) {
                RESULT_OK -> {
                }
                RESULT_CANCELED -> {
                }
                RESULT_REQUEST_CHANGE_BUDGET -> {
                }
                else -> {
                    // Any other result from the budget flow refreshes the tabs and closes the intro
                    WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(requestCode, resultCode)
                    finish()
                }
            }
        }
    }

    override fun getViewModelClass() = BudgetManagementToolIntroVM::class.java
}
