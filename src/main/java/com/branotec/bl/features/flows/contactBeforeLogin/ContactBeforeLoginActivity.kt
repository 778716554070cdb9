/*
 * Builds the pre-login contact screen: static texts, click handlers for FAQ, technical-support
 * call and Facebook, and two feature-flagged sections that initView chooses between. The
 * nearest-ATM section works as a small state machine. checkForLocationAndGetAtmIfAvailable sorts
 * the permission and location state into a NoLocationServices value, and
 * configureNoLocationServicesView shows a button that acts on that state; onResume re-runs the
 * check while that button is configured. Once a location is known, the view model is asked for the
 * nearest ATM, and its result comes back through observe into confNearbyAtmView or onErrorAtm. The
 * my-branch section loads a saved branch through the same view model, and when branch details are
 * disabled a message block offers a PDF download through DownloadManager instead.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.LocationServices
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.ExplanationListDialog
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchAvailableServicesAdapter
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchOpeningHoursAdapter
import com.branotec.bl.features.flows.contactBeforeLogin.viewModel.ContactBeforeLoginState
import com.branotec.bl.features.flows.contactBeforeLogin.viewModel.ContactBeforeLoginVM
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.response.contactAfterLogin.BranchData
import com.branotec.bl.model.response.contactAfterLogin.BranchOpeningHours
import com.branotec.bl.model.response.contactBeforeLogin.NearbyAtmResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.getDayOfWeekIndex
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ContactBeforeLoginActivity : BaseVMActivity<ContactBeforeLoginVM>() {
    /**
     * Created on first use, which is only in checkIfMyBranchIdIsSaved when the branch-details flag
     * is on.
     */
    private val mQuaterenHelper by lazy { QuaterenIDHelper() }

    private lateinit var mCallTechnicalSupportButton: View
    private lateinit var mCallTechnicalSupportTitle: AppCompatTextView
    private lateinit var mContactThroughFacebookButton: View
    private lateinit var mContactThroughFacebookTitle: AppCompatTextView
    private lateinit var mConstraintLayout: ConstraintLayout
    private lateinit var mCloseButton: AppCompatImageButton
    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mAppVersion: AppCompatTextView
    private lateinit var mQuestionsAndAnswersButton: View
    private lateinit var mQuestionsAndAnswersTitle: AppCompatTextView
    private lateinit var mAtmTitle: AppCompatTextView
    private lateinit var mAtmText: AppCompatTextView
    private lateinit var mAtmTextShimmer: ShimmerTextView
    private lateinit var mAtmNavigationTitle: AppCompatTextView
    private lateinit var mAtmNavigationButton: View
    private lateinit var mAtmNavigationGroup: Group
    private lateinit var mMyBranchViews: Group
    private lateinit var mMyBranchTitle: AppCompatTextView
    private lateinit var mMyBranchOpenIndicatorIcon: AppCompatImageView
    private lateinit var mMyBranchOpenIndicatorText: AppCompatTextView
    private lateinit var mMyBranchDetails: AppCompatTextView
    private lateinit var mMyBranchAddress: AppCompatTextView
    private lateinit var mMyBranchNavigationTitle: AppCompatTextView
    private lateinit var mMyBranchNavigationButton: View
    private lateinit var mBranchOpeningHoursTitle: AppCompatTextView
    private lateinit var mBranchOpeningHoursList: RecyclerView
    private lateinit var mBranchOpeningHoursNote: AppCompatTextView
    private lateinit var mBranchAvailableServicesTitle: AppCompatTextView
    private lateinit var mBranchAvailableServicesList: RecyclerView
    private lateinit var mAtmNoLocationServicesButton: BottomBarView
    private lateinit var mBranchAvailableServicesAdapter: BranchAvailableServicesAdapter
    private lateinit var mBranchOpeningHoursAdapter: BranchOpeningHoursAdapter
    private lateinit var mBranchSeparator: View
    private lateinit var mCoronaTitle: AppCompatTextView
    private lateinit var mCoronaMessage1: AppCompatTextView
    private lateinit var mCoronaMessage2: AppCompatTextView
    private lateinit var mCoronaMessage3: AppCompatTextView
    private lateinit var mCoronaMessage2Container: LinearLayout
    private lateinit var mCoronaMessage3Container: LinearLayout


    /**
     * Set only when noLocationServicesType changes to a new value, so repeated checks with an
     * unchanged state (for example from onResume) do not rebuild the no-location view;
     * configureNoLocationServicesView clears it again.
     */
    private var shouldUpdateNoLocationServicesView = false
    /**
     * True from the first configureNoLocationServicesView until a successful ATM result. While
     * true, onResume keeps re-checking location, and onErrorAtm and confNearbyAtmView swap the
     * no-location button back out.
     */
    private var initiallyConfiguredNoLocationServicesView = false
    /**
     * Starts as NotCheckedYet, so the first check always differs from it and marks the view for
     * update.
     */
    private var noLocationServicesType: NoLocationServices = NoLocationServices.NotCheckedYet
    /**
     * Overwritten by downloadPdf with the id DownloadManager returns. The start value differs from
     * the -1 fallback the receiver uses, so a completion broadcast that has no id extra does not
     * match before any download is queued.
     */
    var downloadId: Long = -99999
    /**
     * Wrapped in Lazy so onDestroy can ask isInitialized() and unregister only a receiver that
     * downloadPdf actually created and registered.
     */
    private val onDownloadComplete: Lazy<BroadcastReceiver> = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // id is a nullable Long, so a null intent compares unequal and is ignored. Only
                // the download this activity queued triggers the toast.
                if (id == downloadId) {
                    displayPdfDownloadStateToast(true)
                }
            }
        }
    }

    /**
     * Why the ATM lookup could not run. configureNoLocationServicesView picks the button action
     * from it: a rules dialog, a permission request, or the location settings screen.
     */
    sealed class NoLocationServices{
        object NotCheckedYet: NoLocationServices()
        object NoPermission: NoLocationServices()
        object NoPermissionNeverAskAgain: NoLocationServices()
        object LocationServicesDisabled: NoLocationServices()
    }


    override fun getViewModelClass(): Class<ContactBeforeLoginVM> {
        return ContactBeforeLoginVM::class.java
    }

    @LayoutRes
    override fun getLayout(): Int {
        return R.layout.activity_contact_before_login
    }

    override fun observe() {
        // Only the ATM success, ATM error and branch-data states change this screen; any other
        // state is ignored.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is ContactBeforeLoginState.OnSuccessAtm -> confNearbyAtmView(state.data)
                is ContactBeforeLoginState.OnErrorAtm -> onErrorAtm()
                is ContactBeforeLoginState.OnSuccessMyBranchData -> onSuccessMyBranchData(state.data)
                else -> {}
            }

        }
    }

    /**
     * Binds every view first, because setDefaultTexts, setButtons and both feature-flag branches
     * below write to these lateinit fields and would throw if they ran earlier.
     */
    override fun initView() {
        mConstraintLayout = findViewById(R.id.contact_before_login_constraint_layout)
        mCloseButton = findViewById(R.id.contact_before_login_close_button)
        mHeaderTitle = findViewById(R.id.contact_before_login_header_text)
        mAppVersion = findViewById(R.id.contact_before_login_app_version_text)
        mQuestionsAndAnswersButton = findViewById(R.id.contact_before_login_questions_and_answers_container)
        mQuestionsAndAnswersTitle = findViewById(R.id.contact_before_login_questions_and_answers_title)
        mCallTechnicalSupportButton = findViewById(R.id.contact_before_login_call_technical_support_container)
        mCallTechnicalSupportTitle = findViewById(R.id.contact_before_login_call_technical_support_title)
        mContactThroughFacebookButton = findViewById(R.id.contact_before_login_contact_through_facebook_container)
        mContactThroughFacebookTitle = findViewById(R.id.contact_before_login_contact_through_facebook_title)

        mAtmTitle = findViewById(R.id.contact_before_login_closest_atm_title_text)
        mAtmText = findViewById(R.id.contact_before_login_closest_atm_text)
        mAtmTextShimmer = findViewById(R.id.contact_before_login_closest_atm_text_shimmer)
        mAtmNavigationTitle = findViewById(R.id.contact_before_login_closest_atm_navigation_title)
        mAtmNavigationButton = findViewById(R.id.contact_before_login_closest_atm_navigation_container)
        mAtmNavigationGroup = findViewById(R.id.contact_before_login_closest_atm_navigation_navigate_group)
        mAtmNoLocationServicesButton = findViewById(R.id.contact_before_login_closest_atm_no_location_services_button)

        mMyBranchViews = findViewById(R.id.contact_before_login_my_branch_views)
        mMyBranchTitle = findViewById(R.id.contact_before_login_my_branch_title)
        mMyBranchOpenIndicatorIcon = findViewById(R.id.contact_before_login_my_branch_open_indicator_icon)
        mMyBranchOpenIndicatorText = findViewById(R.id.contact_before_login_my_branch_open_indicator_text)
        mMyBranchDetails = findViewById(R.id.contact_before_login_my_branch_details_text)
        mMyBranchAddress = findViewById(R.id.contact_before_login_my_branch_address_text)
        mMyBranchNavigationTitle = findViewById(R.id.contact_before_login_my_branch_navigation_title)
        mMyBranchNavigationButton = findViewById(R.id.contact_before_login_my_branch_navigation_container)
        mBranchOpeningHoursTitle = findViewById(R.id.contact_before_login_my_branch_opening_hours_title_text)
        mBranchOpeningHoursList = findViewById(R.id.contact_before_login_my_branch_opening_hours_list)
        mBranchOpeningHoursNote = findViewById(R.id.contact_before_login_my_branch_opening_hours_note_text)
        mBranchAvailableServicesTitle = findViewById(R.id.contact_before_login_my_branch_available_services_title_text)
        mBranchAvailableServicesList = findViewById(R.id.contact_before_login_my_branch_available_services_list)
        mBranchSeparator = findViewById(R.id.contact_before_login_my_branch_separator)

        mCoronaTitle = findViewById(R.id.contact_before_login_corona_title)
        mCoronaMessage1 = findViewById(R.id.contact_before_login_corona_message1)
        mCoronaMessage2 = findViewById(R.id.contact_before_login_corona_message2)
        mCoronaMessage2Container = findViewById(R.id.contact_before_login_corona_message2_container)
        mCoronaMessage3Container = findViewById(R.id.contact_before_login_corona_message3_container)
        mCoronaMessage3 = findViewById(R.id.contact_before_login_corona_message3)

        setDefaultTexts()
        setButtons()

        // With the ATM flag off, hideBranches hides the ATM title and text and moves the my-branch
        // title up under the questions-and-answers title.
        if (StaticDataManager.getAndroidKey("isAtmNearYouEnabled")) {
            checkForLocationAndGetAtmIfAvailable()
        } else {
            hideBranches()
        }
        // With branch details off, the my-branch views are removed and the four static-text
        // messages are shown instead; two of their containers become clickable.
        if (StaticDataManager.getAndroidKey("isBranchDetailsEnabled")) {
            checkIfMyBranchIdIsSaved()
        } else {
            mMyBranchViews.gone()
            mCoronaMessage2Container.visible()
            mCoronaMessage3Container.visible()
            mCoronaTitle.visible()
            mCoronaTitle.text = StaticDataManager.getStaticText(4151)
            mCoronaMessage1.visible()
            mCoronaMessage1.text = StaticDataManager.getStaticText(4152)
            mCoronaMessage2.visible()
            mCoronaMessage2.text = StaticDataManager.getStaticText(4153)
            mCoronaMessage3.visible()
            mCoronaMessage3.text = StaticDataManager.getStaticText(4154)

            // Clicks are throttled by Constants.BUTTON_DURATION milliseconds, so a quick double
            // tap starts only one permission check and download.
            mBaseCompositeDisposable.add(
                RxView.clicks(mCoronaMessage2Container)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        checkForStoragePermissions()
                    })
            mBaseCompositeDisposable.add(
                RxView.clicks(mCoronaMessage3Container)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Does nothing when the static data, its URLs or liveUpdates is null.
                        StaticDataManager.mutualStaticData?.URLs?.liveUpdates?.let {
                            this.openWebUrl(
                             it
                            )
                        }
                    })
        }
    }

    /**
     * On API 23 and up, the storage permission is requested with code 101 when it is missing and
     * shouldShowRequestPermissionRationale returns false. When it returns true, the error toast is
     * shown instead. Below API 23, or with the permission granted, the download starts at once. A
     * grant is handled in onRequestPermissionsResult.
     */
    private fun checkForStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    101
                )
            } else {
                displayPdfDownloadStateToast(error = true)
            }
        } else {
            downloadPdf()
        }
    }

    /**
     * error takes precedence over shouldApprove. With both false the third text is shown, which is
     * the case when downloadPdf finds no URL.
     */
    internal fun displayPdfDownloadStateToast(shouldApprove: Boolean = false, error: Boolean = false) {
        Toast.makeText(
            this,
            when {
                error -> StaticDataManager.getStaticText(100)
                shouldApprove -> StaticDataManager.getStaticText(2518)
                else -> StaticDataManager.getStaticText(2519)
            }, Toast.LENGTH_LONG
        ).show()
    }


    /**
     * Registers the completion receiver before enqueueing, so a finished download cannot be
     * broadcast before anything listens for it. The file goes to the public Downloads folder as
     * Branches.pdf over any network, with a notification that stays after completion.
     */
    private fun downloadPdf() {
        val branchesUrl = StaticDataManager.mutualStaticData?.URLs?.branchList

        // No branch-list URL means nothing is queued and no receiver is registered.
        if (branchesUrl == null){
            displayPdfDownloadStateToast(false)
            return
        }

        this.registerReceiver(
            onDownloadComplete.value,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        val destinationDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Creates the Downloads folder if it is missing; the result is not checked.
        destinationDirectory.mkdirs()

        val destinationUrl = StaticDataManager.mutualStaticData?.URLs?.branchList

        val downloadManager: DownloadManager?
        val uri: Uri = Uri.parse(destinationUrl)
        val request =
            DownloadManager.Request(uri).setTitle(StaticDataManager.getStaticText(101))
                .setDescription(StaticDataManager.getStaticText(102))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, "Branches.pdf"
                )
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

        // setRequiresCharging exists only from API 24, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
        }
        downloadManager =
            this.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // downloadId is updated only when the system service casts to DownloadManager; otherwise
        // no download starts and the receiver never matches.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request)
        }
    }

    /**
     * invisible() keeps the hidden views' space in the layout. The ConstraintSet then re-anchors
     * the my-branch title's top to the bottom of the questions-and-answers title with a margin of
     * 160 pixels, as ConstraintSet margins are in pixels.
     */
    private fun hideBranches() {
            stopLoading()
            mAtmTitle.invisible()
            mAtmText.invisible()
            mBranchSeparator.invisible()
            val set = ConstraintSet()
            set.clone(mConstraintLayout)
            set.connect(
                mMyBranchTitle.id,
                ConstraintSet.TOP,
                mQuestionsAndAnswersTitle.id,
                ConstraintSet.BOTTOM,
                160
            )
            set.applyTo(mConstraintLayout)
    }


    private fun setDefaultTexts() {
        mHeaderTitle.text = StaticDataManager.getStaticText(3151)
        // Fills the version name into static text 3160 through findAndReplace.
        mAppVersion.text = StaticDataManager.getStaticText(3160).findAndReplace(ServerConfigManager.versionName)
        mQuestionsAndAnswersTitle.text = StaticDataManager.getStaticText(3152)
        mCallTechnicalSupportTitle.text = StaticDataManager.getStaticText(3163)
        mContactThroughFacebookTitle.text = StaticDataManager.getStaticText(3186)
        mAtmTitle.text = StaticDataManager.getStaticText(3189)
    }

    private fun setButtons() {
        // The close button has no throttle, unlike the other buttons; any click finishes the
        // activity.
        mBaseCompositeDisposable.add(RxView.clicks(mCloseButton).subscribe { finish() })


        mBaseCompositeDisposable.add(RxView.clicks(mQuestionsAndAnswersButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                GeneralFaqDialog(this, lifecycle = lifecycle, "pre_login_contact_us.json")
            }
        )
        mBaseCompositeDisposable.add(
            RxView.clicks(mCallTechnicalSupportButton).subscribe {
                // Nothing happens on click when no support schedule is loaded.
                StaticDataManager.mutualStaticData?.techSupportCallCenterSchedule?.let {
                    // Day index and current time come from the shared calendar helpers and are
                    // compared with the schedule's day range and "HH:mm" times.
                    val arrivalDayOfWeekIndex = getDayOfWeekIndex()
                    val hour = getCalendar().get(Calendar.HOUR_OF_DAY)
                    val minute = getCalendar().get(Calendar.MINUTE)
                    // times are "HH:mm" strings
                    val regularStartTimeHour = it.regularStartTime.substring(0, 2).toInt()
                    // The hour is taken from characters 0-1 and the minute from characters 3-4, so
                    // a string shorter than five characters throws when sliced.
                    val regularFinishTimeHour = it.regularFinishTime.substring(0, 2).toInt()
                    val regularStartTimeMinute = it.regularStartTime.substring(3, 5).toInt()
                    val regularFinishTimeMinute = it.regularFinishTime.substring(3, 5).toInt()
                    val weekendStartTimeHour = it.weekendStartTime.substring(0, 2).toInt()
                    val weekendFinishTimeHour = it.weekendFinishTime.substring(0, 2).toInt()
                    val weekendStartTimeMinute = it.weekendStartTime.substring(3, 5).toInt()
                    val weekendFinishTimeMinute = it.weekendFinishTime.substring(3, 5).toInt()

                    // dial only while the support center is open, otherwise show its hours
                    if ((arrivalDayOfWeekIndex in it.regularStartDay..it.regularFinishDay)
                        && ((hour in (regularStartTimeHour + 1) until regularFinishTimeHour) || (hour == regularStartTimeHour && minute >= regularStartTimeMinute) || (hour == regularFinishTimeHour && minute <= regularFinishTimeMinute))
                        || (arrivalDayOfWeekIndex >= it.weekendStartDay) && (arrivalDayOfWeekIndex <= it.weekendFinishDay) && ((hour in (weekendStartTimeHour + 1) until weekendFinishTimeHour) || (hour == weekendStartTimeHour && minute >= weekendStartTimeMinute) || (hour == weekendFinishTimeHour && minute <= weekendFinishTimeMinute))
                    ) {
                        // Worked example with regular hours 08:30-17:00 on a regular day: 08:45
                        // passes the start-hour test, 12:10 passes the 9..16 range, and 17:00
                        // passes the finish-hour test, so the dialer opens. At 08:10 or 17:05 the
                        // hours dialog is shown instead.
                        val intent = android.content.Intent(android.content.Intent.ACTION_DIAL)
                        // ACTION_DIAL only pre-fills the number in the dialer. A missing number
                        // gives "tel:" with nothing after it.
                        intent.data = Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter ?: ""}")
                        startActivity(intent)
                    } else {
                        val message =
                            "${StaticDataManager.getStaticText(3194)} + ${it.regularStartTime}"
                        // The dialog lists the two rows built by getTechnicalSupportHours.
                        createGenericDialog {
                            setTitle(StaticDataManager.getStaticText(3193))
                            setMessage(StaticDataManager.getStaticText(3194))
                            setPositiveBtnText(StaticDataManager.getStaticText(8))
                            setIconResource(R.drawable.ic_info_icon)
                            setOpeningHoursList(getTechnicalSupportHours())
                        }.create()?.show()
                    }
                }
            }
        )
        mBaseCompositeDisposable.add(
            RxView.clicks(mContactThroughFacebookButton).subscribe {
                // The Facebook link opens only after the user approves this dialog.
                val mLaunchFacebookDialog = createGenericDialog {
                    setTitle(StaticDataManager.getStaticText(3187))
                    setMessage(StaticDataManager.getStaticText(3188))
                    setPositiveBtnText(getString(R.string.general_approve))
                    setNegativeBtnText(getString(R.string.general_cancel))
                    setIconResource(R.drawable.ic_info_icon)
                    positiveClickListener {
                        val intent =  Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(StaticDataManager.mutualStaticData?.URLs?.fbLink)

                        // If no activity resolves fbLink with MATCH_DEFAULT_ONLY, the intent is
                        // switched to fbLinkAlt. startActivity is then called without checking the
                        // alternative.
                        if (packageManager.resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            intent.data = Uri.parse(StaticDataManager.mutualStaticData?.URLs?.fbLinkAlt)
                        }
                        startActivity(intent)
                    }
                }.create()
                mLaunchFacebookDialog?.show()
            }
        )
    }

    /**
     * The branch request is made only when mQuaterenHelper.isPrivacyEnabled returns true, a branch
     * number is stored under "USER_DEFUALT_BRANCH", and SessionManager's overrideCa is false.
     * Otherwise the my-branch views keep their layout state.
     */
    private fun checkIfMyBranchIdIsSaved() {
        if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
            val branchNumber by DelegatePrefs.preference(this, "USER_DEFUALT_BRANCH", "")
            if (branchNumber.isNotEmpty() && !SessionManager.getInstance().overrideCa)
                mViewModel.getMyBranchData(branchNumber)
        }
    }

    /**
     * Shows the views and titles even when data is null; initBranchFieldsData then fills nothing.
     */
    private fun onSuccessMyBranchData(data: BranchData?) {
        mMyBranchViews.visible()
        setMyBranchTexts()
        initBranchFieldsData(data)
    }

    private fun setMyBranchTexts() {
        mMyBranchTitle.text = StaticDataManager.getStaticText(2552)
        mMyBranchNavigationTitle.text = StaticDataManager.getStaticText(3164)
        mMyBranchNavigationButton.contentDescription = StaticDataManager.getStaticText(3164)
        mBranchOpeningHoursTitle.text = StaticDataManager.getStaticText(3167)
        mBranchOpeningHoursNote.text = StaticDataManager.getStaticText(3161)
        mBranchAvailableServicesTitle.text = StaticDataManager.getStaticText(3159)
    }

    private fun initBranchFieldsData(data: BranchData?) {
        if (data != null) {
            // Only an open branch recolors the indicator background. When closed, the background
            // keeps whatever color it already had and only the text changes.
            if (data.branchOpenNow == true) {
                val greenColorId =
                    ContextCompat.getColor(applicationContext, R.color.forex_balance_positive_text_color)
                // The background type decides how the color is set. A drawable of any other type
                // is left unchanged.
                when (mMyBranchOpenIndicatorIcon.background) {
                    is ShapeDrawable -> {
                        val shapeDrawable = mMyBranchOpenIndicatorIcon.background as ShapeDrawable
                        shapeDrawable.paint.color = greenColorId
                    }
                    is GradientDrawable -> {
                        val gradientDrawable = mMyBranchOpenIndicatorIcon.background as GradientDrawable
                        gradientDrawable.colors = intArrayOf(greenColorId, greenColorId)
                    }
                    is ColorDrawable -> {
                        val colorDrawable = mMyBranchOpenIndicatorIcon.background as ColorDrawable
                        colorDrawable.color = greenColorId
                    }

                }
                mMyBranchOpenIndicatorText.text = StaticDataManager.getStaticText(25)
            } else {
                mMyBranchOpenIndicatorText.text = StaticDataManager.getStaticText(24)
            }
            mMyBranchOpenIndicatorIcon.visible()

            // The string resources take the branch name and number, then the street name and
            // building number.
            mMyBranchDetails.text =
                getString(R.string.contact_after_login_my_branch_details, data.branchName, data.branchNumber)
            mMyBranchAddress.text =
                getString(R.string.contact_after_login_my_branch_address, data.streetName, data.buildingNum)
            val line2 = "${data.cityName} ${data.zipCode}"
            // break the address into two lines when either part is long
            if (mMyBranchAddress.text.length > 11 || line2.length > 11) {
                // Example: a 15-character street part, or a city and zip line longer than 11
                // characters, puts line2 on its own line. When both parts are 11 characters or
                // shorter, line2 is appended directly after the street text.
                mMyBranchAddress.text = "${mMyBranchAddress.text}\n"
            }
            mMyBranchAddress.text = "${mMyBranchAddress.text}$line2"
            // The navigation button searches with the final displayed address, including any line
            // break.
            setBranchNavigationButton(mMyBranchAddress.text.toString())

            confOpeningHoursList(getBranchOpeningHours(data.branchOpeningHoursList))

            val availableServices = ArrayList<String>()
            data.branchServiceList?.forEach {
                // Only services whose indication is the string "1" are listed; a null description
                // becomes an empty row.
                if (it.branchServiceExistanceIndication == "1") {
                    availableServices.add(it.branchServiceDescription ?: "")
                }
            }
            confAvailableServicesList(availableServices)
        }
    }

    /**
     * Each call adds another throttled click subscription to the shared composite disposable.
     */
    private fun setBranchNavigationButton(address: String) {
        val disposable = RxView.clicks(mMyBranchNavigationButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                navigateToAddressOrCoordinates(address)
            }
        mBaseCompositeDisposable.addAll(disposable)
    }

    /**
     * Returns two rows (work days and half days) when a support schedule exists, otherwise an
     * empty list. Null fields become empty strings.
     */
    private fun getTechnicalSupportHours(): ArrayList<BranchSchedule.DaySchedule> {
        val mutableList = mutableListOf<BranchSchedule.DaySchedule>()
        StaticDataManager.mutualStaticData?.techSupportCallCenterSchedule?.let {
            mutableList.add(
                BranchSchedule.DaySchedule(
                    it.workDays ?: "",
                    it.workDaysHours ?: ""
                )
            )
            mutableList.add(
                BranchSchedule.DaySchedule(
                    it.halfDays ?: "",
                    it.halfDaysHours ?: ""
                )
            )
        }
        return ArrayList(mutableList)
    }

    /**
     * Each entry yields one DaySchedule: the day, a display string and a spoken line. The
     * afternoon check comes first, so a day flagged open in the afternoon always gets two ranges,
     * whatever indBranchIsOpenToday says.
     */
    private fun getBranchOpeningHours(data: List<BranchOpeningHours>?): ArrayList<BranchSchedule.DaySchedule> {
        val mutableList = mutableListOf<BranchSchedule.DaySchedule>()
        data?.forEach {
            when {
                it.indBranchIsOpenAfternoon == 1 -> {
                    val line2 =   "${getString(R.string.accessibility_day)} ${it.weekDay} ${getString(
                    R.string.accessibility_open_from_day
                )} ${it.afternoonOpeningHours}-${it.afternoonClosingHours} ${getString(R.string.accessibility_open_from_day_and)} ${it.morningOpeningHours}-${it.morningClosingHours}"
                    // The display string lists each range closing-first and the afternoon range
                    // before the morning one. For example, morning 08:00-13:00 and afternoon
                    // 16:00-19:00 give "19:00-16:00  13:00-08:00", while the spoken line reads the
                    // opening time first.
                    mutableList.add(
                        BranchSchedule.DaySchedule(
                            it.weekDay ?: "",
                            "${it.afternoonClosingHours}-${it.afternoonOpeningHours}  ${it.morningClosingHours}-${it.morningOpeningHours}",
                            line2
                        )
                    )
                }
                it.indBranchIsOpenToday==1 -> {
                    val line = "${getString(R.string.accessibility_day)} ${it.weekDay} ${getString(
                        R.string.accessibility_open_from_day
                    )} ${it.morningOpeningHours}-${it.morningClosingHours}"
                    mutableList.add(
                        BranchSchedule.DaySchedule(
                            it.weekDay ?: "",
                            "${it.morningClosingHours}-${it.morningOpeningHours}",
                            line
                        )
                    )
                }
                else -> {
                    // A day open neither in the afternoon nor today shows only
                    // branchStatusTodayDesc; a null value is rendered as the text "null".
                    val line = "${getString(R.string.accessibility_day)} ${it.weekDay} ${it.branchStatusTodayDesc}"
                    mutableList.add(
                        BranchSchedule.DaySchedule(
                            it.weekDay ?: "",
                            "${it.branchStatusTodayDesc}",
                            line
                        )
                    )
                }
            }
        }
        return ArrayList(mutableList)
    }

    /**
     * A new adapter is created on each call and replaces the list's previous one. Nested scrolling
     * is turned off so the list does not scroll apart from the screen.
     */
    private fun confAvailableServicesList(availableServices: ArrayList<String>) {
        mBranchAvailableServicesAdapter = BranchAvailableServicesAdapter()
        mBranchAvailableServicesList.apply {
            layoutManager =
                LinearLayoutManager(this.context)
            adapter = mBranchAvailableServicesAdapter
            isNestedScrollingEnabled = false
        }
        mBranchAvailableServicesAdapter.setItems(availableServices)
    }

    /**
     * Built the same way as the services list: new adapter, vertical layout, nested scrolling off.
     */
    private fun confOpeningHoursList(openingHoursList: ArrayList<BranchSchedule.DaySchedule>) {
        mBranchOpeningHoursAdapter = BranchOpeningHoursAdapter()
        mBranchOpeningHoursList.apply {
            layoutManager =
                LinearLayoutManager(this.context)
            adapter = mBranchOpeningHoursAdapter
            isNestedScrollingEnabled = false
        }
        mBranchOpeningHoursAdapter.setItems(openingHoursList)
    }


    /**
     * shouldShowRequestPermissionRationale is called only behind an API 23 check, which the lint
     * suppression allows.
     */
    @SuppressLint("NewApi")
    private fun checkForLocationAndGetAtmIfAvailable() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission, false from shouldShowRequestPermissionRationale is treated
            // as "never ask again". Below API 23 the missing permission counts as NoPermission.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {//never ask again permission
                if(noLocationServicesType != NoLocationServices.NoPermissionNeverAskAgain){
                    noLocationServicesType = NoLocationServices.NoPermissionNeverAskAgain
                    shouldUpdateNoLocationServicesView = true
                }
            } else {//regular permission requests
                if(noLocationServicesType != NoLocationServices.NoPermission){
                    noLocationServicesType = NoLocationServices.NoPermission
                    shouldUpdateNoLocationServicesView = true
                }
            }
        } else { //got permission
            // With the permission granted and a provider on, the ATM fetch starts and the shimmer
            // keeps running until a result arrives. The early return skips the no-location update
            // below.
            if (isLocationServicesEnabled()) {
                getNearbyAtm()
                return
            } else{
                if(noLocationServicesType != NoLocationServices.LocationServicesDisabled){
                    noLocationServicesType = NoLocationServices.LocationServicesDisabled
                    shouldUpdateNoLocationServicesView = true
                }
            }
        }
        // The no-location view is reconfigured and loading stops only when the state has changed
        // since the last check.
        if(shouldUpdateNoLocationServicesView){
            stopLoading()
            configureNoLocationServicesView()
        }
    }

    /**
     * Location counts as on when either the GPS provider or the network provider is on.
     */
    private fun isLocationServicesEnabled(): Boolean {
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    private fun configureNoLocationServicesView() {
        // Button style, texts and lifecycle observer are set up once. The click action below is
        // reset on every state change.
        if(!initiallyConfiguredNoLocationServicesView) {
            mAtmNavigationGroup.gone()
            mAtmNoLocationServicesButton.visible()

            mAtmText.text = StaticDataManager.getStaticText(3190)
            mAtmText.setTextColor(ContextCompat.getColor(this, R.color.forex_condition_text_color))

            val btnConfig = BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(3191))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()

            mAtmNoLocationServicesButton.setBottomConfig(BottomConfig(btnConfig))
            // The button is added as an observer of the activity lifecycle.
            lifecycle.addObserver(mAtmNoLocationServicesButton)

            initiallyConfiguredNoLocationServicesView = true
        }


        if(noLocationServicesType == NoLocationServices.NoPermissionNeverAskAgain) {
            mAtmNoLocationServicesButton.setMLeftClicked {
                ExplanationListDialog(this, mLifecycle = lifecycle).apply {
                    setTitle(StaticDataManager.getStaticText(3199))
                    setData(arrayListOf<String>().apply {
                        // Static text 3200 is split on "#" into the list items of the dialog.
                        addAll(StaticDataManager.getStaticText(3200).split("#"))
                    })
                    setLeftButtonsListener(StaticDataManager.getStaticText(8)) {
                        dismiss()
                    }
                }
            }
        }
        else if(noLocationServicesType == NoLocationServices.NoPermission) {
            mAtmNoLocationServicesButton.setMLeftClicked {
                // Request code 100 is what onRequestPermissionsResult uses to tell this request
                // apart from the storage one.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    100
                )
            }
        }
        else {
            // Reached for LocationServicesDisabled, the only remaining state after the two
            // permission cases.
            mAtmNoLocationServicesButton.setMLeftClicked {
                openLocationSettings()
            }
        }

        // Cleared so that a later check with the same state does not reconfigure the view.
        shouldUpdateNoLocationServicesView = false
    }




    private fun getNearbyAtm() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // When the last known location is null, no ATM request is made and the loading shimmer
        // keeps running.
        fusedLocationClient.lastLocation.addOnSuccessListener { location : Location? ->
            if (location != null){
                // The view model takes longitude first, then latitude.
                mViewModel.getNearestAtm(location.longitude, location.latitude)
            }
        }
    }


    private fun onErrorAtm() {
        stopLoading()
        // If the no-location button was shown, it is hidden and the text color is set back;
        // otherwise the ATM navigation group is hidden.
        if (initiallyConfiguredNoLocationServicesView) {
            mAtmNoLocationServicesButton.gone()
            mAtmText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            mAtmNavigationGroup.gone()
        }
        mAtmText.text = StaticDataManager.getStaticText(3150)
    }


    /**
     * Every accessor repeats the first branch and its first address, which the check at the top
     * has already proved non-null.
     */
    private fun confNearbyAtmView(atmData: NearbyAtmResponse?) {
        // A response with no branch or no address has nothing to show or navigate to.
        if (atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull() == null) {
            onErrorAtm()
            return
        }
        stopLoading()
        mAtmNavigationGroup.visible()
        val streetName = atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull()?.streetName
        val streetNumber = atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull()?.buildingNumber
        val cityName = atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull()?.cityName
        mAtmText.text = getString(R.string.contact_before_login_nearby_atm_address, streetName, streetNumber, cityName)

        val y = atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull()?.geographicCoordinate?.geoCoordinateY
        val x = atmData?.branches?.firstOrNull()?.geographicAddress?.firstOrNull()?.geographicCoordinate?.geoCoordinateX
        mBaseCompositeDisposable.add(
            RxView.clicks(mAtmNavigationButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The geo query receives the coordinates as "y,x", read from geoCoordinateY
                    // and geoCoordinateX.
                    navigateToAddressOrCoordinates("$y,$x")
                })
        mAtmNavigationTitle.text = StaticDataManager.getStaticText(3192)
        mAtmNavigationButton.contentDescription = StaticDataManager.getStaticText(3192)
        // Coming from the no-location state, the button is swapped for the navigation group and
        // the text color is set back.
        if (initiallyConfiguredNoLocationServicesView) {
            mAtmNavigationGroup.visible()
            mAtmNoLocationServicesButton.gone()
            mAtmText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
        // Cleared so that onResume stops re-checking location after a successful result.
        initiallyConfiguredNoLocationServicesView = false
    }

    private fun navigateToAddressOrCoordinates(address: String) {
        // geo:0,0 with a q= parameter asks a map app to search the given text. Any app that can
        // handle the intent counts.
        val intent =  Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$address"))
        val activities: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        if (activities.isEmpty()) {
            val mNoAvailableNavAppsDialog = createGenericDialog {
                setTitle(StaticDataManager.getStaticText(3172))
                setPositiveBtnText(getString(R.string.general_yes))
                setNegativeBtnText(getString(R.string.general_no))
                setIconResource(R.drawable.ic_info_icon)
                // The dialog offers a store search for a navigation app.
                positiveClickListener(NoAvailableNavAppsDialogAction(this, this@ContactBeforeLoginActivity))
            }.create()
            mNoAvailableNavAppsDialog?.show()
        } else {
            // The map app opens only after the user confirms in this dialog.
            val mOpenNavAppDialog = createGenericDialog {
                setTitle(StaticDataManager.getStaticText(3165))
                setPositiveBtnText(StaticDataManager.getStaticText(16))
                setNegativeBtnText(StaticDataManager.getStaticText(59))
                setIconResource(R.drawable.ic_info_icon)
                positiveClickListener {
                    startActivity(intent)
                }
            }.create()
            mOpenNavAppDialog?.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Code 100 is the location request. On a grant, the ATM fetch starts, or the location
        // settings open if every provider is off; onResume then re-checks when the user comes
        // back. A denial changes nothing.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isLocationServicesEnabled()) {
                    getNearbyAtm()
                } else {
                    openLocationSettings()
                }
            }
        }
        else if ((permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // A storage grant under code 101 retries the download. A denial leaves the screen as
            // it was, with no toast.
            if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdf()
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun stopLoading() {
        mAtmTextShimmer.stopShimmering()
        mAtmTextShimmer.gone()
    }

    /**
     * Re-checks location on return only while the no-location view is configured, for example
     * after the settings screen or a permission change; the ATM flag must still be on.
     */
    override fun onResume() {
        super.onResume()
        if (initiallyConfiguredNoLocationServicesView) {
            if (StaticDataManager.getAndroidKey("isAtmNearYouEnabled")) {
                checkForLocationAndGetAtmIfAvailable()
            }
        }
    }

    override fun onDestroy() {
        // The receiver exists only after downloadPdf registered it. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, which this check avoids.
        if (onDownloadComplete.isInitialized())
            this.unregisterReceiver(onDownloadComplete.value)
        super.onDestroy()
    }
}
