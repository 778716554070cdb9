/*
 * Step model contract: exposes data as LiveData and fetches it on request.
 */
package com.branotec.base.wizard.callback

import androidx.lifecycle.LiveData

interface IWizardViewModel<OBJ> {
    fun stepGetLiveData(): LiveData<OBJ>
    fun stepFetchData()
}
