/*
 * Drives the post-login home screen: a chain of network requests fills one HomepageWrapper, and
 * every result reaches observers as an ActivityContainerState posted to mLiveDataContainer. A
 * round starts in getNotifications, which resets the shared fields and starts the CRM hub and
 * operational notification requests as its flags allow; the last of them to finish enters
 * getInitData. Once initiation data arrives, each later step moves on whether it succeeds or
 * fails: loans, financial partner, personal assistant, optional credit card and capital market
 * cards, then what's expected, pending, card indication and what's new data, ending in
 * ReplaceAccount or GoToFlow. Account switching, bottom tabs, push registration, remarketing,
 * personal info and indirect messages run apart from this chain.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.branotec.bl.R
import com.branotec.bl.bottombar.FragmentBottomBarMapper
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.features.auth.postlogin.CardsHelper
import com.branotec.bl.features.auth.postlogin.WhatsNewCreationHelper
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardListData
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager
import com.branotec.bl.features.bottomTabFragments.WorldsHolderFragment
import com.branotec.bl.features.bottomTabFragments.initiation.InitiationNetworkManager
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragment
import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.PersonalAssistantMessageNewLobbyFragment
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.features.profile.ProfileFragment
import com.branotec.bl.features.sideMenu.SideMenuFragment
import com.branotec.bl.features.sideMenu.newMenu.MenuGroupFragment
import com.branotec.bl.features.worlds.loansworld.network.LoansWorldNetworkManagerRest
import com.branotec.bl.features.worlds.whatsnew.network.WhatsNewNetworkManagerRest
import com.branotec.bl.features.worlds.whatsnew.network.WhatsNewNetworkManagerWSO2
import com.branotec.bl.managers.CapitalMarketDataBus
import com.branotec.bl.managers.CapitalMarketLiveData
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.CreditCardsIndicationResponse
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.PersonalMobilePhone
import com.branotec.bl.model.WhatsExpectedResponse
import com.branotec.bl.model.WhatsExpectedResponseList
import com.branotec.bl.model.WhatsExpectedResponseWSO2
import com.branotec.bl.model.WhatsNewPageWrapper
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewResponseList
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.indirectMessage.BannerHomePage1Item
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.indirectMessage.IndirectMessagesParamsStringObject
import com.branotec.bl.model.request.general.CrmHubAsset
import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.calendar
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.todayDate

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Every callback in this class is observed on the main thread, so the steps of a round run one at
 * a time against the shared fields below, even though the requests themselves run on the io
 * scheduler.
 */
class ActivityContainerViewModel : BaseViewModel() {

    /**
     * Single channel for every state this view model emits. LiveData.setValue must be called on
     * the main thread, which is why each chain below observes on AndroidSchedulers.mainThread()
     * before its callback writes here. A newer value replaces an older one, so an observer that is
     * not active sees only the latest state.
     */
    val mLiveDataContainer = MutableLiveData<ActivityContainerState>()

    /**
     * Home page being assembled for the current round. getNotifications replaces it with an empty
     * wrapper, getInitData rebuilds it on success, and later steps attach personal assistant data,
     * cards and the what's new wrapper to it.
     */
    var dataHomePage: HomepageWrapper? = null

    /**
     * Initiation response of the current round; loadWhatsNewPage reads its budget management
     * indication to decide whether the what's expected and what's new requests run at all.
     */
    private var initializeData: InitiationData? = null
    /**
     * Operational notifications of the round: null until that request finishes or when it is not
     * started, an empty list after any failure. getInitData copies it into the rebuilt wrapper.
     */
    private var notificationsResponse: ArrayList<OperationalNotificationsResponse>? = null
    private var commonAction: CommonActionsData? = null
    /**
     * CRM hub answer of the round, or null when that request failed or was not started;
     * getInitData carries it into the rebuilt wrapper.
     */
    private var crmHubResponse: CrmHubResponse? = null
    /**
     * Number of requests started by getNotifications that must still finish before the init chain
     * runs. Each completion decrements it in getInitData; when nothing was started it is 0 and the
     * direct call drops it to -1, which still passes the check.
     */
    private var mPendingInitRequests = 0
    /**
     * Latest personal assistant response, or an empty LobbyPersonalinsightResponse when the
     * request was skipped or failed.
     */
    private var mPersonalAssistanceSuccess: LobbyPersonalinsightResponse? = null
    /**
     * Cleared by getNotifications and set again from the caller's argument once initiation data
     * arrives.
     */
    private var mWorldIdToGoFromResult: WorldFowardWrapper? = null
    /**
     * Loans details of the round; it stays null unless the loans request succeeds, and is handed
     * to UserDataManager before the card step in either case.
     */
    private var mloansWorldImmediateCreditResponse: GetLoansResponseData? = null
    /**
     * World passed to GoToFlow at the end of a round that is not an account change. -99 is the
     * default and is restored after GoToFlow is posted; null makes the round end without posting
     * GoToFlow.
     */
    private var mWorldToGoto: Int? = -99


    //region Creating Whats New Page

    var creditCardList: CreditCardListData = CreditCardListData()
    /**
     * Upcoming transactions for the what's new page. It is replaced only when a response yields
     * items, so cleanUpWhatsNewData empties it in place at the start of each what's new load.
     */
    private var mWhatsExpectedResponse = WhatsExpectedResponseList(arrayListOf())
    /**
     * Pending movements, replaced only when the conditional movement request succeeds.
     */
    private var mPendingResponse = WhatsNewResponseList(arrayListOf())
    /**
     * Credit card indication; reset to a default instance before each load and then set from the
     * indication response, which is itself a default instance when that request fails.
     */
    private var mCreditCardInd = CreditCardsIndicationResponse()
    /**
     * What's new items, replaced only when a what's new request succeeds.
     */
    private var mWhatsNewList = WhatsNewResponseList(arrayListOf())
    private var notifications = arrayListOf<OperationalNotificationsResponse>()
    // endregion


    var mFragmentMapperBottom: FragmentBottomBarMapper? = null
    /**
     * Set from the caller's flag when the init chain starts. The final step reads it to choose
     * between ReplaceAccount and GoToFlow, and a true value also triggers getInitRoles after the
     * initiation request.
     */
    private var mIsChangeAccount = false


    // region General Methods
    fun setMWorldIdToGoFromResult(mWorldIdToGoFromResult: WorldFowardWrapper?) { this.mWorldIdToGoFromResult = mWorldIdToGoFromResult }


    /**
     * Posts Loading so observers can show progress; this method starts no request itself.
     */
    override fun load() {
        mLiveDataContainer.value = ActivityContainerState.Loading
    }

    // endregion


    // region Customer Methods

    fun changeDefaultAccount(selectedAccountId: String) {
        // Asks the server to make selectedAccountId the default and posts ChangedDefaultAccount
        // carrying the same id, so the observer can tell which switch it refers to: true only on
        // success, false for every failure outcome overridden below. subscribeOn takes effect
        // wherever it sits in the chain, so the request runs on the io scheduler while observeOn
        // moves the callback to the main thread.
        val disposable = GeneralNetworkManager.changeDefaultAccount(selectedAccountId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(any: Any) {
                    super.onSuccessResponse(any)
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(true, selectedAccountId)
                }

                override fun onErrorResponse(error: BranotecException) {
                    super.onErrorResponse(error)
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(false, selectedAccountId)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    super.onBusinessBlock(businessError)
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(false, selectedAccountId)
                }

                override fun onEmptyState() {
                    super.onEmptyState()
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(false, selectedAccountId)
                }

                override fun onGeneralError() {
                    super.onGeneralError()
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(false, selectedAccountId)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    super.onMultiBusinessBlock(e)
                    mLiveDataContainer.value = ActivityContainerState.ChangedDefaultAccount(false, selectedAccountId)
                }
            })

        // Kept in mCompositeDisposable, the BaseViewModel container, as is every subscription in
        // this class.
        mCompositeDisposable.add(disposable)
    }

    /**
     * Fetches initiation data and starts the rest of the home page chain. It is entered once per
     * finished request from getNotifications, and the counter check makes every entry but the last
     * return, so the chain starts once per round. Example: with CRM hub and notifications both
     * started the counter is 2; the first completion leaves 1 and returns, the second leaves 0 and
     * goes on.
     */
    private fun getInitData(worldIdToGoFromResult: WorldFowardWrapper?, isChangeAccount : Boolean) {

        // When several requests lead here, only the last one to finish continues.
        if (--mPendingInitRequests > 0) return

        // Stored before the request so every later step reads the same flag, including the what's
        // new callbacks, which get no parameter for it.
        mIsChangeAccount = isChangeAccount

        val disposable = GeneralInitiationNetworkManager.getInitiationData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<InitiationData>() {
                // Party data goes into the global managers first, because later steps read them:
                // getPersonatics checks budgetManagementSubscriptionIndication. A gender code of 1
                // sets isMale, and an id type code other than 1, including a missing one, marks
                // the user as a passport holder.
                override fun onSuccessResponse(init: InitiationData) {

                    StaticDataManager.isMale = init.partyInfo?.genderCode == 1
                    UserDataManager.setPassport(init.partyInfo?.partyIdTypeCode != 1)
                    UserDataManager.partyFirstName = init.partyInfo?.partyFirstName
                    UserDataManager.todayDate = init.validityDate
                    UserDataManager.updateBirthDate(init.partyInfo?.birthDate)
                    UserDataManager.budgetManagementSubscriptionIndication = init.budgetManagmentSubscriptionIndication

                    initializeData = init

                    // needToSignFormIndicator is derived from the attribute indications, checked
                    // in order: indicator 3 with message code 1 gives 2, indicator 14 gives 3,
                    // indicator 3 with any other message code gives 1, and anything else,
                    // including missing indications, gives null. Example: indicator 3 with message
                    // code 4 fails the first two tests and gives 1.
                    val indicator = initializeData?.attributeIndications?.attributeIndicatingCode
                    val messageCode = initializeData?.attributeIndications?.messageCode
                    val startPoint = if (indicator == 3 && messageCode == 1) {
                        2
                    } else if (indicator == 14) {
                        3
                    } else if (indicator == 3) {
                        1
                    } else {
                        null
                    }

                    // The wrapper is rebuilt here from the notificationsResponse and
                    // crmHubResponse fields, so anything the earlier callbacks wrote into the
                    // previous dataHomePage is dropped and only the fields carry over. Both
                    // fields are reset in getNotifications, so a request skipped in this round
                    // leaves null in the new wrapper.
                    dataHomePage = HomepageWrapper(initData = initializeData,
                                                   notifications = notificationsResponse,
                                                   crmHubData = crmHubResponse,
                                                   needToSignFormIndicator = startPoint)

                    // Starts the card list from the initiation data; the card steps later insert
                    // at index 0 of this same list, so their cards end up ahead of these.
                    dataHomePage?.cardsViewArray = CardsHelper().createWhatsNewCards(initializeData)
                    // Restores the caller's world after getNotifications cleared it.
                    setMWorldIdToGoFromResult(worldIdToGoFromResult)
                    // Continues the chain; getInitRoles below runs alongside it, not after it.
                    getLoansDataResponse()

                    if (mIsChangeAccount)
                        getInitRoles()
                }



                // Any failure ends the chain here: no loans, card or what's new step runs.
                // ErrorInitiate carries the wrapper getNotifications created, holding only what
                // the CRM hub and notification callbacks wrote into it, and roles are still
                // refreshed on an account change.
                override fun onErrorResponse(error: BranotecException) {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }

                override fun onEmptyState() {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }

                override fun onGeneralError() {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }

                override fun onCaErrorResponse(error: ErrorObject) {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }


                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveDataContainer.value = ActivityContainerState.ErrorInitiate(
                        dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
                    )

                    if (mIsChangeAccount)
                        getInitRoles()
                }
            })

        mCompositeDisposable.add(disposable)
    }


    /**
     * Refreshes the roles of the selected account through CaLoginImpl only when
     * isCaRolesServiceEnabled is on; with the key off nothing is requested. The result goes to
     * InitRolesCallback, and nothing in the home page chain waits for it.
     */
    private fun getInitRoles() {
        if(StaticDataManager.getAndroidKey("isCaRolesServiceEnabled")) {
            val caLoginImpl = CaLoginImpl()
            val accountNumber = SessionManager.getInstance().selectedAccountNumber
            caLoginImpl.updateRoles(accountNumber, "false")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(InitRolesCallback())
                .also { mCompositeDisposable.add(it) }
        }
    }


    /**
     * Starts a home page round: it resets the round's fields, sets the counter to the number of
     * requests it is about to start, and starts them; each one stores its result and then enters
     * getInitData. With isOperationalNotificationsEnabled on, action context alone gives 1 + 1 = 2
     * requests, and home page notifications give 1 + 0 = 1, because notifications are skipped
     * then. With the key off and both flags false nothing starts and getInitData is called
     * directly.
     */
    fun getNotifications(
        withActionContext: Boolean,
        withHomePageNotif: Boolean,
        worldIdToGoFromResult: WorldFowardWrapper? = null,
        isChangeAccount: Boolean = false,
        worldToGoto: Int? = -99
    ) {
        // Stored for the end of the round, where checkIfChangeAccountOrFlow posts GoToFlow with
        // it.
        mWorldToGoto = worldToGoto

        // Left as an empty InitiationData until getInitData replaces it on success.
        initializeData = null
        initializeData = InitiationData()
        commonAction = null

        mWorldIdToGoFromResult = null

        // The new empty wrapper is what the CRM hub and notification callbacks write into, and
        // what ErrorInitiate carries if the initiation request then fails.
        dataHomePage = null
        mloansWorldImmediateCreditResponse = null
        dataHomePage = HomepageWrapper()
        notificationsResponse = null
        crmHubResponse = null
        // Must be set before either request starts, since a completion decrements it; the two
        // terms match the conditions of the two request blocks below.
        mPendingInitRequests = (if (withActionContext || withHomePageNotif) 1 else 0) +
            (if (StaticDataManager.getAndroidKey("isOperationalNotificationsEnabled") && !withHomePageNotif) 1 else 0)

        if (withActionContext || withHomePageNotif) {
            getCrmHubData(
                withActionContext = withActionContext,
                withHomePageNotif = withHomePageNotif,
                worldIdToGoFromResult = worldIdToGoFromResult,
                isChangeAccount = isChangeAccount,
                worldToGoto = mWorldToGoto
            )
        }


        // When withActionContext is true, withHomePageNotif is false and this key is on, this
        // request runs alongside the CRM hub request. Each completion calls getInitData, and the
        // init chain starts only once the last of them has finished.
        if (StaticDataManager.getAndroidKey("isOperationalNotificationsEnabled") && !withHomePageNotif) {
            val account = SessionManager.getInstance().selectedAccountNumber
            // Every failure stores an empty list rather than null, so the rebuilt wrapper tells a
            // failed request (empty list) apart from one that was never started (null).
            GeneralInitiationNetworkManager.getNotification(account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ArrayList<OperationalNotificationsResponse>>() {
                    override fun onSuccessResponse(notifications: ArrayList<OperationalNotificationsResponse>) {
                        notificationsResponse = notifications
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }
                    override fun onBusinessBlock(businessError: BranotecException) {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                    override fun onEmptyState() {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                    override fun onGeneralError() {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                    override fun onCaErrorResponse(error: ErrorObject) {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        notificationsResponse = arrayListOf()
                        dataHomePage?.notifications = notificationsResponse
                        getInitData(worldIdToGoFromResult, isChangeAccount)
                    }

                })
                .also { mCompositeDisposable.add(it) }
        }

        // Covers the case where neither request above starts, so getInitData still runs once; its
        // counter check passes because 0 drops to -1.
        if ((!StaticDataManager.getAndroidKey("isOperationalNotificationsEnabled")) && !withHomePageNotif && !withActionContext)
            getInitData(worldIdToGoFromResult, isChangeAccount)
    }

    /**
     * Builds one CRM hub request for the session's bank, branch and account, with one context per
     * flag that is set, so action context and home page notifications can be asked for in a single
     * call. Every outcome enters getInitData; failures leave the CRM data null.
     */
    private fun getCrmHubData(
        withActionContext: Boolean,
        withHomePageNotif: Boolean,
        worldIdToGoFromResult: WorldFowardWrapper?,
        isChangeAccount: Boolean,
        worldToGoto: Int?
    ) {

        val crmHubBody = CrmHubBody()
        crmHubBody.bank = SessionManager.getInstance().bankNumber
        crmHubBody.assets.add(
            CrmHubAsset(
                SessionManager.getInstance().bankNumber,
                SessionManager.getInstance().branchNumber,
                SessionManager.getInstance().accountNumber
            )
        )

        if (withActionContext)
            crmHubBody.contexts.add("Action_Context")

        if (withHomePageNotif)
            crmHubBody.contexts.add("HOME_PAGE_NOTIF_CONTEXT")

        UserDataManager.crmDate = null

        val disposable = GeneralInitiationNetworkManager.getCrmHubData(crmHubBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CrmHubResponse>() {
                // Both the field and the wrapper are set: the wrapper is what ErrorInitiate shows
                // if initiation fails, the field is what the success path copies into the wrapper
                // it rebuilds.
                override fun onSuccessResponse(data: CrmHubResponse) {
                    crmHubResponse = data
                    dataHomePage?.crmHubData = data

                    // Call initData
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                // Every failure clears the CRM data and still enters getInitData, so a failed CRM
                // hub call still counts down and never holds back the round.
                override fun onBusinessBlock(businessError: BranotecException) {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                override fun onErrorResponse(error: BranotecException) {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                override fun onEmptyState() {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                override fun onGeneralError() {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                override fun onCaErrorResponse(error: ErrorObject) {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    crmHubResponse = null
                    dataHomePage?.crmHubData = null
                    getInitData(worldIdToGoFromResult, isChangeAccount)
                }

            })
        mCompositeDisposable.add(disposable)
    }


    /**
     * Fetches loans details; only success stores them, and every outcome overridden here,
     * including a permissions denial, continues to getFinancialPartner.
     */
    private fun getLoansDataResponse() {
        LoansWorldNetworkManagerRest.getLoansDetails()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GetLoansResponseData>() {
                override fun onSuccessResponse(loansWorldImmediateCreditResponse: GetLoansResponseData) {

                    mloansWorldImmediateCreditResponse = loansWorldImmediateCreditResponse

                    getFinancialPartner()
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    getFinancialPartner()
                }

                override fun onErrorResponse(error: BranotecException) {
                    getFinancialPartner()
                }

                override fun onEmptyState() {
                    getFinancialPartner()
                }

                override fun onGeneralError() {
                    getFinancialPartner()
                }

                override fun onCaErrorResponse(error: ErrorObject) {
                    getFinancialPartner()
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    getFinancialPartner()
                }

                override fun onPermissionsDenied() {
                    getFinancialPartner()
                }

            })
            .also { mCompositeDisposable.addAll(it) }

    }


    /**
     * Clears the stored financial partner response and goes straight on to getPersonatics; this
     * step makes no request.
     */
    fun getFinancialPartner() {
        UserDataManager.financialPartnerResponse = null
        getPersonatics()
    }


    /**
     * The personal assistant request runs only when isTalviraEnable is on, the selected account's
     * involvement code is "1" and the budget management indication, set in getInitData, is neither
     * 1 nor 2. Every other case, and every outcome of the request, stores an empty response, so
     * continueWithCardsOrWhatsNew follows in each branch. Example: an indication of 2 skips the
     * request at once.
     */
    fun getPersonatics() {
        if (
            StaticDataManager.getAndroidKey("isTalviraEnable") &&
            SessionManager.getInstance().selectedAccountDetails?.partyAccountInvolvementCode == "1" &&
            UserDataManager.budgetManagementSubscriptionIndication != 1 &&
            UserDataManager.budgetManagementSubscriptionIndication != 2
        ) {
            val identifier = SessionManager.getInstance().selectedAccountNumber
            PerssonalAssistanceNetworkManager.getAllMessagesPersonalAssistance(identifier,
                "Dashboard"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LobbyPersonalinsightResponse>() {
                    override fun onSuccessResponse(response: LobbyPersonalinsightResponse) {
                        personalAssistanceSuccess(response)
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onGeneralError() {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }


                    override fun onEmptyState() {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onBusinessBlock(businessError: BranotecException) {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onPermissionsDenied() {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onCaDuplicateEntries() {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }

                    override fun onCaErrorResponse(error: ErrorObject) {
                        personalAssistanceSuccess(LobbyPersonalinsightResponse())
                        continueWithCardsOrWhatsNew()
                    }
                })
                .also { mCompositeDisposable.add(it) }
        } else {
            personalAssistanceSuccess(LobbyPersonalinsightResponse())
            continueWithCardsOrWhatsNew()
        }
    }


    /**
     * Stores the response in UserDataManager, in the field and in the wrapper when one exists;
     * empty responses for skipped or failed requests go through here too.
     */
    private fun personalAssistanceSuccess(result: LobbyPersonalinsightResponse) {
        UserDataManager.personatics = result
        mPersonalAssistanceSuccess = result
        dataHomePage?.lobbyPersonalinsightResponse = result
    }


    /**
     * Hands the loans details, possibly null, to UserDataManager and then picks the card step.
     * When no card step applies the what's new page loads at once; otherwise the card step calls
     * loadWhatsNewPage itself when it finishes, so the page is loaded once either way.
     */
    private fun continueWithCardsOrWhatsNew() {
        UserDataManager.updateLoansData(mloansWorldImmediateCreditResponse)
        if (!checkCreditOrCapitalView(mIsChangeAccount))
            loadWhatsNewPage(mIsChangeAccount)
    }

    /**
     * Chooses the card requests from two switches in the initiation data, where only the value 1
     * counts: both set starts the combined request, one set starts that request alone. True means
     * a request was started and owns the next step. Example: creditCardAgreementSwitch 1 with
     * portfolioExistSwitch 0 runs getCreditCardData and returns true; a missing portfolio counts
     * as not set.
     */
    private fun checkCreditOrCapitalView(isChangeAccount: Boolean): Boolean {
        return if (dataHomePage?.initData?.creditCardAgreementSwitch == 1 && dataHomePage?.initData?.portfolio?.portfolioExistSwitch == 1) {
            getCapitalAndCreditCards(isChangeAccount)
            true
        } else if (dataHomePage?.initData?.creditCardAgreementSwitch == 1) {
            getCreditCardData(isChangeAccount)
            true
        } else if (dataHomePage?.initData?.portfolio?.portfolioExistSwitch == 1) {
            getCapitalMarketView(isChangeAccount)
            true
        } else {
            false
        }
    }


    /**
     * Fetches credit cards and then capital market data, and puts at most two cards at the front
     * of the home page card list before loading the what's new page.
     */
    fun getCapitalAndCreditCards(isChangeAccount: Boolean) {

        // A credit card failure becomes an empty CreditCardListData so that the capital market
        // request still runs. creditCardList takes whichever value reaches flatMap, so a failure
        // leaves it empty. The error callbacks below therefore report capital market failures.
        WhatsNewNetworkManagerRest.getCreditCard()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                creditCardList = it
            }.onErrorReturnItem(CreditCardListData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap {
                creditCardList = it
                WhatsNewNetworkManagerRest.getCapitalMarket()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            }
            .subscribeWith(object : BranotecCallback<CapitalMarketPortfolioData>() {
                override fun onSuccessResponse(capitalMarket: CapitalMarketPortfolioData) {
                    // Publishes the portfolio with the session header date as its update time to
                    // CapitalMarketLiveData, apart from the card built below.
                    CapitalMarketLiveData.apply {
                        setLastUpdateTime(SessionManager.getInstance().headerDate)
                        setData(CapitalMarketDataBus.PushCapitalMarketDataWorld(capitalMarket))
                    }

                    // An empty credit card card is swapped for CardsHelper's empty card, and an
                    // empty capital market card for a placeholder built from static texts 1936 and
                    // 2603 with world 7 and the stock icon.
                    var pCreditCardCardInfo = CardsHelper().createHashMapForCreditCard(creditCardList)
                    if (pCreditCardCardInfo.isEmpty)
                        pCreditCardCardInfo = CardsHelper().emptyCreditCard()
                    var pCardInfoCapitalMarket = CardsHelper().capitalMarketSuccess(capitalMarket)
                    if (pCardInfoCapitalMarket.isEmpty) {
                        val title = StaticDataManager.getStaticText(1936)
                        val button = StaticDataManager.getStaticText(2603)
                        pCardInfoCapitalMarket = CardInfo(
                            title = title, subTitle = button,
                            worldID = 7,
                            lottieName = R.raw.card_stock_icon
                        )
                    }
                    creditCardCapitalMarketSuccess(
                        pCreditCardCardInfo,
                        pCardInfoCapitalMarket,
                        isChangeAccount
                    )
                }

                // Capital market failures keep whatever credit card data arrived, through
                // creditCardOrEmpty, and use the empty capital card.
                override fun onGeneralError() {
                    creditCardCapitalMarketSuccess(
                        CardsHelper().creditCardOrEmpty(creditCardList),
                        CardsHelper().emptyCapitalCard(),
                        isChangeAccount
                    )
                }

                override fun onErrorResponse(error: BranotecException) {
                    creditCardCapitalMarketSuccess(
                        CardsHelper().creditCardOrEmpty(creditCardList),
                        CardsHelper().emptyCapitalCard(),
                        isChangeAccount
                    )
                }

                override fun onEmptyState() {
                    creditCardCapitalMarketSuccess(
                        CardsHelper().creditCardOrEmpty(creditCardList),
                        CardsHelper().emptyCapitalCard(),
                        isChangeAccount
                    )
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    creditCardCapitalMarketSuccess(
                        CardsHelper().creditCardOrEmpty(creditCardList),
                        CardsHelper().emptyCapitalCard(),
                        isChangeAccount
                    )
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    creditCardCapitalMarketSuccess(
                        CardsHelper().creditCardOrEmpty(creditCardList),
                        CardsHelper().emptyCapitalCard(),
                        isChangeAccount
                    )
                }
            }).also { mCompositeDisposable.add(it) }
    }



    /**
     * Capital market only: publishes the portfolio to CapitalMarketLiveData on success and passes
     * either the built card or, on failure, the empty capital card to capitalMarketSuccess, which
     * goes on to the what's new page.
     */
    fun getCapitalMarketView(isChangeAccount: Boolean) {

        WhatsNewNetworkManagerRest.getCapitalMarket()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CapitalMarketPortfolioData>() {
                override fun onSuccessResponse(capitalMarket: CapitalMarketPortfolioData) {
                    CapitalMarketLiveData.apply {
                        setLastUpdateTime(SessionManager.getInstance().headerDate)
                        setData(CapitalMarketDataBus.PushCapitalMarketDataWorld(capitalMarket))
                    }
                    val capitalMarketSuccess = CardsHelper().capitalMarketSuccess(capitalMarket)
                    capitalMarketSuccess(capitalMarketSuccess, isChangeAccount)
                }

                override fun onErrorResponse(error: BranotecException) {
                    capitalMarketSuccess(CardsHelper().emptyCapitalCard(), isChangeAccount)
                }

                override fun onGeneralError() {
                    capitalMarketSuccess(CardsHelper().emptyCapitalCard(), isChangeAccount)
                }

                override fun onEmptyState() {
                    capitalMarketSuccess(CardsHelper().emptyCapitalCard(), isChangeAccount)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    capitalMarketSuccess(CardsHelper().emptyCapitalCard(), isChangeAccount)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    capitalMarketSuccess(CardsHelper().emptyCapitalCard(), isChangeAccount)
                }
            }).also { mCompositeDisposable.add(it) }

    }


    /**
     * Credit card only. A success whose card comes back empty is replaced by a placeholder from
     * static texts 28 and 2603 with world 3 and the credit icon, passed to capitalMarketSuccess,
     * which inserts a non-empty card at index 0 just as creditCardSuccess does. Failures pass the
     * empty credit card to creditCardSuccess.
     */
    fun getCreditCardData(isChangeAccount: Boolean) {

        WhatsNewNetworkManagerRest.getCreditCard()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CreditCardListData>() {
                override fun onSuccessResponse(creditCardData: CreditCardListData) {

                    val creditCardSuccess = CardsHelper().createHashMapForCreditCard(creditCardData)
                    if (creditCardSuccess.isEmpty) {
                        val title = StaticDataManager.getStaticText(28)
                        val button = StaticDataManager.getStaticText(2603)
                        val cardCreditIcon = R.raw.card_credit_icon
                        val capitalMarketEmpty = CardInfo(title = title,
                                                          subTitle = button,
                                                          worldID = 3,
                                                          lottieName = cardCreditIcon)
                        capitalMarketSuccess(capitalMarketEmpty, isChangeAccount)
                    } else {
                        creditCardSuccess(creditCardSuccess, isChangeAccount)
                    }
                }

                override fun onErrorResponse(error: BranotecException) {
                    creditCardSuccess(CardsHelper().emptyCreditCard(), isChangeAccount)
                }

                override fun onGeneralError() {
                    creditCardSuccess(CardsHelper().emptyCreditCard(), isChangeAccount)
                }

                override fun onEmptyState() {
                    creditCardSuccess(CardsHelper().emptyCreditCard(), isChangeAccount)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    creditCardSuccess(CardsHelper().emptyCreditCard(), isChangeAccount)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    creditCardSuccess(CardsHelper().emptyCreditCard(), isChangeAccount)
                }
            }).also { mCompositeDisposable.add(it) }
    }


    /**
     * Inserts at index 0 in two steps, capital market first and credit card second, so the credit
     * card ends up first. Example: cards [A, B] become [M, A, B] and then [C, M, A, B]. Empty
     * cards are skipped, and with no card list on the wrapper the insertions go into a local list
     * that is not kept.
     */
    private fun creditCardCapitalMarketSuccess(
        pCreditCardCardInfo: CardInfo,
        pCardInfoCapitalMarket: CardInfo,
        isChangeAccount: Boolean
    ) {
        val arrayOfCards =
            dataHomePage?.cardsViewArray ?: java.util.ArrayList<CardInfo>()

        if (!pCardInfoCapitalMarket.isEmpty) {
            arrayOfCards.add(0, pCardInfoCapitalMarket)
        }

        if (!pCreditCardCardInfo.isEmpty) {
            arrayOfCards.add(0, pCreditCardCardInfo)
        }

        loadWhatsNewPage(isChangeAccount)
    }


    /**
     * Puts one non-empty card at the front of the home page cards, then loads the what's new page.
     */
    private fun capitalMarketSuccess(pCardInfoCapitalMarket: CardInfo, isChangeAccount: Boolean) {

        val arrayOfCards =
            dataHomePage?.cardsViewArray ?: java.util.ArrayList<CardInfo>()

        if (!pCardInfoCapitalMarket.isEmpty) {
            arrayOfCards.add(0, pCardInfoCapitalMarket)
        }

        loadWhatsNewPage(isChangeAccount)
    }


    /**
     * Same as capitalMarketSuccess, for a credit card card.
     */
    private fun creditCardSuccess(pCreditCardCardInfo: CardInfo, isChangeAccount: Boolean) {

        val arrayOfCards =
            dataHomePage?.cardsViewArray ?: java.util.ArrayList<CardInfo>()

        if (!pCreditCardCardInfo.isEmpty) {
            arrayOfCards.add(0, pCreditCardCardInfo)
        }

        loadWhatsNewPage(isChangeAccount)
    }


    // endregion



    //region Post Login Bottom Navigation Tabs Methods

    fun createBottomTabs() {

        // Builds the tab mapper from the static bottom bar list and assigns a fragment to each
        // known tab name at its list index; names matching none of the five constants get no
        // fragment. With no list, the mapper from an earlier call, if any, is kept and posted
        // again.
        val bottomLottieMenuBar = StaticDataManager.mutualStaticData?.bottomLottieMenuBar

        bottomLottieMenuBar?.let { list ->

            mFragmentMapperBottom = FragmentBottomBarMapper(bottomLottieMenuBar)

            for (i in 0 until list.size) {

                when (list[i].name) {
                    // isNewMenuEnabled chooses between the two menu fragments.
                    FragmentBottomBarMapper.MENU_TAB -> {
                        mFragmentMapperBottom?.setFragment(
                            aIator = i,
                            aTitle = list[i].name ?: "",
                            aFragment = if (StaticDataManager.getAndroidKey("isNewMenuEnabled")) MenuGroupFragment() else SideMenuFragment()
                        )
                    }
                    FragmentBottomBarMapper.CONTACT_TAB -> {
                        mFragmentMapperBottom?.setFragment(
                            aIator = i,
                            aTitle = list[i].name ?: "",
                            aFragment = ContactAfterLoginFragment()
                        )
                    }
                    FragmentBottomBarMapper.SETTINGS_TAB -> {
                        mFragmentMapperBottom?.setFragment(
                            aIator = i,
                            aTitle = list[i].name ?: "",
                            aFragment = ProfileFragment.getBundle()
                        )
                    }
                    FragmentBottomBarMapper.RECOMMENDED_TAB -> {
                        mFragmentMapperBottom?.setFragment(
                            aIator = i,
                            aTitle = list[i].name ?: "",
                            aFragment = PersonalAssistantMessageNewLobbyFragment()
                        )
                    }
                    FragmentBottomBarMapper.MYACCOUNT_TAB -> {
                        mFragmentMapperBottom?.setFragment(
                            aIator = i,
                            aTitle = list[i].name ?: "",
                            aFragment = WorldsHolderFragment()
                        )
                    }
                }
            }
        }

        // LoadBottomNavigator is posted only when a mapper exists and it returns a non-null
        // fragment map.
        mFragmentMapperBottom?.getFragmentsByName()?.let {
            mLiveDataContainer.value =
                ActivityContainerState.LoadBottomNavigator(it)
        }
    }

    fun getFragmentMapper() = mFragmentMapperBottom



    /**
     * Fetches the user's phone numbers, copies the first entry's number and prefix into
     * notificationsRequest, then registers with that request. A null request skips the copy and is
     * still sent. Only success posts a state, SuccessRegisterFcm; the failures handled here are
     * logged and observers are not told.
     */
    fun registerToNotifications(
        account: String,
        bankNumber: String,
        notificationsRequest: Notifications?,
        action: String
    ) {

        val disposable = GeneralNetworkManager.getPhoneNumbersIncludeForeign().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap { phoneNumberResponse ->
                notificationsRequest?.phoneNumber =
                    phoneNumberResponse.phoneList[0].phoneNumber.toString()
                notificationsRequest?.phoneNumberPrefix =
                    phoneNumberResponse.phoneList[0].phoneNumberPrefix.toString()
                InitiationNetworkManager.registerToNotifications(
                    account,
                    bankNumber,
                    notificationsRequest,
                    action
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            }         .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(any: Any) {
                    Log.e("reg_notification", "success")
                    mLiveDataContainer.value = ActivityContainerState.SuccessRegisterFcm
                }

                override fun onErrorResponse(error: BranotecException) {
                    Log.e("reg_notification", "error")

                }

                override fun onGeneralError() {
                    Log.e("reg_notification", "error")
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    Log.e("reg_notification", "error")
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    Log.e("reg_notification", "error")
                }
            })

        mCompositeDisposable.addAll(disposable)
    }

    // endregion


    // region Helpers

    private fun loadWhatsNewPage(isChangeAccount: Boolean) {

        // Empties last round's lists first, because the fields are replaced only when a response
        // has items; without this an empty or failed response would leave the previous round's
        // data in the new wrapper.
        cleanUpWhatsNewData()

        // With budget management indication 1 or 2 every what's new request is skipped and the
        // round ends with the emptied lists.
        if (initializeData?.budgetManagmentSubscriptionIndication == 1 ||
            initializeData?.budgetManagmentSubscriptionIndication == 2) {

            checkIfChangeAccountOrFlow(mIsChangeAccount)

        } else {
            //whats expected call
            val past = "yyyyMMdd".getPastOrFutureDateByDays(-730)
            val future = todayDate("yyyyMMdd")
            val currentDate = todayDate("yyyyMMdd")
            val maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // endDate is the last day of the current month: the two day digits of currentDate are
            // cut and the month's maximum day appended, which is always two digits, so the string
            // keeps the yyyyMMdd shape. Example: in a 30-day month the yyyyMM part is kept and 30
            // is added.
            var endDate = currentDate.substring(0, currentDate.length - 2)
            endDate += maximum

            // The WSO2 service takes dates as yyyy-MM-dd, so both yyyyMMdd strings are parsed and
            // reformatted; the REST fallback keeps the yyyyMMdd strings.
            if (StaticDataManager.getAndroidKey("isFutureTransactionsWso2ServiceEnabled")) {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                val dateFormatWso2 = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                val startDate = dateFormat.parse(currentDate)
                val endDateFormat = dateFormat.parse(endDate)

                if (startDate != null && endDateFormat != null) {
                    WhatsNewNetworkManagerWSO2.getWhatsExpected(
                        dateFormatWso2.format(startDate),
                        dateFormatWso2.format(endDateFormat)
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object :
                            BranotecCallbackNewApi<WhatsExpectedResponseWSO2>() {

                            // getRestResponse converts the WSO2 data to the REST response shape,
                            // so both services feed the same list builder.
                            override fun onSuccessResponse(response: ResponseProtocol<WhatsExpectedResponseWSO2>) {
                                val whatsExpectedResponse = response.data.getRestResponse(response)
                                val whatsExpectedData = WhatsNewCreationHelper().createWhatsExpectedResponseList(whatsExpectedResponse.transactions)
                                if (whatsExpectedData.isNotEmpty())
                                    mWhatsExpectedResponse =
                                        WhatsExpectedResponseList(whatsExpectedData)
                                continueLoadingHomepage()
                            }

                            override fun onErrorResponse(error: BranotecExceptionNewApi) {
                                whatsNewRestFallback(currentDate, endDate)
                            }

                            override fun onGeneralError() {
                                whatsNewRestFallback(currentDate, endDate)
                            }

                            override fun onBusinessBlock(businessError: BranotecExceptionNewApi) {
                                whatsNewRestFallback(currentDate, endDate)
                            }

                            // An empty WSO2 answer continues without the REST fallback; the other
                            // failures overridden here retry through REST for the same period.
                            override fun onEmptyState() {
                                continueLoadingHomepage()
                            }

                            override fun onMultiBusinessBlock(e: BranotecExceptionNewApi) {
                                whatsNewRestFallback(currentDate, endDate)
                            }

                            override fun onPermissionsDenied() {
                                whatsNewRestFallback(currentDate, endDate)
                            }
                        })
                        .also { mCompositeDisposable.add(it) }
                }
            } else {
                whatsNewRestFallback(currentDate, endDate)
            }
        }
    }

    /**
     * Fetches expected transactions from REST for yyyyMMdd dates; items replace the list only when
     * present, and every outcome overridden here continues to continueLoadingHomepage.
     */
    private fun whatsNewRestFallback(startDate: String, endDate: String) {

        WhatsNewNetworkManagerRest.getWhatsExpected(startDate, endDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<WhatsExpectedResponse>() {
                override fun onSuccessResponse(whatsExpectedResponse: WhatsExpectedResponse) {

                    val whatsExpectedData = WhatsNewCreationHelper().createWhatsExpectedResponseList(whatsExpectedResponse.transactions)

                    if (whatsExpectedData.isNotEmpty())
                        mWhatsExpectedResponse =
                            WhatsExpectedResponseList(whatsExpectedData)

                    continueLoadingHomepage()
                }

                override fun onErrorResponse(error: BranotecException) {
                    continueLoadingHomepage()
                }

                override fun onGeneralError() {
                    continueLoadingHomepage()
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    continueLoadingHomepage()
                }

                override fun onEmptyState() {
                    continueLoadingHomepage()
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    continueLoadingHomepage()
                }

                override fun onPermissionsDenied() {
                    continueLoadingHomepage()
                }
            })
            .also { mCompositeDisposable.add(it) }

    }

    /**
     * Only assembles a Single that fetches conditional movements and then the credit card
     * indication; it is subscribed in newWhatsNewCall or oldWhatsNewCall. Each stage turns its
     * errors into an empty default item, so a failed movement request still lets the indication
     * run, and the what's new request after it runs as well.
     */
    private fun continueLoadingHomepage() {
        val pendingResponse = WhatsNewNetworkManagerRest.getConditionalMovement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // A failed request leaves mPendingResponse as the list emptied by
                // cleanUpWhatsNewData.
                mPendingResponse =
                    WhatsNewResponseList(WhatsNewCreationHelper().createPendingResponseList(it))
            }
            .onErrorReturnItem(PendingActivityResponse())

            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap {
                WhatsNewNetworkManagerRest.getCreditCards()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            }
            .onErrorReturnItem(CreditCardsIndicationResponse())

        // isNewTransactionFromHomePageEnabled picks the what's new service; the newer one first
        // clears the session's stored what's new data.
        if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
            SessionManager.getInstance().clearWhatsNewData()
            newWhatsNewCall(pendingResponse)
        } else {
            oldWhatsNewCall(pendingResponse)
        }
    }

    /**
     * Stores the credit card indication, then asks for what's new items from 730 days before today
     * through today, without plastic cards. Since upstream errors already became default items,
     * the error callbacks here come from the what's new request, and each still ends the round
     * with the lists gathered so far.
     */
    private fun newWhatsNewCall(pendingResponse: Single<CreditCardsIndicationResponse>) {

        pendingResponse.flatMap { creditCardIndicationResponse ->

            mCreditCardInd = creditCardIndicationResponse

            CreditCardsIndicationResponse(creditCardIndicationResponse.indication)

            val past = "yyyyMMdd".getPastOrFutureDateByDays(-730)
            val future = todayDate("yyyyMMdd")

            WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew(
                "withOutPlasticCards",
                past,
                future,
                null,
                null,
                null
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
            .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>() {
                override fun onSuccessResponse(whatsNewResponse: WhatsNewServiceResponse) {
                    val whatsNewData = WhatsNewCreationHelper().createNewResponseList(whatsNewResponse.whatsNewData)
                    mWhatsNewList = WhatsNewResponseList(whatsNewData)

                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                // Only success replaces mWhatsNewList; the failures end the round with the list
                // emptied at the start of the load.
                override fun onGeneralError() {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onErrorResponse(error: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onEmptyState() {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }
            }).also { mCompositeDisposable.add(it) }

    }

    /**
     * Same sequence as newWhatsNewCall against the older service, with plastic cards and no
     * further filters; its response is a plain list passed straight to the list builder.
     */
    private fun oldWhatsNewCall(pendingResponse: Single<CreditCardsIndicationResponse>) {

        pendingResponse.flatMap { creditCardIndicationResponse ->

            mCreditCardInd = creditCardIndicationResponse

            CreditCardsIndicationResponse(creditCardIndicationResponse.indication)

            val past = "yyyyMMdd".getPastOrFutureDateByDays(-730)
            val future = todayDate("yyyyMMdd")

            WhatsNewNetworkManagerRest.getHomePageWhatsNew(
                "withPlasticCards",
                past,
                future
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
            .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>() {
                override fun onSuccessResponse(whatsNewResponse: List<WhatsNewResponse>) {
                    val whatsNewData = WhatsNewCreationHelper().createNewResponseList(whatsNewResponse)
                    mWhatsNewList = WhatsNewResponseList(whatsNewData)
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onGeneralError() {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onErrorResponse(error: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onEmptyState() {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }


                override fun onMultiBusinessBlock(e: BranotecException) {
                    checkIfChangeAccountOrFlow(mIsChangeAccount)
                }
            }).also { mCompositeDisposable.add(it) }

    }


    /**
     * Final step of a round: attaches the four gathered lists to the wrapper and posts one state.
     * An account change posts ReplaceAccount; otherwise GoToFlow is posted with mWorldToGoto and
     * the field returns to -99. Example: getNotifications with the default worldToGoto ends in
     * GoToFlow with -99, while passing null ends the round without posting.
     */
    private fun checkIfChangeAccountOrFlow(isChangeAccount: Boolean) {
        dataHomePage?.whatsNewPageWrapper = WhatsNewPageWrapper(
            mWhatsExpectedResponse,
            mPendingResponse,
            mCreditCardInd,
            mWhatsNewList
        )

        if (isChangeAccount)
            mLiveDataContainer.value = ActivityContainerState.ReplaceAccount(
                dataHomePage ?: HomepageWrapper(), dataHomePage?.needToSignFormIndicator
            )
        else {
            mWorldToGoto?.let {
                mLiveDataContainer.value = ActivityContainerState.GoToFlow(
                    dataHomePage ?: HomepageWrapper(),
                    dataHomePage?.needToSignFormIndicator,
                    it
                )
                mWorldToGoto = -99
            }
        }
    }


    /**
     * Clears the three lists in place through a cast to MutableList and resets the indication, so
     * the same list wrappers serve the next round.
     */
    private fun cleanUpWhatsNewData() {
        (mWhatsExpectedResponse.listResponse as MutableList).clear()
        (mPendingResponse.listResponse as MutableList).clear()
        mCreditCardInd = CreditCardsIndicationResponse()
        (mWhatsNewList.listResponse as MutableList).clear()
        notifications.clear()
    }

    /**
     * Fetches campaigns only when reMarketingEnable is on; the result goes to CampaignCallback and
     * no state is posted here.
     */
    fun reportToReMarketing() {
        if (StaticDataManager.getAndroidKey("reMarketingEnable")) {
            val disposable = GeneralInitiationNetworkManager.getCampaigns()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(CampaignCallback())

            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Loads the personal information update step: success posts SuccessUpdateInfo with the
     * response, and the failure outcomes overridden here post ShowMessages.
     */
    fun getUserInfoUpdate() {
        UpdatePersonalInformationNetworkManager().stepInitLobby()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<UpdatePersonalInfoLobbyRespone>() {
                override fun onSuccessResponse(respone: UpdatePersonalInfoLobbyRespone) {
                    mLiveDataContainer.value =
                        ActivityContainerState.SuccessUpdateInfo(respone)
                }

                override fun onBusinessBlock(businessError: BranotecException) {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages
                }

                override fun onEmptyState() {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages

                }

                override fun onGeneralError() {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages
                }

                override fun onPermissionsDenied() {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages
                }

                override fun onCaErrorResponse(error: ErrorObject) {
                    mLiveDataContainer.value = ActivityContainerState.ShowMessages
                }

            })
            .also { mCompositeDisposable.add(it) }
    }

    /**
     * With isIndirectMessagesEnabled on, fetches messages for the selected account and the given
     * banner value and hands them to IndirectMessagesCallback with both parsers and this view
     * model; with the key off it posts OpenUpgrade at once.
     */
    fun getIndirectMessages(
        bannerHomePageValue: String,
        parseMessages: (String, Gson) -> IndirectMessagesObject,
        parseStringParamsMessages: (String, Gson) -> IndirectMessagesParamsStringObject
    )
    {
        if (StaticDataManager.getAndroidKey("isIndirectMessagesEnabled"))
        {
            val identifier = SessionManager.getInstance().selectedAccountNumber
            GeneralInitiationNetworkManager.getMessagesList(identifier,bannerHomePageValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(IndirectMessagesCallback(parseMessages, parseStringParamsMessages,this))
                .also { mCompositeDisposable.add(it) }
        }
        else {
            mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
        }
    }

    /**
     * Converts the string-params form to IndirectMessagesObject by copying eight fields of the
     * first banner item. The result always holds exactly one item: with a null, missing or empty
     * banner list it is a default BannerHomePage1Item, and items after the first are dropped.
     */
    internal fun copyObject(paramsObject: IndirectMessagesParamsStringObject?): IndirectMessagesObject {
        val indirectMessagesObjectReturned = IndirectMessagesObject()
        val parseIndirectObject: BannerHomePage1Item = BannerHomePage1Item()

        paramsObject?.bannerHomePage1?.let { bannerHomePage1 ->
            if (bannerHomePage1.isNotEmpty()) {
                parseIndirectObject.url = bannerHomePage1[0].url
                parseIndirectObject.parentOfferId = bannerHomePage1[0].parentOfferId
                parseIndirectObject.salesStageCode = bannerHomePage1[0].salesStageCode
                parseIndirectObject.offerId = bannerHomePage1[0].offerId
                parseIndirectObject.channelMarketingCode = bannerHomePage1[0].channelMarketingCode
                parseIndirectObject.msgCode = bannerHomePage1[0].msgCode
                parseIndirectObject.templatePath = bannerHomePage1[0].templatePath
                parseIndirectObject.salesMethodCode = bannerHomePage1[0].salesMethodCode
            }
        }
        indirectMessagesObjectReturned.bannerHomePage1 = ArrayList()
        indirectMessagesObjectReturned.bannerHomePage1?.add(parseIndirectObject)

        return indirectMessagesObjectReturned
    }

    // endregion
}
