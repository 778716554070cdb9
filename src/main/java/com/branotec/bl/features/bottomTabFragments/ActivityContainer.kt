/*
 * Hosts the main screen shown after login: a bottom tab bar that swaps fragments in one container,
 * an account drop-down, a slide-up sheet of quick actions, and home page data shared through
 * SharedViewModel and AllFeaturesSharedVM. ActivityContainerViewModel posts ActivityContainerState
 * values, and observe() dispatches them to handlers that build the tabs, apply new home page data,
 * switch accounts or show messages. The ids of shown tabs are kept in an UnDuplicateStack:
 * replaceFragment pushes onto it and onBackPressed pops from it. Results from launched screens,
 * pending deep links and finished app-update downloads are routed back into the same tab and world
 * navigation. initView must run before any handler, because it assigns the lateinit views and
 * shared view models they use.
 */
package com.branotec.bl.features.bottomTabFragments

import com.branotec.bl.features.writtencommunication.WrittenComStatusActivity
import com.branotec.bl.features.flows.transfers.TransfersLobbyActivity2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.Pair
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ralbevio.mobile.push.sdk.api.MceSdk
import co.ralbevio.mobile.push.sdk.api.SdkState
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppManager
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppStorage

import com.velvitra.CreditCardSDK
import com.velvitra.base.analytic.CreditCardsAnalytics
import com.velvitra.base.analytic.Providers.CreditCardsAnalyticCustomEventProvider
import com.dravevex.utills.analytic.IAnalytics
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers.LoansAnalyticCustomEventProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.bottombar.BottomBarLayout
import com.branotec.bl.bottombar.FragmentWrapperBottomBar
import com.branotec.bl.bottombar.TabEntity
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.data.WorldsManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.auth.postlogin.OperationNotificationHelper
import com.branotec.bl.features.bottomTabFragments.adapter.BottomSheetAdapter
import com.branotec.bl.features.bottomTabFragments.viewModels.ActivityContainerState
import com.branotec.bl.features.bottomTabFragments.viewModels.ActivityContainerViewModel
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.adapters.GeneralAccountsAdapter
import com.branotec.bl.features.common.dialogs.DialogWithLottieHeader
import com.branotec.bl.features.flows.common.listeners.IApplicationUpdateListener
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.otp.UpgradeDialog
import com.branotec.bl.features.profile.viewModel.DefaultAccountState
import com.branotec.bl.features.sideMenu.WorldEmptyStateActivity
import com.branotec.bl.features.singingForms.FormsSigningActivity
import com.branotec.bl.features.singingForms.OpenAccountIssueActivity
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.base.SharedViewModel
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_ZERO_STATE
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.MultiActionsHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.fcm.CloudMessagingListenerAdapter
import com.branotec.bl.helpers.fcm.FcmUtils
import com.branotec.bl.managers.CapitalMarketLiveData
import com.branotec.bl.managers.UpdateBadgeDataBus
import com.branotec.bl.managers.UpdateBadgeManagerLiveData
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.managers.WhatsNewRequestDataBus
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.notification.OperationalNotificationManager
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.indirectMessage.IndirectMessagesParamsStringObject
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.response.general.ContextsItem
import com.branotec.bl.model.response.general.MsgsItem
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.LogUtils
import com.branotec.utils.datastructure.UnDuplicateStack
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.LoadingDialog
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.widgets.shake.ShakeDetector

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency
import java.util.concurrent.TimeUnit

/**
 * Implements the navigation, notification-badge, bottom-sheet, app-update and two analytics
 * callback interfaces, so fragments and feature modules can call back into this one activity. The
 * class is open, and getBannerHomePageValue and the two parsing methods are open, so a subclass
 * can change the banner key and how message JSON is parsed.
 */
open class ActivityContainer : BaseVMActivity<ActivityContainerViewModel>(), WorldNavigationListener, UpdateOperationalNotificationsListener,
    IBottomSheetListener, IApplicationUpdateListener, IAnalytics, com.velvitra.base.analytic.IAnalytics {

    /**
     * Created on first use. It is shown while an account switch or home page reload is running,
     * and the state handlers dismiss it 150 ms after the new data arrives.
     */
    private val loader by lazy { LoadingDialog(this@ActivityContainer) {} }

    /**
     * Assigned in initView. loadBottomNavigator and later handlers use it for tab selection, the
     * shared back stack and the notification badge.
     */
    private lateinit var navigation: BottomBarLayout
    private lateinit var mFragmentContainer: FrameLayout
    private lateinit var mAllFeaturesSharedVM: AllFeaturesSharedVM
    private lateinit var mWorldsCommunicator: SharedViewModel
    private lateinit var mListAdapter: BottomSheetAdapter
    private lateinit var mBottomSheetImage: ImageView
    private lateinit var mBottomSheetTitle: AppCompatTextView
    private lateinit var mBottomSheetClose: ImageView
    private lateinit var mBottomSheet: View
    private lateinit var mSlideCover: View
    private lateinit var mDropDownView: DropDownView
    /**
     * The RecyclerView inside the bottom sheet that lists the quick actions. initBottomSheetLogic
     * gives it a new adapter each time the sheet opens.
     */
    private var mActionList: RecyclerView? = null
    /**
     * Holds the current throttled close-button subscription, so initBottomSheetLogic can remove it
     * from the composite before subscribing again.
     */
    private var mBottomSheetCloseDisposable: Disposable? = null
    private var mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * The update listener and the manager it was registered on are kept together, so the listener
     * can be unregistered from that same manager on replacement or in onDestroy.
     */
    private var mInstallStateListener: InstallStateUpdatedListener? = null
    private var mInstallStateManager: AppUpdateManager? = null

    /**
     * The confirmation dialog for a default-account change. It is kept so that a
     * ChangedDefaultAccount state can either switch it to its details view or dismiss it.
     */
    private var mDefaultAccountSelectedDialog: DefaultAccountFinalDialog? = null

    /**
     * Persisted tab count, 5 until the first write. createTabEntityArray overwrites it with the
     * real number of tabs each time the bar is built.
     */
    private var tabsNumber by DelegatePrefs.preference(this@ActivityContainer, "TAB_NUMBER", 5)
    private var tabEntityList: java.util.ArrayList<TabEntity>? = null
    /**
     * Ids of the fragments shown, with the current tab on top. replaceFragment compares against
     * the top to ignore repeated taps, and onBackPressed pops from it to step back.
     */
    private val unDuplicateStack = UnDuplicateStack()
    /**
     * Pairs of fragment id and wrapper, in tab-bar order. selectFragment reads it by position,
     * while onBackPressed passes a fragment id to the mapper. It stays empty until
     * loadBottomNavigator runs.
     */
    private var fragmentsMap: List<Pair<Int, FragmentWrapperBottomBar>> = ArrayList<Pair<Int, FragmentWrapperBottomBar>>()
    /**
     * Persisted switch for shake-to-log-out. When it is true at start-up, initView registers the
     * shake detector. The shake dialog sets it when the user opts in.
     */
    private var shake: Boolean by DelegatePrefs.preference(this@ActivityContainer, "shake_phone_for_logout", false)
    /**
     * One-shot flag. A result of 2 for world 2 clears it, so the next goToFlow without a target
     * world leaves the loader up. goToFlow then always sets it back to true.
     */
    private var willDissmiss: Boolean = true
    private var mShakeDetector: ShakeDetector? = ShakeDetector
    private val mSessionManager: SessionManager = SessionManager.getInstance()
    private var mWorldsManager: WorldsManager? = WorldsManager
    private var mShakeAlertDialog: DialogWithLottieHeader? = null
    /**
     * Lazy because mBottomSheet is assigned only in initView. The first access, the peek-height
     * call in initView, must come after that assignment.
     */
    private val mBottomSheetBehavior by lazy { BottomSheetBehavior.from(mBottomSheet) }
    private var mUpdateAllRequest: Observer<WhatsNewRequestDataBus>? = null
    private var mUpdateBadgeRequest: Observer<UpdateBadgeDataBus>? = null
    private var mCurrentParty: GeneralPartyItem? = null
    /**
     * Both dates are strings in the dd.MM.yy form that observe() passes to getDaysBetweenTwoDates.
     * An empty string means the value was never recorded.
     */
    private val lastLoginDate: String? by DelegatePrefs.preference(this@ActivityContainer, "last_entry_date", "")
    private var lastUpdateInfoDate: String? by DelegatePrefs.preference(this@ActivityContainer, "update_info_popup_show", "")

    private var isUserAgreedToNotifications: Boolean by DelegatePrefs.preference(
        this@ActivityContainer, "USER_AGREED_TO_GET_NOTIFICATION2", false
    )
    /**
     * These two stored flags are passed to createWorldsLabels whenever home page data is applied,
     * so they shape which world labels are built.
     */
    private val creditWorld: Boolean by DelegatePrefs.preference(this@ActivityContainer, "ccw", false)
    private val loanWorld: Boolean by DelegatePrefs.preference(this@ActivityContainer, "lwk", false)
    /**
     * Defaults to true. handleChangeAccount calls reportToReMarketing after an account switch only
     * when this is true.
     */
    private val canReport: Boolean by DelegatePrefs.preference(
        this@ActivityContainer, "GOOGLE_AND_FB_SDK", true
    )
    private val isFirstLogin: Int by DelegatePrefs.preference(this@ActivityContainer, "fli", 0)
    /**
     * Last badge count, persisted across launches. readEvents writes it. loadBottomNavigator
     * restores it into the session when the hub-based count is not in use.
     */
    private var operation_notifications_count: Int by DelegatePrefs.preference(
        this@ActivityContainer, "OPERATION_NOTIFICATION_COUNT", 0
    )
    /**
     * One observer shared by two LiveData sources in AllFeaturesSharedVM. initSharedData registers
     * it with this activity as the lifecycle owner.
     */
    private var mIndirectMessagesObserver: Observer<DefaultAccountState>? = null
    /**
     * Set the first time the shake-to-log-out dialog is built, so onBackPressed offers that dialog
     * only once per installation.
     */
    private var shakeFirstTime by DelegatePrefs.preference(this@ActivityContainer, "LOG_OUT_SHAKE_FIRST_TIME", false)

    /**
     * Asks whether to leave the app. Yes calls killApp on the application context. No and the
     * close icon only dismiss mAlertDialog, so the user stays on the current tab.
     */
    private fun openDisconnectDialog() {
        createGenericDialog {
            cancelable = true
            isBgTransparent = false
            isCloseActivityAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(1705))
            setPositiveBtnText(getString(R.string.general_yes))
            setNegativeBtnText(getString(R.string.general_no))
            showSeparator()

            positiveClickListener {
                this@ActivityContainer.applicationContext.killApp()
            }
            negativeClickListener { this@ActivityContainer.mAlertDialog?.dismiss() }
            closeClickListener { this@ActivityContainer.mAlertDialog?.dismiss() }
        }
    }

    /**
     * An object with no members of its own, so every DropDownListener callback uses the
     * interface's default body.
     */
    private val dropDownListener = object : DropDownListener {}

    /**
     * Applies fresh home page data from a GoToFlow state. It stores the data, reloads the
     * preloaded homepage and rebuilds the world labels before any world is opened, so the opened
     * world sees the new data. intWorld -99 means no world was requested; almostOnActivityResult
     * starts from that value.
     */
    private fun goToFlow(
        data: HomepageWrapper,
        needToSignFormIndicator: Int?,
        intWorld: Int
    ) {
        mWorldsCommunicator.mHomePagePreOldData = data
        mWorldsCommunicator.loadPreLoadedHomepage()
        mWorldsCommunicator.createWorldsLabels(data.initData, creditWorld, loanWorld)
        // The loader is dismissed after a 150 ms delay on the main thread, and only if it is
        // showing. It is also kept when willDissmiss is false and no world was requested. Example:
        // after a result of 2 for world 2, intWorld is -99 and willDissmiss is false, so the
        // loader stays up and the flag is reset below.
        if (loader.isShowing && (willDissmiss || intWorld != -99)) {
            mBaseCompositeDisposable.add(Single.just("").delay(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                loader.dismiss()
            })
        }
        willDissmiss = true
        if (intWorld > -99) openWorld(intWorld)
        // Indicator 1 opens form signing. 2 or 3 opens the account-issue screen with the home page
        // data and the indicator. null or any other value starts nothing. A negative request code
        // means Android returns no result from these screens.
        needToSignFormIndicator?.let { need ->
            if (need == 1) {
                startActivityForResult(Intent(this, FormsSigningActivity::class.java), -1, null)
            } else if (need == 2 || need == 3) {
                val intent = Intent(this, OpenAccountIssueActivity::class.java).apply {
                    putExtra("extra_post_login", data)
                    putExtra("need_to_sign_form_indicator", need)
                }
                startActivityForResult(intent, -1, null)
            }
        }
    }

    /**
     * Runs after the view model reports a switched account. Capital-market data cached for the old
     * account is cleared, and the new data replaces the old through replaceAccountLogic. Unlike
     * goToFlow, it does not reload the preloaded homepage or open a world. It refreshes the badge
     * or local notifications, optionally reports, and may ask for forms.
     */
    private fun handleChangeAccount(
        data: HomepageWrapper,
        needToSignFormIndicator: Int?
    ) {
        CapitalMarketLiveData.clearDataOnChangeAccount()
        mWorldsCommunicator.mHomePagePreOldData = data
        mWorldsCommunicator.createWorldsLabels(data.initData, creditWorld, loanWorld)
        mWorldsCommunicator.replaceAccountLogic()
        if (loader.isShowing) mBaseCompositeDisposable.add(
            Single.just("").delay(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                loader.dismiss()
            }
        )

        // With the hub percentage enabled, the badge comes from the home page hub data, except
        // while tab id 2 is current. Otherwise the local operational notification list is rebuilt
        // from the new data.
        if (StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubOperationalMessagePercent", "chomp")) {
            if (navigation.currentTabId != 2)
                setOperationalMessagesBudgeFromCrmHubService()
        } else {
            createNotifications()
        }
        if (canReport) mViewModel.reportToReMarketing()

        needToSignFormIndicator?.let { need ->
            if (need == 1) {
                startActivityForResult(Intent(this, FormsSigningActivity::class.java), -1, null)
            } else if (need == 2 || need == 3) {
                val intent = Intent(this, OpenAccountIssueActivity::class.java).apply {
                    putExtra("extra_post_login", data)
                    putExtra("need_to_sign_form_indicator", need)
                }
                startActivityForResult(intent, -1, null)
            }
        }

        // When the session has the override flag, indirect messages are skipped after an account
        // switch. observe() goes straight to showMessage in that case.
        if (SessionManager.getInstance().getOverrideCa()) return
        retrieveIndirectMessage()
    }


    /**
     * Fallback for a failed initiation. It applies whatever data came back and replaces account
     * logic. It skips world labels, notifications, badge and indirect messages, and still
     * dismisses the loader and handles the form indicator.
     */
    private fun handleChangeError(data: HomepageWrapper, needToSignFormIndicator: Int?) {
        mWorldsCommunicator.mHomePagePreOldData = data
        mWorldsCommunicator.replaceAccountLogic()
        if (loader.isShowing) {
            mBaseCompositeDisposable.add(
                Single.just("").delay(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                    loader.dismiss()
                }
            )
        }

        needToSignFormIndicator?.let { need ->
            if (need == 1) {
                startActivityForResult(Intent(this, FormsSigningActivity::class.java), -1, null)
            } else if (need == 2 || need == 3) {
                val intent = Intent(this, OpenAccountIssueActivity::class.java).apply {
                    putExtra("extra_post_login", data)
                    putExtra("need_to_sign_form_indicator", need)
                }
                startActivityForResult(intent, -1, null)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_container
    }

    /**
     * Order matters here. Views are looked up before the lazy bottom-sheet behaviour is touched.
     * The shared view models are fetched before the intent data is stored into them. Both must
     * exist before createDropDownAccounts and initSharedData use them.
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        mBottomSheet = findViewById(R.id.activity_all_actions_sheet)
        mBottomSheetTitle = findViewById(R.id.activity_all_actions_title)
        mBottomSheetImage = findViewById(R.id.activity_all_actions_type_image)
        mBottomSheetClose = findViewById(R.id.activity_all_actions_close)
        mSlideCover = findViewById(R.id.activity_cover)
        mActionList = findViewById(R.id.activity_all_actions_list)
        mActionList?.apply {
            val mLayoutManager =
                LinearLayoutManager(this@ActivityContainer)
            layoutManager = mLayoutManager
        }
        // A peek height of 0 makes the collapsed sheet invisible. It appears only when
        // showBottomSheet sets the expanded state.
        mBottomSheetBehavior.setPeekHeight(dpToPx(0))
        navigation = findViewById(R.id.mainBottomNav)
        mFragmentContainer = findViewById(R.id.fragment_container)
        mDropDownView = findViewById(R.id.drop_down_view)
        mDropDownView.setDropDownListener(dropDownListener)
        // Registers the drop-down as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(mDropDownView)

        initLoansAnalytics()

        // A full home-page refresh requested on the bus is handled like a returning activity
        // result, carrying that request's world data. Other bus values are ignored.
        mUpdateAllRequest = Observer { response ->
            when (response) {
                is WhatsNewRequestDataBus.PushAllNewRequestDataWorld -> {
                    almostOnActivityResult(response.worldData)
                }
            }
        }

        mUpdateBadgeRequest = Observer {
        }

        // Both bus observers use this activity as owner, so updates arrive only while it is at
        // least started. onDestroy also removes them explicitly.
        mUpdateAllRequest?.let {
            WhatsNewUpdateRequestLiveData.BUS_UPDATE_ALL_REQUEST.observe(
                this, it
            )
        }
        mUpdateBadgeRequest?.let {
            UpdateBadgeManagerLiveData.BUS_UPDATEBADGE.observe(
                this, it
            )
        }


        // ViewModelProvider(this) scopes both models to this activity. Fragments that request them
        // with the activity as owner get the same instances, and that is how home page data and
        // flags reach the tabs.
        mWorldsCommunicator = ViewModelProvider(this).get(SharedViewModel::class.java)
        mAllFeaturesSharedVM = ViewModelProvider(this).get(AllFeaturesSharedVM::class.java)

        // The post-login home page data comes from the launching intent. It can be null if the
        // extra is missing, and later readers use safe calls on it.
        mWorldsCommunicator.mHomePagePreOldData = intent.getParcelableExtra("extra_post_login")

        // Only when shake-to-log-out was already enabled. Otherwise mShakeDetector keeps the
        // ShakeDetector object it was initialised with.
        if (shake)
            mShakeDetector = ShakeDetector.registerToShake(WeakReference(this))

        // Asks for a push token only when the system reports notifications as enabled for this
        // app.
        if (isRegisterToNotification()) registerToFcm()
        createDropDownAccounts(generateCurrentAccountData())
        initSharedData()
    }

    private fun initLoansAnalytics() {
        if (Analytic.isAnalyticReportEnabled()) {
            LoansAnalytics.init(this)
            CreditCardsAnalytics.init(this)
        }
    }

    /**
     * Returns whether the user allows this app's notifications in system settings.
     */
    private fun isRegisterToNotification(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * Subscribes to the container state first. Then it makes a one-time choice: request a
     * user-info update or go straight to in-app messages.
     */
    override fun observe() {
        mViewModel.mLiveDataContainer.observe(this) {

            when (it) {
                is ActivityContainerState.Loading -> loadTabs()
                is ActivityContainerState.ChangedDefaultAccount -> {
                    if (it.success) {
                        handleDefaultAccountChanged(it.selectedDefaultAccount)
                    } else {
                        mDefaultAccountSelectedDialog?.mDialog?.dismiss()
                    }
                }
                is ActivityContainerState.LoadBottomNavigator -> loadBottomNavigator(it.bottomList)
                is ActivityContainerState.GoToFlow -> goToFlow(it.dataHomePage, it.needToSignFormIndicator, it.intWorld)
                is ActivityContainerState.ReplaceAccount -> handleChangeAccount(it.dataHomePage, it.needToSignFormIndicator)
                is ActivityContainerState.ErrorInitiate -> handleChangeError(it.dataHomePage, it.needToSignFormIndicator)
                is ActivityContainerState.SuccessRegisterFcm -> successRegisterFcm()
                is ActivityContainerState.SuccessIndirectMessages -> mAllFeaturesSharedVM.setIndirectMessagesData(
                    it.indirectMessagesObject, it.indirectMsgLink
                )
                is ActivityContainerState.SuccessUpdateInfo -> mAllFeaturesSharedVM.setUpdateInfoData(it.data)
                is ActivityContainerState.ShowMessages -> showMessage()
                is ActivityContainerState.OpenUpgrade -> showInstallAppDialogIfNeed()
            }
        }
        // Override sessions skip the update-info popup check and show messages at once.
        if (SessionManager.getInstance().getOverrideCa()) showMessage()
        else {
            if (StaticDataManager.getAndroidKey("isUpdateInfoPopupEnabled")) {
                val daysDiff = StaticDataManager.getAndroidKey("updateInfoNumberDaysDiff", 30)

                // The popup is considered only when a last login date exists. An empty popup date
                // is first set to the login date, and the popup is shown that time. Example: if
                // getDaysBetweenTwoDates returns 40 and daysDiff is 30, the popup date moves to
                // the login date and the popup is shown. If it returns 10, nothing changes and the
                // popup is not shown.
                var shouldShowUpdate = !lastLoginDate.isNullOrEmpty()
                if (shouldShowUpdate) {
                    if (lastUpdateInfoDate == "") lastUpdateInfoDate = lastLoginDate
                    else if ((lastUpdateInfoDate ?: "").getDaysBetweenTwoDates("dd.MM.yy", lastLoginDate ?: "") > daysDiff) lastUpdateInfoDate =
                        lastLoginDate
                    else shouldShowUpdate = false
                }

                // The update request goes out only for an involvement code of "1" and a due popup.
                // Every other path falls through to showMessage.
                if (SessionManager.getInstance().getSelectedAccountDetails()?.getPartyAccountInvolvementCode() == "1" && shouldShowUpdate)
                    mViewModel.getUserInfoUpdate()
                else showMessage()
            } else showMessage()
        }
    }

    /**
     * The default account is stored twice: without dashes and in full dashed form. Example:
     * "12-345-6789" is saved as "123456789" and as "12-345-6789". The dialog then shows its
     * details, and the profile screen is told to refresh.
     */
    private fun handleDefaultAccountChanged(selectedDefaultAccount: String) {
        mSessionManager.setDefaultAccount(selectedDefaultAccount.replace("-", ""))
        SessionManager.getInstance().setFullDefaultAccount(selectedDefaultAccount)
        mDefaultAccountSelectedDialog?.showDetailsState()
        mAllFeaturesSharedVM.shouldRefreshProfileDefaultAccount()
    }

    /**
     * observe() calls this when the view model posts SuccessRegisterFcm. createNotifications reads
     * the stored flag to decide whether to add the permission prompt.
     */
    private fun successRegisterFcm() {
        isUserAgreedToNotifications = true
    }


    /**
     * Reads the badge count from the first hub asset. It returns early, leaving the badge
     * unchanged, when there are no assets, no home-page notification context, or fewer than two
     * messages. A null contentRef counts as 0. The count is stored in the session and shown with
     * badge type 2.
     */
    private fun setOperationalMessagesBudgeFromCrmHubService() {

        val pageData = mWorldsCommunicator.mHomePagePreOldData

        val assets = pageData?.crmHubData?.assets ?: return
        if (assets.isEmpty()) return

        val item = assets[0]

        val contextItem: ContextsItem? =
            item?.contexts?.firstOrNull { it?.context == "HOME_PAGE_NOTIF_CONTEXT" }
        // The unread count is carried by the second message of the home page context
        val msgs = contextItem?.msgs
        if (msgs == null || msgs.size <= 1) return
        val holdMsg: MsgsItem? = msgs[1]

        SessionManager.getInstance()
            .setUnreadOperationalNotificationsCount(holdMsg?.contentRef?.toInt() ?: 0)
        readEvents(
            SessionManager.getInstance().getUnreadOperationalNotificationsCount(), 2
        )

    }

    /**
     * Rebuilds the account drop-down and does nothing when the session has no accounts. The first
     * adapter callback opens default-account selection, and the second switches to the tapped
     * account. Both collapse the drop-down.
     */
    private fun createDropDownAccounts(currentParty: GeneralPartyItem?) {
        if (mSessionManager.getAccountsList().isNullOrEmpty()) return
        mCurrentParty = currentParty
        val list = generateAccountsListForDisplay()
        val adapter = GeneralAccountsAdapter(lifecycle, mCurrentParty, {
            mDropDownView.collapseDropDown()
            showDefaultAccountSelectionDialog()
        }) {
            loadNewAccount(it)
            mDropDownView.collapseDropDown()
        }
        mDropDownView.findViewById<RecyclerView>(R.id.recyclerViewView).apply {
            layoutManager = LinearLayoutManager(this@ActivityContainer)
            this.adapter = adapter
        }
        // When default-account selection is enabled and there are at least two accounts, a button
        // item is added at the end of the list.
        if (StaticDataManager.getAndroidKey("isDefaultAccountSelectionEnabled") && list.size > 1) {
            list.add(GeneralPartyItem(mIsChangeDefaultAccountButton = true))
        }
        adapter.setItems(list)
        (mDropDownView.findViewById<RecyclerView>(R.id.recyclerViewView).adapter as GeneralAccountsAdapter).notifyDataSetChanged()
        // A list with exactly one item always reaches setDropDownEnable.
        if ((StaticDataManager.getAndroidKey("isDefaultAccountSelectionEnabled") && list.size == 2) || list.size == 1) {
            mDropDownView.setDropDownEnable()
        }
        mCurrentParty?.title?.let { mDropDownView.changeTitleName(it) }
    }

    /**
     * Always clears the cached contact response and pauses world refresh. A real switch happens
     * only when the session has several accounts and the chosen branch or account differs from the
     * current one. Otherwise the code just retitles and rebuilds the drop-down.
     */
    private fun loadNewAccount(party: GeneralPartyItem) {
        UserDataManager.mContactAfterLoginResponse = null
        WorldRefreshManagerLiveData.setWorldRefreshManagerActive(false)
        if (mSessionManager.getAccountsList().size > 1 && (party.accountNumber != mSessionManager.getAccountNumber() || party.branchNumber != mSessionManager.getBranchNumber())) {
            loader.show()
            // Accounts are matched on a "bank-branch-account" string. Only a match updates
            // mCurrentParty and the selected account details. The session numbers below are
            // written even when nothing matched.
            val maintainPatriahAccount = "${party.bankNumber}-${party.branchNumber}-${party.accountNumber}"
            for (account in mSessionManager.getAccountsList()) {
                val maintainAccount = "${account.getBankNumber()}-${account.getBranchNumber()}-${account.getAccountNumber()}"
                if (maintainAccount == maintainPatriahAccount) {
                    mCurrentParty = party
                    mSessionManager.setSelectedAccountDetails(account)
                    break
                }
            }
            mSessionManager.setBankNumber(party.bankNumber)
            mSessionManager.setBranchNumber(party.branchNumber)
            mSessionManager.setAccountNumber(party.accountNumber)
            mSessionManager.setSelectedAccountNumber(maintainPatriahAccount)
            // Nickname rules. With no title, both fields get the dashed key. With a title that
            // lacks the numbers, e.g. "Savings" with branch "123" and account "4567", it becomes
            // "Savings 123-4567". A title already containing both numbers, or a missing number,
            // keeps the title as it is.
            if (party.title.isNullOrEmpty()) {
                UserDataManager.partyNickName = maintainPatriahAccount
                UserDataManager.mNickNameWithAccount = maintainPatriahAccount
            } else {
                UserDataManager.partyNickName = party.title
                UserDataManager.mNickNameWithAccount =
                    when {
                        party.branchNumber.isNullOrEmpty() -> party.title
                        party.accountNumber.isNullOrEmpty() -> party.title
                        party.title!!.contains(party.branchNumber!!) && party.title!!.contains(party.accountNumber!!) -> party.title

                        else -> {
                            "${party.title} ${party.branchNumber}-${party.accountNumber}"
                        }
                    }
            }
            // Requests fresh notifications and home data for the new account. The last argument
            // marks this as an account replacement. The view model's answer comes back as a
            // ReplaceAccount or ErrorInitiate state.
            mViewModel.getNotifications(
                StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubUserActivityContextsPercent", "chap"),
                StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubOperationalMessagePercent", "chomp"),
                null,
                true
            )
            WorldRefreshManagerLiveData.refreshAllTabsScreens()
        }
        party.title?.let {
            mDropDownView.changeTitleName(it)
        }
        createDropDownAccounts(party)
    }

    /**
     * Builds one drop-down item per session account. The item id is the list index, and the
     * subtitle is branch and account. mCurrentDefaultAccount is true when the account's
     * bank-branch-account matches the stored full default account. The method also resets
     * mCurrentParty to the currently selected account.
     */
    private fun generateAccountsListForDisplay(): java.util.ArrayList<GeneralPartyItem> {

        val map = mSessionManager.getAccountsList()
        val array = java.util.ArrayList<GeneralPartyItem>()
        if (map.isNullOrEmpty()) return array
        mCurrentParty = generateCurrentAccountData()
        for (index in map.indices) {
            GeneralPartyItem(
                index.toString(),
                generateAccountNameForDisplay(map[index]),
                getString(
                    R.string.general_first_var_second_var_middle,
                    map[index].getBranchNumber(),
                    map[index].getAccountNumber()
                ),
                R.drawable.ic_avatar,
                StaticDataManager.isMale,
                bankNumber = map[index].getBankNumber(),
                branchNumber = map[index].getBranchNumber(),
                accountNumber = map[index].getAccountNumber(),
                mCurrentDefaultAccount = "${map[index].getBankNumber()}-${map[index].getBranchNumber()}-${map[index].getAccountNumber()}" == SessionManager.getInstance().getFullDefaultAccount()
            ).also {
                array.add(it)
            }
        }

        return array
    }

    /**
     * Strips every occurrence of the branch and account numbers from the product label. Example:
     * label "Checking 123 4567" with branch "123" and account "4567" gives "Checking". Label "123
     * 4567" would end up empty, so the full label is kept. A null or empty label gives "".
     */
    private fun generateAccountNameForDisplay(map: AllAccounts): String {
        return when {
            map.getProductLabel().isNullOrEmpty() -> ""
            map.getProductLabel().contains(map.getBranchNumber()) && map.getProductLabel().contains(map.getAccountNumber()) -> {
                val m = map.getProductLabel().replace(map.getBranchNumber(), "").replace(map.getAccountNumber(), "").trim()
                if (m.isEmpty()) map.getProductLabel() else m
            }
            else -> map.getProductLabel()
        }
    }

    /**
     * Describes the selected account with id "0". It returns null when no account is selected. The
     * item is never marked as the default account.
     */
    private fun generateCurrentAccountData(): GeneralPartyItem? {
        return mSessionManager.getSelectedAccountDetails()?.let {
            GeneralPartyItem(
                "0",
                generateAccountNameForDisplay(it),
                getString(R.string.general_first_var_second_var_middle, it.getBranchNumber(), it.getAccountNumber()),
                R.drawable.ic_avatar,
                StaticDataManager.isMale,
                bankNumber = it.getBankNumber(),
                branchNumber = it.getBranchNumber(),
                accountNumber = it.getAccountNumber()
            )
        }
    }

    /**
     * Posted to the cover view's queue, so the hide runs after the current click or back event
     * finishes. The state is set only if the sheet is not already hidden.
     */
    private fun closeBottomSheet() {
        mSlideCover.post {
            if (mBottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN)
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    /**
     * Picking the account that is already the default does nothing. Any other pick opens the
     * confirmation dialog and asks the view model to change the default. The outcome arrives as a
     * ChangedDefaultAccount state.
     */
    private fun showDefaultAccountSelectionDialog() {
        val dialog = DefaultAccountSelectionDialog(this@ActivityContainer, lifecycle).apply {
            mCurrentParty?.let { initRecyclerWithData(it, generateAccountsListForDisplay()) }
            mListener = mListener@{
                if (SessionManager.getInstance()
                        .getFullDefaultAccount() == it.bankNumber + "-" + it.branchNumber + "-" + it.accountNumber
                ) return@mListener
                showDefaultAccountSelectedDetailsDialog(it.title + " " + it.branchNumber + "-" + it.accountNumber)
                mViewModel.changeDefaultAccount("${it.bankNumber}-${it.branchNumber}-${it.accountNumber}")
            }
        }
    }

    /**
     * The dialog cannot be cancelled and starts in its shimmer state until
     * handleDefaultAccountChanged calls showDetailsState. Its action runs after the default has
     * been stored, so the account it finds marked as current default is the new one, and it
     * switches to it.
     */
    private fun showDefaultAccountSelectedDetailsDialog(str: String) {
        mDefaultAccountSelectedDialog = DefaultAccountFinalDialog(
            str,
            context = this@ActivityContainer,
            {
                generateAccountsListForDisplay().forEach { if (it.mCurrentDefaultAccount == true) loadNewAccount(it) }
            }, lifecycle
        ).apply {
            cancelable = false
            this.create()?.show()
            this.showShimmerState()
        }
    }

    /**
     * The server notifications are handed to OperationNotificationHelper first. After that, up to
     * two local entries are put in front of the page list: code -200 for attribute indication 7,
     * and code -100 for the push-permission prompt. A code already in the list is not added again.
     * The whole list is then hashed by OperationalNotificationManager.
     */
    private fun createNotifications() {
        val pageData = mWorldsCommunicator.mHomePagePreOldData
        isFirstLogin
        val agreedToNotifications = isUserAgreedToNotifications
        pageData?.notifications?.let { OperationNotificationHelper().createBendNotifications(it) }

        // Local notification for attribute indication 7, added in front once
        if (pageData?.initData?.attributeIndications?.attributeIndicatingCode == 7) {
            val attributeCode = "${pageData?.initData?.attributeIndications?.attributeIndicatingCode}"
            val attributeNotification = OperationalNotificationsResponse(
                null, StaticDataManager.getStaticText(1959), null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, false, getString(R.string.operational_message_loyer),
                attributeCode, -200, null, null
            )
            if (pageData?.notifications?.firstOrNull { it.informationTypeCode == -200 } == null) {
                pageData?.notifications?.add(0, attributeNotification)
            }
        }

        // Local notification asking for push permission, added in front once
        if (!agreedToNotifications && StaticDataManager.getAndroidKey("isOperationNotificationEnabled")) {
            val permissionNotification = OperationalNotificationsResponse(
                null, StaticDataManager.getStaticText(1957), null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, false, null,
                "-100", -100, null, null
            )
            if (pageData?.notifications?.firstOrNull { it.informationTypeCode == -100 } == null && pageData != null) {
                pageData.notifications?.add(0, permissionNotification)
            }
        }
        OperationalNotificationManager(this).prepareDataHash(pageData?.notifications)
    }

    /**
     * Handles results forwarded over the refresh bus. For request 8: result 6 opens the up-card
     * deposit, result 2 sets the target world and shows the loader, and OK or cancel refresh all
     * tabs. Any other request code, including null data, shows the loader. The notifications and
     * What's New reloads always run after that.
     */
    private fun almostOnActivityResult(data: WorldFowardWrapper?) {
        val requestCode = data?.requestCode
        val resultCode = data?.resultCode
        // -99 means no world to open. goToFlow opens a world only when the value coming back is
        // above -99.
        var go_to_world: Int? = -99
        if (requestCode != null && requestCode == 8) {
            when {
                resultCode != null && resultCode == 6 -> startActivityForResult(
                    Intent(
                        this@ActivityContainer, ActionTypeEnum.UP_CARD_DEPOSIT.activityClass
                    ), 8
                )
                resultCode != null && resultCode == 2 -> {
                    go_to_world = data.goToInnerWorld
                    loader.show()
                }
                resultCode == RESULT_OK || resultCode == RESULT_CANCELED -> WorldRefreshManagerLiveData.refreshAllTabsScreens()
            }
        } else {
            loader.show()
        }
        mViewModel.getNotifications(
            StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubUserActivityContextsPercent", "chap"),
            StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubOperationalMessagePercent", "chomp"),
            data, worldToGoto = go_to_world
        )
        WhatsNewUpdateManagerLiveData.updateWhatsNew(WhatsNewDataBus.WhatsNewLoad)
    }

    /**
     * Worlds live in tab position 4. The inner world id is passed through to replaceFragment,
     * which forwards it even when tab 4 is already showing. World refresh is paused first.
     */
    private fun goToWorld(world_type: Int) {
        WorldRefreshManagerLiveData.setWorldRefreshManagerActive(false)
        selectFragment(4, world_type)
        navigation.showTab(4)
    }

    private fun loadTabs() {
        mViewModel.createBottomTabs()
    }

    /**
     * A tabNumber of 0 or more selects that tab position directly. Otherwise the world id is
     * checked against WorldsManager. Example: world 3 present opens tab 4 with inner world 3.
     * World 3 absent starts its empty-state screen.
     */
    override fun openWorld(isGoToWorld: Int, tabNumber: Int, isSingleWorld: Boolean) {
        if (tabNumber > -1) goToExternalWorld(tabNumber)
        else getWorldPosition(isGoToWorld).takeIf { position -> position > -1 }
            ?.let { world -> goToWorld(world) }
            ?: goToEmptyWorld(isGoToWorld)
    }

    private fun goToExternalWorld(world_position: Int) {
        selectFragment(world_position)
        navigation.showTab(world_position)
    }


    /**
     * Returns the world id itself, not an index. It returns -1 when the manager is null, has no
     * details, or has no world with that id.
     */
    private fun getWorldPosition(world: Int): Int {
        return mWorldsManager?.getWorldDetails()?.firstOrNull { it.worldId == world }?.worldId ?: -1
    }

    /**
     * Each known world id starts WorldEmptyStateActivity with its own text ids, animation and two
     * actions. Ids not listed here do nothing.
     */
    private fun goToEmptyWorld(go_to_world: Int) {
        when (go_to_world) {
            3 -> startEmptyState(
                28,
                2750,
                2751,
                2752,
                2753,
                2754,
                2755,
                2756,
                R.raw.zero_status_present_animation,
                ActionTypeEnum.ORDER_CREDIT_CARD,
                ActionTypeEnum.ORDER_UP_CARD
            )
            4 -> startEmptyState(
                29,
                3001,
                3002,
                3003,
                3004,
                3005,
                3006,
                3007,
                R.raw.zero_status_plant_animation,
                ActionTypeEnum.NEW_PERI,
                ActionTypeEnum.NEW_DEPOSIT,
                extra = if (StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled")) 2309 else 0,
                extraAction = ActionTypeEnum.DEPOSIT_STATUS
            )
            // World 5 has no empty-state screen. It reports a custom analytics event and starts
            // the new-loan action directly, passing the privacy setting from QuaterenIDHelper.
            5 -> {
                Analytic.reportCustomEvent(LOAN_REQUEST_ZERO_STATE, Analytic.AnalyticCustomEventProvider.Firebase)
                NavigatorHelper(
                ).startAction(this@ActivityContainer, QuaterenIDHelper().isPrivacyEnabled(
                    WeakReference(this)
                ), ActionTypeEnum.NEW_LOAN
            )
            }
            6 -> startEmptyState(
                31,
                2800,
                -1,
                2801,
                2802,
                2803,
                2804,
                2803,
                R.raw.zero_status_passport_animation,
                ActionTypeEnum.CURRENCY_EXCHANGE,
                ActionTypeEnum.TERMINAL_EXCHANGE
            )
            7 -> startEmptyState(
                27,
                2650,
                2651,
                2652,
                2653,
                2654,
                2655,
                2656,
                R.raw.zero_status_capital_market_animation,
                ActionTypeEnum.MARKET_APP_LOBBY,
                ActionTypeEnum.MARKET_APP_QUICK_LOOK,
                requestCode = 6
            )
            // Worlds 9 and 10 also style the primary button and set layout margins. The other
            // worlds keep the zero defaults of startEmptyState.
            9 -> startEmptyState(
                1949,
                -1,
                3815,
                3816,
                3817,
                3818,
                3804,
                3805,
                R.raw.zero_status_mortgage_animation,
                ActionTypeEnum.MORTGAGE_COUNSELOR_WEB_PAGE,
                ActionTypeEnum.MORTGAGE_REQUEST_WEB_PAGE,
                primaryBgRes = R.drawable.btn_gradient_red,
                primaryTextColor = R.color.white,
                topMargin = dpToPx(240),
                bottomMargin = dpToPx(208),
            )
            10 -> startEmptyState(
                1967,
                5654,
                -1,
                5655,
                5656,
                -1,
                5657,
                5658,
                R.raw.zero_status_plant_animation,
                ActionTypeEnum.OPEN_CURRENCY_DEPOSIT_WEB_PAGE,
                ActionTypeEnum.CURRENCY_EXCHANGE,
                primaryBgRes = R.drawable.btn_gradient_red,
                primaryTextColor = R.color.white,
                topMargin = dpToPx(240),
            )
        }
    }

    /**
     * Every call first records goToInnerWorld as the last seen and current world. With -1, meaning
     * no inner world, the current world becomes 1 and What's New is requested. For tab id 0, user
     * taps ask the menu to scroll to top, while back navigation asks it to restore its state.
     */
    private fun replaceFragment(
        fragmentId: Int, fragment: FragmentWrapperBottomBar, guardAgainstDoubleClick: Boolean, goToInnerWorld: Int = -1, fromUser: Boolean = false
    ) {
        mWorldsCommunicator.saveLastSeenWorldId(goToInnerWorld)
        mAllFeaturesSharedVM.currentWorldId = goToInnerWorld

        if (goToInnerWorld == -1) {
            mAllFeaturesSharedVM.currentWorldId = 1
            mWorldsCommunicator.goToWhatsNew()
        }

        if (fragmentId == 0) {
            if (fromUser) mAllFeaturesSharedVM.shouldMenuScrollToTop = true
            else mAllFeaturesSharedVM.shouldMenuRestoreState = true
        }

        // Example: tapping tab 2 while 2 is on top skips the transaction entirely. Only an inner
        // world above 0 is still sent to the visible fragment through mInnerNavigation.
        // onBackPressed passes false so that a popped id always redisplays.
        if (guardAgainstDoubleClick && fragmentId == unDuplicateStack.peek()) {
            if (goToInnerWorld > 0) {
                mWorldsCommunicator.mInnerNavigation.onNext(goToInnerWorld)
            }
            return
        }
        if (fragmentId == 4) {
            mWorldsCommunicator.loadPreLoadedHomepage()
        }
        // The bundle is applied before the transaction. The id is pushed and the shared stack
        // handed to the bar only when the wrapper actually yields a fragment, so a null fragment
        // leaves history unchanged.
        val ft = supportFragmentManager.beginTransaction()
        val fragmentBundle = fragment.bundle
        fragmentBundle?.let { bundle ->
            fragment.getFragment()?.arguments = bundle
        }
        fragment.getFragment()?.let { nonNullFragment ->
            nonNullFragment.retainInstance = true
            ft.replace(R.id.fragment_container, nonNullFragment)
            unDuplicateStack.push(fragmentId)
            navigation.getUnDuplicateStack(unDuplicateStack)
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    /**
     * Installs the tab list and opens position 4 first. That requires at least five entries, since
     * fragmentsMap[4] is read. Taps on the bar then select by position.
     */
    private fun loadBottomNavigator(bottomList: List<Pair<Int, FragmentWrapperBottomBar>>) {
        fragmentsMap = bottomList
        createTabEntityArray(bottomList)
        navigation.normalTextColor = ContextCompat.getColor(this@ActivityContainer, R.color.colorAccent)
        navigation.selectTextColor = ContextCompat.getColor(this@ActivityContainer, R.color.colorPrimary)
        navigation.setTabList(tabEntityList)
        selectFragment(4)
        navigation.setOnItemClickListener(object : BottomBarLayout.OnItemClickListener {
            override fun onItemClick(position: Int) {
                selectFragment(position)
            }
        })
        mSlideCover.setOnClickListener { onSlideCoverClick(it) }
        UserDataManager.personatics?.numberOfInsights
        // The same hub percentage check as in handleChangeAccount chooses the badge source: hub
        // data, or the stored count restored into the session.
        if (StaticDataManager.isPercentEnabled(this@ActivityContainer, "isCrmHubOperationalMessagePercent", "chomp"))
            setOperationalMessagesBudgeFromCrmHubService()
        else {
            SessionManager.getInstance().setUnreadOperationalNotificationsCount(operation_notifications_count)
            readEvents(operation_notifications_count, 2)
        }
    }

    /**
     * Tapping the dim cover behind the sheet hides the sheet and removes the cover.
     */
    private fun onSlideCoverClick(v: View?) {
        closeBottomSheet()
        mSlideCover.gone()
    }

    /**
     * Starts the shared model's container observer. A refresh request rebuilds the drop-down
     * around the current party, and an open request shows default-account selection. Other states
     * are ignored.
     */
    private fun initSharedData() {
        mAllFeaturesSharedVM.initActivityContainerObserver()
        mIndirectMessagesObserver = Observer {
            when (it) {
                is DefaultAccountState.RefreshDefaultAccountActivityContainer -> {
                    createDropDownAccounts(mCurrentParty)
                }
                is DefaultAccountState.OpenDefaultAccountDialog -> {
                    showDefaultAccountSelectionDialog()
                }
                else -> {}
            }
        }
        mIndirectMessagesObserver?.let { observer ->
            mAllFeaturesSharedVM.mShouldRefreshAccountPicker?.observe(this, observer)
            mAllFeaturesSharedVM.mShouldOpenSelectDefaultAccountDialog?.observe(this, observer)
        }
    }

    /**
     * fragmentId is a position in fragmentsMap and must be in range. The pair's id is what gets
     * pushed and compared. The double-tap guard and fromUser are always on for this path.
     */
    private fun selectFragment(fragmentId: Int, goToInnerWorld: Int = -1) {
        mViewModel.mFragmentMapperBottom?.getFragmentById(fragmentsMap, fragmentsMap[fragmentId].first)
            ?.let { fragment -> replaceFragment(fragmentsMap[fragmentId].first, fragment, true, goToInnerWorld, true) }
    }

    /**
     * Every tab gets the same newsCount: the unread count in the session at build time.
     */
    private fun createTabEntityArray(tabArray: List<Pair<Int, FragmentWrapperBottomBar>>) {
        tabEntityList = ArrayList()
        tabArray.forEach { tabPair ->
            val tabEntity = TabEntity()
            tabEntity.text = tabPair.second.title
            tabEntity.lottie = tabPair.second.lottieName
            tabEntity.fragmentId = tabPair.first
            tabEntity.newsCount = mSessionManager.getUnreadOperationalNotificationsCount()
            tabEntityList?.add(tabEntity)
        }
        tabsNumber = tabEntityList!!.size

    }

    /**
     * Forwards everything to WorldEmptyStateActivity. Request code 8 is the default, so its result
     * runs through the request-8 branch of onActivityResult. The capital-market world passes 6
     * instead. Zero style and margin values mean no override.
     */
    private fun startEmptyState(
        type: Int,
        subheader: Int,
        title: Int,
        desc: Int,
        mainBtn_title: Int,
        secBtn_title: Int,
        secBtn_desc: Int,
        secBtn_req: Int,
        drawable: Int,
        primaryAction: ActionTypeEnum,
        secondaryAction: ActionTypeEnum,
        requestCode: Int = 8,
        @DrawableRes primaryBgRes: Int = 0,
        @DrawableRes secondaryBgRes: Int = 0,
        @ColorRes primaryTextColor: Int = 0,
        @ColorRes secondaryTextColor: Int = 0,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        extra: Int = 0,
        extraAction: ActionTypeEnum? = null
    ) {

        startActivityForResult(
            WorldEmptyStateActivity.getIntent(
                this,
                type,
                subheader,
                title,
                desc,
                mainBtn_title,
                secBtn_title,
                secBtn_desc,
                secBtn_req,
                drawable,
                primaryAction,
                secondaryAction,
                primaryBgRes,
                secondaryBgRes,
                primaryTextColor,
                secondaryTextColor,
                topMargin,
                bottomMargin,
                extra,
                extraAction
            ), requestCode
        )
    }

    /**
     * Persists the count before drawing it, so loadBottomNavigator can restore it after a restart.
     * badgeType is passed through unchanged.
     */
    override fun readEvents(count: Int, badgeType: Int) {
        operation_notifications_count = count
        navigation.setNotificationsBadge(operation_notifications_count, badgeType)
    }

    /**
     * An open sheet is closed first. With one entry or none on the stack, the shake dialog is
     * offered once if shake is off; otherwise the app-exit dialog opens. Otherwise the current id
     * and the one below it are popped, and replaceFragment pushes that earlier id back on top.
     */
    override fun onBackPressed() {
        when {
            isBottomSheetOpen() -> closeBottomSheet()

            unDuplicateStack.getSize() <= 1 -> if (!shakeFirstTime && !shake) openShakeToLogOutDialog()
            else openDisconnectDialog()
            else -> {
                unDuplicateStack.pop()
                val pop = unDuplicateStack.pop()
                mViewModel.mFragmentMapperBottom?.getFragmentById(fragmentsMap, pop)?.let { fragment ->
                    replaceFragment(pop, fragment, false)
                    navigation.showTab(pop)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Opting in registers the detector, saves the preference and
     * then asks about leaving. Closing goes straight to that question. shakeFirstTime is set while
     * building, so the dialog is shown only once.
     */
    private fun openShakeToLogOutDialog() {
        mShakeAlertDialog = DialogWithLottieHeader(this)
        mShakeAlertDialog?.apply {
            cancelable = false
            setLottie(R.raw.final_shikshuk)
            setTitleText(StaticDataManager.getStaticText(1706))
            setCenterRedBtnText(StaticDataManager.getStaticText(12))
            redBtnClickListener {
                ShakeDetector.registerToShake(WeakReference(this@ActivityContainer))
                shake = true
                openDisconnectDialog()
            }
            closeClickListener {
                openDisconnectDialog()
            }

            shakeFirstTime = true
            mShakeAlertDialog?.create()?.show()
        }
    }

    /**
     * Fetches the push token in the background. Registration is sent only when the token differs
     * from the one stored under "notification_token", and the new token is saved after sending, so
     * an unchanged token is not registered again.
     */
    private fun registerToFcm() {
        try {
            FcmUtils(lifecycle).getTokenInBackground(
                this,
                "FCM",
                Bundle(),
                object : CloudMessagingListenerAdapter() {
                    private var notificationToken: String by DelegatePrefs.preference(
                        this@ActivityContainer, "notification_token", ""
                    )

                    override fun onCreateToken(sender: Sender?) {

                        LogUtils.d("TokenSend", sender?.appToken.toString())

                        if (notificationToken != sender?.appToken?.token) {
                            val notifications = Notifications(
                                BranotecUuid.get(), sender?.appToken?.token, "1", "4", "", ""
                            )
                            mViewModel.registerToNotifications(
                                mSessionManager.getSelectedAccountNumber(),
                                mSessionManager.getBankNumber(),
                                notifications,
                                "add"
                            )
                            notificationToken = sender?.appToken?.token ?: ""
                        }
                    }
                }
            )
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Request 8 runs two independent checks on the result code. Request 477 maps result codes to
     * deep-link action ids. Request 408 switches to a chosen account. Request 409 refreshes or
     * opens world 5. Other request codes only reach the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            8 -> {
                when (resultCode) {
                    // Result 2 opens world 3 or 5 directly. For world 2, it clears willDissmiss so
                    // the loader survives the next home page load. A missing extra reads as -1 and
                    // does nothing.
                    2 -> data?.let {
                        val go_to_world = it.getIntExtra("go_to_inner_world", -1)
                        when (go_to_world) {
                            3, 5 -> openWorld(go_to_world)
                            2 -> willDissmiss = false
                        }
                    }
                    280 -> startActivityForResult(WrittenComStatusActivity.getIntent(this, null), 8)
                    6 -> startActivityForResult(
                        Intent(this@ActivityContainer, UpCardChargeFlowActivity::class.java), 8
                    )
                    // Result 7 opens a tab by position when one is given. When the action was the
                    // profile reports, the profile is flagged to scroll to reports before the tab
                    // opens.
                    7 -> {
                        val tabNumber = data?.getIntExtra("go_to_tab", -1)
                        val actionTypeId = data?.getIntExtra("action_type_enum_id", -1)
                        if (tabNumber != null && tabNumber != -1) {
                            if (actionTypeId != null && actionTypeId == ActionTypeEnum.PROFILE_REPORTS.id) {
                                mAllFeaturesSharedVM.shouldScrollProfileToReports = true
                            }
                            openWorld(tabNumber = tabNumber)
                        }
                    }
                }
                when (resultCode) {
                    // Result 9 opens the transfers lobby with a placement extra. Result 15 starts
                    // the checks-reservation action by id.
                    9 -> {
                        val intent = Intent(this, TransfersLobbyActivity2::class.java)
                        intent.putExtra("placement", "menu_hamburger_expanded")
                        startActivityForResult(intent, 8)
                    }
                    15 -> startActivity(ActionTypeEnum.getIntentById(ActionTypeEnum.CHECKS_RESERVATION_SSO.id, this))
                    else -> if (DeepLinkData.mDeepLinkNum == -1) {
                        if (requestCode == 477) {
                            if (resultCode == 411) {
                                NavigatorHelper().startAction(
                                    this@ActivityContainer, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)),
                                    ActionTypeEnum.WRITTEN_COMMUNICATION
                                )
                            }
                        } else if (DeepLinkData.mDeepLinkNum != -1) {
                            val resultIntent = Intent()
                            resultIntent.putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                            resultIntent.putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
                            resultIntent.putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false) ?: false)
                            setResult(resultCode, resultIntent)
                            finish()
                        }
                    }
                }
            }
            // Example: 412 becomes the credit-world action id, and 2007, 4032 and 6002 are routed
            // as their own numbers. Codes not listed are ignored. The 5061 sheet action starts its
            // flow with request 477, so its result lands here.
            477 -> {
                val actionId: Int? = when (resultCode) {
                    2007, 4032, 6002 -> resultCode
                    6001 -> ActionTypeEnum.ORDER_CREDIT_CARD.id
                    411 -> ActionTypeEnum.WRITTEN_COMMUNICATION.id
                    412 -> ActionTypeEnum.CREDIT_WORLD.id
                    413 -> ActionTypeEnum.CANCEL_CREDIT_CARD.id
                    else -> null
                }
                actionId?.let {
                    DeeplinkRouter(this).routingTo(it.toString(), this, mAllFeaturesSharedVM, lifecycle, false)
                }
            }
            // The "account" extra is matched in "branch-account" form. Example: "123-4567" matches
            // branch 123, account 4567, and switches to it with that list index. When nothing
            // matches, or there is no extra, a full home-page refresh without an inner world is
            // posted instead, and that reaches almostOnActivityResult through mUpdateAllRequest.
            408 -> if (resultCode == 408) {
                val accountsList = SessionManager.getInstance().getAccountsList()
                val selectedAccount = data?.getStringExtra("account")
                if (selectedAccount != null && accountsList.size > 0) {
                    var found = false
                    for (index in accountsList.indices) {
                        val accountItem = accountsList[index]
                        if (selectedAccount == "${accountItem.getBranchNumber()}-${accountItem.getAccountNumber()}") {
                            loadNewAccount(
                                GeneralPartyItem(
                                    index.toString(),
                                    generateAccountNameForDisplay(accountItem),
                                    getString(
                                        R.string.general_first_var_second_var_middle,
                                        accountItem.getBranchNumber(),
                                        accountItem.getAccountNumber()
                                    ),
                                    R.drawable.ic_avatar,
                                    StaticDataManager.isMale,
                                    bankNumber = accountItem.getBankNumber(),
                                    branchNumber = accountItem.getBranchNumber(),
                                    accountNumber = accountItem.getAccountNumber(),
                                    mCurrentDefaultAccount = accountItem.getDefaultSwitch()
                                )
                            )
                            found = true
                            break
                        }
                    }
                    if (!found) WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
                } else {
                    WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
                }
            }
            409 -> {
                when (resultCode) {
                    408 -> WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
                    409 -> goToWorld(5)
                }

            }
        }
    }

    /**
     * Releases the shake detector, the update listener and both bus observers before the base
     * class is destroyed, and clears the fields.
     */
    override fun onDestroy() {
        mShakeDetector?.unRegisterToShake()
        mInstallStateListener?.let { mInstallStateManager?.unregisterListener(it) }
        mInstallStateListener = null
        mUpdateAllRequest?.let {
            WhatsNewUpdateRequestLiveData.BUS_UPDATE_ALL_REQUEST.removeObserver(it)
        }
        mUpdateAllRequest = null

        mUpdateBadgeRequest?.let {
            UpdateBadgeManagerLiveData.BUS_UPDATEBADGE.removeObserver(it)
        }
        mUpdateBadgeRequest = null
        super.onDestroy()
    }

    /**
     * Both the close icon and the button call killApp(true), so this dialog has no way back into
     * the app.
     */
    private fun showOpenBankingErrorDialog() {
        DialogWithLottieHeaderTitleAndContent(this, OpenBankingErrorDialogListener()).apply {
            cancelable = false
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(StaticDataManager.getStaticText(5284))
            setContentText(StaticDataManager.getStaticText(5285))
            buttonConfig(StaticDataManager.getStaticText(5286))

            closeClickListener {
                this@ActivityContainer.applicationContext.killApp(true)
            }

            leftButtonClickListener { this@ActivityContainer.applicationContext.killApp(true) }
        }.create()?.show()

    }

    /**
     * Each resume checks for a failed open-banking pre-login and for a pending deep link. Campaign
     * parameters are reported under two event names and then cleared. Deep links meant for before
     * login are dropped, and the others are routed. mDeepLinkNum is reset to -1 on every path, so
     * a link is handled at most once.
     */
    override fun onResume() {
        super.onResume()
        DeepLinkData.reportAcousticIfNeeded()
        DeepLinkData.mOpenBankingQueryParameters?.let { openBankingQueryParameters ->
            if (openBankingQueryParameters.isNotEmpty() && openBankingQueryParameters["preLoginFailed"] == "true")
                showOpenBankingErrorDialog()
        }
        if (DeepLinkData.mDeepLinkNum != -1 && ActionTypeEnum.isEnabled(DeepLinkData.mDeepLinkNum)) {
            if (DeepLinkData.mCampaignQueryParameters.size > 0) {
                Analytic.reportCustomEvent(
                    "campaign_details" to DeepLinkData.mCampaignQueryParameters,
                    Analytic.AnalyticCustomEventProvider.Firebase
                )
                Analytic.reportCustomEvent(
                    "deeplink_event" to DeepLinkData.mCampaignQueryParameters,
                    Analytic.AnalyticCustomEventProvider.Firebase
                )
                DeepLinkData.mCampaignQueryParameters = ArrayMap()
            }

            if (ActionTypeEnum.isBeforeLogin(DeepLinkData.mDeepLinkNum)) DeepLinkData.mDeepLinkNum = -1
            else if (DeepLinkData.mDeepLinkNum != -1) DeeplinkRouter(this).routingTo(
                DeepLinkData.mDeepLinkNum.toString(), this, mAllFeaturesSharedVM, lifecycle, true
            )
            DeepLinkData.mDeepLinkNum = -1

        } else {
            DeepLinkData.mDeepLinkNum = -1
        }
    }

    /**
     * When the in-app flag is on and the SDK is updating, or registered with at least one stored
     * message, the first stored rule is shown in priority "high", then "med", then "low". Example:
     * only a "med" message stored shows with the "med" list. Every other path asks for indirect
     * messages instead.
     */
    private fun showMessage() {
        if (StaticDataManager.getAndroidKey("isNewAcousticInAppEnabled")) {
            val state = MceSdk.getRegistrationClient().getSdkState(this@ActivityContainer)
            if (SdkState.UPDATING.equals(state) || (SdkState.REGISTERED.equals(state) && InAppStorage.findFirst(applicationContext, null, null) != null)) {
                val highList = ArrayList<String>(1).apply { add("high") }
                val mediumList = ArrayList<String>(1).apply { add("med") }
                val lowList = ArrayList<String>(1).apply { add("low") }
                when {
                    InAppStorage.findFirst(
                        this@ActivityContainer,
                        InAppStorage.KeyName.RULE,
                        highList
                    ) != null -> showWithRule(highList)
                    InAppStorage.findFirst(
                        this@ActivityContainer,
                        InAppStorage.KeyName.RULE,
                        mediumList
                    ) != null -> showWithRule(mediumList)
                    InAppStorage.findFirst(
                        this@ActivityContainer,
                        InAppStorage.KeyName.RULE,
                        lowList
                    ) != null -> showWithRule(lowList)
                    else -> retrieveIndirectMessage()
                }
            } else retrieveIndirectMessage()
        } else retrieveIndirectMessage()
    }

    /**
     * Passes the banner key and two parsing lambdas to the view model. Parsing goes through the
     * open methods below, so a subclass can change both.
     */
    private fun retrieveIndirectMessage() {
        mViewModel.getIndirectMessages(getBannerHomePageValue(), { urList, gson ->
            getParsedIndirectMessageObject(gson, urList)
        }) { urList, gson ->
            getParsedIndirectMessagesParamsStringObject(gson, urList)
        }
    }

    open fun getParsedIndirectMessageObject(gson: Gson, urList: String): IndirectMessagesObject {
        return gson.fromJson(urList, IndirectMessagesObject::class.java)
    }

    open fun getParsedIndirectMessagesParamsStringObject(gson: Gson, urList: String): IndirectMessagesParamsStringObject {
        return gson.fromJson(urList, IndirectMessagesParamsStringObject::class.java)
    }

    /**
     * The container id is looked up by name at run time. Android's getIdentifier returns 0 when no
     * such id exists.
     */
    private fun showWithRule(list: java.util.ArrayList<String>) {
        InAppManager.show(
            this, InAppStorage.KeyName.RULE, list, supportFragmentManager,
            resources.getIdentifier("acoustic_msg", "id", packageName)
        )
    }

    /**
     * Runs on every sheet opening. The previous close subscription and slide callback are removed
     * before new ones are added, so they do not pile up. Close taps are throttled to one per
     * Constants.BUTTON_DURATION milliseconds.
     */
    @SuppressLint("CheckResult")
    private fun initBottomSheetLogic(actionList: List<BottomSheetItem>?) {
        mBottomSheetCloseDisposable?.let { mBaseCompositeDisposable.remove(it) }
        mBaseCompositeDisposable.add(Constants.BUTTON_DURATION.let { RxView.clicks(mBottomSheetClose).throttleFirst(it.toLong(), TimeUnit.MILLISECONDS) }
            .subscribe {

                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            }.also { mBottomSheetCloseDisposable = it }
        )
        mBottomSheetCallback?.let { mBottomSheetBehavior.removeBottomSheetCallback(it) }
        mBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // Fully open (1) hides the screen behind from accessibility services and focuses the
            // title. Fully closed (0) restores it. In between, the cover fades with the offset;
            // for example, 0.5 gives half opacity.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 1f) {
                    setViewsAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, mFragmentContainer, navigation, mDropDownView
                    )
                    mBottomSheetTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                } else if (slideOffset == 0f)
                    setViewsAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO,
                        mFragmentContainer,
                        navigation,
                        mDropDownView
                    )

                if (slideOffset > 0) {
                    mSlideCover.visible()
                    mSlideCover.alpha = slideOffset
                } else {
                    mSlideCover.gone()
                }
            }
        }
        mBottomSheetCallback?.let { mBottomSheetBehavior.addBottomSheetCallback(it) }

        // A null or empty action list hides the list.
        if (actionList.isNullOrEmpty()) mActionList?.gone()
        else {
            mActionList?.visible()
            mListAdapter = BottomSheetAdapter(lifecycle) {
                // Items with id 0 or below are ignored. 29 and 5020 set a profile scroll flag and
                // open tab position 1. 5061 starts the credit-increase flow for a 477 result. All
                // others route by flowIdExtra, falling back to the id.
                if (it.id > 0) {
                    closeBottomSheet()
                    when (it.id) {
                        29 -> {
                            mAllFeaturesSharedVM.shouldScrollProfileToReports = true
                            openWorld(tabNumber = 1)
                        }
                        5061 ->
                            startActivityForResult(
                                CreditCardSDK.getIncreaseCreditInCard(
                                    this,
                                    UserDataManager.mNickNameWithAccount,
                                    StaticDataManager.isMale
                                ), 477
                            )

                        5020 -> {
                            mAllFeaturesSharedVM.shouldScrollProfileToId = true
                            openWorld(tabNumber = 1)
                        }
                        else -> DeeplinkRouter(this).routingTo(it.flowIdExtra ?: it.id.toString(), this, mAllFeaturesSharedVM, lifecycle, false)
                    }

                }
            }
            mListAdapter.setItems(actionList)
            mActionList?.adapter = mListAdapter
        }
    }

    private fun setViewsAccessibility(accessibility: Int, vararg views: View?) {
        views.forEach { view ->
            view?.importantForAccessibility = accessibility
        }
    }

    /**
     * Only the expanded state counts as open, so a dragging or settling sheet is treated as
     * closed.
     */
    private fun isBottomSheetOpen() = mBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * The cover is made visible but transparent, so onSlide can fade it in. World ids 40, 50 and
     * 70 pick the header image; other ids keep whatever image was set before. The sheet is built
     * and expanded only when MultiActionsHelper knows the parameter.
     */
    override fun showBottomSheet(multiActionParam: Int) {
        if (isBottomSheetOpen())
            return
        mSlideCover.visible()
        mSlideCover.alpha = 0f

        MultiActionsHelper().getWorldMultiAction(multiActionParam)?.let { multiAction ->
            when (multiAction.worldId) {
                40 -> mBottomSheetImage.setImageResource(R.drawable.current_world_multi_ic)
                50 -> mBottomSheetImage.setImageResource(R.drawable.credit_world_multi_ic)
                70 -> mBottomSheetImage.setImageResource(R.drawable.deposit_world_multi_ic)
            }
            mBottomSheetTitle.text = StaticDataManager.getStaticText(multiAction.worldTitleText)
            initBottomSheetLogic(multiAction.multiActions)
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

    }

    /**
     * Acts only when update info exists and the registration flag is still set. showInstallDialog
     * clears that flag.
     */
    override fun showInstallAppDialogIfNeed() {
        UserDataManager.infoUpdate?.let {
            if (UserDataManager.checkIfNeedToRegisterToShowInstallDialog) {
                registerAppDownloadStateListener(UserDataManager.appUpdateManager)
            }
        }
    }

    /**
     * If the update is already downloaded, the install dialog shows at once. Otherwise any earlier
     * listener is unregistered and replaced by one that shows the dialog when the download
     * finishes. Manager and listener are stored so that onDestroy can unregister it.
     */
    private fun registerAppDownloadStateListener(appUpdateManager: AppUpdateManager) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            appUpdateInfo?.let {
                if (it.installStatus() == InstallStatus.DOWNLOADED) {
                    showInstallDialog(appUpdateManager)
                } else {
                    mInstallStateListener?.let { old -> mInstallStateManager?.unregisterListener(old) }
                    mInstallStateManager = appUpdateManager
                    mInstallStateListener = object : InstallStateUpdatedListener {
                        override fun onStateUpdate(state: InstallState) {
                            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                                showInstallDialog(appUpdateManager)
                            }
                        }
                    }
                    mInstallStateListener?.let { listener -> appUpdateManager.registerListener(listener) }
                }
            }
        }
    }

    /**
     * Clears the flag first, so later calls do not register again. Confirming calls
     * completeUpdate, which in the Play Core update library installs the downloaded update and
     * restarts the app.
     */
    fun showInstallDialog(appUpdateManager: AppUpdateManager) {
        UserDataManager.checkIfNeedToRegisterToShowInstallDialog = false
        UpgradeDialog.start(
            supportFragmentManager,
            StaticDataManager.getStaticText(6204),
            StaticDataManager.getStaticText(6205),
            6206,
            StaticDataManager.getStaticText(86)
        ) {
            appUpdateManager.completeUpdate()
        }
    }

    /**
     * Loans-module events: each provider passed in is forwarded to Analytic's provider of the same
     * name. An empty vararg reports nothing.
     */
    override fun reportCustomEvent(
        events: kotlin.Pair<String, ArrayMap<String, String>?>,
        vararg eventProvider: LoansAnalyticCustomEventProvider
    ) {
        eventProvider.forEach {
            when (it) {
                LoansAnalyticCustomEventProvider.Facebook -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Facebook
                )
                LoansAnalyticCustomEventProvider.Firebase -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Firebase
                )
                LoansAnalyticCustomEventProvider.Acoustic -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Acoustic
                )
            }
        }
    }

    /**
     * Same provider mapping as above, for an event that has only a name.
     */
    override fun reportCustomEvent(
        event: String,
        vararg eventProvider: LoansAnalyticCustomEventProvider
    ) {
        eventProvider.forEach {
            when (it) {
                LoansAnalyticCustomEventProvider.Facebook -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Facebook
                )
                LoansAnalyticCustomEventProvider.Firebase -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Firebase
                )
                LoansAnalyticCustomEventProvider.Acoustic -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Acoustic
                )
            }
        }
    }


    /**
     * Credit-card module purchase and standard events go straight to Analytic with the same
     * arguments.
     */
    override fun creditCardReportFacebookPurchaseEvent(
        value: BigDecimal, currency: Currency, params: Bundle?
    ) {
        Analytic.reportFacebookPurchaseEvent(value, currency, params)
    }

    override fun creditCardReportFacebookStandardEvent(
        standardEvent: String,
        params: Bundle?
    ) {
        Analytic.reportFacebookStandardEvent(standardEvent, params)
    }

    /**
     * Credit-card counterpart of the loans overloads. Here the parameter map cannot be null, and
     * each provider is mapped to the same-named Analytic provider.
     */
    override fun reportCustomEvent(
        events: kotlin.Pair<String, ArrayMap<String, String>>,
        vararg creditCardsAnalyticCustomEventProvider: CreditCardsAnalyticCustomEventProvider
    ) {
        creditCardsAnalyticCustomEventProvider.forEach {
            when (it) {
                CreditCardsAnalyticCustomEventProvider.Facebook -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Facebook
                )
                CreditCardsAnalyticCustomEventProvider.Firebase -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Firebase
                )
                CreditCardsAnalyticCustomEventProvider.Acoustic -> Analytic.reportCustomEvent(
                    events, Analytic.AnalyticCustomEventProvider.Acoustic
                )
            }
        }
    }

    /**
     * Name-only credit-card event, mapped to Analytic providers the same way.
     */
    override fun reportCustomEvent(
        event: String,
        vararg creditCardsAnalyticCustomEventProvider: CreditCardsAnalyticCustomEventProvider
    ) {
        creditCardsAnalyticCustomEventProvider.forEach {
            when (it) {
                CreditCardsAnalyticCustomEventProvider.Facebook -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Facebook
                )
                CreditCardsAnalyticCustomEventProvider.Firebase -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Firebase
                )
                CreditCardsAnalyticCustomEventProvider.Acoustic -> Analytic.reportCustomEvent(
                    event, Analytic.AnalyticCustomEventProvider.Acoustic
                )
            }
        }
    }

    override fun reportFacebookPurchaseEvent(value: BigDecimal, currency: Currency, params: Bundle?) {
        Analytic.reportFacebookPurchaseEvent(value, currency, params)
    }

    override fun reportFacebookStandardEvent(standardEvent: String, params: Bundle?) {
        Analytic.reportFacebookStandardEvent(standardEvent, params)
    }

    /**
     * Both modules' screen-view calls end in the same Analytic.reportScreenViewEvent.
     */
    override fun reportScreenViewEvent(screenName: String, activity: Activity) {
        Analytic.reportScreenViewEvent(screenName, activity)
    }

    override fun creditCardReportScreenViewEvent(screenName: String, activity: Activity) {
        Analytic.reportScreenViewEvent(screenName, activity)
    }

    /**
     * Banner key sent with the indirect-messages request. It is open so a subclass can ask for a
     * different banner.
     */
    open fun getBannerHomePageValue(): String {
        return "bannerHomePage1"
    }

    /**
     * Tells BaseVMActivity which view model class to create for mViewModel.
     */
    override fun getViewModelClass(): Class<ActivityContainerViewModel> {
        return ActivityContainerViewModel::class.java
    }
}
