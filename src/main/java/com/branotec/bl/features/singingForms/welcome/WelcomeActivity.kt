/*
 * Runs a welcome screen that shows shimmer placeholders until the view model delivers a
 * WelcomePageResponse, then fills greeting texts chosen by an account type read from intent
 * extras. It can also show phone-service texts carrying a verification password, and it reports an
 * analytics event. The proceed button marks the session as logged in, requests a home page refresh
 * and hands the parcelled login data on to the container activity. The titles and the event name
 * read mAccountType, so the extras must be read before the first data state arrives.
 */
package com.branotec.bl.features.singingForms.welcome

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.getActivityContainer
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.helpers.CustomTypefaceSpan
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.signingForms.WelcomePageResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

/**
 * mAccountType selects the wording. 0 and 1 share the single-user texts, 2 uses the couple texts,
 * and 3 uses the partner texts, with a waiting text in place of the bottom explanation. Any other
 * value gives an empty top and bottom title.
 */
class WelcomeActivity : BaseVMActivity<WelcomeVM>() {

    private lateinit var mTopTitle: AppCompatTextView
    private lateinit var mMainTitle: AppCompatTextView
    private lateinit var mAccountNumberTitle: AppCompatTextView
    private lateinit var mBranotecPhoneNewUserText: AppCompatTextView
    private lateinit var mBranotecPhoneNewUserSubText: AppCompatTextView

    private lateinit var mBottomTitle: AppCompatTextView
    private lateinit var mInfoTitle: AppCompatTextView
    private lateinit var mWaitingTitle: AppCompatTextView
    private lateinit var mWelcomeImage: AppCompatImageView
    private lateinit var mTopShimmer: ShimmerTextView
    private lateinit var mBottomShimmer1: ShimmerTextView
    private lateinit var mBottomShimmer2: ShimmerTextView
    private lateinit var mTopTitleLine: LinearLayout

    private lateinit var mProceedBtn: AppCompatButton
    /**
     * Set in displayUsersData; true only when the response's callCenterSubscriptionIndication
     * equals 0.
     */
    private var mShow: Boolean = false
    /**
     * Read from the "extra_post_login" extra and passed unchanged to the next activity under the
     * same key; null when the extra is absent.
     */
    private var loginData: HomepageWrapper? = null
    /**
     * Falls back to 0 when the "accountType" extra is missing, so such a launch gets the
     * single-user wording.
     */
    private var mAccountType: Int = 0
    /**
     * Used only for account type 3, as the format argument of the waiting text; it is null when
     * the "partnerName" extra is missing.
     */
    private var mPartnerName: String? = null

    override fun observe() {
        mViewModel.getLiveData().observe(this) { state ->
            when (state) {
                is WelcomeState.ShowLoadingViews ->
                    showLoadingState(state.showLoading)
                is WelcomeState.UsersDataRetrieved ->
                    displayUsersData(state.data)
                else -> {
                    // Any other state, such as a failure, removes the shimmers and collapses the
                    // phone texts without filling in any response-driven text.
                    showLoadingState(false)
                    showBranotecPhoneViews(false)
                }
            }
        }
    }

    private fun displayUsersData(response: WelcomePageResponse) {
        // This must run before showBranotecPhoneViews, because hiding the loading state makes both
        // phone texts VISIBLE and the next step may switch them back to GONE.
        showLoadingState(false)
        // The account number comes from the session rather than the response; the response
        // supplies only the password and the subscription indication.
        val selectedAccountNumber = SessionManager.getInstance().selectedAccountNumber
        val partyFirstName = UserDataManager.partyFirstName

        if (StaticDataManager.isMale)
            mWelcomeImage.setBackgroundResource(R.drawable.open_welcome_man)
        else
            mWelcomeImage.setBackgroundResource(R.drawable.open_welcome_woman)

        // A null first name becomes empty, so types 0 and 1 then show the joined text followed by
        // a lone trailing space.
        mTopTitle.text = getTopTitle(partyFirstName ?: "")
        mMainTitle.text = getMainTitle()
        mBottomTitle.text = getBottomTitle()

        mAccountNumberTitle.text = selectedAccountNumber
        mBranotecPhoneNewUserText.text =
            getString(R.string.welcome_page_new_user_text) + " " + response.verificationPassword
        // Example: an indication of 0 shows both phone texts; 1 or any other value sets them to
        // GONE, so they take no layout space.
        mShow = response.callCenterSubscriptionIndication == 0
        showBranotecPhoneViews(mShow)
        if (mShow) {

            // The lazy font is read at once by setSpan below, so it is loaded only when the phone
            // texts are shown.
            val regularTypeFace = lazy { ResourcesCompat.getFont(applicationContext, R.font.font_branotec_regular) }

            val description = getString(R.string.welcome_page_new_user_sub_text)
            val discountSpan = SpannableString(description)
            // The regular font covers characters 0 up to but not including 12. The resource string
            // needs at least 12 characters, or setSpan throws IndexOutOfBoundsException.
            discountSpan.setSpan(
                CustomTypefaceSpan("", regularTypeFace.value), 0,
                12, SPAN_INCLUSIVE_EXCLUSIVE
            )

            mBranotecPhoneNewUserSubText.text = discountSpan
        }
        // Type 3 swaps the bottom explanation for the info and waiting texts. Every other type
        // hides those two and shows mBottomTitle, which is empty for types outside 0 to 2.
        if (mAccountType == 3) {
            mInfoTitle.visibility = View.VISIBLE
            mWaitingTitle.text = getString(R.string.welcome_bottom_explanation_couple_partner_text, mPartnerName)
            mWaitingTitle.visibility = View.VISIBLE
            mBottomTitle.visibility = View.GONE
        } else {
            mInfoTitle.visibility = View.GONE
            mWaitingTitle.visibility = View.GONE
            mBottomTitle.visibility = View.VISIBLE
        }

        // Runs on every UsersDataRetrieved state, so repeated emissions report the event
        // repeatedly.
        reportEvent()
    }

    /**
     * Receives only the party's first name, despite the parameter name.
     */
    private fun getTopTitle(fullName: String): String {
        return when (mAccountType) {
            0 -> {
                getString(R.string.welcome_happy_that_you_joined) + " " + fullName
            }
            1 -> {
                getString(R.string.welcome_happy_that_you_joined) + " " + fullName
            }
            2 -> {
                getString(R.string.welcome_happy_that_you_joined_couple)
            }
            3 -> {
                getString(R.string.welcome_joined_partner)
            }
            else -> {
                ""
            }
        }

    }

    private fun getMainTitle(): String {
        return if (mAccountType == 3)
            getString(R.string.welcome_title_couple_partner)
        else
            getString(R.string.welcome_main_title)
    }

    private fun getBottomTitle(): String {
        return when (mAccountType) {
            0 -> {
                getString(R.string.welcome_bottom_explanation_text)
            }
            1 -> {
                getString(R.string.welcome_bottom_explanation_text)
            }
            2 -> {
                getString(R.string.welcome_bottom_explanation_couple_text)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Shimmers and real content are toggled as opposites. INVISIBLE keeps each view's space, so
     * swapping them does not reflow the layout. The bottom, info and waiting texts and the image
     * are left untouched here.
     */
    private fun showLoadingState(show: Boolean) {
        if (show) {
            mTopShimmer.visibility = View.VISIBLE
            mBottomShimmer1.visibility = View.VISIBLE
            mBottomShimmer2.visibility = View.VISIBLE
            mBranotecPhoneNewUserText.visibility = View.INVISIBLE
            mBranotecPhoneNewUserSubText.visibility = View.INVISIBLE
            mTopTitleLine.visibility = View.INVISIBLE
            mTopTitle.visibility = View.INVISIBLE
            mMainTitle.visibility = View.INVISIBLE
            mAccountNumberTitle.visibility = View.INVISIBLE
            mProceedBtn.visibility = View.INVISIBLE
            mProceedBtn.isClickable = false
        } else {
            mTopShimmer.visibility = View.INVISIBLE
            mBottomShimmer1.visibility = View.INVISIBLE
            mBottomShimmer2.visibility = View.INVISIBLE
            mBranotecPhoneNewUserText.visibility = View.VISIBLE
            mBranotecPhoneNewUserSubText.visibility = View.VISIBLE
            mTopTitleLine.visibility = View.VISIBLE
            mTopTitle.visibility = View.VISIBLE
            mMainTitle.visibility = View.VISIBLE
            mAccountNumberTitle.visibility = View.VISIBLE
            mProceedBtn.visibility = View.VISIBLE
            mProceedBtn.isClickable = true
        }
    }

    override fun initView() {
        mTopTitleLine = findViewById(R.id.welcome_white_line)
        mTopTitle = findViewById(R.id.welcome_top_title)
        mMainTitle = findViewById(R.id.welcome_main_title)
        mAccountNumberTitle = findViewById(R.id.welcome_account_number)
        mBranotecPhoneNewUserText = findViewById(R.id.branotec_phone_new)
        mBranotecPhoneNewUserSubText = findViewById(R.id.branotec_phone_new_user)
        mBottomTitle = findViewById(R.id.welcome_bottom_text)
        mInfoTitle = findViewById(R.id.welcome_info_text)
        mWaitingTitle = findViewById(R.id.welcome_wait_text)
        mWelcomeImage = findViewById(R.id.welcome_image)
        mTopShimmer = findViewById(R.id.welcome_top_title_shimmer)
        mBottomShimmer1 = findViewById(R.id.welcome_details_shimmer_1)
        mBottomShimmer2 = findViewById(R.id.welcome_details_shimmer_2)

        mProceedBtn = findViewById(R.id.welcome_to_my_account)
        // throttleFirst lets the first click through and drops further clicks for BUTTON_DURATION
        // milliseconds, so a quick double tap starts the container only once.
        val welcomePageSubscription =
            RxView.clicks(mProceedBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(this, getActivityContainer())
                    intent.putExtra("extra_post_login", loginData)
                    // The logged-in flag is set before the next activity starts, so it is already
                    // in place when that screen reads the session.
                    SessionManager.getInstance().setIsLoggedIn(true)
                    // The post-login screen left the cards and what's new unloaded for the forms: the home loads them.
                    WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
                    startActivity(intent)
                    // Finishing removes the welcome screen from the back stack, so pressing back
                    // from the container does not return here.
                    finish()
                }
        // Added to the base activity's composite so it is disposed together with the other
        // subscriptions held there.
        mBaseCompositeDisposable.add(welcomePageSubscription)

        // Reads the extras last in initView; displayUsersData and reportEvent depend on the values
        // it sets.
        initHomePageWrapper()
    }

    /**
     * GONE, unlike the INVISIBLE used while loading, frees the space of both phone texts.
     */
    private fun showBranotecPhoneViews(show: Boolean) {
        if (show) {
            mBranotecPhoneNewUserText.visibility = View.VISIBLE
            mBranotecPhoneNewUserSubText.visibility = View.VISIBLE
        } else {
            mBranotecPhoneNewUserText.visibility = View.GONE
            mBranotecPhoneNewUserSubText.visibility = View.GONE
        }
    }

    private fun initHomePageWrapper() {
        loginData = intent.getParcelableExtra("extra_post_login")
        mAccountType = intent.getIntExtra("accountType", 0)
        mPartnerName = intent.getStringExtra("partnerName")
    }

    override fun getLayout() = R.layout.activity_welcome

    private fun reportEvent() {
        // Example: type 2 reports "C1close_account_end", type 3 reports "C2close_account_end", and
        // 0, 1 or any other value reports the plain name.
        val eventName = when (mAccountType) {
            2 -> {
                "C1close_account_end"
            }
            3 -> {
                "C2close_account_end"
            }
            else -> {
                "close_account_end"
            }
        }

        // The same event name is sent to both the Firebase and the Facebook providers.
        Analytic.reportCustomEvent(
            eventName,
            Analytic.AnalyticCustomEventProvider.Firebase,
            Analytic.AnalyticCustomEventProvider.Facebook
        )
    }

    override fun getViewModelClass() = WelcomeVM::class.java

}
