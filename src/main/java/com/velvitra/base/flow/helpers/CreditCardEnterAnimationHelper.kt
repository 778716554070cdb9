/*
 * Plays a staggered fade-in and slide-down on a list of views and calls an optional listener when
 * the last view finishes. The constructor registers the helper as a lifecycle observer and either
 * starts the animation at once or waits one interval through an Rx timer. The timer's disposable
 * is kept in a shared CompositeDisposable, so the ON_DESTROY handler can cancel a pending start
 * and also stop the views' animations.
 */
package com.velvitra.base.flow.helpers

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

class CreditCardEnterAnimationHelper(
        lifecycle: Lifecycle,
        private val mViewsToAnimate: List<View>,
        interval: Long = 0,
        var mAnimationDelay: Long = 0,
        var mAnimationDuration: Long = 300,
        finishAnimationListener: ((Animation) -> Unit)? = null) : LifecycleObserver {

    /**
     * Holds the interval subscription so clear() can dispose it on destroy, which stops animate
     * being called after the lifecycle ends.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
        // An interval of zero or less skips the timer and animates synchronously inside the
        // constructor.
        if (interval > 0L) {
            // Emits at 0 and after one interval; completion after the second tick starts the animation
            Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(2)
                    .subscribe(object : Observer<Long> {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(t: Long) {
                            Log.e("time", t.toString())
                        }

                        override fun onError(e: Throwable) {

                        }

                        // Runs on the main thread because of observeOn, as view animations need;
                        // the delay and duration fields are read only here, so changes made before
                        // this point still apply.
                        override fun onComplete() {
                            animate(finishAnimationListener)
                        }
                    })
        } else {
            animate(finishAnimationListener)
        }
    }

    /**
     * Each view's start offset grows by 200 ms from mAnimationDelay: with a delay of 100 and three
     * views the offsets are 100, 300 and 500 ms. An empty list animates nothing and never calls
     * the listener.
     */
    private fun animate(function: ((Animation) -> Unit)?) {
        var delay = mAnimationDelay
        for (view in mViewsToAnimate) {
            // Made visible first so a view hidden beforehand can be seen while it fades in.
            view.visibility = View.VISIBLE
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            // Moves on Y only, from 80 pixels above the view's place down to it.
            val mover = TranslateAnimation(
                    0.0f, 0.0f,
                    -80.0f, 0.0f)

            // Passing true makes the set apply its DecelerateInterpolator to both child
            // animations.
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(fadeIn)
            animationSet.addAnimation(mover)
            animationSet.startOffset = delay
            animationSet.duration = mAnimationDuration
            animationSet.interpolator = DecelerateInterpolator()
            view.startAnimation(animationSet)
            // Only the last view gets the end listener, so the callback fires once, after the view
            // with the largest offset ends.
            if (view == mViewsToAnimate[mViewsToAnimate.size - 1]) {
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        function?.invoke(animation)
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }

                })
            }
            // Adds the fixed 200 ms step so the next view starts after this one.
            delay += 200
        }
    }

    /**
     * Clears the views' animations so nothing keeps running once the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
        for (v in mViewsToAnimate) {
            v.clearAnimation()
        }
    }
}
