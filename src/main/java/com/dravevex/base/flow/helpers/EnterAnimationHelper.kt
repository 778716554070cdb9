/*
 * Fades and slides a list of views into place, optionally after a wait, and hooks into a
 * Lifecycle. On ON_DESTROY, that lifecycle disposes a pending wait and stops running animations.
 * With a positive interval, an Rx interval ticks on the io scheduler and is observed on the main
 * thread. The animation starts when the interval completes. Otherwise it starts at once from init.
 * The finish listener is attached only to the animation of the last view in the list.
 */
package com.dravevex.base.flow.helpers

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

class EnterAnimationHelper(lifecycle: Lifecycle, private val mViewsToAnimate: List<View>, interval: Long = 0, var mAnimationDelay: Long = 0, var mAnimationDuration: Long = 300, finishAnimationListener: ((Animation) -> Unit)? = null): LifecycleObserver {

	/**
	 * Holds the interval subscription so clear can cancel a start that has not yet fired.
	 */
	private val mCompositeDisposable = CompositeDisposable()

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private fun clear() {
		mCompositeDisposable.clear()
		for (view in mViewsToAnimate)
			view.clearAnimation()
	}

	init {
		lifecycle.addObserver(this)
		if (interval > 0){
			// The first tick is at 0 and take(2) completes after the second tick, so interval 500
			// starts the animation about 500 ms after construction.
			Observable.interval(0, interval, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.take(2)
				.subscribe(object : Observer<Long> {
					override fun onNext(time: Long) {
						Log.e("time", "$time")
					}

					override fun onSubscribe(d: Disposable) {
						mCompositeDisposable.add(d)
					}

					override fun onComplete() {
						animate(finishAnimationListener)
					}

					override fun onError(e: Throwable) {}
				})
		}
		else
			animate(finishAnimationListener)
	}

	private fun animate(finishAnimationListener: ((Animation) -> Unit)?) {
		// Start offsets grow per view from mAnimationDelay: with delay 100, three views start at
		// 100, 300 and 500 ms.
		var delay = mAnimationDelay
		// Fade each view in while sliding it into place, staggered by 200ms per view
		for (view in mViewsToAnimate) {
			// Made visible first so the fade from alpha 0 is what the user sees.
			view.visibility = View.VISIBLE
			val fadeIn = AlphaAnimation(0f, 1f)
			// Starts 80 pixels above its final spot and ends at its laid-out position.
			val moveUp = TranslateAnimation(0f, 0f, -80f, 0f)

			// true makes the children share the set's DecelerateInterpolator set below.
			val animSet = AnimationSet(true)
			animSet.addAnimation(fadeIn)
			animSet.addAnimation(moveUp)

			animSet.startOffset = delay
			animSet.duration = mAnimationDuration
			animSet.interpolator = DecelerateInterpolator()
			view.startAnimation(animSet)

			if (view == mViewsToAnimate[mViewsToAnimate.size - 1]) {
				animSet.setAnimationListener(object : Animation.AnimationListener {
					override fun onAnimationStart(animation: Animation) {}
					override fun onAnimationRepeat(animation: Animation) {}
					override fun onAnimationEnd(animation: Animation) {
						finishAnimationListener?.invoke(animation)
					}
				})
			}

			delay += 200
		}
	}
}
