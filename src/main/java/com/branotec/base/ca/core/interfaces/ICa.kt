package com.branotec.base.ca.core.interfaces

import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject

/**
 * Results of a CA call arrive here: a CaObject on success, a CaError otherwise.
 */
interface ICa {
    /**
     * A success callback with the CA object
     * @param caObject The model after calling Ca
     */
    fun onSuccess(caObject: CaObject)

    /**
     * An error callback with the [CaStatics.Result] result in the error object
     * @param error The model after error
     */
    fun onError(error: CaError)
}
