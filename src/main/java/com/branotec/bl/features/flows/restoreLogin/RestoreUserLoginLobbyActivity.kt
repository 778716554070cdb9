/*
 * Lets the user pick one of three account-recovery options (password, username, or both) and then
 * opens the matching flow or dialog. initView binds the views, hides the username option when the
 * remote flag is off, and then calls initText, initBottomBarView and initListeners in that order.
 * The cover click listeners keep one radio checked and record the choice in mSelectedItem, which
 * the NEXT button reads to decide what to launch. Child flows are started with request code 8, and
 * onActivityResult closes this screen on success or passes result code 12 back to its caller.
 * Every lifecycle override reports to the Dynatrace Callback before calling super.
 */
package com.branotec.bl.features.flows.restoreLogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.RestoreUsernamePasswordDialog
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.restoreLogin.viewModel.RestoreUserLoginLobbyVM
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

class RestoreUserLoginLobbyActivity : BaseVMActivity<RestoreUserLoginLobbyVM>() {

    private lateinit var mToolbar: ToolbarView
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mPasswordRadioButton: AppCompatRadioButton
    private lateinit var mPasswordTitle: AppCompatTextView
    private lateinit var mPasswordSubTitle: AppCompatTextView
    private lateinit var mPasswordCover: ConstraintLayout

    private lateinit var mUsernameRadioButton: AppCompatRadioButton
    private lateinit var mUsernameTitle: AppCompatTextView
    private lateinit var mUsernameSubTitle: AppCompatTextView
    private lateinit var mUsernameCover: ConstraintLayout

    private lateinit var mUsernamePasswordRadioButton: AppCompatRadioButton
    private lateinit var mUsernamePasswordTitle: AppCompatTextView
    private lateinit var mUsernamePasswordCover: ConstraintLayout

    /**
     * Choice code read by the NEXT button: 1 is password, 2 is username, 3 is both. It starts at 1
     * to match the password radio checked in initView, and only the cover click handlers change
     * it.
     */
    private var mSelectedItem = 1

    override fun initView() {

        mToolbar = findViewById(R.id.restore_login_lobby_toolbar)
        mUpperGreyHeader = findViewById(R.id.restore_login_lobby_header)

        mButtonsView = findViewById(R.id.restore_login_lobby_bottom_view)

        mPasswordRadioButton = findViewById(R.id.restore_login_lobby_radio_password)
        mPasswordTitle = findViewById(R.id.restore_login_lobby_title_password)
        mPasswordSubTitle = findViewById(R.id.restore_login_lobby_sub_title_password)
        mPasswordCover = findViewById(R.id.restore_login_lobby_cover_password)

        mUsernameRadioButton = findViewById(R.id.restore_login_lobby_radio_username)
        mUsernameTitle = findViewById(R.id.restore_login_lobby_title_username)
        mUsernameSubTitle = findViewById(R.id.restore_login_lobby_sub_title_username)
        mUsernameCover = findViewById(R.id.restore_login_lobby_cover_username)

        mUsernamePasswordRadioButton =
            findViewById(R.id.restore_login_lobby_radio_username_password)
        mUsernamePasswordTitle = findViewById(R.id.restore_login_lobby_title_username_password)
        mUsernamePasswordCover = findViewById(R.id.restore_login_lobby_cover_username_password)

        // Checks the password radio by default so the screen agrees with the initial mSelectedItem
        // of 1.
        mPasswordRadioButton.isChecked = true

        // When the flag is off, all four username views are hidden. A gone cover gets no clicks,
        // so mSelectedItem cannot become 2 through the UI.
        if (!StaticDataManager.getAndroidKey("isUserNameRestorationEnabled")) {

            mUsernameRadioButton.gone()
            mUsernameTitle.gone()
            mUsernameSubTitle.gone()
            mUsernameCover.gone()
        }

        // initText has to run after the visibility check above, because it counts services from
        // mUsernameCover's visibility.
        initText()
        initBottomBarView()
        initListeners()
    }

    private fun initListeners() {

        // Each cover is throttled with throttleFirst: the first click passes and further clicks
        // within Constants.BUTTON_DURATION milliseconds are dropped. The subscription is held in
        // mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(
            RxView.clicks(mPasswordCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {

                    // Sets all three radios explicitly so exactly one stays checked, then stores
                    // the matching choice code.
                    mPasswordRadioButton.isChecked = true
                    mUsernameRadioButton.isChecked = false
                    mUsernamePasswordRadioButton.isChecked = false
                    mSelectedItem = 1
                }
        )

        mBaseCompositeDisposable.add(
            RxView.clicks(mUsernameCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {

                    // Same pattern for the username option, with choice code 2.
                    mPasswordRadioButton.isChecked = false
                    mUsernameRadioButton.isChecked = true
                    mUsernamePasswordRadioButton.isChecked = false
                    mSelectedItem = 2
                }
        )

        mBaseCompositeDisposable.add(
            RxView.clicks(mUsernamePasswordCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {

                    // Same pattern for the combined option, with choice code 3.
                    mPasswordRadioButton.isChecked = false
                    mUsernameRadioButton.isChecked = false
                    mUsernamePasswordRadioButton.isChecked = true
                    mSelectedItem = 3
                }
        )
    }

    private fun initText() {

        mToolbar.applyConfig(
            ToolbarConfig.Builder()
                .setBackButton(false)
                .setTitle(StaticDataManager.getStaticText(4802))
                .build()
        )
        // Both toolbar callbacks close the screen the same way, returning RESULT_CANCELED to the
        // caller.
        mToolbar.setToolbarListeners(
            lifecycle,
            {
                setResult(Activity.RESULT_CANCELED)
                finish()
            },
            {
                setResult(Activity.RESULT_CANCELED)
                finish()
            })

        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(4803))

        mPasswordTitle.text = StaticDataManager.getStaticText(4804)
        mPasswordSubTitle.text = StaticDataManager.getStaticText(4805)

        mUsernameTitle.text = StaticDataManager.getStaticText(4806)
        mUsernameSubTitle.text = StaticDataManager.getStaticText(4807)

        mUsernamePasswordTitle.text = StaticDataManager.getStaticText(4808)

        // Total number of options shown: 3 when the username row is visible, otherwise 2.
        val numOfServices = if (mUsernameCover.isVisible()) 3 else 2

        // All three descriptions start from the same string resource and differ only in the first
        // argument passed to findAndReplace. For example, with the username row hidden the count
        // is 2, so the combined radio's call becomes findAndReplace("2", "2").
        mUsernameRadioButton.contentDescription =
            getString(R.string.accessibility_location).findAndReplace("2", numOfServices.toString())
        mPasswordRadioButton.contentDescription =
            getString(R.string.accessibility_location).findAndReplace("1", numOfServices.toString())
        mUsernamePasswordRadioButton.contentDescription =
            getString(R.string.accessibility_location).findAndReplace(numOfServices.toString(), numOfServices.toString())
    }

    private fun initBottomBarView() {

        // One big NEXT button, labelled with static text 3, that is always enabled; it is the only
        // way to act on the selection.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(
                    StaticDataManager.getStaticText(3)
                )
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // Registers the bottom bar as a lifecycle observer so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
        // Branches on the stored choice. Codes 1 and 2 start their flows with request code 8,
        // which onActivityResult checks. Code 3 opens a dialog whose callback returns result 12
        // and closes this screen. Any other value does nothing.
        mButtonsView.setMLeftClicked {
            when (mSelectedItem) {

                1 -> {
                    RestoreUserLoginLobbyActivity@ startActivityForResult(Intent(this, ForgotMyPasswordFlowActivity::class.java), 8)
                }

                2 -> {
                    RestoreUserLoginLobbyActivity@ startActivityForResult(Intent(this, RestoreUserNameFlowActivity::class.java), 8)
                }

                3 -> {
                    RestoreUsernamePasswordDialog(this,lifecycle){
                        setResult(12)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Left empty, so nothing from the view model is observed on this screen.
     */
    override fun observe() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 8 are handled. RESULT_OK closes the lobby without setting
        // a result of its own, and result 12 is passed up to the caller. Any other result, such as
        // a cancelled child flow, leaves the lobby open so the user can choose again.
        when {
            (resultCode == Activity.RESULT_OK && requestCode == 8) -> { finish() }
            (resultCode == 12 && requestCode == 8) -> {
                setResult(12)
                finish()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_restore_user_login_lobby
    }

    override fun getViewModelClass(): Class<RestoreUserLoginLobbyVM> {
        return RestoreUserLoginLobbyVM::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reports the lifecycle event to Dynatrace before the base class runs; the overrides below
        // all follow this same order.
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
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
}
