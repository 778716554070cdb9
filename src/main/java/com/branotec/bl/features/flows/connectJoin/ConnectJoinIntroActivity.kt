/*
 * Shows an intro screen whose titles, list of points and bottom button animate in one after
 * another, then opens a single sign-on web view when that button is pressed. The texts come from
 * StaticDataManager, and the isProLogoEnabled key chooses between two sets of title texts.
 * initView fills the views, builds the text list and sets up the buttons before the enter
 * animation starts. Coming back from the web view ends this screen with RESULT_OK. The close
 * button ends it with RESULT_CANCELED.
 */
package com.branotec.bl.features.flows.connectJoin

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.common.view.IntroListView
import com.branotec.bl.features.flows.connectJoin.viewModel.ConnectJoinIntroVM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class ConnectJoinIntroActivity : BaseVMActivity<ConnectJoinIntroVM>() {

    /**
     * Filled once by setText from a '#'-separated static text and handed to the list only when the
     * title animation ends, so "a#b#c" becomes three rows.
     */
    private val mListOfItems: ArrayList<String> = arrayListOf()

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mSubTitleText: AppCompatTextView
    private lateinit var mIntoList: IntroListView
    internal lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun initView() {

        mCloseButton = findViewById(R.id.connectJoinCloseButton)
        mTitleText = findViewById(R.id.connectJoinTitle)
        mSubTitleText = findViewById(R.id.connectJoinSubTitle)
        mIntoList = findViewById(R.id.connectJoinIntroList)
        mButtonsView = findViewById(R.id.connectJoinIntroBottomBarView)

        mIntoList.setLayoutMinHeight(20.dpToPx())
        mIntoList.setIsImageCenter(true)

        // setText must fill mListOfItems before the animation callback reads it, and initButtons
        // hides the bottom bar so that the last animation can reveal it.
        setText()
        initButtons()

        // Titles animate in first, then the list items, then the bottom bar
        val enterAnimations = arrayListOf(mTitleText, mSubTitleText)
        // Each finish callback starts the next stage: the titles end, the list gets its items, and
        // the list's callback animates the bottom bar.
        EnterAnimationHelper(lifecycle, enterAnimations, 1000, finishAnimationListener = {
            mIntoList.setItems(mListOfItems) {
                EnterAnimationHelper(lifecycle, arrayListOf(mButtonsView), 0, finishAnimationListener = {})
            }
        })
    }

    private fun setText() {
        // Logo Enable
        if (StaticDataManager.getAndroidKey("isProLogoEnabled")) {
            mTitleText.setTextStyledSpan(
                StaticDataManager.getStaticText(4462),
                StyleType.BOLD
            )
            mSubTitleText.setTextStyledSpan(
                StaticDataManager.getStaticText(4463),
                StyleType.BOLD
            )

        } else {
            mTitleText.text = StaticDataManager.getStaticText(4455)
            mSubTitleText.text = StaticDataManager.getStaticText(4456)
        }

        mListOfItems.addAll(
            StaticDataManager.getStaticText(4457).split("#")
        )
    }


    override fun getLayout(): Int {
        return R.layout.activity_connect_join_intro
    }

    private fun initButtons() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4459))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // The bar is registered as a lifecycle observer so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)

        // The left button opens the web view with a relative portal path, and request code 8
        // routes its result back to onActivityResult.
        mButtonsView.setMLeftClicked {
            val intent = Intent(applicationContext, SsoWebViewActivity::class.java)
            intent.putExtra("my_sso_url", "ng-portals-embed/rb/he/branotec-up/connect-join")

            if (StaticDataManager.getAndroidKey("isProLogoEnabled")) {
                intent.putExtra("my_sso_name", StaticDataManager.getStaticText(4468))
            } else {
                intent.putExtra("my_sso_name", StaticDataManager.getStaticText(4455))
            }

            startActivityForResult(intent, 8)
        }

        // Kept invisible until the enter animation chain reaches the bottom bar.
        mButtonsView.invisible()
        // throttleFirst drops repeat taps within BUTTON_DURATION milliseconds, so a double tap
        // sets the result and finishes only once; the subscription is held in the base activity's
        // disposable.
        mBaseCompositeDisposable.add(
            RxView.clicks(mCloseButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
        )
    }

    /**
     * Neither requestCode nor resultCode is checked, so any return from the web view finishes this
     * screen with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getViewModelClass() = ConnectJoinIntroVM::class.java

    override fun observe() {
    }

}
