/*
 * Shows a fallback screen made of two text lines, three tappable options and one bottom button,
 * with every label taken from static text by numeric key. initView binds all views first and then
 * runs toolbar, text and button setup, because those methods read lateinit fields that would throw
 * if they were read unassigned. Each option finishes the activity with result code 7 and a
 * "go_to_tab" extra whose value differs per option. One toolbar callback finishes with result 230,
 * while the other toolbar callback, the bottom button and the back key finish with the same slide
 * animation. Click subscriptions are held in mBaseCompositeDisposable.
 */
package com.branotec.bl.features.writtencommunication

import android.content.Intent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComDeepLinkNotFoundVM
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import androidx.appcompat.widget.AppCompatTextView
import java.util.concurrent.TimeUnit

class WrittenComDeepLinkNotFound : BaseVMActivity<WrittenComDeepLinkNotFoundVM>() {

    private lateinit var mToolbar: ToolbarView
    private lateinit var mTitle1TextView: AppCompatTextView
    private lateinit var mTitle2TextView: AppCompatTextView
    private lateinit var mContactTextView: AppCompatTextView
    private lateinit var mContactContainer: ClickableConstraintLayout
    private lateinit var mHomeTextView: AppCompatTextView
    private lateinit var mHomeContainer: ClickableConstraintLayout
    private lateinit var mMenuTextView: AppCompatTextView
    private lateinit var mMenuContainer: ClickableConstraintLayout
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int {
        return R.layout.activity_written_com_step_deeplink_not_found
    }

    /**
     * Every findViewById must come before the init calls below, since they read these lateinit
     * fields.
     */
    override fun initView() {
        mToolbar = findViewById(R.id.written_com_step_deeplink_toolbar)
        mTitle1TextView = findViewById(R.id.written_com_step_deeplink_text1)
        mTitle2TextView = findViewById(R.id.written_com_step_deeplink_text2)
        mContactTextView = findViewById(R.id.written_com_step_deeplink_contact_title)
        mContactContainer = findViewById(R.id.written_com_step_deeplink_contact_container)
        mHomeTextView = findViewById(R.id.written_com_step_deeplink_home_title)
        mHomeContainer = findViewById(R.id.written_com_step_deeplink_home_container)
        mMenuTextView = findViewById(R.id.written_com_step_deeplink_menu_title)
        mMenuContainer = findViewById(R.id.written_com_step_deeplink_menu_container)
        mButtonsView = findViewById(R.id.written_com_step_deeplink_buttons)


        initToolBar()
        initText()
        initButtons()
    }

    override fun getViewModelClass(): Class<WrittenComDeepLinkNotFoundVM> {
        return WrittenComDeepLinkNotFoundVM::class.java
    }

    override fun observe() {
    }

    private fun initToolBar() {

        val lifecycle = lifecycle

        // The first callback sets result 230 before finishing. The second finishes without calling
        // setResult, so unless a result was set earlier the caller receives RESULT_CANCELED.
        mToolbar.setToolbarListeners(lifecycle, {
            setResult(230)
            finish()
        }, {
            finish()
            overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
        })

        mToolbar.applyConfig(ToolbarConfig(
                StaticDataManager.getStaticText(4350 as Int?),
                UserDataManager.mNickNameWithAccount,
                true
        ))
    }

    private fun initText() {
        mTitle1TextView.text = StaticDataManager.getStaticText(4381 as Int?)
        mTitle2TextView.text = StaticDataManager.getStaticText(4382 as Int?)
        mContactTextView.text = StaticDataManager.getStaticText(4383 as Int?)
        mHomeTextView.text = StaticDataManager.getStaticText(4384 as Int?)
        mMenuTextView.text = StaticDataManager.getStaticText(4385 as Int?)

        //accessibility - sets the content description the same as the displayed text
        mMenuContainer.contentDescription = StaticDataManager.getStaticText(4385)
        mContactContainer.contentDescription = StaticDataManager.getStaticText(4383)
        mHomeContainer.contentDescription = StaticDataManager.getStaticText(4384)

        // throttleFirst lets the first click through and drops the others for BUTTON_DURATION ms.
        // If that were 500, taps at 0 ms and 300 ms would trigger setResult and finish only once.
        mBaseCompositeDisposable.add(RxView.clicks(mHomeContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent()
                    // Home sends 4, menu sends 0 and contact sends 2. All three share result code
                    // 7, so the extra is the only thing that tells them apart.
                    intent.putExtra("go_to_tab", 4)
                    setResult(7, intent)
                    finish()
                })

        mBaseCompositeDisposable.add(RxView.clicks(mMenuContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent()
                    intent.putExtra("go_to_tab", 0)
                    setResult(7, intent)
                    finish()
                })

        mBaseCompositeDisposable.add(RxView.clicks(mContactContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent()
                    intent.putExtra("go_to_tab", 2)
                    setResult(7, intent)
                    finish()
                })
    }

    private fun initButtons() {
        // Only one button config is built, and the only click handler wired below is mLeftClicked,
        // so that callback carries this button's action.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4386))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // Adding the bar as a lifecycle observer lets it receive this activity's lifecycle events
        // after its config is set.
        lifecycle.addObserver(mButtonsView)

        mButtonsView.setMLeftClicked {
            // finish comes before overridePendingTransition so that the slide pair applies to this
            // activity's exit.
            finish()
            overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
        }
    }

    override fun onBackPressed() {
        // The same animation pair is used by the toolbar's second callback and the bottom button,
        // so every way back looks the same.
        super.onBackPressed()
        overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
    }
}
