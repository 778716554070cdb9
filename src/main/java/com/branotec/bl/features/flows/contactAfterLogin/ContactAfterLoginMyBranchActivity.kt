/*
 * Shows one branch's details: open status, number and name, address, fax, opening hours, offered
 * services, and buttons to navigate there, book a meeting and call. initView binds every view and
 * shows shimmer placeholders through startLoading. It then fills the screen either at once from
 * intent extras, when the open-status extra is present, or from a view-model fetch whose result
 * comes back as a ContactAfterLoginState on mPublisher and is routed by observe. Both paths write
 * the same views with the same 11-character line-break rule and end in stopLoading, which hides
 * the placeholders and reveals the action groups. Button taps are throttled Rx subscriptions kept
 * in mBaseCompositeDisposable, while the view-model subscription lives in mCompositeDisposable and
 * is cleared in onDestroy.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchAvailableServicesAdapter
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchOpeningHoursAdapter
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.ContactAfterLoginMyBranchVM
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.ContactAfterLoginState
import com.branotec.bl.model.response.contactAfterLogin.BranchOpeningHours
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.model.BranchSchedule.DaySchedule
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerRoundButtonWithText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * All view fields start null and are looked up in initView; the methods below dereference them
 * with !!, so they rely on initView having run first.
 */
class ContactAfterLoginMyBranchActivity : BaseVMActivity<ContactAfterLoginMyBranchVM>() {

    private var mCloseButton: AppCompatImageButton? = null
    private var mHeaderTitle: AppCompatTextView? = null

    //region Branch status
    private var mBranchOpenIndicatorIcon: AppCompatImageView? = null
    private var mBranchOpenIndicatorText: AppCompatTextView? = null
    private var mBranchOpenIndicatorShimmer: ShimmerTextView? = null

    private var mBranchDetails: AppCompatTextView? = null
    private var mBranchDetailsShimmer: ShimmerTextView? = null

    private var mBranchAddress: AppCompatTextView? = null
    private var mBranchAddressShimmer: ShimmerTextView? = null
    //endregion

    //region my branch
    private var mBranchNavigationGroup: Group? = null
    private var mBranchNavigationButton: View? = null
    private var mBranchNavigationTitle: AppCompatTextView? = null
    private var mBranchNavigationShadow: ShadowLayout? = null
    private var mBranchNavigationIcon: AppCompatImageView? = null
    private var mBranchNavigationTitleShimmer: ShimmerTextView? = null
    private var mBranchNavigationIconShimmer: ShimmerProfile? = null
    //endregion

    //region Schedule meeting with banker
    private var mScheduleMeetingWithBankerGroup: Group? = null
    private var mScheduleMeetingWithBankerButton: View? = null
    private var mScheduleMeetingWithBankerTitle: AppCompatTextView? = null
    private var mScheduleMeetingWithBankerShimmer: ShimmerRoundButtonWithText? = null
    //endregion

    //region Schedule cashier services
    private var mScheduleCashierServicesButton: View? = null
    private var mScheduleCashierServicesTitle: AppCompatTextView? = null
    private var mScheduleCashierServicesShimmer: ShimmerRoundButtonWithText? = null
    //endregion

    //region call branch banker
    private var mCallBankerGroup: Group? = null
    private var mCallBankerButton: View? = null
    private var mCallBankerTitle: AppCompatTextView? = null
    private var mCallBankerShimmer: ShimmerRoundButtonWithText? = null
    //endregion

    private var mBranchFaxTitle: AppCompatTextView? = null
    private var mBranchFaxNumber: AppCompatTextView? = null
    private var mBranchFaxNumberShimmer: ShimmerTextView? = null

    //region Opening hours
    private var mBranchOpeningHoursTitle: AppCompatTextView? = null
    private var mBranchOpeningHoursList: RecyclerView? = null
    private var mBranchOpeningHoursShimmer: ShimmerTextView? = null
    private var mBranchOpeningHoursNote: AppCompatTextView? = null
    /**
     * Assigned only inside confOpeningHoursList, which builds a new adapter on each call; as a
     * lateinit it throws if read before that.
     */
    private lateinit var mBranchOpeningHoursAdapter: BranchOpeningHoursAdapter
    //endregion

    //region available services
    private var mBranchAvailableServicesTitle: AppCompatTextView? = null
    private var mBranchAvailableServicesList: RecyclerView? = null
    private var mBranchAvailableServicesShimmer: ShimmerTextView? = null
    /**
     * Assigned only inside confAvailableServicesList, a new instance per call; as a lateinit it
     * throws if read before that.
     */
    private lateinit var mBranchAvailableServicesAdapter: BranchAvailableServicesAdapter
    //endregion

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Set only on the view-model path by the contact-method rules in onSuccessBranchData; when no
     * rule matches it keeps its previous value, which starts empty, and an empty number attaches
     * no dial handler.
     */
    private var mCallBankerPhoneNumber: String = ""

    /**
     * OnSuccess fills the screen, OnError only ends loading, and every other state is ignored.
     */
    override fun observe() {
        mCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is ContactAfterLoginState.OnSuccess -> onSuccessBranchData(it.data)
                is ContactAfterLoginState.OnError -> onError()
                else -> {}
            }
        })
    }

    /**
     * All lookups must finish before checkIfToLoad, because startLoading and the intent path write
     * to these fields straight away.
     */
    override fun initView() {
        mCloseButton = findViewById(R.id.contact_after_login_my_branch_close_button)
        mHeaderTitle = findViewById(R.id.contact_after_login_my_branch_header_text)

        mBranchOpenIndicatorIcon = findViewById(R.id.contact_after_login_my_branch_open_indicator_icon)
        mBranchOpenIndicatorText = findViewById(R.id.contact_after_login_my_branch_open_indicator_text)
        mBranchOpenIndicatorShimmer = findViewById(R.id.contact_after_login_my_branch_open_indicator_shimmer)

        mBranchDetails = findViewById(R.id.contact_after_login_my_branch_details_text)
        mBranchDetailsShimmer = findViewById(R.id.contact_after_login_my_branch_details_shimmer)

        mBranchAddress = findViewById(R.id.contact_after_login_my_branch_address_text)
        mBranchAddressShimmer = findViewById(R.id.contact_after_login_my_branch_address_text_shimmer)

        mBranchNavigationGroup = findViewById(R.id.contact_after_login_my_branch_navigation_group)
        mBranchNavigationButton = findViewById(R.id.contact_after_login_my_branch_navigation_container)
        mBranchNavigationTitle = findViewById(R.id.contact_after_login_my_branch_navigation_title)
        mBranchNavigationShadow = findViewById(R.id.contact_after_login_my_branch_navigation_shadow)
        mBranchNavigationIcon = findViewById(R.id.contact_after_login_my_branch_navigation_icon)
        mBranchNavigationTitleShimmer = findViewById(R.id.contact_after_login_my_branch_navigation_title_shimmer)
        mBranchNavigationIconShimmer = findViewById(R.id.contact_after_login_my_branch_navigation_icon_shimmer)

        mScheduleMeetingWithBankerGroup = findViewById(R.id.contact_after_login_my_branch_meeting_with_banker_group)
        mScheduleMeetingWithBankerButton = findViewById(R.id.contact_after_login_my_branch_schedule_meeting_with_banker_container)
        mScheduleMeetingWithBankerTitle = findViewById(R.id.contact_after_login_my_branch_schedule_meeting_with_banker_title)
        mScheduleMeetingWithBankerShimmer = findViewById(R.id.contact_after_login_my_branch_schedule_meeting_with_banker_shimmer)

        mScheduleCashierServicesButton = findViewById(R.id.contact_after_login_my_branch_schedule_cashier_services_container)
        mScheduleCashierServicesTitle = findViewById(R.id.contact_after_login_my_branch_schedule_cashier_services_title)
        mScheduleCashierServicesShimmer = findViewById(R.id.contact_after_login_my_branch_schedule_cashier_services_shimmer)

        mCallBankerGroup = findViewById(R.id.contact_after_login_my_branch_call_banker_group)
        mCallBankerButton = findViewById(R.id.contact_after_login_my_branch_call_banker_container)
        mCallBankerTitle = findViewById(R.id.contact_after_login_my_branch_call_banker_title)
        mCallBankerShimmer = findViewById(R.id.contact_after_login_my_branch_call_banker_shimmer)

        mBranchFaxTitle = findViewById(R.id.contact_after_login_my_branch_fax_title_text)
        mBranchFaxNumber = findViewById(R.id.contact_after_login_my_branch_fax_number_text)
        mBranchFaxNumberShimmer = findViewById(R.id.contact_after_login_my_branch_fax_number_shimmer)

        mBranchOpeningHoursTitle = findViewById(R.id.contact_after_login_my_branch_opening_hours_title_text)
        mBranchOpeningHoursList = findViewById(R.id.contact_after_login_my_branch_opening_hours_list)
        mBranchOpeningHoursShimmer = findViewById(R.id.contact_after_login_my_branch_opening_hours_shimmer)
        mBranchOpeningHoursNote = findViewById(R.id.contact_after_login_my_branch_opening_hours_note_text)

        mBranchAvailableServicesTitle = findViewById(R.id.contact_after_login_my_branch_available_services_title_text)
        mBranchAvailableServicesList = findViewById(R.id.contact_after_login_my_branch_available_services_list)
        mBranchAvailableServicesShimmer = findViewById(R.id.contact_after_login_my_branch_available_services_shimmer)

        // On the intent path the screen is filled and loading stopped before the fixed titles
        // below are set; the titles do not depend on branch data.
        checkIfToLoad()
        confCloseButton()
        setButtonLinks()
        setTexts()
        setAccessibilityText()
    }

    /**
     * Each label is the localized word for button plus the same static text id that setTexts puts
     * on the matching visible title (3164, 3156, 3181, 3177), so a title id changed there must
     * change here too.
     */
    private fun setAccessibilityText() {
        val accessibilityButtonText = getString(R.string.accessibility_button)
        mBranchNavigationButton!!.contentDescription = accessibilityButtonText + " " + StaticDataManager.getStaticText(3164)
        mScheduleMeetingWithBankerButton!!.contentDescription = accessibilityButtonText + " " + StaticDataManager.getStaticText(3156)
        mCallBankerButton!!.contentDescription = accessibilityButtonText + " " + StaticDataManager.getStaticText(3181)
        mScheduleCashierServicesButton!!.contentDescription = accessibilityButtonText + " " + StaticDataManager.getStaticText(3177)
    }

    /**
     * Placeholders are shown on both paths. With the open-status extra present, no fetch is made
     * and every other branch value is read from extras; otherwise the view model fetches and the
     * result arrives through observe.
     */
    private fun checkIfToLoad() {
        startLoading()
        if (intent.hasExtra("contact_after_login_branch_open_status")) {
            setDataFromIntent()
        } else {
            mViewModel.getBranchData()
        }
    }

    /**
     * Taps here are not throttled; any tap finishes the screen.
     */
    private fun confCloseButton() {
        mBaseCompositeDisposable.add(RxView.clicks(mCloseButton!!)
                .subscribe { finish() })
    }

    private fun setButtonLinks() {
        // throttleFirst passes the first tap and drops further taps for Constants.BUTTON_DURATION
        // milliseconds, so a double tap opens the web view only once.
        mBaseCompositeDisposable.add(RxView.clicks(mScheduleMeetingWithBankerButton!!)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // SsoWebViewActivity receives a relative path and a title through the
                    // my_sso_url and my_sso_name extras.
                    val intent = Intent(applicationContext, SsoWebViewActivity::class.java)
                    intent.putExtra("my_sso_url", "ng-portals-embed/rb/he/create-meeting")
                    intent.putExtra("my_sso_name", StaticDataManager.getStaticText(2490))
                    startActivity(intent)
                })

        // Navigation first checks for an app that can handle the address and then asks through a
        // dialog either way before leaving the screen.
        mBaseCompositeDisposable.add(RxView.clicks(mBranchNavigationButton!!)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The query is the address text exactly as displayed, including any line break
                    // added by the fill methods, passed to Uri.parse unencoded; the 0,0
                    // coordinates leave the place lookup to the query.
                    val addressUrlString = "geo:0,0?q=${mBranchAddress!!.text}"
                    val addressUri = Uri.parse(addressUrlString)
                    val addressIntent = Intent(Intent.ACTION_VIEW, addressUri)
                    val packageManager = packageManager
                    // An empty result means no installed app handles the geo intent, which
                    // switches to the store-search dialog.
                    val activities = packageManager.queryIntentActivities(addressIntent, 0)
                    val isIntentSafe = activities.isNotEmpty()
                    if (!isIntentSafe) {
                        // no app can open the address, offer to search the store for one
                        val mNoAvailableNavAppsDialog = createGenericDialog {
                            setTitle(StaticDataManager.getStaticText(3172))
                            setPositiveBtnText(getString(R.string.general_yes))
                            setNegativeBtnText(getString(R.string.general_no))
                            setIconResource(R.drawable.ic_info_icon)
                            // Confirming dismisses the dialog and opens a store search for
                            // navigation apps.
                            positiveClickListener {
                                this.mDialog?.dismiss()
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Navigation")))
                            }
                        }
                        mNoAvailableNavAppsDialog.create()?.show()
                    } else {
                        val mOpenNavAppDialog = createGenericDialog {
                            setTitle(StaticDataManager.getStaticText(3165))
                            setPositiveBtnText(StaticDataManager.getStaticText(16))
                            setNegativeBtnText(StaticDataManager.getStaticText(59))
                            setIconResource(R.drawable.ic_info_icon)
                            // The geo intent built above is started only after the user confirms.
                            positiveClickListener {
                                this.mDialog?.dismiss()
                                startActivity(addressIntent)
                            }
                        }
                        mOpenNavAppDialog.create()?.show()
                    }
                })
    }

    /**
     * Fixed labels that do not depend on branch data; the navigation, meeting, cashier and call
     * title ids match those in setAccessibilityText.
     */
    private fun setTexts() {
        mHeaderTitle!!.text = StaticDataManager.getStaticText(2552)
        mBranchNavigationTitle!!.text = StaticDataManager.getStaticText(3164)
        mScheduleMeetingWithBankerTitle!!.text = StaticDataManager.getStaticText(3156)
        mScheduleCashierServicesTitle!!.text = StaticDataManager.getStaticText(3177)
        mCallBankerTitle!!.text = StaticDataManager.getStaticText(3181)
        mBranchFaxTitle!!.text = StaticDataManager.getStaticText(3166)
        mBranchOpeningHoursTitle!!.text = StaticDataManager.getStaticText(3167)
        mBranchAvailableServicesTitle!!.text = StaticDataManager.getStaticText(3159)
        mBranchOpeningHoursNote!!.text = StaticDataManager.getStaticText(3161)
    }

    /**
     * Fills the screen from extras and ends loading itself. Only the name, services and banker
     * phone extras get defaults when missing; a missing city or zip appears in the address as the
     * text null.
     */
    private fun setDataFromIntent() {
        setOpenStatus(intent.getBooleanExtra("contact_after_login_branch_open_status", false))
        // The branch number goes through a formatted string resource; the name is appended after
        // it.
        mBranchDetails!!.text = getString(R.string.contact_after_login_my_branch_number, intent.getStringExtra("contact_after_login_branch_number"))

        // long names go on their own line
        val branchName = intent.getStringExtra("contact_after_login_branch_title") ?: ""
        // Names longer than 11 characters start on a new line: a 12-character name gives number,
        // line break, space, name, while an 11-character one stays on the number's line after a
        // space.
        if (branchName.length > 11) {
            mBranchDetails!!.text = mBranchDetails!!.text.toString() + "\n"
        }
        mBranchDetails!!.text = mBranchDetails!!.text.toString() + " $branchName"


        // The first address part is street and building from a formatted resource; the second is
        // city and zip joined by one space.
        mBranchAddress!!.text = getString(R.string.contact_after_login_my_branch_address, intent.getStringExtra("contact_after_login_branch_street"), intent.getStringExtra("contact_after_login_branch_building_number"))
        val branchAddress = "${intent.getStringExtra("contact_after_login_branch_city")} ${intent.getStringExtra("contact_after_login_branch_zipcode")}"
        // The break is added when either part exceeds 11 characters. City Haifa with zip 12345
        // gives an 11-character second part, so then only a first part over 11 characters forces
        // the break.
        if (mBranchAddress!!.text.length > 11 || branchAddress.length > 11) {
            mBranchAddress!!.text = mBranchAddress!!.text.toString() + "\n"
        }
        mBranchAddress!!.text = mBranchAddress!!.text.toString() + branchAddress

        mBranchFaxNumber!!.text = intent.getStringExtra("contact_after_login_branch_fax_number")

        // A missing services extra becomes an empty list, so the adapter is still attached and
        // simply shows no rows.
        val servicesList = intent.getStringArrayListExtra("contact_after_login_branch_available_services")
        confAvailableServicesList(servicesList ?: java.util.ArrayList())

        // A missing schedule extra leaves the opening-hours adapter attached but empty.
        confOpeningHoursList(intent.getParcelableExtra("contact_after_login_branch_opening_hours_list"))

        // A missing or empty number attaches no dial handler; the call-banker group is still
        // revealed by stopLoading right after.
        setBankerPhoneNumber(intent.getStringExtra("contact_after_login_banker_phone_number") ?: "")

        stopLoading()
    }

    /**
     * Only the open case recolours the indicator background, matched on its runtime drawable
     * class; a drawable of any other class is left unchanged, and the closed case keeps whatever
     * colour the background already has. Each case sets its own static text.
     */
    private fun setOpenStatus(isOpen: Boolean) {
        if (isOpen) {
            val color = ContextCompat.getColor(applicationContext, R.color.forex_balance_positive_text_color)
            // setColors takes a gradient array, so passing the same colour twice gives a solid
            // fill.
            when (val openIndicatorDrawable = mBranchOpenIndicatorIcon!!.background) {
                is ShapeDrawable -> openIndicatorDrawable.paint.color = color
                is GradientDrawable -> openIndicatorDrawable.setColors(intArrayOf(color, color))
                is ColorDrawable -> openIndicatorDrawable.color = color
            }

            mBranchOpenIndicatorText!!.text = StaticDataManager.getStaticText(25)
        } else {
            mBranchOpenIndicatorText!!.text = StaticDataManager.getStaticText(24)
        }
        // Runs for both states, so the icon appears once the status is known even when the branch
        // is closed.
        mBranchOpenIndicatorIcon!!.visible()
    }

    /**
     * Every call sets a new adapter and layout manager, replacing earlier ones, so a second call
     * rebuilds the list from servicesList.
     */
    private fun confAvailableServicesList(servicesList: java.util.ArrayList<String>) {
        mBranchAvailableServicesAdapter = BranchAvailableServicesAdapter()
        mBranchAvailableServicesList!!.layoutManager = LinearLayoutManager(mBranchAvailableServicesList!!.context)
        mBranchAvailableServicesList!!.adapter = mBranchAvailableServicesAdapter
        // With nested scrolling off, the list does not run its own nested scroll within an
        // enclosing scrolling parent.
        mBranchAvailableServicesList!!.isNestedScrollingEnabled = false
        mBranchAvailableServicesAdapter.setItems(servicesList)
    }

    private fun confOpeningHoursList(openingHoursList: BranchSchedule?) {
        mBranchOpeningHoursAdapter = BranchOpeningHoursAdapter()
        mBranchOpeningHoursList!!.layoutManager = LinearLayoutManager(mBranchOpeningHoursList!!.context)
        mBranchOpeningHoursList!!.adapter = mBranchOpeningHoursAdapter
        mBranchOpeningHoursList!!.isNestedScrollingEnabled = false
        // A null schedule leaves the new adapter with no items; otherwise its day entries are
        // handed over as they are.
        openingHoursList?.let { mBranchOpeningHoursAdapter.setItems(it.data) }
    }

    /**
     * Does nothing for an empty number. Otherwise each call adds another throttled click
     * subscription that opens the dialer with tel: plus the number; ACTION_DIAL only pre-fills the
     * dialer, so no call permission is needed.
     */
    private fun setBankerPhoneNumber(phoneNumber: String) {
        if (phoneNumber.isNotEmpty()) {
            mCallBankerGroup!!.visible()
            mBaseCompositeDisposable.add(RxView.clicks(mCallBankerButton!!)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$phoneNumber")
                        startActivity(intent)
                    })
        }
    }

    /**
     * A null response returns without touching anything, so the placeholders stay up. Null fields
     * inside branchData fall back one by one: open status to false, name to empty, and a missing
     * service list or opening-hours list to an empty list.
     */
    private fun onSuccessBranchData(response: ContactAfterLoginResponse?) {
        if (response != null) {
            // Loading is stopped before the views are filled and again at the end; the second call
            // repeats the same hide and reveal steps.
            stopLoading()
            val branchIsOpen = response.branchData?.branchOpenNow ?: false
            setOpenStatus(branchIsOpen)

            mBranchDetails!!.text = getString(R.string.contact_after_login_my_branch_number, response.branchData?.branchNumber)
            val branchName = response.branchData?.branchName ?: ""
            if (branchName.length > 11) {
                mBranchDetails!!.text = mBranchDetails!!.text.toString() + "\n"
            }
            mBranchDetails!!.text = mBranchDetails!!.text.toString() + branchName

            mBranchAddress!!.text = getString(R.string.contact_after_login_my_branch_address, response.branchData?.streetName, response.branchData?.buildingNum)
            // Null city or zip values are interpolated as the text null; a null zip with city
            // Haifa gives Haifa null, 10 characters, so it alone does not force the break.
            val branchAddress = "${response.branchData?.cityName} ${response.branchData?.zipCode}"
            if (mBranchAddress!!.text.length > 11 || branchAddress.length > 11) {
                mBranchAddress!!.text = mBranchAddress!!.text.toString() + "\n"
            }
            mBranchAddress!!.text = mBranchAddress!!.text.toString() + branchAddress

            // A null fax number leaves the field empty, since TextView shows null text as empty.
            mBranchFaxNumber!!.text = response.branchData?.branchFaxNumber

            // Keeps only services whose existence indication is the string 1, in response order; a
            // null description becomes an empty row.
            val servicesList = arrayListOf<String>()
            response.branchData?.let {
                if (it.branchServiceList != null) {
                    for (services in it.branchServiceList!!) {
                        if (services!!.branchServiceExistanceIndication == "1") {
                            servicesList.add(services.branchServiceDescription ?: "")
                        }
                    }
                }
            }
            confAvailableServicesList(servicesList)

            // getBranchOpeningHours never returns null, so the let always runs; a null hours list
            // yields an empty schedule instead of skipping the list setup.
            val branchOpeningHoursList = getBranchOpeningHours(response.branchData?.branchOpeningHoursList)
            branchOpeningHoursList?.let { confOpeningHoursList(it) }

            when {
                // Cases are tried in order and the first match wins. Customer type code 3 takes
                // the connect-branch number from shared static data whatever the other flags say;
                // banker indication 1 with the branch open uses the branch phone; banker 1 with
                // the branch closed, or banker 0 with call-centre 1, uses the banking call-centre
                // number. Banker 1 with branchOpenNow null matches nothing, since null equals
                // neither true nor false.
                response.contactMethodIndication?.customerTypeCode == "3" -> {
                    val connectBranch = StaticDataManager.mutualStaticData?.phoneNumbers?.connectBranch ?: ""
                    mCallBankerPhoneNumber = connectBranch
                }
                response.contactMethodIndication?.bankerPhoneIndication == "1" && response.branchData?.branchOpenNow == true -> {
                    mCallBankerPhoneNumber = response.branchData?.branchPhoneNumber ?: ""
                }
                (response.contactMethodIndication?.bankerPhoneIndication == "1" && response.branchData?.branchOpenNow == false) || (response.contactMethodIndication?.bankerPhoneIndication == "0" && response.contactMethodIndication?.callCenterIndication == "1") -> {
                    val bankingCallCenter = StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter ?: ""
                    mCallBankerPhoneNumber = bankingCallCenter
                }
            }
            // An empty result from the rules above leaves the call button without a dial handler.
            setBankerPhoneNumber(mCallBankerPhoneNumber)
            stopLoading()
        }
    }

    /**
     * Turns raw per-day entries into rows, each with a weekday, a visible hours string and a
     * spoken description. Output order and count follow the input, null entries included; a null
     * list gives an empty schedule.
     */
    private fun getBranchOpeningHours(list: List<BranchOpeningHours?>?): BranchSchedule {
        val daySchedules = arrayListOf<DaySchedule>()
        list?.let {
            for (branch in it) {
                // The afternoon flag is checked first, so a day with both flags at 1 gets the
                // two-range form. The visible text writes each range closing-opening with the
                // afternoon first, while the spoken text writes opening-closing: morning
                // 08:30-13:00 and afternoon 16:00-18:00 show as 18:00-16:00  13:00-08:30, with two
                // spaces, and are read as 16:00-18:00 and 08:30-13:00 after the day and open-from
                // labels.
                when {
                    branch?.indBranchIsOpenAfternoon == 1 -> daySchedules.add(DaySchedule(branch.weekDay
                            ?: "", "${branch.afternoonClosingHours}-${branch.afternoonOpeningHours}  ${branch.morningClosingHours}-${branch.morningOpeningHours}",
                            getString(R.string.accessibility_day) + " " + branch.weekDay + " " + getString(R.string.accessibility_open_from_day) + " " + branch.afternoonOpeningHours + "-" + branch.afternoonClosingHours +
                                    " " + getString(R.string.accessibility_open_from_day_and) + " " + branch.morningOpeningHours + "-" + branch.morningClosingHours))
                    // Morning-only days show one range, again closing-opening on screen and
                    // opening-closing when read. Any other day, and any null entry, shows
                    // branchStatusTodayDesc; null values print as the text null, except a null
                    // weekday, which becomes empty in the weekday field.
                    branch?.indBranchIsOpenToday == 1 -> daySchedules.add(DaySchedule(branch.weekDay
                            ?: "", "${branch.morningClosingHours}-${branch.morningOpeningHours}",
                            getString(R.string.accessibility_day) + " " + branch.weekDay + " " + getString(R.string.accessibility_open_from_day) + " " + branch.morningOpeningHours + "-" + branch.morningClosingHours))
                    else -> daySchedules.add(DaySchedule(branch?.weekDay
                            ?: "", "${branch?.branchStatusTodayDesc}",
                            getString(R.string.accessibility_day) + " " + branch?.weekDay + " " + branch?.branchStatusTodayDesc))
                }
            }
        }
        return BranchSchedule(daySchedules)
    }

    /**
     * Only hides the placeholders and reveals the action groups; no message is shown and the data
     * views keep their previous content.
     */
    private fun onError() {
        stopLoading()
    }

    /**
     * Shows and starts all eleven shimmer placeholders; the real views and groups are not changed
     * here.
     */
    private fun startLoading() {
        mBranchOpenIndicatorShimmer!!.visible()
        mBranchDetailsShimmer!!.visible()
        mBranchAddressShimmer!!.visible()
        mBranchNavigationTitleShimmer!!.visible()
        mBranchNavigationIconShimmer!!.visible()
        mScheduleMeetingWithBankerShimmer!!.visible()
        mScheduleCashierServicesShimmer!!.visible()
        mCallBankerShimmer!!.visible()
        mBranchFaxNumberShimmer!!.visible()
        mBranchOpeningHoursShimmer!!.visible()
        mBranchAvailableServicesShimmer!!.visible()
        mBranchOpenIndicatorShimmer!!.startShimmering()
        mBranchDetailsShimmer!!.startShimmering()
        mBranchAddressShimmer!!.startShimmering()
        mBranchNavigationTitleShimmer!!.startShimmering()
        mBranchNavigationIconShimmer!!.startShimmering()
        mScheduleMeetingWithBankerShimmer!!.startShimmering()
        mScheduleCashierServicesShimmer!!.startShimmering()
        mCallBankerShimmer!!.startShimmering()
        mBranchFaxNumberShimmer!!.startShimmering()
        mBranchOpeningHoursShimmer!!.startShimmering()
        mBranchAvailableServicesShimmer!!.startShimmering()
    }

    /**
     * Reverses startLoading for the same eleven placeholders, hiding each before stopping it, then
     * reveals the meeting, call-banker and navigation groups. The call-banker group's visibility
     * therefore does not depend on having a phone number; only its dial handler does.
     */
    private fun stopLoading() {
        mBranchOpenIndicatorShimmer!!.gone()
        mBranchDetailsShimmer!!.gone()
        mBranchAddressShimmer!!.gone()
        mBranchNavigationTitleShimmer!!.gone()
        mBranchNavigationIconShimmer!!.gone()
        mScheduleMeetingWithBankerShimmer!!.gone()
        mScheduleCashierServicesShimmer!!.gone()
        mCallBankerShimmer!!.gone()
        mBranchFaxNumberShimmer!!.gone()
        mBranchOpeningHoursShimmer!!.gone()
        mBranchAvailableServicesShimmer!!.gone()
        mBranchOpenIndicatorShimmer!!.stopShimmering()
        mBranchDetailsShimmer!!.stopShimmering()
        mBranchAddressShimmer!!.stopShimmering()
        mBranchNavigationTitleShimmer!!.stopShimmering()
        mBranchNavigationIconShimmer!!.stopShimmering()
        mScheduleMeetingWithBankerShimmer!!.stopShimmering()
        mScheduleCashierServicesShimmer!!.stopShimmering()
        mCallBankerShimmer!!.stopShimmering()
        mBranchFaxNumberShimmer!!.stopShimmering()
        mBranchOpeningHoursShimmer!!.stopShimmering()
        mBranchAvailableServicesShimmer!!.stopShimmering()
        mScheduleMeetingWithBankerGroup!!.visible()
        mCallBankerGroup!!.visible()
        mBranchNavigationGroup!!.visible()
    }

    /**
     * Clears the view-model subscription before the base teardown; the click subscriptions in
     * mBaseCompositeDisposable are not cleared here.
     */
    override fun onDestroy() {
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Layout whose view ids initView looks up.
     */
    override fun getLayout() = R.layout.activity_contact_after_login_my_branch

    override fun getViewModelClass() = ContactAfterLoginMyBranchVM::class.java
}
