/*
 * Builds a vertical list of rows from strings, each row holding a styled text and a small red
 * bullet image, and animates the rows in one after another. setItems creates and adds every row,
 * then posts each row's text and image animations so they run once the views are attached. Each
 * row starts 350 ms after the previous one, and only the last text animation calls the optional
 * callback. setLayoutMinHeight and setIsImageCenter are read only while rows are built, so they
 * must be called before setItems. When registered as a lifecycle observer, destruction cancels the
 * stored size animator and clears the disposable container.
 */
package com.branotec.bl.features.flows.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.setTextStyledSpan
import io.reactivex.disposables.CompositeDisposable

class IntroListView constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        LifecycleObserver{

    private val mComposites = CompositeDisposable()
    private var imageCenter : Boolean = false
    /**
     * Row minimum height in pixels, 65 dp by default; each row reads it when it is created.
     */
    private var layoutMinHeight : Int = dpToPx(65)
    /**
     * Item count from the latest setItems call, used to find the last text animation; setItems
     * appends rows without removing earlier ones, and this keeps only the latest list's size.
     */
    internal var mAnimationArraySize: Int = 0
    /**
     * Each animateImage call overwrites this, so it holds the size animator of the most recently
     * posted row, and clear cancels only that one.
     */
    private var sizeAnimator : ValueAnimator? = null

    init {
        init()
    }

    private fun init() {
        // Skipped in the layout editor preview; at runtime, direction is fixed left-to-right so
        // each row keeps the text before the bullet.
        if(!isInEditMode) {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            orientation = VERTICAL
        }
    }

    fun setItems(arrayListOf: ArrayList<String>, animation : ((Animation?)->Unit)? = null) {
        mAnimationArraySize = arrayListOf.size
        arrayListOf.forEachIndexed { index, text ->
            val linearLayout = createLinearLayout()
            val textView = createTextView(text, index)
            val imageView = createImageView()
            linearLayout.addView(textView)
            linearLayout.addView(imageView)
            addView(linearLayout)
            animateText(textView, index, animation)
            animateImage(imageView, index)
        }
    }

    private fun createLinearLayout(): LinearLayout {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return LinearLayout(context).apply {
            gravity = Gravity.TOP or Gravity.RIGHT
            orientation = HORIZONTAL
            layoutParams = params
            minimumHeight = layoutMinHeight
            if (imageCenter) {
                setPadding(0, dpToPx(15), 0, 0)
            }
        }
    }

    private fun createTextView(text: String, index: Int): AppCompatTextView {
        return AppCompatTextView(context).apply {
            // Only indexes 0 to 3 get a resource id; a fifth or later item keeps no id.
            when (index) {
                0 -> id = R.id.intro_list_bullet_1
                1 -> id = R.id.intro_list_bullet_2
                2 -> id = R.id.intro_list_bullet_3
                3 -> id = R.id.intro_list_bullet_4
            }
            setTextColor(ContextCompat.getColor(context, R.color.white))
            typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
            textSize = 15F
            maxLines = 4
            maxWidth = dpToPx(275)
            setTextStyledSpan(text, StyleType.BOLD)
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (!imageCenter) {
                params.gravity = Gravity.CENTER_VERTICAL
            } else {
                params.gravity = Gravity.TOP or Gravity.RIGHT
            }
            layoutParams = params
            // Starts hidden so the text does not show at its final spot during the start delay;
            // the animation's start listener makes it visible.
            visibility = View.INVISIBLE
        }
    }

    private fun createImageView(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            // The bullet begins 7 dp wide and 32 dp tall; its animation shrinks the height to 7
            // dp.
            val params = LayoutParams(dpToPx(7),
                    dpToPx(32))
            params.leftMargin = dpToPx(12)
            if (!imageCenter) {
                params.gravity = Gravity.CENTER_VERTICAL
            } else {
                params.gravity = Gravity.TOP
                // In the top-aligned mode this sets a 12 dp left and 7 dp top margin, replacing
                // the left margin set above.
                params.setMargins(dpToPx(12),
                        dpToPx(7), 0, 0)
            }
            layoutParams = params
            visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.ic_ellipse_red)
        }
    }

    private fun animateText(textView: AppCompatTextView, index : Int, animation : ((Animation?) -> Unit)?) {
        textView.post {
            val fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
            // Slides down from 60 dp above its resting position to 0 while fading from fully
            // transparent.
            val translationY = ObjectAnimator.ofFloat(textView, "translationY", -dpToPx(60).toFloat(), 0F)
            translationY.interpolator = AccelerateDecelerateInterpolator()
            val animatorSet = AnimatorSet()
            translationY.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    textView.visibility = View.VISIBLE

                }
            })
            animatorSet.playTogether(fadeIn, translationY)
            animatorSet.duration = 350
            // Staggers rows by index, so with three items the text sets start at 0, 350 and 700
            // ms, and the last ends at 1050 ms.
            animatorSet.startDelay = (index * 350).toLong()
            animatorSet.start()
            // The listener is added right after start but before the 350 ms run ends, so
            // onAnimationEnd is still delivered.
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // With three items only index 2 fires; the callback receives this view's
                    // current view Animation, which may be null.
                    if(index == (mAnimationArraySize-1)){ // if this is the last animation
                        animation?.invoke(getAnimation())
                    }
                }
                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })

        }
    }



    private fun animateImage(imageView: AppCompatImageView, index : Int) {
        imageView.post {
            val translationY = ObjectAnimator.ofFloat(imageView, "translationY", -dpToPx(40).toFloat(), 0F)
            // Fades from 0.2 rather than 0, and the start listener reveals the bullet only when
            // its delay is over.
            val opacityAnimation = ObjectAnimator.ofFloat(imageView, "alpha", 0.2F, 1f)

            opacityAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    imageView.visibility = View.VISIBLE

                }
            })

            // Animates the bullet's height from 32 dp down to 7 dp.
            sizeAnimator = ValueAnimator.ofInt(dpToPx(32), dpToPx(7))
            sizeAnimator?.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val layoutParams = imageView.layoutParams
                layoutParams?.height = value
                // Assigning the params again is what makes the view request a new layout with the
                // new height.
                imageView.layoutParams = layoutParams
            }
            val animatorSet = AnimatorSet()
            animatorSet.duration = 350
            // Uses the same delay and duration as the row's text, so a bullet and its text move
            // together.
            animatorSet.startDelay = (index * 350).toLong()
            animatorSet.playTogether(translationY,opacityAnimation, sizeAnimator)
            animatorSet.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.clear()
        sizeAnimator?.cancel()
    }

    //sets the min height of each item row layout
    fun setLayoutMinHeight(height : Int){
        layoutMinHeight = height
    }

    //places the bullet image at the top of its row instead of vertically centered
    fun setIsImageCenter(isCenter : Boolean){
        imageCenter = isCenter
    }

}
