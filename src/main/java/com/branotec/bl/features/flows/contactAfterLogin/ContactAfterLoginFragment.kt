/*
 * Builds the signed-in contact screen. It shows a list of ways to reach the bank, the user's
 * branch card, operational notifications and the written-communication status entry, and routes
 * each tap to a dialer, an SSO web view, another activity or a deep link. Remote-config keys from
 * StaticDataManager first decide which sections appear. The fragment then asks ContactAfterLoginVM
 * for data, and each result comes back as a ContactAfterLoginState on mPublisher, where observe
 * hands it to a handler. Those handlers rebuild mContactAfterLoginItemsList and push it to the
 * adapter. Several shared fields, such as mCallBankerPhoneNumber, mEnterPhoneNumberDialog and
 * downloadId, carry state between a request and its later callback.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevex.LoansSDK
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.dialNumber
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.startFlow
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.auth.postlogin.OperationNotificationHelper
import com.branotec.bl.features.chatBot.ChatBotWebViewActivity
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.EnterPhoneNumberDialog
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.connectJoin.ConnectJoinIntroActivity
import com.branotec.bl.features.flows.contactAfterLogin.adapter.ContactAfterLoginAdapter
import com.branotec.bl.features.flows.contactAfterLogin.adapter.CrmHubNotificationsAdapter
import com.branotec.bl.features.flows.contactAfterLogin.adapter.OperationalNotificationAdapter
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.ContactAfterLoginState
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.ContactAfterLoginVM
import com.branotec.bl.features.flows.generatePhoneNumberCode.GeneratePhoneNumberCodeActivity
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.writtencommunication.WrittenComIntroActivity
import com.branotec.bl.features.writtencommunication.WrittenComLobbyActivity
import com.branotec.bl.features.writtencommunication.WrittenComStatusActivity
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.managers.notification.OperationalNotificationManager
import com.branotec.bl.model.response.contactAfterLogin.BranchOpeningHours
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginItem
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.contactAfterLogin.OpeningHoursItem
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse
import com.branotec.bl.model.response.general.AssetsItem
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledColorPatternSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Screen controller bound to ContactAfterLoginVM through BaseVMFragment. View references live in
 * nullable fields that initView fills and onDestroyView clears, so every view access goes through
 * a safe call.
 */
class ContactAfterLoginFragment : BaseVMFragment<ContactAfterLoginVM>(ContactAfterLoginVM::class.java) {

    /**
     * Holds the view-model subscription made in observe. It is cleared only in onDestroy, not in
     * onDestroyView, so state events keep arriving while the fragment has no view, and the
     * nullable view fields absorb those calls.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Last contact response handed to initFieldsData. The branch-call click handler reads the
     * branch phone number from it again at tap time.
     */
    private var mData: ContactAfterLoginResponse? = null

    override fun getLayout() = R.layout.fragment_contact_after_login

    /**
     * Routes every ContactAfterLoginState from the view model to its handler. Unknown states are
     * ignored by the else branch. It also listens on the side-menu refresh bus.
     */
    override fun observe() {
        mCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is ContactAfterLoginState.OnSuccess -> {
                        onSuccessInit(it.data)
                    }
                    is ContactAfterLoginState.OnError -> {
                        onError()
                    }
                    is ContactAfterLoginState.ClearList -> {
                        // Empties only the backing list. The adapter is not told, so the rows on
                        // screen stay until the next setItems call.
                        mContactAfterLoginItemsList.clear()
                    }
                    is ContactAfterLoginState.NotificationSuccess -> {
                        // Legacy notification feed result. handelParse fills the notification list
                        // and marks the messages as read.
                        handelParse(it.data)
                    }
                    is ContactAfterLoginState.SupportRequestError ->
                        supportRequestError()
                    is ContactAfterLoginState.OnSuccessSupportRequest ->
                        handelSuccessSupportRequest(it.data)
                    is ContactAfterLoginState.OnSuccessWrittenComNewServiceRequest ->
                        showWrittenComBudge(it.data)
                    is ContactAfterLoginState.OnSuccessGetPartyPermit -> {
                        // A null partyPermit is treated like false: no chat row is added, but the
                        // list is still pushed to the adapter and loading stops.
                        isLegibleForChatWithBanker(it.status?.partyPermit)
                    }
                    is ContactAfterLoginState.OnSuccessCrmHubNotification -> {
                        onSuccessCrmHubOperationalMessages(it.data)
                    }
                    is ContactAfterLoginState.OnErrorCrmHubNotification -> {
                        onErrorCrmHubOperationalMessages()
                    }
                    else -> {}
                }

            }
        )
        // Events come wrapped so that getContentIfNotHandled yields each one once. A later
        // observer, or a redelivery after a configuration change, gets null and does nothing.
        WorldRefreshManagerLiveData.SIDEMENUBUS.observe(this) { data ->
            data.getContentIfNotHandled()?.let {
                // Only RefreshSideMenu events trigger a refresh; other Worlds events on the bus
                // are ignored here.
                if (it is Worlds.RefreshSideMenu) {
                    mViewModel.refreshWorld(it.refresh)
                }
            }
        }
    }

    /**
     * Caches the status response so the status button and the result code 280 path can pass it to
     * WrittenComStatusActivity, then shows the unread badge.
     */
    private fun showWrittenComBudge(data: WrittenComStatusResponse?) {
        mWrittenComStatusNewServiceResponse = data
        // The count arrives as a string. For example, "5" shows the badge with 5, while "0", null
        // or a non-numeric value such as "x" leaves the badge as it was; it is never hidden here.
        val unreadMails = data?.unreadBankerEmailsQuentity?.toIntOrNull()
        if(unreadMails != null && unreadMails !=0) {
            mWrittenComStatusBudge?.visible()
            mWrittenComStatusBudge?.text = unreadMails.toString()
        }
    }

    /**
     * Shared fallback for the notification area: stops the placeholder shimmer and shows the
     * empty-state text. It runs both on a CRM hub failure and when the hub path is switched off in
     * initView.
     */
    private fun onErrorCrmHubOperationalMessages() {
        mOperationalNotificationShimmering.stopShimmering()
        mOperationalNotificationShimmering.gone()
        mOperationalNotificationEmptyState?.visible()
    }

    /**
     * Handles a CRM hub reply. A reply with no assets falls back to the empty state. Otherwise a
     * new adapter is built whose item clicks go through DeeplinkRouter, and it replaces whatever
     * adapter the list held before.
     */
    private fun onSuccessCrmHubOperationalMessages(data: CrmHubResponse?) {
        if (!data?.assets.isNullOrEmpty()) {
            mCrmHubOperationalNotificationAdapter = CrmHubNotificationsAdapter(lifecycle) {
                DeeplinkRouter(requireActivity()).routingTo(
                    it,
                    mWorldNavigationListener,
                    ViewModelProviders.of(requireActivity())
                        .get(AllFeaturesSharedVM::class.java),
                    lifecycle, false
                )
            }
            // The list sits inside the outer NestedScrollView, so its own nested scrolling is
            // turned off and the page scrolls as one.
            mOperationalNotificationRecycleView?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mCrmHubOperationalNotificationAdapter
                isNestedScrollingEnabled = false
            }
            // Only the first asset and, inside it, the first context are read; their msgs become
            // the rows. If that asset has no contexts, the list is still made visible but stays
            // empty.
            if (!data?.assets.isNullOrEmpty() && !(data?.assets?.first() as AssetsItem).contexts.isNullOrEmpty()) {
                val items = (data?.assets?.first() as AssetsItem).contexts?.get(0)?.msgs
                items?.run {
                    mCrmHubOperationalNotificationAdapter?.setItems(this)
                }
            }
            mOperationalNotificationShimmering.gone()
            mOperationalNotificationRecycleView?.visible()
        } else {
            onErrorCrmHubOperationalMessages()
        }
    }

    /**
     * Binds all views, fills static texts and click handlers, then starts the remote requests. The
     * order matters: initAdapter must create the adapter before any state handler calls setItems,
     * and setTexts runs before initFieldsData may overwrite the contact title.
     */
    override fun initView(view: View) {
        mLayout = view.findViewById(R.id.contact_after_login_main_layout)
        mCoronaMessageTitle = view.findViewById(R.id.contact_after_login_corona_message_title_text)
        mCoronaMessage = view.findViewById(R.id.contact_after_login_corona_message_text)
        mCoronaUpperLinkText = view.findViewById(R.id.contact_after_login_corona_upper_link_text)
        mCoronaUpperLinkIcon = view.findViewById(R.id.contact_after_login_corona_upper_link_icon)
        mCoronaUpperLinkContainer = view.findViewById(R.id.contact_after_login_corona_upper_link_container)
        mCoronaBottomLinkText = view.findViewById(R.id.contact_after_login_corona_bottom_link_text)
        mCoronaBottomLinkIcon = view.findViewById(R.id.contact_after_login_corona_bottom_link_icon)
        mCoronaBottomLinkContainer = view.findViewById(R.id.contact_after_login_corona_bottom_link_container)
        mCoronaSeparator = view.findViewById(R.id.contact_after_login_corona_separator)

        mContactTitle = view.findViewById(R.id.contact_after_login_main_contact_title_text)
        mWrittenComStatusSeparator = view.findViewById(R.id.contact_after_login_main_top_separator)
        mWrittenComStatus = view.findViewById(R.id.contact_after_login_written_com_status_title_text)
        mWrittenComStatusBudge = view.findViewById(R.id.contact_after_login_written_com_status_budge)
        mWrittenComStatusButton = view.findViewById(R.id.contact_after_login_written_com_status_container)
        mWrittenComStatusArrow = view.findViewById(R.id.contact_after_login_written_com_status_link_icon)
        mMyMailTitle = view.findViewById(R.id.contact_after_login_main_my_mail_title_text)
        mMyMailDescription = view.findViewById(R.id.contact_after_login_main_my_mail_description_text)
        mMyMailButton = view.findViewById(R.id.contact_after_login_main_my_mail_container)
        mMyBranchTitle = view.findViewById(R.id.contact_after_login_main_my_branch_title_text)
        mMyBranchOpenIndicatorIcon =
            view.findViewById(R.id.contact_after_login_main_my_branch_open_indicator_icon)
        mMyBranchOpenIndicatorText =
            view.findViewById(R.id.contact_after_login_main_my_branch_open_indicator_text)
        mMyBranchOpenIndicatorShimmer =
            view.findViewById(R.id.contact_after_login_main_my_branch_open_indicator_shimmer)
        mMyBranchDetails = view.findViewById(R.id.contact_after_login_main_my_branch_details_text)
        mMyBranchDetailsShimmer =
            view.findViewById(R.id.contact_after_login_main_my_branch_details_text_shimmer)
        mMyBranchDescription =
            view.findViewById(R.id.contact_after_login_main_my_branch_description_text)
        mMyBranchButtonIcon = view.findViewById(R.id.contact_after_login_main_my_branch_link_icon)
        mMyBranchButton = view.findViewById(R.id.contact_after_login_main_my_branch_container)
        mScheduleCashierServicesButton =
            view.findViewById(R.id.contact_after_login_main_schedule_cashier_services_container)
        mScheduleCashierServicesTitle =
            view.findViewById(R.id.contact_after_login_main_schedule_cashier_services_title)
        mTechnicalSupportTitle =
            view.findViewById(R.id.contact_after_login_main_technical_support_title_text)
        mTechnicalSupportDescription =
            view.findViewById(R.id.contact_after_login_main_technical_support_description_text)
        mTechnicalSupportButton =
            view.findViewById(R.id.contact_after_login_main_technical_support_container)
        mOperationalNotificationRecycleView =
            view.findViewById(R.id.contact_after_login_operational_notification_list)
        mOperationalNotificationEmptyState =
            view.findViewById(R.id.contact_after_login_operational_notification_empty_state)
        mOperationalNotificationShimmering =
            view.findViewById(R.id.contact_after_login_operational_notification_shimmering)
        mNestedScrollView = view.findViewById(R.id.contact_after_nested)
        // Posted so that the scroll to the top runs after the first layout pass, when the content
        // height is known.
        mNestedScrollView?.post {
            mNestedScrollView?.fullScroll(View.FOCUS_UP)
        }
        mContactAfterLoginItemsRecyclerView = view.findViewById(R.id.contact_after_login_recycler)
        mConnectShadowLayout = view.findViewById(R.id.contact_after_login_main_connect_join_container)
        mConnectTextView = view.findViewById(R.id.contact_after_login_main_connect_join_text)
        mLineBottomConnect = view.findViewById(R.id.contact_after_login_mail_separator)
        mVersionTextView = view.findViewById(R.id.contact_after_login_version_text)

        // Starts the screen from an empty backing list, so rows left from an earlier view of this
        // fragment instance do not leak into the first rebuild.
        mContactAfterLoginItemsList.clear()
        initAdapter()
        setTexts()
        setButtonLinks()
        initOperationalNotification()
        // Runs on every view creation, so merely opening this screen zeroes the unread
        // notification count.
        markOperationalNotificationsAsRead()
        // With the branch-details flag off, the branch card is trimmed and the corona message
        // block with its two links is shown instead.
        if (!StaticDataManager.getAndroidKey("isBranchDetailsEnabled")) {
            hideBranchDetailsAndDisplayCoronaMessage()
        }

        // Picks one notification source. When the percentage check fails, the CRM hub area is set
        // to its empty state and the legacy feed is requested only if its own flag is on.
        // Otherwise the CRM hub messages are requested.
        if (!StaticDataManager.isPercentEnabled(
                requireContext(),
                "isCrmHubOperationalMessagePercent",
                "chomp"
            )
        ) {
            onErrorCrmHubOperationalMessages()
            if (StaticDataManager.getAndroidKey("isOperationalNotificationsEnabled"))
                mViewModel.getNotification()
        } else {
            mViewModel.getCrmHubNotifications()
        }

        // The written-communication state value picks the status section. With 0 or 3 the section
        // is hidden. Any other value, such as 1 or 2, keeps it, hides the mail description and
        // fetches the status, which later sets the badge.
        if (StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 3 ||
            StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 0
        ) {
            mWrittenComStatusArrow?.gone()
            mWrittenComStatus?.gone()
            mWrittenComStatusButton?.gone()
            mWrittenComStatusSeparator?.gone()
        } else {
            mMyMailDescription?.gone()
            mViewModel.getWrittenCommunicationStatusService()
        }
    }

    /**
     * Swaps the branch card for the corona message: hides the open indicator, description and link
     * icon, shows and fills the corona views, and then re-anchors the layout.
     */
    private fun hideBranchDetailsAndDisplayCoronaMessage() {
        mMyBranchOpenIndicatorShimmer?.gone()
        mMyBranchOpenIndicatorText?.gone()
        mMyBranchOpenIndicatorText?.gone()
        mMyBranchDescription?.gone()
        mMyBranchButtonIcon?.gone()
        mCoronaMessageTitle?.visible()
        mCoronaMessage?.visible()
        mCoronaUpperLinkText?.visible()
        mCoronaUpperLinkIcon?.visible()
        mCoronaBottomLinkText?.visible()
        mCoronaBottomLinkIcon?.visible()
        mCoronaSeparator?.visible()
        mCoronaMessageTitle?.text = StaticDataManager.getStaticText(4151)
        mCoronaMessage?.text = StaticDataManager.getStaticText(4152)
        mCoronaUpperLinkText?.text = StaticDataManager.getStaticText(4153)
        mCoronaBottomLinkText?.text = StaticDataManager.getStaticText(4154)
        // Rewires constraints at runtime: the contact title is placed 60 px below the corona
        // separator, and the branch button's bottom is pinned to the branch details text, because
        // the hidden views no longer hold the layout in place.
        if (mContactTitle != null) {
            val constraintSet = ConstraintSet().apply { clone(mLayout) }
            mContactTitle?.let {
                mCoronaSeparator?.let { separator ->
                    constraintSet.connect(it.id, ConstraintSet.TOP, separator.id, ConstraintSet.BOTTOM, 60)
                }
            }
            mMyBranchButton?.let { myBranchButton ->
                mMyBranchDetails?.let { myBranchDetails ->
                    constraintSet.connect(myBranchButton.id, ConstraintSet.BOTTOM, myBranchDetails.id, ConstraintSet.BOTTOM, 0)
                }
            }
            constraintSet.applyTo(mLayout)
        }
        setCoronaLinks()
    }

    /**
     * Wires the two corona links. The upper one starts the branch-list PDF download, behind the
     * storage permission check; the lower one opens the live-updates URL from the static data, and
     * does nothing if that URL is absent.
     */
    private fun setCoronaLinks() {
        mCoronaUpperLinkContainer?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        checkForStoragePermissions()
                    })
        }
        mCoronaBottomLinkContainer?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        StaticDataManager.mutualStaticData?.URLs?.liveUpdates?.let { link ->
                            requireContext().openWebUrl(link)
                        }
                    })
        }
    }

    /**
     * Below API 23 storage access is granted at install time, so the download starts at once. From
     * API 23 on, a granted permission downloads, and a pending rationale shows the denied toast
     * instead of asking again. Otherwise the system dialog is shown with request code 101, which
     * onRequestPermissionsResult matches.
     */
    private fun checkForStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requireActivity().checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                downloadPdf()
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    displayPdfDownloadStateToast(isSuccess = false, isPermissionDenied = true)
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
                }
            }
        } else {
            downloadPdf()
        }
    }

    /**
     * Picks one of three static messages. A denied permission wins over isSuccess, so a call with
     * isPermissionDenied set ignores the success flag.
     */
    private fun displayPdfDownloadStateToast(isSuccess: Boolean, isPermissionDenied: Boolean) {
        if (isPermissionDenied) {
            Toast.makeText(
                requireContext(),
                StaticDataManager.getStaticText(100),
                Toast.LENGTH_LONG
            ).show()
        } else {
            if (isSuccess)
                Toast.makeText(
                    requireContext(),
                    StaticDataManager.getStaticText(2518),
                    Toast.LENGTH_LONG
                ).show()
            else
                Toast.makeText(
                    requireContext(),
                    StaticDataManager.getStaticText(2519),
                    Toast.LENGTH_LONG
                ).show()
        }
    }

    /**
     * Starts the download only when the first permission is the storage one, the request code is
     * 101 and the first result is granted. Results for any other permission are not passed on to
     * the super call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            if (requestCode == 101 && grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            )
                downloadPdf()
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Queues the branch-list PDF through DownloadManager into the public Downloads folder as
     * Branches.pdf. A missing URL shows the failure toast and returns before any receiver is
     * registered.
     */
    private fun downloadPdf() {
        val pdfUrl = StaticDataManager.mutualStaticData?.URLs?.branchList
        pdfUrl ?: run {
            displayPdfDownloadStateToast(isSuccess = false, isPermissionDenied = false)
            return
        }
        // Unregisters any receiver from an earlier download first, so at most one completion
        // receiver is registered at a time, and onDestroyView has only one to remove.
        onDownloadComplete?.let { requireActivity().unregisterReceiver(it) }
        onDownloadComplete = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                    // Success needs the broadcast's id to equal the id stored by the latest
                    // enqueue. A broadcast without the extra yields -1, which never equals a
                    // stored id or the -99999 start value, so it shows the failure toast.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    displayPdfDownloadStateToast(downloadId == id, isPermissionDenied = false)
                } else displayPdfDownloadStateToast(isSuccess = false, isPermissionDenied = false)
            }
        }
        requireActivity().registerReceiver(
            onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Creates the Downloads folder if it is missing, because setDestinationInExternalPublicDir
        // needs the target folder to exist.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply {
            mkdirs()
        }
        StaticDataManager.mutualStaticData?.URLs?.branchList?.let { branchList ->
            Uri.parse(branchList)?.let {
                // Visible notification that stays after completion, allowed on metered and roaming
                // networks. The charging requirement exists only from API 24 and is turned off
                // there.
                val request = DownloadManager.Request(it)
                    .setTitle(StaticDataManager.getStaticText(101))
                    .setDescription(StaticDataManager.getStaticText(102))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        "Branches.pdf"
                    )
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true).apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            setRequiresCharging(false)
                    }
                val downloadManager =
                    requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                // If the download service cannot be obtained, nothing is queued and downloadId
                // keeps its previous value.
                downloadManager?.let {
                    downloadId =
                        downloadManager.enqueue(request)
                }
            }
        }
    }

    /**
     * Id of the latest queued download, compared in the completion receiver. It starts at -99999
     * so that it matches neither DownloadManager's ids nor the -1 default of a broadcast that
     * carries no id.
     */
    private var downloadId: Long = -99999
    /**
     * Receiver registered on the host activity, not on the fragment, so it must be unregistered
     * explicitly: before each new download and in onDestroyView.
     */
    private var onDownloadComplete: BroadcastReceiver? = null

    /**
     * Fills every fixed label from static text. The version line substitutes
     * ServerConfigManager.versionName into its template, and the connect-join text is chosen by
     * the pro-logo flag and styled with the primary color.
     */
    private fun setTexts() {
        mContactTitle?.text = StaticDataManager.getStaticText(2556)
        mWrittenComStatus?.text = StaticDataManager.getStaticText(4409)
        mMyMailTitle?.text = StaticDataManager.getStaticText(3180)
        mMyMailDescription?.text = StaticDataManager.getStaticText(3195)
        mMyBranchTitle?.text = StaticDataManager.getStaticText(2552)
        mMyBranchDescription?.text = StaticDataManager.getStaticText(3153)
        mScheduleCashierServicesTitle?.text = StaticDataManager.getStaticText(3177)
        mTechnicalSupportTitle?.text = StaticDataManager.getStaticText(3157)
        mTechnicalSupportDescription?.text = StaticDataManager.getStaticText(3184)
        mOperationalNotificationEmptyState?.text = StaticDataManager.getStaticText(3344)
        mVersionTextView?.text = findAndReplace(
            StaticDataManager.getStaticText(3160),
            ServerConfigManager.versionName
        )

        if (StaticDataManager.getAndroidKey("isProLogoEnabled")) {
            mConnectTextView?.setTextStyledColorPatternSpan(
                StaticDataManager.getStaticText(4460),
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                )
            )
        } else {
            mConnectTextView?.setTextStyledColorPatternSpan(
                StaticDataManager.getStaticText(4453),
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                )
            )
        }
    }

    /**
     * Builds the legacy notification adapter. Each action a notification row emits maps to one
     * navigation: opening a world through the host listener, dialing, starting a flow, launching
     * the loans lobby, opening a web URL or routing a deep link. Actions with a null url or flow
     * do nothing.
     */
    private fun initOperationalNotification() {
        mOperationalNotificationAdapter =
            OperationalNotificationAdapter(lifecycle) { action: OperationalNotificationActions ->
                when (action) {
                    is OperationalNotificationActions.NavigateToCheckingAccountWorld -> {
                        mWorldNavigationListener?.openWorld(action.worldId)
                    }

                    is OperationalNotificationActions.NavigateToLoansWorld -> {
                        mWorldNavigationListener?.openWorld(action.worldId)
                    }

                    is OperationalNotificationActions.CallSupport -> {
                        context?.dialNumber(action.number)
                    }

                    is OperationalNotificationActions.NavigateToPasswordChange -> {
                        action.flow?.let { context?.startFlow(it) }
                    }

                    is OperationalNotificationActions.NavigateToLoansLobby -> {
                        // The loans lobby is launched from the SDK intent with the user's gender
                        // flag, nickname and first name taken from the static and user data
                        // managers.
                        activity?.startActivity(
                            LoansSDK.getCreditLobbyIntent(
                                requireContext(),
                                StaticDataManager.isMale,
                                UserDataManager.mNickNameWithAccount,
                                UserDataManager.partyFirstName
                            )
                        )
                    }

                    is OperationalNotificationActions.NavigateToWebPayment -> {
                        action.url?.let { context?.openWebUrl(it) }
                    }

                    is OperationalNotificationActions.NavigateToWebPasswordChange -> {
                        action.url?.let { context?.openWebUrl(it) }
                    }

                    is OperationalNotificationActions.NavigateToWebReplyAboutAutomaticPaymentRequest -> {
                        action.url?.let { context?.openWebUrl(it) }
                    }

                    is OperationalNotificationActions.NavigateGoToFlow -> {
                        // Routes by the action id converted to a string. Unlike the other routing
                        // calls in this class, this one passes true as its last argument.
                        DeeplinkRouter(requireActivity()).routingTo(
                            action.action.id.toString(),
                            mWorldNavigationListener,
                            ViewModelProvider(requireActivity()).get(
                                AllFeaturesSharedVM::class.java
                            ),
                            lifecycle,
                            true
                        )
                    }
                }
            }
        mOperationalNotificationRecycleView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mOperationalNotificationAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Wires the fixed buttons. Mail and technical support open their screens directly.
     * Connect-join uses request code 20, which onActivityResult answers by reloading. The status
     * button uses request code 8, whose result clears the cached status response.
     */
    private fun setButtonLinks() {
        mMyMailButton?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        startActivity(
                            Intent(activity, SsoWebViewActivity::class.java).apply {
                                putExtra("my_sso_url", "ng-portals-embed/rb/he/mails")
                                putExtra(
                                    "my_sso_name",
                                    getString(R.string.contact_after_login_my_mail_sso_title)
                                )
                            }
                        )
                    })
            // Mail title and description joined into one description, so a screen reader announces
            // the whole card as one item.
            it.contentDescription =
                StaticDataManager.getStaticText(3180) + ",  \n " + StaticDataManager.getStaticText(
                    3195
                )
        }
        mTechnicalSupportButton?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        startActivity(
                            ContactAfterLoginTechnicalSupportActivity.getIntent(
                                requireContext(),
                                "1"
                            )
                        )
                    })
            it.contentDescription =
                StaticDataManager.getStaticText(3157) + ", \n " + StaticDataManager.getStaticText(
                    3184
                )
        }
        mConnectShadowLayout?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        startActivityForResult(
                            Intent(requireContext(), ConnectJoinIntroActivity::class.java),
                            20
                        )
                    })
        }
        mWrittenComStatusButton?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The status screen opens only when the state value is 2 and
                        // checkBlockVersion returns false. Any other state, for example 1, shows
                        // the disabled dialog instead.
                        if (StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 2) {
                            if (!WrittenComScreenLogicHelper().checkBlockVersion(requireContext())) {
                                startActivityForResult(
                                    WrittenComStatusActivity.getIntent(
                                        requireContext(),
                                        mWrittenComStatusNewServiceResponse
                                    ), 8
                                )
                            }
                        } else {
                            WrittenComScreenLogicHelper().showWrittenComDisableDialog(
                                requireContext()
                            )
                        }
                    })
        }
    }

    /**
     * Host callback for unread notification counts, set in onAttach only when the context
     * implements the interface, and cleared in onDestroy.
     */
    private var iContactOperationalNotificationsListener: UpdateOperationalNotificationsListener? =
        null

    /**
     * Success path of the main contact request; all list and branch-card building happens in
     * initFieldsData.
     */
    private fun onSuccessInit(data: ContactAfterLoginResponse?) {
        initFieldsData(data)
    }

    /**
     * Adds the chat-with-banker row only for an explicit true and moves it to the top. In every
     * case it then publishes the list and stops the loading shimmer, which makes this the step
     * that shows rows after a permit check.
     */
    private fun isLegibleForChatWithBanker(add: Boolean?) {
        if (add == true) {
            mContactAfterLoginItemsList.add(ContactAfterLoginItem(ITEM_WRITE_MAIL_TO_BANKER, StaticDataManager.getStaticText(4469)))
            changeItemsLocation()
        }
        mContactAfterLoginAdapter?.setItems(mContactAfterLoginItemsList)
        stopLoading()
    }

    /**
     * Moves the last row to the front. For example, [A, B, C] after adding chat row D is [A, B, C,
     * D]; insert at 0 gives [D, A, B, C, D], and removing the last entry leaves [D, A, B, C]. An
     * empty list is left unchanged.
     */
    private fun changeItemsLocation() {
        if(mContactAfterLoginItemsList.isNotEmpty()) {
            mContactAfterLoginItemsList.add(0, mContactAfterLoginItemsList[mContactAfterLoginItemsList.size - 1])
            mContactAfterLoginItemsList.removeAt(mContactAfterLoginItemsList.size - 1)
        }
    }

    /**
     * Rebuilds the contact rows from the server reply and the config keys, then fills the branch
     * card. Row order is fixed by insertion order: chat, enter phone number, stop email, schedule
     * meeting, investment advice, one call row, generate code, tech support.
     */
    private fun initFieldsData(data: ContactAfterLoginResponse?) {
        mContactAfterLoginItemsList.clear()
        mData = data
        // True only for state values 1, 2 or 3. For example, 0 or 4 gives false and the stop-email
        // row is left out.
        var showCustomerNotUseEmailOptions =
            StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) <= 3
                    && StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) > 0
        // Null data takes the elvis branch below, which builds a shorter list without call, chat
        // or tech-support rows.
        data?.run {
            if(partyChatPermit == true && StaticDataManager.getAndroidKey("isNewChatForPermitedCustomerEnabled")) {
                val text = StaticDataManager.getStaticText(4469)
                mContactAfterLoginItemsList.add(ContactAfterLoginItem(ITEM_WRITE_MAIL_TO_BANKER, text))
            }
            // Customer type "3" gets the enter-phone-number row here and the regular call row
            // further down, with its own contact title.
            if (contactMethodIndication?.customerTypeCode == "3") {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_ENTER_PHONE_NUMBER_POP_UP,
                        StaticDataManager.getStaticText(4452)
                    )
                )
            }
            if (showCustomerNotUseEmailOptions) {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_WRITE_STOP_EMAIL,
                        StaticDataManager.getStaticText(4351)
                    )
                )
            }
            mContactAfterLoginItemsList.add(
                ContactAfterLoginItem(
                    ITEM_SCHEDULE_MEETING_WITH_BANKER_SSO,
                    StaticDataManager.getStaticText(3156)
                )
            )
            if (agreementTypeSwitch == true && StaticDataManager.getAndroidKey(
                    "isInvestmentAdviceEnabled"
                )
            ) {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_OPEN_INVESTMENT_ADVICE, StaticDataManager.getStaticText(
                            4470
                        )
                    )
                )
            }

            // Exactly one call row is chosen, or none. Type "3" uses the connect-branch number.
            // Otherwise banker indication "1" with the branch open uses the branch phone. Banker
            // "1" with the branch closed, or banker "0" with call-center "1", uses the call-center
            // number. For example, banker "1" with branchOpenNow null matches no case and adds no
            // call row.
            if (contactMethodIndication?.customerTypeCode == "3") {
                // mCallBankerPhoneNumber is set together with the row because the branch activity
                // receives this number as an extra when the branch card is tapped.
                mCallBankerPhoneNumber =
                    StaticDataManager.mutualStaticData?.phoneNumbers?.connectBranch ?: ""
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_CALL_REGULAR,
                        StaticDataManager.getStaticText(3181)
                    )
                )
                if (StaticDataManager.getAndroidKey("isProLogoEnabled")) {
                    mContactTitle?.text = StaticDataManager.getStaticText(4464)
                } else {
                    mContactTitle?.text = StaticDataManager.getStaticText(4458)
                }
            } else if (contactMethodIndication?.bankerPhoneIndication == "1" && branchData?.branchOpenNow == true) {
                mCallBankerPhoneNumber = mData?.branchData?.branchPhoneNumber ?: ""
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_CALL_BAMNKER_BRANCHES,
                        StaticDataManager.getStaticText(3181)
                    )
                )
            } else if (contactMethodIndication?.bankerPhoneIndication == "1" && branchData?.branchOpenNow == false
                || contactMethodIndication?.bankerPhoneIndication == "0" && contactMethodIndication?.callCenterIndication == "1"
            ) {
                mCallBankerPhoneNumber =
                    StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter ?: ""
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_CALL_CENTER,
                        StaticDataManager.getStaticText(3181)
                    )
                )
            }

            if (StaticDataManager.getAndroidKey("isGeneratePhoneCodeEnabled")) {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_GENERATE_PHONE_NUMBER_SMS_CODE,
                        StaticDataManager.getStaticText(4451)
                    )
                )
            }

            mContactAfterLoginItemsList.add(
                ContactAfterLoginItem(
                    ITEM_TECH_CALL_CENTER,
                    StaticDataManager.getStaticText(3163)
                )
            )
            // The connect-join card appears only for segment "1" with its flag on. Its 30/20/30 dp
            // margins go to the separator that sits right below it: the written-com separator when
            // that section is shown (states 1 or 2), otherwise the line under the mail card.
            if (contactMethodIndication?.segmentInd == "1" && StaticDataManager.getAndroidKey(
                    "isConnectJoinEnabled",
                    false
                )
            ) {
                mConnectShadowLayout?.visible()
                if (StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 2
                    || StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 1
                ) {
                    (mWrittenComStatusSeparator?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        this.setMargins(dpToPx(30), dpToPx(20), dpToPx(30), 0)
                        mWrittenComStatusSeparator?.layoutParams = this
                    }
                } else {
                    (mLineBottomConnect?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        this.setMargins(dpToPx(30), dpToPx(20), dpToPx(30), 0)
                        mLineBottomConnect?.layoutParams = this
                    }
                }
            }
        } ?: run {
            if (showCustomerNotUseEmailOptions) {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_WRITE_STOP_EMAIL,
                        StaticDataManager.getStaticText(4351)
                    )
                )
            }
            mContactAfterLoginItemsList.add(
                ContactAfterLoginItem(
                    ITEM_SCHEDULE_MEETING_WITH_BANKER_SSO,
                    StaticDataManager.getStaticText(3156)
                )
            )
            if (StaticDataManager.getAndroidKey("isGeneratePhoneCodeEnabled")) {
                mContactAfterLoginItemsList.add(
                    ContactAfterLoginItem(
                        ITEM_GENERATE_PHONE_NUMBER_SMS_CODE,
                        StaticDataManager.getStaticText(4451)
                    )
                )
            }
        }
        // Loading stops before the list is published, so the shimmer is gone when the real rows
        // appear.
        stopLoading()
        mContactAfterLoginAdapter?.setItems(mContactAfterLoginItemsList)

        // The branch card is updated only when data exists; with null data it keeps whatever it
        // showed before.
        if (data != null) {
            // A non-empty branch name shows the full card with name and number formatted by the
            // string resource. An empty or null name hides the card's parts and leaves only the
            // branch number as text.
            if (!data.branchData?.branchName.isNullOrEmpty()) {
                mMyBranchButton?.visible()
                mMyBranchButtonIcon?.visible()
                mMyBranchDescription?.visible()
                mMyBranchOpenIndicatorIcon?.visible()
                mMyBranchOpenIndicatorText?.visible()
                mMyBranchDetails?.text =
                    getString(R.string.contact_after_login_my_branch_details,
                        data.branchData?.branchName,
                        data.branchData?.branchNumber)
                // Open state, services, schedule and the card's click handler are set only when
                // branch details are enabled. Otherwise the card shows but has no click handler
                // from this method.
                if (StaticDataManager.getAndroidKey("isBranchDetailsEnabled")) {
                    if (data.branchData?.branchOpenNow == true) {
                        val color = ContextCompat.getColor(
                            requireContext(),
                            R.color.forex_balance_positive_text_color
                        )
                        // The open dot's background may be any of three drawable types, and each
                        // is recolored through its own API. Any other type keeps its color.
                        when (val background = mMyBranchOpenIndicatorIcon?.background) {
                            is ShapeDrawable -> background.paint?.color = color
                            is GradientDrawable -> background.colors = intArrayOf(color, color)
                            is ColorDrawable -> background.color = color
                        }

                        mMyBranchOpenIndicatorText?.text = StaticDataManager.getStaticText(25)
                    } else {
                        mMyBranchOpenIndicatorText?.text = StaticDataManager.getStaticText(24)
                    }
                    mMyBranchOpenIndicatorIcon?.visible()
                    val mServicesList = java.util.ArrayList<String>()
                    // Only services whose indication is "1" are passed on; a null description
                    // becomes an empty string.
                    data.branchData?.branchServiceList?.forEach { services ->
                        if (services.branchServiceExistanceIndication == "1") {
                            mServicesList.add(services.branchServiceDescription ?: "")
                        }
                    }
                    val mDaySchedule =
                        getBranchOpeningHours(data.branchData?.branchOpeningHoursList)

                    setMyBranchDetailsButton(
                        data.branchData?.branchOpenNow,
                        data.branchData?.branchNumber,
                        data.branchData?.branchName,
                        data.branchData?.streetName,
                        data.branchData?.buildingNum,
                        data.branchData?.cityName,
                        data.branchData?.zipCode,
                        data.branchData?.branchFaxNumber,
                        mServicesList,
                        mDaySchedule
                    )
                }
            } else {
                mMyBranchButton?.gone()
                mMyBranchButtonIcon?.gone()
                mMyBranchDescription?.gone()
                mMyBranchOpenIndicatorIcon?.gone()
                mMyBranchOpenIndicatorText?.gone()
                mMyBranchDetails?.text =
                    data.branchData?.branchNumber
            }
        }
    }

    /**
     * Turns the server's weekly hours into a BranchSchedule with a display text and a spoken text
     * per day. The afternoon flag is checked first, so a day with both flags set to 1 gets the
     * two-session text. A day with neither flag shows its status description instead of hours.
     */
    private fun getBranchOpeningHours(branchOpeningHoursList: List<BranchOpeningHours>?): BranchSchedule {
        val mDaySchedule = java.util.ArrayList<BranchSchedule.DaySchedule>()
        branchOpeningHoursList?.forEach { hours ->
            when {
                // Two-session day: the spoken text reads the afternoon range first, then the
                // morning range.
                hours.indBranchIsOpenAfternoon == 1 -> {
                    val mAccessibilityText = (getString(R.string.accessibility_day) + " " +
                            hours.weekDay + " " + getString(R.string.accessibility_open_from_day) +
                            " " + hours.afternoonOpeningHours + "-" +
                            hours.afternoonClosingHours + " " +
                            getString(R.string.accessibility_open_from_day_and) + " " +
                            hours.morningOpeningHours + "-" + hours.morningClosingHours)
                    mDaySchedule.add(
                        BranchSchedule.DaySchedule(
                            hours.weekDay ?: "",
                            "${hours.afternoonClosingHours}-${hours.afternoonOpeningHours}" +
                                    "  " + "${hours.morningClosingHours}-${hours.morningOpeningHours}",
                            mAccessibilityText
                        )
                    )
                }
                hours.indBranchIsOpenToday == 1 -> {
                    val mAccessibilityText = (getString(R.string.accessibility_day) + " " +
                            hours.weekDay + " " + getString(R.string.accessibility_open_from_day) + " " +
                            hours.morningOpeningHours + "-" + hours.morningClosingHours)
                    mDaySchedule.add(
                        BranchSchedule.DaySchedule(
                            hours.weekDay ?: "",
                            "${hours.morningClosingHours}-${hours.morningOpeningHours}",
                            mAccessibilityText
                        )
                    )
                }
                else -> {
                    val mAccessibilityText =
                        (getString(R.string.accessibility_day) + " " + hours.weekDay + " " +
                                hours.branchStatusTodayDesc)
                    mDaySchedule.add(
                        BranchSchedule.DaySchedule(
                            hours.weekDay ?: "", hours.branchStatusTodayDesc.toString(),
                            mAccessibilityText
                        )
                    )
                }
            }
        }
        // A null input list yields a schedule with no days.
        return BranchSchedule(mDaySchedule)
    }

    /**
     * Sets the branch card's click to open ContactAfterLoginMyBranchActivity with the branch
     * fields, services and schedule as extras.
     */
    private fun setMyBranchDetailsButton(
        branchOpenNow: Boolean?, branchNumber: String?, branchName: String?,
        street: String?, buildingNumber: String?, city: String?, zipCode: String?,
        faxNumber: String?, mServicesList: java.util.ArrayList<String>, mDaySchedule: BranchSchedule
    ) {
        mMyBranchButton?.let {
            mBaseCompositeDisposable.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val toSpruce = Intent(
                            context,
                            ContactAfterLoginMyBranchActivity::class.java
                        )
                        toSpruce.putExtra("contact_after_login_branch_open_status", branchOpenNow)
                        toSpruce.putExtra("contact_after_login_branch_number", branchNumber)
                        toSpruce.putExtra("contact_after_login_branch_title", branchName)
                        toSpruce.putExtra("contact_after_login_branch_street", street)
                        toSpruce.putExtra(
                            "contact_after_login_branch_building_number",
                            buildingNumber
                        )
                        toSpruce.putExtra("contact_after_login_branch_city", city)
                        toSpruce.putExtra("contact_after_login_branch_zipcode", zipCode)
                        // mCallBankerPhoneNumber is read when the click fires, not when the
                        // handler is set, so it carries the latest value set by the list builder
                        // or a call-row tap.
                        toSpruce.putExtra(
                            "contact_after_login_banker_phone_number",
                            mCallBankerPhoneNumber
                        )
                        toSpruce.putExtra("contact_after_login_branch_fax_number", faxNumber)
                        toSpruce.putExtra(
                            "contact_after_login_branch_available_services",
                            mServicesList
                        )
                        toSpruce.putExtra(
                            "contact_after_login_branch_opening_hours_list",
                            mDaySchedule
                        )
                        startActivity(toSpruce)
                    })
            // Built from the texts as they are when this method runs, so a later change to those
            // views does not update the spoken description.
            it.contentDescription =
                mMyBranchTitle?.text.toString() + " " + mMyBranchOpenIndicatorText?.text.toString() +
                        " \n " + mMyBranchDetails?.text.toString() + " \n" +
                        mMyBranchDescription?.text.toString()
        }
    }

    /**
     * Fallback list used when the main request fails: stop email (states 1 to 3), schedule
     * meeting, generate code (when its flag is on) and tech support. No branch-specific call row
     * is added.
     */
    private fun onError() {
        stopLoading()
        mContactAfterLoginItemsList.clear()
        val showCustomerNotUseEmailOptions =
            StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) <= 3 &&
                    StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) > 0
        if (showCustomerNotUseEmailOptions) {
            mContactAfterLoginItemsList.add(
                ContactAfterLoginItem(
                    ITEM_WRITE_STOP_EMAIL,
                    StaticDataManager.getStaticText(4351)
                )
            )
        }
        mContactAfterLoginItemsList.add(
            ContactAfterLoginItem(
                ITEM_SCHEDULE_MEETING_WITH_BANKER_SSO,
                StaticDataManager.getStaticText(3156)
            )
        )
        if (StaticDataManager.getAndroidKey("isGeneratePhoneCodeEnabled")) {
            mContactAfterLoginItemsList.add(
                ContactAfterLoginItem(
                    ITEM_GENERATE_PHONE_NUMBER_SMS_CODE,
                    StaticDataManager.getStaticText(4451)
                )
            )
        }
        mContactAfterLoginItemsList.add(
            ContactAfterLoginItem(
                ITEM_TECH_CALL_CENTER,
                StaticDataManager.getStaticText(3163)
            )
        )
        mContactAfterLoginAdapter?.setItems(mContactAfterLoginItemsList)
    }

    /**
     * Ends the shimmer on both branch placeholders and hides them; the real branch views are shown
     * by initFieldsData.
     */
    private fun stopLoading() {
        mMyBranchOpenIndicatorShimmer?.stopShimmering()
        mMyBranchDetailsShimmer?.stopShimmering()
        mMyBranchOpenIndicatorShimmer?.gone()
        mMyBranchDetailsShimmer?.gone()
    }

    /**
     * Returns the screen to its loading look before a reload: hides the connect card and the
     * branch parts, shows shimmers, replaces the rows with two placeholder rows and empties the
     * backing list.
     */
    private fun startLoading() {
        mConnectShadowLayout?.gone()
        mMyBranchOpenIndicatorShimmer?.startShimmering()
        mMyBranchDetailsShimmer?.startShimmering()
        mMyBranchOpenIndicatorShimmer?.visible()
        mMyBranchDetailsShimmer?.visible()

        val mList = java.util.ArrayList<ContactAfterLoginItem>()
        mList.add(ContactAfterLoginItem(ITEM_LOADING_MODE, ""))
        mList.add(ContactAfterLoginItem(ITEM_LOADING_MODE, ""))
        mContactAfterLoginAdapter?.setItems(mList)
        mContactAfterLoginItemsList.clear()
        mMyBranchButton?.gone()
        mMyBranchButtonIcon?.gone()
        mMyBranchDescription?.gone()
        mMyBranchOpenIndicatorIcon?.gone()
        mMyBranchOpenIndicatorText?.gone()
        mMyBranchDetails?.text = ""
    }

    /**
     * Zeroes the stored unread count first and then reports that stored value, 0, to the host
     * together with 2.
     */
    private fun markOperationalNotificationsAsRead() {
        SessionManager.getInstance().setUnreadOperationalNotificationsCount(0)
        iContactOperationalNotificationsListener?.readEvents(
            SessionManager.getInstance().unreadOperationalNotificationsCount,
            2
        )
    }

    /**
     * Shows the legacy notifications and marks them read. An empty list changes nothing, so the
     * empty state stays as it was.
     */
    private fun handelParse(mNotifications: java.util.ArrayList<OperationalNotificationsResponse>) {
        if (!mNotifications.isEmpty()) {
            // Works on a copy, so the helper calls below operate on their own list while the
            // read-marking loop walks the original list.
            val mFilteredNotificationWithoutDisabledOnes = java.util.ArrayList(mNotifications)
            mOperationalNotificationEmptyState?.gone()
            mOperationalNotificationRecycleView?.visible()
            // createBendNotifications is called on the copy first; the adapter then receives the
            // result of filterValidNotifications on that same copy.
            OperationNotificationHelper()
                .createBendNotifications(mFilteredNotificationWithoutDisabledOnes)
            mOperationalNotificationAdapter?.setItems(
                OperationNotificationHelper()
                    .filterValidNotifications(mFilteredNotificationWithoutDisabledOnes)
            )
            OperationalNotificationManager(requireContext()).apply {
                // Every notification with a serial id is marked read, except the one whose id
                // matches the session's what's-new notification id.
                mNotifications.forEach { operationalNotification ->
                    operationalNotification.messageSerialId?.run {
                        // message code 100 is not marked as read here
                        if (SessionManager.getInstance()
                                .notificationIdOnWhatsNew != operationalNotification.messageSerialId && operationalNotification.messageCode != 100
                        ) {
                            updateNotificationAsReadHash(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks up the host's listeners when it implements them. onAttach runs before the view is
     * created, so both are in place for the calls made from initView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
        if (context is UpdateOperationalNotificationsListener) {
            iContactOperationalNotificationsListener = context
        }
    }

    /**
     * Host used to switch worlds; stays null when the activity does not implement
     * WorldNavigationListener, and every use is a safe call.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null

    /**
     * Releases the view-bound state. The notification adapter stops observing the fragment
     * lifecycle and is emptied, view fields are dropped, the download receiver is unregistered and
     * an open phone dialog is dismissed, so none of them outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mOperationalNotificationAdapter?.apply {
            this@ContactAfterLoginFragment.lifecycle.removeObserver(this)
            clear()
        }
        mOperationalNotificationAdapter = null
        mOperationalNotificationRecycleView?.adapter = null
        mLayout = null
        mContactTitle = null
        mMyMailTitle = null
        mMyMailDescription = null
        mMyMailButton = null
        mMyBranchTitle = null
        mMyBranchOpenIndicatorIcon = null
        mMyBranchOpenIndicatorText = null
        mMyBranchOpenIndicatorShimmer = null
        mMyBranchDetails = null
        mMyBranchDetailsShimmer = null
        mMyBranchDescription = null
        mMyBranchButton = null
        mScheduleCashierServicesButton = null
        mScheduleCashierServicesTitle = null
        mTechnicalSupportTitle = null
        mTechnicalSupportDescription = null
        mTechnicalSupportButton = null
        mOperationalNotificationRecycleView = null
        mOperationalNotificationEmptyState = null
        mNestedScrollView = null
        // Must happen here, while the activity is still reachable through requireActivity; leaving
        // it registered would keep this fragment's receiver on the activity.
        onDownloadComplete?.let {
            requireActivity().unregisterReceiver(onDownloadComplete)
        }
        onDownloadComplete = null
        mContactAfterLoginItemsList.clear()
        mContactAfterLoginItemsRecyclerView = null
        mConnectShadowLayout = null
        mConnectTextView = null
        mLineBottomConnect = null
        mVersionTextView = null
        mEnterPhoneNumberDialog?.dismiss()
        mEnterPhoneNumberDialog = null
        mData = null
    }

    /**
     * Clearing, unlike disposing, keeps the container usable, so the same fragment instance could
     * subscribe again in observe.
     */
    override fun onDestroy() {
        iContactOperationalNotificationsListener = null
        mContactAfterLoginItemsList.clear()
        mCompositeDisposable.clear()
        super.onDestroy()
    }


    private var mConnectShadowLayout: ShadowLayout? = null
    private var mConnectTextView: AppCompatTextView? = null
    private var mLayout: ConstraintLayout? = null

    //corona views
    private var mCoronaMessageTitle: AppCompatTextView? = null
    private var mCoronaMessage: AppCompatTextView? = null
    private var mCoronaUpperLinkText: AppCompatTextView? = null
    private var mCoronaUpperLinkIcon: AppCompatImageView? = null
    private var mCoronaUpperLinkContainer: View? = null
    private var mCoronaBottomLinkText: AppCompatTextView? = null
    private var mCoronaBottomLinkIcon: AppCompatImageView? = null
    private var mCoronaBottomLinkContainer: View? = null
    private var mCoronaSeparator: View? = null

    private var mContactTitle: AppCompatTextView? = null
    private var mMyMailTitle: AppCompatTextView? = null
    private var mMyMailDescription: AppCompatTextView? = null
    private var mMyMailButton: ClickableLinearLayout? = null
    private var mMyBranchTitle: AppCompatTextView? = null
    private var mMyBranchOpenIndicatorIcon: AppCompatImageView? = null
    private var mMyBranchOpenIndicatorText: AppCompatTextView? = null
    private var mMyBranchOpenIndicatorShimmer: ShimmerTextView? = null
    private var mMyBranchDetails: AppCompatTextView? = null
    private var mMyBranchDetailsShimmer: ShimmerTextView? = null
    private var mMyBranchDescription: AppCompatTextView? = null
    private var mMyBranchButtonIcon: AppCompatImageView? = null
    private var mMyBranchButton: ClickableLinearLayout? = null
    private var mScheduleCashierServicesButton: View? = null
    private var mVersionTextView: AppCompatTextView? = null
    private var mScheduleCashierServicesTitle: AppCompatTextView? = null
    private var mTechnicalSupportTitle: AppCompatTextView? = null
    private var mTechnicalSupportDescription: AppCompatTextView? = null
    private var mTechnicalSupportButton: ClickableLinearLayout? = null
    private var mOperationalNotificationRecycleView: RecyclerView? = null
    private var mNestedScrollView: NestedScrollView? = null
    private var mOperationalNotificationEmptyState: AppCompatTextView? = null
    private var mOperationalNotificationAdapter: OperationalNotificationAdapter? = null
    /**
     * Number passed to the branch activity. It is written by the list builder and by each call-row
     * tap, so it holds the number last chosen by either.
     */
    private var mCallBankerPhoneNumber: String = ""
    /**
     * lateinit: touching it before initView binds it throws UninitializedPropertyAccessException.
     */
    private lateinit var mOperationalNotificationShimmering: ShimmerTextView
    private var mCrmHubOperationalNotificationAdapter: CrmHubNotificationsAdapter? = null

    private var mContactAfterLoginItemsRecyclerView: RecyclerView? = null
    private var mLineBottomConnect: View? = null
    /**
     * Backing list for the contact rows. It is rebuilt by initFieldsData and onError and reordered
     * by changeItemsLocation, and then handed to the adapter with setItems.
     */
    private val mContactAfterLoginItemsList: java.util.ArrayList<ContactAfterLoginItem> =
        java.util.ArrayList()
    private var mContactAfterLoginAdapter: ContactAfterLoginAdapter? = null

    //written_com views
    private var mWrittenComStatus: AppCompatTextView? = null
    private var mWrittenComStatusButton: ClickableLinearLayout? = null
    private var mWrittenComStatusSeparator: View? = null
    private var mWrittenComStatusBudge: AppCompatTextView? = null
    /**
     * Latest written-com status response. It is passed to WrittenComStatusActivity and set to null
     * after that screen returns with request code 8 or result 280.
     */
    private var mWrittenComStatusNewServiceResponse: WrittenComStatusResponse? = null
    private var mWrittenComStatusArrow: AppCompatImageView? = null


    //phone number dialog
    private var mEnterPhoneNumberDialog: EnterPhoneNumberDialog? = null

    /**
     * Creates the contact-row adapter and its tap dispatch, keyed by each row's mType, and shows
     * two loading placeholders until real rows arrive.
     */
    private fun initAdapter() {
        // the list is laid out inside the nested scroll view, so it does not scroll by itself
        val lm = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        mContactAfterLoginItemsRecyclerView?.layoutManager = lm
        mContactAfterLoginAdapter =
            ContactAfterLoginAdapter(lifecycle) { contactAfterLoginItem: ContactAfterLoginItem ->
                when (contactAfterLoginItem.mType) {
                    ITEM_SCHEDULE_MEETING_WITH_BANKER_SSO -> {
                        startActivity(
                            Intent(context, SsoWebViewActivity::class.java).apply {
                                putExtra(
                                    "my_sso_url",
                                    "ng-portals-embed/rb/he/create-meeting"
                                )
                                putExtra(
                                    "my_sso_name",
                                    getString(R.string.contact_after_login_schedule_meeting_with_banker_sso_title)
                                )
                            }
                        )
                    }
                    // Request code 123 makes onActivityResult read a screenNumber extra from the
                    // chat screen and route to it.
                    ITEM_WRITE_MAIL_TO_BANKER -> {
                        startActivityForResult(
                            Intent(
                                context,
                                ChatBotWebViewActivity::class.java
                            ), 123
                        )
                    }
                    // All call rows open the dialer with ACTION_DIAL, which fills in the number
                    // without placing the call. A missing number becomes an empty tel: URI.
                    ITEM_CALL_BAMNKER_BRANCHES -> {
                        mCallBankerPhoneNumber = mData?.branchData?.branchPhoneNumber ?: ""
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$mCallBankerPhoneNumber")
                        startActivity(intent)
                    }
                    ITEM_CALL_REGULAR -> {
                        mCallBankerPhoneNumber =
                            StaticDataManager.mutualStaticData?.phoneNumbers?.connectBranch
                                ?: ""
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$mCallBankerPhoneNumber")
                        startActivity(intent)
                    }
                    ITEM_CALL_CENTER -> {
                        mCallBankerPhoneNumber =
                            StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter
                                ?: ""
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$mCallBankerPhoneNumber")
                        startActivity(intent)
                    }
                    // Dispatch by written-com state. 2 opens the intro or the lobby unless the
                    // version is blocked. 1 shows the disabled dialog. Any other value opens the
                    // SSO page; since the row exists only for states 1 to 3, in practice that is
                    // state 3.
                    ITEM_WRITE_STOP_EMAIL ->
                        if (StaticDataManager.getAndroidKey(
                                "newWrittenCommunicationStates",
                                0
                            ) == 2
                        ) {
                            if (!WrittenComScreenLogicHelper().checkBlockVersion(requireContext())) {
                                // The "swc" preference defaults to true, so the intro opens until
                                // something stores false; after that the lobby opens directly.
                                val showAgain by DelegatePrefs.preference(requireContext(), "swc", true)
                                if (showAgain) {
                                    startActivityForResult(
                                        Intent(
                                            requireContext(),
                                            WrittenComIntroActivity::class.java
                                        ), 8
                                    )
                                } else {
                                    startActivityForResult(
                                        Intent(
                                            requireContext(),
                                            WrittenComLobbyActivity::class.java
                                        ), 8
                                    )
                                }
                            }
                        } else if (StaticDataManager.getAndroidKey(
                                "newWrittenCommunicationStates",
                                0
                            ) == 1
                        ) {
                            WrittenComScreenLogicHelper().showWrittenComDisableDialog(
                                requireContext()
                            )
                        } else {
                            startActivity(
                                Intent(
                                    context,
                                    SsoWebViewActivity::class.java
                                ).apply {
                                    putExtra(
                                        "my_sso_url",
                                        "ng-portals-embed/rb/he/written-communication"
                                    )
                                    putExtra(
                                        "my_sso_name",
                                        StaticDataManager.getStaticText(
                                            4350
                                        )
                                    )
                                }
                            )
                        }
                    ITEM_GENERATE_PHONE_NUMBER_SMS_CODE -> context?.startFlow(GeneratePhoneNumberCodeActivity::class.java)
                    ITEM_TECH_CALL_CENTER -> {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter ?: ""}")
                        startActivity(intent)
                    }
                    ITEM_ENTER_PHONE_NUMBER_POP_UP -> {
                        // Builds the phone-number dialog: title by the pro-logo flag, hints,
                        // button text, input filter, and the user's stored number prefilled when
                        // known.
                        val mDialog = EnterPhoneNumberDialog(requireContext(), lifecycle)
                        if (StaticDataManager.getAndroidKey("isProLogoEnabled")) {
                            mDialog.run { setTitle(StaticDataManager.getStaticText(4467)) }
                        } else {
                            mDialog.run { setTitle(StaticDataManager.getStaticText(3168)) }
                        }
                        mDialog.run {
                            mSetPhoneEditTextTitleHint(
                                StaticDataManager.getStaticText(3170),
                                StaticDataManager.getStaticText(3162)
                            )
                        }
                        mDialog.run {
                            setButtonViewText(
                                StaticDataManager.getStaticText(87), null
                            )
                        }
                        mDialog.run { setFilterEditText(StaticDataManager.getStaticText(373)) }
                        UserDataManager.partyPhoneNumber?.run {
                            mDialog.setTextEditText(this)
                        }

                        // Submitting posts the prefix and number to the view model. The reply
                        // comes back as OnSuccessSupportRequest or SupportRequestError and is
                        // shown in this same dialog.
                        mDialog.run {
                            onProceedPhone = { prefix, number ->
                                mViewModel.postPhoneNumber(TechnicalSupportRequest(prefix, number))
                            }
                        }
                        // Kept so the later support-request result can update this dialog and
                        // onDestroyView can dismiss it. Each tap replaces the reference with a new
                        // dialog.
                        mEnterPhoneNumberDialog = mDialog
                    }
                    ITEM_OPEN_INVESTMENT_ADVICE -> {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.investmentCallCenter ?: ""}")
                        startActivity(intent)
                    }
                }
            }
        mContactAfterLoginItemsRecyclerView?.adapter = mContactAfterLoginAdapter
        val mList = ArrayList<ContactAfterLoginItem>()
        mList.add(ContactAfterLoginItem(ITEM_LOADING_MODE, ""))
        mList.add(ContactAfterLoginItem(ITEM_LOADING_MODE, ""))
        mContactAfterLoginAdapter?.setItems(mList)
    }

    /**
     * Shows the callback request result in the phone dialog. Status 5 needs a non-empty callId; so
     * does status 8 or 4. Status 11 or 10 is shown whatever the callId. Anything else is an error.
     * For example, status 5 with an empty callId matches none of the first branches and ends in
     * supportRequestError.
     */
    private fun handelSuccessSupportRequest(data: TechnicalSupportResponse?) {
        when {
            // The elvis operator binds tighter than the comparison, so this reads (callId length
            // or 0) > 0, meaning the callId is present and non-empty.
            data?.statusCode == TECH_INT_PHONE_NUMBER && data.callId?.length ?: 0 > 0 -> {
                mEnterPhoneNumberDialog?.setTitle(
                    StaticDataManager.getStaticText(3174),
                    R.drawable.ic_small_round_v_green
                )
                // The entered number is appended after a U+2066 left-to-right isolate, so its
                // digits keep their order inside right-to-left text.
                mEnterPhoneNumberDialog?.setSubTitle(
                    StaticDataManager.getStaticText(3176) + " \u2066" +
                            (mEnterPhoneNumberDialog?.getPhoneNumber() ?: "")
                )
            }
            (data?.statusCode == TECH_INT_OUT_OF_SRV || data?.statusCode == TECH_INT_TIMEOUT_OUT) &&
                    data?.callId?.length ?: 0 > 0 -> {
                mEnterPhoneNumberDialog?.setTitle(
                    StaticDataManager.getStaticText(3174),
                    R.drawable.ic_small_round_v_green
                )
                mEnterPhoneNumberDialog?.setSubTitle(StaticDataManager.getStaticText(3170))
            }
            data?.statusCode == TECH_INT_WAITING -> {
                mEnterPhoneNumberDialog?.setTitle(
                    StaticDataManager.getStaticText(3174),
                    R.drawable.ic_small_round_v_green
                )
                mEnterPhoneNumberDialog?.setSubTitle(StaticDataManager.getStaticText(3179))
            }
            // Closed: shows an error title and the support center's hours, with days keyed 1 to 6
            // to the labels in daysList.
            data?.statusCode == TECH_INT_CLOSED -> {
                val daysList: ArrayMap<Int, String> = ArrayMap()
                daysList[1] = "\u05d0'"
                daysList[2] = "\u05d1'"
                daysList[3] = "\u05d2'"
                daysList[4] = "\u05d3'"
                daysList[5] = "\u05d4'"
                daysList[6] = "\u05d5'"
                // sortedBy on a nullable day puts entries with a null day first, followed by days
                // in ascending order.
                val mList = data.openingHours?.sortedBy { it?.day }
                mEnterPhoneNumberDialog?.setTitle(
                    StaticDataManager.getStaticText(3193),
                    R.drawable.ic_small_round_error_red
                )
                mEnterPhoneNumberDialog?.setSubTitle(StaticDataManager.getStaticText(3169))
                mEnterPhoneNumberDialog?.confOpeningHoursList(getOpeningHours(mList, daysList))
            }
            else -> supportRequestError()
        }
    }

    /**
     * Handles results in three independent checks. Request 20 reloads the contact data whatever
     * the result. Request 123 with RESULT_OK routes to the chat screen's target. Then the result
     * code is checked for any request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20) {
            startLoading()
            mViewModel.branotecConnect()
        }
        when (requestCode) {
            123 -> if (resultCode == Activity.RESULT_OK) {
                val toScreen: String? = data?.getStringExtra("screenNumber")
                var isReturnActionToScreenEnabled = false
                try {
                    // A screenNumber that is not a number throws from toInt, and the catch leaves
                    // the flag false. For example, "abc" is routed at once rather than delayed,
                    // and a null extra becomes -1.
                    if (ActionTypeEnum.getHowToOpen(toScreen?.toInt() ?: -1) == 4) {
                        isReturnActionToScreenEnabled = true
                    }
                } catch (e: Exception) {
                }
                if (isReturnActionToScreenEnabled) {
                    // For targets whose open mode is 4, routing is postponed by 1000 ms instead of
                    // running straight away. A null toScreen, or a fragment no longer added by
                    // then, skips routing.
                    Handler().postDelayed({
                        toScreen?.takeIf { isAdded }?.let {
                            DeeplinkRouter(requireActivity()).routingTo(
                                toScreen,
                                activity as? WorldNavigationListener,
                                ViewModelProvider(requireActivity()).get(
                                    AllFeaturesSharedVM::class.java
                                ),
                                lifecycle, false
                            )
                        }
                    }, 1000)
                } else {
                    toScreen?.let {
                        DeeplinkRouter(requireActivity()).routingTo(
                            toScreen,
                            activity as? WorldNavigationListener,
                            ViewModelProvider(requireActivity()).get(
                                AllFeaturesSharedVM::class.java
                            ),
                            lifecycle, false
                        )
                    }
                }
            }
        }
        // Result 7 opens world 1 and result 280 reopens the status screen with no cached response,
        // whichever request produced them. Any other result from request 8 just drops the cached
        // status.
        when (resultCode) {
            7 -> mWorldNavigationListener?.openWorld(1)
            280 -> {
                mWrittenComStatusNewServiceResponse = null
                startActivityForResult(
                    WrittenComStatusActivity.getIntent(
                        requireContext(),
                        mWrittenComStatusNewServiceResponse
                    ), 8
                )
            }
            else -> if (requestCode == 8) {
                mWrittenComStatusNewServiceResponse = null
            }
        }
    }

    /**
     * Shared failure display for the phone dialog; it does nothing if no dialog has been opened.
     */
    private fun supportRequestError() {
        mEnterPhoneNumberDialog?.setTitle(
            StaticDataManager.getStaticText(3185),
            R.drawable.ic_small_round_error_red
        )
        mEnterPhoneNumberDialog?.setSubTitle(StaticDataManager.getStaticText(3178))
    }

    /**
     * Maps each opening-hours entry to a DaySchedule by looking up its day label. A day outside
     * the map, such as 7 or null, gets an empty label.
     */
    private fun getOpeningHours(
        mList: List<OpeningHoursItem?>?,
        daysList: ArrayMap<Int, String>
    ): List<BranchSchedule.DaySchedule> {
        val mDaySchedule = ArrayList<BranchSchedule.DaySchedule>()
        mList?.forEach {
            mDaySchedule.add(
                BranchSchedule.DaySchedule(
                    daysList[it?.day] ?: "", "${it?.closingHours}-${it?.openingHours}"
                )
            )
        }
        return mDaySchedule
    }

}

/**
 * Row types stored in ContactAfterLoginItem.mType. The click dispatch in initAdapter matches rows
 * by these values, so each value must stay distinct; ITEM_LOADING_MODE marks placeholder rows,
 * which have no click case.
 */
private const val ITEM_LOADING_MODE = 8
private const val ITEM_WRITE_MAIL_TO_BANKER = 2
private const val ITEM_WRITE_STOP_EMAIL = 5
private const val ITEM_SCHEDULE_MEETING_WITH_BANKER_SSO = 1
private const val ITEM_CALL_BAMNKER_BRANCHES = 6
private const val ITEM_CALL_REGULAR = 3
private const val ITEM_CALL_CENTER = 7
private const val ITEM_TECH_CALL_CENTER = 9
private const val ITEM_GENERATE_PHONE_NUMBER_SMS_CODE = 4
private const val ITEM_ENTER_PHONE_NUMBER_POP_UP = 10
private const val ITEM_OPEN_INVESTMENT_ADVICE = 11

/**
 * Status codes compared with TechnicalSupportResponse.statusCode in handelSuccessSupportRequest; a
 * code not listed here is shown as an error.
 */
private const val TECH_INT_PHONE_NUMBER = 5
private const val TECH_INT_OUT_OF_SRV = 8
private const val TECH_INT_TIMEOUT_OUT = 4
private const val TECH_INT_WAITING = 11
private const val TECH_INT_CLOSED = 10
