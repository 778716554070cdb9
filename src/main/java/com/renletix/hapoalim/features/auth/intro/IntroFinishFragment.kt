/*
 * Last intro page, which plays a bicycle animation and then either offers fingerprint setup or
 * goes straight on to login. initView binds the views and decides which case applies. The
 * fingerprint button, or the end of the animation, first writes the "sia" preference through
 * finishIntro and then calls the host activity through IntroListener. If the host does not
 * implement IntroListener, neither path does anything.
 */
package com.renletix.hapoalim.features.auth.intro

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.base.BaseFragment
import java.util.concurrent.TimeUnit

class IntroFinishFragment : BaseFragment() {

    private lateinit var mMainTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mFingerPrint: ImageView
    private lateinit var mfingerPrintBtn: AppCompatButton
    private lateinit var mBicycle: LottieAnimationView

    companion object {

        /**
         * Builds the fragment with its fingerprint flag stored under "ahf", so the flag survives
         * the fragment being recreated from its arguments.
         */
        fun getFragment(handleFingerPrint: Boolean): IntroFinishFragment {
            val args = Bundle()
            args.putBoolean("ahf", handleFingerPrint)
            val fragment = IntroFinishFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {
        mMainTitle = view.findViewById(R.id.main_title)
        mSubTitle = view.findViewById(R.id.sub_title)
        mFingerPrint = view.findViewById(R.id.finger_print)
        mfingerPrintBtn = view.findViewById(R.id.finger_print_btn)
        mBicycle = view.findViewById(R.id.bicycle_lottie)

        manageViewsVisibilities()

        // throttleFirst drops repeat taps inside the button window, so one burst of taps starts
        // fingerprint setup only once.
        mBaseCompositeDisposable.addAll(RxView.clicks(mfingerPrintBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                if (activity is IntroListener) {
                    // The "sia" preference is written before the activity is told, so the flag is
                    // already stored whatever the activity does next.
                    finishIntro(false)
                    (activity as IntroListener).fingerPrint()
                }
            })
    }

    private fun manageViewsVisibilities() {
        mBicycle.playAnimation()
        // The default "NO_PASS_AVAILABLE" is what reads back while nothing has been stored under
        // "bnhpLogin".
        var fingerEnc by DelegatePrefs.preference(requireContext(), "bnhpLogin", "NO_PASS_AVAILABLE")
        // The prompt shows only when all three hold: the caller asked for it, no value is stored
        // under "bnhpLogin", and the session's overrideCa is false. If any one fails, the prompt
        // is hidden.
        if (arguments?.getBoolean("ahf", false) == true &&
            fingerEnc == "NO_PASS_AVAILABLE" &&
            !SessionManager.getInstance().overrideCa) {
            mMainTitle.visibility = View.VISIBLE
            mSubTitle.visibility = View.VISIBLE
            mFingerPrint.visibility = View.VISIBLE
            mfingerPrintBtn.visibility = View.VISIBLE
        } else {
            mMainTitle.visibility = View.GONE
            mSubTitle.visibility = View.GONE
            mFingerPrint.visibility = View.GONE
            mfingerPrintBtn.visibility = View.GONE
            // With no prompt to wait on, the end of the animation is the only thing that moves the
            // user on to login.
            mBicycle.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // This fires when the animation completes.
                override fun onAnimationEnd(animation: Animator) {
                    if (activity is IntroListener) {
                        finishIntro(false)
                        (activity as IntroListener).startLoginActivity()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation so that its end listener cannot call the activity after the fragment
        // is destroyed.
        mBicycle.cancelAnimation()
    }

    /**
     * Stores remindMeLater as the "sia" preference. Both callers here pass false.
     */
    fun finishIntro(remindMeLater: Boolean) {
        var showIntroAgain by DelegatePrefs.preference(requireContext(), "sia", true)
        showIntroAgain = remindMeLater
    }

    override fun getLayout(): Int {
        return com.renletix.hapoalim.R.layout.intro_finish_layout
    }

}
