/*
 * Runs a five-page onboarding pager that starts on its last page and steps down toward page 0,
 * redrawing the page-indicator ovals, Lottie animation and finish/next button on every scroll
 * callback. The view model drives the flow through its live data: it can advance a page, open
 * fingerprint registration or hand over to login. Page fragments call back through the
 * IntroListener methods, which forward to the view model. Whether a fingerprint sensor exists,
 * read once in initView, decides if the fourth oval is shown and how the last two pages behave.
 */
package com.renletix.hapoalim.features.auth.intro

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.renletix.hapoalim.R
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationIntroActivity
import com.branotec.networkmanager.Constants
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.animateViewToFadeOut
import com.branotec.utils.extenssion.translateViewByItSelf
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class IntroActivity : BaseVMActivity<IntroVM>(), IntroListener {

    private lateinit var mViewPager2: ViewPager2
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mFirstOval: AppCompatImageView
    private lateinit var mSecondOval: AppCompatImageView
    private lateinit var mThirdOval: AppCompatImageView
    private lateinit var mFourthOval: AppCompatImageView
    private lateinit var mArrow: ImageView
    private lateinit var mShadow: View
    private lateinit var mFinishText: AppCompatTextView
    private lateinit var mDrawer: View
    /**
     * Set from the sensor check in initView before initViewPager, because the finish fragment is
     * built with this flag.
     */
    private var mShowFingerPrint = false

    private val ANIMATION_DELAY_TIME = 2500L
    private var mFirstTime = true
    /**
     * Set false when page 1 is shown; the translate animation on page 3 depends only on
     * mFirstTime.
     */
    private var mShowAnim = true
    private var mLastFragment = true


    /**
     * A negative request code means no result is returned, so this works like a plain start; the
     * intro then closes, leaving login as the next screen.
     */
    private fun logIn() {
        val intent = Intent(this, LoginIntroActivity::class.java)
        startActivityForResult(intent, -1)
        finish()
    }

    /**
     * A cancelled result from any request, including fingerprint registration (code 1), sends the
     * user to login and closes the intro.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED){
            val intent = Intent(this, LoginIntroActivity::class.java)
            startActivityForResult(intent, -1)
            finish()
        }
    }

    /**
     * Maps each view-model state to one action: step back one page index, open fingerprint
     * registration, or go to login.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is IntroState.ShowMe -> showMeNextFragment()
                is IntroState.FingerPrint -> signForFingerPrint()
                is IntroState.Finish -> logIn()
            }
        }
    }

    override fun initView() {
        mViewPager2 = findViewById(R.id.view_pager)
        mLottie = findViewById(R.id.main_lottie)
        mFirstOval = findViewById(R.id.first_oval)
        mSecondOval = findViewById(R.id.second_oval)
        mThirdOval = findViewById(R.id.third_oval)
        mFourthOval = findViewById(R.id.fourth_oval)
        mArrow = findViewById(R.id.arrow_img)
        mShadow = findViewById(R.id.shadow)
        mFinishText = findViewById(R.id.finish)
        mDrawer = findViewById(R.id.background_view)
        mShowFingerPrint = FingerprintManagerCompat.from(this).isHardwareDetected
        // Without a sensor the fourth oval is hidden; INVISIBLE keeps its space so the other ovals
        // stay where they are.
        if (!mShowFingerPrint) {
            mFourthOval.visibility = View.INVISIBLE
        }
        initViewPager()
    }

    /**
     * Posting defers the page change to the view's message queue. Because pages are stored in
     * reverse, "next" means index minus one, for example 4 to 3.
     */
    private fun showMeNextFragment() {
        mViewPager2.post {
            mViewPager2.setCurrentItem(mViewPager2.currentItem - 1, true)
        }
    }

    private var mIntroScreens = ArrayList<BaseFragment>()

    private fun initViewPager() {
        // Index 0 holds the finish screen and index 4 the welcome screen; the indicator logic in
        // setDrawableBackground depends on this order.
        mIntroScreens.add(IntroFinishFragment.getFragment(mShowFingerPrint))
        mIntroScreens.add(IntroPersonalFragment())
        mIntroScreens.add(IntroEazyFastFragment())
        mIntroScreens.add(IntroAllInfoFragment())
        mIntroScreens.add(IntroWelcomeFragment())
        // The adapter returns the fragments already in the list rather than creating new ones.
        mViewPager2.adapter = object : FragmentStateAdapter(this@IntroActivity) {
            override fun getItemCount(): Int {
                return mIntroScreens.size
            }

            override fun createFragment(position: Int): Fragment {
                return mIntroScreens[position]
            }
        }
        // Screens are stored in reverse order, so the flow starts at the last page
        mViewPager2.currentItem = mIntroScreens.size - 1
        // onPageScrolled fires repeatedly while a swipe is in progress, so indicator and button
        // state follow the page at the left of the visible area.
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (!mShowFingerPrint) {
                    mFourthOval.visibility = View.INVISIBLE
                }
                setDrawableBackground(position)
            }
        })
    }

    /**
     * Resets all four ovals to the plain drawable, then marks one red. The mapping runs backwards:
     * page 3 marks the first oval, 2 the second, 1 the third and 0 the fourth. Page 4 hides the
     * indicator and drawer, and every other page shows them again.
     */
    private fun setDrawableBackground(position: Int) {
        mFirstOval.setImageDrawable(getDrawable(R.drawable.intro_oval))
        mSecondOval.setImageDrawable(getDrawable(R.drawable.intro_oval))
        mThirdOval.setImageDrawable(getDrawable(R.drawable.intro_oval))
        mFourthOval.setImageDrawable(getDrawable(R.drawable.intro_oval))
        when (position) {
            0 -> {
                setLottie(R.raw.intro_bicycle)
                mFourthOval.setImageDrawable(getDrawable(R.drawable.intro_oval_red))
                // Without a sensor the button and arrow are hidden on page 0, so page 1 serves as
                // the end of the flow.
                if (!mShowFingerPrint) {
                    mFinishText.visibility = View.GONE
                    mArrow.visibility = View.GONE
                    mFinishText.text = resources.getString(R.string.next)
                } else {
                    mFinishText.visibility = View.VISIBLE
                    mFinishText.text = resources.getString(R.string.finish)
                    mArrow.visibility = View.VISIBLE
                }
                mLottie.visibility = View.GONE
                mShadow.visibility = View.INVISIBLE
                mLastFragment = true
                onFinishBtnClicked(position)
            }
            1 -> {
                mLottie.visibility = View.VISIBLE
                mFinishText.visibility = View.VISIBLE
                mArrow.visibility = View.VISIBLE
                mShadow.visibility = View.VISIBLE
                mThirdOval.setImageDrawable(getDrawable(R.drawable.intro_oval_red))
                setLottie(R.raw.intro_third_screen)
                if (mShowAnim) {
                    mShowAnim = false
                }
                // Without a sensor, the button on page 1 reads finish and is wired as if it were
                // on page 0, so a tap ends the intro instead of moving to page 0.
                if (!mShowFingerPrint) {
                    mFinishText.text = resources.getString(R.string.finish)
                    onFinishBtnClicked(0)
                } else {
                    mFinishText.text = resources.getString(R.string.next)
                    onFinishBtnClicked(position)

                }
            }
            2 -> {
                mLottie.visibility = View.VISIBLE
                mSecondOval.setImageDrawable(getDrawable(R.drawable.intro_oval_red))
                setLottie(R.raw.intro_second_screen)
                mFinishText.visibility = View.VISIBLE
                mFinishText.text = resources.getString(R.string.next)
                mArrow.visibility = View.VISIBLE
                mShadow.visibility = View.VISIBLE
                onFinishBtnClicked(position)
            }
            3 -> {
                mFirstOval.setImageDrawable(getDrawable(R.drawable.intro_oval_red))
                mLottie.visibility = View.VISIBLE
                setLottie(R.raw.intro_first_screen)
                // The slide-in from the bottom happens only the first time page 3 is shown;
                // returning to it later only swaps the animation.
                if (mFirstTime) {
                    mLottie.translateViewByItSelf(Side.BOTTOM, 0.25f, 0, AccelerateInterpolator()).start()
                    mFirstTime = false
                }
                mFinishText.visibility = View.VISIBLE
                mFinishText.text = resources.getString(R.string.next)
                mArrow.visibility = View.VISIBLE
                mShadow.visibility = View.VISIBLE
                onFinishBtnClicked(position)

            }
            // The welcome page hides the animation, button, arrow and shadow; it has no button
            // wiring, so the view model or the page itself moves the flow on.
            4 -> {
                mLottie.visibility = View.GONE
                mFinishText.visibility = View.GONE
                mArrow.visibility = View.GONE
                mShadow.visibility = View.INVISIBLE
            }
        }
        if (position == 4) {
            mFirstOval.visibility = View.INVISIBLE
            mSecondOval.visibility = View.INVISIBLE
            mThirdOval.visibility = View.INVISIBLE
            mFourthOval.visibility = View.INVISIBLE
            mDrawer.visibility = View.GONE
        } else {
            mFirstOval.visibility = View.VISIBLE
            mSecondOval.visibility = View.VISIBLE
            mThirdOval.visibility = View.VISIBLE
            mFourthOval.visibility = if (mShowFingerPrint) View.VISIBLE else View.INVISIBLE
            mDrawer.visibility = View.VISIBLE
        }
    }

    override fun showMeWhatsNew() {
        mViewModel.showMeWhatsNew()
    }

    /**
     * Assigning to the delegated local passes showIntro to the preference delegate under the key
     * shown, with true as its default; the view model is told only after that write.
     */
    override fun finishIntro(showIntro: Boolean) {
        var showIntroAgain by DelegatePrefs.preference(this, "sia", true)
        showIntroAgain = showIntro
        mViewModel.finishIntro()
    }

    override fun fingerPrint() {
        mViewModel.fingerPrint()
    }

    override fun startLoginActivity() {
        logIn()
    }

    /**
     * Request code 1 lets a cancelled registration be caught in onActivityResult.
     */
    private fun signForFingerPrint() {
        startActivityForResult(Intent(this, FingerPrintRegistrationIntroActivity::class.java), 1)
    }

    /**
     * Subscribes to clicks on the finish text. throttleFirst lets through only the first click in
     * each BUTTON_DURATION window. The subscription is kept in the base composite disposable. A
     * click on page 0 ends the intro without showing it again; on any other page it moves down one
     * index.
     */
    private fun onFinishBtnClicked(position: Int) {
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mFinishText)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (position == 0) {
                        finishIntro(false)
                    } else {
                        mViewPager2.currentItem = position - 1
                    }
                }
        )
    }

    /**
     * Fades the view out immediately, swaps the animation file, then fades back in over 300 while
     * playback starts.
     */
    private fun setLottie(file: Int) {
        mLottie.animateViewToFadeOut(0).start()
        mLottie.setAnimation(file)
        mLottie.animateViewToFadeIn(300).start()
        mLottie.playAnimation()
    }

    /**
     * Cancels Lottie playback so the animation stops once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLottie.cancelAnimation()
    }

    override fun getLayout(): Int {
        return R.layout.intro_layout
    }

    override fun getViewModelClass(): Class<IntroVM> {
        return IntroVM::class.java
    }

}
