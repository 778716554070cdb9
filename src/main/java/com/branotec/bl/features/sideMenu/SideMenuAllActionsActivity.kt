/*
 * Shows an expanded side menu of actions and service toggles in a RecyclerView, and turns each tap
 * into navigation, a child flow, a dialog or a view-model request. Action rows are dispatched on
 * their action type's howToOpen value. Toggle rows go through startService, which records the row
 * in mCurrentUpdatePosition before opening a dialog, a web page, a preference change or a child
 * activity. Outcomes come back through onActivityResult or the view model's LiveData in observe,
 * and onResultSuccess or onResultCancel then stop the row's animation, write its comment and check
 * state, and reset the pending position to -1. Several child flows pass a world or tab choice back
 * to the caller through setWorldNumberResult.
 */
package com.branotec.bl.features.sideMenu

import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.CreditCardSDK
import com.dravevex.LoansSDK
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.NotificationIntroActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.common.dialogs.ExplanationListDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.mailRegistration.MailRegistrationActivity
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.flows.personalDeviceRegistration.PersonalRegistrationIntroActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceFlowActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceIntroActivity
import com.branotec.bl.features.flows.transfers.TransfersLobbyActivity2
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.flows.upControl.UpControlIntroActivity
import com.branotec.bl.features.settings.quickRecognition.QuickRecognitionIntroActivity
import com.branotec.bl.features.sideMenu.adapter.SideMenuAllActionsAdapter
import com.branotec.bl.features.sideMenu.marketing.SIDE_MENU_INIT
import com.branotec.bl.features.sideMenu.viewmodel.ServiceType
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuActivityVM
import com.branotec.bl.features.sideMenu.viewmodel.SideMenuState
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_MENU_HAMBURGER_EXPENDED
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.fcm.CloudMessagingListenerAdapter
import com.branotec.bl.helpers.fcm.FcmUtils
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.id
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.shake.ShakeDetector
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SideMenuAllActionsActivity : BaseVMActivity<SideMenuActivityVM>() {

    /**
     * Holds the throttled close-button subscription. onDestroy clears it so the click stream is
     * released with the activity.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Built on first use and reused for the privacy and same-user checks. Several action handlers
     * create a fresh QuaterenIDHelper for each call instead.
     */
    private val mQuaterenHelper: QuaterenIDHelper by lazy { QuaterenIDHelper() }

    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: SideMenuAllActionsAdapter
    private lateinit var mContainer: NestedScrollView
    private lateinit var mLayout: LinearLayout
    private lateinit var mCloseButton: FloatingActionButton
    private lateinit var mTitle: AppCompatTextView
    private var mFaqDialog: GeneralFaqDialog? = null

    /**
     * Adapter index of the toggle row waiting for an outcome, or -1 when no row is waiting.
     * onResultSuccess, onResultCancel and changeRecognition set it back to -1. The row-bound
     * branch of onActivityResult runs only while it is above -1.
     */
    var mCurrentUpdatePosition = -1
    /**
     * Check state of the commercials-approval row when it was tapped. It is written back if
     * MailRegistrationActivity returns RESULT_CANCELED under request 3.
     */
    private var isCommercialsOn: Boolean? = false
    /**
     * shakeToLogOut registers and unregisters this detector.
     */
    private var mShakeDetector: ShakeDetector? = ShakeDetector
    private val mSessionManager = SessionManager.getInstance()
    /**
     * Token from the last registerToFcm callback, or "" when the sender gave none.
     * setNotificationSuccess saves it when notifications end up on.
     */
    private var mToken: String = ""
    /**
     * Requested notification state for the registration in progress. OnNotificationFails writes
     * back its opposite as the row's check state.
     */
    private var mNotifications = false
    /**
     * Marks which quick-glance path started, for quickGlanceServiceButtonResult: 10 is
     * registration from the row button without privacy, 11 is the quick-glance flow from the row
     * button, 12 is the intro from the toggle, and 13 is the unregister dialog.
     */
    var mQuickGlanceStat = -1
    /**
     * Set, together with mRememberMePosition, from the Triple that setServices returns inside
     * stopLoading. Both stay -1 until the first load succeeds.
     */
    var mQuickGlancePosition = -1
    private var mRememberMePosition = -1
    /**
     * Set true when the load reports device existence "1" or "3", or after a successful intro
     * (stat 12). Set false after a successful unregister. A toggle tap uses it to choose between
     * unregistering and registering.
     */
    internal var mIsRegisteredQuickGlance = false
    /**
     * Last email-mailing subscription state taken from the server. onSuccess compares each refresh
     * with it to decide whether the row changed.
     */
    private var mMailCurrentUpdateState = false
    private var mMailCurrentUpdatePosition = -1
    /**
     * Same role as the email fields, for the web-mail (MAIL_NET) row.
     */
    private var mWebMailCurrentUpdateState = false
    private var mWebMailCurrentUpdatePosition = -1
    /**
     * One-shot flags that tell onSuccess the next response answers an EMAIL_MAILING or MAIL_NET
     * refresh rather than the initial load. Each is cleared as soon as it is read.
     */
    private var isMail = false
    private var isMailNet = false
    /**
     * Updated as a side effect each time resolveCurrentPref runs.
     */
    private var isSameUser = false
    /**
     * Set when the negative button of the quick-glance unregister dialog is chosen. It changes how
     * outcome 13 is drawn and is reset to false after that outcome is handled.
     */
    var mDisableFromPrivacy = false

    override fun getViewModelClass(): Class<SideMenuActivityVM> {
        return SideMenuActivityVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_side_menu_all_actions
    }

    /**
     * Finds the views, wires the close button, fills the list, then starts the view-model load.
     * The load's outcome reaches observe as OnSuccess or OnError.
     */
    override fun initView() {
        mRecyclerView = findViewById(R.id.side_menu_all_action_list)
        mContainer = findViewById(R.id.side_menu_all_action_scroll)
        mLayout = findViewById(R.id.side_menu_all_action_layout)
        mCloseButton = findViewById(R.id.side_menu_all_action_close_button)
        mTitle = findViewById(R.id.side_menu_all_action_header_title)

        // throttleFirst lets only the first click within Constants.BUTTON_DURATION milliseconds
        // through, so a double tap calls finish once.
        mComposites.add(RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe{
            finish()
        })

        initText()
        initActionLogic()

        // The adapter must exist before the load starts, because every outcome handler writes into
        // mAdapter.mItems. When id() returns null, no load is requested.
        val id = id()
        if (id != null) {
            mViewModel.init(id)
        }
    }

    private fun initText() {
        mTitle.requestFocus()
        mTitle.text = StaticDataManager.getStaticText(2514)
        mCloseButton.contentDescription = StaticDataManager.getStaticText(8)
    }

    /**
     * Builds the adapter with two callbacks: one for action rows, chosen by flowType.howToOpen,
     * and one for service toggles. Rows whose flowType is null do nothing, and howToOpen values
     * not listed below are ignored.
     */
    private fun initActionLogic() {
        mAdapter = SideMenuAllActionsAdapter(lifecycle, { item ->
            item.flowType?.let { flowType ->
                when (flowType.howToOpen) {
                    // howToOpen 8 passes the choice back to the caller instead of opening it here.
                    // It returns result 7 with the action id, adds go_to_tab 1 for PROFILE_REPORTS
                    // only, and closes the menu.
                    8 -> {
                        val intent = Intent().apply {
                            if (flowType == ActionTypeEnum.PROFILE_REPORTS) {
                                putExtra("go_to_tab", 1)
                            }

                            putExtra("action_type_enum_id", flowType.id)
                        }
                        setResult(7, intent)
                        finish()
                    }
                    1 -> {
                        // getIntentById may return null. The extras are then skipped and nothing
                        // is started.
                        val intent = ActionTypeEnum.getIntentById(flowType.id, this)

                        if (flowType == ActionTypeEnum.MY_TRANSFERS_STATUS) {
                            intent?.putExtra("ifsms", true)
                        } else if (flowType == ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD) {
                            intent?.putExtra("ifsmwu", true)
                        } else if (flowType == ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT) {
                            intent?.putExtra("ACTIVITY", "SIDE")
                        }

                        // These launches use request 8, so the result codes 2, 6, 9 and 15 from
                        // those screens are routed in the second stage of onActivityResult.
                        intent?.putExtra("placement", "menu_hamburger_expanded")
                        intent?.let { startActivityForResult(it, 8) }
                    }
                    2 -> {
                        // howToOpen 2 opens PeriDepositActivity whatever the action type is.
                        val intent = PeriDepositActivity.getIntent(this, null, null, false)
                        intent.putExtra("placement", "menu_hamburger_expanded")
                        startActivityForResult(intent, 8)
                    }
                    3 -> {
                        // An enabled repayment action uses request 409, so result 409 later maps
                        // to world 5. Loan status is started without a result. Every other case,
                        // including a disabled repayment or status action, reports an analytics
                        // event and opens the credit lobby.
                        if (flowType.isEnabled && flowType.id == ActionTypeEnum.REPAYMENT_OF_LOANS.id) {
                            startActivityForResult(LoansSDK.getLoanRepaymentIntent(this, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName), 409)
                        } else if (flowType.isEnabled && flowType.id == ActionTypeEnum.LOAN_STATUS.id) {
                            startActivity(LoansSDK.getLoanStatusIntent(this, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName))
                        } else {
                            Analytic.reportCustomEvent(LOAN_REQUEST_MENU_HAMBURGER_EXPENDED, Analytic.AnalyticCustomEventProvider.Firebase)
                            startActivity(LoansSDK.getCreditLobbyIntent(this, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount, UserDataManager.partyFirstName))
                        }
                    }
                    4 -> {
                        // howToOpen 4, 6 and 5 all go through NavigatorHelper.startAction with the
                        // current privacy flag. Case 5 also reports an order click for
                        // ORDER_UP_CARD.
                        NavigatorHelper().startAction(this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), flowType)
                    }
                    13 -> {
                        // Runs only when the isIncreaseCardBudgetEnabled key is on. Request 477
                        // lets results 411 and 412 be handled in onActivityResult.
                        if (StaticDataManager.getAndroidKey("isIncreaseCardBudgetEnabled")) {
                            startActivityForResult(CreditCardSDK.getIncreaseCreditInCard(this, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale), 477)
                        }
                    }
                    6 -> {
                        NavigatorHelper().startAction(this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), flowType)
                    }
                    11 -> {
                        // The dialog is kept in mFaqDialog so showError can dismiss it. With no
                        // url, nothing opens.
                        flowType.url?.let { it1 -> mFaqDialog = GeneralFaqDialog(this, lifecycle, it1) }
                    }
                    5 -> {
                        if (flowType == ActionTypeEnum.ORDER_UP_CARD) {
                            val bundle = ArrayMap<String, String>(1)
                            bundle.put("placement", "menu_hamburger_expanded")
                            Analytic.reportCustomEvent("order_UpCard_click" to bundle, Analytic.AnalyticCustomEventProvider.Firebase)
                        }
                        NavigatorHelper().startAction(this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), flowType)
                    }
                }
            }
        }, { item, position ->
            mCurrentUpdatePosition = position
            startService(item, position)
        })
        // Without privacy, the button leads through personal registration (stat 10) and the
        // outcome targets the remember-me row. With privacy, it opens the quick-glance flow (stat
        // 11) for the tapped row. Both paths use request 14.
        mAdapter.setButtonClickListener {
            if (!mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
                mQuickGlanceStat = 10
                startFlow(PersonalRegistrationIntroActivity::class.java, 14)
                mCurrentUpdatePosition = mRememberMePosition
            } else {
                mQuickGlanceStat = 11
                startFlow(QuickGlanceFlowActivity::class.java, 14)
                mCurrentUpdatePosition = it
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.isFocusable = false
        mLayout.requestFocus()

        // Shows the first entry of the actions menu. When any link in that chain is null,
        // prepareMenuItem receives null. stopLoading later replaces these items with the list
        // built by setServices.
        mAdapter.setItems(mViewModel.prepareMenuItem(StaticDataManager.mSideMenuData?.actionsMenu?.action?.get(0)))
    }

    /**
     * Maps the row's serviceName to its handler. The handlers treat isCheck true as "currently on"
     * and offer to turn the service off. A null isCheck makes most of them do nothing.
     */
    private fun startService(item: SideMenuAllActionsItem, position: Int) {
        when (item.serviceName) {
            ServiceType.UP_CONTROL.id -> {
                startUpControl(item.isCheck, position)
            }
            ServiceType.EMAIL_MAILING.id -> {
                // The position is kept for the EMAIL_MAILING refresh, which onSuccess reads after
                // request 2 returns with result 0.
                mMailCurrentUpdatePosition = position
                startEmailMailing(item.isCheck)
            }
            ServiceType.COMMERCIALS_APPROVAL.id -> {
                // The old state is kept so a cancelled MailRegistrationActivity can restore it.
                isCommercialsOn = item.isCheck
                startFlow(MailRegistrationActivity::class.java, 3)
            }
            ServiceType.SHAKE_TO_LOGOUT.id -> {
                shakeToLogOut(item.isCheck)
            }
            ServiceType.SIGN_IN.id -> {
                startFlow(QuickRecognitionIntroActivity::class.java, 4)
            }
            ServiceType.REMEMBER_ME.id -> {
                rememberMe(item.isCheck)
            }
            ServiceType.MAIL_NET.id -> {
                mWebMailCurrentUpdatePosition = position
                startMailNet(item.isCheck)
            }
            ServiceType.NOTIFICATIONS.id -> {
                startActivity(Intent(this, NotificationIntroActivity::class.java))
            }
            ServiceType.PERSONAL_CUSTOMIZATION.id -> {
                personalCustomization(item.isCheck)
            }
            // When already registered, the tap offers unregistering (stat 13). Otherwise it opens
            // the intro under request 14 (stat 12).
            ServiceType.QUICK_GLANCE.id -> {
                if (mIsRegisteredQuickGlance) {
                    mQuickGlanceStat = 13
                    showUnregisterFromQuickGlanceDialog()
                } else {
                    mQuickGlanceStat = 12
                    startFlow(QuickGlanceIntroActivity::class.java, 14)
                }
            }
        }
    }

    /**
     * Inverts the GOOGLE_AND_FB_SDK preference and the analytics reporting choice against the
     * row's state. Example: the row is on (true), so the preference becomes false, reports are
     * disabled, and the row shows text 2589 unchecked. A null state changes nothing.
     */
    private fun personalCustomization(enabled: Boolean?) {
        if (enabled != null) {
            if (enabled) {
                var personalCustomization by DelegatePrefs.preference(this, "GOOGLE_AND_FB_SDK", true)
                personalCustomization = false
                Analytic.userChoiceDisableReports()
                onResultSuccess(2589, false)
            } else {
                var personalCustomization by DelegatePrefs.preference(this, "GOOGLE_AND_FB_SDK", true)
                personalCustomization = true
                Analytic.userChoiceEnableReports()
                onResultSuccess(2590, true)
            }
        }
    }

    /**
     * Asks FcmUtils for a token in the background. When the token arrives, it builds a
     * Notifications request with the device uuid and token and sends it for the selected account
     * and bank. action and position travel with the request, so the OnNotificationSuccess or
     * OnNotificationFails state can find the row.
     */
    private fun registerToFcm(action: String, position: Int) {
        try {
            FcmUtils(lifecycle).getTokenInBackground(this, "FCM", Bundle(), object : CloudMessagingListenerAdapter() {
                override fun onCreateToken(sender: Sender?) {
                    LogUtils.d("TokenSend", "token received")
                    val notifications = Notifications(BranotecUuid.get(), sender?.appToken?.token, "1", "4", "", "")
                    mViewModel.registerToNotifications(mSessionManager.selectedAccountNumber, mSessionManager.bankNumber, notifications, action, position)
                    mToken = sender?.appToken?.token ?: ""
                }
            })
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the row back to its state before the tap, without an error, and opens the doarnet URL
     * if one is configured. The row's real state is read again through
     * getCustomerServices("MAIL_NET") when request 6 returns with result 0.
     */
    private fun startMailNet(enabled: Boolean?) {
        onResultCancel(enabled, mCurrentUpdatePosition)
        StaticDataManager.mutualStaticData?.URLs?.doarnet?.let { openWebUrl(it) }
    }

    /**
     * On opens the cancel-privacy explanation dialog. Off starts personal registration under
     * request 5, whose RESULT_OK marks the row checked.
     */
    private fun rememberMe(enabled: Boolean?) {
        if (enabled != null) {
            if (enabled) {
                openCancelPrivacyDialog()
            } else {
                startFlow(PersonalRegistrationIntroActivity::class.java, 5)
            }
        }
    }

    /**
     * Builds the explanation dialog from static texts. The left, right, close and back actions are
     * separate action objects that receive the dialog and this activity.
     */
    private fun openCancelPrivacyDialog() {
        val strings = ArrayList<String>()
        strings.add(StaticDataManager.getStaticText(1176))
        strings.add(StaticDataManager.getStaticText(1177))
        val dialog = ExplanationListDialog(this, lifecycle)
        dialog.setTitle(StaticDataManager.getStaticText(1175))
        dialog.setCloseButtonImage(R.drawable.ic_close_dark)
        dialog.setData(strings)
        dialog.setDialogIcon(resources.getDrawable(R.drawable.ic_info_icon, theme))
        dialog.setLeftButtonsListener(StaticDataManager.getStaticText(116), CancelPrivacyConfirmAction(dialog, this))
        dialog.setRightButtonsListener(StaticDataManager.getStaticText(117), CancelPrivacyDismissAction(dialog, this))
        dialog.setCloseButtonsListener(CancelPrivacyCloseAction(dialog, this))
        dialog.setOnBackClickListener(CancelPrivacyBackAction(dialog, this))
    }


    /**
     * On asks for confirmation before disconnecting. Off opens UpControlIntroActivity under
     * request 1. A null state does nothing.
     */
    private fun startUpControl(enabled: Boolean?, position: Int) {
        if (enabled != null) {
            if (enabled) {
                showDeleteUpControlDialog(enabled, position)
            } else {
                startFlow(UpControlIntroActivity::class.java, 1)
            }
        }
    }

    /**
     * Every service flow is started for a result with a plain explicit intent and no extras.
     */
    private fun startFlow(target: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, target), requestCode)
    }

    /**
     * Same pattern as startMailNet: restores the row, then opens the settings URL. The
     * EMAIL_MAILING refresh runs on request 2 with result 0.
     */
    private fun startEmailMailing(enabled: Boolean?) {
        onResultCancel(enabled, mCurrentUpdatePosition)
        StaticDataManager.mutualStaticData?.URLs?.settingsAndPreferences?.let { openWebUrl(it) }
    }

    /**
     * On unregisters the detector, saves false and shows 2589 unchecked. Off registers the
     * detector with a weak reference to this activity, saves true and shows 2590 checked.
     */
    private fun shakeToLogOut(enabled: Boolean?) {
        if (enabled != null) {
            if (enabled) {
                mShakeDetector?.unRegisterToShake()
                var shake by DelegatePrefs.preference(this, "shake_phone_for_logout", false)
                shake = false
                onResultSuccess(2589, false)
            } else {
                mShakeDetector?.registerToShake(WeakReference(this))
                var shake by DelegatePrefs.preference(this, "shake_phone_for_logout", false)
                shake = true
                onResultSuccess(2590, true)
            }
        }
    }

    private fun showDeleteUpControlDialog(isCheck: Boolean, position: Int) {
        // The positive button keeps the service and restores the row's state. The close button
        // restores it as checked. The negative button starts the row animation and asks the view
        // model to disconnect; the outcome returns as OnSuccessCancelUpControl or
        // OnCancelUpControlError with the same position.
        mAlertDialog = createGenericDialog {
            cancelable = true
            isBgTransparent = false
            setLeftButtonHighlight(true)
            isCloseActivityAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(getString(R.string.up_control_cancel_title))
            setMessage(StaticDataManager.getStaticText(1128))
            setPositiveBtnText(StaticDataManager.getStaticText(1130))
            setNegativeBtnText(StaticDataManager.getStaticText(15))
            positiveClickListener { onResultCancel(isCheck) }
            negativeClickListener {
                startLottie(mCurrentUpdatePosition)
                mViewModel.disconnectUpControl(position)
            }
            closeClickListener { onResultCancel(true) }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * Routes view-model states to the row handlers. States not listed here are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is SideMenuState.OnCancelUpControlError -> {
                    showUpControlError(it.position)
                }
                is SideMenuState.OnError -> {
                    showError(it.error)
                }
                is SideMenuState.OnSuccess -> {
                    onSuccess(it.data)
                }
                is SideMenuState.OnSuccessCancelUpControl -> {
                    // Passes the position explicitly, because the disconnect result can arrive
                    // after mCurrentUpdatePosition has been reset.
                    onResultSuccess(2589, false, it.position)
                }
                is SideMenuState.OnNotificationSuccess -> {
                    setNotificationSuccess(it.position)
                }
                is SideMenuState.OnNotificationFails -> {
                    onResultCancel(!mNotifications, it.position, true)
                }
                is SideMenuState.OnSuccessQuickGlanceUnregister -> {
                    // -1 equals RESULT_OK, so a successful unregister runs the success branch of
                    // quickGlanceServiceButtonResult with stat 13. The error case passes 0, which
                    // runs the failure branch.
                    quickGlanceServiceButtonResult(-1)
                }
                is SideMenuState.OnErrorQuickGlanceUnregister -> {
                    quickGlanceServiceButtonResult(0)
                }
                else -> {}
            }
        }
    }

    /**
     * Writes the outcome (2590 when on, 2589 when off) at the given row. It then saves the consent
     * preference, and saves the token when notifications are on or "" when they are off.
     */
    private fun setNotificationSuccess(position: Int) {
        onResultSuccess(
            if (mNotifications) {
                2590
            } else {
                2589
            }, mNotifications, position
        )

        var notifications by DelegatePrefs.preference(this, "USER_AGREED_TO_GET_NOTIFICATION2", false)
        notifications = mNotifications
        var notificationToken by DelegatePrefs.preference(this, "notification_token", "")
        notificationToken = if (mNotifications) {
            mToken
        } else {
            ""
        }
    }

    /**
     * The positive and close buttons share UnregisterQuickGlanceConfirmAction. The negative button
     * flags mDisableFromPrivacy and redraws the quick-glance row from the current registration and
     * privacy state.
     */
    private fun showUnregisterFromQuickGlanceDialog() {
        val mUnregisterDialog = createGenericDialog {
            isCloseActivityAfterError = false
            setTitle(StaticDataManager.getStaticText(1619))
            setPositiveBtnText(StaticDataManager.getStaticText(116))
            setNegativeBtnText(StaticDataManager.getStaticText(117))
            setIconResource(R.drawable.ic_info_icon)
            positiveClickListener(UnregisterQuickGlanceConfirmAction(this, this@SideMenuAllActionsActivity))
            negativeClickListener {
                mDisableFromPrivacy = true
                mQuickGlancePosition.let { updateQuickGlance(it, mIsRegisteredQuickGlance, mQuaterenHelper.isPrivacyEnabled(WeakReference(this@SideMenuAllActionsActivity))) }
            }
            closeClickListener(UnregisterQuickGlanceConfirmAction(this, this@SideMenuAllActionsActivity))
        }.create()

        mUnregisterDialog?.show()
    }

    /**
     * Restores the up-control row as checked and shows error text 96, because the disconnect
     * failed.
     */
    private fun showUpControlError(position: Int) {
        onResultCancel(true, position, true)
    }

    /**
     * Dismisses a visible FAQ dialog, shows the error message, and, if a row is pending, restores
     * it as checked with an empty comment.
     */
    private fun showError(e: BranotecException?) {
        if (mFaqDialog?.isShowing == true) {
            mFaqDialog?.dismiss()
        }

        showErrorOnCurrentScreen(e?.messageText)
        if (mCurrentUpdatePosition != -1) {
            onResultCancel(true)
        }
    }

    /**
     * Handles three cases. An email refresh, a web-mail refresh, or the initial load. A switch
     * that is null or non-zero counts as subscribed, and 0 counts as not subscribed. Example: the
     * stored email state is true and the switch is 0, so the result is false, the row shows 2589
     * unchecked and the stored state becomes false. An unchanged value only restores the row. A
     * null response shows the error text.
     */
    private fun onSuccess(response: SideMenuResponse?) {
        if (isMail) {
            isMail = false
            if (response == null) {
                onResultCancel(mMailCurrentUpdateState, mMailCurrentUpdatePosition, true)
            } else {
                val result = response.emailMailingSubscriptionSwitch.let { it == null || it != 0 }

                if (mMailCurrentUpdateState != result) {
                    onResultSuccess(if (result) 2590 else 2589, result, mMailCurrentUpdatePosition)
                    mMailCurrentUpdateState = result
                } else {
                    onResultCancel(mMailCurrentUpdateState, mMailCurrentUpdatePosition)
                }
            }
        } else if (isMailNet) {
            isMailNet = false
            if (response == null) {
                onResultCancel(mWebMailCurrentUpdateState, mWebMailCurrentUpdatePosition, true)
            } else {
                val result = response.netMailSubscriptionIndication.let { it == null || it != 0 }

                if (mWebMailCurrentUpdateState != result) {
                    onResultSuccess(if (result) 2590 else 2589, result, mWebMailCurrentUpdatePosition)
                    mWebMailCurrentUpdateState = result
                } else {
                    onResultCancel(mWebMailCurrentUpdateState, mWebMailCurrentUpdatePosition)
                }
            }
        } else {
            // The initial load stores the baseline states that later refreshes are compared
            // against.
            stopLoading(response)
            mMailCurrentUpdateState = response?.emailMailingSubscriptionSwitch.let { it == null || it != 0 }
            mWebMailCurrentUpdateState = response?.netMailSubscriptionIndication.let { it == null || it != 0 }
        }
    }

    /**
     * Collects the stored preferences and the quick-glance binding, which is forced to false when
     * overrideCa is set. It stops the shimmer on the last current item, so mItems must not be
     * empty here. Then it rebuilds the list through setServices and stores the remember-me and
     * quick-glance positions from the returned Triple.
     */
    private fun stopLoading(response: SideMenuResponse?) {

        val pref = resolveCurrentPref()

        val shake by DelegatePrefs.preference(this, "shake_phone_for_logout", false)
        val personalCustomization by DelegatePrefs.preference(this, "GOOGLE_AND_FB_SDK", true)
        val notifications by DelegatePrefs.preference(this, "USER_AGREED_TO_GET_NOTIFICATION2", false)
        val mIsQuickGlanceBinded: Boolean =
            if (SessionManager.getInstance().overrideCa) {
                false
            } else {
                mQuaterenHelper.isPrivacyEnabled(WeakReference(this))
            }

        mAdapter.mItems[mAdapter.mItems.size - 1].startShimmer = false
        mAdapter.notifyItemChanged(mAdapter.mItems.size - 1)

        // Device existence "1" or "3" marks quick glance as registered, both in the preference and
        // in memory.
        if (response != null && (response.deviceExistenceSwitch == "1" || response.deviceExistenceSwitch == "3")) {
            var isRegisteredToQuickGlance by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
            isRegisteredToQuickGlance = true
            mIsRegisteredQuickGlance = true
        }

        val pair = mViewModel.setServices(response, mIsQuickGlanceBinded, pref, shake, personalCustomization, notifications)
        mAdapter.setItems(pair.first)
        mRememberMePosition = pair.second
        mQuickGlancePosition = pair.third
    }

    /**
     * When the current user differs from the stored one, the result is TWO_IDENTIFIERS. Otherwise
     * it is the saved FAST_ENTRANCE_DEFAULT value, which defaults to 1.
     */
    private fun resolveCurrentPref(): Int {
        val currentPref by DelegatePrefs.preference(this, "FAST_ENTRANCE_DEFAULT", 1)
        isSameUser = mQuaterenHelper.isSameUser(this, WeakReference(this))
        return if (!isSameUser) {
            SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
        } else {
            currentPref
        }
    }

    /**
     * Handles a pending deep link stored in DeepLinkData, where -1 means none. A link that is not
     * enabled is cleared. Campaign parameters are reported once and then reset. Before-login links
     * are dropped. Links with howToOpen 8 or 9 close the menu and keep the number set. Any other
     * link is routed and then cleared.
     */
    override fun onResume() {
        super.onResume()
        Analytic.reportCustomEvent(SIDE_MENU_INIT)
        DeepLinkData.reportAcousticIfNeeded()
        if (DeepLinkData.mDeepLinkNum != -1 && ActionTypeEnum.isEnabled(DeepLinkData.mDeepLinkNum)) {
            if (DeepLinkData.mCampaignQueryParameters.size > 0) {
                Analytic.reportCustomEvent("campaign_details" to DeepLinkData.mCampaignQueryParameters, Analytic.AnalyticCustomEventProvider.Firebase)
                Analytic.reportCustomEvent("deeplink_event" to DeepLinkData.mCampaignQueryParameters, Analytic.AnalyticCustomEventProvider.Firebase)
                DeepLinkData.mCampaignQueryParameters = ArrayMap()
            }
            if (ActionTypeEnum.isBeforeLogin(DeepLinkData.mDeepLinkNum)) {
                DeepLinkData.mDeepLinkNum = -1
                return
            }
            if (DeepLinkData.mDeepLinkNum != -1) {
                val actionType = ActionTypeEnum.getActionTypeById(DeepLinkData.mDeepLinkNum)
                if (actionType?.howToOpen == 8 || actionType?.howToOpen == 9) {
                    finish()
                    return
                }
                DeeplinkRouter(this).routingTo(DeepLinkData.mDeepLinkNum.toString(), this as? WorldNavigationListener, ViewModelProvider(this).get(AllFeaturesSharedVM::class.java), lifecycle, true)
                DeepLinkData.mDeepLinkNum = -1
            }
        } else {
            DeepLinkData.mDeepLinkNum = -1
        }
    }

    /**
     * Works in two stages. Row-bound results (requests 14, 1, 2, 3, 5, 6, 4 and 7) are handled
     * only while a row is pending. The navigation results for requests 409, 8 and 477 are checked
     * afterwards regardless of that. super runs last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mCurrentUpdatePosition > -1) {
            when {
                requestCode == 14 -> {
                    quickGlanceServiceButtonResult(resultCode)
                }
                // Up-control intro: OK passes on any world choice and marks the row checked,
                // cancel unchecks it, and result 2 only passes on the world choice.
                requestCode == 1 -> {
                    when (resultCode) {
                        RESULT_OK -> {
                            setWorldNumberResult(data)
                            onResultSuccess(2590, true)
                        }
                        RESULT_CANCELED -> {
                            onResultCancel(false)
                        }
                        2 -> {
                            setWorldNumberResult(data)
                        }
                    }
                }
                // Starts the row animation and re-reads the email subscription. isMail routes the
                // next OnSuccess to the comparison in onSuccess.
                requestCode == 2 && resultCode == 0 -> {
                    startLottie(mCurrentUpdatePosition)
                    isMail = true
                    mViewModel.getCustomerServices("EMAIL_MAILING")
                }
                requestCode == 3 -> {
                    when (resultCode) {
                        RESULT_OK -> {
                            setWorldNumberResult(data)
                            // A missing extra counts as success, so the row shows 2590 checked
                            // unless mail_success_result is false.
                            val isSuccess = data?.getBooleanExtra("mail_success_result", true) ?: true
                            onResultSuccess(if (isSuccess) 2590 else 2589, isSuccess)
                        }
                        RESULT_CANCELED -> {
                            onResultCancel(isCommercialsOn)
                        }
                        2 -> {
                            setWorldNumberResult(data)
                        }
                    }
                }
                requestCode == 5 -> {
                    when (resultCode) {
                        RESULT_OK -> {
                            onResultSuccess(2590, true)
                            // After personal registration succeeds, an existing quick-glance
                            // registration is drawn again so its row matches the new privacy
                            // state.
                            val isRegisteredToQuickGlance by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
                            if (isRegisteredToQuickGlance) {
                                updateQuickGlance(mQuickGlancePosition, mIsRegisteredQuickGlance, mQuaterenHelper.isPrivacyEnabled(WeakReference(this)))
                                mAdapter.notifyItemChanged(mQuickGlancePosition)
                            }
                        }
                        RESULT_CANCELED -> {
                            onResultCancel(false)
                        }
                    }
                }
                requestCode == 6 && resultCode == 0 -> {
                    startLottie(mCurrentUpdatePosition)
                    isMailNet = true
                    mViewModel.getCustomerServices("MAIL_NET")
                }
                // Sign-in flow: recomputes the recognition preference and rewrites the pending
                // row's subtitle. changeRecognition then resets mCurrentUpdatePosition, so each
                // remember-me match below sets it again before onResultSuccess.
                requestCode == 4 -> {
                    val pref = resolveCurrentPref()

                    setRegistrationText(pref)

                    if (pref == SharedPrefKeys.RecognitionTypes.FINGERPRINT.id) {
                        if (mAdapter.itemCount > 0) {
                            var i = 0
                            // The post-increment checks i against itemCount before adding one, so
                            // i - 1 walks from 0 to itemCount - 1. Example: with 3 items, indexes
                            // 0, 1 and 2 are checked, then 3 < 3 ends the loop.
                            while (i++ < mAdapter.itemCount) {
                                if (mAdapter.mItems[i - 1].serviceName == ServiceType.REMEMBER_ME.id) {
                                    mCurrentUpdatePosition = i - 1
                                    onResultSuccess(2590, true)
                                }
                            }
                        }
                    }
                    if (resultCode == RESULT_OK) {
                        if (mAdapter.itemCount > 0) {
                            var i = 0
                            while (i++ < mAdapter.itemCount) {
                                if (mAdapter.mItems[i - 1].serviceName == ServiceType.SIGN_IN.id) {
                                    mAdapter.mItems[i - 1].blueMark = true
                                    mAdapter.notifyItemChanged(i - 1)
                                }
                            }
                        }
                    }
                    // With privacy on and no overrideCa, the remember-me row is shown as on. A
                    // registered quick-glance row gets its registered look, and the registration
                    // is saved.
                    if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this)) && !SessionManager.getInstance().overrideCa) {
                        mAdapter.mItems[mRememberMePosition].comment = ""
                        mAdapter.mItems[mRememberMePosition].isCheck = true
                        mAdapter.mItems[mRememberMePosition].error = false
                        mAdapter.notifyItemChanged(mRememberMePosition)
                        if (mIsRegisteredQuickGlance && StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
                            mAdapter.mItems[mQuickGlancePosition].commonTitle = StaticDataManager.getStaticText(2596)
                            mAdapter.mItems[mQuickGlancePosition].flowSubTitle = StaticDataManager.getStaticText(2597)
                            mAdapter.mItems[mQuickGlancePosition].comment = ""
                            mAdapter.mItems[mQuickGlancePosition].error = false
                            mAdapter.mItems[mQuickGlancePosition].buttonText = StaticDataManager.getStaticText(2607)
                            mAdapter.mItems[mQuickGlancePosition].isCheck = true
                            mAdapter.mItems[mQuickGlancePosition].serviceName = ServiceType.QUICK_GLANCE.id
                            mAdapter.notifyItemChanged(mQuickGlancePosition)
                            var isRegisteredQuickGlance by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
                            isRegisteredQuickGlance = true
                        }
                    }
                }
                requestCode == 7 -> {
                    // Registration goes ahead only if notifications are enabled for the app at
                    // system level. Otherwise the row is unchecked.
                    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        startLottie(mCurrentUpdatePosition)
                        mNotifications = true
                        registerToFcm("add", mCurrentUpdatePosition)
                    } else {
                        onResultCancel(false)
                    }
                }
            }
        }

        // A repayment result of 409 is turned into world 5 for the caller.
        if (requestCode == 409 && resultCode == 409) {
            val returnIntent = Intent()
            returnIntent.putExtra("go_to_inner_world", 5)
            setWorldNumberResult(returnIntent)
        } else if (requestCode == 8 && resultCode == 2) {
            setWorldNumberResult(data)
        } else if (requestCode == 8 && resultCode == 9) {
            val intent = Intent(this, TransfersLobbyActivity2::class.java)
            intent.putExtra("placement", "menu_hamburger_expanded")
            startActivityForResult(intent, 8)
        } else if (requestCode == 8 && resultCode == 6) {
            val intent = Intent(this, UpCardChargeFlowActivity::class.java)
            intent.putExtra("placement", "menu_hamburger_expanded")
            startActivityForResult(intent, 8)
        } else if (requestCode == 8 && resultCode == 15) {
            startActivity(ActionTypeEnum.getIntentById(ActionTypeEnum.CHECKS_RESERVATION_SSO.id, this))
        } else if (requestCode == 8 && DeepLinkData.mDeepLinkNum != -1) {
            // The pending deep link is routed in onResume
        } else if (requestCode == 477) {
            when (resultCode) {
                411 -> {
                    NavigatorHelper().startAction(this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), ActionTypeEnum.WRITTEN_COMMUNICATION)
                }
                412 -> {
                    val returnIntent = Intent()
                    returnIntent.putExtra("go_to_inner_world", 3)
                    setWorldNumberResult(returnIntent)
                }
            }
        } else if (requestCode == 8 && DeepLinkData.mDeepLinkNum != -1) {
            val intent = Intent()
            intent.putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0)
                    ?: 0)
            intent.putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
            intent.putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false)
                    ?: false)
            setResult(resultCode, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * resultCode RESULT_OK (-1) is treated as success, and any other value as failure. The branch
     * then follows mQuickGlanceStat. Success clears the row's error flag and failure sets it. Stat
     * 10 fails with only the error flag set. Example: a successful unregister (stat 13) unchecks
     * the row, writes text 2641 with today's date in dd.MM.yy unless the privacy flag is set, and
     * saves false for REGISTER_TO_FAST_VIEW.
     */
    private fun quickGlanceServiceButtonResult(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            if (mQuickGlanceStat == 10) {
                mAdapter.mItems[mQuickGlancePosition].comment = ""
                mAdapter.mItems[mQuickGlancePosition].buttonText = StaticDataManager.getStaticText(2607)
                mAdapter.notifyItemChanged(mQuickGlancePosition)

                mAdapter.mItems[mRememberMePosition].isCheck = true
                mAdapter.mItems[mRememberMePosition].comment = ""
                mAdapter.notifyItemChanged(mRememberMePosition)

                var isRegisteredToQuickGlance by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
                isRegisteredToQuickGlance = true
            } else if (mQuickGlanceStat == 11) {
                // Stat 11 only changes the comment. The row is notified once at the end of the
                // method.
                mAdapter.mItems[mQuickGlancePosition].comment = findAndReplace(StaticDataManager.getStaticText(2638), todayDate("dd.MM.yy"))
            } else if (mQuickGlanceStat == 12) {
                mIsRegisteredQuickGlance = true
                mAdapter.mItems[mRememberMePosition].isCheck = true
                mAdapter.mItems[mRememberMePosition].comment = ""
                mAdapter.notifyItemChanged(mRememberMePosition)
                mAdapter.mItems[mQuickGlancePosition].isCheck = true
                mAdapter.mItems[mQuickGlancePosition].comment = findAndReplace(StaticDataManager.getStaticText(2600), todayDate("dd.MM.yy"))
                mAdapter.mItems[mQuickGlancePosition].buttonText = StaticDataManager.getStaticText(2607)
            } else if (mQuickGlanceStat == 13) {
                mIsRegisteredQuickGlance = false
                mAdapter.mItems[mQuickGlancePosition].isCheck = false
                if (!mDisableFromPrivacy) {
                    mAdapter.mItems[mQuickGlancePosition].comment = findAndReplace(StaticDataManager.getStaticText(2641), todayDate("dd.MM.yy"))
                } else {
                    mAdapter.mItems[mQuickGlancePosition].comment = ""
                }
                mAdapter.mItems[mQuickGlancePosition].buttonText = ""
                mAdapter.mItems[mQuickGlancePosition].startShimmer = false
                mDisableFromPrivacy = false
                var isRegisteredQuickGlance by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
                isRegisteredQuickGlance = false
            }
            mAdapter.mItems[mQuickGlancePosition].error = false
        } else {
            // Failure undoes the optimistic view. Stat 11 clears the comment and background. Stat
            // 12 unchecks the row and re-checks remember-me when privacy is on. Stat 13 keeps the
            // registered look, or redraws it when the privacy flag is set.
            if (mQuickGlanceStat == 11) {
                mAdapter.mItems[mQuickGlancePosition].comment = ""
                mAdapter.mItems[mQuickGlancePosition].isBackground = false
            } else if (mQuickGlanceStat == 12) {
                mAdapter.mItems[mQuickGlancePosition].isCheck = false
                mAdapter.mItems[mQuickGlancePosition].comment = ""

                if (mRememberMePosition != -1 && mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
                    mAdapter.mItems[mRememberMePosition].isCheck = true
                    mAdapter.mItems[mRememberMePosition].comment = ""
                    mAdapter.notifyItemChanged(mRememberMePosition)
                }
            } else if (mQuickGlanceStat == 13) {
                if (!mDisableFromPrivacy) {
                    mAdapter.mItems[mQuickGlancePosition].isCheck = true
                    mAdapter.mItems[mQuickGlancePosition].comment = StaticDataManager.getStaticText(2608)
                    mAdapter.mItems[mQuickGlancePosition].startShimmer = false
                } else {
                    mQuickGlancePosition.let { updateQuickGlance(it, mIsRegisteredQuickGlance, mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) }
                }
                mDisableFromPrivacy = false
            }
            mAdapter.mItems[mQuickGlancePosition].error = true
        }
        mAdapter.notifyItemChanged(mQuickGlancePosition)
    }

    /**
     * Passes a navigation choice back to the caller. A non-zero world wins and is returned with
     * RESULT_GO_TO_INNER_WORLD. A tab alone, which is anything other than -1, closes the menu with
     * result 7. When neither is present, the menu stays open.
     */
    private fun setWorldNumberResult(data: Intent?) {
        // A null intent counts as no world and no tab. Example: world 5 with tab 2 returns only
        // world 5, because the world check comes first.
        val world = data?.getIntExtra("go_to_inner_world", 0) ?: 0
        val tab = data?.getIntExtra("go_to_tab", -1) ?: -1

        if (world != 0) {
            val intent = Intent().apply {
                putExtra("go_to_inner_world", world)
            }
            setResult(WorldEmptyStateActivity.RESULT_GO_TO_INNER_WORLD, intent)
            finish()
        } else if (tab != -1) {
            val intent = Intent().apply {
                putExtra("go_to_inner_world", world)
            }
            setResult(7, intent)
            intent.putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
            intent.putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false) ?: false)
            finish()
        }
    }

    /**
     * Maps the recognition type to its text and writes it into the pending row. Any other type
     * leaves both the row and mCurrentUpdatePosition unchanged.
     */
    fun setRegistrationText(pref: Int) {
        when (pref) {
            SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id -> {
                changeRecognition(1455)
            }
            SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id -> {
                changeRecognition(1458)
            }
            SharedPrefKeys.RecognitionTypes.FINGERPRINT.id -> {
                changeRecognition(1457)
            }
        }
    }

    /**
     * Puts the chosen text into template 2551, then clears the pending position.
     * mCurrentUpdatePosition must therefore be a valid row when this is called.
     */
    private fun changeRecognition(text: Int) {
        mAdapter.mItems[mCurrentUpdatePosition].flowSubTitle = findAndReplace(StaticDataManager.getStaticText(2551), StaticDataManager.getStaticText(text))
        mAdapter.notifyItemChanged(mCurrentUpdatePosition)
        mCurrentUpdatePosition = -1
    }

    /**
     * Changes the row only when the isQuickGlanceEnabled key is on and the device is registered.
     * Without privacy, the row gets error text 2639 and button 2640. With privacy, it gets an
     * empty comment and button 2607. Both set serviceName to QUICK_GLANCE so the next tap uses
     * that branch of startService. This method does not call notifyItemChanged.
     */
    fun updateQuickGlance(position: Int, isRegistered: Boolean, isPrivacyEnabled: Boolean) {
        if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled") && isRegistered) {
            if (!isPrivacyEnabled) {
                mAdapter.mItems[position].commonTitle = StaticDataManager.getStaticText(2596)
                mAdapter.mItems[position].flowSubTitle = StaticDataManager.getStaticText(2597)
                mAdapter.mItems[position].comment = StaticDataManager.getStaticText(2639)
                mAdapter.mItems[position].error = true
                mAdapter.mItems[position].buttonText = StaticDataManager.getStaticText(2640)
                mAdapter.mItems[position].isCheck = true
                mAdapter.mItems[position].startShimmer = false
                mAdapter.mItems[position].serviceName = ServiceType.QUICK_GLANCE.id
            } else {
                mAdapter.mItems[position].commonTitle = StaticDataManager.getStaticText(2596)
                mAdapter.mItems[position].flowSubTitle = StaticDataManager.getStaticText(2597)
                mAdapter.mItems[position].comment = ""
                mAdapter.mItems[position].error = false
                mAdapter.mItems[position].buttonText = StaticDataManager.getStaticText(2607)
                mAdapter.mItems[position].isCheck = true
                mAdapter.mItems[position].startShimmer = false
                mAdapter.mItems[position].serviceName = ServiceType.QUICK_GLANCE.id
            }
        }
    }

    /**
     * A null comment marks a row that is animating. finishLottie puts back an empty comment.
     */
    private fun startLottie(position: Int) {
        mAdapter.mItems[position].comment = null
        mAdapter.mItems[position].playLottie = true
        mAdapter.notifyItemChanged(position)
    }

    private fun finishLottie(position: Int) {
        mAdapter.mItems[position].playLottie = false
        mAdapter.mItems[position].comment = ""
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Example: observe passes position 4 while row 2 is pending. The animation stops on row 2,
     * text and state are written to row 4, and the pending position is cleared.
     */
    internal fun onResultSuccess(resultTextIndex: Int, isCheck: Boolean, inputPosition: Int = -1) {
        val position = if (inputPosition == -1) mCurrentUpdatePosition else inputPosition
        finishLottie(if (mCurrentUpdatePosition == -1) position else mCurrentUpdatePosition)

        mAdapter.mItems[position].comment = StaticDataManager.getStaticText(resultTextIndex)
        mAdapter.mItems[position].isCheck = isCheck
        mAdapter.mItems[position].error = false
        mAdapter.notifyItemChanged(position)
        mCurrentUpdatePosition = -1
    }


    /**
     * An error writes text 96 and sets the error flag. Otherwise the comment is cleared and the
     * error flag is left as it was. A null isCheck is stored as is.
     */
    internal fun onResultCancel(isCheck: Boolean?, inputPosition: Int = -1, isError: Boolean = false) {
        val position = if (inputPosition == -1) mCurrentUpdatePosition else inputPosition
        finishLottie(position)

        if (isError) {
            mAdapter.mItems[position].comment = StaticDataManager.getStaticText(96)
            mAdapter.mItems[position].error = true
        } else {
            mAdapter.mItems[position].comment = ""
        }

        mAdapter.mItems[position].isCheck = isCheck
        mAdapter.notifyItemChanged(position)
        mCurrentUpdatePosition = -1
    }

    override fun onDestroy() {
        // Clears the subscriptions before the base class tears down.
        mComposites.clear()
        super.onDestroy()
    }
}
