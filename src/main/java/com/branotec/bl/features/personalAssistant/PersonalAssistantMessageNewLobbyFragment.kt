/*
 * Shows either an intro screen or a scrollable lobby of insight, budget, partner, teen-video and
 * tip cards, rebuilt from the state events that observe() receives from PersonalAssistanceNewVM
 * and from two refresh buses. Each build appends rows to mAdapterList section by section and
 * records each section's row range in mSectionsPositions. loadMore, the scroll listener and
 * checkForBudgetSections all read those ranges, so lists and ranges must be cleared together, as
 * clearItems does, before a rebuild. Insights counted as seen go to the view model through
 * notifyPersonalInsightsWereRead. Budget and partner screens start with startActivityForResult,
 * and onActivityResult refreshes or reroutes by the returned result code.
 */
package com.branotec.bl.features.personalAssistant

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.personalAssistant.adapter.PersonalAssistantLobbyAdapter2
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.BudgetManagementFlow1Activity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3.BudgetManagementFlow3Activity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3.BudgetManagementLobbyFlow3CategoriesActivity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.intro.BudgetManagementToolIntroActivity
import com.branotec.bl.features.personalAssistant.financialPartner.FinancialPartnerFlowActivity
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_CLICK_JOIN_TO_FINANCIAL_PARTNER
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_PARTNER_MINUS_CLICK_HOW_TO_IMPROVE
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_PARTNER_PLUS_CLICK_HOW_TO_IMPROVE
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceNewVM
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceState
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.request.personalAssistance.EventsInfo
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.bl.model.response.personalAssistance.InsightsItem
import com.branotec.bl.model.response.personalAssistance.PARTNER_SECTION_TYPE
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem
import com.branotec.bl.model.response.personalAssistance.SectionPosition
import com.branotec.bl.model.staticdata.mutual.BudgetManagmentLobbyTips
import com.branotec.bl.model.staticdata.mutual.TeenVideoTableViewCellModel
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import java.util.concurrent.TimeUnit

import io.reactivex.disposables.CompositeDisposable

internal val mCompositeDisposable = CompositeDisposable()


class PersonalAssistantMessageNewLobbyFragment : BaseVMFragment<PersonalAssistanceNewVM>(PersonalAssistanceNewVM::class.java) {
    // Set in onAttach only when the host context implements the interface; onActivityResult may
    // replace it with a cast of requireContext().
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var mRecycler: RecyclerView? = null
    private var mAdapter: PersonalAssistantLobbyAdapter2? = null
    // Captured in onAttach when the host implements the interface and released in onDestroy.
    private var iContactOperationalNotificationsListener: UpdateOperationalNotificationsListener? = null
    private lateinit var mAllFeaturesSharedVM: AllFeaturesSharedVM
    private lateinit var mIntroButton: AppCompatButton
    private lateinit var mIntroContainer: ScrollView
    private lateinit var mIntroTitle: AppCompatTextView
    private lateinit var mIntroSubTitle: AppCompatTextView
    private lateinit var mIntroBullet1Text: AppCompatTextView
    private lateinit var mIntroBullet2Text: AppCompatTextView
    private lateinit var mIntroBullet3Text: AppCompatTextView
    private lateinit var mIntroLottie: LottieAnimationView
    private lateinit var mIntroLittleText: AppCompatTextView
    private lateinit var mIntroDot1: AppCompatImageView
    private lateinit var mIntroDot2: AppCompatImageView
    private lateinit var mIntroDot3: AppCompatImageView

    // True once every row of the talvira (PERSONATICS) section is in the adapter, either because
    // it had at most three rows or after loadMore; only then does the scroll listener report
    // further items of that section.
    private var mTalviraSectionIsOpen: Boolean = false
    // The same flag for the BUDGET_FLOW3 section, set by addBudgets and loadMore.
    private var mBudgetsSectionIsOpen: Boolean = false

    // Index in mPersonaticsList of the last item reported as read; index 0 is the section title,
    // so 2 means insights 1 and 2 have been reported.
    private var mMaxInsightTalviraWasRead: Int = 0
    // The same bookkeeping over mBudgetsList.
    private var mMaxInsightBudgetWasRead: Int = 0

    // All rows of the talvira section, title first; while collapsed only the first three are in
    // mAdapterList, and loadMore inserts the rest from index 3.
    private var mPersonaticsList = arrayListOf<PartnerLobbyItem>()
    // All rows of the budget section, in the same title-first layout as mPersonaticsList.
    private var mBudgetsList = arrayListOf<PartnerLobbyItem>()

    // Partner cards added by onPartnerSuccess; emptied in clearItems.
    private var mFinancialPartnerList = arrayListOf<PartnerLobbyItem>()
    // Working copy of the rows handed to the adapter; loadMore edits it and the adapter's own
    // mItems side by side.
    private var mAdapterList = arrayListOf<PartnerLobbyItem>()

    // Row ranges per section as indexes into mAdapterList, start inclusive and end exclusive.
    private var mSectionsPositions = arrayListOf<SectionPosition>()

    // Holds the view-model subscription made in observe(); cleared in onDestroy.
    private val mLobbyDisposables = CompositeDisposable()

    override fun getLayout(): Int {
        return R.layout.personal_assistance_new_lobby_fragment
    }

    // Wires three inputs to the UI: the view model's state publisher, dispatched by state type,
    // and two LiveData buses observed with this fragment as lifecycle owner.
    override fun observe() {
        mLobbyDisposables.add(
                mViewModel.mPublisher.subscribe {
                    // States not listed here fall to the empty else branch and are ignored.
                    when (it) {
                        is PersonalAssistanceState.SuccessInitNewLobby -> onTalviraSuccess(it.data, it.flow3, it.flow1)
                        is PersonalAssistanceState.ClearItems -> clearItems()
                        is PersonalAssistanceState.PersonalRefreshAction -> onRefresh(it.personalAssistanceSuccess, it.resultCode)
                        is PersonalAssistanceState.GoToFlow3AfterRefresh -> goToFlow3(it.data)
                        is PersonalAssistanceState.EmptyState -> setEmptyState()
                        is PersonalAssistanceState.GoToFlow1AfterRefresh -> goToFlow1(it.categoriesData, it.talviraData)
                        is PersonalAssistanceState.FinancialPartnerReportScreenView -> cognitiveAnalyticReport(true)
                        is PersonalAssistanceState.GoToFlowAfterDeepLink -> handleFlowLogic(it.mLobbyPersonalInsightResponse, it.categoriesData)
                        is PersonalAssistanceState.GoToSpecificCategoryAfterDeepLink -> gotoSpecificCategory(it.budgetItem, it.isFlow3)
                        is PersonalAssistanceState.SectionAfterDeepLink -> gotoSection(it.index)
                        else -> {}
                    }
                }
        )
        // Null content and any Worlds value other than RefreshTalvira are ignored; the refresh
        // flag it carries is passed on unchanged.
        WorldRefreshManagerLiveData.PERSONETICSBUS.observe(this) { event ->
            val mWorlds = event.getContentIfNotHandled()
            if (mWorlds != null && mWorlds is Worlds.RefreshTalvira) {
                mViewModel.refreshWorld(mWorlds.refresh)
            }
        }

        WorldRefreshManagerLiveData.TALVIRA_BUDGET_BUS.observe(this) { event ->
            val budgetPair = event.getContentIfNotHandled()
            if (budgetPair != null) {
                val financialPartnerCode = budgetPair.first
                val budgetAction = budgetPair.second
                // Only pairs whose first value is 11 and whose second is 4 or 9 cause a refresh;
                // for example (11, 4) calls refreshAfterAction(4), while (11, 5) or (3, 4) do
                // nothing.
                if (financialPartnerCode == 11) {
                    when (budgetAction) {
                        4 -> {
                            refreshAfterAction(budgetAction)
                        }
                        9 -> {
                            refreshAfterAction(budgetAction)
                        }
                    }
                }
            }
        }
    }

    // Scrolls so the given adapter row sits at the top of the list; with no recycler, or a layout
    // manager other than LinearLayoutManager, nothing happens.
    private fun gotoSection(section: Int) {
        val manager = mRecycler?.layoutManager
        if (manager is LinearLayoutManager) {
            manager.scrollToPositionWithOffset(section, 0)
        }
    }

    // Chooses where a deep link lands: when categories data is present the budget intro opens,
    // otherwise the newest BudgetTracker insight opens the flow 3 categories screen, and nothing
    // opens when no such insight exists. Both screens use request code 11.
    private fun handleFlowLogic(response: LobbyPersonalinsightResponse?, flow1: CategoriesResponse?) {
        if (flow1 != null) {
            startActivityForResult(BudgetManagementToolIntroActivity.getBudgetIntroIntent(requireContext(), flow1, true, checkForBudgetSections()), 11)
        } else {
            val newestBudgetFlow3 = findNewestBudgetFlow3(response?.insights)
            newestBudgetFlow3?.let { budget ->
                startActivityForResult(
                    BudgetManagementLobbyFlow3CategoriesActivity.openBudgetCategoriesFlow3(
                        requireContext(), budget, mViewModel.categoriesResponse, checkForBudgetSections()
                    ), 11)
                activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set to false on each resume, so a true value lasts only until the fragment first becomes
        // resumed.
        mViewModel.mIsFirstRun = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
        if (context is UpdateOperationalNotificationsListener) {
            iContactOperationalNotificationsListener = context
        }
    }

    // Binds the views, picks intro or lobby, zeroes the insight counter, installs the
    // read-tracking scroll listener and calls postToDwh. AllFeaturesSharedVM is obtained from the
    // activity's ViewModelProvider, so every fragment asking that same activity gets the same
    // instance and flags.
    override fun initView(view: View) {
        mIntroContainer = view.findViewById(R.id.partner_lobby_intro_container)
        mRecycler = view.findViewById(R.id.partner_lobby_list)
        mIntroTitle = view.findViewById(R.id.partner_intro_title)
        mIntroSubTitle = view.findViewById(R.id.partner_intro_sub_title)
        mIntroBullet1Text = view.findViewById(R.id.partner_intro_dot1_text)
        mIntroBullet2Text = view.findViewById(R.id.partner_intro_dot2_text)
        mIntroBullet3Text = view.findViewById(R.id.partner_intro_dot3_text)
        mIntroButton = view.findViewById(R.id.partner_intro_button)
        mIntroLottie = view.findViewById(R.id.partner_intro_lottie)
        mIntroLittleText = view.findViewById(R.id.partner_intro_little_text)
        mIntroDot1 = view.findViewById(R.id.partner_intro_dot1)
        mIntroDot2 = view.findViewById(R.id.partner_intro_dot2)
        mIntroDot3 = view.findViewById(R.id.partner_intro_dot3)
        mAllFeaturesSharedVM = ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java)
        // Counts how often the user has left the intro for the lobby; it is raised in the intro
        // button handler and in openLegalTerms. With the default 0 the intro appears while the
        // value is 0, 1 or 2 and the lobby from 3 on, or at once when the user was at the
        // recommendation tab.
        var showPartnerIntro by DelegatePrefs.preference(requireContext(), "show_talvira_partner_info", 0)
        if (showPartnerIntro < 3 && !mAllFeaturesSharedVM.mUserWasAtRecommendationTab) {
            showIntro()
        } else {
            showLobby()
        }
        markPersonaticsNotificationsAsRead()
        // Runs on every scroll-state change. When a section is fully open and the last visible row
        // lies strictly inside its recorded range, it reports one more item of that section, the
        // one after the stored max index, until the last item has been reported. Example: talvira
        // range 1 until 8, max 2, row 5 last visible: mPersonaticsList[3] is reported and the max
        // becomes 3.
        mRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = recyclerView.layoutManager?.itemCount
                // setAdapter installs a LinearLayoutManager, which this cast relies on.
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                if (mTalviraSectionIsOpen) {
                    var start = mSectionsPositions.firstOrNull { it.section == PARTNER_SECTION_TYPE.PERSONATICS }?.start ?: -1
                    var end = mSectionsPositions.firstOrNull { it.section == PARTNER_SECTION_TYPE.PERSONATICS }?.end ?: -1
                    if (start != -1 && end != -1 && lastVisibleItemPosition > start && lastVisibleItemPosition < end) {
                        // Stopping at the last index keeps the next read inside mPersonaticsList.
                        if (mMaxInsightTalviraWasRead < mPersonaticsList.size - 1) {
                            mMaxInsightTalviraWasRead++
                            var itemsToContactServer = arrayListOf<PartnerLobbyItem>()
                            itemsToContactServer.add(mPersonaticsList[mMaxInsightTalviraWasRead])
                            notifyPersonalInsightsWereRead(itemsToContactServer)
                        }
                    }
                }
                if (mBudgetsSectionIsOpen) {
                    var start = mSectionsPositions.firstOrNull { it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW3 }?.start ?: -1
                    var end = mSectionsPositions.firstOrNull { it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW3 }?.end ?: -1
                    if (start != -1 && end != -1 && lastVisibleItemPosition > start && lastVisibleItemPosition < end) {
                        // Same guard over mBudgetsList.
                        if (mMaxInsightBudgetWasRead < mBudgetsList.size - 1) {
                            mMaxInsightBudgetWasRead++
                            var itemsToContactServer = arrayListOf<PartnerLobbyItem>()
                            itemsToContactServer.add(mBudgetsList[mMaxInsightBudgetWasRead])
                            notifyPersonalInsightsWereRead(itemsToContactServer)
                        }
                    }
                }
            }
        })
        mViewModel.postToDwh(10629)
    }

    // Zeroes the insight count kept in UserDataManager.personatics; nothing changes when that
    // object is null.
    private fun markPersonaticsNotificationsAsRead() {
        UserDataManager.personatics?.numberOfInsights = 0
        UserDataManager.personatics
    }

    // Shows the intro container instead of the list, fills it with teen or regular static texts
    // and Lottie animation, attaches the continue-button handler and hands the views to
    // EnterAnimationHelper in display order with an empty trailing lambda.
    private fun showIntro() {
        mIntroContainer.visible()
        mRecycler?.gone()
        if (UserDataManager.isTeenAccount()) {
            mIntroTitle.text = StaticDataManager.getStaticText(8501)
            mIntroSubTitle.text = StaticDataManager.getStaticText(8502)
            mIntroBullet1Text.text = StaticDataManager.getStaticText(8503)
            mIntroBullet2Text.text = StaticDataManager.getStaticText(8504)
            mIntroBullet3Text.text = StaticDataManager.getStaticText(8505)
            mIntroButton.text = StaticDataManager.getStaticText(5356)
        } else {
            mIntroTitle.text = StaticDataManager.getStaticText(5351)
            mIntroSubTitle.text = StaticDataManager.getStaticText(5352)
            mIntroBullet1Text.text = StaticDataManager.getStaticText(5353)
            mIntroBullet2Text.text = StaticDataManager.getStaticText(5354)
            mIntroBullet3Text.text = StaticDataManager.getStaticText(5355)
        }
        mIntroButton.text = StaticDataManager.getStaticText(5356)
        mIntroLottie.setAnimation(if (UserDataManager.isTeenAccount()) R.raw.balloon_budget_intro_teens else R.raw.balloon_budget_intro)
        mIntroLottie.playAnimation()
        mViewModel.postToDwh(10483)
        // throttleFirst handles only the first click in each Constants.BUTTON_DURATION-millisecond
        // window; the subscription is kept in the base class's mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(
                RxView.clicks(mIntroButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    mViewModel.postToDwh(10484)
                    // Until the legal terms have been accepted once in openLegalTerms, the button
                    // opens that dialog instead of the lobby; afterwards it raises the intro
                    // counter and goes straight to the lobby.
                    var showLegalTermsIntro by DelegatePrefs.preference(requireContext(), "show_legal_terms_partner_info", false)
                    if (showLegalTermsIntro) {
                        // Through the delegate, += calls its setter with the incremented value.
                        var showPartnerIntro by DelegatePrefs.preference(requireContext(), "show_talvira_partner_info", 0)
                        showPartnerIntro += 1
                        showLobby()
                    } else openLegalTerms()
                }
        )
        EnterAnimationHelper(
                lifecycle, arrayListOf(
                mIntroLittleText, mIntroTitle, mIntroSubTitle,
                mIntroDot1, mIntroBullet1Text, mIntroDot2, mIntroBullet2Text, mIntroDot3, mIntroBullet3Text, mIntroButton
        )
        ) {
        }
    }

    // When UserDataManager.shouldOpenCognitive is set, the partner flow opens first with request
    // code 12 and the flag is reset so it opens once. The list then gets a fresh adapter and the
    // rows from setShimmer(true) before loadLobby is requested, so the adapter exists when results
    // arrive.
    private fun showLobby() {
        UserDataManager.shouldOpenCognitive.let { response ->
            if (response) {
                cognitiveAnalyticReport()
                startActivityForResult(FinancialPartnerFlowActivity.startFinancialPartnerFlow(requireContext(), UserDataManager.financialPartnerResponse), 12)
                UserDataManager.shouldOpenCognitive = false
            }
        }
        mRecycler?.visible()
        mIntroContainer.gone()
        setAdapter()
        setShimmer(true)
        // The refresh hint in the shared view model is read and reset in one step, so it applies
        // to this one lobby load only.
        val wasActioned = mAllFeaturesSharedVM.mShouldRefreshTalviraAfterAction
        mAllFeaturesSharedVM.mShouldRefreshTalviraAfterAction = false
        mViewModel.loadLobby(wasActioned)
    }


    // true replaces every row with the view-type 17 top row and a view-type 18 row; false removes
    // only the row at index 1 and only if it is of view type 18, so a second call does nothing.
    private fun setShimmer(start: Boolean) {
        if (start) {
            mAdapterList.clear()
            mAdapterList.add(PartnerLobbyItem(viewType = 17, sectionType = PARTNER_SECTION_TYPE.TOP))
            mAdapterList.add(PartnerLobbyItem(viewType = 18, sectionType = PARTNER_SECTION_TYPE.TOP))
            mAdapter?.setItems(mAdapterList)
        } else {
            if (mAdapterList.size > 1) {
                if (mAdapterList[1].viewType == 18) {
                    mAdapterList.removeAt(1)
                    mAdapter?.removeItem(1)
                }
            }
        }
    }

    // Builds lobby rows from a loaded response: removes the view-type 18 row, ensures the top row,
    // then appends partner card, budget section, talvira section, teen video and tips, each behind
    // its own Android key, hands the list to the adapter and lets the view model continue a
    // pending deep link. flow3 decides whether BudgetTracker insights are kept, flow1 whether the
    // join card is shown.
    private fun onTalviraSuccess(response: LobbyPersonalinsightResponse?, flow3: Boolean, flow1: Boolean) {
        setShimmer(false)
        // Puts the view-type 17 row back at index 0 when the list is empty.
        if (mAdapterList.isEmpty()) mAdapterList.add(PartnerLobbyItem(viewType = 17, sectionType = PARTNER_SECTION_TYPE.TOP))
        val personaticsList = arrayListOf<InsightsItem>()
        if (StaticDataManager.getAndroidKey("isNewCognitiveEnabled")) {
            mViewModel.getPartnerResponse()?.let {
                onPartnerSuccess(it)
            }
        }
        if (StaticDataManager.getAndroidKey("isBudgetToolNewEnabled")) {
            val flow3Context = arrayListOf<InsightsItem>()
            val flowAllContext = arrayListOf<InsightsItem>()
            // Budgets insights with insightId BudgetTracker go to flow3Context only when flow3 is
            // true and are dropped otherwise; other Budgets insights go to flowAllContext; every
            // other insight, including one with no category3, goes to the talvira list.
            response?.insights?.forEach { item ->
                when {
                    !item.category3.isNullOrEmpty() && item.category3.equals("Budgets") -> {
                        when (item.insightId.equals("BudgetTracker")) {
                            true -> if (flow3) flow3Context.add(item)
                            else -> flowAllContext.add(item)
                        }
                    }
                    else -> {
                        personaticsList.add(item)
                    }
                }
            }
            // With no budget content at all, only the no-KPI screen view is reported and no budget
            // section is added.
            if (flow3Context.isNotEmpty() || flowAllContext.isNotEmpty() || flow1) {
                addBudgets(flow3Context, flowAllContext, flow1)
            } else {
                Analytic.reportScreenViewEvent(
                        "financial_partner_no_kpi", requireActivity()
                )
            }
        } else {
            // With the new budget tool off, all Budgets insights are left out; an insight with a
            // null category3 compares unequal to "Budgets" and is kept.
            response?.insights?.forEach { item ->
                if (!item.category3.equals("Budgets")) {
                    personaticsList.add(item)
                }
            }
        }
        if (personaticsList.isNotEmpty()) {
            val talviraPosition = SectionPosition(section = PARTNER_SECTION_TYPE.PERSONATICS)
            // The section begins at the current end of mAdapterList, after the top row and any
            // partner and budget rows.
            talviraPosition.start = mAdapterList.size
            mPersonaticsList.add(PartnerLobbyItem(viewType = 10, sectionType = PARTNER_SECTION_TYPE.PERSONATICS, text = StaticDataManager.getStaticText(5360)))
            personaticsList.forEach { list ->
                var canAddToAdapter = true
                // An insight listed in insightsToIgnoreTalvira is hidden only when immediate
                // credit is enabled, loans data exists and neither approval indication is set;
                // without loans data it is still shown.
                val isBlockedInsights = StaticDataManager.mutualStaticData?.insightsToIgnoreTalvira?.firstOrNull { it == list.insightId }
                if (isBlockedInsights != null && StaticDataManager.getAndroidKey("isImmediateCreditEnabled")) {
                    val getLoansData = UserDataManager.getUpdateLoansData()
                    if (getLoansData != null && !(getLoansData.immediateCreditApprovalIndication == 1 || getLoansData.creditProductApprovalIndication == "1")) {
                        canAddToAdapter = false
                    }
                }
                if (canAddToAdapter) mPersonaticsList.add(PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.PERSONATICS, insightsItem = list))
            }
            // A size above 3 means the title plus at least three insights. The collapsed view
            // shows the title and two insights followed by a view-type 12 load-more row; for
            // example 6 entries give 4 rows here and leave 3 insights for loadMore.
            if (mPersonaticsList.size > 3) {
                mTalviraSectionIsOpen = false
                mAdapterList.addAll(mPersonaticsList.subList(0, 3))
                mAdapterList.add(PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.PERSONATICS, text = StaticDataManager.getStaticText(5371), viewType = 12))
                var itemsToContactServer: ArrayList<PartnerLobbyItem>
                mMaxInsightTalviraWasRead = 2
                itemsToContactServer = arrayListOf()
                // Index 0 is the section title, so only the two visible insights (1 and 2) are
                // reported. This matches mMaxInsightTalviraWasRead = 2.
                for (index in 1 until 3) {
                    itemsToContactServer.add(mPersonaticsList[index])
                }
                notifyPersonalInsightsWereRead(itemsToContactServer)
                mViewModel.buildReadInsightsBodyAndNotify()
            } else {
                // With at most two insights the section is shown open and all insights from index
                // 1 are reported at once; a section that is only a title passes an empty list.
                mTalviraSectionIsOpen = true
                mAdapterList.addAll(mPersonaticsList)
                var itemsToContactServer: ArrayList<PartnerLobbyItem>
                mMaxInsightTalviraWasRead = mPersonaticsList.size - 1
                itemsToContactServer = arrayListOf()
                for (index in 1 until mPersonaticsList.size) {
                    itemsToContactServer.add(mPersonaticsList[index])
                }
                notifyPersonalInsightsWereRead(itemsToContactServer)
                mViewModel.buildReadInsightsBodyAndNotify()
            }
            // Recorded row count is 4 when collapsed (title, two insights, load-more row),
            // otherwise the whole list; with start 3 and 6 entries the range is 3 until 7.
            talviraPosition.end = talviraPosition.start + if (mPersonaticsList.size > 3) 4 else mPersonaticsList.size
            mSectionsPositions.add(talviraPosition)
        }

        if (StaticDataManager.getAndroidKey("isFinancialTeensVideoEnabled") && UserDataManager.isTeenAccount()) {
            mViewModel.getTeensVideo()?.let {
                addFinancialTeenVideo(it)
            }
        }
        if (StaticDataManager.getAndroidKey("isFinancialTipsEnabled")) {
            mViewModel.getTips()?.let {
                addTips(it)
            }
        }
        // The adapter gets the finished list before the deep-link step; that step receives the row
        // of the talvira title.
        mAdapter?.setItems(mAdapterList)
        // Passes the row of the talvira title, or -1 when there is no such section, because
        // indexOfFirst returns -1 on no match.
        mViewModel.actionFromDeepLink(mAdapterList.indexOfFirst { partnerLobbyItem ->
            partnerLobbyItem.sectionType == PARTNER_SECTION_TYPE.PERSONATICS && partnerLobbyItem.viewType == 10
        })
    }

    // Creates a new adapter each time the lobby is shown and wires its callbacks: teaser clicks,
    // row clicks, teen-video playback and the flow 3 budget shortcut. Budget screens started here
    // use request code 11, the partner flow 12.
    private fun setAdapter() {
        mAdapter = PersonalAssistantLobbyAdapter2(
                requireContext(), lifecycle, false,
                { teaserTemplate ->
                    when (teaserTemplate) {
                        "BUDGET_MANAGEMENT" -> {
                            mViewModel.postToDwh(10485)
                            Analytic.reportFacebookStandardEvent("fb_mobile_complete_registration")
                            Analytic.reportCustomEvent(CUSTOM_EVENT_CLICK_JOIN_TO_FINANCIAL_PARTNER,
                                    Analytic.AnalyticCustomEventProvider.Firebase)
                            startActivityForResult(BudgetManagementToolIntroActivity.getBudgetIntroIntent(requireContext(),
                                    mViewModel.categoriesResponse, isBudgetSectionExist = checkForBudgetSections()
                            ), 11)
                        }
                    }
                },
                {
                    // A view-type 12 row is the load-more row; a partner card with a response
                    // opens the partner flow; other rows do nothing here.
                    if (it.viewType == 12) loadMore(it)
                    if (it.sectionType == PARTNER_SECTION_TYPE.FINANCIAL_PARTNER && it.financialPartnerResponse != null) {
                        cognitiveAnalyticReport()
                        startActivityForResult(FinancialPartnerFlowActivity.startFinancialPartnerFlow(requireContext(), it.financialPartnerResponse), 12)
                    }
                },
                playTeenFinancialVideo = { videoUrl, dwhCode ->
                    dwhCode?.toIntOrNull()?.let {
                        // A dwhCode that is null or not an integer is skipped; the video still
                        // plays when a URL is given.
                        mViewModel.postToDwh(it)
                    }
                    videoUrl?.let {
                        startActivity(PersonalAssistantVideoPlayerInWebViewActivity.getInstance(requireContext(), it))
                    }
                },
                gotoFlow3SetBudget = { categoryKey ->
                    if (categoryKey != null) {
                        // A category key with no matching budget item opens nothing; a null key
                        // opens the flow 3 categories screen instead.
                        mViewModel.getBudgetItemByCategoryKey(categoryKey)?.let { item ->
                            startActivityForResult(BudgetManagementFlow3Activity.startCategoryFlow3(requireActivity(), item, false), 11)
                        }
                    } else {
                        gotoFlow3Categories()
                    }
                }
        )
        // The adapter holds a reference back to this fragment until onDestroyView drops the
        // adapter.
        mAdapter?.fragment = this
        mRecycler?.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    // Opens one budget category in flow 3 or otherwise flow 1, both with request code 11; a null
    // item opens nothing.
    private fun gotoSpecificCategory(item: BudgetManagementCategoryItem?, isFlow3: Boolean) {
        item?.let {
            when (isFlow3) {
                true -> startActivityForResult(BudgetManagementFlow3Activity.startCategoryFlow3(requireActivity(), item, false), 11)
                else -> {
                    startActivityForResult(BudgetManagementFlow1Activity.startCategoryFlow1(requireActivity(), item, "2", false), 11)
                }
            }
        }
    }

    // Opens the flow 3 categories screen for the newest BudgetTracker insight of the current
    // response, passing true as the last argument; unlike handleFlowLogic it opens even when that
    // insight is null.
    private fun gotoFlow3Categories() {
        val newestBudgetFlow3 = findNewestBudgetFlow3(mViewModel.getPersonalInsightResponse()?.insights)
        startActivityForResult(BudgetManagementLobbyFlow3CategoriesActivity.openBudgetCategoriesFlow3(
                requireContext(), newestBudgetFlow3, mViewModel.categoriesResponse, checkForBudgetSections(), true), 11)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    // Reports analytics once per journey string in the cognitive behavior response: only a screen
    // view when justScreenView is true, otherwise the click screen view plus registration and
    // custom events. Other journey strings or a null response report nothing; a response holding
    // both trends reports both.
    private fun cognitiveAnalyticReport(justScreenView: Boolean = false) {
        mViewModel.mCognitiveBehaviorResponse?.customer?.journeys?.forEach { item ->
            when (item) {
                "Negative_Trend" -> {
                    when (justScreenView) {
                        true -> Analytic.reportScreenViewEvent("financial_partner_minus_step1", requireActivity())
                        else -> {
                            Analytic.reportFacebookStandardEvent("fb_mobile_complete_registration")
                            Analytic.reportScreenViewEvent("financial_partner_minus_click", requireActivity())
                            Analytic.reportCustomEvent(CUSTOM_EVENT_FINANCIAL_PARTNER_MINUS_CLICK_HOW_TO_IMPROVE,
                            Analytic.AnalyticCustomEventProvider.Firebase,
                            Analytic.AnalyticCustomEventProvider.Facebook)
                        }
                    }
                }
                "Positive_Trend" -> {
                    when (justScreenView) {
                        true -> Analytic.reportScreenViewEvent("financial_partner_plus_step1", requireActivity())
                        else -> {
                            Analytic.reportFacebookStandardEvent("fb_mobile_complete_registration")
                            Analytic.reportScreenViewEvent("financial_partner_plus_click", requireActivity())
                            Analytic.reportCustomEvent(CUSTOM_EVENT_FINANCIAL_PARTNER_PLUS_CLICK_HOW_TO_IMPROVE,
                            Analytic.AnalyticCustomEventProvider.Firebase,
                                    Analytic.AnalyticCustomEventProvider.Facebook)
                        }
                    }
                }
            }
        }
    }

    // Empties every list and restores the setShimmer(true) rows before asking the view model to
    // refresh for the action code.
    private fun refreshAfterAction(actionCode: Int) {
        clearItems()
        mViewModel.refreshAfterAction(actionCode)
    }

    // Result code 9 reloads with both flags true, 4 with the second flag false; other codes do
    // nothing.
    private fun onRefresh(response: LobbyPersonalinsightResponse?, resultCode: Int) {
        when (resultCode) {
            9 -> mViewModel.loadTalviraRequest(true, true)
            4 -> mViewModel.loadTalviraRequest(true, false)
        }
    }

    // The newest BudgetTracker insight is taken from the raw response before the lobby is rebuilt
    // with flow3 true; the categories screen opens only when such an insight exists.
    private fun goToFlow3(response: LobbyPersonalinsightResponse?) {
        val newestBudgetFlow3 = findNewestBudgetFlow3(response?.insights)
        onTalviraSuccess(response, true, false)
        newestBudgetFlow3?.let { budget ->
            startActivityForResult(
                BudgetManagementLobbyFlow3CategoriesActivity.openBudgetCategoriesFlow3(
                    requireContext(), budget, mViewModel?.categoriesResponse, checkForBudgetSections()
                ), 11)
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    // Appends a title row and a video row; no SectionPosition is recorded for them.
    private fun addFinancialTeenVideo(teensVideo: TeenVideoTableViewCellModel) {
        val TeenTitle = PartnerLobbyItem(
                sectionType = PARTNER_SECTION_TYPE.TIPS,
                viewType = 10, text = StaticDataManager.getStaticText(8507)
        )
        val TeensVideo = PartnerLobbyItem(
                sectionType = PARTNER_SECTION_TYPE.TEEN_VIDEO,
                teensVideo = teensVideo
        )
        mAdapterList.add(TeenTitle)
        mAdapterList.add(TeensVideo)
    }

    // Appends the tips title and carousel and records their two-row range, start taken before the
    // rows are added; with 9 rows already present the range is 9 until 11.
    private fun addTips(tips: BudgetManagmentLobbyTips) {
        val tipsTitle = PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.TIPS, viewType = 10, text = StaticDataManager.getStaticText(4960))
        val tipsCarousel = PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.TIPS, tips = tips)
        val positions = SectionPosition(section = PARTNER_SECTION_TYPE.TIPS)
        positions.start = mAdapterList.size
        positions.end = positions.start + 2
        mSectionsPositions.add(positions)
        mAdapterList.add(tipsTitle)
        mAdapterList.add(tipsCarousel)
    }

    // Adds one partner card to both lists and records a partner range of 0 until 1.
    private fun onPartnerSuccess(response: FinancialPartnerResponse) {
        val partnerItem = PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.FINANCIAL_PARTNER, financialPartnerResponse = response)
        mFinancialPartnerList.add(partnerItem)
        mAdapterList.add(partnerItem)
        val partnerPosition = SectionPosition(section = PARTNER_SECTION_TYPE.FINANCIAL_PARTNER)
        partnerPosition.start = 0
        partnerPosition.end = 1
        mSectionsPositions.add(partnerPosition)
    }

    // Rebuilds the lobby with flow1 true, so the join card belongs to the budget section, then
    // opens the budget intro with request code 11.
    private fun goToFlow1(flow1: CategoriesResponse?, response: LobbyPersonalinsightResponse?) {
        onTalviraSuccess(response, false, true)
        startActivityForResult(BudgetManagementToolIntroActivity.getBudgetIntroIntent(requireContext(), flow1, true, checkForBudgetSections()), 11)
    }

    // True when a BUDGET_FLOW3 or BUDGET_FLOW1 range is recorded; addBudgets records BUDGET_FLOW3,
    // so this tells whether a budget section was built since the last clearItems.
    private fun checkForBudgetSections(): Boolean {
        return mSectionsPositions.firstOrNull {
            it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW3 || it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW1
        } != null
    }

    // Builds the budget section: title, then the newest flow 3 tracker card or, in flow 1, a
    // BUDGET_MANAGEMENT join card, then the other Budgets insights. Up to two cards show open;
    // more collapse behind a load-more row. The KPI screen view is reported on every call, section
    // or not.
    private fun addBudgets(flow3: List<InsightsItem>, flowAll: List<InsightsItem>, flow: Boolean) {
        // Same test as in onTalviraSuccess, so each call from there builds the section.
        if (flow3.isNotEmpty() || flowAll.isNotEmpty() || flow) {
            val budgetPosition = SectionPosition(section = PARTNER_SECTION_TYPE.BUDGET_FLOW3)
            budgetPosition.start = mAdapterList.size
            mBudgetsList.add(PartnerLobbyItem(viewType = 10, sectionType = PARTNER_SECTION_TYPE.BUDGET_FLOW3, text = StaticDataManager.getStaticText(5359)))
            val categoriesResponse = mViewModel?.categoriesResponse
            if (flow3.isNotEmpty()) {
                val budgetItem = findNewestBudgetFlow3(flow3)
                budgetItem?.let {
                    mBudgetsList.add(PartnerLobbyItem(categoriesResponse = categoriesResponse, sectionType = PARTNER_SECTION_TYPE.BUDGET_FLOW3, insightsItem = budgetItem))
                }
            } else if (flow) {
                mBudgetsList.add(PartnerLobbyItem(categoriesResponse = categoriesResponse, sectionType = PARTNER_SECTION_TYPE.BUDGET_FLOW1, insightsItem = InsightsItem(teaserTemplate = "BUDGET_MANAGEMENT")))
            }
            flowAll.forEach {
                mBudgetsList.add(PartnerLobbyItem(categoriesResponse = categoriesResponse, sectionType = PARTNER_SECTION_TYPE.PERSONATICS, insightsItem = it))
            }
            // Card count without the title: one flow card plus the other insights; flow3 non-empty
            // with two other insights gives 3, so the section collapses.
            val budgetsSize = (if (flow3.isNotEmpty() || flow) 1 else 0) + flowAll.size
            // First row reported as read: skips the title, and the join card as well when in flow 1
            val firstReadIndex = if (flow) 2 else 1
            // Collapsed case: title, first two cards and a view-type 12 row, max read index 2. In
            // flow 1 with two other insights the rows are title, join card, first insight,
            // load-more, and only index 2 is reported.
            if (budgetsSize > 2) {
                mBudgetsSectionIsOpen = false
                mAdapterList.addAll(mBudgetsList.subList(0, 3))
                mAdapterList.add(PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.BUDGET_FLOW3, text = StaticDataManager.getStaticText(5371), viewType = 12))
                mMaxInsightBudgetWasRead = 2
                var itemsToContactServer = arrayListOf<PartnerLobbyItem>()
                for (index in firstReadIndex until 3) {
                    itemsToContactServer.add(mBudgetsList[index])
                }
                if (itemsToContactServer.size > 0) notifyPersonalInsightsWereRead(itemsToContactServer)
            } else {
                mBudgetsSectionIsOpen = true
                mAdapterList.addAll(mBudgetsList)
                var itemsToContactServer = arrayListOf<PartnerLobbyItem>()
                // Open case: only when a card lies past firstReadIndex is the max index moved to
                // the last card and those cards reported; flow 1 with no other insights reports
                // nothing.
                if (mBudgetsList.size > firstReadIndex) {
                    mMaxInsightBudgetWasRead = mBudgetsList.size - 1
                    for (index in firstReadIndex until mBudgetsList.size) {
                        itemsToContactServer.add(mBudgetsList[index])
                    }
                    if (itemsToContactServer.size > 0) notifyPersonalInsightsWereRead(itemsToContactServer)
                }
            }
            // Rows in the section's range: 4 when collapsed, else the cards plus the title, so 2
            // cards give 3.
            val sectionSize = if (budgetsSize > 2) {
                4
            } else {
                budgetsSize + 1
            }
            budgetPosition.end = budgetPosition.start + sectionSize
            mSectionsPositions.add(budgetPosition)
        }
        // The KPI name follows the view model's flags, flow 1 checked before flow 3, with a third
        // name when neither is set.
        val analytic = if (mViewModel.getFlow1()) {
            "financial_partner_join_kpi"
        } else if (mViewModel.getFlow3()) {
            "financial_partner_setted_kpi"
        } else {
            "financial_partner_moove_kpi"
        }
        Analytic.reportScreenViewEvent(
                analytic, requireActivity()
        )
    }

    // Picks the Budgets/BudgetTracker insight whose generatedDate is the fewest days from today;
    // items whose day count is null are skipped, ties keep the earlier item, and null or empty
    // input returns null. Day counts 5, 2, 2 select the second item.
    private fun findNewestBudgetFlow3(flow3: List<InsightsItem>?): InsightsItem? {
        var minDays: Int? = null
        var found: InsightsItem? = null
        flow3?.let {
            for (item in it) {
                if (!item.category3.isNullOrEmpty() && item.category3.equals("Budgets")) {
                    if (item.insightId.equals("BudgetTracker")) {
                        val days = item.generatedDate?.getDaysBetweenTwoDates("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".todayDate())
                        days?.let {
                            if (minDays == null) {
                                minDays = it
                                found = item
                            } else if (minDays!! > it) {
                                minDays = it
                                found = item
                            }
                        }
                    }
                }
            }
        }
        return found
    }

    // Expands a collapsed section in place. The load-more row sits at start + 3 and the recorded
    // end is one past it, so only that row is removed and list items from index 3 on are inserted
    // there. Example: talvira start 1, end 5, six entries: row 4 is removed, three insights fill
    // rows 4 to 6, new end 7. A BUDGET_FLOW1 row expands whichever budget range is found first.
    private fun loadMore(item: PartnerLobbyItem) {
        when (item.sectionType) {
            PARTNER_SECTION_TYPE.BUDGET_FLOW1, PARTNER_SECTION_TYPE.BUDGET_FLOW3 -> {
                mSectionsPositions.firstOrNull {
                    it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW3 || it.section == PARTNER_SECTION_TYPE.BUDGET_FLOW1
                }?.let {
                    val start = it.start + 1 + 2
                    val end = it.end
                    // mAdapterList and the adapter's mItems are edited separately, so both get the
                    // same removal and insertion, with matching notify ranges, to keep positions
                    // aligned.
                    mAdapterList.subList(start, end).clear()
                    mAdapter?.mItems?.subList(start, end)?.clear()
                    mAdapter?.notifyItemRangeRemoved(start, end - start)
                    // Equals section start plus full list size, the section's new end: 6 + 4 - 2 -
                    // 1 = 7 in the example above.
                    val newSize = mBudgetsList.size + start - 2 - 1
                    mAdapterList.addAll(start, mBudgetsList.subList(3, mBudgetsList.size))
                    updatePositionsInSections(it, newSize)
                    mAdapter?.mItems?.addAll(start, mBudgetsList.subList(3, mBudgetsList.size))
                    mAdapter?.notifyItemRangeInserted(start, mBudgetsList.size - 3)
                }
                mBudgetsSectionIsOpen = true
            }
            PARTNER_SECTION_TYPE.PERSONATICS -> {
                mSectionsPositions.firstOrNull {
                    it.section == PARTNER_SECTION_TYPE.PERSONATICS
                }?.let {
                    val start = it.start + 1 + 2
                    val end = it.end
                    mAdapterList.subList(start, end).clear()
                    mAdapter?.mItems?.subList(start, end)?.clear()
                    mAdapter?.notifyItemRangeRemoved(start, end - start)
                    val newSize = mPersonaticsList.size + start - 2 - 1
                    mAdapterList.addAll(start, mPersonaticsList.subList(3, mPersonaticsList.size))
                    updatePositionsInSections(it, newSize)
                    mAdapter?.mItems?.addAll(start, mPersonaticsList.subList(3, mPersonaticsList.size))
                    mAdapter?.notifyItemRangeInserted(start, mPersonaticsList.size - 3)
                }
                mTalviraSectionIsOpen = true
            }
            else -> {}
        }
    }

    // Shifts ranges lying after the expanded section by the change in its end, then extends the
    // section. Old end 5, newSize 7: difference 2, a tips range 9 until 11 becomes 11 until 13 and
    // the section ends at 7. The section itself is not shifted because its end is not greater than
    // its own end.
    private fun updatePositionsInSections(currentSection: SectionPosition, newSize: Int) {
        val difference = newSize - currentSection.end
        mSectionsPositions.forEach {
            if (it.end > currentSection.end) {
                it.start += difference
                it.end += difference
            }
        }
        mSectionsPositions.firstOrNull { it.section == currentSection.section }?.let {
            it.end += difference
        }
    }

    // Shows the legal-terms dialog; its left button counts one more intro visit, records the terms
    // as accepted so the intro button skips this dialog next time, opens the lobby and dismisses.
    // Close and cancel only dismiss, leaving the intro and both preferences as they were.
    fun openLegalTerms() {
        ExplanationDialog(requireContext(), lifecycle).apply {
            setDialogIcon(R.drawable.ic_info_icon)
            setDialogTexts(getString(R.string.accessibility_and_legal_terms_legal_terms_title),
                    getString(R.string.personal_budget_legal_terms))
            setLeftButtonsListener(StaticDataManager.getStaticText(16)) {
                var showPartnerIntro by DelegatePrefs.preference(requireContext(), "show_talvira_partner_info", 0)
                showPartnerIntro += 1
                var showLegalTermsIntro by DelegatePrefs.preference(requireContext(), "show_legal_terms_partner_info", false)
                showLegalTermsIntro = true
                showLobby()
                dismiss()
            }
            setOnCloseClickListener {
                dismiss()
            }
            setOnCancelListener {
                dismiss()
            }
        }
    }

    // Shows the NO_DATA card below the top row. After setShimmer(false) a one-row list is kept; a
    // longer list is cleared and the top row re-added before the card.
    private fun setEmptyState() {
        mRecycler?.let {
            ViewCompat.setNestedScrollingEnabled(it, true)
        }
        val emptyState = InsightsItem(
                teaserTemplate = "NO_DATA"
        )
        setShimmer(false)
        if (mAdapterList.size > 1) mAdapterList.clear()
        if (mAdapterList.isEmpty()) mAdapterList.add(PartnerLobbyItem(viewType = 17, sectionType = PARTNER_SECTION_TYPE.TOP))
        mAdapterList.add(PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.PERSONATICS, insightsItem = emptyState))
        mAdapter?.setItems(mAdapterList)
    }

    override fun onDestroy() {
        // The disposable belongs to this instance, so only its own subscriptions are cleared.
        mLobbyDisposables.clear()
        iContactOperationalNotificationsListener = null
        super.onDestroy()
    }

    // Pending read insights are handed to the view model once more before the view goes; the
    // adapter stops observing the lifecycle and is cleaned, and the recycler's adapter is cleared
    // before both fields are nulled.
    override fun onDestroyView() {
        mViewModel.buildReadInsightsBodyAndNotify()
        mAdapter?.let {
            lifecycle.removeObserver(it)
        }
        mAdapter?.clean()
        mAdapter = null
        mRecycler?.adapter = null
        mRecycler = null
        super.onDestroyView()
    }

    // Empties every row list and recorded range, then restores the setShimmer(true) rows; loadMore
    // and checkForBudgetSections would otherwise read ranges of rows no longer present.
    private fun clearItems() {
        mAdapterList.clear()
        mPersonaticsList.clear()
        mBudgetsList.clear()
        mFinancialPartnerList.clear()
        mAdapter?.setItems(emptyList())
        mSectionsPositions.clear()
        setShimmer(true)
    }

    // Branches on resultCode only. 11 routes through DeeplinkRouter with the returned
    // financial_partner_code; null data routes nothing, and an absent extra is routed as "-1". 4
    // and 9 clear the lists and refresh for that action.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            11 -> {
                mWorldNavigationListener = requireContext() as? WorldNavigationListener
                data?.getIntExtra("financial_partner_code", -1)?.let {
                    DeeplinkRouter(requireActivity()).routingTo(it.toString(), mWorldNavigationListener,
                            ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java), lifecycle, false)
                }
            }
            4, 9 -> {
                clearItems()
                mViewModel.refreshAfterAction(resultCode)
            }
            "5051".toInt() -> {
                // Result code 5051 reopens flow 3 categories or the flow 1 intro, checked in that
                // order, and otherwise reloads the lobby.
                if (mViewModel.getFlow3()) {
                    gotoFlow3Categories()
                } else if (mViewModel.getFlow1()) {
                    mViewModel.postToDwh(10485)
                    startActivityForResult(BudgetManagementToolIntroActivity.getBudgetIntroIntent(requireContext(), mViewModel.categoriesResponse, isBudgetSectionExist = checkForBudgetSections()), 11)
                } else {
                    mViewModel.loadLobby(false)
                }
            }
            else -> {
                // Any other result code reloads the lobby with false as the action hint.
                mViewModel.loadLobby(false)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Turns each row into an EventsInfo holding a todayDate timestamp in MM/dd/yyyy HH:mm:ss form
    // plus the insight id and serial id; rows without an insight give null ids. The batch reaches
    // addInsightWasRead in one call.
    fun notifyPersonalInsightsWereRead(items: ArrayList<PartnerLobbyItem>) {
        val eventsInfo = arrayListOf<EventsInfo>()
        for (item in items) {
            eventsInfo.add(EventsInfo("MM/dd/yyyy HH:mm:ss".todayDate(), item.insightsItem?.insightId, item.insightsItem?.insightSerialId))
        }
        mViewModel.addInsightWasRead(eventsInfo)
    }
}
