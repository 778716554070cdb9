/*
 * Routes an action string to the screen, dialog, dialer, browser, external app or SDK flow it
 * stands for, all launched from one host Activity. routingTo first splits off optional
 * written-communication parameters, then parses an action id; text that is not a number is treated
 * as a phone number or a web address. A numeric id is resolved through ActionTypeEnum and matched
 * against an ordered chain of checks: bottom-tab targets first, then the howToOpen display modes,
 * then specific ids, then a generic activity launch. Some branches read and clear shared state in
 * DeepLinkData, UserDataManager and AllFeaturesSharedVM, so the order of the checks decides which
 * branch wins.
 */
package com.branotec.bl.helpers

import com.branotec.bl.features.flows.scanChecks.ScanChecksFlowActivity
import com.branotec.bl.features.writtencommunication.WrittenComLobbyActivity
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.valvinia.payments.fingerprintauthentication.FingerprintAuthentication
import com.velvitra.CreditCardSDK
import com.dravevex.LoansSDK
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.startSso
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationIntroActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceFlowActivity
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_DEEP_LINK
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference


/**
 * Holds the Activity that every branch uses as Context and as the launcher for startActivity and
 * startActivityForResult.
 */
class DeeplinkRouter (val mActivity: Activity){

    /**
     * Keeps the subscriptions of the Rx hops below, which post URL opening and the fallback dialog
     * to the main thread.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Shared by the other-application branch and the Google Play button of the fallback dialog.
     */
    private val mOtherApplicationNavigator = OtherApplicationNavigator()

    /**
     * moveTo is either a bare id, or exactly five "~"-separated parts for written communication,
     * or free text. listener may be null; then the world-switching branches set their flags on
     * mAllFeaturesSharedVM but open nothing. fromDeepLink only changes two things: the loan
     * analytics event, and whether the "not found" dialog is suppressed when no intent exists.
     */
    fun routingTo(moveTo: String, listener: WorldNavigationListener?, mAllFeaturesSharedVM: AllFeaturesSharedVM, lifecycle: Lifecycle, fromDeepLink: Boolean) {

        var mActionId: Int

        var actionIdString = moveTo

        val moveToList = moveTo.split("~")

        var writtenCommunicationRequestTypeCode = ""
        var writtenCommunicationRequestSubTypeCode = ""
        var writtenCommunicationFirstLevelVersion = ""
        var writtenCommunicationSecondLevelVersion = ""

        // Only a split into exactly five parts counts. For "6006~A~B~C~D", actionIdString becomes
        // "6006", the type code "A" and the subtype code "B". A string like "6006~A" keeps its
        // full text and fails the parse below.
        val hasWrittenCommunicationExtras = moveToList.size == 5

        if (hasWrittenCommunicationExtras) {
            actionIdString = moveToList[0]
            writtenCommunicationRequestTypeCode = moveToList[1]
            writtenCommunicationRequestSubTypeCode = moveToList[2]
            writtenCommunicationFirstLevelVersion = moveToList[3]
            writtenCommunicationSecondLevelVersion = moveToList[4]
        }

        try {
            // Any parse failure sends the raw string down the non-numeric path and then returns,
            // so none of the action branches run for it.
            mActionId = Integer.parseInt(actionIdString)
        } catch (e: Exception) {
            // "#0501234" dials "0501234". A lone "#" has length 1, so it is handed to openWebUrl
            // instead.
            if (actionIdString.startsWith("#") && actionIdString.length > 1) {
                val phoneNumber = actionIdString.substring(1)
                phoneCall(phoneNumber)
            } else {
                // The single string is emitted on a computation thread and delivered on the main
                // thread, so openWebUrl runs on a later main-loop pass and not inside this call.
                mCompositeDisposable.add(Flowable.fromArray<String?>(actionIdString)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mActivity.openWebUrl(it.toString(), StaticDataManager.getStaticText(1978))
                        })
            }
            return
        }

        // When no enum entry matches, isEnabled is asked about -1. The route stops here whenever
        // isEnabled says no, before any branch can run.
        val action = ActionTypeEnum.getActionTypeById(mActionId)
        if (!ActionTypeEnum.isEnabled(action?.id ?: -1)) {
            return
        }

        //opens a feature in BottomTab
        if(action!=null&&action.isFromBottomTab==true) {
            // Ids that are not listed leave this when without doing anything. Because this is the
            // first branch of the chain, a bottom-tab action never reaches the later checks.
            when (action.id) {
                ActionTypeEnum.SETTINGS.id -> listener?.openWorld(subWorldId = 1)
                ActionTypeEnum.CONTACT_US.id -> listener?.openWorld(subWorldId = 2)
                ActionTypeEnum.CONTACT_US_PAGE.id -> listener?.openWorld(subWorldId = 2)
                ActionTypeEnum.PERSONAL_LOBBY.id -> listener?.openWorld(subWorldId = 3)
                ActionTypeEnum.MENU.id -> listener?.openWorld(subWorldId = 0)
                ActionTypeEnum.PROFILE_IBAN.id-> {
                    // The flag is set before openWorld so that the opened world can read it. The
                    // other flag-plus-openWorld cases below follow the same order.
                    mAllFeaturesSharedVM.shouldScrollProfileToIban = true
                    listener?.openWorld(subWorldId = 1)
                }
                ActionTypeEnum.PROFILE_REPORTS.id-> {
                    mAllFeaturesSharedVM.shouldScrollProfileToReports = true
                    listener?.openWorld(subWorldId = 1)
                }
                ActionTypeEnum.PROFILE_ID.id-> {
                    mAllFeaturesSharedVM.shouldScrollProfileToId = true
                    listener?.openWorld(subWorldId = 1)
                }
                ActionTypeEnum.WHATS_NEW_LAST_ACTIONS.id -> {
                    mAllFeaturesSharedVM.shouldScrollLastActions = true
                    listener?.openWorld(1)
                }
                ActionTypeEnum.CURRENT_ACCOUNT_WITH_FILTER.id-> {
                    mAllFeaturesSharedVM.shouldOpenFilter = true
                    listener?.openWorld(2)
                }
                ActionTypeEnum.ALL_BALANCES_ASSETS.id->{
                    mAllFeaturesSharedVM.shouldOpenAssets = true
                    listener?.openWorld(8)
                }
                ActionTypeEnum.ALL_BALANCES_LIABILITIES.id->{
                    mAllFeaturesSharedVM.shouldOpenLiabilities = true
                    listener?.openWorld(8)
                }
                ActionTypeEnum.USER_SETTINGS.id -> {
                    mAllFeaturesSharedVM.shouldOpenUserProfile = true
                    listener?.openWorld(subWorldId = 1)
                }
                ActionTypeEnum.ACCOUNT_SETTINGS.id -> {
                    mAllFeaturesSharedVM.shouldOpenAccountProfile = true
                    listener?.openWorld(subWorldId = 1)
                }
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_CATEGORIES.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_CARE.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_ENTERTAINMENT.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_HOUSE_KEEPING.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_RESTAURANTS.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_SHOPPING.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_TRANSPORTATION.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_VACATION.id,
                ActionTypeEnum.PERSONAL_LOBBY_OPEN_WITHDRAWAL_MONEY.id -> {
                    // The categories entry stores -1 and every other category stores its own
                    // action id. The budget screen receives the value only through these
                    // UserDataManager fields.
                    UserDataManager.mGotoBudgetCategoryDeepLinkId = if(action.id == ActionTypeEnum.PERSONAL_LOBBY_OPEN_CATEGORIES.id) -1 else action.id
                    UserDataManager.mGotoBudgetFromDeepLink = true
                    listener?.openWorld(subWorldId = 3)
                }
            }
        }
        //phone dail from contact us
        else if (action != null && action.howToOpen == 14) {
            // Only the banker and tech ids dial; other howToOpen-14 actions do nothing. A missing
            // tech number falls back to "" and still opens the dialer, with an empty "tel:" Uri.
            when (action.id) {
                ActionTypeEnum.CONTACT_US_BANKER_DAIL.id -> phoneCall(GeneralUtils.getCallBankerPhone())
                ActionTypeEnum.CONTACT_US_TECH_DAIL.id -> {
                    val phoneNumber = StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter ?: ""
                    phoneCall(phoneNumber)
                }
            }
            //open other application
        } else if (action != null && action.howToOpen == 6 && action.applicationName != null) {
            // Only the first extras pair is inspected, so an activityType key in any later
            // position is ignored.
            val extras = action.extras
            // the activityType extra is optional; fall back to 0 when it is missing or not an Int
            val activityType = if (extras?.isNotEmpty() == true && extras[0].first == "activityType") {
                extras[0].second as? Int ?: 0
            } else {
                0
            }
            mOtherApplicationNavigator.gotoApplication(mActivity, action.applicationName, activityType)
            //open web in WebView
        } else if (action != null && action.howToOpen == 5 && action.webUrl !=null) {
            // The check on the line above already makes webUrl non-null, and the elvis inside
            // subscribe only satisfies the nullable element type.
            mCompositeDisposable.add(Flowable.fromArray(action.webUrl)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mActivity.openWebUrl(it ?: return@subscribe)
                    })

            //open faq / accessibility
        } else if (action != null && action.howToOpen == 11 && action.url !=null) {
            mCompositeDisposable.add(Flowable.fromArray(action.url)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The dialog is built inside the main-thread callback, because the hop
                        // delivers the url there.
                        GeneralFaqDialog(mActivity, lifecycle,it)
                    }
            )

            //open info tip
        } else if (action != null && action.howToOpen == 10) {
            // Only the ids handled in openWebViewDialog produce anything. Any other howToOpen-10
            // id is silently ignored.
            openWebViewDialog(action.id, lifecycle)

        } else if (action != null && action.howToOpen == 16) {
            // The key defaults to false, so the chat intent is started only when the static data
            // turns it on. A null intent from getIntentById is skipped by the safe call.
            if (StaticDataManager.getAndroidKey("isNewChatForPermitedCustomerEnabled", false)) {
                ActionTypeEnum.getIntentById(mActionId, mActivity)?.apply { mActivity.startActivity(this) }
            }
            //open other world
        } else if (action != null && action.howToOpen == 9) {
            // This handles the same numeric action ids regardless of enum name. Id 30 also sets
            // shouldScrollToTop before it opens world 1, and ids not listed here do nothing.
            when (action.id) {
                20 -> listener?.openWorld(8)
                30 -> {
                    mAllFeaturesSharedVM.shouldScrollToTop = true
                    listener?.openWorld(1)
                }
                40 -> listener?.openWorld(2)
                50 -> listener?.openWorld(3)
                60 -> listener?.openWorld(9)
                70 -> listener?.openWorld(4)
                80 -> listener?.openWorld(5)
                90 -> listener?.openWorld(7)
                120 -> listener?.openWorld(6)
                130 -> listener?.openWorld(10)
            }
            //for loans flow
        } else if (mActionId == ActionTypeEnum.NEW_LOAN.id) {
            // The request code is fixed, so onActivityResult in the host can tell this result
            // apart by it. The analytics event is sent only when fromDeepLink is true.
            mActivity.startActivityForResult(LoansSDK.getCreditLobbyIntent(mActivity, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName), 408)
            if (fromDeepLink) {
                Analytic.reportCustomEvent(LOAN_REQUEST_DEEP_LINK, Analytic.AnalyticCustomEventProvider.Firebase)
            }

        } else if (mActionId == ActionTypeEnum.INCREASE_CARD_BUDGET.id) {
            mActivity.startActivityForResult(CreditCardSDK.getIncreaseCreditInCard(mActivity, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale),
                    477)
        } else if (mActionId == ActionTypeEnum.CREDIT_CARD_FRAMES.id) {
            mActivity.startActivityForResult(CreditCardSDK.getConcentrationLimitCreditCardInCard(mActivity, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale),
                    477)
        } else if (mActionId == ActionTypeEnum.CREDIT_CARD_CLEAN_FRAMES.id) {
            mActivity.startActivityForResult(CreditCardSDK.getRedemptionCreditInCard(mActivity, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale),
                    477)
        } else if (mActionId == ActionTypeEnum.CREDIT_CARD_STATUS_TRACKER.id) {
            mActivity.startActivityForResult(CreditCardSDK.getTrackerCreditCardInCard(mActivity, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale),
                    477)
        } else if (mActionId == ActionTypeEnum.REPAYMENT_OF_LOANS.id) {
            mActivity.startActivityForResult(LoansSDK.getLoanRepaymentIntent(mActivity, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName), 409)

        } else if (mActionId == ActionTypeEnum.EXECUTING_LOAN.id) {
            mActivity.startActivityForResult(LoansSDK.getGreenCreditIntent(mActivity, StaticDataManager.isMale, true), 408)

        } else if (mActionId == ActionTypeEnum.LOAN_STATUS.id) {
            mActivity.startActivityForResult(LoansSDK.getLoanStatusIntent(mActivity, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName), 408)

        } else if (DeepLinkData.mDeepLinkNum == ActionTypeEnum.CREDIT_OFFER_BUNDLE_SOURCE.id || DeepLinkData.mDeepLinkNum == ActionTypeEnum.CREDIT_OFFER_BUNDLE_SOURCE_CAR.id) {
            if (DeepLinkData.mCreditOfferBundleSourceParameter.isNotEmpty()) {
                mActivity.startActivityForResult(LoansSDK.getPointOfSaleIntent(mActivity,
                        StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName,
                        DeepLinkData.mCreditOfferBundleSourceParameter), 408)
                // Clearing after the launch means the same stored parameters cannot open the
                // point-of-sale flow a second time.
                DeepLinkData.mCreditOfferBundleSourceParameter.clear()
            }
        }
        //start activity
        else if (mActionId == ActionTypeEnum.QUICK_GLANCE.id) { //quick glance
            // The delegate reads the shared preference lazily, defaulting to false, when the
            // condition below evaluates it.
            val isRegisteredQuickGlance by DelegatePrefs.preference(mActivity, "REGISTER_TO_FAST_VIEW", false)
            var intent = ActionTypeEnum.getIntentById(mActionId, mActivity)

            // The quick glance activity replaces the enum intent only when the enum intent exists,
            // privacy is enabled and the user has registered. Otherwise the enum intent is used as
            // it is.
            if (intent != null &&
                    QuaterenIDHelper().isPrivacyEnabled(WeakReference(mActivity)) &&
                    isRegisteredQuickGlance){
                    intent = Intent(mActivity, QuickGlanceFlowActivity::class.java)
            }
            mActivity.startActivity(intent)
        } else if (mActionId == ActionTypeEnum.CHECK_DEPOSIT.id) { //check deposit
            // When the key is off, the scan-checks "not available" dialog is shown instead of
            // launching the deposit screen.
            val isChequeDepositEnabled = StaticDataManager.getAndroidKey("isChequeDepositEnabled")
            if (isChequeDepositEnabled) {
                val intent = ActionTypeEnum.getIntentById(mActionId, mActivity)
                mActivity.startActivityForResult(intent, 8)
            } else {
                ScanChecksFlowActivity.showNotAvailableDialog(mActivity)
            }
        }
        //fingerprint registration
        else if(mActionId == ActionTypeEnum.FINGERPRINT_REGISTRATION.id){
            FingerprintAuthentication.isFingerprintsAvailable(mActivity)
            mActivity.startActivity(Intent(mActivity, FingerPrintRegistrationIntroActivity::class.java))
        }

        else if(action?.howToOpen == 15){
            if(StaticDataManager.getAndroidKey("isDefaultAccountSelectionEnabled")){
                mAllFeaturesSharedVM.shouldOpenSelectDefaultAccountDialog()
            }
        }

        //open written communication CR page
        else if(mActionId == ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS.id ||
                mActionId == 6008 ||
                mActionId == 6006 ||
                mActionId == ActionTypeEnum.WRITTEN_COMMUNICATION.id){
            // The stored state picks the behaviour. State 2 routes inside the app, 1 shows the
            // disabled dialog, and 3 opens SSO with the WRITTEN_COMMUNICATION enum url and name.
            // Any other value does nothing.
            val writtenCommunicationRedirectionState =
                    StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0)
            if(writtenCommunicationRedirectionState == 2){
                // A true result from checkBlockVersion stops routing before any
                // written-communication screen opens.
                if(WrittenComScreenLogicHelper().checkBlockVersion(mActivity))
                    return
                else if(hasWrittenCommunicationExtras){

                    // The five-part string has already supplied the codes, so these returns skip
                    // the DeepLinkData lookups below. For 6006 the second split part is passed as
                    // the third-level code.
                    if (actionIdString.toIntOrNull() ?: -1 == 6006){
                        val intent = Intent(WrittenComLobbyActivity.getIntentThirdLevel(mActivity,
                                writtenCommunicationRequestTypeCode,
                                writtenCommunicationRequestSubTypeCode))
                        mActivity.startActivityForResult(intent, 8)
                        return
                    }

                    if (actionIdString.toIntOrNull() ?: -1 == 6008){
                        val intent = Intent(WrittenComLobbyActivity.getIntentSecondLevel(mActivity,
                                writtenCommunicationRequestTypeCode, writtenCommunicationRequestSubTypeCode))
                        mActivity.startActivityForResult(intent, 8)
                        return
                    }
                }

                // Without the five-part string, the codes come from
                // DeepLinkData.mWrittenCommunicationParameter. A missing key becomes "", and the
                // screen is still launched.
                if(mActionId == 6008) {
                    //case that we got parameters
                    val firstLevelCode = DeepLinkData.mWrittenCommunicationParameter["firstLevelRequestTypeCode"] ?: ""
                    val secondLevelCode = DeepLinkData.mWrittenCommunicationParameter["secondLevelCode"] ?: ""
                    val intent = Intent(WrittenComLobbyActivity.getIntentSecondLevel(mActivity, firstLevelCode, secondLevelCode))
                    mActivity.startActivityForResult(intent, 8)
                }
                else if(mActionId == 6006){
                    //case that we got parameters
                    val firstLevelCode = DeepLinkData.mWrittenCommunicationParameter["firstLevelRequestTypeCode"] ?: ""
                    val thirdLevelCode = DeepLinkData.mWrittenCommunicationParameter["thirdLevelCode"] ?: ""
                    val intent = Intent(WrittenComLobbyActivity.getIntentThirdLevel(mActivity, firstLevelCode, thirdLevelCode))
                    mActivity.startActivityForResult(intent, 8)
                }
                else{
                    // The status and main written-communication ids open their enum activityClass.
                    // A null class opens nothing.
                    val intentClass = ActionTypeEnum.getActionTypeById(mActionId)?.activityClass
                    intentClass?.let {
                        val intent = Intent(mActivity, it)
                        mActivity.startActivityForResult(intent, 8)
                    }
                }
            }
            else if(writtenCommunicationRedirectionState == 1){
                WrittenComScreenLogicHelper().showWrittenComDisableDialog(mActivity)
            }
            else if(writtenCommunicationRedirectionState == 3){
                ActionTypeEnum.WRITTEN_COMMUNICATION.url?.let{ url->
                    ActionTypeEnum.WRITTEN_COMMUNICATION.ssoName?.let { ssoName ->
                        mActivity.startSso(url, ssoName)
                    }
                }
            }

        }

        //written communication disabled
        else if (action?.howToOpen == 17) {
            // This is reached only when none of the id checks above claimed the action.
            WrittenComScreenLogicHelper().showWrittenComDisableDialog(mActivity)
        }

        //clubs
        else if (action?.howToOpen == 18) {
            // The deep-link number stored in DeepLinkData picks the clubs screen, not mActionId. A
            // null intent opens nothing.
            val intent = ClubsLogicHelper.returnIntentAccordingToDeepLink(DeepLinkData.mDeepLinkNum, mActivity)
            intent?.let { mActivity.startActivity(it) }
        }
        //start activity for result
        else {
            // Every id not claimed above ends here and is launched for result with request code 8.
            val intent = ActionTypeEnum.getIntentById(mActionId, mActivity)
            if (intent != null) {
                mActivity.startActivityForResult(intent, 8)
            } else {
                // A missing intent is reported to the user only when routing did not come from a
                // deep link. For deep links it is silently ignored.
                if (!fromDeepLink) {
                    mCompositeDisposable.add(Flowable.fromArray<String?>("")
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                noDeepLinkFoundDialog()
                            })
                }
            }
        }

    }

    /**
     * Only ids 5022, 5024, 5023 and 5070 set a title and an HTML source. Any other id leaves both
     * empty and no dialog appears.
     */
    private fun openWebViewDialog(id: Int, lifecycle: Lifecycle) {
        var dialogTitle = ""
        var dialogWebpage = ""
        when (id) {
            5022 -> {
                dialogTitle = mActivity.getString(R.string.accessibility_and_legal_terms_accessibility_title)
                dialogWebpage = StaticDataManager.mutualStaticData?.htmls?.accessibility ?: ""
            }
            5024 -> {
                dialogTitle = mActivity.getString(R.string.accessibility_and_legal_terms_security_title)
                dialogWebpage = StaticDataManager.mutualStaticData?.htmls?.security ?: ""
            }
            5023 -> {
                dialogTitle = mActivity.getString(R.string.accessibility_and_legal_terms_legal_terms_title)
                dialogWebpage = StaticDataManager.mutualStaticData?.htmls?.legalTerms ?: ""
            }
            5070 -> {
                dialogTitle = StaticDataManager.getStaticText(3106)
                dialogWebpage = StaticDataManager.mutualStaticData?.htmls?.thirdpartyAndroid ?: ""
            }
        }
        // Both values must be non-empty, so a missing HTML in mutualStaticData also suppresses the
        // dialog.
        if (dialogTitle.isNotEmpty() && dialogWebpage.isNotEmpty()) {
            // Every setting is applied inside apply on the new dialog. This method keeps no
            // reference to it afterwards.
            ExplanationDialog(mActivity, lifecycle).apply {
                setDialogIcon(R.drawable.ic_info_icon)
                setDialogTitle(dialogTitle)
                setDialogWebpage(dialogWebpage)
                setCloseButton(StaticDataManager.getStaticText(8))
            }
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through its buttons or its close icon.
     */
    private fun noDeepLinkFoundDialog() {
        val dialogWithHeaderTitleAndContent: DialogWithLottieHeaderTitleAndContent = DialogWithLottieHeaderTitleAndContent(mActivity, object : IDialogListener {
            // The dialog asks the session manager for the login state each time it calls this
            // listener.
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
        })
        dialogWithHeaderTitleAndContent.cancelable = false
        dialogWithHeaderTitleAndContent.setLottie(R.raw.phone_and_leaves_pink)

        dialogWithHeaderTitleAndContent.setTitleText(StaticDataManager.getStaticText(126))
        dialogWithHeaderTitleAndContent.setContentText(StaticDataManager.getStaticText(127))

        dialogWithHeaderTitleAndContent.buttonConfig(
                StaticDataManager.getStaticText(129),
                StaticDataManager.getStaticText(8))
        // The left button opens the store page for the given package. The right button and the
        // close icon only dismiss the dialog.
        dialogWithHeaderTitleAndContent.leftButtonClickListener { mOtherApplicationNavigator.openGooglePlay(mActivity, "com.renletix.hapoalim") }
        dialogWithHeaderTitleAndContent.rightButtonClickListener { dialogWithHeaderTitleAndContent.close() }
        dialogWithHeaderTitleAndContent.closeClickListener { dialogWithHeaderTitleAndContent.close() }

        // create may return null, so show is called only through a safe call.
        val dialog: Dialog? = dialogWithHeaderTitleAndContent.create()
        dialog?.show()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
     * number is put after "tel:" without any encoding.
     */
    private fun phoneCall(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        mActivity.startActivity(intent)
    }
}
