/*
 * Base step view model that stores data in a field, optionally publishing it to observers through
 * LiveData, and clears its Rx subscriptions when the view model is cleared.
 */
package com.branotec.base.wizard.base.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.branotec.base.wizard.callback.IWizardViewModel

import io.reactivex.disposables.CompositeDisposable

abstract class BaseWizardViewModel<OBJ> : ViewModel(), IWizardViewModel<OBJ> {

    protected val stepDisposable = CompositeDisposable()
    private val stepLiveData = MutableLiveData<OBJ>()
    internal var data: OBJ? = null

    open fun stepReloadData() {}
    override fun stepGetLiveData(): LiveData<OBJ> {
        return stepLiveData
    }

    /**
     * Changes only the field, so observers of stepGetLiveData are not notified.
     */
    fun stepSetDataOnly(data: OBJ) {
        this.data = data
    }

    fun stepSetData(data: OBJ) {
        this.data = data
        // Assigning value directly must happen on the main thread, as LiveData requires.
        stepLiveData.value = data
    }

    override fun onCleared() {
        super.onCleared()
        stepDisposable.clear()
    }

}
