/*
 * Builds and runs an app side menu with three parts: a list of action shortcuts, a list of worlds
 * with a logout/settings row, and four buttons that launch other apps. initView binds the views,
 * creates both adapters and fills the world list. It then either shows a shimmer placeholder while
 * SideMenuVM loads CRM data, or builds the action rows at once from locally stored operation
 * counts. observe() turns the view model's result, or its fallback to static recommended ids, into
 * rows. SIDEMENUBUS events rerun the same choice. Taps on action rows go through handleAction,
 * keyed on the flow's howToOpen value. The logout button goes through the survey, then the shake
 * dialog, then the disconnect dialog.
 */
package com.branotec.bl.features.sideMenu

import com.branotec.bl.features.flows.peri.PeriDepositActivity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevex.LoansSDK
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.SurveyWebViewActivity
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.DialogWithLottieHeader
import com.branotec.bl.features.flows.chargeMyAccount.DebitAuthorizationLobby
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.sideMenu.adapter.SideMenuActionsAdapter
import com.branotec.bl.features.sideMenu.adapter.SideMenuWorldAdapter
import com.branotec.bl.features.sideMenu.marketing.SIDE_HAMBURGER_CLICK
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuState
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuVM
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_MENU_MY_ACTION
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.FlowHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.response.general.ContextsItem
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.sidemenu.SideMenuFlowActionItem
import com.branotec.bl.model.sidemenu.SideMenuWorldBase
import com.branotec.bl.model.sidemenu.SideMenuItem
import com.branotec.bl.model.sidemenu.SideMenuWorldButtons
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shake.ShakeDetector

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The base class gets SideMenuVM's class, and the mViewModel used in observe and initView is typed
 * from it.
 */
class SideMenuFragment : BaseVMFragment<SideMenuVM>(SideMenuVM::class.java) {

    /**
     * Only onDestroy clears this; the click subscriptions go into mCompositeDisposable instead.
     */
    private val mCompositePublisherDisposable = CompositeDisposable()

    private var mWorldAdapter: SideMenuWorldAdapter? = null

    private var mActionAdapter: SideMenuActionsAdapter? = null
    /**
     * Created on the first app-button tap by useOtherApplicationNavigator and dropped in onDetach.
     */
    private var mOtherApplicationNavigator: OtherApplicationNavigator? = null

    private var mUserDataManager: UserDataManager? = null
    private var mShakeAlertDialog: DialogWithLottieHeader? = null
    private var mActionRecyclerView: RecyclerView? = null
    private var mWorldRecyclerView: RecyclerView? = null
    /**
     * Kept so the disconnect dialog's own listeners and onDestroyView can dismiss the dialog that
     * was shown.
     */
    private var mAlertDialog: AlertDialog? = null

    /**
     * Set in onAttach only when the host implements the interface; while it is null, world taps
     * and the settings button do nothing.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null

    private var mMarketApp: AppCompatButton? = null
    private var mBitApp: AppCompatButton? = null
    private var mBusinessApp: AppCompatButton? = null

    private var mWonderOpenApp: AppCompatButton? = null
    private var mWonderOpenImage: AppCompatImageView? = null

    private var mAppGroup: Group? = null
    private var mScrollView: NestedScrollView? = null

    private var mWonderOpenTextView: TextView? = null
    private var mMarketTextView: TextView? = null
    private var mBitTextView: TextView? = null
    private var mBusinessTextView: TextView? = null

    /**
     * Holds the throttled click subscriptions on the app buttons; onDestroyView clears it so they
     * do not outlive the views they observe.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun observe() {
        // A successful CRM result builds rows from the server contexts, and Error falls back to
        // static recommendations; every other state is ignored.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is SideMenuState.OnSuccessCrmHub -> initActionAdapterItemsFromService(state.data)
                is SideMenuState.Error -> onErrorInitActionAdapterItemsFromService()
                else -> {}
            }
        }

        // Only a non-null result of getContentIfNotHandled of type RefreshSideMenu is acted on, so
        // a consumed event does not refresh again.
        WorldRefreshManagerLiveData.SIDEMENUBUS.observe(this) { singleEvent ->
            singleEvent.getContentIfNotHandled()?.let {
                if (it is Worlds.RefreshSideMenu) {
                    mViewModel.refreshWorld(it.refresh)
                    // The same rollout check as in initView: if it passes, rows come later through
                    // mLiveData and a shimmer row shows meanwhile; if it fails, rows are built at
                    // once from local data.
                    if (StaticDataManager.isPercentEnabled(
                            requireContext(),
                            "isCrmHubUserActivityContextsPercent",
                            "chap"
                        )
                    ) {
                        mViewModel.load()
                        shimmering(true)
                    } else
                        initActionAdapterItems()
                }
            }
        }
    }

    override fun initView(view: View) {
        mUserDataManager = UserDataManager
        mActionRecyclerView = view.findViewById(R.id.side_menu_actions_list)
        mWorldRecyclerView = view.findViewById(R.id.side_menu_all_worlds)
        mMarketApp = view.findViewById(R.id.side_menu_app_market_click)
        mBitApp = view.findViewById(R.id.side_menu_app_bit_click)
        mBusinessApp = view.findViewById(R.id.side_menu_app_business_click)
        mWonderOpenApp = view.findViewById(R.id.side_menu_app_wonder_click)
        mWonderOpenImage = view.findViewById(R.id.side_menu_app_wonder_image)
        mAppGroup = view.findViewById(R.id.side_menu_app_group)
        mScrollView = view.findViewById(R.id.side_menu_scroll_view)

        mWonderOpenTextView = view.findViewById(R.id.side_menu_app_wonder_text)
        mMarketTextView = view.findViewById(R.id.side_menu_app_market_text)
        mBitTextView = view.findViewById(R.id.side_menu_app_bit_text)
        mBusinessTextView = view.findViewById(R.id.side_menu_app_business_text)

        // Posted so the scroll to the top runs after the view is laid out.
        mScrollView?.post {
            mScrollView?.fullScroll(View.FOCUS_UP)
        }

        mMarketApp?.contentDescription = getString(R.string.accessibility_market_app)
        mBitApp?.contentDescription = getString(R.string.accessibility_bit_app)
        mBusinessApp?.contentDescription = getString(R.string.accessibility_business_app)

        // This flag decides the fourth button's text, icon and description; the click setup below
        // reads the same flag, so the label and the launched target agree.
        if (StaticDataManager.getAndroidKey("isWonderAppEnabled")) {
            mWonderOpenApp?.contentDescription = getString(R.string.accessibility_wonder_app)
            mWonderOpenTextView?.text = StaticDataManager.getStaticText(6569)
        } else {
            mWonderOpenImage?.setImageResource(R.drawable.ic_app_open)
            mWonderOpenApp?.contentDescription = getString(R.string.accessibility_open_app)
            mWonderOpenTextView?.text = "Open"
        }

        mMarketTextView?.text = StaticDataManager.getStaticText(27)
        mBitTextView?.text = StaticDataManager.getStaticText(2509)
        mBusinessTextView?.text = StaticDataManager.getStaticText(2510)

        // Both adapters must exist before the item builders below run, because every builder
        // writes through mActionAdapter?. and mWorldAdapter?., which do nothing while they are
        // null.
        initActionLogic()
        initWorldLogic()

        initWorldAdapterItems()
        if (StaticDataManager.isPercentEnabled(
                requireContext(),
                "isCrmHubUserActivityContextsPercent",
                "chap"
            )
        )
            shimmering(true)
        else
            initActionAdapterItems()

        // The CRM request is told whether the rollout check passed, the same check that chose
        // between shimmer and local rows just above.
        mViewModel.getCrmNotification(
            StaticDataManager.isPercentEnabled(
                requireContext(),
                "isCrmHubUserActivityContextsPercent",
                "chap"
            )
        )

        // throttleFirst lets only the first click in each BUTTON_DURATION millisecond window
        // through, so a double tap launches the app once.
        mMarketApp?.let { RxView.clicks(it) }?.throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)?.subscribe {
            useOtherApplicationNavigator(ApplicationsName.Market)
        }?.also { mCompositeDisposable.add(it) }

        mBitApp?.let { RxView.clicks(it) }?.throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)?.subscribe {
                useOtherApplicationNavigator(ApplicationsName.Bit)
            }?.also { mCompositeDisposable.add(it) }
        mBusinessApp?.let { RxView.clicks(it) }?.throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)?.subscribe {
                useOtherApplicationNavigator(ApplicationsName.Business)
            }?.also { mCompositeDisposable.add(it) }

        // The target is fixed when the click stream is set up, so a flag change afterwards does
        // not take effect until initView runs again.
        mWonderOpenApp?.let {
            val name =
                if (StaticDataManager.getAndroidKey("isWonderAppEnabled")) {
                    ApplicationsName.Wonder
                } else {
                    ApplicationsName.OpenAccount
                }
            RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                useOtherApplicationNavigator(name)
            }.also { mCompositeDisposable.add(it) }
        }

        Analytic.reportCustomEvent(SIDE_HAMBURGER_CLICK)
    }

    /**
     * The dialog cannot be cancelled. The red button registers the shake detector, stores
     * shake_phone_for_logout as true and moves on to the disconnect dialog. Close moves on to the
     * disconnect dialog without turning shake on. LOG_OUT_SHAKE_FIRST_TIME is set while the dialog
     * is built, so checkShakeDialog skips this dialog from then on.
     */
    private fun openShakeToLogOutDialog() {
        mShakeAlertDialog = DialogWithLottieHeader(requireContext())
        mShakeAlertDialog?.apply {
            this.cancelable = false

            this.setLottie(R.raw.final_shikshuk)
            this.setTitleText(StaticDataManager.getStaticText(1706))
            this.setCenterRedBtnText(StaticDataManager.getStaticText(12))
            this.redBtnClickListener {
                ShakeDetector.registerToShake(WeakReference(requireContext()))
                // Assigning the delegated local writes the preference that checkShakeDialog later
                // reads.
                var shake by DelegatePrefs.preference(requireContext(), "shake_phone_for_logout", false)
                shake = true
                openDisconnectDialog()
            }
            this.closeClickListener {
                openDisconnectDialog()
            }
            var shakeFirstTime by DelegatePrefs.preference(requireContext(), "LOG_OUT_SHAKE_FIRST_TIME", false)
            shakeFirstTime = true
        }?.create()?.show()
    }

    /**
     * Yes kills the app, and No or close dismiss the dialog through mAlertDialog, which is set
     * right after create().
     */
    private fun openDisconnectDialog() {
        val genericDialog = createGenericDialog {
            cancelable = true
            isBgTransparent = false
            isCloseFragmentAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(1705))
            setPositiveBtnText(getString(R.string.general_yes))
            setNegativeBtnText(getString(R.string.general_no))
            showSeparator()
            positiveClickListener {
                requireContext().killApp()
            }
            negativeClickListener {
                mAlertDialog?.dismiss()
            }
            closeClickListener {
                mAlertDialog?.dismiss()
            }
        }
        mAlertDialog = genericDialog.create()
        mAlertDialog?.show()
    }

    /**
     * Reuses one navigator for all four app buttons and creates it only when it is first needed.
     */
    private fun useOtherApplicationNavigator(enum: ApplicationsName) {
        if (mOtherApplicationNavigator == null) {
            mOtherApplicationNavigator = OtherApplicationNavigator()
        }
        mOtherApplicationNavigator?.gotoApplication(requireContext(), enum)
    }

    /**
     * Each resume rebuilds the action rows from local operation counts before super.onResume.
     */
    override fun onResume() {
        initActionAdapterItems()
        super.onResume()
    }

    private fun initActionLogic() {
        mActionAdapter = SideMenuActionsAdapter(lifecycle, ::handleAction, ::handleAllAction)

        mActionRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = mActionAdapter
        }
    }

    /**
     * start=true replaces the list with one placeholder row plus the all-actions row. start=false
     * only clears the flag on the row at index 0 and redraws, so it relies on the placeholder
     * still being first.
     */
    private fun shimmering(start :Boolean){
        if (start) {
            val items = ArrayList<SideMenuItem>()
            items.add(SideMenuItem(true, start))
            addAllActionButton(items)

            mActionAdapter?.setItems(items)
        } else {
            mActionAdapter?.apply {
                mItems[0].startShimmering = false
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Maps the CRM response to rows. If there are no assets, or the first asset has zero contexts,
     * the static fallback is used. For any other context count, including null, nothing happens
     * beyond clearing the shimmer flag.
     */
    private fun initActionAdapterItemsFromService(data: CrmHubResponse) {
        shimmering(false)

        if (data.assets.isNullOrEmpty())
            onErrorInitActionAdapterItemsFromService()
        else {
            // Only the first asset is read.
            val contextActionList = data.assets[0].contexts?.size

            when (contextActionList) {
                0 -> onErrorInitActionAdapterItemsFromService()
                1 -> {
                    val items = ArrayList<SideMenuItem>()
                    val actionIntList = ArrayList<Int>()
                    data.assets[0].contexts?.get(0)?.let {
                        getActionsFromService(it, actionIntList)
                    }
                    if (actionIntList.isNullOrEmpty())
                        onErrorInitActionAdapterItemsFromService()
                    else {
                        // The context name picks the layout; a name other than these two leaves
                        // items empty, so only the all-actions row is shown.
                        when (data.assets[0].contexts?.get(0)?.context) {
                            "Action_Context" -> buildCommonActionsList(items, actionIntList)
                            "Suggestion_Context" -> buildRecommendedList(items, actionIntList)
                        }
                        addAllActionButton(items)
                    }
                }
                // Example: Action_Context gives [a,b] and Suggestion_Context gives [c,d,e,f]. The
                // result is a common header with row (a,b,empty), then a recommended header with
                // only row (c,d,e), because a filled common section limits recommendations to one
                // row. If the common ids are empty, the suggestions may fill two rows; if both are
                // empty, the fallback is used.
                2 -> {
                    var notFormContext = false
                    val items = ArrayList<SideMenuItem>()
                    val actionIntList = ArrayList<Int>()
                    getActionsFromService(
                        data.assets[0].contexts?.firstOrNull { it.context == "Action_Context" },
                        actionIntList
                    )
                    if (actionIntList.isNotEmpty()) {
                        notFormContext = true
                        buildCommonActionsList(items, actionIntList)
                    }

                    // Clearing is safe because buildCommonActionsList has already turned the ids
                    // into flow data inside its items.
                    actionIntList.clear()
                    getActionsFromService(data.assets[0].contexts?.firstOrNull { it.context == "Suggestion_Context" }, actionIntList)
                    if (actionIntList.isNotEmpty()) {
                        buildRecommendedList(items, actionIntList, !notFormContext)
                        addAllActionButton(items)
                    } else if (!notFormContext)
                        onErrorInitActionAdapterItemsFromService()
                    else
                        addAllActionButton(items)
                }
            }
        }

    }

    /**
     * Keeps, in order, each message contentRef that ActionTypeEnum.getActionTypeById recognises; a
     * null item or null msgs adds nothing.
     */
    private fun getActionsFromService(item: ContextsItem?, actionIntList: ArrayList<Int>) {
        item?.msgs?.apply {

            for (i in this) {
                if (ActionTypeEnum.getActionTypeById(i.contentRef?.toInt() ?:1)!=null)
                    actionIntList.add(i.contentRef?.toInt() ?: 1010)
            }
        }
    }

    /**
     * Adds a recommended header and a row of up to three flows, with -1 filling empty slots. When
     * notFormContext is true and there are more than three ids, a second row takes ids 3 to 5.
     * Example: [a,b,c,d] gives (a,b,c) and (d,-1,-1). Ids past index 5 are never shown. An empty
     * list adds nothing and leaves the adapter as it was.
     */
    private fun buildRecommendedList(items: ArrayList<SideMenuItem>, actionIntList: List<Int>, notFormContext: Boolean = true) {
        if (actionIntList.isNotEmpty()) {
            items.add(SideMenuItem(true, StaticDataManager.getStaticText(2499)))
            if (actionIntList.size < 2)
                items.add(SideMenuItem(
                    true, FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(-1),
                    FlowHelper().getFlowData(-1))
                )
            else if (actionIntList.size < 3)
                items.add(SideMenuItem(
                    true,
                    FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(actionIntList[1]),
                    FlowHelper().getFlowData(-1))
                )
            else
                items.add(SideMenuItem(
                    true,
                    FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(actionIntList[1]),
                    FlowHelper().getFlowData(actionIntList[2]))
                )
            // notFormContext defaults to true, so only the two-context CRM path with common
            // actions limits this to one row.
            if (notFormContext && actionIntList.size > 3){
                if (actionIntList.size < 5)
                    items.add(SideMenuItem(
                        true, FlowHelper().getFlowData(actionIntList[3]),
                        FlowHelper().getFlowData(-1),
                        FlowHelper().getFlowData(-1))
                    )
                else if (actionIntList.size < 6)
                    items.add(SideMenuItem(
                        true,
                        FlowHelper().getFlowData(actionIntList[3]),
                        FlowHelper().getFlowData(actionIntList[4]),
                        FlowHelper().getFlowData(-1))
                    )
                else
                    items.add(SideMenuItem(
                        true,
                        FlowHelper().getFlowData(actionIntList[3]),
                        FlowHelper().getFlowData(actionIntList[4]),
                        FlowHelper().getFlowData(actionIntList[5]))
                    )
            }
            // Shows the rows built so far; callers then add the all-actions row and set the items
            // again.
            mActionAdapter?.setItems(items)
        }
    }

    /**
     * Like buildRecommendedList, but with its own header and at most one row; ids after the third
     * are dropped. Example: [x] gives (x,-1,-1).
     */
    private fun buildCommonActionsList(items: ArrayList<SideMenuItem>, actionIntList: List<Int>) {
        if (actionIntList.isNotEmpty()) {
            items.add(SideMenuItem(true, StaticDataManager.getStaticText(2498)))
            if (actionIntList.size < 2)
                items.add(SideMenuItem(
                    true, FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(-1),
                    FlowHelper().getFlowData(-1))
                )
            else if (actionIntList.size < 3)
                items.add(SideMenuItem(
                    true,
                    FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(actionIntList[1]),
                    FlowHelper().getFlowData(-1))
                )
            else
                items.add(SideMenuItem(
                    true,
                    FlowHelper().getFlowData(actionIntList[0]),
                    FlowHelper().getFlowData(actionIntList[1]),
                    FlowHelper().getFlowData(actionIntList[2]))
                )
            mActionAdapter?.setItems(items)
        }
    }

    /**
     * The last row opens SideMenuAllActionsActivity through handleAllAction.
     */
    private fun addAllActionButton(items: ArrayList<SideMenuItem>) {
        items.add(SideMenuItem(true, StaticDataManager.getStaticText(2507), SideMenuAllActionsActivity::class.java))

        mActionAdapter?.setItems(items)
    }

    /**
     * Falls back to the static menuRecommendedActions; if these are missing, only the all-actions
     * row remains.
     */
    private fun onErrorInitActionAdapterItemsFromService(){
        shimmering(false)
        val items = ArrayList<SideMenuItem>()
        val recommendedList = ArrayList<Int>()
        recommendedList.addAll(StaticDataManager.mutualStaticData?.menuRecommendedActions ?: ArrayList())
        buildRecommendedList(items, recommendedList)
        addAllActionButton(items)
    }

    /**
     * With no local operation counts, up to two recommended rows are shown. Otherwise the first
     * three used ids form the common row, and one recommended row follows with the used ids
     * removed. Example: used [1018,5] and recommended [1017,5,7,1019,9] give [5,7,9] after
     * findAllPeriItems, then [7,9], so the row is (7,9,-1). This row is added even when every slot
     * is -1.
     */
    private fun initActionAdapterItems() {
        val items = ArrayList<SideMenuItem>()
        val recommendedList = ArrayList<Int>()
        recommendedList.addAll(StaticDataManager.mutualStaticData?.menuRecommendedActions ?: ArrayList())
        val userOperationsCount = mUserDataManager?.getUserOperationsCount(requireContext())

        if (userOperationsCount.isNullOrEmpty()) {
            buildRecommendedList(items, recommendedList)
        } else {
            buildCommonActionsList(items, userOperationsCount)
            val dillemList = findAllPeriItems(userOperationsCount, recommendedList)
            // Each used id removes only its first match in the recommended list, so a value listed
            // twice there keeps one copy.
            for (item in userOperationsCount.indices) {
                dillemList.indexOf(userOperationsCount[item]).also { index ->
                    if (index > -1) {
                        dillemList.removeAt(index)
                    }
                }
            }

            items.add(SideMenuItem(true, StaticDataManager.getStaticText(2499)))
            // Indices 0 to 2 are read, and -1 fills any slot with no recommended id left after
            // the removals.
            items.add(SideMenuItem(
                true, FlowHelper().getFlowData(dillemList.getOrElse(0) { -1 }),
                FlowHelper().getFlowData(dillemList.getOrElse(1) { -1 }),
                FlowHelper().getFlowData(dillemList.getOrElse(2) { -1 }))
            )
        }

        // Same row as addAllActionButton, built inline here.
        items.add(SideMenuItem(true, StaticDataManager.getStaticText(2507), SideMenuAllActionsActivity::class.java))

        mActionAdapter?.setItems(items)
    }

    // If the user used any of the peri actions, all of them are dropped from the recommended list
    private fun findAllPeriItems(userOperationsCount: List<Int>, recommendedList: ArrayList<Int>): ArrayList<Int> {
        // Not a copy: the removals change the caller's recommendedList, which is the same list
        // that is returned.
        val newMutualSourceList = recommendedList
        val foreignExchange = userOperationsCount.indexOf(1017)
        val peri = userOperationsCount.indexOf(1018)
        val periConversion = userOperationsCount.indexOf(1019)

        // If any one of 1017, 1018 or 1019 was used, all three values are removed; remove drops
        // the first matching value and does nothing if the value is absent.
        if (foreignExchange > -1 || peri > -1 || periConversion > -1) {
            newMutualSourceList.remove(1017)
            newMutualSourceList.remove(1018)
            newMutualSourceList.remove(1019)
        }
        return newMutualSourceList
    }

    /**
     * Dispatches on howToOpen: 1 opens in-app activities with special cases, 2 opens the deposit
     * activity, 3 uses LoansSDK, 4 to 6 go through NavigatorHelper with the privacy flag, and 11
     * builds a FAQ dialog. Any other value does nothing.
     */
    private fun handleAction(flowActionItem: SideMenuFlowActionItem) {
        when (flowActionItem.flowType.howToOpen) {

            1 -> when {
                // Two action ids open the same lobby; the second argument, 0 or 1, is the only
                // thing that differs.
                flowActionItem.flowType.id == ActionTypeEnum.DIRECT_DEBIT_ACCOUNT.id -> requireContext().also {
                    startActivity(DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0))
                }
                flowActionItem.flowType.id == ActionTypeEnum.DIRECT_MONEY_TRANSFER.id -> requireContext().also {
                    startActivity(DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 1))
                }
                flowActionItem.flowType.id == ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.id -> {
                    activity?.startActivity(DebitAuthorizationLobby.getIntent(requireContext(),true))
                }

                // Both written-communication ids start the same WRITTEN_COMMUNICATION action.
                flowActionItem.flowType.id == ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS.id ||
                        flowActionItem.flowType.id == ActionTypeEnum.WRITTEN_COMMUNICATION.id -> {
                    NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), ActionTypeEnum.WRITTEN_COMMUNICATION)
                }

                else -> {
                    // The generic path opens the flow's own activity with a placement extra, plus
                    // one boolean extra for two specific flows. Request code 8 is sent through the
                    // host activity, so the result reaches the activity, not this fragment.
                    val flowDataIntent = Intent(requireContext(), flowActionItem.flowType.activityClass).apply {
                        putExtra("placement", "menu_myaction")
                        if (flowActionItem.flowType == ActionTypeEnum.MY_TRANSFERS_STATUS)
                            putExtra("ifsms", true)
                        if (flowActionItem.flowType == ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD)
                            putExtra("ifsmwu", true)
                    }
                    activity?.startActivityForResult(flowDataIntent, 8)
                }
            }
            2 -> PeriDepositActivity.getIntent(requireContext(), null, null, false).also {
                activity?.startActivityForResult(it, 8)
            }

            3 -> {
                // Only an enabled repayment flow opens the repayment intent, with request code
                // 409. Every other howToOpen 3 flow logs the analytics event and opens the credit
                // lobby without asking for a result.
                if (flowActionItem.flowType.isEnabled && flowActionItem.flowType.id == ActionTypeEnum.REPAYMENT_OF_LOANS.id){
                    activity?.startActivityForResult(
                        LoansSDK.getLoanRepaymentIntent(
                            requireContext(),
                            StaticDataManager.isMale,
                            UserDataManager.mNickNameWithAccount,
                            UserDataManager.partyFirstName
                        ), 409
                    )

                }else {
                    Analytic.reportCustomEvent(LOAN_REQUEST_MENU_MY_ACTION, Analytic.AnalyticCustomEventProvider.Firebase)
                        activity?.startActivity(
                        LoansSDK.getCreditLobbyIntent(
                            requireContext(),
                            StaticDataManager.isMale,
                            UserDataManager.mNickNameWithAccount,
                            UserDataManager.partyFirstName
                        )
                    )
                }
            }
            4 -> NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), flowActionItem.flowType)
            5 -> NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), flowActionItem.flowType)
            6 -> NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), flowActionItem.flowType)
            // A flow with no url does nothing.
            11 -> {
                flowActionItem.flowType.url?.let {
                    GeneralFaqDialog(requireContext(), lifecycle, it)
                }
            }
        }
    }

    /**
     * Opens the class stored on the all-actions row with the same request code 8 as the generic
     * flow path.
     */
    private fun handleAllAction(allActionItem: SideMenuItem) {
        val intent = Intent(context, allActionItem.allAction)
        activity?.startActivityForResult(intent, 8)
    }

    /**
     * The host is the only source of the navigation listener; without this interface, world
     * navigation does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }

    /**
     * Dropped here because both would otherwise hold on after the fragment leaves its host.
     */
    override fun onDetach() {
        mOtherApplicationNavigator = null
        mWorldNavigationListener = null
        super.onDetach()
    }

    override fun getLayout() = R.layout.fragment_side_menu_action

    /**
     * The first callback opens the tapped world by its worldId through the host listener; the
     * second starts the NEW_LOAN action.
     */
    private fun initWorldLogic() {
        mWorldAdapter = SideMenuWorldAdapter(lifecycle, {
            mWorldNavigationListener?.openWorld(it.worldId)
        }, {
            NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), ActionTypeEnum.NEW_LOAN)
        })
        mWorldRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = mWorldAdapter
        }
    }

    /**
     * Every key from getWroldsKey becomes a world row except data whose worldId is -2. A final row
     * follows: its logout button runs showSurvey and its settings button asks the host to open
     * world 0 with 1. The app-button group becomes visible only in the callback that setItems
     * receives.
     */
    private fun initWorldAdapterItems() {
        val list: ArrayList<SideMenuWorldBase> = ArrayList()
        val wroldsList = FlowHelper().getWroldsKey()
        for (worldId in wroldsList) {
            val data = FlowHelper().getWorldData(worldId)
            if (data.worldId != -2) {
                list.add(data)
            }
        }
        list.add(SideMenuWorldButtons(StaticDataManager.getStaticText(2450),
            R.mipmap.ic_logout_foreground, getString(R.string.general_setting), R.mipmap.ic_setting_foreground,{
                showSurvey()
            },{
                mWorldNavigationListener?.let { navigation ->
                    navigation.openWorld(0, 1)
                }
            }))

        mWorldAdapter?.setItems(list){

            mAppGroup?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears only the publisher subscriptions; the view-bound ones were cleared in onDestroyView.
     */
    override fun onDestroy() {
        mCompositePublisherDisposable.clear()
        super.onDestroy()
    }

    /**
     * The adapters were given the fragment lifecycle, which outlives the view, so they are removed
     * as observers, cleared and detached here. The click subscriptions and view fields are
     * released too, so a recreated view starts fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mActionAdapter?.let { lifecycle.removeObserver(it) }
        mWorldAdapter?.let { lifecycle.removeObserver(it) }
        mWorldAdapter?.clear()
        mWorldAdapter = null

        mActionAdapter?.clear()
        mActionAdapter = null

        mCompositeDisposable.clear()

        mShakeAlertDialog = null
        mAlertDialog?.dismiss()
        mAlertDialog = null

        mActionRecyclerView?.adapter = null
        mWorldRecyclerView?.adapter = null

        mActionAdapter = null

        mMarketApp = null
        mBitApp = null
        mBusinessApp = null
        mWonderOpenApp = null
        mAppGroup = null
        mWorldRecyclerView = null
        mScrollView = null
    }

    /**
     * The survey opens only when the flag is on, a survey url exists and it has not been shown.
     * mIsSurveyShow is set first, so the next logout tap goes to checkShakeDialog instead.
     */
    private fun showSurvey() {
        if (StaticDataManager.getAndroidKey("isNewSurveyEnabled")
            && UserDataManager.mSurveyUrl.isNullOrEmpty().not()
            && !UserDataManager.mIsSurveyShow
        ) {
            UserDataManager.mIsSurveyShow = true
            activity?.startActivity(Intent(context, SurveyWebViewActivity::class.java))
        } else {
            checkShakeDialog()
        }
    }

    /**
     * The shake offer is shown at most once: after it was seen, or after shake logout was turned
     * on, logout goes straight to the disconnect dialog.
     */
    private fun checkShakeDialog(){
        val shakeFirstTime by DelegatePrefs.preference(requireContext(), "LOG_OUT_SHAKE_FIRST_TIME", false)
        val shake by DelegatePrefs.preference(requireContext(), "shake_phone_for_logout", false)

        // shake dialog already shown || shake to log out already enabled
        if (shakeFirstTime || shake){
            openDisconnectDialog()
        }
        else{
            openShakeToLogOutDialog()
        }
    }
}

