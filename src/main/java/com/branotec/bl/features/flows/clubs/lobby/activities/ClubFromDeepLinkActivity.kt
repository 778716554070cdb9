/*
 * Screen reached from a club deep link when the user is outside that club's age window or the club
 * is switched off. It reads the club name from the intent and fills the toolbar, texts and
 * animation. Its single button leads to the clubs lobby. initView must bind the views before
 * filling them, because the lateinit fields throw if read earlier.
 */
package com.branotec.bl.features.flows.clubs.lobby.activities

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.util.concurrent.TimeUnit

class ClubFromDeepLinkActivity : BaseActivity() {

    /**
     * Stays empty when the intent has no "DEEP_LINK_CLUB_NAME" extra, and is still substituted
     * into the upper text.
     */
    private var mClubName: String = ""
    private lateinit var mToolBar: ToolbarView
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mButton: AppCompatButton
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mLottie: LottieAnimationView

    override fun getLayout(): Int {
        return R.layout.activity_student_club_from_deep_link
    }

    override fun initView() {
        findViews()
        identifyIntent()
    }

    private fun identifyIntent() {
        intent?.getStringExtra("DEEP_LINK_CLUB_NAME")?.let { mClubName = it }

        // No other state exists, so every launch shows the not-eligible content.
        showNotEligibleState()
    }

    private fun showNotEligibleState() {
        mToolBar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(8851), "", false))
        // Close and back both just end this screen.
        mToolBar.setToolbarListeners(lifecycle,
                mCloseButtonClicked = { finish() },
                mBackButtonClicked = { finish() })

        // The club name from the intent is passed to findAndReplace on the looked-up text.
        mUpperText.text = StaticDataManager.getStaticText(8909).findAndReplace(mClubName)

        mBottomText.text = StaticDataManager.getStaticText(8910)

        mLottie.visible()
        mLottie.playAnimation()

        mButton.text = StaticDataManager.getStaticText(8913)

        // throttleFirst keeps only the first tap in each 1000 ms window, so rapid taps start one
        // lobby. The subscription is held in mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(RxView.clicks(mButton)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, ClubsLobbyActivity::class.java))
                // Finishing here keeps this screen out of the back stack behind the lobby.
                finish()
            })
    }

    private fun findViews() {
        mToolBar = findViewById(R.id.activity_student_club_from_deep_link_tool_bar)
        mUpperText = findViewById(R.id.activity_student_club_from_deep_link_upper_text)
        mBottomText = findViewById(R.id.activity_student_club_from_deep_link_bottom_text)
        mLottie = findViewById(R.id.activity_student_club_from_deep_link_lottie)
        mButton = findViewById(R.id.activity_student_club_from_deep_link_button)
    }
}
