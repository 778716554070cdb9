/*
 * Welcome intro page that announces its title for accessibility and offers two choices. "Show me"
 * forwards showMeWhatsNew to the host, while "next time" ends the intro. The skip count stored
 * under "nost" decides which flag finishIntro receives.
 */
package com.renletix.hapoalim.features.auth.intro

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.R
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.networkmanager.Constants
import com.branotec.utils.base.BaseFragment
import java.util.concurrent.TimeUnit

class IntroWelcomeFragment : BaseFragment() {

    private lateinit var mShowMeBtn: AppCompatButton
    private lateinit var mNextTime: AppCompatTextView
    private lateinit var mViewTitle: View

    override fun initView(view: View) {
        mShowMeBtn = view.findViewById(R.id.show_me_btn)
        mNextTime = view.findViewById(R.id.next_time)
        mViewTitle = view.findViewById(R.id.title)
        // Posting defers this until the view is attached and laid out, so the focus event and the
        // content description apply to a live view.
        mViewTitle.post {
            mViewTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            // The spoken description joins the visible title and an accessibility suffix with a
            // space.
            mViewTitle.contentDescription = "${getString(com.renletix.hapoalim.R.string.intro_welcome_screen_title)} ${getString(com.renletix.hapoalim.R.string.intro_welcome_screen_title_accessibility)}"
        }
        initButtons()
    }

    private fun initButtons() {
        // Starts at 0 when nothing has been stored under "nost".
        var skipTimePref by DelegatePrefs.preference(requireContext(), "nost", 0)
        // The stored count is read once, at setup. After that, clicks change only this local copy,
        // which each "next time" click writes back.
        var skippedTimes = skipTimePref
        mBaseCompositeDisposable.addAll(RxView.clicks(mShowMeBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                if (activity is IntroListener) {
                    (activity as IntroListener).showMeWhatsNew()
                }
            }, RxView.clicks(mNextTime)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                if (activity is IntroListener) {
                    // Example: with a stored 0, the first tap makes the count 1 and calls
                    // finishIntro(true). Any later tap, or a tap on a later visit that reads 1,
                    // calls finishIntro(false).
                    if (skippedTimes < 1) {
                        skippedTimes++
                        (activity as IntroListener).finishIntro(true)
                    } else {
                        (activity as IntroListener).finishIntro(false)
                    }
                }
                // This runs on every "next time" click, even when the host is not an
                // IntroListener, so the stored count stays in step with the local copy.
                skipTimePref = skippedTimes
            })
    }

    override fun getLayout(): Int {
        return com.renletix.hapoalim.R.layout.intro_welcome_layout
    }

}
