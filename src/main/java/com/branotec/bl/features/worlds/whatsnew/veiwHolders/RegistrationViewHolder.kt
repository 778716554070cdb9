/*
 * Binds one registration row of a list: it fills the static texts, then picks a layout from
 * UserDataManager.budgetManagementSubscriptionIndication and plays frame ranges of a single Lottie
 * animation to match. Value 2 goes straight to the after-registration state. Value 1 shows either
 * the success state or the before-registration view, whose register button fades that view out,
 * plays the next range and, when that range ends, loops a short range and reports the row
 * position. Any other value hides the containers. The fade helpers share the fadeIn and fadeOut
 * animations loaded in bind. clear puts the row back to the before state.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.animation.Animator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shadow.ShadowLayout

import java.util.concurrent.TimeUnit

/**
 * onRegistrationClick gets the adapter position captured at bind, only after the post-click
 * animation range has finished.
 */
class RegistrationViewHolder(private val view: View, private val lifecycle: Lifecycle, internal val onRegistrationClick: ((Int) -> Unit)? = null) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(view) {

    /**
     * Assigned on every bind; hide, show and clear read them, so calling any of those before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var fadeOut: Animation
    private lateinit var fadeIn: Animation
    private val mBeforeRegHomeTitle1: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.before_reg_home_title_1)
    private val mBeforeRegHomeTitle2: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.before_reg_home_title_2)
    private val mBeforeRegHomeTitle3: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.before_reg_home_title_3)
    private val mBeforeRegHomeRegisterBtn: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.before_reg_home_register_btn)

    /**
     * One animation file serves every state; each state differs only in the frame range it plays:
     * 0–142 intro, 142–250 after the click, 250–285 looping, 285–540 success.
     */
    internal val mLottieRegisterAnim: LottieAnimationView = view.findViewById(R.id.before_reg_home_lottie)
    private val mFragmentHomePageBeforeRegistration: ShadowLayout = view.findViewById(R.id.fragment_home_page_before_registration_bg_view)
    private val mMainRegistrationLL: androidx.appcompat.widget.LinearLayoutCompat = view.findViewById(R.id.main_registration_ll)
    private val mRegisterMainContainerCl: androidx.constraintlayout.widget.ConstraintLayout = view.findViewById(R.id.register_main_container_cl)

    private val mAfterRegisterView: LinearLayout = view.findViewById(R.id.after_register_view)
    private val mBeforeRegisterView: LinearLayout = view.findViewById(R.id.before_register_view)
    private val mAfterRegHomeTitle1: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.after_reg_home_title_1)
    private val mAfterRegHomeTitle2: androidx.appcompat.widget.AppCompatTextView = view.findViewById(R.id.after_reg_home_title_3)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        mLottieRegisterAnim.setAnimation(R.raw.saving_money_frames)
        mAfterRegHomeTitle1.text = StaticDataManager.getStaticText(2304)
        mAfterRegHomeTitle2.text = StaticDataManager.getStaticText(2305)
        fadeIn = AnimationUtils.loadAnimation(view.context, R.anim.fade_in_complitly)
        fadeOut = AnimationUtils.loadAnimation(view.context, R.anim.fade_out_complitly)

        mBeforeRegHomeTitle1.text = StaticDataManager.getStaticText(2300)
        mBeforeRegHomeTitle2.text = StaticDataManager.getStaticText(2301)
        mBeforeRegHomeTitle3.text = StaticDataManager.getStaticText(2302)
        mBeforeRegHomeRegisterBtn.text = StaticDataManager.getStaticText(2303)

        // Value 2 skips the button flow entirely and plays the success range at once.
        if (UserDataManager.budgetManagementSubscriptionIndication == 2) {
            mMainRegistrationLL.visible()
            mFragmentHomePageBeforeRegistration.visible()
            setBeforRegistrationInvisible()
        } else if (UserDataManager.budgetManagementSubscriptionIndication == 1) {
            mMainRegistrationLL.visible()
            mFragmentHomePageBeforeRegistration.visible()
            // A row already marked successful never subscribes to the register button, so no click
            // path exists for it.
            if(data.isRegistrationSucces) {
                registrationSuccess()
            } else {
                if (data.isRegistrationSucces) {
                    registrationSuccess()
                }
                mBeforeRegisterView.visible()
                mAfterRegisterView.invisible()
                // Dropping listeners first stops one left by an earlier click on this recycled
                // holder from looping and calling onRegistrationClick when the intro range ends.
                mLottieRegisterAnim.removeAllAnimatorListeners()
                mLottieRegisterAnim.setMinAndMaxFrame(0, 142);
                mLottieRegisterAnim.playAnimation()
                // throttleFirst lets only the first tap in each BUTTON_DURATION millisecond window
                // through, so a double tap does not restart the sequence.
                RxView.clicks(mBeforeRegHomeRegisterBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            hide(mBeforeRegisterView)
                            // Starts at frame 142, where the intro range stopped, so the animation
                            // continues without a jump.
                            mLottieRegisterAnim.setMinAndMaxFrame(142, 250)
                            mLottieRegisterAnim.playAnimation()
                            // Listeners are cleared again so exactly one end listener reacts to
                            // the 142–250 range.
                            mLottieRegisterAnim.removeAllAnimatorListeners()
                            mLottieRegisterAnim.addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // Fires when 142–250 finishes; the animation then repeats 250–285
                                // until another range or clear replaces it.
                                override fun onAnimationEnd(animation: Animator?) {
                                    mLottieRegisterAnim.setMinAndMaxFrame(250, 285);
                                    mLottieRegisterAnim.loop(true)
                                    mLottieRegisterAnim.playAnimation()
                                    onRegistrationClick?.invoke(position)
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                            })
                        }
            }

        } else {
            mMainRegistrationLL.gone()
            mFragmentHomePageBeforeRegistration.gone()
        }
        // Checked after the branch, so a failed registration overrides whatever state the branch
        // chose; for example, value 1 with a failed row first starts the intro and then clear
        // resets it and fades the views.
        if(data.isRegistrationFailed) {
            clear()
        }
    }

    /**
     * Fades the view out and only makes it invisible once the fade ends; clearAnimation runs first
     * so the finished animation no longer applies to the view. Setting a listener on the shared
     * fadeOut replaces any earlier one.
     */
    private fun hide(view: View) {
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.clearAnimation()
                view.invisible()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        view.startAnimation(fadeOut)
    }

    /**
     * Mirror of hide using the shared fadeIn, leaving the view visible when the fade ends.
     */
    private fun show(view: View) {

        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.clearAnimation()
                view.visible()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        view.startAnimation(fadeIn)
    }

    /**
     * Cancels pending fades, replays the intro range without looping and removes listeners so no
     * pending end callback can call onRegistrationClick. It then fades the after view out and the
     * before view in.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear(){
        fadeIn.cancel()
        fadeOut.cancel()
        mLottieRegisterAnim.setMinAndMaxFrame(0, 142)
        mLottieRegisterAnim.playAnimation()
        mLottieRegisterAnim.loop(false)
        mLottieRegisterAnim.removeAllAnimatorListeners()
        mLottieRegisterAnim.clearAnimation()
        hide(mAfterRegisterView)
        show(mBeforeRegisterView)
    }


    /**
     * Listeners are removed so the click flow's end listener cannot fire on this range;
     * repeatCount 0 plays 285–540 once, while the after view fades in.
     */
    private fun registrationSuccess() {
        mLottieRegisterAnim.removeAllAnimatorListeners()
        mLottieRegisterAnim.setMinAndMaxFrame(285,540)
        mLottieRegisterAnim.repeatCount= 0
        mLottieRegisterAnim.playAnimation()
        show(mAfterRegisterView)

    }

    /**
     * Switches the views at once, with no fade, before the success range plays.
     */
    private fun setBeforRegistrationInvisible() {
        mBeforeRegisterView?.gone()
        mAfterRegisterView?.visible()
        mLottieRegisterAnim?.visible()
        registrationSuccess()
    }
}
