/*
 * ViewModel base with a required load() and optional no-op hooks; its Rx subscriptions are cleared
 * when the ViewModel is cleared.
 */
package com.branotec.utils.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {

    val mCompositeDisposable = CompositeDisposable()

    abstract fun load()
    open fun handleBlock(blockId: String) {}
    open fun reload() {}
    open fun refreshWorld(isScreenShown: Boolean = false) {}
    override fun onCleared() {
        mCompositeDisposable.clear()
        super.onCleared()
    }
}
