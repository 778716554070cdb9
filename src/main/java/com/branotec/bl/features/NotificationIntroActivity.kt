/*
 * Shows an intro screen that asks the user to turn on notifications. initView binds every view,
 * fills the texts from StaticDataManager, sets up the bottom button and wires the clicks. Tapping
 * the help text opens the phone dialer, the close icon finishes the activity, and the bottom bar's
 * left callback opens the system notification settings for this app. The views are lateinit fields
 * assigned in initView, so anything that reads them must run after the findViewById calls.
 */
package com.branotec.bl.features

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class NotificationIntroActivity : BaseActivity() {

    /**
     * Holds the throttled help-click subscription.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mTerms1: AppCompatTextView
    private lateinit var mTerms2: AppCompatTextView
    private lateinit var mTerms3: AppCompatTextView
    private lateinit var mHelp: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mGroupHeader: Group
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mGroupTerms1: LinearLayout
    private lateinit var mGroupTerms2: LinearLayout
    private lateinit var mGroupTerms3: LinearLayout
    /**
     * Built once in initIntroButtons and then handed to mButtonsView.
     */
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout() = R.layout.activity_notification_registration_intro

    /**
     * Callers must run on API 26 or higher. Every view is assigned first because initText and
     * initIntroButtons read these lateinit fields, and calling them earlier would throw
     * UninitializedPropertyAccessException.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun initView() {
        mTitle = findViewById(R.id.notification_title)
        mSubtitle = findViewById(R.id.notification_subtitle)
        mTerms1 = findViewById(R.id.notification_terms_bullet1)
        mTerms2 = findViewById(R.id.notification_terms_bullet2)
        mTerms3 = findViewById(R.id.notification_terms_bullet3)
        mHelp = findViewById(R.id.notification_banker_assistant)
        mButtonsView = findViewById(R.id.notification_buttons_view)
        mGroupHeader = findViewById(R.id.notification_header_group)
        mCloseButton = findViewById(R.id.notification_close_button)
        mGroupTerms1 = findViewById(R.id.notification_group1)
        mGroupTerms2 = findViewById(R.id.notification_group2)
        mGroupTerms3 = findViewById(R.id.notification_group3)
        initText()
        initIntroButtons()

        // The helper gets this activity's lifecycle and these seven views in this order. The
        // instance is not kept in a field.
        EnterAnimationHelper(
            lifecycle,
            arrayListOf(mGroupHeader, mSubtitle, mGroupTerms1, mGroupTerms2, mGroupTerms3, mButtonsView, mHelp)
        )

        // throttleFirst passes the first click and drops any further clicks for BUTTON_DURATION
        // milliseconds. For example, with a value of 500, taps at 0 ms and 300 ms open the dialer
        // only once.
        mCompositeDisposable.add(RxView.clicks(mHelp).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            showCallDialog()
        })

        mCloseButton.setOnClickListener { closeScreen() }

        // Opens the system notification settings of this app
        mButtonsView.mLeftClicked = {
            val intent = Intent()
            intent.apply {
                // Opens the settings screen in its own task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // The app_package and app_uid extras serve older system settings screens, while
                // the android.provider.extra.APP_PACKAGE key matches Settings.EXTRA_APP_PACKAGE,
                // used from API 26. Sending both lets either version find this app.
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
                putExtra("android.provider.extra.APP_PACKAGE", packageName)
            }
            startActivityForResult(intent, 1)
        }
    }

    private fun closeScreen() {
        // Closes the screen without setting a result.
        finish()
    }

    private fun showCallDialog() {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only fills in the number from static text and does not place the call, so no
        // CALL_PHONE permission is needed.
        intent.data = Uri.parse("tel:${StaticDataManager.getStaticText(1675)}")
        startActivity(intent)
    }

    private fun initText() {
        mTitle.text = StaticDataManager.getStaticText(2609)
        mSubtitle.text = StaticDataManager.getStaticText(2610)
        mHelp.text = StaticDataManager.getStaticText(2614)
        // The bullet texts go through setTextStyledSpan with BOLD, while the title, subtitle and
        // help text are set as plain text.
        mTerms1.setTextStyledSpan(StaticDataManager.getStaticText(2611), StyleType.BOLD)
        mTerms2.setTextStyledSpan(StaticDataManager.getStaticText(2612), StyleType.BOLD)
        mTerms3.setTextStyledSpan(StaticDataManager.getStaticText(2613), StyleType.BOLD)
    }

    private fun initIntroButtons() {
        // Sets up a single enabled button of size BIG_200 with a NEXT action. Its click handler,
        // mLeftClicked, is assigned in initView.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(2617))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // Registers the bottom bar as a lifecycle observer only after its config is set, so it can
        // react to this activity's lifecycle events.
        lifecycle.addObserver(mButtonsView)
    }
}
