/*
 * Shows an intro screen before the foreign transfer lobby, or skips straight to the lobby when the
 * stored "don't remind" preference is set. initView either launches the lobby at once or binds the
 * views, fills their text from StaticDataManager, wires the buttons and runs an entry animation
 * that unlocks the Next button. Next stores the checkbox state in the preference and opens the
 * lobby. Results from the lobby arrive in onActivityResult, and results from the
 * written-communication screen arrive in resultLauncher. Both pass navigation extras back to the
 * caller and close this screen.
 */
package com.branotec.bl.features.flows.foreignTransfer

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.upControl.adapters.UpControlIntroAdapter
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class ForeignTransferIntroActivity : BaseActivity() {

    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mHeaderContent: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAdditionalText: AppCompatTextView
    private lateinit var mCheckBox: AppCompatCheckBox
    private lateinit var mGroup1: View
    private lateinit var mGroup5: View
    private lateinit var mGroup: Group
    private lateinit var mGroup1Content: AppCompatTextView
    private lateinit var mGroup2Content: AppCompatTextView
    private lateinit var mGroup3: LinearLayout
    private lateinit var mGroup2: View
    private lateinit var mBankerBtn: AppCompatButton
    private lateinit var mSiteBtn: AppCompatButton

    /**
     * A cancelled result leaves the intro open. Any other result is passed on with the same code,
     * and its three navigation extras are copied with defaults. For example, a result of 2 with no
     * data returns 2 with go_to_inner_world=0, go_to_tab=-1 and go_to_zero_state=false.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode != RESULT_CANCELED) {
                val data = Intent().apply {
                    putExtra(
                        "go_to_inner_world",
                        activityResult.data?.getIntExtra("go_to_inner_world", 0) ?: 0
                    )
                    putExtra(
                        "go_to_tab",
                        activityResult.data?.getIntExtra("go_to_tab", -1) ?: -1
                    )
                    putExtra(
                        "go_to_zero_state",
                        activityResult.data?.getBooleanExtra("go_to_zero_state", false)
                            ?: false
                    )
                }
                setResult(activityResult.resultCode, data)
                finish()
            }
        }

    /**
     * Persisted flag that decides in initView whether the intro is shown at all, and in
     * onActivityResult whether this screen closes after the lobby returns.
     */
    private var dontRemindMe by DelegatePrefs.preference(this, "dont_remind_foreign_transfer", false)

    /**
     * Saves the checkbox before leaving, so a checked box skips the intro next time. It also makes
     * onActivityResult finish this screen for any result coming back from the lobby.
     */
    private fun startForeignTransferFromIntro() {
        dontRemindMe = mCheckBox.isChecked
        val intent = Intent(this, ForeignTransferLobbyActivity::class.java).apply {
            putExtra("extra_come_from_intro", true)
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        startActivityForResult(intent, 31)
    }

    /**
     * Used when the intro is skipped, so this screen stays behind the lobby with no views bound.
     */
    private fun startForeignTransferLobby() {
        val intent = Intent(this, ForeignTransferLobbyActivity::class.java)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        startActivityForResult(intent, 31)
    }

    override fun initView() {
        // Returning here skips every findViewById below, so the lateinit views must not be touched
        // on this path.
        if (dontRemindMe) {
            startForeignTransferLobby()
            return
        }

        mHeaderTitle = findViewById(R.id.foreign_transfer_intro_header_text)
        mHeaderContent = findViewById(R.id.foreign_transfer_content)
        mCloseButton = findViewById(R.id.foreign_transfer_intro_header_close_button)
        mButtonsView = findViewById(R.id.foreign_transfer_intro_next_button)
        mAdditionalText = findViewById(R.id.foreign_transfer_additional_text)
        mCheckBox = findViewById(R.id.foreign_transfer_intro_check_box)
        mGroup5 = findViewById(R.id.foreign_transfer_group5)
        mGroup1 = findViewById(R.id.foreign_transfer_group1)
        mGroup2 = findViewById(R.id.foreign_transfer_group2)
        mGroup3 = findViewById(R.id.foreign_transfer_group3)
        mGroup1Content = findViewById(R.id.foreign_transfer_intro_content1_text1)
        mGroup2Content = findViewById(R.id.foreign_transfer_intro_content2_text2)
        mGroup = findViewById(R.id.foreign_transfer_header_group)
        mBankerBtn = findViewById(R.id.foreign_transfer_group3_branotec_btn)
        mSiteBtn = findViewById(R.id.foreign_transfer_group3_branotec_site)

        // Without the new written-communication states the banker button is hidden and the buttons are re-added in order
        if (StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) == 0) {
            mBankerBtn.invisible()
            mGroup3.removeAllViews()
            mGroup3.addView(mBankerBtn)
            mGroup3.addView(mSiteBtn)
        }
        initButtons()
        initContentText()
        // Reached only when the preference was false. The views are listed in the order they are
        // handed to the entry animation.
        if (dontRemindMe.not()) {
            dontRemindMe = false
            val views = arrayListOf(
                mGroup,
                mHeaderContent,
                mGroup1,
                mGroup2,
                mGroup3,
                mGroup5,
                mButtonsView,
            )
            // The Next button was disabled in initButtons, so it cannot be clicked until this
            // callback runs at the end of the animation.
            EnterAnimationHelper(lifecycle, views) {
                mButtonsView.enableLeftButtonClick()
            }
        }
    }

    private fun initContentText() {
        with(StaticDataManager) {
            mCheckBox.contentDescription = getStaticText(119)
            mHeaderTitle.text = getStaticText(2508)
            mBankerBtn.text = getStaticText(4350)
            mSiteBtn.text = getStaticText(159)
            mHeaderContent.text = getStaticText(6251)
            mAdditionalText.text = getStaticText(119)
            mGroup1Content.setTextStyledSpan(
                getStaticText(6253),
                StyleType.BOLD
            )
            mGroup2Content.setTextStyledSpan(
                getStaticText(6279),
                StyleType.BOLD
            )
        }
    }

    /**
     * Resets the shared last position of UpControlIntroAdapter to -1 each time this screen pauses.
     */
    override fun onPause() {
        UpControlIntroAdapter.setMLastPosition(-1)
        super.onPause()
    }

    private fun initButtons() {
        mCloseButton.setOnClickListener {
            finish()
        }
        val leftButtonsConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        val config = BottomConfig(leftButtonsConfig)

        // Stays disabled until the entry animation in initView enables it.
        mButtonsView.disableLeftButtonClick()
        mButtonsView.setBottomConfig(config)
        // Registers the bar as an observer of this activity's lifecycle.
        lifecycle.addObserver(mButtonsView)

        mButtonsView.mLeftClicked = {
            startForeignTransferFromIntro()
        }

        // Subscriptions go into the base class's composite disposable rather than being held here.
        mBaseCompositeDisposable.apply {
            // Tapping the whole row toggles the checkbox as if the box itself were clicked.
            add(RxView.clicks(mGroup5).subscribe {
                mCheckBox.performClick()
            })
            // throttleFirst passes the first click and drops further clicks for
            // Constants.BUTTON_DURATION milliseconds, so a double tap does not launch two screens.
            add(RxView.clicks(mBankerBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // When the helper returns null, nothing is launched.
                    WrittenComScreenLogicHelper().getWrittenComIntent(this@ForeignTransferIntroActivity)
                        ?.run {
                            resultLauncher.launch(this)
                        }
                })
            add(RxView.clicks(mSiteBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    openWebUrl("https://login.bank.example/ng-portals/rb/he/foreign-currency/transfers")
                })
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_foreign_transfer_intro
    }

    /**
     * Handles results from the lobby started with request code 31, which is not checked here.
     * RESULT_OK and 8 just close the screen. Results 2 and 7 are both returned to the caller as 2,
     * with the navigation extras copied using the same defaults as resultLauncher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                finish()
            }
            2, 7 -> {
                val intent = Intent().apply {
                    putExtra(
                        "go_to_inner_world", data?.getIntExtra(
                            "go_to_inner_world", 0
                        ) ?: 0
                    )
                    putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
                    putExtra(
                        "go_to_zero_state",
                        data?.getBooleanExtra("go_to_zero_state", false) ?: false
                    )
                }
                setResult(2, intent)
                finish()
            }
            8 -> {
                finish()
            }
        }
        // Runs after the when block for every result, including a cancelled one. Once the
        // preference is set, coming back from the lobby always closes the intro instead of showing
        // it again.
        if (dontRemindMe) {
            finish()
        }
    }
}
