/*
 * Requires implementers to expose a MutableLiveData holding a T.
 */
package com.branotec.utils.listener

import androidx.lifecycle.MutableLiveData

interface PopulatorProvider<T> {
    val populator : MutableLiveData<T>
}
