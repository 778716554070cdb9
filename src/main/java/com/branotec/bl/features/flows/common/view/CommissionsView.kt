/*
 * FrameLayout that stores a title gravity and holds a CompositeDisposable. When registered as a
 * lifecycle observer, it clears that disposable on ON_DESTROY.
 */
package com.branotec.bl.features.flows.common.view

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

class CommissionsView protected constructor() : FrameLayout(null), LifecycleObserver {
    private var mComposites: CompositeDisposable = CompositeDisposable()
    private var mGravity = 0

    fun setTitleGravity(gravity: Int) {
        mGravity = gravity
    }

    /**
     * CompositeDisposable.clear disposes every held subscription but leaves the container usable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
    }
}
