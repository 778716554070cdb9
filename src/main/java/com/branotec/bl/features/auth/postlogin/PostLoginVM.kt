/*
 * Drives the post-login home screen by chaining network requests and posting each outcome as a
 * PostLoginState on one LiveData. The homepage chain runs notifications when enabled, then
 * initiation data, then loans, and ends by posting Success with whatever the shared fields hold;
 * every callback each step overrides moves on, so a failure only leaves defaults in place. A
 * second chain fills the what's-new page: expected transactions through a WSO2 or REST request,
 * then pending movements, the credit-card indication and the recent-activity list. These parts are
 * cached in fields that a later call can post again without a request. Card, capital-market, CRM
 * hub, personal-assistance and remarketing requests each post their own state, and every
 * subscription goes into mCompositeDisposable with results delivered on the main thread, as
 * LiveData.setValue requires.
 */
package com.branotec.bl.features.auth.postlogin

import android.content.Context
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.soltefen.mobile.Glassbox
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardListData
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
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
import com.branotec.bl.model.WhatsExpectedResponse
import com.branotec.bl.model.WhatsExpectedResponseList
import com.branotec.bl.model.WhatsExpectedResponseWSO2
import com.branotec.bl.model.WhatsNewPageWrapper
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewResponseList
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.bl.model.request.general.CrmHubAsset
import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.response.campaigns.CampaignsResponse
import com.branotec.bl.model.response.campaigns.RemarketingInfosItem
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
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
 * Extends BaseViewModel, whose mCompositeDisposable holds every subscription started here. The
 * callbacks and doOnSuccess steps that write the fields below run after
 * observeOn(AndroidSchedulers.mainThread()).
 */
class PostLoginVM : BaseViewModel() {
    /**
     * Single output channel for every method: each posts one PostLoginState subtype here, from
     * Loading and CheckLegalTerms to the various success states, so observers tell results apart
     * by subtype.
     */
    val mLiveData = MutableLiveData<PostLoginState>()

    /**
     * Replaced only when initiation data loads successfully. On failure the previous value, an
     * empty InitiationData at first, is what getLoansDataResponse posts, and loadWhatsNewPage
     * reads its budget indication to decide whether to skip the network.
     */
    var initializeData: InitiationData = InitiationData()

    /**
     * Cached what's-new parts, this one and the two lists below: clearData resets them before each
     * networked page load, the request callbacks fill them, and they are posted together in a
     * WhatsNewPageWrapper, so a step that fails leaves its part empty.
     */
    private var mWhatsExpectedResponse: WhatsExpectedResponseList = WhatsExpectedResponseList(ArrayList())

    private var mPendingResponse: WhatsNewResponseList = WhatsNewResponseList(ArrayList())

    /**
     * clearData does not touch this field. The flatMap in newWhatsNewCall or oldWhatsNewCall
     * replaces it on each networked load, with an empty response when the credit-card request
     * failed.
     */
    private var mCreditCardInd: CreditCardsIndicationResponse = CreditCardsIndicationResponse()

    private var mWhatsNewList: WhatsNewResponseList = WhatsNewResponseList(ArrayList())

    /**
     * Handed to every HomepageWrapper. getNotifications resets it, and every failure path leaves
     * it empty.
     */
    private var notifications: ArrayList<OperationalNotificationsResponse> = ArrayList()

    /**
     * Non-null at start, set to null by any failed CRM hub request, and passed to HomepageWrapper
     * as is, null included.
     */
    private var mCrmHubData: CrmHubResponse? = CrmHubResponse()

    /**
     * Keeps the credit cards between the two requests of getCapitalAndCreditCards, so the
     * capital-market callbacks can build the credit-card part.
     */
    var creditCardList: CreditCardListData = CreditCardListData()

    /**
     * Starts the homepage chain by posting Loading and, optionally, fetching operational
     * notifications before getInitData. The request runs only when an account is selected, the
     * isOperationalNotificationsEnabled key is on and the percent check for
     * isCrmHubOperationalMessagePercent returns false; otherwise control goes straight to
     * getInitData.
     */
    fun getNotifications(context: Context) {
        mLiveData.value = PostLoginState.Loading
        // Reset first, so a skipped or failed request does not carry notifications from an earlier
        // call into the new HomepageWrapper.
        notifications = ArrayList()

        if (SessionManager.getInstance().selectedAccountDetails != null &&
                StaticDataManager.getAndroidKey("isOperationalNotificationsEnabled") &&
                !StaticDataManager.isPercentEnabled(context, "isCrmHubOperationalMessagePercent",
                        "chomp")) {
            // Every overridden callback continues to getInitData. Only success keeps the returned
            // list; the others store a fresh empty one, so the chain reaches its final Success
            // whatever this request returns.
            mCompositeDisposable.add(
                    GeneralInitiationNetworkManager.getNotification(SessionManager.getInstance().selectedAccountNumber)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : BranotecCallback<ArrayList<OperationalNotificationsResponse>>() {
                                public override fun onSuccessResponse(notificationsArr: ArrayList<OperationalNotificationsResponse>) {
                                    notifications = notificationsArr
                                    getInitData()
                                }

                                public override fun onEmptyState() {
                                    notifications = ArrayList()
                                    getInitData()
                                }

                                public override fun onErrorResponse(e: BranotecException) {
                                    notifications = ArrayList()
                                    getInitData()
                                }

                                public override fun onCaErrorResponse(errorObject: ErrorObject) {
                                    notifications = ArrayList()
                                    getInitData()
                                }

                                public override fun onGeneralError() {
                                    notifications = ArrayList()
                                    getInitData()
                                }

                                public override fun onBusinessBlock(e: BranotecException) {
                                    notifications = ArrayList()
                                    getInitData()
                                }

                                public override fun onMultiBusinessBlock(e: BranotecException) {
                                    notifications = ArrayList()
                                    getInitData()
                                }
                            }))

        } else {
            // The skipped request leaves notifications as the empty list from the reset above.
            getInitData()
        }
    }

    /**
     * Second step of the homepage chain. On success it copies party and account facts into
     * UserDataManager and StaticDataManager and keeps the whole response; every overridden
     * callback then calls getLoansDataResponse.
     */
    private fun getInitData() {
        mCompositeDisposable.add(GeneralInitiationNetworkManager.getInitiationData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<InitiationData>() {
                    public override fun onSuccessResponse(initData: InitiationData) {
                        // Gender code 1 sets isMale to true. Any other code, or a missing
                        // partyInfo, sets it to false.
                        StaticDataManager.isMale = initData.partyInfo?.genderCode == 1
                        // The passport flag is true for every id type other than 1, including when
                        // partyInfo or its code is null, because null != 1.
                        UserDataManager.setPassport(initData.partyInfo?.partyIdTypeCode != 1)
                        UserDataManager.partyFirstName = initData.partyInfo?.partyFirstName
                        UserDataManager.updateBirthDate(initData.partyInfo?.birthDate)
                        // Prefix and number are joined with no separator. The same joined string
                        // is reported below under fullPhone.
                        UserDataManager.partyPhoneNumber = initData.phoneNumberPrefix + initData.phoneNumber
                        // validityDate is stored as UserDataManager.todayDate, so later reads of
                        // that field get the date from initiation data rather than the device's.
                        UserDataManager.todayDate = initData.validityDate
                        // getPersonatics later checks this stored indication, while
                        // loadWhatsNewPage reads the same value through initializeData.
                        UserDataManager.budgetManagementSubscriptionIndication = initData.budgetManagmentSubscriptionIndication
                        UserDataManager.setMRevaluatedDepositBalanceAmount(initData.deposits?.revaluatedDepositBalanceAmount)
                        // This is the only place initializeData is set, so failure callbacks leave
                        // the earlier value for the homepage and for loadWhatsNewPage.
                        initializeData = initData
                        // The custom event receives an immutable Map copy of this ArrayMap through
                        // toMap.
                        val map = ArrayMap<String, String>()
                        map["fullPhone"] =
                                initData.phoneNumberPrefix + initData.phoneNumber
                        Glassbox.reportCustomEvent(
                                "Phone",
                                map.toMap()
                        )
                        getLoansDataResponse()
                    }

                    // Failures skip every update above and still continue with loans, so the
                    // homepage is posted anyway.
                    public override fun onEmptyState() {
                        getLoansDataResponse()
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        getLoansDataResponse()
                    }

                    public override fun onCaErrorResponse(errorObject: ErrorObject) {
                        getLoansDataResponse()
                    }

                    public override fun onGeneralError() {
                        getLoansDataResponse()
                    }

                    public override fun onBusinessBlock(e: BranotecException) {
                        getLoansDataResponse()
                    }

                    public override fun onMultiBusinessBlock(e: BranotecException) {
                        getLoansDataResponse()
                    }
                }))
    }

    /**
     * Last step of the homepage chain. It fetches loans and stores them in UserDataManager only on
     * success. Every overridden callback posts PostLoginState.Success with a new CommonActionsData
     * and whatever initializeData, notifications and mCrmHubData hold at that moment.
     */
    private fun getLoansDataResponse() {
        mCompositeDisposable.addAll(
                LoansWorldNetworkManagerRest.getLoansDetails()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<GetLoansResponseData>() {
                            public override fun onSuccessResponse(loansWorldImmediateCreditResponse: GetLoansResponseData) {
                                UserDataManager.updateLoansData(loansWorldImmediateCreditResponse)
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            // Posts the same Success as the success path; the loans data in
                            // UserDataManager stays as it was.
                            public override fun onErrorResponse(e: BranotecException) {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            public override fun onEmptyState() {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            public override fun onGeneralError() {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            public override fun onCaErrorResponse(errorObject: ErrorObject) {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            public override fun onBusinessBlock(e: BranotecException) {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }

                            public override fun onMultiBusinessBlock(e: BranotecException) {
                                mLiveData.value = PostLoginState.Success(
                                        HomepageWrapper(
                                                CommonActionsData(), initializeData,
                                                notifications, mCrmHubData
                                        )
                                )

                            }
                        }))
    }

    /**
     * Empties the three cached lists before a networked load, so parts that fail are posted empty
     * rather than from an earlier load. mCreditCardInd is left alone here.
     */
    private fun clearData() {
        mWhatsExpectedResponse = WhatsExpectedResponseList(ArrayList())
        mPendingResponse = WhatsNewResponseList(ArrayList())
        mWhatsNewList = WhatsNewResponseList(ArrayList())
    }

    /**
     * Entry point for the what's-new page. For budget indication 1 or 2 it posts the cached parts
     * again with no request. Otherwise it clears them and fetches expected transactions from today
     * to the month's end, via WSO2 when isFutureTransactionsWso2ServiceEnabled is on and via REST
     * otherwise, before continueLoadingHomepage adds the remaining parts.
     */
    fun loadWhatsNewPage() {
        // Both range ends are yyyyMMdd strings, and the REST requests take them as they are.
        val todayDate = "yyyyMMdd".todayDate()
        // getActualMaximum gives 28 to 31, always two digits, so date1 below keeps the yyyyMMdd
        // length: for a todayDate ending in 15 in a 31-day month, date1 ends in 31 instead.
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Same month as today, with the day replaced by the month's last day
        val date1 = todayDate.substring(0, todayDate.length - 2) + lastDay
        // For these indications the page reuses whatever is cached, which is the initial empty
        // lists if no networked load has run yet; getPersonatics also skips its request for the
        // same two values.
        if (initializeData.budgetManagmentSubscriptionIndication == 1 || initializeData.budgetManagmentSubscriptionIndication == 2) {
            mLiveData.value =
                PostLoginState.WhatsNewPageSuccess(
                    WhatsNewPageWrapper(
                        mWhatsExpectedResponse,
                        mPendingResponse,
                        mCreditCardInd,
                        mWhatsNewList
                    )
                )
        } else {
            clearData()
            if (StaticDataManager.getAndroidKey("isFutureTransactionsWso2ServiceEnabled")) {
                // WSO2 takes yyyy-MM-dd, so each yyyyMMdd string is parsed and reformatted.
                // Locale.US keeps the formatted digits ASCII whatever the device locale is.
                val apiSimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                val wSO2SimpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                )
                val date = apiSimpleDateFormat.parse(todayDate)
                val date2 = apiSimpleDateFormat.parse(date1)
                if (date != null && date2 != null) {
                    mCompositeDisposable.add(
                        WhatsNewNetworkManagerWSO2.getWhatsExpected(
                            wSO2SimpleDateFormat.format(date),
                            wSO2SimpleDateFormat.format(date2)
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())

                            .subscribeWith(object :
                                BranotecCallbackNewApi<WhatsExpectedResponseWSO2>() {
                                // The WSO2 payload is converted with getRestResponse, and its
                                // transactions go through the same helper the REST fallback uses.
                                public override fun onSuccessResponse(response: ResponseProtocol<WhatsExpectedResponseWSO2>) {
                                    val restResponse =
                                        response.data.getRestResponse(response)
                                    val expectedList =
                                        WhatsNewCreationHelper().createWhatsExpectedResponseList(
                                            restResponse.transactions
                                        )
                                    // An empty result keeps the list that clearData emptied, and
                                    // loading still continues.
                                    if (expectedList.isNotEmpty()) mWhatsExpectedResponse =
                                        WhatsExpectedResponseList(expectedList)
                                    continueLoadingHomepage()
                                }

                                // Permission-denied, general-error, error and business-block
                                // outcomes retry the same range through REST with the original
                                // yyyyMMdd strings.
                                public override fun onPermissionsDenied() {
                                    whatsNewRestFallback(todayDate, date1)
                                }

                                public override fun onGeneralError() {
                                    whatsNewRestFallback(todayDate, date1)
                                }

                                // Empty state counts as having no expected transactions and moves
                                // on without the REST retry.
                                public override fun onEmptyState() {
                                    continueLoadingHomepage()
                                }

                                public override fun onErrorResponse(
                                    e: BranotecExceptionNewApi
                                ) {
                                    whatsNewRestFallback(todayDate, date1)

                                }

                                public override fun onBusinessBlock(
                                    e: BranotecExceptionNewApi
                                ) {
                                    whatsNewRestFallback(todayDate, date1)
                                }

                                public override fun onMultiBusinessBlock(
                                    e: BranotecExceptionNewApi
                                ) {
                                    whatsNewRestFallback(todayDate, date1)

                                }
                            })
                    )

                }
            } else {
                // With the WSO2 key off, the REST request is the only source of expected
                // transactions.
                whatsNewRestFallback(todayDate, date1)
            }

        }
    }

    /**
     * REST source of expected transactions, used either directly or after a WSO2 failure. Every
     * overridden callback goes on to continueLoadingHomepage, and only a success with a non-empty
     * list replaces the cleared mWhatsExpectedResponse.
     */
    private fun whatsNewRestFallback(
        todayDate: String,
        date1: String
    ) {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getWhatsExpected(
                todayDate,
                date1
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WhatsExpectedResponse>() {
                    public override fun onSuccessResponse(response: WhatsExpectedResponse) {
                        val expectedList =
                            WhatsNewCreationHelper().createWhatsExpectedResponseList(
                                response.transactions
                            )
                        if (expectedList.isNotEmpty()) mWhatsExpectedResponse =
                            WhatsExpectedResponseList(expectedList)
                        continueLoadingHomepage()
                    }

                    public override fun onPermissionsDenied() {
                        continueLoadingHomepage()
                    }

                    public override fun onGeneralError() {
                        continueLoadingHomepage()
                    }

                    public override fun onEmptyState() {
                        continueLoadingHomepage()
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        continueLoadingHomepage()

                    }

                    public override fun onBusinessBlock(e: BranotecException) {
                        continueLoadingHomepage()
                    }

                    public override fun onMultiBusinessBlock(e: BranotecException) {
                        continueLoadingHomepage()

                    }
                })
        )

    }

    /**
     * Builds, but does not subscribe, a Single that fetches pending conditional movements and then
     * the credit-card indication. newWhatsNewCall or oldWhatsNewCall subscribes it as the head of
     * their chain, chosen by isNewTransactionFromHomePageEnabled.
     */
    private fun continueLoadingHomepage() {
        // doOnSuccess stores the pending rows as a side effect. onErrorReturnItem turns a failure
        // into an empty PendingActivityResponse, so mPendingResponse stays as cleared and the
        // chain still reaches the credit-card request.
        val creditCard =
            WhatsNewNetworkManagerRest.getConditionalMovement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { detail ->
                    mPendingResponse =
                        WhatsNewResponseList(
                            WhatsNewCreationHelper().createPendingResponseList(
                                detail
                            )
                        )
                }
                .onErrorReturnItem(PendingActivityResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The pending value is ignored, and the credit-card indication is what flows
                    // on. The trailing onErrorReturnItem replaces any failure with an empty
                    // indication, so this Single never ends in error.
                    WhatsNewNetworkManagerRest.getCreditCards()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                }
                .onErrorReturnItem(CreditCardsIndicationResponse())

        // The flag picks which what's-new endpoint follows. Each variant subscribes the creditCard
        // Single once, which is what starts both requests above.
        if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
            // Session what's-new data is cleared only on this new-service path.
            SessionManager.getInstance().clearWhatsNewData()
            newWhatsNewCall(creditCard)

        } else oldWhatsNewCall(creditCard)

    }

    /**
     * Chains the what's-new request onto the credit-card Single: flatMap stores the indication in
     * mCreditCardInd and then requests the new home-page service for plastic cards. The callback
     * posts WhatsNewPageSuccess with all four cached parts in every overridden case, and only
     * success replaces mWhatsNewList.
     */
    private fun newWhatsNewCall(creditCard: Single<CreditCardsIndicationResponse>) {
        val updatedCreditCard =
            creditCard.flatMap { creditCardInd: CreditCardsIndicationResponse ->
                mCreditCardInd = creditCardInd
                CreditCardsIndicationResponse(creditCardInd.indication)
                // The window runs from 730 days before today to today, with both ends as yyyyMMdd
                // strings.
                WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew(
                    "withPlasticCards",
                    "yyyyMMdd".getPastOrFutureDateByDays(-730),
                    "yyyyMMdd".todayDate(),
                    null,
                    null,
                    null
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            }

        mCompositeDisposable.add(
            updatedCreditCard
                .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>() {
                    // A null whatsNewData is treated as an empty list, so a success without data
                    // posts an empty what's-new list.
                    public override fun onSuccessResponse(whatsNewResponse: WhatsNewServiceResponse) {
                        val list =
                            WhatsNewCreationHelper().createNewResponseList(
                                whatsNewResponse.whatsNewData ?: ArrayList()
                            )
                        mWhatsNewList =
                            WhatsNewResponseList(
                                list
                            )
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    // Failures of the what's-new request still post the page, with mWhatsNewList
                    // as clearData left it and the earlier parts as loaded.
                    public override fun onGeneralError() {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onEmptyState() {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }
                })
        )

    }

    /**
     * Same flow as newWhatsNewCall, but against getHomePageWhatsNew over the same 730-day window.
     * Its result is a List<WhatsNewResponse> that goes straight to createNewResponseList, and
     * session what's-new data is not cleared first.
     */
    private fun oldWhatsNewCall(creditCard: Single<CreditCardsIndicationResponse>) {
        val updatedCreditCard =
            creditCard
                .flatMap { creditCardInd: CreditCardsIndicationResponse ->
                    mCreditCardInd = creditCardInd
                    CreditCardsIndicationResponse(
                        creditCardInd.indication
                    )
                    WhatsNewNetworkManagerRest.getHomePageWhatsNew(
                        "withPlasticCards",
                        "yyyyMMdd".getPastOrFutureDateByDays(-730), "yyyyMMdd".todayDate()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                }
        mCompositeDisposable.add(
            updatedCreditCard
                .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>() {
                    public override fun onSuccessResponse(whatsNewResponse: List<WhatsNewResponse>) {
                        val list =
                            WhatsNewCreationHelper().createNewResponseList(
                                whatsNewResponse
                            )
                        mWhatsNewList =
                            WhatsNewResponseList(
                                list
                            )
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    // Every non-success outcome posts the page with the last mWhatsNewList and the
                    // other cached parts.
                    public override fun onEmptyState() {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onGeneralError() {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                    public override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.WhatsNewPageSuccess(
                                WhatsNewPageWrapper(
                                    mWhatsExpectedResponse,
                                    mPendingResponse,
                                    mCreditCardInd,
                                    mWhatsNewList
                                )
                            )
                    }

                })
        )

    }

    /**
     * Loads credit cards, then the capital market, and posts one CapitalMarketCreditCardSuccess
     * holding both cards. The credit-card result travels through creditCardList rather than down
     * the stream, because flatMap drops it.
     */
    fun getCapitalAndCreditCards() {
        // Reset first, so a failed credit-card request builds the card from empty data rather than
        // from an earlier call.
        creditCardList =
            CreditCardListData()
        // doOnSuccess sits before onErrorReturnItem, so the empty fallback item is never stored
        // and creditCardList keeps the reset value on failure, while the capital-market request
        // still runs.
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getCreditCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { creditCardData: CreditCardListData -> creditCardList = creditCardData }
                .onErrorReturnItem(CreditCardListData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // flatMap ignores the credit-card value, so only the capital-market result
                    // reaches the callback.
                    WhatsNewNetworkManagerRest.getCapitalMarket()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                }
                .subscribeWith(object : BranotecCallback<CapitalMarketPortfolioData>() {
                    // Before posting, the shared CapitalMarketLiveData gets the session header
                    // date as its last update time and the portfolio wrapped in
                    // PushCapitalMarketDataWorld, the same update that getCapitalMarketView makes.
                    public override fun onSuccessResponse(data: CapitalMarketPortfolioData) {
                        CapitalMarketLiveData.setLastUpdateTime(
                            SessionManager.getInstance().headerDate
                        )
                        CapitalMarketLiveData.setData(
                            CapitalMarketDataBus.PushCapitalMarketDataWorld(
                                data
                            )
                        )
                        // creditCardList here is what the first request stored, or the reset value
                        // when that request failed.
                        val creditCard =
                            CardsHelper().createHashMapForCreditCard(creditCardList)
                        var capitalMarket =
                            CardsHelper().capitalMarketSuccess(data)
                        // An empty capital card is replaced by a fixed placeholder built from
                        // static texts and the card_stock_icon resource. The failure paths below
                        // use emptyCapitalCard instead.
                        if (capitalMarket.isEmpty) capitalMarket = CardInfo(
                            StaticDataManager.getStaticText(1936),
                            null,
                            null,
                            StaticDataManager.getStaticText(2603),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            7,
                            false,
                            false,
                            R.raw.card_stock_icon
                        )
                        mLiveData.value = PostLoginState.CapitalMarketCreditCardSuccess(
                            creditCard,
                            capitalMarket
                        )
                    }

                    // A capital-market failure gives an empty capital card; the credit card keeps
                    // what was loaded, or the empty card when nothing was.
                    public override fun onEmptyState() {
                        mLiveData.value =
                            PostLoginState.CapitalMarketCreditCardSuccess(
                                CardsHelper().creditCardOrEmpty(creditCardList),
                                CardsHelper().emptyCapitalCard()
                            )
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.CapitalMarketCreditCardSuccess(
                                CardsHelper().creditCardOrEmpty(creditCardList),
                                CardsHelper().emptyCapitalCard()
                            )
                    }

                    public override fun onGeneralError() {
                        mLiveData.value =
                            PostLoginState.CapitalMarketCreditCardSuccess(
                                CardsHelper().creditCardOrEmpty(creditCardList),
                                CardsHelper().emptyCapitalCard()
                            )
                    }
                })
        )

    }

    /**
     * Capital market alone. Success updates CapitalMarketLiveData as getCapitalAndCreditCards
     * does; general error, error and empty state post emptyCapitalCard.
     */
    fun getCapitalMarketView() {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getCapitalMarket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CapitalMarketPortfolioData>() {
                    public override fun onSuccessResponse(returnValue: CapitalMarketPortfolioData) {
                        CapitalMarketLiveData.setLastUpdateTime(
                            SessionManager.getInstance().headerDate
                        )
                        CapitalMarketLiveData.setData(
                            CapitalMarketDataBus.PushCapitalMarketDataWorld(
                                returnValue
                            )
                        )
                        // The result of capitalMarketSuccess is posted as is, so unlike
                        // getCapitalAndCreditCards an empty card is not swapped for the
                        // placeholder.
                        mLiveData.value = PostLoginState.CapitalMarketSuccess(
                            CardsHelper().capitalMarketSuccess(returnValue)
                        )
                    }

                    public override fun onGeneralError() {
                        mLiveData.value =
                            PostLoginState.CapitalMarketSuccess(CardsHelper().emptyCapitalCard())
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.CapitalMarketSuccess(CardsHelper().emptyCapitalCard())
                    }

                    public override fun onEmptyState() {
                        mLiveData.value =
                            PostLoginState.CapitalMarketSuccess(CardsHelper().emptyCapitalCard())
                    }

                })
        )

    }

    /**
     * Credit cards alone, posted as CreditCardsSuccess with the map from
     * createHashMapForCreditCard when it has entries.
     */
    fun getCreditCardData() {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getCreditCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CreditCardListData>() {
                    public override fun onSuccessResponse(returnValue: CreditCardListData) {
                        val hashmap =
                            CardsHelper().createHashMapForCreditCard(returnValue)
                        // An empty map is not posted. A placeholder CardInfo built from static
                        // texts goes out through CapitalMarketSuccess instead, without the icon
                        // argument passed in getCapitalAndCreditCards.
                        if (hashmap.isEmpty) {
                            mLiveData.value =
                                PostLoginState.CapitalMarketSuccess(
                                    CardInfo(
                                        StaticDataManager.getStaticText(
                                            28
                                        ),
                                        null,
                                        null,
                                        StaticDataManager.getStaticText(
                                            2603
                                        ),
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        3,
                                        false,
                                        false
                                    )
                                )
                        } else {
                            mLiveData.value =
                                PostLoginState.CreditCardsSuccess(hashmap)
                        }
                    }

                    // Empty state and failures post emptyCreditCard, whereas a successful but
                    // empty list gets the placeholder above.
                    public override fun onEmptyState() {
                        mLiveData.value =
                            PostLoginState.CreditCardsSuccess(CardsHelper().emptyCreditCard())
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value =
                            PostLoginState.CreditCardsSuccess(CardsHelper().emptyCreditCard())
                    }

                    public override fun onGeneralError() {
                        mLiveData.value =
                            PostLoginState.CreditCardsSuccess(CardsHelper().emptyCreditCard())
                    }
                })
        )

    }

    /**
     * This load step only asks the screen to check legal terms; no request starts here.
     */
    override fun load() {
        mLiveData.value = PostLoginState.CheckLegalTerms
    }

    /**
     * Another way into the homepage chain. It posts Loading, requests CRM hub data for the
     * session's account and then runs getInitData. Notifications are not refetched, so the final
     * Success carries whatever the notifications field holds.
     */
    fun getCrmHubService(actionContext: Boolean, homePageNotif: Boolean) {
        mLiveData.value = PostLoginState.Loading
        val body = CrmHubBody()
        // The request names one asset, made of the session's bank, branch and account numbers.
        body.bank = SessionManager.getInstance().bankNumber
        body.assets.add(
            CrmHubAsset(
                SessionManager.getInstance().bankNumber,
                SessionManager.getInstance().branchNumber,
                SessionManager.getInstance().accountNumber
            )
        )
        // Each flag adds one context. Both may be set, and with neither set this code adds none.
        if (actionContext) body.contexts.add("Action_Context")
        if (homePageNotif) body.contexts.add("HOME_PAGE_NOTIF_CONTEXT")
        mCompositeDisposable.add(
            GeneralInitiationNetworkManager.getCrmHubData(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CrmHubResponse>() {
                    public override fun onSuccessResponse(response: CrmHubResponse) {
                        mCrmHubData = response
                    }

                    // Every failure sets mCrmHubData to null, which replaces the non-null default
                    // in later Success posts.
                    public override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mCrmHubData = null
                    }

                    public override fun onMultiBusinessBlock(e: BranotecException) {
                        mCrmHubData = null
                    }

                    public override fun onBusinessBlock(e: BranotecException) {
                        mCrmHubData = null
                    }

                    public override fun onErrorResponse(e: BranotecException) {
                        mCrmHubData = null
                    }

                    public override fun onGeneralError() {
                        mCrmHubData = null
                    }

                    public override fun onEmptyState() {
                        mCrmHubData = null
                    }
                })
        )
        // Starts right after the CRM request is subscribed rather than from its callbacks, so both
        // run side by side, and the Success posted by the loans step carries whatever mCrmHubData
        // holds when it fires.
        getInitData()
    }

    /**
     * Fetches personal-assistance messages for the Dashboard and posts PersonalAssistanceSuccess.
     * The request runs only when isTalviraEnable is on, an account is selected, its involvement
     * code is "1" and the stored budget indication is neither 1 nor 2; otherwise an empty response
     * is posted at once.
     */
    fun getPersonatics() {
        // The null check comes before the code check in this && chain, so
        // partyAccountInvolvementCode is read only when an account is selected.
        if (StaticDataManager.getAndroidKey("isTalviraEnable")
            && SessionManager.getInstance().selectedAccountDetails != null
            && SessionManager.getInstance().selectedAccountDetails.partyAccountInvolvementCode == "1"
            && UserDataManager.budgetManagementSubscriptionIndication != 1
            && UserDataManager.budgetManagementSubscriptionIndication != 2
        ) {
            mCompositeDisposable.add(
                PerssonalAssistanceNetworkManager.getAllMessagesPersonalAssistance(
                    SessionManager.getInstance().selectedAccountNumber, "Dashboard"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LobbyPersonalinsightResponse>() {
                        // Every failure posts an empty LobbyPersonalinsightResponse, so the screen
                        // gets a state whatever the request returns.
                        public override fun onGeneralError() {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(
                                LobbyPersonalinsightResponse()
                            )
                        }

                        public override fun onEmptyState() {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(
                                LobbyPersonalinsightResponse()
                            )
                        }

                        public override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(
                                LobbyPersonalinsightResponse()
                            )
                        }

                        public override fun onSuccessResponse(response: LobbyPersonalinsightResponse) {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(response)
                        }

                        public override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(
                                LobbyPersonalinsightResponse()
                            )
                        }

                        public override fun onMultiBusinessBlock(e: BranotecException) {
                            mLiveData.value = PostLoginState.PersonalAssistanceSuccess(
                                LobbyPersonalinsightResponse()
                            )
                        }
                    })
            )
        } else {
            mLiveData.value =
                PostLoginState.PersonalAssistanceSuccess(LobbyPersonalinsightResponse())
        }
    }

    /**
     * When reMarketingEnable is on, fetches campaigns and reports each remarketing code to
     * analytics. Empty state and failures go instead to getFinancialPartner, which runs
     * getPersonatics; with the key off nothing runs.
     */
    fun reportToReMarketing() {
        if (StaticDataManager.getAndroidKey("reMarketingEnable")) {
            mCompositeDisposable.add(
                GeneralInitiationNetworkManager.getCampaigns()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CampaignsResponse>() {
                        public override fun onSuccessResponse(response: CampaignsResponse) {
                            // Items that are null or have no code are skipped, and each remaining
                            // code fires two events.
                            if (!response.remarketingInfos.isNullOrEmpty())
                                response.remarketingInfos?.forEach { remarketingInfo: RemarketingInfosItem? ->
                                    if (remarketingInfo != null && remarketingInfo.remarketingCode != null) {
                                        val map = ArrayMap<String, String>()
                                        // The Firebase provider gets an event named REM whose ID
                                        // parameter is the code prefixed with ID:. The Facebook
                                        // provider gets an event named by the code itself, with no
                                        // parameters.
                                        map["ID"] = "ID:" + remarketingInfo.remarketingCode!!
                                        Analytic.reportCustomEvent(
                                            Pair(
                                                "REM", map
                                            ), Analytic.AnalyticCustomEventProvider.Firebase
                                        )
                                        Analytic.reportCustomEvent(
                                            Pair(
                                                remarketingInfo.remarketingCode!!, null
                                            ), Analytic.AnalyticCustomEventProvider.Facebook
                                        )
                                    }
                                }
                        }

                        public override fun onEmptyState() {
                            getFinancialPartner()
                        }

                        public override fun onErrorResponse(e: BranotecException) {
                            getFinancialPartner()
                        }

                        public override fun onBusinessBlock(e: BranotecException) {
                            getFinancialPartner()
                        }

                        public override fun onMultiBusinessBlock(e: BranotecException) {
                            getFinancialPartner()
                        }

                        public override fun onGeneralError() {
                            getFinancialPartner()
                        }

                    }))
        }
    }

    /**
     * Returns nothing. The result arrives as PersonalAssistanceSuccess through getPersonatics.
     */
    fun isFinancialPartnerAvailable() {
        getPersonatics()
    }

    /**
     * Reached from the remarketing empty and failure callbacks, and it only runs getPersonatics.
     */
    private fun getFinancialPartner() {
        getPersonatics()

    }
}
