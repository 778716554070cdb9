/*
 * Plays a staggered fade-and-slide entrance on a list of views, optionally after an initial wait,
 * and calls a listener when the last view's animation ends. The constructor registers the helper
 * as a lifecycle observer, then either runs animate at once or waits on an Rx timer whose
 * disposable sits in a shared CompositeDisposable. On ON_DESTROY, clear disposes that timer and
 * stops any view animations still running.
 */
package com.branotec.bl.helpers

import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EnterAnimationHelper(
    lifecycle: Lifecycle,
    private val mViewsToAnimate: List<View>,
    delayMillisecond: Long = 0L,
    private var mAnimationDelay: Long = 0L,
    val mAnimationDuration: Long = 300,
    finishAnimationListener: ((animation: Animation?) -> Unit)? = null
) : LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
        if (delayMillisecond > 0){
            // An interval with initial delay 0 emits at once and again after delayMillisecond, and
            // take(2) completes after the second tick, so onComplete runs animate after about that
            // delay, e.g. 500 ms when delayMillisecond is 500.
            Observable.interval(0,delayMillisecond, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(2)
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so clear() can dispose the timer if the lifecycle is destroyed
                        // before the timer completes.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(l: Long) {
                        Log.e("time", l.toString())
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {
                        animate(finishAnimationListener)
                    }
                })

        } else {
            animate(finishAnimationListener)
        }
    }

    private fun animate(finishAnimationListener: ((animation: Animation?) -> Unit)?) {
        // Start offsets grow by 200 ms per view: with mAnimationDelay = 100, three views start at
        // 100, 300 and 500 ms.
        var animationDelay = mAnimationDelay
        mViewsToAnimate.forEach { view ->
            view.visibility = View.VISIBLE
            val anim = AlphaAnimation(0.0f, 1.0f)
            val anim2 = TranslateAnimation(
                0.0f, 0.0f, -80.0f, 0.0f
            )
            val animation = AnimationSet(true)
            animation.addAnimation(anim)
            animation.addAnimation(anim2)
            animation.startOffset = animationDelay
            animation.duration = mAnimationDuration
            animation.interpolator = DecelerateInterpolator()
            view.startAnimation(animation)
            // Only the last view's set gets the listener, so finishAnimationListener fires once,
            // when the final view's animation ends.
            if (view == mViewsToAnimate[mViewsToAnimate.size - 1]) {
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        finishAnimationListener?.invoke(animation)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}

                })
            }
            animationDelay += 200
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
        mViewsToAnimate.forEach {
            it.clearAnimation()
        }
    }

}
