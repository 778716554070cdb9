/*
 * Shows the technical-support contact screen: call-center hours, a dial shortcut and, when the
 * static Android key allows it, a form that asks for a callback to the entered phone number.
 * initView finds every view, wires the three throttled click streams, fills the static texts and
 * then builds or hides the callback form. The send button or the keyboard's enter key runs
 * phoneValidation; a valid number goes through doCall to the view model. The view model answers
 * through mLiveData, and observe routes each result to handleSuccess or showError. Both of those
 * call rearrangeViews to swap the form for a result title and an icon.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchOpeningHoursAdapter
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.ContactAfterLoginTechnicalSupportVM
import com.branotec.bl.features.flows.contactAfterLogin.viewModel.TechnicalSupportState
import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.model.response.contactAfterLogin.OpeningHoursItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class ContactAfterLoginTechnicalSupportActivity : BaseVMActivity<ContactAfterLoginTechnicalSupportVM>() {

    private lateinit var mFaqTitle: AppCompatTextView
    private lateinit var mDialTitle: AppCompatTextView
    private lateinit var mDialDefaultViewsGroup: Group
    private lateinit var mFeedBackTitle: AppCompatTextView
    private lateinit var mSendToServer: BottomBarView
    private lateinit var mSuccessTitle: AppCompatTextView
    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mInnerHeaderTitle: AppCompatTextView
    private lateinit var mPhoneInput: PhoneEditText
    private lateinit var mCloseBtn: AppCompatImageView
    private lateinit var mHolidaysContent: AppCompatTextView
    private lateinit var mHolidaysTitle: AppCompatTextView
    private lateinit var mWorkingHourTitle: AppCompatTextView
    private lateinit var mRegularDayContent: AppCompatTextView
    private lateinit var mRegularDayTitle: AppCompatTextView
    private lateinit var mCallbackCenterOpeningHoursList: RecyclerView
    private lateinit var mCallbackCenterOpeningHoursAdapter: BranchOpeningHoursAdapter
    private lateinit var mDialClickCover: View
    private lateinit var mFaqClickCover: View
    private lateinit var mConstraintLayout: ConstraintLayout
    private lateinit var mAppVersion: AppCompatTextView
    private lateinit var mBottomTitle: AppCompatTextView
    private lateinit var mUpperSectionBackground: View
    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * Result of the latest phoneValidation run; starts true, so no error is assumed before the
     * first attempt.
     */
    private var mIsPhoneNumberValid = true

    override fun getLayout(): Int = R.layout.activity_contact_after_login_technical_support

    /**
     * Only OnSuccess and OnError states change the screen; any other state is ignored, and the
     * send button's loading animation keeps running until one of these two arrives.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            if (state is TechnicalSupportState.OnSuccess) {
                handleSuccess(state)
            } else if (state is TechnicalSupportState.OnError) {
                showError()
            }
        }
    }

    override fun initView() {
        mConstraintLayout = findViewById(R.id.activity_contact_after_login_technical_support_constraint_layout)
        mCloseBtn = findViewById(R.id.activity_contact_after_login_technical_support_close_btn)
        mHeaderTitle = findViewById(R.id.activity_contact_after_login_technical_support_Title)
        mInnerHeaderTitle = findViewById(R.id.activity_contact_after_login_technical_hours_title)
        mWorkingHourTitle = findViewById(R.id.activity_contact_after_login_technical_hours_title)
        mRegularDayTitle = findViewById(R.id.activity_contact_after_login_technical_regular_days)
        mRegularDayContent = findViewById(R.id.activity_contact_after_login_technical_regular_days_values)
        mHolidaysTitle = findViewById(R.id.activity_contact_after_login_technical_holidays)
        mHolidaysContent = findViewById(R.id.activity_contact_after_login_technical_holidays_values)
        mFaqTitle = findViewById(R.id.activity_contact_after_login_technical_faq_title)
        mDialTitle = findViewById(R.id.activity_contact_after_login_technical_dial_title)
        mFaqClickCover = findViewById(R.id.activity_contact_after_login_technical_faq)
        mDialClickCover = findViewById(R.id.activity_contact_after_login_technical_dial)
        mUpperSectionBackground = findViewById(R.id.activity_contact_after_login_technical_upper_section_background)
        mBottomTitle = findViewById(R.id.activity_contact_after_login_technical_support_question_Title)
        mFeedBackTitle = findViewById(R.id.activity_contact_after_login_technical_support_feedback_Title)
        mPhoneInput = findViewById(R.id.terminal_exchange_step4_beneficiaries_order_phone)
        mAppVersion = findViewById(R.id.activity_contact_after_login_technical_app_version)
        mSendToServer = findViewById(R.id.terminal_exchange_step4_beneficiaries_confirm_send)
        mSuccessTitle = findViewById(R.id.activity_contact_after_login_technical_support_question_success_Title)
        mCallbackCenterOpeningHoursList = findViewById(R.id.contact_after_login_technical_callback_center_opening_hours_list)
        mNestedScrollView = findViewById(R.id.activity_contact_after_login_technical_support_nested_scroll)

        // Registers the bottom bar with this activity's lifecycle so it receives the activity's
        // lifecycle events.
        lifecycle.addObserver(mSendToServer)

        // The dial views are shown only when the caller passed "1" in the intent extra
        mDialDefaultViewsGroup = findViewById(R.id.activity_contact_after_login_technical_dial_default_views_group)
        mDialDefaultViewsGroup.visibility = if (intent.getStringExtra("etma") == "1") View.VISIBLE else View.GONE

        // All views are looked up above, before these calls, because each of them writes to or
        // subscribes on those lateinit fields.
        setButtons()
        setTexts()
        displayCallOptionIfNeeded()

        // Links the phone input to the nested scroll view; onCreate sets the window to resize when
        // the soft keyboard opens.
        mPhoneInput.registerEditTextToKeyboardFixScroller(mNestedScrollView)
        // The input's character filter comes from static text 373 rather than from a constant in
        // code.
        mPhoneInput.setTextFilter(StaticDataManager.getStaticText(373))
    }

    /**
     * The fixed titles come from numbered static texts. The four schedule views are filled only
     * when both mutualStaticData and its techSupportCallCenterSchedule are non-null; otherwise
     * they keep whatever the layout gives them.
     */
    private fun setTexts() {
        mHeaderTitle.text = StaticDataManager.getStaticText(3157)
        mAppVersion.text = StaticDataManager.getStaticText(3160).findAndReplace("")
        mInnerHeaderTitle.text = StaticDataManager.getStaticText(3158)
        mDialTitle.text = StaticDataManager.getStaticText(3163)
        mFaqTitle.text = StaticDataManager.getStaticText(3152)

        StaticDataManager.mutualStaticData?.techSupportCallCenterSchedule?.apply {
            mRegularDayTitle.text = workDays
            mRegularDayContent.text = workDaysHours
            mHolidaysTitle.text = halfDays
            mHolidaysContent.text = halfDaysHours
        }

    }

    /**
     * The boolean Android key decides between two layouts. When true, it configures the callback
     * form: titles, hint, a prefilled number, a send button, and two triggers that both run
     * phoneValidation. When false, it hides every form view and stretches the upper section.
     */
    private fun displayCallOptionIfNeeded() {
        val isCallFlowDisplayed = StaticDataManager.getAndroidKey("callTechnicalSupportEnabled")
       if (isCallFlowDisplayed) {
               val listeningIn = StaticDataManager.getStaticText(3168)
           mBottomTitle.text = listeningIn

               val enterPhoneNumber = StaticDataManager.getStaticText(3170)
           mPhoneInput.bottomText = enterPhoneNumber
               val phoneTitle = StaticDataManager.getStaticText(3162)
           mPhoneInput.hint = phoneTitle

           setPhoneNumberIfAvailable()

           // One small, enabled button with the NEXT action; BottomConfig gets it as the first
           // slot and null as the second.
           val ctrButtonModel = BottomButtonConfig.Builder()
                .setText(getString(R.string.general_send))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()

           val bottomConfig = BottomConfig(ctrButtonModel, null)
           mSendToServer.setLottieAnimationResource(R.raw.loading_arrow_no_border)
           mSendToServer.setBottomConfig(bottomConfig)
           // The bar's left-click callback is the send button's trigger.
           mSendToServer.setMLeftClicked {
               phoneValidation()
           }

           // Kept in mBaseCompositeDisposable together with the click subscriptions from
           // setButtons, so all of them share one owner.
           mBaseCompositeDisposable.add(
               mPhoneInput.onEnterKeyEvent.subscribe {
                   phoneValidation()
               }
           )
       } else {
           // Hides the success title, input, send button, bottom title and hours list, so only the
           // upper section and its content remain.
           gone(mSuccessTitle)
           gone(mPhoneInput)
           gone(mSendToServer)
           gone(mBottomTitle)
           gone(mCallbackCenterOpeningHoursList)
           // Stretch the upper section down to the bottom of the layout
           val set = ConstraintSet().also { it.clone(mConstraintLayout) }
           // The clone copies all current constraints first, so only this bottom edge changes: it
           // is tied to the parent's bottom with zero margin.
           set.connect(mUpperSectionBackground.id, ConstraintSet.BOTTOM, mConstraintLayout.id, ConstraintSet.BOTTOM, 0)
           set.applyTo(mConstraintLayout)

       }
    }

    /**
     * Prefills only when UserDataManager holds a number; otherwise the field stays empty. The
     * number is assigned through formattedText, the same property later shown in the success
     * message.
     */
    private fun setPhoneNumberIfAvailable() {
        UserDataManager.partyPhoneNumber?.let {
            mPhoneInput.formattedText = it
        }
    }

    private fun setButtons() {
        // Each stream lets the first click through and drops further clicks for
        // Constants.BUTTON_DURATION milliseconds. This keeps a double tap from opening the dialer
        // twice or calling finish twice.
        mBaseCompositeDisposable.addAll(RxView.clicks(mFaqClickCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
            }, RxView.clicks(mDialClickCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // ACTION_DIAL opens the dialer with the tech call-center number filled in; the
                // user still places the call.
                startActivity(Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("${"tel:"}${StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter}")
                })
            }, RxView.clicks(mCloseBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // The keyboard is hidden before finishing, while the window and focused view still
                // exist.
                hideKeyboard()
                finish()
            }
        )
    }

    private fun phoneValidation() {
        // The number must pass the prefix check and have exactly 10 unformatted characters. For
        // example, a 9-digit number fails even with a valid prefix. Because && short-circuits, the
        // length is checked only after the prefix passes.
        mIsPhoneNumberValid = ValidationUtils.validatePhonePrefix(mPhoneInput.unformattedText) && mPhoneInput.unformattedText.length == 10
            if (!mIsPhoneNumberValid) {
                // Static text 65 is shown as the input error; a later valid attempt clears it
                // through setError(null).
                mPhoneInput.setError(StaticDataManager.getStaticText(65))
            } else {
                mPhoneInput.setError(null)
                doCall()
            }
    }


    private fun doCall() {
        // The request is posted from the animation's start callback. It goes out only when
        // phoneParts holds exactly two elements, which become the request's two arguments in
        // order.
        mSendToServer.startLoadingAnimation {
            if (mPhoneInput.phoneParts.size == 2) {
                mViewModel.postPhoneNumber(
                    TechnicalSupportRequest(mPhoneInput.phoneParts[0], mPhoneInput.phoneParts[1])
                )
            }
        }
    }

    /**
     * rearrangeViews runs first, so every branch starts from the result layout. Status 5 with a
     * non-empty callId gives a success message with the entered number. Status 10 gives the error
     * icon plus the opening-hours list. Status 8 or 4 with a non-empty callId gives a success
     * message. Status 11 gives a success message whatever the callId. Anything else goes to
     * showError, including null data or status 5, 8 or 4 with a null or empty callId.
     */
    private fun handleSuccess(success: TechnicalSupportState.OnSuccess) {
        rearrangeViews()
        // The smart cast on success.data works because statusCode == 5 can only be true when data
        // is non-null.
        if (success.data?.statusCode == 5 && success.data.callId?.isNotEmpty() == true) {
            setDrawable(true)
            mFeedBackTitle.text = StaticDataManager.getStaticText(3174)
            // Static text 3176 and the phone number as the user sees it fill the two placeholders
            // of general_2_place_holder.
            mSuccessTitle.text = getString(R.string.general_2_place_holder,
                StaticDataManager.getStaticText(3176),
                mPhoneInput.formattedText)
        } else if (success.data?.statusCode == 10) {
            setDrawable(false)
            mFeedBackTitle.text = StaticDataManager.getStaticText(3193)
            mSuccessTitle.text = StaticDataManager.getStaticText(3169)

            // Day numbers 1 to 6 get short labels. Any other day number, or a null day, becomes an
            // empty label in getOpeningHours.
            val dayNameList = ArrayMap<Int, String>()
            dayNameList[1] = "א\'"
            dayNameList[2] = "ב\'"
            dayNameList[3] = "ג\'"
            dayNameList[4] = "ד\'"
            dayNameList[5] = "ה\'"
            dayNameList[6] = "ו\'"

            // Sorting by day orders the list for display, for example days 3, 1, 2 become 1, 2, 3.
            // Items with a null day, and null items, sort before all numbered days.
            val openingHoursList = success.data.openingHours?.sortedBy { it?.day }
            confOpeningHoursList(getOpeningHours(openingHoursList, dayNameList))
        } else if ((success.data?.statusCode == 8 || success.data?.statusCode == 4) && success.data.callId?.isNotEmpty() == true) {
            setDrawable(true)
            mFeedBackTitle.text = StaticDataManager.getStaticText(3174)
            mSuccessTitle.text = StaticDataManager.getStaticText(3170)
        } else if (success.data?.statusCode == 11) {
            mFeedBackTitle.text = StaticDataManager.getStaticText(3174)
            mSuccessTitle.text = StaticDataManager.getStaticText(3179)
            setDrawable(true)
        } else {
            showError()
        }
    }

    /**
     * Used both for the OnError state and as the fallback branch of handleSuccess. Both paths end
     * with the error icon and static texts 3178 and 3185.
     */
    private fun showError() {
        setDrawable(false)
        rearrangeViews()
        mSuccessTitle.text = StaticDataManager.getStaticText(3178)
        mFeedBackTitle.text = StaticDataManager.getStaticText(3185)
    }

    /**
     * Produces one DaySchedule per input item, null items included, in the same order as the
     * input. A null or empty input list yields an empty result.
     */
    private fun getOpeningHours(openingHoursList: List<OpeningHoursItem?>?, dayNameList: ArrayMap<Int, String>): List<BranchSchedule.DaySchedule> {
        val finalList = ArrayList<BranchSchedule.DaySchedule>()
        openingHoursList?.forEach {
            finalList.add(
                BranchSchedule.DaySchedule(
                    day = it?.day?.let { day -> dayNameList[day] } ?: "",
                    hours = "${it?.closingHours}${"-"}${it?.openingHours}"
                )
            )
        }
        return finalList
    }

    /**
     * A new adapter is built on each call. Nested scrolling is turned off so the list moves with
     * the outer NestedScrollView instead of scrolling on its own.
     */
    private fun confOpeningHoursList(openingHoursList: List<BranchSchedule.DaySchedule>) {
        mCallbackCenterOpeningHoursAdapter = BranchOpeningHoursAdapter()
        mCallbackCenterOpeningHoursList.layoutManager = LinearLayoutManager(mCallbackCenterOpeningHoursList.context)
        mCallbackCenterOpeningHoursList.adapter = mCallbackCenterOpeningHoursAdapter
        mCallbackCenterOpeningHoursList.isNestedScrollingEnabled = false

        mCallbackCenterOpeningHoursAdapter.setItems(openingHoursList)
    }

    /**
     * Stops the send animation before hiding the bar. The bottom title is made invisible rather
     * than gone, so it keeps its space in the layout while the result titles appear.
     */
    private fun rearrangeViews() {
        mSendToServer.stopLoadingAnimation()
        gone(mSendToServer)
        gone(mPhoneInput)
        invisible(mBottomTitle)
        visible(mSuccessTitle)
        visible(mFeedBackTitle)
    }

    /**
     * Only the end drawable is set, so it moves to the left side in right-to-left layouts. A true
     * value shows the green check, false the red error icon.
     */
    private fun setDrawable(success: Boolean) {
        mFeedBackTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (success) R.drawable.ic_small_round_v_green else R.drawable.ic_small_round_error_red,
            0)
    }

    override fun getViewModelClass(): Class<ContactAfterLoginTechnicalSupportVM> =
        ContactAfterLoginTechnicalSupportVM::class.java

    /**
     * In each lifecycle override, the Dynatrace Callback hook runs before super. ADJUST_RESIZE
     * shrinks the window for the soft keyboard, so the phone field can scroll into view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

    companion object {
        /**
         * The value is stored under "etma", which initView compares with "1"; any other value, or
         * no extra, hides the dial views.
         */
        fun getIntent(context: Context, mikedAvailable: String) =
            Intent(context, ContactAfterLoginTechnicalSupportActivity::class.java).apply {
                putExtra("etma", mikedAvailable)
            }
    }
}
