/*
 * Base fragment with two RxJava PublishSubjects for navigation and closing, which reach only
 * subscribers present when a value is emitted. It also holds click callbacks that outside code can
 * set only through their setters.
 */
package com.branotec.bl.features.common.dialogs

import com.branotec.utils.base.BaseFragment
import io.reactivex.subjects.PublishSubject

abstract class MainBaseOperationsFragment : BaseFragment() {
    val navigationPublisher: PublishSubject<String> = PublishSubject.create<String>()
    val closePublisher: PublishSubject<Int> = PublishSubject.create<Int>()
    var mOnNavigationClickListener: (() -> Unit)? = null
        private set
    var mOnCloseClickListener: (() -> Unit)? = null
        private set

    var extraCode = ""
    var mOnClickListener: ((position: Int) -> Unit)? = null

    fun setOnNavigationClickListener(onClick: () -> Unit) {
        mOnNavigationClickListener = onClick
    }

    fun setOnCloseClickListener(onClick: () -> Unit) {
        mOnCloseClickListener = onClick
    }

    fun replaceFragmentListener() {
        // Emits the concrete subclass's canonical name with extraCode appended, so extraCode tells
        // apart requests from the same class.
        navigationPublisher.onNext(javaClass.canonicalName + extraCode)
    }

    fun closeFragmentListener() {
        // The emitted 0 carries no meaning beyond signalling a close.
        closePublisher.onNext(0)
    }

}
