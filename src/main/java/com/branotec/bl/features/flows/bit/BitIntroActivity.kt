/*
 * Shows an intro screen with a title, three term groups, joining instructions, a close button and
 * a button that hands off to another application through OtherApplicationNavigator. initView fixes
 * the setup order: views are looked up first, then texts are filled from StaticDataManager, then
 * both click streams are subscribed, then the enter animation is attached. Both click
 * subscriptions share one CompositeDisposable, which onDestroy clears.
 */
package com.branotec.bl.features.flows.bit

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.networkmanager.Constants
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BitIntroActivity : BaseActivity() {

    private lateinit var mTitleText : AppCompatTextView
    private lateinit var mCloseButton : AppCompatImageView
    private lateinit var mSubtitleText : AppCompatTextView
    private lateinit var mTermsSubtitleText : AppCompatTextView
    private lateinit var mFirstTerm : LinearLayout
    private lateinit var mSecondTerm : LinearLayout
    private lateinit var mThirdTerm : LinearLayout
    private lateinit var mFirstTermText : AppCompatTextView
    private lateinit var mSecondTermText : AppCompatTextView
    private lateinit var mThirdTermText : AppCompatTextView
    private lateinit var mHowToJoinText : AppCompatTextView
    private lateinit var mHowToExplanationText : AppCompatTextView
    private lateinit var mMoveToBitButton : AppCompatButton


    /**
     * Owns both throttled click subscriptions, so that one clear call in onDestroy ends them
     * together.
     */
    private val mCompositeDisposable : CompositeDisposable = CompositeDisposable()

    override fun getLayout(): Int {
        return R.layout.activity_bit_intro
    }

    override fun onDestroy() {
        // Clearing before super.onDestroy stops the click streams, which capture this activity,
        // from outliving it.
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    override fun initView() {
        // Must run first: every later step reads lateinit view fields, and reading one before
        // assignment throws UninitializedPropertyAccessException.
        findViews()
        setTexts()
        setCloseButtonListener()
        setMoveToBitButton()
        setStartAnimation()
    }

    private fun checkIfInstalled(){
        // Passes this activity as context and the BitAddCard target, with finishActivity set to
        // false.
        OtherApplicationNavigator().gotoApplication(this, ApplicationsName.BitAddCard, finishActivity = false)
    }

    private fun setStartAnimation() {
        // Receives the lifecycle and the views in this order; the three term text views are not
        // listed, only their group layouts.
        EnterAnimationHelper(lifecycle, arrayListOf(
            mTitleText,
            mCloseButton,
            mSubtitleText,
            mTermsSubtitleText,
            mFirstTerm,
            mSecondTerm,
            mThirdTerm,
            mHowToJoinText,
            mHowToExplanationText,
            mMoveToBitButton))
    }

    private fun setMoveToBitButton() {
        // throttleFirst passes the first tap and drops any further taps until the window ends;
        // with a 500 ms window, taps at 0, 200 and 600 ms produce two calls.
        mCompositeDisposable.addAll(

            RxView
                .clicks(mMoveToBitButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    checkIfInstalled()
                }
        )
    }

    private fun setCloseButtonListener() {
        // Uses the same throttle window, so a double tap on close calls finish only once.
        mCompositeDisposable.addAll(
            RxView
                .clicks(mCloseButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    finish()
                }
        )
    }

    // numbers are static text ids
    private fun setTexts() {
        // Texts are assigned once during initView and are not refreshed anywhere else in this
        // class.
        mTitleText.text = StaticDataManager.getStaticText(8701)
        mSubtitleText.text = StaticDataManager.getStaticText(8702)
        mTermsSubtitleText.text = StaticDataManager.getStaticText(8703)
        mFirstTermText.text = StaticDataManager.getStaticText(8706)
        mSecondTermText.text = StaticDataManager.getStaticText(8718)
        mThirdTermText.text = StaticDataManager.getStaticText(8719)
        mHowToJoinText.text = StaticDataManager.getStaticText(8704)
        mHowToExplanationText.text = StaticDataManager.getStaticText(8709)
        mMoveToBitButton.text = StaticDataManager.getStaticText(8705)
    }

    private fun findViews() {
        // Each lookup is typed by the field it is assigned to, so a layout view of a different
        // class fails here with ClassCastException.
        mTitleText = findViewById(R.id.BitIntroActivity_TV_title)
        mCloseButton = findViewById(R.id.BitIntroActivity_BTN_close)
        mSubtitleText = findViewById(R.id.BitIntroActivity_TV_subtitle)
        mTermsSubtitleText = findViewById(R.id.BitIntroActivity_TV_terms_subtitle)
        mFirstTermText = findViewById(R.id.BitIntroActivity_TV_terms_bullet1)
        mSecondTermText = findViewById(R.id.BitIntroActivity_TV_terms_bullet2)
        mThirdTermText = findViewById(R.id.BitIntroActivity_TV_terms_bullet3)
        mHowToJoinText = findViewById(R.id.BitIntroActivity_TV_how_to_join)
        mHowToExplanationText = findViewById(R.id.BitIntroActivity_TV_explanation)
        mMoveToBitButton = findViewById(R.id.BitIntroActivity_BTN_to_bit_app)
        // The group layouts are looked up separately from their text views because the animation
        // list uses the groups.
        mFirstTerm = findViewById(R.id.bit_group1)
        mSecondTerm = findViewById(R.id.bit_group2)
        mThirdTerm = findViewById(R.id.bit_group3)
    }
}
