/*
 * Shows an informational screen that tells the user to restore the card code on a website. The
 * card suffix from the Intent is substituted into the main text. The single bottom button opens
 * the restoreCreditCard URL from static data. The Lottie animation plays once, on the first resume
 * only. initView wires everything in order: it finds the views, reads the suffix, then fills the
 * text, toolbar and buttons. No view-model data is observed.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardWebSiteVM
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class RestoreCreditCardWebSite: BaseVMActivity<RestoreCreditCardWebSiteVM>() {

    /**
     * Cleared on the first onResume, so returning from the website does not replay the animation.
     */
    private var mFlagFirstTime = true
    /**
     * Read from the "credit_card_suffix" extra. When it is null, the texts are never set.
     */
    private var mCardSuffix: String? = null

    private lateinit var mToolbarView: ToolbarView
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTextView: AppCompatTextView
    private lateinit var mSubTextView: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int  = R.layout.activity_restore_credit_card_web_site

    override fun getViewModelClass(): Class<RestoreCreditCardWebSiteVM>  = RestoreCreditCardWebSiteVM::class.java

    /**
     * Nothing is observed; the view model is only created through the base class.
     */
    override fun observe()  = Unit

    /**
     * The views must be bound before the init helpers run, because they touch the lateinit fields
     * and would throw UninitializedPropertyAccessException otherwise.
     */
    override fun initView() {
        mToolbarView = findViewById(R.id.restore_credit_card_website_toolbar)
        mLottie = findViewById(R.id.restore_credit_card_website_lottie)
        mTextView = findViewById(R.id.restore_credit_card_website_text)
        mSubTextView = findViewById(R.id.restore_credit_card_website_subtext)
        mButtonsView = findViewById(R.id.restore_credit_card_website_buttons)

        mCardSuffix = intent.getStringExtra("credit_card_suffix")
        initText()
        initToolBar()
        initButtons()

    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        if (mFlagFirstTime) {
            mFlagFirstTime = false
            // post defers playback until the view has been attached and laid out.
            mLottie.post {
                mLottie.playAnimation()
            }
        }
    }

    private fun initButtons(){
        // There is only one enabled BIG_200 button, with the NEXT action and label text 4719.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4719))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        lifecycle.addObserver(mButtonsView)

        // The click handler is attached to mLeftClicked. If static data has no restoreCreditCard
        // URL, the click does nothing.
        mButtonsView.mLeftClicked = {
            StaticDataManager.mutualStaticData?.URLs?.restoreCreditCard?.let {
                openWebUrl(it, StaticDataManager.getStaticText(4720))
            }
        }


    }

    private fun initToolBar(){
        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(2435),
                UserDataManager.mNickNameWithAccount
            )
        )
        // Both callbacks hide the keyboard and finish the activity. Only the second one also sets
        // result code 200 for the caller.
        mToolbarView.setToolbarListeners(
            lifecycle,
            {
                hideKeyboard()
                finish()
            },
            {
                hideKeyboard()
                setResult(200)
                finish()
            }
        )

    }

    private fun initText(){
        // Both texts are set only when a suffix exists. Otherwise the layout's own text remains.
        mCardSuffix?.let {
            // Static text 4718 has the suffix inserted through findAndReplace.
            mTextView.text = StaticDataManager.getStaticText(4718).findAndReplace(it)
            mSubTextView.text = StaticDataManager.getStaticText(4721)
        }
    }

    /**
     * Each lifecycle override in this class reports the event to the Dynatrace Callback before
     * calling the superclass.
     */
    override fun onCreate(bundle: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(bundle: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(bundle)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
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
