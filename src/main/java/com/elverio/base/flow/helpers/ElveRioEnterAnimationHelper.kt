/*
 * Fades and slides a list of views into place one after another and reports when the last one
 * finishes. Construction either starts the animations at once or waits for an RxJava interval to
 * tick twice on the main thread. The pending wait and any running animations are dropped when the
 * given lifecycle reaches ON_DESTROY.
 */
package com.elverio.base.flow.helpers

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ElveRioEnterAnimationHelper(
    lifecycle: Lifecycle,
    private val mViewsToAnimate: List<View>,
    observableIntervalTimeInMillis: Long = 0L,
    var mAnimationDelay: Long = 0L,
    var mAnimationDuration: Long = 300L,
    finishAnimationListener: ((Animation) -> Unit)? = null
): LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)

        if(observableIntervalTimeInMillis > 0L) {
            // The first tick comes at 0 ms and the second one interval later, so with 500 ms the
            // animation starts about 500 ms after construction.
            Observable.interval(
                0L,
                observableIntervalTimeInMillis,
                TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(2) // completes one interval after the first tick, then the animation starts
                .subscribe(object: io.reactivex.Observer<Long> {
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Long) {
                        Log.e("time", "$t")
                    }

                    override fun onComplete() {
                        animate(finishAnimationListener)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Keeping the subscription lets clear cancel a start that has not happened
                        // yet.
                        mCompositeDisposable.add(d)
                    }
                })
        }
        else {
            // Without an interval the animation runs during construction.
            animate(finishAnimationListener)
        }
    }

    private fun animate(function: ((Animation)->Unit)?) {
        // Each view starts 200 ms after the previous one: with a delay of 100 and three views, the
        // offsets are 100, 300 and 500 ms.
        var delay = mAnimationDelay
        mViewsToAnimate.forEach {
            it.visibility = View.VISIBLE
            val fade = AlphaAnimation(0.0f, 1.0f)
            // The view starts 80 pixels above its laid-out position and moves down into it.
            val slideUp = TranslateAnimation(0.0f, 0.0f, -80.0f, 0.0f)

            val animation = AnimationSet(true)
            animation.apply {
                addAnimation(fade)
                addAnimation(slideUp)
                startOffset = delay
                duration = mAnimationDuration
                interpolator = DecelerateInterpolator()
                it.startAnimation(this)
            }
            delay += 200 // increase 200 ms per view
            // Only the view equal to the last element gets the listener; its offset is the
            // largest, so it ends last. An empty list never calls the callback.
            if(it == mViewsToAnimate[mViewsToAnimate.size-1]) {
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {
                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        p0?.let {
                            function?.invoke(it)
                        }
                    }

                    override fun onAnimationStart(p0: Animation?) {}
                })
            }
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
