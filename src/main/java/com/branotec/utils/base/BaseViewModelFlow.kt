/*
 * ViewModel base for flow steps: load writes into a LiveData the caller passes in rather than one
 * it owns, and its subscriptions are cleared along with the ViewModel.
 */
package com.branotec.utils.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModelFlow<Y> : ViewModel()
{

    val mBaseCompositeDisposable = CompositeDisposable()

    abstract fun load(pData:MutableLiveData<Y>)

    open fun reload(pData:MutableLiveData<Y>?)
    {
        //noop
    }

    open fun handleBlock(blockId: String)
    {
        //noop
    }

    override fun onCleared()
    {
        mBaseCompositeDisposable.clear()
        super.onCleared()
    }

}
