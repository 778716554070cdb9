/*
 * Shows the profile and settings screen as a RecyclerView of ProfileItem rows that is filled in
 * stages from view-model results. observe routes each ProfileState to a handler. Account, party
 * and service responses each advance a counter, and the lists are built when the third one
 * arrives; permission and report requests then feed a second build that runs once both have
 * arrived. Stored row positions and the pending-row index let activity results, dialogs and later
 * responses update single rows. Toggles start flows whose request codes onActivityResult
 * dispatches on, and requireUpdate makes onResume refetch services and rebuild the service
 * section.
 */
package com.branotec.bl.features.profile

import com.branotec.bl.features.flows.upControl.UpControlIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.UpdatePersonalInformationPhoneFlowActivity
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.createGenericDialog
import com.branotec.bl.extensions.GenericDialogLoggedInListener
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.NotificationIntroActivity
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.bottomTabFragments.DefaultAccountFinalDialog
import com.branotec.bl.features.bottomTabFragments.DefaultAccountSelectionDialog
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.common.dialogs.ExplanationListDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.mailRegistration.MailRegistrationActivity
import com.branotec.bl.features.flows.personalDeviceRegistration.PersonalRegistrationIntroActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceFlowActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceIntroActivity
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.profile.viewModel.DefaultAccountState
import com.branotec.bl.features.profile.viewModel.ProfileState
import com.branotec.bl.features.profile.viewModel.ProfileViewModel
import com.branotec.bl.features.restoreUserNameAfterLogin.RestoreUserNameAfterLoginActivity
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import com.branotec.bl.features.settings.quickRecognition.QuickRecognitionIntroActivity
import com.branotec.bl.features.sideMenu.viewmodel.ServiceType
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.fcm.CloudMessagingListenerAdapter
import com.branotec.bl.helpers.fcm.FcmUtils
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.profile.AccountProfileItem
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.profile.PartyPermissionProfileItem
import com.branotec.bl.model.response.profile.PartyProfileItem
import com.branotec.bl.model.response.profile.ProfileItem
import com.branotec.bl.model.response.profile.ProfileReportsItem
import com.branotec.bl.model.response.profile.ProfileUpdateGender
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.LogUtils
import com.branotec.utils.dialog.DialogWithLottieHeaderBlueButtons
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.id
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.shake.ShakeDetector
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar

/**
 * mViewModel and activityCallbacks are not declared in this class and come through BaseVMFragment,
 * which is typed to ProfileViewModel by the class passed to its constructor.
 */
class ProfileFragment : BaseVMFragment<ProfileViewModel>(ProfileViewModel::class.java) {
    /**
     * Created in initProfileAdapter during initView and set back to null in onDestroyView, so
     * every use goes through ?. and does nothing once the view is gone.
     */
    var mAdapter: ProfileAdapter? = null

    private var mRecyclerView: RecyclerView? = null
    private var mLinearLayout: LinearLayout? = null

    /**
     * The working row list. Each view-model fill call takes it and returns the list to keep, and
     * that result is handed to the adapter with setItems. Stored positions index straight into it,
     * so they are only meaningful while it matches the adapter's items.
     */
    var mProfileList: ArrayList<ProfileItem> = ArrayList()

    /**
     * Set when the browser is opened from the go-to-web dialog. onResume then asks the view model
     * for fresh personal information once and clears the flag.
     */
    private var mBackFormWeb: Boolean = false
    /**
     * Set by quickGlanceServiceButtonResult. The next refreshServiceSection writes
     * mQuickGlanceBlueText into the row found by static text 1631, because rebuilding the section
     * replaces the text set earlier.
     */
    private var shouldUpdateQuickGlaceBlueTitle: Boolean = false

    /**
     * Each response is held here until handleAccountResponse or handleExtraResponses combines
     * them. All of them are cleared in onDestroyView.
     */
    private var mAccountItem: AccountProfileItem? = null
    private var mPartyItem: PartyProfileItem? = null
    private var mReports: ProfileReportsItem? = null
    private var mPartyPermissionItem: PartyPermissionProfileItem? = null
    private var mServiceItem: SideMenuResponse? = null

    /**
     * Counts permission and report responses. handleExtraResponses builds only when the count is
     * exactly 2.
     */
    private var mResponseCounter: Int = 0
    /**
     * Counts account, party and service responses, with error and empty states included.
     * handleAccountResponse builds only when the count is exactly 3, so a fourth increment without
     * clearData does not rebuild.
     */
    private var mAccountResponseCounter: Int = 0
    /**
     * Records which info click started a flow, so that onActivityResult can pick the follow-up for
     * request codes 32 and 9. clearData restores this default.
     */
    private var mLastAction: String = "ng-portals-embed/rb/he/profile/personal-information"
    /**
     * Adapter position of the row whose toggle or flow is in progress. onResultSuccess and
     * onResultCancel fall back to it when no position is passed, and reset it to -1 afterwards.
     */
    private var mPositionToBeUpdate: Int = -1
    /**
     * -1 means the row is not known. These positions come from the view model's fill results and
     * are mostly checked against -1 before use.
     */
    private var mPhonePosition: Int = -1
    private var mAddressPosition: Int = -1
    private var mAccountPosition: Int = -1
    var mRecognitionPosition: Int = -1
    private var mGenderPosition: Int = -1
    /**
     * Holds the commercials row's check state from before its flow, and is restored when request 3
     * is canceled. showCancelCommercialMessage sets it to true before reopening the flow.
     */
    private var isCommercialsOn: Boolean? = false
    /**
     * Set whenever a flow, the browser or an SSO screen is opened. onResume then refetches
     * customer services, and onServicesSuccess rebuilds the service section and clears the flag.
     */
    private var requireUpdate: Boolean = false


    /**
     * Holds the ShakeDetector object itself. shakeToLogOut registers and unregisters through it.
     */
    private var mShakeDetector: ShakeDetector? = ShakeDetector
    private val mQuaterenHelper: QuaterenIDHelper by lazy { QuaterenIDHelper() }
    /**
     * Decides in startService whether tapping the quick glance row opens the unregister dialog
     * (state 13) or the registration flow (state 12).
     */
    var mIsRegisteredQuickGlance = false

    private var explanationListDialog: ExplanationListDialog? = null
    /**
     * The pending quick-glance operation that quickGlanceServiceButtonResult branches on. It is
     * set to 10 by the privacy dialog, or by the button when privacy is off; to 11 by the button
     * when privacy is on; to 12 when registering; and to 13 when unregistering.
     */
    var mQuickGlanceStat = -1
    var mQuickGlancePosition = -1
    /**
     * Position of the remember-me row, taken from fillUserSettings. The quick-glance and
     * recognition results keep its check in step.
     */
    private var mRememberMePosition = -1
    /**
     * Target state of the pending notification change. OnNotificationSuccess uses it to pick text
     * 2590 or 2589 and to persist the preference, and OnNotificationFails restores the opposite
     * value.
     */
    private var mNotifications: Boolean = false
    /**
     * Refreshed from mQuaterenHelper.isSameUser right before each use, including inside
     * getRecognitionType.
     */
    private var isSameUser: Boolean = false

    /**
     * Read by quickGlanceServiceButtonResult for state 13 to choose between the privacy and the
     * normal wording. It is reset to false there and in onDestroyView.
     */
    var mDisableFromPrivacy = false

    private val mSessionManager: SessionManager = SessionManager.getInstance()

    /**
     * Text that refreshServiceSection re-applies after a rebuild while
     * shouldUpdateQuickGlaceBlueTitle is set.
     */
    private var mQuickGlanceBlueText: String = ""
    private var mGoToWebDialog: DialogWithLottieHeaderBlueButtons? = null
    private var mAlertDialog: AlertDialog? = null

    /**
     * Set in onAttach only when the host implements the listener, and cleared in onDetach.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null
    /**
     * Assigned in initView. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mAllFeaturesSharedVM: AllFeaturesSharedVM

    private var mIndirectMessagesObserver: Observer<DefaultAccountState>? = null
    /**
     * These flags mark the next services response as the answer to a mail refetch started by
     * request 2 or request 6, not the initial load. onServicesSuccess clears each flag before
     * using it.
     */
    private var isMail: Boolean = false
    /**
     * The last known subscription states from a normal services load. They are restored on the row
     * when a refetch returns null.
     */
    private var mMailCurrentUpdateState: Boolean = false
    private var isMailNet: Boolean = false
    private var mWebMailCurrentUpdateState: Boolean = false
    private var mMailCurrentUpdatePosition = -1
    private var mWebMailCurrentUpdatePosition = -1

    private var mDefaultAccountSelectedDialog: DefaultAccountFinalDialog? = null

    /* *******************OBSERVING PART - PART OF THE MVVM********************/

    private val mCompositePublisherDisposable = CompositeDisposable()

    /**
     * Each success branch that carries a nullable payload runs nothing when the payload is null,
     * so the response counters do not advance for it.
     */
    override fun observe() {
        mCompositePublisherDisposable.add(
            mViewModel.mPublisher.subscribe {
                // The error and empty branches for accounts, party and permissions all go to
                // onError and onEmptyState, which advance the account counter.
                when (it) {
                    is ProfileState.GetAccountsSuccess -> it.success?.let { s -> onAccountsSuccess(s) }
                    is ProfileState.GetAccountsError -> onError()
                    is ProfileState.GetAccountsEmptyState -> onEmptyState()
                    is ProfileState.GetPartyProfileSuccess -> it.success?.let { s -> onPartySuccess(s) }
                    is ProfileState.GetPartyProfileError -> onError()
                    is ProfileState.GetPartyProfileEmptyState -> onEmptyState()
                    is ProfileState.GetPartyPermissionsSuccess -> onPartyPermissionSuccess(it.success)
                    is ProfileState.GetPartyPermissionsAfterSSO -> onPartyPermissionAfterSSO(it.success)
                    is ProfileState.GetPartyPermissionsEmptyState -> onEmptyState()
                    is ProfileState.GetReports -> onSelfReports(it.success)
                    is ProfileState.UpdateGender -> updateGender(it.success)
                    is ProfileState.UpdateContactInfo -> updateContactInfo(it.success)
                    is ProfileState.GetServicesSuccess -> onServicesSuccess(it.success)
                    is ProfileState.OnSuccessCancelUpControl -> onResultSuccess(
                        2589,
                        false,
                        it.position
                    )
                    is ProfileState.OnCancelUpControlError -> {
                        // Disconnecting up control failed. The row was checked when the disconnect
                        // started, so it is restored as checked with the error text.
                        onResultCancel(true, it.position, true)
                    }
                    is ProfileState.ChangedDefaultAccount -> {
                        // On success, the chosen "bank-branch-account" string is saved to the
                        // session and the final dialog moves from shimmer to details. On failure
                        // the dialog is closed and the session is left unchanged.
                        if (it.success) handleDefaultAccountChanged(it.selectedDefaultAccount) else mDefaultAccountSelectedDialog?.mDialog?.dismiss()
                    }
                    is ProfileState.OnNotificationSuccess -> {
                        // mNotifications holds the target state. Adding ends with text 2590 and a
                        // checked row; removing ends with 2589 and an unchecked row, at the
                        // position carried by the state.
                        onResultSuccess(
                            if (mNotifications) 2590 else 2589,
                            mNotifications, it.position
                        )
                        // A delegated local. Assigning it writes the shared preference that
                        // handleAccountResponse reads at the next build.
                        var notifications by DelegatePrefs.preference(
                            requireContext(),
                            "USER_AGREED_TO_GET_NOTIFICATION2",
                            false
                        )
                        notifications = mNotifications
                    }

                    is ProfileState.OnNotificationFails -> {
                        // Restores the row to the opposite of the target, which is the state
                        // before the toggle, and shows the error text.
                        onResultCancel(!mNotifications, it.position, true)
                    }

                    is ProfileState.OnPdfSuccess -> {
                        // Passes the PDF data to the host. The "pdf" click has already opened the
                        // viewer with onActivityShowPdfRequest.
                        activityCallbacks?.onActivityShowPdfDone(it.data.data, 1)
                    }

                    is ProfileState.OnSuccessQuickGlanceUnregister -> {
                        // Unregister results take the same path as flow request 14. startService
                        // set mQuickGlanceStat to 13 before the dialog.
                        quickGlanceServiceButtonResult(Activity.RESULT_OK)
                    }

                    is ProfileState.OnErrorQuickGlanceUnregister -> {
                        quickGlanceServiceButtonResult(Activity.RESULT_CANCELED)
                    }

                    is ProfileState.UpdateQuickGlancePosition -> {
                        // Lets the view model move the quick-glance position when it rebuilds
                        // rows.
                        mQuickGlancePosition = it.position
                    }

                    is ProfileState.MailUnSubscriptionSuccess -> mailUnSubscriptionSuccess()

                }

            }

        )

        // A RefreshProfile event is consumed once through getContentIfNotHandled. It resets rows
        // and counters to shimmer through initData, and the responses from the refresh rebuild the
        // list through the counters.
        WorldRefreshManagerLiveData.PROFILEBUS.observe(this) { worldEvent ->
            worldEvent.getContentIfNotHandled()?.let { world ->
                if (world is Worlds.RefreshProfile) {
                    initData()
                    mViewModel.refreshWorld(world.refresh)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorldNavigationListener) mWorldNavigationListener = context
    }

    /**
     * Rebuilds the trailing service rows in place. The start is the last row whose miniTitle
     * equals static text 2592, or failing that 2593; when neither is found nothing changes.
     * Example: with 10 rows and a start of 7, rows 7 to 9 are removed and the new service rows are
     * appended.
     */
    private fun refreshServiceSection() {
        // Read-only delegate on the same preference that personalCustomization writes.
        val personalCustomization by DelegatePrefs.preference(requireContext(), "GOOGLE_AND_FB_SDK", true)

        /***** UPDATE EXISTING SERVICE PART *********/
        var firstIndex = mAdapter?.mItems?.indexOfLast {
            it.miniTitle == StaticDataManager.getStaticText(2592)
        } ?: -1
        if (firstIndex == -1) firstIndex = mAdapter?.mItems?.indexOfLast {
            it.miniTitle == StaticDataManager.getStaticText(2593)
        } ?: -1
        if (firstIndex != -1) {
            // A fresh list handed to fillCustomerServices; its return value is not used, and list
            // is read afterwards.
            val list = ArrayList<ProfileItem>()
            mViewModel.fillCustomerServices(
                list,
                mServiceItem,
                personalCustomization,
                mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))
            )
            mAdapter?.run {
                // drop the old service section, it is rebuilt from the new list below
                val lastIndex = mItems.size - 1
                // When the start is the last row, nothing is removed: that row stays and the new
                // rows are appended after it.
                if (firstIndex != lastIndex) {
                    if (firstIndex >= mItems.size) {
                        throw IndexOutOfBoundsException("from $firstIndex >= size ${mItems.size}")
                    }
                    if (lastIndex > mItems.size) {
                        throw IndexOutOfBoundsException("to $lastIndex > size ${mItems.size}")
                    }
                    if (firstIndex > lastIndex) {
                        throw IndexOutOfBoundsException("from $firstIndex > to $lastIndex")
                    }
                    // Keeps only the rows outside firstIndex..lastIndex, then replaces the
                    // adapter's items with them.
                    val remaining = mItems.filterIndexed { index, _ -> index !in firstIndex..lastIndex }
                    mItems.clear()
                    mItems.addAll(remaining)
                    notifyItemRangeRemoved(firstIndex, lastIndex - firstIndex + 1)
                }
                addItems(list)

                // Copies the rebuilt rows back only into indices mProfileList already has;
                // mProfileList is not resized here.
                for (i in firstIndex until mItems.size) {
                    if (mProfileList.size > i)
                        mProfileList[i] = mItems[i]
                }
            }

            if (shouldUpdateQuickGlaceBlueTitle) {
                shouldUpdateQuickGlaceBlueTitle = false
                // getOrNull skips the update when the lookup gives -1 or an index past the end.
                val positionToUpdate =
                    mAdapter?.getItemPosition(StaticDataManager.getStaticText(1631)) ?: -1
                mAdapter?.mItems?.getOrNull(positionToUpdate)?.apply {
                    miniTitle = mQuickGlanceBlueText
                    mAdapter?.notifyItemChanged(positionToUpdate)
                }
            }


        }
    }

    /**
     * Shown when a checked commercials row is tapped. The positive button reopens mail
     * registration with request 3. Negative or close puts the check back on the row without
     * starting any flow.
     */
    private fun showCancelCommercialMessage(position: Int) {
        val mUnregisterDialog = createGenericDialog(context!!) {
            isCloseFragmentAfterError = false
            setTitle(StaticDataManager.getStaticText(8404))
            setShowSeparator(true)
            cancelable = false
            setMessage(StaticDataManager.getStaticText(8407))
            setPositiveBtnText(StaticDataManager.getStaticText(8406))
            setNegativeBtnText(StaticDataManager.getStaticText(8405))
            setIconResource(R.drawable.ic_info_icon)
            positiveClickListener {
                // Set to true so that canceling request 3 restores the row as checked.
                isCommercialsOn = true
                startFlow(MailRegistrationActivity::class.java, 3)
                mDialog?.dismiss()
            }
            negativeClickListener {
                mAdapter?.mItems?.getOrNull(position)?.let {
                    it.isCheck = true
                    mAdapter?.notifyItemChanged(position)
                }
                mDialog?.dismiss()
            }
            closeClickListener {
                mAdapter?.mItems?.getOrNull(position)?.let {
                    it.isCheck = true
                    mAdapter?.notifyItemChanged(position)
                }
                mDialog?.dismiss()
            }
        }
        mUnregisterDialog.create()?.show()
    }

    /**
     * The positive button keeps up control and restores the row's check. The negative button
     * starts the spinner and disconnects, and the answer comes back as OnSuccessCancelUpControl or
     * OnCancelUpControlError with the same position.
     */
    private fun showDeleteUpControlDialog(
        isCheck: Boolean,
        position: Int
    ) {
        mAlertDialog = createGenericDialog(context!!) {
            isBgTransparent = false
            setLeftButtonHighlight(true)
            isCloseFragmentAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(getString(R.string.up_control_cancel_title))
            setMessage(StaticDataManager.getStaticText(1128))
            setPositiveBtnText(StaticDataManager.getStaticText(1130))
            setNegativeBtnText(StaticDataManager.getStaticText(15))
            positiveClickListener {
                onResultCancel(isCheck)
            }
            negativeClickListener {
                startLottie(mPositionToBeUpdate)
                mViewModel.disconnectUpControl(position)
            }
            closeClickListener {
                onResultCancel(true)
            }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * The positive button asks the view model to unregister this device, with the answer arriving
     * as a quick-glance unregister state. Negative or close report RESULT_CANCELED, so state 13
     * puts the row back.
     */
    private fun showUnregisterFromQuickGlanceDialog() {
        val mUnregisterDialog = createGenericDialog(context!!) {
            isCloseFragmentAfterError = false
            setTitle(StaticDataManager.getStaticText(1619))
            setPositiveBtnText(StaticDataManager.getStaticText(116))
            setNegativeBtnText(StaticDataManager.getStaticText(117))
            setIconResource(R.drawable.ic_info_icon)
            positiveClickListener {
                mViewModel.unregisterFromQuickGlance(mViewModel.mDeviceId)
                mDialog?.dismiss()
            }
            negativeClickListener {
                quickGlanceServiceButtonResult(Activity.RESULT_CANCELED)
                mDialog?.dismiss()
            }
            closeClickListener {
                quickGlanceServiceButtonResult(Activity.RESULT_CANCELED)
                mDialog?.dismiss()
            }
        }
        mUnregisterDialog.create()?.show()
    }

    /* *******************OBSERVER RESPONSES********************/
    private fun handleAccountResponse() {
        // Runs once account, party and service responses have all been counted. It builds user
        // settings and then account settings, keeps the positions they return, and asks for
        // permissions and reports.
        if (mAccountResponseCounter == 3) {
            val aboutToExpiredDate = UserDataManager.aboutToExpiredDate
            val shake by DelegatePrefs.preference(requireContext(), "shake_phone_for_logout", false)
            val notifications by DelegatePrefs.preference(
                requireContext(),
                "USER_AGREED_TO_GET_NOTIFICATION2",
                false
            )
            isSameUser = mQuaterenHelper.isSameUser(requireContext(), WeakReference(requireActivity()))
            // Privacy counts as off whenever the session's overrideCa is set, without asking the
            // helper.
            val isPrivacyEnabled = if (!SessionManager.getInstance().overrideCa) {
                mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))
            } else false
            val userSettings = mViewModel.fillUserSettings(
                mProfileList,
                mPartyItem,
                aboutToExpiredDate,
                mServiceItem,
                shake,
                notifications,
                isPrivacyEnabled,
                isSameUser,
                getRecognitionType(),
                StaticDataManager.isMale
            )
            // userSettings pairs the list with a Triple of phone, recognition and remember-me
            // positions.
            mProfileList = userSettings.first
            mPhonePosition = userSettings.second.first
            mRecognitionPosition = userSettings.second.second
            mRememberMePosition = userSettings.second.third
            // accountSettings holds the list, the address position and the account position.
            val accountSettings = mViewModel.fillAccountSettings(mProfileList, mAccountItem, mPartyItem)
            mProfileList = accountSettings.first
            mAddressPosition = accountSettings.second
            mAccountPosition = accountSettings.third
            mAdapter?.setItems(mProfileList)
            // Without an account item, permissions and reports are never requested, so
            // handleExtraResponses never builds and the later sections are not added.
            if (mAccountItem != null) {
                mViewModel.getProfilePermissions()
                mViewModel.getSelfReports()
            }
        }
    }

    /**
     * Maps the stored recognition preference (default 1) to a display text. One-identifier and
     * fingerprint show their own texts only when the helper reports the same user; otherwise text
     * 1455 is used. Unknown values give an empty string. The call also refreshes isSameUser.
     */
    internal fun getRecognitionType(): String {
        val currentPref by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        return when (currentPref) {
            SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id -> StaticDataManager.getStaticText(1455)
            SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id -> {
                isSameUser = mQuaterenHelper.isSameUser(requireContext(), WeakReference(requireActivity()))
                if (isSameUser) StaticDataManager.getStaticText(1458) else StaticDataManager.getStaticText(1455)
            }
            SharedPrefKeys.RecognitionTypes.FINGERPRINT.id -> {
                isSameUser = mQuaterenHelper.isSameUser(requireContext(), WeakReference(requireActivity()))
                if (isSameUser) StaticDataManager.getStaticText(1457) else StaticDataManager.getStaticText(1455)
            }
            else -> ""
        }
    }

    /**
     * Counts toward the build of three. The GetAccountsSuccess branch calls this only when the
     * payload is not null.
     */
    private fun onAccountsSuccess(
        success: AccountProfileItem
    ) {
        mAccountItem = success
        mAccountResponseCounter++
        handleAccountResponse()
    }

    /**
     * Also refreshes the whole adapter, so visible rows pick up the party data before the build
     * completes.
     */
    private fun onPartySuccess(
        success: PartyProfileItem
    ) {
        mPartyItem = success
        mAccountResponseCounter++
        handleAccountResponse()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Handles three cases: a refetch after the e-mail mailing flow, a refetch after MAIL_NET, or
     * the normal load. Example: a switch of "0" gives text 2589 and an unchecked row. "1" gives
     * 2590 and a checked row. A null switch also gives 2590, checked, because null is not equal to
     * 0.
     */
    private fun onServicesSuccess(
        success: SideMenuResponse?,
    ) {

        // Cleared before use, so that the next response goes down the normal path.
        if (isMail) {
            isMail = false
            // A null response counts as a failure, and the row returns to the last known state
            // with the error text.
            if (success == null) onResultCancel(
                mMailCurrentUpdateState,
                mMailCurrentUpdatePosition,
                true
            ) else onResultSuccess(
                if (success.emailMailingSubscriptionSwitch?.toInt() == 0) {
                    2589
                } else {
                    2590
                },
                success.emailMailingSubscriptionSwitch?.toInt() != 0,
                mMailCurrentUpdatePosition
            )
        } else if (isMailNet) {
            isMailNet = false
            if (success == null) onResultCancel(
                mWebMailCurrentUpdateState,
                mWebMailCurrentUpdatePosition,
                true
            ) else onResultSuccess(
                if (success.netMailSubscriptionIndication?.toInt() == 0) {
                    2589
                } else {
                    2590
                },
                success.netMailSubscriptionIndication?.toInt() != 0,
                mWebMailCurrentUpdatePosition
            )
        } else {
            // Normal load: the response is stored, counted toward the build, and becomes the
            // fallback state for later mail refetches.
            mServiceItem = success
            mAccountResponseCounter++
            handleAccountResponse()
            mMailCurrentUpdateState = success?.emailMailingSubscriptionSwitch?.toInt() != 0
            mWebMailCurrentUpdateState = success?.netMailSubscriptionIndication?.toInt() != 0
        }
        // Runs after any of the three branches, so a flow that set requireUpdate gets its service
        // section rebuilt by the first response that comes back.
        if (requireUpdate) {
            requireUpdate = false
            refreshServiceSection()
        }
    }

    /**
     * Counts toward the second build. A null payload is stored as is.
     */
    private fun onPartyPermissionSuccess(success: PartyPermissionProfileItem?) {
        mPartyPermissionItem = success
        mResponseCounter++
        handleExtraResponses()
    }

    private fun onSelfReports(
        success: ProfileReportsItem?
    ) {
        mReports = success
        mResponseCounter++
        handleExtraResponses()
    }

    /**
     * Runs once permissions and reports have both arrived. It adds permissions, previous-year
     * reports, the formatted IBAN and the customer services in that order, pushing each stage to
     * the adapter. The last setItems then serves any pending one-shot scroll request from the
     * shared view model.
     */
    private fun handleExtraResponses() {
        if (mResponseCounter == 2) {

            var monthPosition = getCalendar().get(Calendar.MONTH)
            val yearPosition = getCalendar().get(Calendar.YEAR)

            // Steps back one month and wraps January (0) to December (11).
            if (monthPosition == 0) monthPosition = 11 else monthPosition--
            val monthName = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(monthPosition).toString()

            mProfileList = mViewModel.fillPartyPermissions(
                mProfileList,
                mPartyPermissionItem,
                StaticDataManager.getStaticText(2561)
            ).first

            mAdapter?.setItems(mProfileList)

            // The report year is the calendar year minus one, passed as a string.
            val monthStatementList = mViewModel.fillBankIdReports(
                mProfileList,
                mReports,
                (getCalendar().get(Calendar.YEAR) - 1).toString()
            )
            val finalMonthStatement = monthStatementList.first
            mProfileList = finalMonthStatement

            mAdapter?.setItems(finalMonthStatement)

            // Formats the stored IBAN in place before fillIBAN reads it.
            mAccountItem?.ibanNumber = mAccountItem?.ibanNumber?.run {
                formatReferenceNumber()
            }

            val ibanList = mViewModel.fillIBAN(mProfileList, mAccountItem)
            val finalIbanList = ibanList.first
            mProfileList = finalIbanList

            mAdapter?.setItems(finalIbanList)

            val personalCustomization by DelegatePrefs.preference(requireContext(), "GOOGLE_AND_FB_SDK", true)

            // A device switch of "1" or "3" marks this device as registered for quick glance, both
            // in the preference and in the field. Other values leave both as they were.
            if (mServiceItem?.deviceExistenceSwitch == "1" || mServiceItem?.deviceExistenceSwitch == "3") {
                var isRegisteredToQuickGlance by DelegatePrefs.preference(
                    requireContext(),
                    "REGISTER_TO_FAST_VIEW",
                    false
                )
                isRegisteredToQuickGlance = true
                mIsRegisteredQuickGlance = true
            }
            // Return value unused; mProfileList is passed in and then sent to the adapter.
            mViewModel.fillCustomerServices(
                mProfileList,
                mServiceItem,
                personalCustomization,
                mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))
            )

            // The block is setItems' completion callback, so indexOf searches the list that was
            // just submitted.
            mAdapter?.setItems(mProfileList) {

                // Each scroll flag is cleared only when its target row is found, so a request
                // stays pending for a later build. The -25dp offset places the row's top that far
                // above the list's top edge.
                if (mAllFeaturesSharedVM.shouldScrollProfileToReports && mViewModel.mAccountApprove != null) {
                    val index = mProfileList.indexOf(mViewModel.mAccountApprove)
                    if (index != -1 && index < mProfileList.size) {
                        mAllFeaturesSharedVM.shouldScrollProfileToReports = false
                        (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
                            scrollToPositionWithOffset(index, (-25).dpToPx())
                        }
                    }
                }
                if (mAllFeaturesSharedVM.shouldScrollProfileToIban && mViewModel.mAccountIban != null) {
                    val index = mProfileList.indexOf(mViewModel.mAccountIban)
                    if (index != -1 && index < mProfileList.size) {
                        mAllFeaturesSharedVM.shouldScrollProfileToIban = false
                        (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
                            scrollToPositionWithOffset(index, (-25).dpToPx())
                        }
                    }
                }

                if (mAllFeaturesSharedVM.shouldScrollProfileToId && mViewModel.idTitleItem != null) {
                    val index = mProfileList.indexOf(mViewModel.idTitleItem)
                    if (index != -1 && index < mProfileList.size) {
                        mAllFeaturesSharedVM.shouldScrollProfileToId = false
                        (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
                            scrollToPositionWithOffset(index, (-25).dpToPx())
                        }
                    }
                }

                // Cleared unconditionally. It scrolls to position 1 with no offset.
                if (mAllFeaturesSharedVM.shouldOpenUserProfile) {
                    mAllFeaturesSharedVM.shouldOpenUserProfile = false
                    (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
                        scrollToPositionWithOffset(1, 0)
                    }
                }
                // Uses the account position from fillAccountSettings with a -30dp offset. The flag
                // stays set until that position is within the list.
                if (mAllFeaturesSharedVM.shouldOpenAccountProfile) {
                    if (mAccountPosition != -1) {
                        if (mAccountPosition < mProfileList.size) {
                            mAllFeaturesSharedVM.shouldOpenAccountProfile = false
                            (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
                                scrollToPositionWithOffset(mAccountPosition, (-30).dpToPx())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On a true status, flips isMale on the gender row and globally, sets the confirmation
     * subtitle and clears the error. On failure or a null result, it marks the row with the error
     * text.
     */
    private fun updateGender(gender: ProfileUpdateGender?) {
        if (gender != null && gender.status) {
            if (mGenderPosition != -1) {
                val tempGender = mProfileList[mGenderPosition].isMale
                mProfileList[mGenderPosition].isMale = !tempGender
                // Kept for the rows built later in the session and the texts addressed to the user.
                StaticDataManager.isMale = !tempGender
                mProfileList[mGenderPosition].subTitle = StaticDataManager.getStaticText(2563)
                mProfileList[mGenderPosition].hasError = false
            }
        } else if (mGenderPosition != -1) {
            mProfileList[mGenderPosition].subTitle = null
            mProfileList[mGenderPosition].hasError = true
            mProfileList[mGenderPosition].miniTitle = StaticDataManager.getStaticText(2591)
        }
        mAdapter?.notifyItemChanged(mGenderPosition)
    }

    /**
     * Comes after the update-permission flow returns OK (request 32). The view model updates only
     * the row at mPositionToBeUpdate, and the pending position is not reset here.
     */
    private fun onPartyPermissionAfterSSO(
        success: PartyPermissionProfileItem?
    ) {
        mPartyPermissionItem = success
        mProfileList = mViewModel.updatePermissions(
            mProfileList,
            success,
            mPositionToBeUpdate
        )
        mAdapter?.notifyItemChanged(mPositionToBeUpdate)
    }

    /**
     * Updates the phone and address rows from the returned contact info, and notifies only the
     * positions that are known.
     */
    private fun updateContactInfo(
        info: ContactInfo?
    ) {
        mProfileList =
            mViewModel.fillPersonalInfoAfterSSO(mProfileList, mPhonePosition, mAddressPosition, info)
        if (mPhonePosition != -1)
            mAdapter?.notifyItemChanged(mPhonePosition)
        if (mAddressPosition != -1)
            mAdapter?.notifyItemChanged(mAddressPosition)
    }

    /**
     * A failed response still counts, so the build of three still runs; the matching item simply
     * stays null.
     */
    private fun onError() {
        mAccountResponseCounter++
        handleAccountResponse()
    }

    /**
     * Same counting as onError; an empty response is treated as present but null.
     */
    private fun onEmptyState() {
        mAccountResponseCounter++
        handleAccountResponse()
    }

    /* *******************RESULT RELATED PART********************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request 32 is shared by the SSO info actions, and mLastAction tells them apart. A
        // canceled return from personal information refreshes it, while the transactions page
        // needs no follow-up.
        if (requestCode == 32 && resultCode == Activity.RESULT_CANCELED && mLastAction == "ng-portals-embed/rb/he/profile/personal-information") {
            mViewModel.updatePersonalInformation()
        } else if (requestCode == 32 && resultCode == Activity.RESULT_CANCELED && mLastAction == "ng-portals-embed/rb/he/current-account/my-transactions-per-month") {

        } else if (requestCode == 32 && resultCode == Activity.RESULT_OK && mLastAction == "update_permission") {
            // The row shimmers until permissions come back as GetPartyPermissionsAfterSSO through
            // the true flag.
            mProfileList[mPositionToBeUpdate].updateShimmer = true
            mAdapter?.notifyItemChanged(mPositionToBeUpdate)
            mViewModel.getProfilePermissions(true)
        } else if (requestCode == 4) {
            // Request 4 comes from the recognition flows. The row is updated with the new type and
            // whether the flow succeeded, and then the remember-me row is found by service name
            // rather than by stored position.
            if (mRecognitionPosition != -1) {
                mProfileList = mViewModel.updateRecognitionType(
                    mProfileList,
                    mRecognitionPosition,
                    getRecognitionType(),
                    resultCode == Activity.RESULT_OK
                )
                mAdapter?.notifyItemChanged(mRecognitionPosition)
                var isExists = false
                var rememberMePosition = -1
                // Starts at -1 and steps forward until a match or the last index. Example: with
                // five rows and remember-me at index 3, it stops at 3; with no match it ends at 4
                // and isExists stays false.
                while (rememberMePosition < mProfileList.size - 1 && !isExists) {
                    rememberMePosition++
                    if (mProfileList[rememberMePosition].serviceName == ServiceType.REMEMBER_ME.id) {
                        isExists = true
                    }
                }
                if (isExists) {
                    val isPrivacyEnabled = if (!SessionManager.getInstance().overrideCa) {
                        mQuaterenHelper.isPrivacyEnabled(
                            WeakReference(requireActivity())
                        )
                    } else false
                    isSameUser = mQuaterenHelper.isSameUser(requireContext(), WeakReference(requireActivity()))
                    val triple = mViewModel.updatePrivacy(
                        mProfileList,
                        rememberMePosition,
                        isSameUser,
                        isPrivacyEnabled
                    )
                    mProfileList = triple
                    mAdapter?.notifyItemChanged(rememberMePosition)
                }
            }
            // With privacy on and no overrideCa, remember-me is shown as checked with no note. A
            // registered quick glance row is also shown as active, provided the quickGlance key is
            // enabled, and the registration preference is kept true.
            if (mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))) {
                if (!SessionManager.getInstance().overrideCa) {
                    if (mRememberMePosition != -1) {
                        mProfileList[mRememberMePosition].miniTitle = ""
                        mProfileList[mRememberMePosition].isCheck = true
                        mProfileList[mRememberMePosition].hasError = false
                        mAdapter?.notifyItemChanged(mRememberMePosition)
                    }
                    if (mIsRegisteredQuickGlance && StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
                        mProfileList[mQuickGlancePosition].title =
                            StaticDataManager.getStaticText(2596)
                        mProfileList[mQuickGlancePosition].subTitle =
                            StaticDataManager.getStaticText(2597)
                        mProfileList[mQuickGlancePosition].miniTitle = ""
                        mProfileList[mQuickGlancePosition].hasError = false
                        mProfileList[mQuickGlancePosition].button =
                            StaticDataManager.getStaticText(2607)
                        mProfileList[mQuickGlancePosition].isCheck = true
                        mProfileList[mQuickGlancePosition].serviceName = ServiceType.QUICK_GLANCE.id
                        mAdapter?.notifyItemChanged(mQuickGlancePosition)
                        var isRegisteredQuickGlance by DelegatePrefs.preference(
                            requireContext(),
                            "REGISTER_TO_FAST_VIEW",
                            false
                        )
                        isRegisteredQuickGlance = true
                    }
                }
            }

        } else if (requestCode == 9) {
            // Clears the password row's subtitle after a password change, but only when the last
            // action is "PASSWORD" and no about-to-expire date remains.
            if (mLastAction == "PASSWORD" &&
                UserDataManager.aboutToExpiredDate.isNullOrEmpty()
            ) {
                if (!mProfileList[mPositionToBeUpdate].subTitle.isNullOrEmpty()) {
                    mProfileList[mPositionToBeUpdate].subTitle = ""
                    mAdapter?.notifyItemChanged(mPositionToBeUpdate)
                }
            }
        } else if (requestCode == 14) {
            // Request 14 comes from the quick-glance flows. The outcome is applied according to
            // mQuickGlanceStat.
            quickGlanceServiceButtonResult(resultCode)
        } else if (requestCode == 10) { //Going back from update information flows
            mViewModel.updatePersonalInformation()
        } else if (mPositionToBeUpdate > -1) {
            when (requestCode) {
                // Request 1 comes from the up-control intro. OK checks the row with text 2590,
                // cancel unchecks it, and result code 2 leaves the screen for the world named in
                // the extras.
                1 ->
                    when {
                        resultCode == Activity.RESULT_OK ->
                            onResultSuccess(
                                2590,
                                true
                            )
                        resultCode == Activity.RESULT_CANCELED ->
                            onResultCancel(false)
                        resultCode == 2 ->
                            goToWorld(data)
                    }

                // On cancel, the row shows the spinner and EMAIL_MAILING is refetched. The isMail
                // flag makes onServicesSuccess settle the row from the server's switch.
                2 -> {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        startLottie(mPositionToBeUpdate)
                        isMail = true
                        mViewModel.getCustomerServices("EMAIL_MAILING")
                    }
                }
                // Request 3 comes from mail registration. On cancel the row returns to its state
                // from before the flow.
                3 ->
                    when {
                        resultCode == Activity.RESULT_CANCELED -> {
                            onResultCancel(isCommercialsOn)
                        }
                        resultCode == Activity.RESULT_OK -> {
                            // A missing extra counts as approval here. The second read below uses
                            // false as its default, so text 8403 is shown only when the extra is
                            // actually present and true. Example: with no extra, 8403 is skipped
                            // but mailSubscriptionSuccess still runs.
                            val customerApprovedToBank =
                                data?.getBooleanExtra("mail_success_result", true) ?: true
                            if (customerApprovedToBank && StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")){
                                val customerApproved = data?.getBooleanExtra("mail_success_result", false)
                                if (customerApproved == true) onResultSuccess(
                                    8403, customerApprovedToBank
                                )
                            }
                            if (customerApprovedToBank) mailSubscriptionSuccess() else mailUnSubscriptionSuccess()
                        }
                        resultCode == 2 ->
                            goToWorld(data)
                    }
                // Request 5 comes from personal registration. OK checks the row and, when quick
                // glance is registered in the preference, recomputes the quick-glance row as well.
                5 ->
                    when {
                        resultCode == Activity.RESULT_CANCELED -> {
                            onResultCancel(false)
                        }
                        resultCode == Activity.RESULT_OK -> {
                            onResultSuccess(2590, true)
                            val isRegisteredToQuickGlance by DelegatePrefs.preference(
                                requireContext(),
                                "REGISTER_TO_FAST_VIEW",
                                false
                            )
                            if (isRegisteredToQuickGlance) {
                                val triple =
                                    mViewModel.updateQuickGlance(
                                        mProfileList,
                                        mQuickGlancePosition,
                                        mIsRegisteredQuickGlance,
                                        mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))
                                    )
                                mProfileList = triple
                                mAdapter?.notifyItemChanged(mQuickGlancePosition)
                            }
                        }
                    }
                // Request 6 is the MAIL_NET counterpart of request 2, using isMailNet and its own
                // position.
                6 -> {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        startLottie(mPositionToBeUpdate)
                        isMailNet = true
                        mViewModel.getCustomerServices("MAIL_NET")
                    }
                }
                // Request 7 returns from the notification intro. System permission is checked
                // again: when it is granted, registration starts; otherwise the row is unchecked
                // and the stored token is emptied.
                7 -> {
                    if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                        startLottie(mPositionToBeUpdate)
                        mNotifications = true
                        registerToFcm("add", mPositionToBeUpdate)
                    } else {
                        onResultCancel(false)
                        var notifications by DelegatePrefs.preference(requireContext(), "notification_token", "")
                        notifications = ""
                    }
                }
            }
        }
    }

    /**
     * Applies a quick-glance outcome to the row at mQuickGlancePosition according to
     * mQuickGlanceStat. Every path ends by setting hasError and notifying that row, so the
     * position must be valid when this runs.
     */
    private fun quickGlanceServiceButtonResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            when (mQuickGlanceStat) {
                // State 10 means personal registration finished from the button or the privacy
                // dialog. The quick-glance note is cleared, remember-me is checked, and the
                // registration preference is set.
                10 -> {
                    mProfileList[mQuickGlancePosition].miniTitle = ""
                    mProfileList[mQuickGlancePosition].button =
                        StaticDataManager.getStaticText(2607)
                    if (mRememberMePosition != -1) {
                        mProfileList[mRememberMePosition].isCheck = true
                        mProfileList[mRememberMePosition].miniTitle = ""
                        mAdapter?.notifyItemChanged(mRememberMePosition)
                    }
                    var isRegisteredToQuickGlance by DelegatePrefs.preference(
                        requireContext(),
                        "REGISTER_TO_FAST_VIEW",
                        false
                    )
                    isRegisteredToQuickGlance = true
                }
                // State 11 means the quick-glance flow finished. Today's date as dd.MM.yy is put
                // into text 2638, and the text is kept for the next section rebuild.
                11 -> {
                    shouldUpdateQuickGlaceBlueTitle = true
                    mProfileList[mQuickGlancePosition].miniTitle = StaticDataManager.getStaticText(
                        2638
                    ).findAndReplace(todayDate("dd.MM.yy"))
                    mQuickGlanceBlueText =
                        StaticDataManager.getStaticText(2638).findAndReplace(
                            todayDate(
                                "dd.MM.yy"
                            )
                        )

                }
                // State 12 means registration succeeded. Both rows are checked, the dated text
                // 2600 is kept for the rebuild, and the recognition row is refreshed, because its
                // text depends on registration.
                12 -> {
                    mIsRegisteredQuickGlance = true
                    shouldUpdateQuickGlaceBlueTitle = true
                    if (mRememberMePosition != -1) {
                        mProfileList[mRememberMePosition].isCheck = true
                        mProfileList[mRememberMePosition].miniTitle =
                            StaticDataManager.getStaticText(2590)
                        mProfileList[mRememberMePosition].hasError = false
                        mAdapter?.notifyItemChanged(mRememberMePosition)
                    }
                    mProfileList[mQuickGlancePosition].isCheck = true
                    mProfileList[mQuickGlancePosition].miniTitle = StaticDataManager.getStaticText(
                        2600
                    ).findAndReplace(todayDate("dd.MM.yy"))
                    mQuickGlanceBlueText =
                        StaticDataManager.getStaticText(2600).findAndReplace(
                            todayDate("dd.MM.yy")
                        )
                    mProfileList[mQuickGlancePosition].button =
                        StaticDataManager.getStaticText(2607)
                    if (mRecognitionPosition != -1) {
                        mProfileList = mViewModel.updateRecognitionType(
                            mProfileList,
                            mRecognitionPosition,
                            getRecognitionType()
                        )
                        mAdapter?.notifyItemChanged(mRecognitionPosition)
                    }
                }
                // State 13 means unregistering succeeded. requireUpdate makes the next services
                // response rebuild the section. The dated text 2641 is used unless the change came
                // from privacy, in which case the note is left empty.
                13 -> {
                    mIsRegisteredQuickGlance = false
                    requireUpdate = true
                    mProfileList[mQuickGlancePosition].isCheck = false
                    if (!mDisableFromPrivacy) {
                        shouldUpdateQuickGlaceBlueTitle = true
                        mProfileList[mQuickGlancePosition].miniTitle =
                            StaticDataManager.getStaticText(2641)
                                .findAndReplace(
                                    todayDate("dd.MM.yy")
                                )
                        mQuickGlanceBlueText =
                            StaticDataManager.getStaticText(2641)
                                .findAndReplace(
                                    todayDate("dd.MM.yy")
                                )
                    } else {
                        mProfileList[mQuickGlancePosition].miniTitle = ""
                    }
                    mProfileList[mQuickGlancePosition].button = ""
                    mProfileList[mQuickGlancePosition].updateShimmer = false
                    mDisableFromPrivacy = false
                    var isRegisteredQuickGlance by DelegatePrefs.preference(
                        requireContext(),
                        "REGISTER_TO_FAST_VIEW",
                        false
                    )
                    isRegisteredQuickGlance = false
                }
            }
            mProfileList[mQuickGlancePosition].hasError = false
        } else {
            // On failure: state 11 drops the note. State 12 unchecks the row and re-checks
            // remember-me when privacy is on. State 13 either recomputes the row (privacy case) or
            // restores it as checked with text 2608.
            when (mQuickGlanceStat) {
                11 -> {
                    mProfileList[mQuickGlancePosition].miniTitle =
                        ""
                }
                12 -> {
                    mProfileList[mQuickGlancePosition].isCheck = false
                    mProfileList[mQuickGlancePosition].miniTitle = ""
                    if (mRememberMePosition != -1) {
                        if (mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))) {
                            mProfileList[mRememberMePosition].isCheck = true
                            mProfileList[mRememberMePosition].miniTitle = ""
                            mAdapter?.notifyItemChanged(mRememberMePosition)
                        }
                    }
                }
                13 -> {
                    if (mDisableFromPrivacy) {
                        val triple =
                            mViewModel.updateQuickGlance(
                                mProfileList,
                                mQuickGlancePosition,
                                mIsRegisteredQuickGlance,
                                mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))
                            )
                        mProfileList = triple

                    } else {
                        mProfileList[mQuickGlancePosition].isCheck = true
                        mProfileList[mQuickGlancePosition].miniTitle =
                            StaticDataManager.getStaticText(2608)
                        mProfileList[mQuickGlancePosition].updateShimmer = false
                    }
                    mDisableFromPrivacy = false
                }
            }
            mProfileList[mQuickGlancePosition].hasError = true
        }
        mAdapter?.notifyItemChanged(mQuickGlancePosition)
    }

    /**
     * The extra defaults to 0, which means no navigation.
     */
    private fun goToWorld(intent: Intent?) {
        val goToWorldId = intent?.getIntExtra("go_to_inner_world", 0) ?: 0
        if (goToWorldId != 0)
            mWorldNavigationListener?.openWorld(goToWorldId)
    }

    /**
     * The adapter callback has already stored the row position in mPositionToBeUpdate; it is also
     * passed in as position.
     */
    private fun startService(item: ProfileItem, position: Int) {
        when {
            item.serviceName == ServiceType.UP_CONTROL.id -> startUpControl(
                item.isCheck,
                position
            )
            item.serviceName == ServiceType.EMAIL_MAILING.id -> {
                mMailCurrentUpdatePosition = position
                startEmailMailing(item.isCheck)
            }
            // The key picks the SSO web screen; otherwise the settings URL is opened in the
            // browser.
            item.serviceName == ServiceType.DOAR_NET.id -> if (StaticDataManager.getAndroidKey("isNewSsoMailRegistrationEnabled")) {
                startDoarNetSSO(item.isCheck)
            } else {
                startEmailMailing(item.isCheck)
            }
            // A checked row whose button was not clicked asks for confirmation first, when the key
            // is on. Any other tap records the current check and opens mail registration with
            // request 3.
            item.serviceName == ServiceType.COMMERCIALS_APPROVAL.id -> {
                if (item.isCheck == true && !item.buttonClicked &&
                    StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")
                )
                    showCancelCommercialMessage(position)
                else {
                    isCommercialsOn = item.isCheck
                    startFlow(MailRegistrationActivity::class.java, 3)
                }
            }
            item.serviceName == ServiceType.SHAKE_TO_LOGOUT.id -> shakeToLogOut(item.isCheck)
            item.serviceName == ServiceType.SIGN_IN.id -> {
                startFlow(QuickRecognitionIntroActivity::class.java, 4)
            }
            item.serviceName == ServiceType.REMEMBER_ME.id -> {
                rememberMe(item.isCheck)
            }
            item.serviceName == ServiceType.MAIL_NET.id -> {
                mWebMailCurrentUpdatePosition = position
                startMailNet(item.isCheck)
            }
            item.serviceName == ServiceType.NOTIFICATIONS.id -> {
                registrationToNotification(item.isCheck, position)
            }
            item.serviceName == ServiceType.PERSONAL_CUSTOMIZATION.id -> {
                personalCustomization(item.isCheck, position)
            }
            // The position is stored after the dialog or flow starts; the result is read only
            // later.
            item.serviceName == ServiceType.QUICK_GLANCE.id -> {
                if (mIsRegisteredQuickGlance) {
                    mQuickGlanceStat = 13
                    showUnregisterFromQuickGlanceDialog()
                } else {
                    mQuickGlanceStat = 12
                    startFlow(QuickGlanceIntroActivity::class.java, 14)
                }
                mQuickGlancePosition = position
            }
        }
    }

    /**
     * Matches rows by title against static text 2539 rather than by position, and refreshes the
     * whole adapter.
     */
    private fun mailSubscriptionSuccess() {
        mAdapter?.mItems?.forEach { profileItem ->
            if (profileItem.title == StaticDataManager.getStaticText(2539)) {
                profileItem.isCheck = true
                profileItem.isPromotionalMail = true
                if (StaticDataManager.getAndroidKey("isNewMarketingMailEnabled"))
                    profileItem.button = StaticDataManager.getStaticText(8402)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * When the key is on, the pending row first gets text 2589. Every row titled with static text
     * 2539 is then unchecked and its button text is cleared.
     */
    private fun mailUnSubscriptionSuccess() {
        if (StaticDataManager.getAndroidKey("isNewMarketingMailEnabled"))
            onResultSuccess(
                2589, true
            )
        mAdapter?.mItems?.forEachIndexed { index, profileItem ->
            if (profileItem.title == StaticDataManager.getStaticText(2539)) {
                profileItem.isCheck = false
                profileItem.button = ""
                mAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * The argument is the row's current check, and null does nothing. A checked row turns the
     * preference and analytics reporting off and is unchecked; an unchecked row turns both on and
     * is checked.
     */
    private fun personalCustomization(toBeUnregistered: Boolean?, position: Int) {
        toBeUnregistered?.let {
            if (it) {
                var personalCustomization by DelegatePrefs.preference(requireContext(), "GOOGLE_AND_FB_SDK", true)
                personalCustomization = false
                Analytic.userChoiceDisableReports()
                onResultSuccess(2589, false)
            } else {
                var personalCustomization by DelegatePrefs.preference(requireContext(), "GOOGLE_AND_FB_SDK", true)
                personalCustomization = true
                Analytic.userChoiceEnableReports()
                onResultSuccess(2590, true)
            }
        }
    }

    /**
     * A checked row asks for confirmation before disconnecting; an unchecked row opens the intro
     * flow with request 1.
     */
    private fun startUpControl(
        toBeUnregistered: Boolean?,
        position: Int
    ) {
        toBeUnregistered?.let {
            if (toBeUnregistered)
                showDeleteUpControlDialog(toBeUnregistered, position)
            else
                startFlow(UpControlIntroActivity::class.java, 1)
        }
    }

    /**
     * onActivityResult runs before onResume when the flow returns, so the refetch triggered by
     * this flag follows whatever that result did.
     */
    private fun startFlow(classParse: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(requireContext(), classParse), requestCode)
        requireUpdate = true
    }

    /**
     * The same five-service query that onResume sends. It is triggered after every successful row
     * change.
     */
    internal fun refreshSignedServices() {
        mViewModel.getCustomerServicesWithDevice(
            "EMAIL_MAILING,UP_CONTROL,COMMERCIALS_APPROVAL,MAIL_NET,QUICK_LOOK",
            mViewModel.mDeviceId
        )
    }

    /**
     * position must be a valid index into the adapter's items; List.get throws for -1 or for an
     * index past the end.
     */
    private fun startLottie(position: Int) {
        mAdapter?.mItems?.get(position)?.playLottie = true
        mAdapter?.notifyItemChanged(position)
    }

    private fun finishLottie(position: Int) {
        mAdapter?.mItems?.get(position)?.playLottie = false
        mAdapter?.notifyItemChanged(position)
    }

    /**
     * A position of -1 means the pending row. The row gets the static text for requestCode, the
     * check and cleared error flags. The pending position is then reset and services are
     * refetched. Example: enabling shake sets text 2590 and checks the row.
     */
    internal fun onResultSuccess(
        requestCode: Int,
        isChecked: Boolean,
        position: Int = -1
    ) {
        val mPosition = if (position == -1) mPositionToBeUpdate else position
        finishLottie(mPosition)
        mAdapter?.mItems?.get(mPosition)?.miniTitle = StaticDataManager.getStaticText(requestCode)
        mAdapter?.mItems?.get(mPosition)?.isCheck = isChecked
        mAdapter?.mItems?.get(mPosition)?.error = false
        mAdapter?.mItems?.get(mPosition)?.isLast = false
        mAdapter?.notifyItemChanged(mPosition)
        mPositionToBeUpdate = -1
        refreshSignedServices()
    }

    /**
     * Shares the position rule with onResultSuccess. withError shows text 96 and the error flag;
     * otherwise the note is removed. The check is set back to isChecked, and a null there leaves
     * the check unset.
     */
    internal fun onResultCancel(
        isChecked: Boolean?,
        position: Int = -1,
        withError: Boolean = false
    ) {
        val mPosition = if (position == -1) mPositionToBeUpdate else position
        finishLottie(mPosition)
        if (withError) {
            mAdapter?.mItems?.get(mPosition)?.miniTitle = StaticDataManager.getStaticText(96)
            mAdapter?.mItems?.get(mPosition)?.error = true
            mAdapter?.mItems?.get(mPosition)?.isLast = false
        } else {
            mAdapter?.mItems?.get(mPosition)?.miniTitle = null
        }
        mAdapter?.mItems?.get(mPosition)?.isCheck = isChecked
        mAdapter?.notifyItemChanged(mPosition)
        mPositionToBeUpdate = -1
    }

    /**
     * Puts the row back to its current check at once and clears the pending position. The real
     * change is picked up through requireUpdate after the browser returns. Nothing opens when the
     * URL is missing.
     */
    private fun startEmailMailing(toBeUnregistered: Boolean?) {
        onResultCancel(toBeUnregistered, mPositionToBeUpdate)
        StaticDataManager.mutualStaticData?.URLs?.settingsAndPreferences?.let {
            context?.openWebUrl(it)
            requireUpdate = true
        }
    }


    /**
     * A checked row unregisters shake detection and stores false; an unchecked row registers it
     * and stores true.
     */
    private fun shakeToLogOut(toBeUnregistered: Boolean?) {
        toBeUnregistered?.let {
            if (it) {
                mShakeDetector?.unRegisterToShake()
                var shake by DelegatePrefs.preference(requireContext(), "shake_phone_for_logout", false)
                shake = false
                onResultSuccess(2589, false)
            } else {
                mShakeDetector?.registerToShake(WeakReference(requireContext()))
                var shake by DelegatePrefs.preference(requireContext(), "shake_phone_for_logout", false)
                shake = true
                onResultSuccess(2590, true)
            }
        }
    }

    /**
     * A checked row asks before canceling privacy; an unchecked row opens personal registration
     * with request 5.
     */
    private fun rememberMe(toBeUnregistered: Boolean?) {
        toBeUnregistered?.let {
            if (it) {
                openCancelPrivacyDialog()
            } else {
                startFlow(PersonalRegistrationIntroActivity::class.java, 5)
            }
        }
    }

    /**
     * Shows two explanation lines. The left button sets state 10 before the privacy action runs,
     * and the other buttons, close and back only dismiss. The dialog gets the fragment lifecycle,
     * and onDestroyView removes it as an observer.
     */
    private fun openCancelPrivacyDialog() {
        val prefList = ArrayList<String>()
        prefList.add(StaticDataManager.getStaticText(1176))
        prefList.add(StaticDataManager.getStaticText(1177))

        explanationListDialog = requireContext().let { context ->
            ExplanationListDialog(context = context, lifecycle).apply {
                setTitle(StaticDataManager.getStaticText(1175))
                setCloseButtonImage(R.drawable.ic_close_dark)
                setData(prefList)
                setDialogIcon(
                    resources.getDrawable(
                        R.drawable.ic_info_icon,
                        requireContext().theme
                    )
                )
                setLeftButtonsListener(
                    StaticDataManager.getStaticText(116),
                    {
                        mQuickGlanceStat = 10
                        // The privacy cancellation itself (the activity callbacks hold no service flow)
                        DisablePrivacyAction(this, this@ProfileFragment).invoke()
                    }
                )
                setRightButtonsListener(
                    StaticDataManager.getStaticText(117),
                    {
                        dismiss()

                    }
                )
                setCloseButtonsListener {
                    dismiss()
                }
                setOnBackClickListener {
                    dismiss()
                }
            }
        }

    }

    /**
     * Same flow as startEmailMailing, but with the doarnet URL.
     */
    private fun startMailNet(toBeUnregistered: Boolean?) {
        onResultCancel(toBeUnregistered, mPositionToBeUpdate)
        StaticDataManager.mutualStaticData?.URLs?.doarnet?.let {
            context?.openWebUrl(it)
            requireUpdate = true
        }
    }

    /**
     * Opens the SSO web view at the profile page in the doarNet mode. The change is read back
     * through requireUpdate.
     */
    private fun startDoarNetSSO(toBeUnregistered: Boolean?) {
        onResultCancel(toBeUnregistered, mPositionToBeUpdate)
        val intent = Intent(activity, SsoWebViewActivity::class.java)
        intent.putExtra("my_sso_url", "ng-portals-embed/rb/he/profile?doarNet=true")
        intent.putExtra("my_sso_name", StaticDataManager.getStaticText(5233))
        startActivity(intent)
        requireUpdate = true
    }

    /**
     * A checked row removes notifications. An unchecked row registers at once when the system
     * allows notifications; otherwise it opens the intro with request 7, which retries in
     * onActivityResult. Results return with the same position.
     */
    private fun registrationToNotification(toBeUnregistered: Boolean?, position: Int) {
        toBeUnregistered?.let {
            if (it) {
                mNotifications = false
                startLottie(mPositionToBeUpdate)
                mViewModel.removeNotification(position)
            } else {
                if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                    startLottie(mPositionToBeUpdate)
                    registerToFcm("add", position)
                    mNotifications = true
                } else {
                    startActivityForResult(
                        Intent(requireContext(), NotificationIntroActivity::class.java),
                        7
                    )
                    mNotifications = false
                }
            }
        }
    }

    /**
     * The token arrives asynchronously. The callback registers it for the session's selected
     * account and bank and stores it, or an empty string when it is missing. Only
     * InterruptedException is caught around the request.
     */
    private fun registerToFcm(action: String, position: Int) {
        try {
            FcmUtils(lifecycle).getTokenInBackground(requireContext(), "FCM", Bundle(),
                object : CloudMessagingListenerAdapter() {
                    override fun onCreateToken(sender: Sender?) {
                        LogUtils.d("TokenSend", "token received")
                        val msg = Notifications(
                            BranotecUuid.get(),
                            sender?.appToken?.token,
                            "1",
                            "4",
                            "",
                            ""
                        )
                        mViewModel.registerToNotifications(
                            SessionManager.getInstance().selectedAccountNumber,
                            SessionManager.getInstance().bankNumber,
                            msg,
                            action,
                            position
                        )
                        var mToken by DelegatePrefs.preference(requireContext(), "notification_token", "")
                        mToken = sender?.appToken?.token ?: ""
                    }

                })
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /* *******************INITIAL VIEW********************/

    override fun initView(view: View) {
        // The device id is set before any request that sends it. The shared view model is scoped
        // to the activity, so its scroll and refresh flags are shared with other screens.
        requireContext().id()?.run { mViewModel.setDeviceId(this) }
        mAllFeaturesSharedVM = ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java)

        // The adapter has to exist before it is attached to the RecyclerView and before initData
        // pushes the shimmer rows into it.
        initProfileAdapter()
        mRecyclerView = view.findViewById(R.id.profile_list)
        mLinearLayout = view.findViewById(R.id.profile_container)

        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.adapter = mAdapter

        initData()
        initSharedData()
    }

    /**
     * Default-account refreshes coming from other screens update only the account cell, not the
     * whole list.
     */
    private fun initSharedData() {
        mAllFeaturesSharedVM.initProfileObserver()
        mIndirectMessagesObserver = Observer {
            when (it) {
                is DefaultAccountState.RefreshDefaultAccountProfile -> changeDefaultAccountCell()
                else -> {}
            }
        }
        mIndirectMessagesObserver?.let { observer ->
            mAllFeaturesSharedVM.mShouldRefreshProfile?.observe(this, observer)
        }

    }


    /**
     * The default account is stored without dashes and also in its full form; getDefaultAccount
     * compares against the full form. Example: "1-22-333" is stored as "122333" and as "1-22-333".
     */
    private fun handleDefaultAccountChanged(account: String) {
        mSessionManager.setDefaultAccount(account.replace("-", ""))
        mSessionManager.setFullDefaultAccount(account)
        mDefaultAccountSelectedDialog?.showDetailsState()
    }

    /**
     * Three callbacks are built here. Row clicks act on data types 8, 10 and 11, or on
     * operationType for info clicks. Toggles record the position and go to startService. The
     * quick-glance button picks a flow according to privacy.
     */
    private fun initProfileAdapter() {
        val callback: (ProfileItem, ClickFlow, Int) -> Unit =
            { itemProfile: ProfileItem, clickFlow: ClickFlow, position: Int ->
                if (itemProfile.dataType == 8) {
                    mGenderPosition = position

                    mAlertDialog = createGenericDialog(context!!) {
                        cancelable = true
                        isBgTransparent = false
                        setTitle(
                            StaticDataManager.getStaticText(
                                if (clickFlow == ClickFlow.RIGHT_CLICK) 2619 else 2527
                            )
                        )
                        setMessage(
                            StaticDataManager.getStaticText(
                                if (clickFlow == ClickFlow.RIGHT_CLICK) 2620 else 2528
                            )
                        )
                        setPositiveBtnText(StaticDataManager.getStaticText(37))
                        setNegativeBtnText(StaticDataManager.getStaticText(38))
                        removeIcon()
                        positiveClickListener {
                            mViewModel.updateGender((clickFlow == ClickFlow.RIGHT_CLICK).toString())
                            mDialog?.dismiss()
                        }
                        negativeClickListener {
                            mDialog?.dismiss()
                        }
                    }.create()
                    mAlertDialog?.show()

                } else if (itemProfile.dataType == 10) {
                    showDefaultAccountSelectionDialog()
                } else if (itemProfile.dataType == 11) {
                    val intent = Intent(requireContext(), NotificationIntroActivity::class.java)
                    startActivity(intent)
                } else if (clickFlow == ClickFlow.INFO_CLICK) {
                    itemProfile.operationType?.also {
                        when (it) {
                            "sso" -> {
                                // A row without an action falls back to the personal-information
                                // action.
                                mLastAction =
                                    itemProfile.action
                                        ?: "ng-portals-embed/rb/he/profile/personal-information"
                                when (itemProfile.action) {
                                    "ng-portals-embed/rb/he/profile/personal-information" -> StaticDataManager.mutualStaticData?.URLs?.personalInfo?.let {
                                        // Asks for confirmation before leaving the app for the
                                        // personal-information page.
                                        openGoToWebDialog(it)
                                    }
                                    "ng-portals-embed/rb/he/current-account/my-transactions-per-month" -> {
                                        val intent = Intent(activity, SsoWebViewActivity::class.java)
                                        intent.putExtra(
                                            "my_sso_url",
                                            "ng-portals-embed/rb/he/current-account/my-transactions-per-month"
                                        )
                                        intent.putExtra("my_sso_name", "עמלות")
                                        startActivity(intent)
                                    }
                                    "update_permission" -> {
                                        // The position is stored so that the OK result for request
                                        // 32 can shimmer and refresh this row.
                                        mPositionToBeUpdate = position
                                        val intent =
                                            Intent(
                                                activity,
                                                UpdatePermissionFlowActivity::class.java
                                            )
                                        startActivityForResult(intent, 32)
                                    }
                                }
                            }
                            "change_phone_number" -> {

                                // Uses the first phone's full number, or an empty string when
                                // there is none.
                                val phone =
                                    if (mPartyItem?.partyContactInfo?.phones?.getOrNull(0) != null) {
                                        mPartyItem?.partyContactInfo?.phones?.getOrNull(0)?.fullPhoneNumber ?: ""
                                    } else {
                                        ""
                                    }

                                startActivityForResult(
                                    UpdatePersonalInformationPhoneFlowActivity.getIntent(
                                        requireContext(),
                                        phone
                                    ), 10
                                )
                            }
                            "change_address" -> {
                                // Unlike the phone flow, this goes through startFlow, so it also
                                // sets requireUpdate. Both flows use request 10.
                                startFlow(
                                    classParse = UpdatePersonalInformationAddressFlowActivity::class.java,
                                    requestCode = 10
                                )
                            }

                            "pdf" -> {
                                // Defaults to the row subtitle and action 2. Reports become
                                // shareable when the key is on and use action 1 otherwise.
                                // Confirmations are always shareable, with the date-based file
                                // name placed into a static template.
                                val pdfObject = PdfObject(
                                    pdfDialogTitle = itemProfile.subTitle ?: "",
                                    pdfAction = 2
                                )
                                if (itemProfile.action != null) {
                                    when (itemProfile.action) {
                                        "Short Report" -> {
                                            pdfObject.pdfDialogTitle = StaticDataManager.getStaticText(2564)
                                            pdfObject.pdfFileName = todayAsFilename("Account_ID_short")

                                            if (StaticDataManager.getAndroidKey("shareBankIdEnabled")) {
                                                pdfObject.isShareable = true
                                            } else {
                                                pdfObject.pdfAction = 1
                                            }
                                        }
                                        "Long Report" -> {
                                            pdfObject.pdfDialogTitle = StaticDataManager.getStaticText(2564)
                                            pdfObject.pdfFileName = todayAsFilename("Account_ID_expanded")

                                            if (StaticDataManager.getAndroidKey("shareBankIdEnabled")) {
                                                pdfObject.isShareable = true
                                            } else {
                                                pdfObject.pdfAction = 1
                                            }
                                        }

                                        "Hebrew confirmation" -> {
                                            pdfObject.pdfDialogTitle = StaticDataManager.getStaticText(2571)
                                            pdfObject.pdfFileName = StaticDataManager.getStaticText(2646).findAndReplace(
                                                todayAsFilename("")
                                            )
                                            pdfObject.isShareable = true
                                        }

                                        "English confirmation" -> {
                                            pdfObject.pdfDialogTitle = StaticDataManager.getStaticText(2571)
                                            pdfObject.pdfFileName = StaticDataManager.getStaticText(2647).findAndReplace(
                                                todayAsFilename("")
                                            )
                                            pdfObject.isShareable = true
                                        }
                                    }
                                }
                                // The viewer is opened before the data is fetched; the data
                                // arrives later as OnPdfSuccess.
                                activityCallbacks?.onActivityShowPdfRequest(pdfObject)
                                // Confirmations are requested by language code, "1" or "2".
                                // Anything else asks for the account report, with an empty type
                                // and year when pdfData is missing.
                                when (itemProfile.action) {
                                    "Hebrew confirmation" -> mViewModel.getBankIdConfirmationPdf("1")
                                    "English confirmation" -> mViewModel.getBankIdConfirmationPdf("2")
                                    else -> mViewModel.getAccountConfirmationPdf(
                                        itemProfile.pdfData?.reportType ?: "",
                                        itemProfile.pdfData?.yearReport ?: ""
                                    )
                                }


                            }
                            "contact" -> {
                                mWorldNavigationListener?.openWorld(-1, 2)
                            }
                            "change_pass" -> {
                                // The default "PASSWORD" is what the request 9 branch checks for.
                                mLastAction = itemProfile.action ?: "PASSWORD"
                                mPositionToBeUpdate = position
                                val bundle = Bundle()
                                bundle.putInt(
                                    "password_indicator",
                                    4
                                )
                                val intent = Intent(requireContext(), ChangePasswordActivity::class.java)
                                // The extra key is used exactly as written here; the receiving
                                // screen must read the same key.
                                intent.putExtra("password_change//-indicator", bundle)
                                startActivityForResult(intent, 9)
                            }
                            "copy" -> {
                                // A titled row copies its own subtitle. An untitled row copies the
                                // subtitles of the rows one, three and five below it, joined by
                                // newlines, and only when all three exist. Example: at position 10
                                // the list needs at least 16 rows.
                                val clipboard: ClipboardManager =
                                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                if (itemProfile.title != null) {
                                    clipboard.setPrimaryClip(
                                        ClipData.newPlainText(
                                            "label",
                                            itemProfile.subTitle
                                        )
                                    )
                                } else {
                                    if (mProfileList.size > position + 5) {
                                        clipboard.setPrimaryClip(
                                            ClipData.newPlainText(
                                                "label",
                                                mProfileList[position + 1].subTitle + "\n"
                                                        + mProfileList[position + 3].subTitle
                                                        + "\n" +
                                                        mProfileList[position + 5].subTitle
                                            )
                                        )
                                    }
                                }
                            }
                            "restore_user_name" -> {
                                // onActivityResult has no branch for request 8, so this return
                                // only triggers the services refetch through requireUpdate.
                                startFlow(RestoreUserNameAfterLoginActivity::class.java, 8)
                            }
                            "change_recognition" -> {
                                val intent = Intent(
                                    requireContext(),
                                    QuickRecognitionIntroActivity::class.java
                                )
                                startActivityForResult(intent, 4)
                            }
                        }
                    }
                }
            }

        // Toggle callback: the position is stored first, because startService and the result
        // handlers read it from mPositionToBeUpdate.
        mAdapter =
            ProfileAdapter(lifecycle, callback) { item: ProfileItem, position: Int ->
                mPositionToBeUpdate = position
                startService(item, mPositionToBeUpdate)

            }.apply {
                // Both buttons use request 14. Privacy off opens personal registration (state 10);
                // privacy on opens the quick-glance flow (state 11).
                setButtonClickListener { position ->
                    mQuickGlancePosition = position
                    if (!mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity()))) {
                        mQuickGlanceStat = 10
                        startFlow(PersonalRegistrationIntroActivity::class.java, 14)
                    } else {
                        mQuickGlanceStat = 11
                        startFlow(QuickGlanceFlowActivity::class.java, 14)
                    }
                    requireUpdate = true
                }
            }
    }

    /**
     * Opens only when the session has selected-account details. A pick equal to the current
     * default, compared by branch and account, does nothing. With no default stored, any pick
     * changes it.
     */
    private fun showDefaultAccountSelectionDialog() {
        SessionManager.getInstance().selectedAccountDetails?.run {
            DefaultAccountSelectionDialog(requireContext(), lifecycle).apply {
                generateCurrentAccountData()?.let {
                    initRecyclerWithData(it, generateAccountsListForDisplay())
                }
                mListener = {
                    val defaultAccount: AllAccounts? =
                        getDefaultAccount()

                    if (defaultAccount != null) {
                        if (defaultAccount.branchNumber + defaultAccount.accountNumber != it.branchNumber + it.accountNumber) {
                            showDefaultAccountSelectedDetailsDialog("${it.title}\n${it.branchNumber}-${it.accountNumber}")
                            mViewModel.changeDefaultAccount("${it.bankNumber}-${it.branchNumber}-${it.accountNumber}")
                        }
                    } else {
                        showDefaultAccountSelectedDetailsDialog("${it.title}\n${it.branchNumber}-${it.accountNumber}")
                        mViewModel.changeDefaultAccount("${it.bankNumber}-${it.branchNumber}-${it.accountNumber}")
                    }
                }
            }
        }
    }

    /**
     * Shown non-cancelable in its shimmer state until ChangedDefaultAccount switches it to details
     * or dismisses it. Its callback refreshes the account cell and the shared account picker.
     */
    private fun showDefaultAccountSelectedDetailsDialog(accountName: String) {
        mDefaultAccountSelectedDialog = DefaultAccountFinalDialog(
            accountName,
            requireContext(),
            {
                changeDefaultAccountCell()
                mAllFeaturesSharedVM.shouldRefreshAccountPicker()
            },
            lifecycle
        ).also {
            it.cancelable = false
            it.create()?.show()
            it.showShimmerState()
        }

    }


    /**
     * Does nothing when no default matches or when no display name can be derived.
     */
    private fun changeDefaultAccountCell() {
        val currentAccount = getDefaultAccount()
        currentAccount?.run {
            val accountName = generateAccountNameForDisplay(currentAccount)
            accountName?.run {
                mAdapter?.changeDefaultAccountCell(
                    accountName,
                    "${currentAccount.branchNumber}-${currentAccount.accountNumber}"
                )
            }
        }
    }

    /**
     * A linear search for the account whose bank-branch-account string equals the session's full
     * default. It returns null for a missing or empty list, or when nothing matches.
     */
    private fun getDefaultAccount(): AllAccounts? {
        mSessionManager.accountsList?.run {
            if (isNotEmpty()) {
                for (account in 0 until size) {
                    val currentAccount = get(account)
                    if (currentAccount.bankNumber + "-" + currentAccount.branchNumber + "-" + currentAccount.accountNumber == mSessionManager.getFullDefaultAccount()) {
                        return currentAccount
                    }
                }
            } else {
                return null
            }
        } ?: run {
            return null
        }
        return null
    }


    /**
     * The id is the account's index in the session list. mSelectedItem marks the account that
     * matches the full default. A null list gives an empty result.
     */
    private fun generateAccountsListForDisplay(): ArrayList<GeneralPartyItem> {
        val accountsListForDisplay = ArrayList<GeneralPartyItem>()
        mSessionManager.accountsList?.run {
            if (isNotEmpty()) {
                for (account in 0 until size) {
                    val currentAccount = get(account)
                    accountsListForDisplay.add(
                        GeneralPartyItem(
                            id = account.toString(),
                            title = generateAccountNameForDisplay(currentAccount),
                            subTitle = getString(
                                R.string.general_first_var_second_var_middle,
                                currentAccount.branchNumber,
                                currentAccount.accountNumber
                            ),
                            drawableRes = R.drawable.ic_avatar,
                            gender = StaticDataManager.isMale,
                            bankNumber = currentAccount.bankNumber,
                            branchNumber = currentAccount.branchNumber,
                            accountNumber = currentAccount.accountNumber,
                            mSelectedItem = currentAccount.bankNumber + "-" + currentAccount.branchNumber + "-" + currentAccount.accountNumber == mSessionManager.getFullDefaultAccount()

                        )
                    )
                }
            }
        } ?: run {
            return accountsListForDisplay
        }
        return accountsListForDisplay
    }

    /**
     * Builds the header item from the first account in the session list, which is not necessarily
     * the default. It returns null when the list is empty.
     */
    private fun generateCurrentAccountData(): GeneralPartyItem? {
        val currentAccount = SessionManager.getInstance().accountsList?.run {
            if (isNotEmpty()) {
                get(0)
            } else {
                return null
            }
        }
        return currentAccount?.let {
            GeneralPartyItem(
                id = "0",
                title = generateAccountNameForDisplay(currentAccount),
                subTitle = getString(
                    R.string.general_first_var_second_var_middle,
                    currentAccount.branchNumber,
                    currentAccount.accountNumber
                ),
                drawableRes = R.drawable.ic_avatar,
                gender = StaticDataManager.isMale,
                bankNumber = currentAccount.bankNumber,
                branchNumber = currentAccount.branchNumber,
                accountNumber = currentAccount.accountNumber
            )
        }
    }

    /**
     * Strips the branch and account numbers from the product label when both appear in it, and
     * keeps the whole label when nothing else would remain. Example: "Checking 12 345678" with
     * branch "12" and account "345678" becomes "Checking".
     */
    private fun generateAccountNameForDisplay(account: AllAccounts): String {
        var generateAccountNameForDisplay = account.productLabel

        if (generateAccountNameForDisplay.contains(account.branchNumber) && generateAccountNameForDisplay.contains(
                account.accountNumber
            )
        ) {
            generateAccountNameForDisplay =
                generateAccountNameForDisplay.replace(account.branchNumber, "")
            generateAccountNameForDisplay =
                generateAccountNameForDisplay.replace(account.accountNumber, "").trim()
            return if (generateAccountNameForDisplay.isEmpty()) account.productLabel
            else generateAccountNameForDisplay
        }
        return generateAccountNameForDisplay
    }

    /**
     * Builds the last-entry line from two preferences, resets all state, and shows shimmer rows.
     * Real rows replace them as the responses are counted.
     */
    private fun initData() {
        val lastDate by DelegatePrefs.preference(requireContext(), "last_entry_date", "")
        val lastHour by DelegatePrefs.preference(requireContext(), "last_entry_hour", "")
        val lastEntry =
            StaticDataManager.getStaticText(2521).findAndReplace(
                getDate(lastDate)
            ) +
                    " " + StaticDataManager.getStaticText(2523).findAndReplace(
                lastHour
            )
        // Clearing has to come before the shimmer fill, so that the positions and counters from
        // the previous build do not carry over.
        clearData()
        mProfileList = mViewModel.fillSettingsShimmering(
            mProfileList,
            StaticDataManager.isMale, lastEntry
        )
        mAdapter?.setItems(mProfileList)
    }

    /**
     * Resets positions, counters and the pending action. The quick-glance state, the registration
     * flags and the mail refetch flags are kept.
     */
    private fun clearData() {
        mProfileList.clear()
        mResponseCounter = 0
        mAccountResponseCounter = 0
        mLastAction = "ng-portals-embed/rb/he/profile/personal-information"
        mPositionToBeUpdate = -1
        mPhonePosition = -1
        mAddressPosition = -1
        mRecognitionPosition = -1
        mGenderPosition = -1
        mQuickGlancePosition = -1
        mRememberMePosition = -1
        isCommercialsOn = false
        mNotifications = false
    }

    /**
     * Parses dd.MM.yyyy and compares the result as dd/MM/yy. Today gives text 2604 and one day
     * back gives 2605; any other date is put into text 2523. An unparsable value becomes an empty
     * date inside 2523.
     */
    private fun getDate(dateAsString: String): String {
        val currentDate = dateAsString.parseToDate("dd.MM.yyyy")?.formatToPattern("dd/MM/yy") ?: ""
        return when (currentDate) {
            todayDate("dd/MM/yy") -> StaticDataManager.getStaticText(2604)
            "dd/MM/yy".futureOrPastDate(-1) -> StaticDataManager.getStaticText(2605)
            else -> StaticDataManager.getStaticText(2523).findAndReplace(
                currentDate
            )
        }
    }


    /* *******************LIFE CYCLE********************/

    override fun getLayout(): Int {
        return R.layout.fragment_profile
    }

    /* *******************DIALOGS********************/

    private fun openGoToWebDialog(url: String) {
        // Cancel and close only close the dialog. Approve opens the URL outside the app and
        // shimmers the phone and address rows until onResume refreshes them.
        mGoToWebDialog = DialogWithLottieHeaderBlueButtons(requireContext(), GenericDialogLoggedInListener()).apply {
            setLottie(R.raw.move_to_web_icon)
            setText(StaticDataManager.getStaticText(2502))
            buttonConfig(
                getString(R.string.general_approve),
                getString(R.string.general_cancel)
            )
            rightButtonClickListener {
                mGoToWebDialog?.close()
            }
            leftButtonClickListener {
                try {
                    mBackFormWeb = true
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    requireContext().startActivity(intent)
                    if (mPhonePosition != -1) {
                        mProfileList[mPhonePosition].updateShimmer = true
                        mAdapter?.notifyItemChanged(mPhonePosition)
                    }
                    if (mAddressPosition != -1) {
                        mProfileList[mAddressPosition].updateShimmer = true
                        mAdapter?.notifyItemChanged(mAddressPosition)
                    }
                } catch (e: Exception) {
                    mProfileList[mAddressPosition].apply {
                        subTitle = StaticDataManager.getStaticText(2591)
                        hasError = true
                    }
                    mAdapter?.notifyItemChanged(mAddressPosition)
                    mGoToWebDialog?.close()
                }

            }
            closeClickListener {
                mGoToWebDialog?.close()

            }
        }
        mGoToWebDialog?.create()?.show()
    }

    /**
     * onActivityResult has already run by the time this is called, so flags set there are seen
     * here.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.mIsFirstRun = false
        hideKeyboard()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (mBackFormWeb) {
            mViewModel.updatePersonalInformation()
            mBackFormWeb = false
        }
        // Refetches the services after any flow or page that set requireUpdate. The flag itself is
        // cleared in onServicesSuccess.
        if (requireUpdate) mViewModel.getCustomerServicesWithDevice(
            "EMAIL_MAILING,UP_CONTROL,COMMERCIALS_APPROVAL,MAIL_NET,QUICK_LOOK",
            mViewModel.mDeviceId
        )
    }

    override fun onDetach() {
        // Clears the view model's subscriptions while the fragment detaches.
        mViewModel.clearComposite()
        mWorldNavigationListener = null
        super.onDetach()
    }

    override fun onDestroy() {
        mCompositePublisherDisposable.clear()
        super.onDestroy()
    }

    /**
     * Detaches the adapter and the dialog from the lifecycle and drops every response and view
     * reference. mProfileList and the counters are left as they are; initData in the next initView
     * resets them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mAdapter != null) {
            lifecycle.removeObserver(mAdapter!!)
        }
        explanationListDialog?.also { lifecycle.removeObserver(it) }
        mAdapter?.clean()
        explanationListDialog?.clear()
        explanationListDialog = null
        mAccountItem = null
        mPartyItem = null
        mServiceItem = null
        mPartyPermissionItem = null
        mReports = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mAdapter = null
        mLinearLayout = null
        mIsRegisteredQuickGlance = false
        mDisableFromPrivacy = false
    }

    /**
     * Fills a Bundle by calling onSaveInstanceState on a throwaway instance, then returns a second
     * new instance with that Bundle as its arguments.
     */
    companion object {
        fun getBundle(): ProfileFragment {
            val args = Bundle().apply { ProfileFragment().onSaveInstanceState(this) }
            return ProfileFragment().apply { arguments = args }
        }
    }

}
