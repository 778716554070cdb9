/*
 * Drives the personal assistant lobby by chaining network requests for the financial partner,
 * personal insights and budget categories, keeping their latest responses and reporting each
 * outcome as a PersonalAssistanceState on mPublisher. loadLobby is the entry point: when the new
 * cognitive feature is on and no partner response is held, the partner requests run first and then
 * hand off to loadOtherRequestsLobby. That method loads insights and, with the new budget tool,
 * the categories that set the flow 1 and flow 3 flags. Cached responses are reused until
 * refreshWorld clears them, so a repeated loadLobby republishes held data instead of refetching.
 * Separate helpers turn deep links into navigation states, report read insights and pick the
 * monthly tip or teen video from static data.
 */
package com.branotec.bl.features.personalAssistant.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.network.PartnerNetworkManager
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.request.personalAssistance.EventsInfo
import com.branotec.bl.model.request.personalAssistance.PersonalInsightsReadBody
import com.branotec.bl.model.response.personalAssistance.Budgets
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.CognitiveBehaviorResponse
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.bl.model.staticdata.mutual.BudgetManagmentLobbyTips
import com.branotec.bl.model.staticdata.mutual.TeenVideoTableViewCellModel
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

/**
 * Holds lobby state across the chained requests. Fields are written from request callbacks, which
 * run on the main thread because every request uses observeOn with the Android main thread
 * scheduler.
 */
class PersonalAssistanceNewVM : BaseViewModel() {

    /**
     * Latest inbox insights. It is null until loadTalviraRequest succeeds, and it is reset to null
     * on any failure of that request or by clearData. A non-null value lets loadOtherRequestsLobby
     * republish without a request.
     */
    private var mLobbyPersonalInsightResponse : LobbyPersonalinsightResponse?= null
    /**
     * Set on a categories success to the very object whose budgets list may then be cut down to
     * the suggestion list. Later lookups such as getBudgetItemByCategoryKey therefore see only
     * those budgets in flow 1.
     */
    private var mCategoriesResponse: CategoriesResponse?= null
    /**
     * Non-null means the partner step is done. loadLobby then skips the partner requests, and
     * handleError counts it as content to show.
     */
    private var mPartnerResponse : FinancialPartnerResponse?= null
    /**
     * Filled only by a successful partner behavior request. It is public so it can be read after
     * FinancialPartnerReportScreenView.
     */
    var mCognitiveBehaviorResponse : CognitiveBehaviorResponse?= null
    /**
     * Both flow flags are set together by the categories request, so at most one is true.
     * clearData resets both.
     */
    private var mIsFlow1 = false
    private var mIsFlow3 = false
    /**
     * Every state goes through this subject. A PublishSubject replays nothing, so states emitted
     * before a subscriber attaches are not delivered to it.
     */
    val mPublisher : PublishSubject<PersonalAssistanceState> = PublishSubject.create()
    /**
     * refreshWorld skips its work while this is true and sets it false at the end of every call.
     */
    var mIsFirstRun = true
    /**
     * Read insights waiting to be reported. Entries are removed only after the server accepts
     * them, or by clearData.
     */
    private val mPersonalInsightsWereRead = arrayListOf<EventsInfo>()

    /**
     * Does nothing; lobby loading starts with loadLobby.
     */
    override fun load() { }

    /**
     * Read-only access to the cached categories, which are null before a categories success or
     * after clearData.
     */
    val categoriesResponse get() = mCategoriesResponse

    fun getPersonalInsightResponse() = mLobbyPersonalInsightResponse
    fun getPartnerResponse() = mPartnerResponse

    /**
     * Flow 1 means budget suggestions were chosen and flow 3 means active budgets were found; see
     * loadCategoriesRequest.
     */
    fun getFlow1() = mIsFlow1

    fun getFlow3() = mIsFlow3

    /**
     * Chooses the first request. Example: with isNewCognitiveEnabled on, no partner response and
     * isNewUserHasCognitiveEnabled off, the partner data request runs directly. Once
     * mPartnerResponse is set, later calls go straight to loadOtherRequestsLobby. The flag is
     * passed along so a partner step can end with refreshAfterAction instead of a full lobby load.
     */
    fun loadLobby(shouldRefreshTalviraLobbyAfterAction: Boolean) {
        if (StaticDataManager.getAndroidKey("isNewCognitiveEnabled") && mPartnerResponse == null) {
            if (StaticDataManager.getAndroidKey("isNewUserHasCognitiveEnabled")) {
                handlePartnerLogic(shouldRefreshTalviraLobbyAfterAction)
            } else {
                loadPartnerRequest(shouldRefreshTalviraLobbyAfterAction)
            }
        } else {
            loadOtherRequestsLobby()
        }
    }

    /**
     * Fetches the partner behavior first. On success it stores the response, emits
     * FinancialPartnerReportScreenView and continues with loadPartnerRequest. On any failure it
     * skips the partner data request and goes straight to the other lobby requests, with
     * mPartnerResponse left null.
     */
    fun handlePartnerLogic(shouldRefreshTalviraLobbyAfterAction: Boolean) {
        mCompositeDisposable.add(PartnerNetworkManager.getPartnerBehavior()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CognitiveBehaviorResponse>() {

                    override fun onSuccessResponse(t: CognitiveBehaviorResponse) {
                        mCognitiveBehaviorResponse = t
                        // Emitted before loadPartnerRequest starts, so it reaches subscribers
                        // ahead of any state from the later requests.
                        mPublisher.onNext(PersonalAssistanceState.FinancialPartnerReportScreenView)
                        loadPartnerRequest(shouldRefreshTalviraLobbyAfterAction)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Every failure callback below ends the same way: the partner response is
                        // cleared and the insights flow continues.
                        mPartnerResponse = null
                        loadOtherRequestsLobby()
                    }

                    override fun onGeneralError() {
                        mPartnerResponse = null
                        loadOtherRequestsLobby()
                    }

                    override fun onEmptyState() {
                        mPartnerResponse = null
                        loadOtherRequestsLobby()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPartnerResponse = null
                        loadOtherRequestsLobby()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPartnerResponse = null
                        loadOtherRequestsLobby()
                    }

                }))
    }

    /**
     * ClearItems is sent first on every call, so the list is emptied before either cached or
     * freshly loaded states arrive.
     */
    fun loadOtherRequestsLobby() {
        mPublisher.onNext(PersonalAssistanceState.ClearItems)
        // Insights load only when Talvira is enabled, an account is selected, its involvement
        // code is "1", and the budget subscription indication is null or anything other than 1 and
        // 2. Every other case falls through to handleError.
        if (StaticDataManager.getAndroidKey("isTalviraEnable") && SessionManager.getInstance().selectedAccountDetails != null && SessionManager.getInstance().selectedAccountDetails.partyAccountInvolvementCode == "1" && (UserDataManager.budgetManagementSubscriptionIndication == null || (UserDataManager.budgetManagementSubscriptionIndication != 1 && UserDataManager.budgetManagementSubscriptionIndication != 2))
        ) {

            // No cached insights, so they are fetched. afterRefresh is false here, which means the
            // categories step emits no GoTo...AfterRefresh state for this call; the deep link flag
            // only sets goToCategories.
            if (mLobbyPersonalInsightResponse == null) {
                loadTalviraRequest(false, UserDataManager.mGotoBudgetFromDeepLink)
            } else if (!StaticDataManager.getAndroidKey("isBudgetToolNewEnabled")) {
                mLobbyPersonalInsightResponse?.let {
                    mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(it, false, false))
                }
            } else {
                // Cached insights with the new budget tool reuse the flow flags from the last
                // categories success.
                mLobbyPersonalInsightResponse?.let {
                    mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(it, mIsFlow3, mIsFlow1))
                }
            }
        } else {
            handleError()
        }

    }

    /**
     * Chooses between EmptyState and a lobby without insights. Example: with tips enabled and
     * getTips returning a tip, isTipsEmpty is false and SuccessInitNewLobby(null, ...) is sent.
     * With tips off and no partner response, EmptyState is sent. isPartnerEmpty is true only when
     * cognitive is on and a partner response is held, and then the lobby is shown even without
     * tips.
     */
    fun handleError() {
        val isTipsEmpty = !StaticDataManager.getAndroidKey("isFinancialTipsEnabled") || getTips() == null
        val isPartnerEmpty = StaticDataManager.getAndroidKey("isNewCognitiveEnabled") && mPartnerResponse != null
        if (isTipsEmpty && !isPartnerEmpty) {
            mPublisher.onNext(PersonalAssistanceState.EmptyState)
        } else {
            mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(null, mIsFlow3, mIsFlow1))
        }
    }

    /**
     * Loads the inbox insights. Both arguments matter only with the new budget tool, where they
     * are forwarded to loadCategoriesRequest to pick between a lobby state and a direct flow
     * navigation.
     */
    fun loadTalviraRequest(afterRefresh: Boolean = false, goToCategories: Boolean = false) {
        mCompositeDisposable.add(PerssonalAssistanceNetworkManager.getAllMessagesPersonalAssistance(SessionManager.getInstance().selectedAccountNumber, "Inbox")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LobbyPersonalinsightResponse>() {

                    override fun onSuccessResponse(t: LobbyPersonalinsightResponse) {
                        mLobbyPersonalInsightResponse = t
                        mLobbyPersonalInsightResponse?.let {
                            // With the old budget tool the result is published now with the stored
                            // flow flags, and no categories request is made.
                            if (!StaticDataManager.getAndroidKey("isBudgetToolNewEnabled")) {
                                mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(it, mIsFlow3, mIsFlow1))
                            } else {
                                loadCategoriesRequest(afterRefresh, goToCategories)
                            }
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Failures drop the cached insights, so the next loadOtherRequestsLobby
                        // fetches them again instead of reusing the old response.
                        mLobbyPersonalInsightResponse = null
                        handleError()
                    }

                    override fun onGeneralError() {
                        mLobbyPersonalInsightResponse = null
                        handleError()
                    }

                    override fun onEmptyState() {
                        mLobbyPersonalInsightResponse = null
                        handleError()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLobbyPersonalInsightResponse = null
                        handleError()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLobbyPersonalInsightResponse = null
                        handleError()
                    }

                }))
    }

    /**
     * Fetches budget categories and works out which budget flow the lobby shows. It then publishes
     * a lobby state or, when afterRefresh and goToCategories are both true, a direct navigation
     * state.
     */
    private fun loadCategoriesRequest(afterRefresh: Boolean, goToCategories: Boolean) {
        mCompositeDisposable.add(PerssonalAssistanceNetworkManager.getBudgetsCategories()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CategoriesResponse>() {

                    override fun onSuccessResponse(t: CategoriesResponse) {
                        mCategoriesResponse = t
                        // Flow 3: active budgets exist; flow 1: budget suggestions are shown
                        var showActiveBudgets = false
                        var showBudgetSuggestions = true
                        // Scans the insights. Any insight whose category3 is "Budgets" turns
                        // suggestions off. A "BudgetTracker" insight also turns active budgets on
                        // when some budget is both activated and budgeted.
                        mLobbyPersonalInsightResponse?.let { lobbyResponse ->
                            lobbyResponse.insights?.let { personalInsights ->
                                personalInsights.forEach { personalInsight ->
                                    if (!personalInsight.category3.isNullOrEmpty()) {
                                        when {
                                            personalInsight.category3!!.equals("Budgets") -> {
                                                when {
                                                    personalInsight.insightId.equals("BudgetTracker") -> {
                                                        t.budgets?.forEach {
                                                            if (it.budgetActivation == true && it.budgeted == true) {
                                                                showActiveBudgets = true
                                                            }
                                                        }
                                                    }
                                                    personalInsight.insightId.equals("BudgetRecommendationSpendingCategory") -> {
                                                    }
                                                }
                                                // Runs for every Budgets insight, whatever its
                                                // insightId.
                                                showBudgetSuggestions = false
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Without a Budgets insight, suggestions still end when any budget is
                        // fully on or fully off. Example: budgets A (activation true, budgeted
                        // false) and B (activation false, budgeted true) keep suggestions on, but
                        // adding C with both false turns them off.
                        if (!showActiveBudgets) {
                            if (showBudgetSuggestions) {
                                t.budgets?.forEach {
                                    if ((it.budgetActivation == false && it.budgeted == false) || (it.budgetActivation == true && it.budgeted == true)) {
                                        showBudgetSuggestions = false
                                    }
                                }
                            }
                        }

                        // Suggestions list only budgets with a positive average monthly spending.
                        // Example: averages of 120 and 0 leave only the 120 budget. If none is
                        // positive, the code falls to the branch with no flow.
                        val filteredList = ArrayList<Budgets>()
                        if (showBudgetSuggestions) {
                            t.budgets?.forEach {
                                if (it.budgetAvgMonthlySpending != null && it.budgetAvgMonthlySpending!!.toFloat() > 0f) {
                                    filteredList.add(it)
                                }
                            }
                        }

                        // Active budgets take priority over suggestions when both conditions hold.
                        if ((showBudgetSuggestions && filteredList.isNotEmpty()) || showActiveBudgets) {
                            if (showActiveBudgets) {
                                mIsFlow1 = false
                                mIsFlow3 = true
                                mPublisher.onNext(if (afterRefresh && goToCategories) PersonalAssistanceState.GoToFlow3AfterRefresh(mLobbyPersonalInsightResponse) else PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, mIsFlow3, mIsFlow1))
                            } else {
                                // Replaces the budgets inside the response object itself, which is
                                // also mCategoriesResponse, so the stored categories keep only the
                                // filtered suggestions.
                                t.budgets?.clear()
                                t.budgets?.addAll(filteredList)
                                mIsFlow3 = false
                                mIsFlow1 = true
                                mPublisher.onNext(if (afterRefresh && goToCategories) PersonalAssistanceState.GoToFlow1AfterRefresh(t, mLobbyPersonalInsightResponse) else PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, mIsFlow3, mIsFlow1))
                            }
                        } else {
                            // Neither flow applies, so both flags are cleared and a plain lobby
                            // state is sent.
                            mIsFlow1 = false
                            mIsFlow3 = false
                            mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, mIsFlow3, mIsFlow1))
                        }
                    }

                    // Category failures still show the insights lobby with both flows off in the
                    // published state. The stored flow flags are not changed here.
                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, false, false))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, false, false))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, false, false))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, false, false))
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.SuccessInitNewLobby(mLobbyPersonalInsightResponse, false, false))
                    }

                }))
    }

    /**
     * Gets the partner data, reusing UserDataManager.financialPartnerResponse when it is present.
     * When shouldRefreshTalviraLobbyAfterAction is set it continues with ClearItems and
     * refreshAfterAction(4); otherwise it continues with loadOtherRequestsLobby.
     */
    private fun loadPartnerRequest(shouldRefreshTalviraLobbyAfterAction: Boolean) {
        if (UserDataManager.financialPartnerResponse != null) {
            mPartnerResponse = UserDataManager.financialPartnerResponse
            if (shouldRefreshTalviraLobbyAfterAction) {
                mPublisher.onNext(PersonalAssistanceState.ClearItems)
                refreshAfterAction(4)
            } else {
                loadOtherRequestsLobby()
            }
        } else {
            var bankNumber = SessionManager.getInstance().bankNumber
            var branchNumber = SessionManager.getInstance().branchNumber
            if (bankNumber != null && branchNumber != null) {
                // Zero-pad to bank (2), branch (3) and account (7) digits
                while (branchNumber.length < 3) {
                    branchNumber = "0$branchNumber"
                }
                var accountNumber = SessionManager.getInstance().accountNumber
                while (accountNumber.length < 7) {
                    accountNumber = "0$accountNumber"
                }
                while (bankNumber.length < 2) {
                    bankNumber = "0$bankNumber"
                }
                // The request key is bank, branch and account joined together. Example: bank "1",
                // branch "12" and account "12345" become "01" + "012" + "0012345" =
                // "010120012345".
                mCompositeDisposable.add(PartnerNetworkManager.getPartnerData(bankNumber + branchNumber + accountNumber)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<FinancialPartnerResponse>() {

                            override fun onSuccessResponse(t: FinancialPartnerResponse) {
                                // Only a success stores the partner response. Every failure below
                                // continues the same way but leaves mPartnerResponse as it was.
                                mPartnerResponse = t
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                            override fun onGeneralError() {
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                            override fun onEmptyState() {
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                            override fun onBusinessBlock(e: BranotecException) {
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                            override fun onMultiBusinessBlock(e: BranotecException) {
                                if (shouldRefreshTalviraLobbyAfterAction) {
                                    mPublisher.onNext(PersonalAssistanceState.ClearItems)
                                    refreshAfterAction(4)
                                } else {
                                    loadOtherRequestsLobby()
                                }
                            }

                        }))
            } else {
                // With no bank or branch number, no partner request is made and the lobby loads
                // normally, even when a refresh after action was asked for.
                loadOtherRequestsLobby()
            }

        }
    }

    /**
     * Reloads from scratch when WorldRefreshManager asks for it or force is set, but only once
     * mIsFirstRun is false.
     */
    override fun refreshWorld(force: Boolean) {
        if ((WorldRefreshManager.shouldRefreshTalvira || force) && !mIsFirstRun) {
            // Clearing mPartnerResponse first makes loadLobby take the partner path again when
            // cognitive is enabled.
            clearData()
            mPublisher.onNext(PersonalAssistanceState.ClearItems)
            loadLobby(false)
        }
        mIsFirstRun = false
    }

    /**
     * Drops every cached response, both flow flags and the unsent read insights, so the next
     * loadLobby fetches everything again.
     */
    private fun clearData() {
        mLobbyPersonalInsightResponse = null
        mCategoriesResponse = null
        mPartnerResponse = null
        mIsFlow1 = false
        mIsFlow3 = false
        mPersonalInsightsWereRead.clear()
    }

    /**
     * Fetches the "Dashboard" insights and sends them with resultCode in PersonalRefreshAction, or
     * null on any failure. The result is not stored in mLobbyPersonalInsightResponse, so the
     * cached lobby data stays as is.
     */
    fun refreshAfterAction(resultCode: Int) {
        mCompositeDisposable.add(PerssonalAssistanceNetworkManager.getAllMessagesPersonalAssistance(SessionManager.getInstance().selectedAccountNumber, "Dashboard")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LobbyPersonalinsightResponse>() {
                    override fun onSuccessResponse(t: LobbyPersonalinsightResponse) {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(t, resultCode))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(null, resultCode))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(null, resultCode))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(null, resultCode))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(null, resultCode))
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.PersonalRefreshAction(null, resultCode))
                    }

                }))
    }

    /**
     * Sends an activity code report. Success and error are both ignored and no state is published.
     */
    fun postToDwh(activityCode: Int) {
        val dwhObject = DwhObject()
        dwhObject.activityCode = activityCode
        mCompositeDisposable.add(GeneralNetworkManager.postToDWH(SessionManager.getInstance().selectedAccountNumber, dwhObject)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {}
                    override fun onErrorResponse(e: BranotecException) {}
                }))
    }

    /**
     * Picks this month's tip from either the teen list or the regular list in static data.
     * Example: a todayDate in month 03 gives index 2. With no date, month falls back to 0, the
     * index is -1 and the result is null.
     */
    fun getTips(): BudgetManagmentLobbyTips? {

        val month = UserDataManager.todayDate?.let { it.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM") }
        // Tips are indexed by month, 0 for January
        val index = (month?.toInt() ?: 0) - 1
        if (index > -1) {
            return if (UserDataManager.isTeenAccount()) {
                StaticDataManager.mutualStaticData?.budgetManagmentTeensLobbyTips?.get(index)
            } else {
                StaticDataManager.mutualStaticData?.budgetManagmentLobbyTips?.get(index)
            }
        }

        return null
    }

    /**
     * Queues read events, skipping any with a null or blank instanceId. Duplicates are kept.
     */
    fun addInsightWasRead(insightsInfo: ArrayList<EventsInfo>) {
        mPersonalInsightsWereRead.addAll(insightsInfo.filter { !it.instanceId.isNullOrBlank() })
    }

    /**
     * Copies the queue into the request body, so later additions do not change a body that is
     * already built.
     */
    fun buildReadInsightsBodyAndNotify(){
        notifyPersonalInsightWasRead(PersonalInsightsReadBody(eventsInfo = ArrayList(mPersonalInsightsWereRead)))
    }

    /**
     * Sends nothing when the queue is empty. On success it removes only the entries copied into
     * sentInsights, so events added while the request was in flight stay queued. Any failure keeps
     * all entries for the next call.
     */
    private fun notifyPersonalInsightWasRead(body: PersonalInsightsReadBody){
        if(mPersonalInsightsWereRead.isNotEmpty()) {
            val sentInsights = ArrayList(mPersonalInsightsWereRead)
            mCompositeDisposable.add(PerssonalAssistanceNetworkManager.notifyInsightsWereRead(body)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<Any>() {
                        override fun onSuccessResponse(result: Any) {
                            sentInsights.forEach { mPersonalInsightsWereRead.remove(it) }
                        }

                        override fun onBusinessBlock(e: BranotecException) {}

                        override fun onEmptyState() {}

                        override fun onErrorResponse(e: BranotecException) {}

                        override fun onGeneralError() {}

                        override fun onMultiBusinessBlock(e: BranotecException) {}
                    }))
        }
    }


    /**
     * Uses the same month index as getTips and returns null when no date is known.
     */
    fun getTeensVideo(): TeenVideoTableViewCellModel? {
        val month = UserDataManager.todayDate?.let { it.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM") }
        val index = (month?.toInt() ?: 0) - 1
        if (index < 0) {
            return null
        }
        return StaticDataManager.mutualStaticData?.personalAssistantTeensFinancialViedo?.get(index)
    }

    /**
     * Finds the first cached budget whose budgetKey equals the given key. It wraps that budget
     * with its category, display name and budgetAmount as text. Returns null when no categories
     * are cached or no budget matches.
     */
    fun getBudgetItemByCategoryKey(categoryIdFromDeepLink: String?): BudgetManagementCategoryItem?{
        val budget = mCategoriesResponse?.budgets?.firstOrNull{it.budgetKey == categoryIdFromDeepLink}
        budget?.let { categoryItem ->
            val category = BUDGET_MANAGEMENT_CATEGORY.getCategoryById(categoryItem.budgetKey)
            val budgetAmount = categoryItem.budgetAmount.toString()
            return BudgetManagementCategoryItem(category, categoryItem.budgetKeyDisplayName, budgetAmount, data = categoryItem, budgetKey = categoryIdFromDeepLink)
        }

        return null
    }

    /**
     * Handles a pending deep link once. Each flag is reset before or right after its state is
     * published, so a second call does nothing for the same link. The budget deep link is checked
     * before the recommendation page.
     */
    fun actionFromDeepLink(recommendationsSize: Int) {
        if (UserDataManager.mGotoBudgetFromDeepLink) {
            UserDataManager.mGotoBudgetFromDeepLink = false
            if (UserDataManager.mGotoBudgetCategoryDeepLinkId > -1) {
                val categoryIdFromDeepLink = getCategoryKeyFromDeepLink()
                val budgetItem = getBudgetItemByCategoryKey(categoryIdFromDeepLink)
                // True only when the matched budget is both activated and budgeted, and false when
                // no budget matched.
                val isCategoryActiveAndCompose = budgetItem?.data?.budgetActivation == true && budgetItem?.data?.budgeted == true

                // Published even when budgetItem is null, so the receiver must handle a missing
                // category.
                mPublisher.onNext(PersonalAssistanceState.GoToSpecificCategoryAfterDeepLink(budgetItem, isCategoryActiveAndCompose))

                UserDataManager.mGotoBudgetCategoryDeepLinkId = -1
            } else {
                // Categories are passed along only in flow 1, where they hold the filtered
                // suggestion list.
                mPublisher.onNext(PersonalAssistanceState.GoToFlowAfterDeepLink(mLobbyPersonalInsightResponse, if(mIsFlow1) mCategoriesResponse else null))
            }
        } else if (UserDataManager.mGoToRecommendationPage && recommendationsSize > 0) {
            // This flag is cleared only when there are recommendations. With a size of 0 it stays
            // set, so a later call can still act on it.
            UserDataManager.mGoToRecommendationPage = false
            mPublisher.onNext(PersonalAssistanceState.SectionAfterDeepLink(recommendationsSize))
        }
    }

    /**
     * Maps a fixed set of deep link ids to budget keys. Any other id gives null.
     */
    private fun getCategoryKeyFromDeepLink(): String? {
        return when (UserDataManager.mGotoBudgetCategoryDeepLinkId) {
            6016 -> "CG500"
            6017 -> "CG600"
            6018 -> "CG100"
            6019 -> "CG10000"
            6020 -> "CG1400"
            6021 -> "CG800"
            6022 -> "CG3000"
            6023 -> "CG10"
            else -> null
        }
    }

}
