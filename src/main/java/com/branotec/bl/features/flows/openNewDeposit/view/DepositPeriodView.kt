/*
 * Draws a deposit-period timeline of two or three plant markers with date labels, linked by
 * arrows, and reveals it with a chained fade-in sequence. setData fills the labels, picks the two-
 * or three-plant layout from whether the middle text is present, and starts the matching sequence.
 * Each step starts the next from its onAnimationEnd listener. hideView cancels the Lottie playback
 * and advances the run counter, so listeners from an earlier sequence stop before they re-show
 * anything. displayView shows the final state without animating, and setShimmering switches the
 * loading placeholder on or off.
 */
package com.branotec.bl.features.flows.openNewDeposit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class DepositPeriodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver
{

    private lateinit var mPlant1Lottie: LottieAnimationView
    private lateinit var mPlant2Lottie: LottieAnimationView
    private lateinit var mPlant3Lottie: LottieAnimationView
    private lateinit var mPlant1Text: AppCompatTextView
    private lateinit var mPlant2Text: AppCompatTextView
    private lateinit var mPlant3Text: AppCompatTextView
    private lateinit var mPlant1Date: AppCompatTextView
    private lateinit var mPlant2Date: AppCompatTextView
    private lateinit var mPlant3Date: AppCompatTextView
    private lateinit var mLongArrow: AppCompatImageView
    private lateinit var mShortLeftArrow: AppCompatImageView
    private lateinit var mShortRightArrow: AppCompatImageView
    private lateinit var mPlant1Layout: LinearLayout
    private lateinit var mPlant2Layout: LinearLayout
    private lateinit var mPlant3Layout: LinearLayout
    private lateinit var mShimmerView: ShimmerTextView
    // Run counter: only hideView increments it. Each animation set copies it when it starts, and
    // its listeners return early once the two values differ.
    private var mAnimationRun = 0

    init {
        initViews()
    }

    private fun initViews() {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).run {
            // With attachToRoot true, inflate returns this view as root, so findViewById on the
            // result finds the children that were just added.
            inflate(R.layout.view_deposit_period, this@DepositPeriodView, true).run {
                mPlant1Lottie = findViewById(R.id.deposit_period_view_plant_1_lottie)
                mPlant1Text = findViewById(R.id.deposit_period_view_plant_1_text)
                mPlant1Date = findViewById(R.id.deposit_period_view_plant_1_date)
                mPlant1Layout = findViewById(R.id.deposit_period_view_plant_1_layout)

                mPlant2Lottie = findViewById(R.id.deposit_period_view_plant_2_lottie)
                mPlant2Text = findViewById(R.id.deposit_period_view_plant_2_text)
                mPlant2Date = findViewById(R.id.deposit_period_view_plant_2_date)
                mPlant2Layout = findViewById(R.id.deposit_period_view_plant_2_layout)

                mPlant3Lottie = findViewById(R.id.deposit_period_view_plant_3_lottie)
                mPlant3Text = findViewById(R.id.deposit_period_view_plant_3_text)
                mPlant3Date = findViewById(R.id.deposit_period_view_plant_3_date)
                mPlant3Layout = findViewById(R.id.deposit_period_view_plant_3_layout)

                mLongArrow = findViewById(R.id.deposit_period_view_long_arrow)
                mShortLeftArrow = findViewById(R.id.deposit_period_view_short_left_arrow)
                mShortRightArrow = findViewById(R.id.deposit_period_view_short_right_arrow)

                mShimmerView = findViewById(R.id.deposit_period_view_shimmer)

            }
        }
    }

    // Shows the shimmer before starting it and stops it before hiding it, so it never animates
    // while hidden.
    fun setShimmering(start: Boolean) {
        if (start) {
            mShimmerView.visible()
            mShimmerView.startShimmering()
        } else {
            mShimmerView.stopShimmering()
            mShimmerView.gone()
        }
    }

    fun hideView() {
        // Increment first: any end callback still pending from an earlier sequence now sees a
        // changed counter and does nothing. Without this it could re-show views after they are
        // hidden here.
        mAnimationRun++
        mPlant1Layout.invisible()
        mPlant1Lottie.invisible()
        // Stops Lottie playback that an earlier sequence started with playAnimation.
        mPlant1Lottie.cancelAnimation()

        mPlant2Layout.invisible()
        mPlant2Lottie.invisible()
        mPlant2Lottie.cancelAnimation()

        mPlant3Layout.invisible()
        mPlant3Lottie.invisible()
        mPlant3Lottie.cancelAnimation()

        mLongArrow.gone()
        mShortLeftArrow.gone()
        mShortRightArrow.gone()
    }

    // Static reveal with no fade and no Lottie playback. Plants 1 and 3 always show; is3Plants
    // adds plant 2 with both short arrows, otherwise only the long arrow.
    fun displayView(is3Plants: Boolean) {
        mPlant1Layout.visible()
        mPlant1Lottie.visible()
        mPlant3Layout.visible()
        mPlant3Lottie.visible()


        if (is3Plants) {
            mPlant2Layout.visible()
            mPlant2Lottie.visible()
            mShortLeftArrow.visible()
            mShortRightArrow.visible()
        } else {
            mLongArrow.visible()
        }
    }

    // Labels are set and made visible at once; only the plant markers and arrows are revealed by
    // the animation chain.
    fun setData(data: DepositPeriodData) {
        mPlant1Text.text = data.plant1Text
        mPlant1Date.text = data.plant1Date

        mPlant3Text.text = data.plant3Text
        mPlant3Date.text = data.plant3Date

        mPlant1Text.visible()
        mPlant1Date.visible()
        mPlant3Text.visible()
        mPlant3Date.visible()

        // The middle plant is shown only when it has text
        if (data.plant2Text.isNullOrEmpty()) {
            // Example: plant2Text = "" takes this path, so plant2Date is never written to its
            // label even if it is set.
            start2PlantsAnimationSet()

        } else {
            // Plant 2 labels are set only on this path, so a two-plant call leaves whatever text
            // they held before.
            mPlant2Text.text = data.plant2Text
            mPlant2Date.text = data.plant2Date

            mPlant2Text.visible()
            mPlant2Date.visible()
            start3PlantsAnimationSet()

        }


        // The middle values are read from data, so the two-plant path announces no middle plant.
        contentDescription = "${data.plant1Text} ${data.plant1Date} ${data.plant2Text.orEmpty()} ${data.plant2Date.orEmpty()} ${data.plant3Text} ${data.plant3Date}"
}

    // Plant 1 fades in, then the long arrow, then plant 3
    private fun start2PlantsAnimationSet() {
        // Captures the counter for this run; every listener below compares against this copy, not
        // the live field.
        val animationRun = mAnimationRun
        // Plant 3 fades are built here but started only from the long arrow's end callback.
        val mPlant3LottieAnimation = mPlant3Lottie.animateViewToFadeIn(
            300,
            0)
        val mPlant3LayoutAnimation = mPlant3Layout.animateViewToFadeIn(
            300,
            0)

        val longArrowAnimation = mLongArrow.animateViewToFadeIn(
            300,
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // A hideView after this run began changed the counter, so this stale callback
                    // must not reveal plant 3.
                    if (animationRun != mAnimationRun) return

                    mPlant3Layout.visible()
                    mPlant3Lottie.visible()

                    mPlant3LottieAnimation.start()
                    mPlant3LayoutAnimation.start()
                    mPlant3Lottie.playAnimation()

                } }
        )

        // Made visible before their fades start, since hideView left them invisible.
        mPlant1Layout.visible()
        mPlant1Lottie.visible()

        mPlant1Layout
            .animateViewToFadeIn(300, 0)
            .start()

        // This listener is the head of the chain: when plant 1's fade ends, the Lottie plays and
        // the long arrow starts its fade.
        mPlant1Lottie.animateViewToFadeIn(
            300,
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (animationRun != mAnimationRun) return

                    mPlant1Lottie.playAnimation()
                    mLongArrow.visible()

                    longArrowAnimation.start()
                }
            })
            .start()
    }

    // Plant 1, right arrow, plant 2, left arrow and plant 3 fade in one after another
    private fun start3PlantsAnimationSet() {
        // Same counter snapshot as the two-plant set; all four listeners in this chain check it.
        val animationRun = mAnimationRun
        val mPlant3LottieAnimation = mPlant3Lottie.animateViewToFadeIn(
            300,
            0)
        val mPlant3LayoutAnimation = mPlant3Layout.animateViewToFadeIn(
            300,
            0)

        // The left arrow's end is the last step: it reveals plant 3 exactly as the long arrow does
        // in the two-plant set.
        val shortLeftArrowAnimation = mShortLeftArrow.animateViewToFadeIn(
            300,
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (animationRun != mAnimationRun) return

                    mPlant3Layout.visible()
                    mPlant3Lottie.visible()

                    mPlant3LottieAnimation.start()
                    mPlant3LayoutAnimation.start()
                    mPlant3Lottie.playAnimation()

                } }
        )

        // Plant 2's fades are created inside this callback, not in advance, so they exist only
        // once the right arrow has finished.
        val shortRightArrowAnimation = mShortRightArrow.animateViewToFadeIn(
            300,
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (animationRun != mAnimationRun) return

                    mPlant2Layout.visible()
                    mPlant2Lottie.visible()

                    mPlant2Layout
                        .animateViewToFadeIn(300,0)
                        .start()

                    // When plant 2's fade ends, its Lottie plays and the left arrow's prepared
                    // fade starts, which passes control on to plant 3.
                    mPlant2Lottie.animateViewToFadeIn(
                        300,
                        0,
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                if (animationRun != mAnimationRun) return

                                mPlant2Lottie.playAnimation()
                                mShortLeftArrow.visible()

                                shortLeftArrowAnimation.start()
                            }
                        })
                        .start()

                } }
        )

        mPlant1Layout.visible()
        mPlant1Lottie.visible()

        mPlant1Layout
            .animateViewToFadeIn(300, 0)
            .start()

        // Order traced: plant 1, right arrow, plant 2, left arrow, plant 3. Each step starts only
        // if the counter still matches.
        mPlant1Lottie.animateViewToFadeIn(
            300,
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (animationRun != mAnimationRun) return

                    mPlant1Lottie.playAnimation()
                    mShortRightArrow.visible()

                    shortRightArrowAnimation.start()
                }
            })
            .start()
    }

    // The plant 2 fields default to null and sit between required fields, so leaving them out
    // means naming plant3Text and plant3Date. A null or empty plant2Text selects the two-plant
    // layout.
    data class DepositPeriodData(
        val plant1Text: String,
        val plant1Date: String,
        val plant2Text: String? = null,
        val plant2Date: String? = null,
        val plant3Text: String,
        val plant3Date: String
    )
}
