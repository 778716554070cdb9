/*
 * Base ViewModel that clears its private disposable container when the ViewModel is cleared.
 */
package com.branotec.bl.features.worlds.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

abstract class BaseWorldVM : ViewModel() {

    private val mCompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        mCompositeDisposable.clear()
        super.onCleared()
    }
}
