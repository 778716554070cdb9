/*
 * ViewModel that exposes one LiveData value of T, filled synchronously by load() from the
 * subclass's getPopulatorValue().
 */
package com.branotec.utils.base

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

abstract class BasePopulatableViewModel<T> : BaseViewModel()
{
    val mBaseCompositeDisposable = CompositeDisposable()
    val populator = MutableLiveData<T>()

    override fun load()
    {
        populator.value = getPopulatorValue()
    }

    override fun onCleared() {
        mBaseCompositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Its own T shadows the class's T; pData is returned unchanged.
     */
    fun <T> applyUpdates(pData: T) = pData

    abstract fun getPopulatorValue() : T
}
