/*
 * Shows an intro screen for one-identifier registration: header texts animate in, then a two-item
 * bullet list appears, then a bottom bar whose button starts the registration flow for a result.
 * initView runs this sequence through nested callbacks, so the bottom bar config and the
 * close-button subscription exist only after the header animation and list setup finish. The
 * result of the launched flow is passed back to this activity's caller. The before-login extra
 * from the launching intent decides how the close button leaves the screen.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationIntroVM
import com.branotec.bl.features.flows.common.view.IntroListView
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class OneIdentifierRegistrationIntroActivity : BaseVMActivity<OneIdentifierRegistrationIntroVM>() {

    lateinit var mButtonsView: BottomBarView

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mIntroList: IntroListView
    private lateinit var mGroup: Group

    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mHeaderSubtitle: AppCompatTextView
    private lateinit var mInfoHeader: AppCompatTextView
    /**
     * Filled by initText and handed to the bullet list, so it must hold both terms before setItems
     * runs.
     */
    private val mListOfTerms = arrayListOf<String>()
    /**
     * Read from EXTRA_BEFORE_LOGIN in initView and false when the extra is absent; only the close
     * button reads it.
     */
    private var isBeforeLogin = false
    private val mQuaterenHelper by lazy { QuaterenIDHelper() }

    override fun initView() {

        mHeaderTitle = findViewById(R.id.oneIdentifierIntroHeaderTitle)
        mHeaderSubtitle = findViewById(R.id.oneIdentifierIntroHeaderSubtitle)
        mInfoHeader = findViewById(R.id.oneIdentifierIntroHeaderText)
        mCloseButton = findViewById(R.id.oneIdentifierHeaderCloseButton)
        mGroup = findViewById(R.id.oneIdentifierIntroHeaderGroup)
        mButtonsView = findViewById(R.id.oneIdentifierIntroButtonsView)
        mIntroList = findViewById(R.id.oneIdentifierIntroBulletList)
        // Registered as a lifecycle observer so the list receives this activity's lifecycle
        // events.
        lifecycle.addObserver(mIntroList)
        // Must run before setItems below, because it fills mListOfTerms and the header views it
        // writes to must already be bound.
        initText()

        isBeforeLogin = intent.getBooleanExtra(EXTRA_BEFORE_LOGIN, false)

        // Header texts fade in first, then the bullet list, then the bottom buttons
        animateGroup(arrayListOf(mHeaderSubtitle, mInfoHeader), 1000) {
            mIntroList.setItems(mListOfTerms) {

                initButtonView()
                EnterAnimationHelper(lifecycle, arrayListOf(mButtonsView)) {
                    // The left button is enabled only once the buttons view's enter animation
                    // completes, not when initButtonView configures it.
                    mButtonsView.enableLeftButtonClick()
                }
            }
        }
    }


    /**
     * Each view is made visible and started with one shared set. After offset milliseconds (1000
     * from initView), it fades from alpha 0 to 1 and slides from 80 pixels above into place over
     * 350 ms, slowing down as it ends. The callback is invoked with true on the end event; no
     * other value is ever passed.
     */
    private fun animateGroup(list: List<View>, offset: Long, function: (Boolean) -> Unit) {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val translateAnimation = TranslateAnimation(0f,0f,-80f,0f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(alphaAnimation)
            addAnimation(translateAnimation)
            startOffset = offset
            duration = 350
            interpolator = DecelerateInterpolator()
        }
        list.forEach { views ->
            views.visibility = View.VISIBLE
            views.startAnimation(animationSet)
        }
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                function.invoke(true)
            }

            override fun onAnimationStart(animation: Animation) {}
        })
    }

    internal fun initButtonView() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1855))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction((BottomButtonConfig.BottomAction.NEXT))
                .build()
        )

        // Kept disabled so a tap cannot start the flow during the enter animation; initView
        // re-enables it when that animation ends.
        mButtonsView.disableLeftButtonClick()
        mButtonsView.setBottomConfig(mButtonConfig)
        lifecycle.addObserver(mButtonsView)

        // The left button is the single NEXT button configured above; tapping it launches the flow
        // activity.
        mButtonsView.setMLeftClicked {
            startFlow()
        }

        // throttleFirst drops further close taps within BUTTON_DURATION milliseconds of an
        // accepted one. The subscription joins mBaseCompositeDisposable rather than being held
        // here.
        mBaseCompositeDisposable.add(
            RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                setResult(Activity.RESULT_CANCELED)
                // Both branches report RESULT_CANCELED first; only the before-login case goes
                // through onBackPressed instead of finish.
                if(isBeforeLogin) {
                    onBackPressed()
                }else{
                    finish()
                }
            })
    }

    private fun startFlow(){
        // Prevents a second launch while the flow is open; onActivityResult re-enables it on
        // RESULT_CANCELED.
        mButtonsView.disableLeftButtonClick()
        // Inverted: when the helper reports privacy enabled, the flow is told no check is needed.
        val isNeedToCheckPrivacy = !mQuaterenHelper.isPrivacyEnabled(WeakReference(this))
        startActivityForResult(
            OneIdentifierRegistrationFlowActivity.getOneIdentifierRegistrationFlowIntent(this,isNeedToCheckPrivacy,isBeforeLogin) ,REQUEST_OI_FLOW
        )
    }

    private fun initText() {
        mHeaderTitle.text = StaticDataManager.getStaticText(1849)
        mHeaderSubtitle.text = StaticDataManager.getStaticText(1848)
        mInfoHeader.text = StaticDataManager.getStaticText(75)

        mListOfTerms.add(StaticDataManager.getStaticText(1847))
        mListOfTerms.add(StaticDataManager.getStaticText(1846))
    }

    override fun getLayout(): Int {
        return R.layout.activity_one_identifier_registration_intro
    }


    companion object{
        private const val EXTRA_BEFORE_LOGIN= "extra_before_login"
        /**
         * Matched in onActivityResult to recognise the flow's result.
         */
        private const val REQUEST_OI_FLOW = 4
        fun getOneIdentifierIntroIntent(context: Context, isBeforeLogin: Boolean = false): Intent {
            return Intent(context, OneIdentifierRegistrationIntroActivity::class.java).apply {
                putExtra(EXTRA_BEFORE_LOGIN,isBeforeLogin)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, and any result code other than OK or CANCELED, is ignored.
        if (requestCode == REQUEST_OI_FLOW) {

            when (resultCode) {

                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    finish()
                }

                Activity.RESULT_CANCELED -> {
                    setResult(Activity.RESULT_CANCELED)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    mButtonsView.enableLeftButtonClick()

                    // A static flag shared with the flow activity. It is reset before finishing so
                    // that a later cancel does not also close this screen.
                    if (OneIdentifierRegistrationFlowActivity.mIsCloseClick) {
                        OneIdentifierRegistrationFlowActivity.mIsCloseClick = false
                        finish()
                    }
                }
            }
        }
    }

    override fun getViewModelClass() = OneIdentifierRegistrationIntroVM::class.java

    /**
     * No ViewModel data is observed; the screen is driven entirely by the animation callbacks and
     * the flow result.
     */
    override fun observe() {}

}
