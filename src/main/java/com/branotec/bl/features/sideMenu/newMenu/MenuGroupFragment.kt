/*
 * Builds the side menu as an expandable list. Its first group holds up to six quick actions, and
 * the remaining groups are the enabled world actions followed by a buttons row. When the view is
 * set up, a shimmering placeholder is shown and a CRM hub request goes out through SideMenuVM. A
 * successful response fills the quick-action slots from the server's action and suggestion
 * contexts and tops them up with static recommendations; an error or an empty result instead
 * builds the slots from the user's stored operation counts. Scroll state is kept in companion
 * fields across stop and resume. Leaving the app runs the survey, the shake explanation and the
 * exit confirmation in that order.
 */
package com.branotec.bl.features.sideMenu.newMenu

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.SurveyWebViewActivity
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.DialogWithLottieHeader
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuState
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuVM
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.FlowHelper
import com.branotec.bl.helpers.MultiActionsHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.general.ContextsItem
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.sidemenu.SideMenuFlowActionItem
import com.branotec.bl.model.sidemenu.SideMenuItem
import com.branotec.bl.model.staticdata.mutual.ButtonsItem
import com.branotec.bl.model.staticdata.mutual.MenuItem
import com.branotec.utils.widgets.shake.ShakeDetector
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class MenuGroupFragment : BaseVMFragment<SideMenuVM>(SideMenuVM::class.java) {

    private var mUserDataManager: UserDataManager? = null
    private var mOtherApplicationNavigator: OtherApplicationNavigator? = null
    private var mWorldAdapter: MenuGroupAdapter? = null
    /**
     * Quick-action model assembled from a service response. It is replaced by a fresh instance on
     * resume and at the start of each response, so slots from an earlier response never carry
     * over.
     */
    private var mUpperItem = SideMenuItem()
    private var mExpandableListView: ExpandableListView? = null
    /**
     * lateinit: initView must assign it before onResume or resetList read it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAllFeaturesSharedVM: AllFeaturesSharedVM

    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var mAlertDialog: AlertDialog? = null
    private var mShakeAlertDialog: DialogWithLottieHeader? = null

    /**
     * Number of groups placed in the list by populateList. The collapse loops use it as an
     * exclusive bound starting at 1, so group 0 (the quick actions) is never collapsed.
     */
    private var mSize: Int = 0

    override fun getLayout(): Int = R.layout.fragment_side_menu_action_new

    override fun observe() {
        // Only the CRM hub success and error states are handled; every other state is ignored.
        // Both paths end in MenuGroupAdapter.updateQuickActions.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is SideMenuState.OnSuccessCrmHub -> {
                    initActionAdapterItemsFromService(it.data)
                }
                is SideMenuState.Error -> {
                    onErrorInitActionAdapterItemsFromService()
                }
                else -> {}
            }

        })
        // Only a Worlds.RefreshSideMenu payload unwrapped from the bus event triggers a refresh.
        WorldRefreshManagerLiveData.SIDEMENUBUS.observe(this) {
            it.getContentIfNotHandled()?.let { refreshSideMenu ->
                if (refreshSideMenu is Worlds.RefreshSideMenu) {
                    // Collapses the list and scrolls to the top before repeating the branch and
                    // CRM requests. The CRM request gets the same percent-flag argument that
                    // initView passes.
                    resetList()
                    mViewModel.getBranchInfo()
                    mViewModel.getCrmNotification(
                        StaticDataManager.isPercentEnabled(
                            requireContext(),
                            IS_CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT,
                            CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT
                        )

                    )
                }
            }
        }
    }

    /**
     * Routes the response's first asset into the quick-action slots, then tops them up and
     * publishes them. Only assets[0] is read, and an empty or null asset list goes straight to
     * fillUpperItems with no service actions.
     */
    private fun initActionAdapterItemsFromService(crmHubResponse: CrmHubResponse) {
        var actions: ArrayList<Int> = ArrayList<Int>()
        mUpperItem = SideMenuItem()

        if (!crmHubResponse.assets.isNullOrEmpty()) {
            // With exactly one context, its name decides whether its actions become common actions
            // (slots 1-3) or suggestions. Any other context name records the ids but fills no
            // slot, so updateUpperItems falls back to the local items.
            if (crmHubResponse.assets?.get(0)?.contexts?.size == 1) {
                val actionsFromService =
                    getActionsFromService(crmHubResponse.assets?.get(0)?.contexts?.get(0))
                if (actionsFromService.isNotEmpty()) {
                    actions.addAll(actionsFromService)
                    when (crmHubResponse.assets?.get(0)?.contexts?.get(0)?.context) {
                        ACTION_CONTEXT -> setCommonActions(actionsFromService)
                        SUGGESTION_CONTEXT -> setSuggestionsActions(actionsFromService)
                    }
                }
            } else {
                // With several contexts, the action context must be applied before the suggestion
                // context. setSuggestionsActions checks slot 1 to decide whether suggestions go
                // into slots 1-6 or only 4-6.
                val context = crmHubResponse.assets?.get(0)?.contexts?.find { contextsItem ->
                    ACTION_CONTEXT == contextsItem.context
                }
                val actionsFromService = getActionsFromService(context)
                actions.addAll(actionsFromService)
                if (actionsFromService.isNotEmpty()) {
                    setCommonActions(actionsFromService)
                }
                val context2 = crmHubResponse.assets?.get(0)?.contexts?.find { contextsItem ->
                    SUGGESTION_CONTEXT == contextsItem.context
                }
                val actionsFromService2 = getActionsFromService(context2)
                actions.addAll(actionsFromService2)
                if (actionsFromService2.isNotEmpty()) {
                    setSuggestionsActions(actionsFromService2)
                }

            }

        }
        // actions holds every id the service supplied, so fillUpperItems can avoid recommending
        // the same flows twice.
        fillUpperItems(actions)
        updateUpperItems()
    }

    /**
     * Fills slots 4-6 from the static recommended actions, skipping any flow whose id the service
     * already returned. Example: the service returns [1011, 1012] and the recommendations are
     * [1012, 1013, 1014, 1015]. The flows for 1013, 1014 and 1015 go into slots 4, 5 and 6,
     * assuming FlowHelper resolves each of them.
     */
    private fun fillUpperItems(actions: ArrayList<Int>) {

        val userMostCommonActions = ArrayList<Int>().apply {
            addAll(StaticDataManager.mutualStaticData?.menuRecommendedActions ?: ArrayList())
        }
        // Skips the top-up when a maybe title or slot 4 is already set, or when suggestions took
        // the top block (commonTitle then holds the maybe text).
        if ((mUpperItem.maybeTitle == null || mUpperItem.maybeTitle.isNullOrEmpty()) && mUpperItem.sideMenuFlowActionItem4 == null && mUpperItem.commonTitle != StaticDataManager.getStaticText(
                MAYBE_TITLE
            )
        ) {
            val rules: ArrayList<SideMenuFlowActionItem> = getFlows(userMostCommonActions)
            var finalArr = ArrayList<SideMenuFlowActionItem>()
            rules.forEach {
                // Filters on the resolved flow's flowType.id rather than the raw recommended id.
                if (!actions.contains(it.flowType.id)) {
                    finalArr.add(it)
                }
            }
            if (finalArr.isNotEmpty()) {
                mUpperItem.maybeTitle = StaticDataManager.getStaticText(MAYBE_TITLE)
                if (finalArr.isNotEmpty()) mUpperItem.sideMenuFlowActionItem4 = finalArr[0]
                if (finalArr.size > 1) mUpperItem.sideMenuFlowActionItem5 = finalArr[1]
                if (finalArr.size > 2) mUpperItem.sideMenuFlowActionItem6 = finalArr[2]
            }
        }
    }

    /**
     * Slot 1 decides the outcome: when the service filled nothing usable, the locally computed
     * items replace mUpperItem's content in the adapter.
     */
    private fun updateUpperItems() {
        if (mUpperItem.sideMenuFlowActionItem1 == null) {
            onErrorInitActionAdapterItemsFromService()
        } else {
            mWorldAdapter?.updateQuickActions(mUpperItem)
        }
    }

    /**
     * Collects the numeric contentRef of each message whose ActionTypeEnum entry is enabled,
     * keeping message order and duplicates. A null context or null msgs gives an empty list.
     */
    private fun getActionsFromService(contextsItem: ContextsItem?): ArrayList<Int> {

        val actions: ArrayList<Int> = ArrayList()
        if (contextsItem?.msgs != null) {
            for (msgsItem in contextsItem.msgs!!) {
                // A missing or non-numeric contentRef is looked up as id 1 for the enabled check,
                // and when that check passes it is added as HOME_PAGE.
                if (ActionTypeEnum.getActionTypeById(msgsItem?.contentRef?.toIntOrNull() ?: 1)?.isEnabled == true) {
                    actions.add(msgsItem?.contentRef?.toIntOrNull() ?: HOME_PAGE)
                }
            }
        }
        return actions
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When the host does not implement WorldNavigationListener, the field stays null and
        // openScreen hands null to the router.
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }


    override fun initView(view: View) {
        mUserDataManager = UserDataManager
        mExpandableListView = view.findViewById(R.id.side_menu_all_worlds)
        mAllFeaturesSharedVM = ViewModelProvider(requireActivity()).get(
            AllFeaturesSharedVM::class.java
        )
        // The adapter is created once per fragment instance. When the view is recreated, the
        // existing adapter is reused and populateList returns early because it already has groups.
        if (mWorldAdapter == null) {
            initWorldAdapterItems()
        }

        populateList()
        mExpandableListView?.setAdapter(mWorldAdapter)
        mViewModel.getCrmNotification(
            StaticDataManager.isPercentEnabled(
                requireContext(),
                IS_CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT,
                CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT
            )
        )
    }

    private fun openShakeToLogOutDialog() {
        // Non-cancelable, so the user leaves only through the red button or the close button, and
        // both lead to the exit confirmation.
        mShakeAlertDialog = DialogWithLottieHeader(requireContext()).apply {
            cancelable = false
            setLottie(R.raw.final_shikshuk)
            setTitleText(StaticDataManager.getStaticText(SHAKE_TO_LOG_OUT_PRIVATE))
            setCenterRedBtnText(StaticDataManager.getStaticText(EXIT_APPLICATION))
            redBtnClickListener {
                // The red button registers the shake detector, holding the context weakly, before
                // the exit confirmation opens.
                ShakeDetector.registerToShake(WeakReference(requireContext()))
                openDisconnectDialog()
            }
            closeClickListener {
                openDisconnectDialog()

            }
        }

        // Writes true under the key that checkShakeDialog reads, before the dialog is shown, so
        // later exit attempts skip this explanation.
        var shakeFirstTime by DelegatePrefs.preference(requireContext(), LOG_OUT_SHAKE_FIRST_TIME, false)
        shakeFirstTime = true

        mShakeAlertDialog?.create()?.show()
    }

    private fun useOtherApplicationNavigator(
        applicationsName: ApplicationsName
    ) {
        // Created on first use and reused for later app switches.
        if (mOtherApplicationNavigator == null) {
            mOtherApplicationNavigator = OtherApplicationNavigator()
        }

        mOtherApplicationNavigator?.gotoApplication(requireContext(), applicationsName)
    }

    /**
     * Builds the quick actions locally, used on service error or when the service leaves slot 1
     * empty. Slots are filled in the order that getFlows resolves, and unresolved ids are skipped.
     */
    private fun getUpperItems(): SideMenuItem {
        val sideMenuItem = SideMenuItem()
        sideMenuItem.commonTitle = StaticDataManager.getStaticText(COMMON_TITLE)



        val userMostCommonActions = ArrayList<Int>()

        userMostCommonActions.addAll(
            StaticDataManager.mutualStaticData?.menuRecommendedActions ?: ArrayList()
        )

        val userOperationsCountList = mUserDataManager?.getUserOperationsCount(requireContext())
        // With no stored operation counts, up to six static recommendations fill every slot under
        // the maybe title.
        if (userOperationsCountList.isNullOrEmpty()) {

            sideMenuItem.commonTitle = StaticDataManager.getStaticText(MAYBE_TITLE)
            val rules = getFlows(userMostCommonActions)
            if (rules.isNotEmpty()) {
                sideMenuItem.sideMenuFlowActionItem1 = rules[0]
            }
            if (rules.size > 1) {
                sideMenuItem.sideMenuFlowActionItem2 = rules[1]
            }
            if (rules.size > 2) {
                sideMenuItem.sideMenuFlowActionItem3 = rules[2]
            }

            if (rules.size > 3) {
                sideMenuItem.sideMenuFlowActionItem4 = rules[3]
            }

            if (rules.size > 4) {
                sideMenuItem.sideMenuFlowActionItem5 = rules[4]
            }

            if (rules.size > 5) {
                sideMenuItem.sideMenuFlowActionItem6 = rules[5]
            }

        } else {

            // With stored counts, the first three resolved operations fill slots 1-3. The
            // recommendations, minus anything the user already did, fill slots 4-6.
            sideMenuItem.commonTitle = StaticDataManager.getStaticText(COMMON_TITLE)
            sideMenuItem.maybeTitle = StaticDataManager.getStaticText(MAYBE_TITLE)
            if (userOperationsCountList != null) {
                val rules = getFlows(userOperationsCountList)
                if (rules.isNotEmpty()) {
                    sideMenuItem.sideMenuFlowActionItem1 = rules[0]
                }
                if (rules.size > 1) {
                    sideMenuItem.sideMenuFlowActionItem2 = rules[1]
                }
                if (rules.size > 2) {
                    sideMenuItem.sideMenuFlowActionItem3 = rules[2]
                }
            }
            // Example: the operations are [1017, 1005] and the recommendations are [1017, 1018,
            // 1019, 1020, 1005, 1021]. The group removal leaves [1020, 1005, 1021], and dropping
            // 1005 leaves [1020, 1021] for slots 4 and 5.
            val finalArr = findAllPeriItems(userOperationsCountList, userMostCommonActions)
            userOperationsCountList?.forEach {
                val indexOfItem = finalArr.indexOf(it)
                if (indexOfItem > -1) {
                    // Removes only the first occurrence of each operation id.
                    finalArr.removeAt(indexOfItem)
                }
            }
            val rules = getFlows(finalArr)
            if (rules.isNotEmpty()) {
                sideMenuItem.sideMenuFlowActionItem4 = rules[0]
            }
            if (rules.size > 1) {
                sideMenuItem.sideMenuFlowActionItem5 = rules[1]
            }
            if (rules.size > 2) {
                sideMenuItem.sideMenuFlowActionItem6 = rules[2]
            }

        }

        return sideMenuItem
    }

    // Once the user has used any of the three related items, all three are dropped from the recommendations
    private fun findAllPeriItems(
        userOperationsCountList: List<Int>?,
        finalArr: ArrayList<Int>
    ): ArrayList<Int> {
        // indexOf gives -1 when the id is absent, and a null list maps to -1. The three ids are
        // therefore removed only when at least one of them was used.
        val mortgageCalculator: Int =
            userOperationsCountList?.indexOf(MORTGAGE_CALCULATOR_CREDIT_LINE) ?: -1
        val earlyLoanRepayment: Int =
            userOperationsCountList?.indexOf(EARLY_REPAYMENT_OF_A_MORTGAGE_LOAN) ?: -1
        val ShortAndTermRevolvingLoansCredit: Int =
            userOperationsCountList?.indexOf(SHORT_AND_TERM_REVOLVING_LOANS_CREDIT) ?: -1

        if (mortgageCalculator > -1 || earlyLoanRepayment > -1 || ShortAndTermRevolvingLoansCredit > -1) {
            // The Int argument removes by value, not by index; removeAt would be the index form.
            finalArr.remove(MORTGAGE_CALCULATOR_CREDIT_LINE)
            finalArr.remove(EARLY_REPAYMENT_OF_A_MORTGAGE_LOAN)
            finalArr.remove(SHORT_AND_TERM_REVOLVING_LOANS_CREDIT)
        }
        return finalArr
    }

    private fun initWorldAdapterItems() {
        // The adapter starts empty and populateList fills it. The three lambdas route a flow
        // string to openScreen, an application name to the other-app navigator, and the third
        // callback to showSurvey.
        val adapterItemList = ArrayList<MenuItem>()
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mWorldAdapter = MenuGroupAdapter(adapterItemList, {
            openScreen(it)

        }, {
            useOtherApplicationNavigator(it)

        }, {
            showSurvey()
        }, inflater)
    }

    private fun openScreen(flow: String) {
        // Resets the shared deep-link number to -1 before routing a menu-chosen flow.
        DeepLinkData.mDeepLinkNum = -1
        val deepLinkRouter = DeeplinkRouter(requireActivity())
        deepLinkRouter.routingTo(
            flow,
            mWorldNavigationListener,
            mAllFeaturesSharedVM,
            lifecycle,
            false
        )
    }

    /**
     * Opens the survey at most once while UserDataManager.mIsSurveyShow stays false, and only when
     * the remote key is on and a survey URL exists. Every other case goes on to the logout
     * dialogs.
     */
    private fun showSurvey() {
        if (StaticDataManager.getAndroidKey(IS_NEW_SURVEY_ENABLED)) {
            UserDataManager.mSurveyUrl?.let {
                if (!it.isNullOrEmpty() && !UserDataManager.mIsSurveyShow) {
                    UserDataManager.mIsSurveyShow = true
                    val intent = Intent(context, SurveyWebViewActivity::class.java)
                    // If the fragment has no activity, this returns after the survey is already
                    // marked shown, so nothing opens.
                    activity?.startActivity(intent) ?: return
                } else {
                    checkShakeDialog()
                }
            } ?: kotlin.run { checkShakeDialog() }
        } else {
            checkShakeDialog()
        }

    }

    /**
     * Skips the shake explanation when it was shown before or when the shake-for-logout preference
     * is on.
     */
    private fun checkShakeDialog() {
        val shakeFirstTime by DelegatePrefs.preference(
            requireContext(),
            LOG_OUT_SHAKE_FIRST_TIME,
            false
        )
        val shake by DelegatePrefs.preference(
            requireContext(),
            SHAKE_PHONE_FOR_LOGOUT,
            false
        )

        if (shakeFirstTime || shake) {
            openDisconnectDialog()
        } else {
            openShakeToLogOutDialog()
        }
    }

    override fun onStop() {
        super.onStop()
        // Saved on both stop and destroy; the values live in companion fields, so a new fragment
        // instance can restore them.
        saveListState()
    }

    override fun onDestroy() {
        super.onDestroy()
        saveListState()
    }

    /**
     * Reads the activity-scoped shared view model flags. A scroll-to-top request takes priority
     * over restoring the saved position.
     */
    override fun onResume() {
        super.onResume()

        // Clears quick-action state so the next response starts from empty slots.
        mUpperItem = SideMenuItem()

        if (mAllFeaturesSharedVM.shouldMenuScrollToTop) {
            resetList()
        } else if (mAllFeaturesSharedVM.shouldMenuRestoreState) {
            restoreListState()
        }
    }

    private fun populateList() {
        // Runs only for an empty adapter. A null adapter also returns, because null != 0.
        if (mWorldAdapter?.groupCount != 0) {
            return
        }

        // Group 0 is the shimmering quick-action placeholder, then come the enabled world actions
        // and a trailing ButtonsItem.
        val adapterItemList = ArrayList<MenuItem>().apply {
            add(
                SideMenuItem(isShimmeringItem = true, startShimmering = true)
            )
            val enabledActions = MultiActionsHelper().getWorldMenuEnabledActions()
            addAll(enabledActions)
            add(ButtonsItem())
        }

        mSize = adapterItemList.size

        mWorldAdapter?.updateShimmering(
            adapterItemList
        )
    }

    private fun openDisconnectDialog() {

        // context!! throws when the fragment is detached.
        mAlertDialog = createGenericDialog(context!!) {
            cancelable = true
            isBgTransparent = false
            isCloseFragmentAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(EXIT_APPLICATION_TITLE))
            setPositiveBtnText(getString(R.string.general_yes))
            setNegativeBtnText(getString(R.string.general_no))
            showSeparator()

            positiveClickListener {
                // Yes ends the app; No and the close button only dismiss.
                requireContext().killApp()

            }
            negativeClickListener {
                mAlertDialog?.dismiss()
            }
            closeClickListener {
                mAlertDialog?.dismiss()
            }
        }.create()
        mAlertDialog?.show()
    }

    private fun resetList() {
        // Clears the flag so the next resume does not reset again.
        mAllFeaturesSharedVM.shouldMenuScrollToTop = false

        mExpandableListView?.let { expandableListView ->
            if (expandableListView.childCount == 0) {
                collapseItemsDelay()
            } else {
                collapseItems()
            }
        }
    }

    private fun saveListState() {
        // Captures the first visible position, the list's instance state and the pixel offset of
        // the top child, all stored in companion fields.
        mFirstVisiblePosition = mExpandableListView?.firstVisiblePosition ?: 0
        mListState = mExpandableListView?.onSaveInstanceState()
        // Without child views, the offset from the previous save is kept.
        if ((mExpandableListView?.childCount ?: 0) > 0) {
            mItemPosition = mExpandableListView?.getChildAt(0)?.top ?: 0
        }
    }

    private fun restoreListState() {
        mAllFeaturesSharedVM.shouldMenuScrollToTop = false

        // Nothing is restored until some instance has saved state at least once.
        if (mListState == null) {
            return
        }

        mExpandableListView?.let { expandableListView ->
            expandableListView.onRestoreInstanceState(mListState)
            expandableListView.setSelectionFromTop(mFirstVisiblePosition, mItemPosition)
        }
    }

    @SuppressLint("CheckResult")
    private fun collapseItemsDelay() {
        // Emits once after 100 ms on the Android main thread, then collapses groups 1 to mSize - 1
        // and scrolls to the top.
        Single.just("")
            .delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { _ ->
                mExpandableListView?.let { expandableListView ->
                    for (i in 1 until mSize) {
                        expandableListView.collapseGroup(i)
                    }
                    expandableListView.setSelectionFromTop(0, 0)
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun collapseItems() {
        // Same collapse and scroll as collapseItemsDelay, done immediately.
        mExpandableListView?.let { expandableListView ->
            for (i in 1 until mSize) {
                expandableListView.collapseGroup(i)
            }
            expandableListView.setSelectionFromTop(0, 0)
        }
    }

    private fun onErrorInitActionAdapterItemsFromService() {
        // Publishes freshly computed local items instead of mUpperItem.
        mWorldAdapter?.updateQuickActions(getUpperItems())
    }

    /**
     * Fills slots 1-3 under the common title. If fewer flows resolve, the remaining slots keep
     * their earlier values.
     */
    private fun setCommonActions(actions: List<Int>?) {
        if (!actions.isNullOrEmpty()) {
            mUpperItem.commonTitle = StaticDataManager.getStaticText(COMMON_TITLE)
            val rules = getFlows(actions)
            if (rules.isNotEmpty()) {
                mUpperItem.sideMenuFlowActionItem1 = rules[0]
            }
            if (rules.size > 1) {
                mUpperItem.sideMenuFlowActionItem2 = rules[1]
            }
            if (rules.size > 2) {
                mUpperItem.sideMenuFlowActionItem3 = rules[2]
            }
        }
    }

    private fun setSuggestionsActions(actions: List<Int>?) {
        // When no common actions took slot 1, suggestions fill all six slots and commonTitle holds
        // the maybe text, which fillUpperItems checks. Otherwise they fill slots 4-6 under
        // maybeTitle.
        if (mUpperItem.sideMenuFlowActionItem1 == null) {
            if (!actions.isNullOrEmpty()) {
                mUpperItem.commonTitle = StaticDataManager.getStaticText(MAYBE_TITLE)
                val rules = getFlows(actions)
                if (rules.isNotEmpty()) {
                    mUpperItem.sideMenuFlowActionItem1 = rules[0]
                }
                if (rules.size > 1) {
                    mUpperItem.sideMenuFlowActionItem2 = rules[1]
                }
                if (rules.size > 2) {
                    mUpperItem.sideMenuFlowActionItem3 = rules[2]
                }
                if (rules.size > 3) {
                    mUpperItem.sideMenuFlowActionItem4 = rules[3]
                }
                if (rules.size > 4) {
                    mUpperItem.sideMenuFlowActionItem5 = rules[4]
                }
                if (rules.size > 5) {
                    mUpperItem.sideMenuFlowActionItem6 = rules[5]
                }
            }
        } else {
            if (!actions.isNullOrEmpty()) {
                mUpperItem.maybeTitle = StaticDataManager.getStaticText(MAYBE_TITLE)
                val rules = getFlows(actions)
                if (rules.isNotEmpty()) {
                    mUpperItem.sideMenuFlowActionItem4 = rules[0]
                }
                if (rules.size > 1) {
                    mUpperItem.sideMenuFlowActionItem5 = rules[1]
                }
                if (rules.size > 2) {
                    mUpperItem.sideMenuFlowActionItem6 = rules[2]
                }
            }
        }
    }

    /**
     * Maps action ids to flows in order with a new FlowHelper per id, skipping ids with no flow
     * data. For example, [1017, x, 1018] with x unresolved yields two flows.
     */
    private fun getFlows(actions: List<Int>): ArrayList<SideMenuFlowActionItem> {
        val rules = ArrayList<SideMenuFlowActionItem>()
        for (action in actions) {
            rules.add(FlowHelper().getFlowData(action) ?: continue)
        }
        return rules
    }

    companion object {
        /**
         * Static list state, shared by every instance of this fragment for the life of the
         * process.
         */
        private var mListState: Parcelable? = null
        private var mFirstVisiblePosition: Int = 0
        private var mItemPosition: Int = 0

        /**
         * Key names passed to StaticDataManager.isPercentEnabled to decide the CRM request's
         * argument.
         */
        private const val IS_CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT = "isCrmHubUserActivityContextsPercent"
        private const val CRM_HUB_USER_ACTIVITY_CONTEXTS_PERCENT = "chap"
        private const val ACTION_CONTEXT = "Action_Context"
        private const val SUGGESTION_CONTEXT = "Suggestion_Context"
        private const val LOG_OUT_SHAKE_FIRST_TIME = "LOG_OUT_SHAKE_FIRST_TIME"
        private const val SHAKE_PHONE_FOR_LOGOUT = "shake_phone_for_logout"
        private const val IS_NEW_SURVEY_ENABLED = "isNewSurveyEnabled"

        /**
         * Action ids. 1017-1019 form the related group handled by findAllPeriItems, and HOME_PAGE
         * substitutes for unparseable message references.
         */
        private const val HOME_PAGE = 1010
        private const val MORTGAGE_CALCULATOR_CREDIT_LINE = 1017
        private const val EARLY_REPAYMENT_OF_A_MORTGAGE_LOAN = 1018
        private const val SHORT_AND_TERM_REVOLVING_LOANS_CREDIT = 1019

        /**
         * Ids passed to StaticDataManager.getStaticText for dialog and section titles.
         */
        private const val EXIT_APPLICATION = 12
        private const val EXIT_APPLICATION_TITLE = 1705
        private const val SHAKE_TO_LOG_OUT_PRIVATE = 1706
        private const val COMMON_TITLE = 2498
        private const val MAYBE_TITLE = 2499
    }
}
